// Stand-in for the engine class PrimaryKeyDelete: delete the features with the given keys. Not the product's code.
package com.mapinfo.midev.language.delete;

import com.mapinfo.midev.feature.IKey;

import java.util.List;

public class PrimaryKeyDelete {
    private final List<IKey> keys;

    public PrimaryKeyDelete(List<IKey> keys, int commitInterval) {
        this.keys = keys;
    }

    public List<IKey> getKeys() {
        return keys;
    }
}
