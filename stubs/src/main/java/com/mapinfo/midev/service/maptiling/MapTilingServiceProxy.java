// Stand-in for the engine class MapTilingServiceProxy: tiled maps are the repository's named tiles (NamedTile XML as the
// NamedTile writer stores it). Level n has 2^n x 2^n tiles, x and y from 1; a tile is a blank image of the tile size,
// kept in the installed tile cache under tenant/map/level/x_y/MIME type. Not the product's code.
package com.mapinfo.midev.service.maptiling;

import com.mapinfo.midev.configuration.IConfigurationManager;
import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.maptiling.ITileDefinition;
import com.mapinfo.midev.maptiling.TileDefinition;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.repository.PathNotFoundException;
import com.mapinfo.midev.service.mapping.util.MapImages;
import com.mapinfo.midev.service.mapping.ws.v1.MappingServiceProxy;
import com.mapinfo.midev.service.maptiling.cache.ITileCache;
import com.mapinfo.midev.service.maptiling.cache.TileCacheFactory;
import com.mapinfo.midev.service.maptiling.rest.operations.GetMapsOperationResponse;
import com.mapinfo.midev.service.maptiling.rest.operations.GetTileResponse;
import com.mapinfo.midev.service.maptiling.rest.v1.SrsBounds;
import com.mapinfo.midev.util.DoubleRect;
import com.mapinfo.midev.xml.XmlReader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.w3c.dom.Element;

public class MapTilingServiceProxy implements IMapTilingServiceProxy {
    /** The tenant of the requests that name none. */
    public static final String DEFAULT_TENANT = "default";
    public static final Set<NamedResourceType> TILES = EnumSet.of(NamedResourceType.NAMED_TILE);
    private static final double WEB_MERCATOR_EXTENT = 6378137 * Math.PI;

    /** The service configuration is not read by this stand-in. */
    public MapTilingServiceProxy(IConfigurationManager<?> configurationManager) {
    }

