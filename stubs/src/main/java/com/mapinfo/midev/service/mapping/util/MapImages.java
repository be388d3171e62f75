// Part of the mapping-service stand-in: blank images of a size in any format javax.imageio writes, and the MIME type of a
// format given by MIME type or file extension. Not the product's code.
package com.mapinfo.midev.service.mapping.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.imageio.spi.ImageWriterSpi;

public final class MapImages {
    private static final int[] IMAGE_TYPES = {BufferedImage.TYPE_INT_ARGB, BufferedImage.TYPE_INT_RGB,
        BufferedImage.TYPE_BYTE_BINARY};

    private MapImages() {
    }

    /** The MIME types javax.imageio writes. */
    public static List<String> mimeTypes() {
        return new ArrayList<>(new TreeSet<>(Arrays.asList(ImageIO.getWriterMIMETypes())));
    }

    /** The MIME type of a format given as a MIME type or a file extension ("png"); image/png when none is given. */
    public static String mimeType(String format) {
        return format == null || format.isEmpty() ? "image/png"
                : format.contains("/") ? format : writer(format).getMIMETypes()[0];
    }

    /** A blank image (transparent where the format allows it) of the size, encoded in the format. */
    public static byte[] blank(int width, int height, String format) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid image size " + width + "x" + height);
        }
        String formatName = writer(mimeType(format)).getFormatNames()[0];
        try {
            for (int type : IMAGE_TYPES) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (ImageIO.write(new BufferedImage(width, height, type), formatName, bytes)) {
                    return bytes.toByteArray();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("Cannot write a " + format + " image");
    }

    private static ImageWriterSpi writer(String format) {
        Iterator<javax.imageio.ImageWriter> writers = format.contains("/") ? ImageIO.getImageWritersByMIMEType(format)
                : ImageIO.getImageWritersBySuffix(format);
        if (!writers.hasNext()) {
            throw new IllegalArgumentException("Unsupported image format: " + format);
        }
        return writers.next().getOriginatingProvider();
    }
}
