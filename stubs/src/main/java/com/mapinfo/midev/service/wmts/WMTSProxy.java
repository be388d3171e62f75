// Stand-in for the engine class WMTSProxy: a WMTS 1.0.0 service over the repository's named tiles. A layer is a named
// tile (identifier = repository path; its last part also names it), with one tile matrix set of the same identifier in
// the tile's SRS and one tile matrix per level (2^level tiles a side, row and column from 0). Tiles are blank images of
// the tile size, kept in a file-system tile cache of the service. Errors answer an exception report. Not the product's code.
package com.mapinfo.midev.service.wmts;

import com.mapinfo.midev.configuration.IConfigurationManager;
import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.maptiling.ITileDefinition;
import com.mapinfo.midev.service.mapping.util.MapImages;
import com.mapinfo.midev.service.mapping.ws.v1.MappingServiceProxy;
import com.mapinfo.midev.service.maptiling.MapTilingServiceProxy;
import com.mapinfo.midev.service.maptiling.cache.impl.FileSystemTileCache;
import com.mapinfo.midev.service.wmts.rest.v1.WMTSHttpRequest;
import com.mapinfo.midev.wmts.cache.CacheInfo;
import com.mapinfo.midev.wmts.processor.GetTileRequest;
import com.mapinfo.midev.wmts.processor.WMTSResponse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.StringEscapeUtils;

public class WMTSProxy implements IWMTSProxy {
    private final IConfigurationManager<?> configurationManager;
    private final FileSystemTileCache cache = new FileSystemTileCache();

    public WMTSProxy(IConfigurationManager<?> configurationManager) {
        this.configurationManager = configurationManager;
    }

    /** The named tile path of a layer identifier (a path, or its last parts), or null. */
    private static String resolve(String layer) {
        for (String path : MappingServiceProxy.list(MapTilingServiceProxy.TILES)) {
            if (layer != null && (path.equals(layer) || path.endsWith("/" + layer))) {
                return path;
            }
        }
        return null;
    }

    private static String xml(String text) {
        return StringEscapeUtils.escapeXml(text);
    }

    @Override
    public WMTSResponse getCapabilities() {
        StringBuilder layers = new StringBuilder();
        StringBuilder sets = new StringBuilder();
        for (String path : MappingServiceProxy.list(MapTilingServiceProxy.TILES)) {
            ITileDefinition tile = MapTilingServiceProxy.definition(path);
            layers.append("<Layer><ows:Title>").append(xml(tile.getMapName())).append("</ows:Title><ows:Identifier>")
                    .append(xml(path)).append("</ows:Identifier><Style isDefault=\"true\"><ows:Identifier>default"
                            + "</ows:Identifier></Style>");
            for (String mimeType : tile.getSupportedMIMEList().isEmpty() ? MapImages.mimeTypes() : tile.getSupportedMIMEList()) {
                layers.append("<Format>").append(xml(mimeType)).append("</Format>");
            }
            layers.append("<TileMatrixSetLink><TileMatrixSet>").append(xml(path)).append("</TileMatrixSet>"
                    + "</TileMatrixSetLink></Layer>");
            sets.append("<TileMatrixSet><ows:Identifier>").append(xml(path)).append("</ows:Identifier><ows:SupportedCRS>")
                    .append(xml(tile.getMapSrsName())).append("</ows:SupportedCRS>");
            for (int level = tile.getMapMinLevel(); level <= tile.getMapMaxLevel(); level++) {
                sets.append("<TileMatrix><ows:Identifier>").append(level).append("</ows:Identifier><TileWidth>")
                        .append(tile.getTileWidth()).append("</TileWidth><TileHeight>").append(tile.getTileHeight())
                        .append("</TileHeight><MatrixWidth>").append(1 << level).append("</MatrixWidth><MatrixHeight>")
                        .append(1 << level).append("</MatrixHeight></TileMatrix>");
            }
            sets.append("</TileMatrixSet>");
        }
        String capabilities = "<Capabilities version=\"1.0.0\" xmlns=\"http://www.opengis.net/wmts/1.0\""
                + " xmlns:ows=\"http://www.opengis.net/ows/1.1\"><Contents>" + layers + sets + "</Contents></Capabilities>";
        return new WMTSResponse(capabilities.getBytes(StandardCharsets.UTF_8), "application/xml");
    }

