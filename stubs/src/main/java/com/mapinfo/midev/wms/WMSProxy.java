// Stand-in for the engine class WMSProxy: a WMS 1.3.0 service over the repository's named maps and layers (layer name =
// repository path). GetCapabilities lists them with the image formats; GetMap answers a blank image of WIDTH x HEIGHT in
// FORMAT for known LAYERS; anything else answers a service exception report. Not the product's code.
package com.mapinfo.midev.wms;

import com.mapinfo.midev.configuration.IConfigurationManager;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.service.mapping.util.MapImages;
import com.mapinfo.midev.service.mapping.ws.v1.MappingServiceProxy;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;

public class WMSProxy implements IWMSProxy {
    private static final Set<NamedResourceType> LAYERS = EnumSet.copyOf(MappingServiceProxy.MAPS);

    static {
        LAYERS.addAll(MappingServiceProxy.LAYERS);
    }

    private final IConfigurationManager<?> configurationManager;

    public WMSProxy(IConfigurationManager<?> configurationManager) {
        this.configurationManager = configurationManager;
    }

    @Override
    public String getConfigLocation() {
        return configurationManager.getLocation();
    }

    @Override
    public WMSResponse process(WMSServletRequest request) {
        String operation = request.getParameter("REQUEST");
        if ("GetCapabilities".equalsIgnoreCase(operation)) {
            return capabilities();
        } else if ("GetMap".equalsIgnoreCase(operation)) {
            return map(request);
        }
        return exception("OperationNotSupported", "Unsupported request " + operation);
    }

    private static WMSResponse capabilities() {
        StringBuilder xml = new StringBuilder("<WMS_Capabilities version=\"1.3.0\" xmlns=\"http://www.opengis.net/wms\">"
                + "<Service><Name>WMS</Name><Title>Spatial WMS</Title></Service><Capability><Request><GetCapabilities>"
                + "<Format>text/xml</Format></GetCapabilities><GetMap>");
        for (String mimeType : MapImages.mimeTypes()) {
            xml.append("<Format>").append(mimeType).append("</Format>");
        }
        xml.append("</GetMap></Request><Layer><Title>Named maps and layers</Title>");
        for (String path : MappingServiceProxy.list(LAYERS)) {
            xml.append("<Layer><Name>").append(StringEscapeUtils.escapeXml(path)).append("</Name><Title>")
                    .append(StringEscapeUtils.escapeXml(path.substring(path.lastIndexOf('/') + 1))).append("</Title></Layer>");
        }
        xml.append("</Layer></Capability></WMS_Capabilities>");
        return new WMSResponse(xml.toString().getBytes(StandardCharsets.UTF_8), "text/xml");
    }

    private static WMSResponse map(WMSServletRequest request) {
        String layers = request.getParameter("LAYERS");
        if (layers == null || layers.isEmpty()) {
            return exception("MissingParameterValue", "LAYERS is required");
        }
        for (String layer : layers.split(",")) {
            if (MappingServiceProxy.find(layer, LAYERS) == null) {
                return exception("LayerNotDefined", "Unknown layer " + layer);
            }
        }
        try {
            String format = MapImages.mimeType(request.getParameter("FORMAT"));
            byte[] image = MapImages.blank(Integer.parseInt(request.getParameter("WIDTH")),
                    Integer.parseInt(request.getParameter("HEIGHT")), format);
            return new WMSResponse(image, format);
        } catch (IllegalArgumentException e) {
            return exception("InvalidParameterValue", e.getMessage());
        }
    }

    private static WMSResponse exception(String code, String message) {
        String xml = "<ServiceExceptionReport version=\"1.3.0\" xmlns=\"http://www.opengis.net/ogc\"><ServiceException code=\""
                + code + "\">" + StringEscapeUtils.escapeXml(message) + "</ServiceException></ServiceExceptionReport>";
        return new WMSResponse(xml.getBytes(StandardCharsets.UTF_8), "text/xml");
    }
}
