// Stand-in for the engine class ArgumentValidator: rejects empty arguments with IllegalArgumentException. Not the product's code.
package com.mapinfo.midev.util;

import java.util.Collection;

public final class ArgumentValidator {
    private ArgumentValidator() {
    }

    public static void assertNotEmpty(String name, Collection<?> value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name + " cannot be null or empty");
        }
    }

    public static void assertNotEmptyString(String name, String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name + " cannot be null or empty");
        }
    }
}
