// Stand-in for the engine class TableMetadata: attributes and key of a table; the geometry kinds come from the table's rows. Not the product's code.
package com.mapinfo.midev.data;

import com.mapinfo.midev.feature.KeyType;
import com.mapinfo.midev.feature.PrimaryKeyMetadata;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;
import com.mapinfo.midev.type.MVL;

import java.util.Collections;
import java.util.Set;
import java.util.function.Function;

public class TableMetadata implements ITableMetadata {
    private final AttributeDefinitionCollection attributes;
    private final PrimaryKeyMetadata primaryKey;
    private final Function<String, Set<Integer>> dimensions;

    /**
     * Part of the table stand-in: the metadata of a table whose geometry column holds geometries of the dimensions
     * the function gives (0 points, 1 lines, 2 areas); a null function answers UNKNOWN.
     */
    public TableMetadata(AttributeDefinitionCollection attributes, PrimaryKeyMetadata primaryKey,
            Function<String, Set<Integer>> dimensions) {
        this.attributes = attributes;
        this.primaryKey = primaryKey;
        this.dimensions = dimensions;
    }

    @Override
    public AttributeDefinitionCollection getAttributeDefinitions() {
        return attributes;
    }

    @Override
    public PrimaryKeyMetadata getPrimaryKeyMetadata() {
        return primaryKey;
    }

    private MVL has(String column, int dimension) {
        return dimensions == null ? MVL.UNKNOWN : dimensions.apply(column).contains(dimension) ? MVL.TRUE : MVL.FALSE;
    }

    @Override
    public MVL hasAreaGeometries(String column) {
        return has(column, 2);
    }

    @Override
    public MVL hasLineGeometries(String column) {
        return has(column, 1);
    }

    @Override
    public MVL hasPointGeometries(String column) {
        return has(column, 0);
    }

    @Override
    public MVL hasTextGeometries(String column) {
        return has(column, -1);
    }

    public static class Builder {
        private final AttributeDefinitionCollection attributes;

        public Builder(AttributeDefinitionCollection attributes) {
            this.attributes = attributes;
        }

        public TableMetadata build() {
            return new TableMetadata(attributes, new PrimaryKeyMetadata(KeyType.NONE, Collections.emptyList()), null);
        }
    }
}
