// Stand-in for the engine class IntegerKey: a feature key given as an integer. Not the product's code.
package com.mapinfo.midev.feature;

public final class IntegerKey implements IKey {
    private final Integer value;

    private IntegerKey(Integer value) {
        this.value = value;
    }

    public static IntegerKey valueOf(Integer value) {
        return new IntegerKey(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
