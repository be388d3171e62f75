// Stand-in for the engine class BulkUpdate: update each feature's attributes in the row with the feature's key. Not the product's code.
package com.mapinfo.midev.language.update;

import com.mapinfo.midev.feature.IFeatureCollection;

public class BulkUpdate {
    private final IFeatureCollection features;

    public BulkUpdate(IFeatureCollection features, int commitInterval) {
        this.features = features;
    }

    public IFeatureCollection getFeatures() {
        return features;
    }
}
