// Stand-in for the engine class PrimaryKeyMetadata: the key type and key attributes of a table. Not the product's code.
package com.mapinfo.midev.feature;

import java.util.List;

public class PrimaryKeyMetadata {
    private final KeyType keyType;
    private final List<IAttributeDefinition> attributes;

    public PrimaryKeyMetadata(KeyType keyType, List<IAttributeDefinition> attributes) {
        this.keyType = keyType;
        this.attributes = attributes;
    }

    public KeyType getKeyType() {
        return keyType;
    }

    public List<IAttributeDefinition> getAttributes() {
        return attributes;
    }
}
