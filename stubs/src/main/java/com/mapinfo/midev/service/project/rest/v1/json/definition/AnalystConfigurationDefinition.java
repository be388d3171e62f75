// Stand-in for the engine class AnalystConfigurationDefinition of the project service: the named maps and tables the
// Analyst application offers, as JSON. Not the product's code.
package com.mapinfo.midev.service.project.rest.v1.json.definition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnalystConfigurationDefinition implements Serializable {
    private final List<String> namedMaps = new ArrayList<>();
    private final List<String> namedTables = new ArrayList<>();

    public List<String> getNamedMaps() {
        return namedMaps;
    }

    public List<String> getNamedTables() {
        return namedTables;
    }
}
