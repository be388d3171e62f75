// Stand-in for the engine class ValidationInfo: whether an MI SQL query is valid, why not, the tables of its FROM clause
// and those of them that are not named tables. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;
import java.util.List;

public class ValidationInfo implements Serializable {
    private final String message;
    private final List<String> tables;
    private final List<String> missingTables;
    private final boolean valid;

    public ValidationInfo(String message, List<String> tables, List<String> missingTables, boolean valid) {
        this.message = message;
        this.tables = tables;
        this.missingTables = missingTables;
        this.valid = valid;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getTables() {
        return tables;
    }

    public List<String> getMissingTables() {
        return missingTables;
    }

    public boolean isValid() {
        return valid;
    }
}
