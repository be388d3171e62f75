// Stand-in for the engine class QueryResolver: resolves a query against its tables (the store checks it) and types its select list. Not the product's code.
package com.mapinfo.midev.tabledepot;

import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.language.misql.MISqlSearch;
import com.mapinfo.midev.language.misql.TableSpecificationList;
import com.mapinfo.midev.table.TableStore;

import java.util.List;
import java.util.Map;

public class QueryResolver {
    private final Map<String, ITable> tables;

    public QueryResolver(Map<String, ITable> tables) {
        this.tables = tables;
    }

    /** The search with its select list; parameters need not have values (they are not bound). */
    public MISqlSearch resolve(MISqlSearch search, TableSpecificationList from, List<BoundParameter> parameters) {
        return new MISqlSearch(search.getParser(), TableStore.describe(tables, search.getParser()));
    }
}