    /** The named tile definition at the path ("/" added in front when missing); fails when there is none. */
    public static ITileDefinition definition(String path) {
        String normal = map(path);
        Element root = MappingServiceProxy.find(normal, TILES);
        if (root == null) {
            throw new PathNotFoundException(normal);
        }
        Element bounds = XmlReader.first(root, "Bounds");
        List<String> mimeTypes = new ArrayList<>();
        for (Element mimeType : XmlReader.all(root, "MimeType")) {
            mimeTypes.add(mimeType.getTextContent().trim());
        }
        String expiration = XmlReader.text(root, "ExpirationDate");
        String renderLabels = XmlReader.text(root, "RenderLabels");
        String padFactor = XmlReader.text(root, "PadFactor");
        String opacity = XmlReader.text(root, "BackgroundOpacity");
        String maxAge = XmlReader.text(root, "MaxAge");
        Calendar expirationDate;
        try {
            expirationDate = expiration == null ? null
                    : DatatypeFactory.newInstance().newXMLGregorianCalendar(expiration).toGregorianCalendar();
        } catch (DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
        TileDefinition definition = new TileDefinition(XmlReader.text(root, "Name"), XmlReader.text(root, "Description"),
                XmlReader.text(root, "SrsName"), new DoubleRect(number(bounds, "minX"), number(bounds, "minY"),
                        number(bounds, "maxX"), number(bounds, "maxY")),
                Integer.parseInt(XmlReader.text(root, "MinLevel")), Integer.parseInt(XmlReader.text(root, "MaxLevel")),
                Integer.parseInt(XmlReader.text(root, "TileWidth")), mimeTypes, XmlReader.text(root, "NamedMap"),
                expirationDate, renderLabels == null ? null : Boolean.valueOf(renderLabels),
                padFactor == null ? null : Double.valueOf(padFactor), opacity == null ? null : Double.valueOf(opacity));
        definition.setMaxAge(maxAge == null ? null : Integer.valueOf(maxAge));
        return definition;
    }

    private static double number(Element element, String attribute) {
        return Double.parseDouble(element.getAttribute(attribute));
    }

    /** A blank tile of the definition, checked against its levels (2^level tiles a side, from 1) and formats. */
    public static byte[] tile(ITileDefinition definition, int level, int x, int y, String mimeType) {
        int side = 1 << level;
        if (level < definition.getMapMinLevel() || level > definition.getMapMaxLevel()) {
            throw new IllegalArgumentException("Level " + level + " is outside " + definition.getMapMinLevel() + ".."
                    + definition.getMapMaxLevel());
        } else if (x < 1 || y < 1 || x > side || y > side) {
            throw new IllegalArgumentException("Tile " + x + ":" + y + " is outside level " + level);
        } else if (!definition.getSupportedMIMEList().isEmpty() && !definition.getSupportedMIMEList().contains(mimeType)) {
            throw new IllegalArgumentException("Unsupported tile format " + mimeType);
        }
        return MapImages.blank(definition.getTileWidth(), definition.getTileHeight(), mimeType);
    }

    private static String key(String... parts) {
        return String.join("/", parts);
    }

    private static String tenant(String tenantID) {
        return tenantID == null ? DEFAULT_TENANT : tenantID;
    }

    private static String map(String namedTile) {
        return namedTile == null || namedTile.startsWith("/") ? namedTile : "/" + namedTile;
    }

    @Override
    public GetMapsOperationResponse getMaps(Properties properties) {
        return new GetMapsOperationResponse(MappingServiceProxy.list(TILES));
    }

    @Override
    public ITileDefinition getDescription(Properties properties) {
        return definition(properties.getProperty("mapName"));
    }

    @Override
    public GetTileResponse getTile(Properties properties) {
        ITileDefinition definition = definition(properties.getProperty("mapName"));
        String map = map(properties.getProperty("mapName"));
        int level = Integer.parseInt(properties.getProperty("level"));
        int x = Integer.parseInt(properties.getProperty("x"));
        int y = Integer.parseInt(properties.getProperty("y"));
        String mimeType = MapImages.mimeType(properties.getProperty("format"));
        String key = key(tenant(properties.getProperty("tenantID")), map, String.valueOf(level), x + "_" + y, mimeType);
        ITileCache cache = TileCacheFactory.getTileCache();
        byte[] tile = cache == null ? null : cache.get(key);
        if (tile == null) {
            tile = tile(definition, level, x, y, mimeType);
            if (cache != null) {
                cache.put(key, tile);
            }
        }
        return new GetTileResponse(tile, mimeType);
    }

    @Override
    public boolean isCacheEnabled() {
        return TileCacheFactory.getTileCache() != null;
    }

    private static boolean clear(String prefix) {
        ITileCache cache = TileCacheFactory.getTileCache();
        return cache != null && cache.clear(prefix);
    }

    @Override
    public boolean clearTile(String tenantID) {
        return clear(tenant(tenantID));
    }

    @Override
    public boolean clearTile(String tenantID, String namedTile) {
        return clear(key(tenant(tenantID), map(namedTile)));
    }

    @Override
    public boolean clearTile(String tenantID, String namedTile, int level) {
        return clear(key(tenant(tenantID), map(namedTile), String.valueOf(level)));
    }

    @Override
    public boolean clearTile(String tenantID, String namedTile, int level, int row, int column, String mimeType) {
        return clear(key(tenant(tenantID), map(namedTile), String.valueOf(level), column + "_" + row,
                MapImages.mimeType(mimeType)));
    }

    /** The extent of a geographic system (degrees) or of Web Mercator (meters); other systems have none here. */
    @Override
    public SrsBounds getSrsBounds(String srsName) {
        String canonical = CoordSysFactory.canonical(srsName);
        if ("EPSG:4326".equals(canonical) || "EPSG:4269".equals(canonical)) {
            return new SrsBounds(srsName, -180, -90, 180, 90);
        } else if ("EPSG:3857".equals(canonical)) {
            return new SrsBounds(srsName, -WEB_MERCATOR_EXTENT, -WEB_MERCATOR_EXTENT, WEB_MERCATOR_EXTENT,
                    WEB_MERCATOR_EXTENT);
        }
        throw new IllegalArgumentException("No bounds known for the coordinate system " + srsName);
    }

    /** The named tiles may have changed: drops every cached tile. */
    public void requireInitialization(Object service) {
        clear("");
    }
}
