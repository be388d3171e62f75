// Stand-in for the engine class XmlWriterImpl: writes XML to a stream (UTF-8, MXP default namespace on the root). Not the product's code.
package com.mapinfo.midev.xml.write;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class XmlWriterImpl implements IXmlWriter {
    private final OutputStream stream;
    private final XMLStreamWriter writer;
    private boolean started;

    public XmlWriterImpl(OutputStream stream) {
        this.stream = stream;
        try {
            writer = XMLOutputFactory.newInstance().createXMLStreamWriter(stream, "UTF-8");
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
    }

    private interface Write {
        void run() throws XMLStreamException, IOException;
    }

    private void write(Write write) {
        try {
            write.run();
        } catch (XMLStreamException | IOException e) {
            throw new IllegalStateException("Cannot write XML", e);
        }
    }

    @Override
    public void startElement(String name) {
        write(() -> {
            if (!started) {
                writer.writeStartDocument("UTF-8", "1.0");
                writer.writeStartElement("", name, MXP_NAMESPACE);
                writer.writeDefaultNamespace(MXP_NAMESPACE);
                started = true;
            } else {
                writer.writeStartElement("", name, MXP_NAMESPACE);
            }
        });
    }

    @Override
    public void attribute(String name, String value) {
        if (value != null) {
            write(() -> writer.writeAttribute(name, value));
        }
    }

    @Override
    public void text(String text) {
        write(() -> writer.writeCharacters(text));
    }

    @Override
    public void endElement() {
        write(writer::writeEndElement);
    }

    @Override
    public void close() {
        write(() -> {
            writer.writeEndDocument();
            writer.close();
            stream.close();
        });
    }
}
