// Stand-in for the engine class MISqlSearch: a parsed MI SQL query, with its select list once resolved. Not the product's code.
package com.mapinfo.midev.language.misql;

import com.mapinfo.midev.language.misql.parser.MISqlParser;

import java.util.List;

public class MISqlSearch {
    private final MISqlParser parser;
    private final List<ColumnSpecification> selectList;

    public MISqlSearch(MISqlParser parser, List<ColumnSpecification> selectList) {
        this.parser = parser;
        this.selectList = selectList;
    }

    public MISqlParser getParser() {
        return parser;
    }

    public List<ColumnSpecification> getSelectList() {
        return selectList;
    }
}
