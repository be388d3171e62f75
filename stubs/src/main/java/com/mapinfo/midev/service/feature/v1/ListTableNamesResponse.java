// Stand-in for the engine class ListTableNamesResponse: the repository paths of the named tables. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListTableNamesResponse implements Serializable {
    private List<String> table = new ArrayList<>();

    public List<String> getTable() {
        return table;
    }
}
