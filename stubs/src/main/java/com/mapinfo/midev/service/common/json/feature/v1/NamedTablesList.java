// Stand-in for the engine class NamedTablesList: the body of a REST request naming several named tables.
// Not the product's code.
package com.mapinfo.midev.service.common.json.feature.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NamedTablesList implements Serializable {
    private List<String> namedTablesList = new ArrayList<>();

    public List<String> getNamedTablesList() {
        return namedTablesList;
    }

    public void setNamedTablesList(List<String> namedTablesList) {
        this.namedTablesList = namedTablesList;
    }
}
