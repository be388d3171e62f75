// Stand-in for the engine class HarvestResponse: the result of each database table of a harvest. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;
import java.util.List;

public class HarvestResponse implements Serializable {
    private final List<HarvestNodeResult> harvestNodeResults;

    public HarvestResponse(List<HarvestNodeResult> harvestNodeResults) {
        this.harvestNodeResults = harvestNodeResults;
    }

    public List<HarvestNodeResult> getHarvestNodeResults() {
        return harvestNodeResults;
    }
}
