// Stand-in for the engine enum MimeTypes: the MIME types of feature responses and the representation (file extension)
// that asks for each. Not the product's code.
package com.mapinfo.midev.common.util;

public enum MimeTypes {
    JSON("application/json", "json"), GEOJSON("application/geo+json", "geojson");

    private final String value;
    private final String extension;

    MimeTypes(String value, String extension) {
        this.value = value;
        this.extension = extension;
    }

    String getExtension() {
        return extension;
    }

    public String value() {
        return value;
    }

    public static MimeTypes fromValue(String value) {
        for (MimeTypes type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown MIME type: " + value);
    }
}
