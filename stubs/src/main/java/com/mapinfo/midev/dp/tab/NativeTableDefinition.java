// Stand-in for the engine class NativeTableDefinition: a MapInfo TAB table by directory and table name. Not the product's code.
package com.mapinfo.midev.dp.tab;

import com.mapinfo.midev.data.ITableDefinition;

import java.io.File;

public class NativeTableDefinition implements ITableDefinition {
    private final File directory;
    private final String tableName;

    public NativeTableDefinition(File directory, String tableName) {
        this.directory = directory;
        this.tableName = tableName;
    }

    public File getDirectory() {
        return directory;
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public String getName() {
        return tableName;
    }
}
