// Stand-in for the engine class Key: a feature key given as a string. Not the product's code.
package com.mapinfo.midev.feature;

public final class Key implements IKey {
    private final String value;

    private Key(String value) {
        this.value = value;
    }

    public static Key valueOf(String value) {
        return new Key(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
