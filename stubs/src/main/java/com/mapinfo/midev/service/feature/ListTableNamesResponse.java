// Stand-in for the engine class ListTableNamesResponse: the repository paths of the named tables. Not the product's code.
package com.mapinfo.midev.service.feature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListTableNamesResponse implements Serializable {
    private List<String> tables = new ArrayList<>();

    public List<String> getTables() {
        return tables;
    }

    public void setTables(List<String> tables) {
        this.tables = tables;
    }
}
