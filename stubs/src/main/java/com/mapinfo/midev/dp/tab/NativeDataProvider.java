// Stand-in for the engine class NativeDataProvider: opens a TAB table from its .dat (dBase) attributes, copied into the
// engine's database; the .map geometries are not read, so the table has no geometry column. Not the product's code.
package com.mapinfo.midev.dp.tab;

import com.mapinfo.midev.data.IDataSourceTable;
import com.mapinfo.midev.dp.common.DBaseReader;
import com.mapinfo.midev.dp.tab.io.NativeFileChannelPool;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.table.TableStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class NativeDataProvider {
    private static final NativeDataProvider INSTANCE = new NativeDataProvider();

    private NativeDataProvider() {
    }

    public static NativeDataProvider getInstance() {
        return INSTANCE;
    }

    public IDataSourceTable openTable(File tabFile, boolean readOnly) {
        File file = tabFile.getAbsoluteFile();
        List<Map<String, Object>> rows = new ArrayList<>();
        List<IAttributeDefinition> columns = NativeFileChannelPool.read(DBaseReader.sibling(file, "dat"), dat -> DBaseReader.read(dat, null, rows));
        NativeTableDefinition definition = new NativeTableDefinition(file.getParentFile(), file.getName().replaceFirst("\\.[^.]*$", ""));
        return TableStore.load("file:" + file, columns, rows, definition, readOnly);
    }
}
