// Stand-in for the engine class BasicMimeMapping: the MIME type a representation (file extension) asks for.
// Not the product's code.
package com.mapinfo.midev.common.util;

public final class BasicMimeMapping {
    private BasicMimeMapping() {
    }

    /** The MIME type of the representation (e.g. "json"), ignoring case; null for one it does not know. */
    public static String getMimeForType(String type) {
        for (MimeTypes mime : MimeTypes.values()) {
            if (mime.getExtension().equalsIgnoreCase(type)) {
                return mime.value();
            }
        }
        return null;
    }
}
