// Stand-in for the engine class TableList: the tables a view table's query names. Not the product's code.
package com.mapinfo.midev.service.table.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableList implements Serializable {
    private List<Table> table = new ArrayList<>();

    public List<Table> getTable() {
        return table;
    }
}
