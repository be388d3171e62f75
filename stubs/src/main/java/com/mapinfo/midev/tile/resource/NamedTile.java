// Stand-in for the engine class NamedTile: writes a tile definition as named tile XML (NamedTile with one element per
// setting: Name, Description, SrsName, Bounds@minX..., MinLevel, MaxLevel, TileWidth, MimeType*, NamedMap,
// ExpirationDate (xsd:dateTime), MaxAge, RenderLabels, PadFactor, BackgroundOpacity). Not the product's code.
package com.mapinfo.midev.tile.resource;

import com.mapinfo.midev.maptiling.TileDefinition;
import com.mapinfo.midev.util.DoubleRect;
import com.mapinfo.midev.xml.write.IXmlWriter;

import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

public class NamedTile {
    public void write(TileDefinition tile, IXmlWriter writer) {
        writer.startElement("NamedTile");
        writer.attribute("version", IXmlWriter.VERSION);
        writer.element("Name", tile.getMapName());
        writer.element("Description", tile.getMapDescription());
        writer.element("SrsName", tile.getMapSrsName());
        DoubleRect bounds = tile.getMapBounds();
        writer.startElement("Bounds");
        writer.attribute("minX", String.valueOf(bounds.getMinX()));
        writer.attribute("minY", String.valueOf(bounds.getMinY()));
        writer.attribute("maxX", String.valueOf(bounds.getMaxX()));
        writer.attribute("maxY", String.valueOf(bounds.getMaxY()));
        writer.endElement();
        writer.element("MinLevel", tile.getMapMinLevel());
        writer.element("MaxLevel", tile.getMapMaxLevel());
        writer.element("TileWidth", tile.getTileWidth());
        if (tile.getSupportedMIMEList() != null) {
            for (String mime : tile.getSupportedMIMEList()) {
                writer.element("MimeType", mime);
            }
        }
        writer.element("NamedMap", tile.getNamedMapLocationPath());
        if (tile.getMapExpirationDate() != null) {
            try {
                GregorianCalendar date = new GregorianCalendar(tile.getMapExpirationDate().getTimeZone());
                date.setTimeInMillis(tile.getMapExpirationDate().getTimeInMillis());
                writer.element("ExpirationDate", DatatypeFactory.newInstance().newXMLGregorianCalendar(date).toXMLFormat());
            } catch (DatatypeConfigurationException e) {
                throw new IllegalStateException(e);
            }
        }
        writer.element("MaxAge", tile.getMaxAge());
        writer.element("RenderLabels", tile.getMapRenderLabels());
        writer.element("PadFactor", tile.getMapPadFactor());
        writer.element("BackgroundOpacity", tile.getBackgroundOpacity());
        writer.endElement();
    }
}
