// Stand-in for the engine class TableDepot: the tables opened for MI SQL queries, by the name the query uses. Not the product's code.
package com.mapinfo.midev.tabledepot;

import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.data.PageInfo;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.language.misql.parser.MISqlParser;
import com.mapinfo.midev.table.TableStore;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TableDepot {
    private final Map<String, ITable> tables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void add(String name, ITable table) {
        tables.put(name, table);
    }

    /** The depot's tables by name (what a QueryResolver resolves against). */
    public Map<String, ITable> createTableMetadatas() {
        return new TreeMap<>(tables);
    }

    /** Runs the parsed query over the depot's tables (a table it lacks is opened from the repository). */
    public ICursor search(MISqlParser parser, List<BoundParameter> parameters, PageInfo pageInfo) {
        return TableStore.query(tables, parser, parameters, pageInfo);
    }
}