    @Override
    public WMTSResponse getTile(GetTileRequest request) {
        String path = resolve(request.getLayer());
        if (path == null) {
            return exception("InvalidParameterValue", "Unknown layer " + request.getLayer());
        }
        try {
            ITileDefinition tile = MapTilingServiceProxy.definition(path);
            String set = request.getTileMatrixSet();
            String srs = CoordSysFactory.canonical(tile.getMapSrsName());
            if (set != null && !set.equals(path) && !set.equalsIgnoreCase(tile.getMapSrsName())
                    && (srs == null || !srs.equals(CoordSysFactory.canonical(set)))) {
                return exception("InvalidParameterValue", "Unknown tile matrix set " + set);
            }
            String mimeType = MapImages.mimeType(request.getFormat());
            int level = Integer.parseInt(request.getTileMatrix());
            String key = String.join("/", path, String.valueOf(level), request.getTileCol() + "_" + request.getTileRow(),
                    mimeType);
            byte[] image = cache.get(key);
            if (image == null) {
                image = MapTilingServiceProxy.tile(tile, level, request.getTileCol() + 1, request.getTileRow() + 1, mimeType);
                cache.put(key, image);
            }
            return new WMTSResponse(image, mimeType);
        } catch (IllegalArgumentException e) {
            return exception("InvalidParameterValue", e.getMessage());
        }
    }

    @Override
    public WMTSResponse process(WMTSHttpRequest request) {
        String operation = request.getParameter("REQUEST");
        if ("GetCapabilities".equalsIgnoreCase(operation)
                || operation == null && request.getPath() != null && request.getPath().endsWith("WMTSCapabilities.xml")) {
            return getCapabilities();
        } else if (!"GetTile".equalsIgnoreCase(operation)) {
            return exception("OperationNotSupported", "Unsupported request " + operation);
        }
        GetTileRequest tile = new GetTileRequest();
        tile.setLayer(request.getParameter("LAYER"));
        tile.setStyle(request.getParameter("STYLE"));
        tile.setTileMatrixSet(request.getParameter("TILEMATRIXSET"));
        tile.setTileMatrix(request.getParameter("TILEMATRIX"));
        tile.setFormat(request.getParameter("FORMAT"));
        try {
            tile.setTileRow(Integer.parseInt(request.getParameter("TILEROW")));
            tile.setTileCol(Integer.parseInt(request.getParameter("TILECOL")));
        } catch (NumberFormatException e) {
            return exception("MissingParameterValue", "TILEROW and TILECOL are required");
        }
        return getTile(tile);
    }

    @Override
    public String getConfigLocation() {
        return configurationManager.getLocation();
    }

    @Override
    public void clearCache(String identifier) {
        String path = resolve(identifier);
        cache.clear(identifier == null || identifier.isEmpty() ? "" : path != null ? path : identifier);
    }

    @Override
    public String getCacheRootPath() {
        return cache.getRoot().getAbsolutePath();
    }

    /** One entry per layer with cached tiles. */
    @Override
    public ArrayList<CacheInfo> getCacheInfo() {
        ArrayList<CacheInfo> infos = new ArrayList<>();
        for (String path : MappingServiceProxy.list(MapTilingServiceProxy.TILES)) {
            Collection<File> files = cache.files(path);
            if (!files.isEmpty()) {
                infos.add(new CacheInfo(path, files.size(), files.stream().mapToLong(File::length).sum()));
            }
        }
        return infos;
    }

    private static WMTSResponse exception(String code, String message) {
        String report = "<ows:ExceptionReport version=\"1.1.0\" xmlns:ows=\"http://www.opengis.net/ows/1.1\"><ows:Exception"
                + " exceptionCode=\"" + code + "\"><ows:ExceptionText>" + xml(message) + "</ows:ExceptionText>"
                + "</ows:Exception></ows:ExceptionReport>";
        return new WMTSResponse(report.getBytes(StandardCharsets.UTF_8), "application/xml");
    }
}
