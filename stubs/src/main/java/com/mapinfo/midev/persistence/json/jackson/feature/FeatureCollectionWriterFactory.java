// Stand-in for the engine class FeatureCollectionWriterFactory: makes feature collection writers on a stream.
// Not the product's code.
package com.mapinfo.midev.persistence.json.jackson.feature;

import java.io.OutputStream;

public final class FeatureCollectionWriterFactory {
    private FeatureCollectionWriterFactory() {
    }

    public static FeatureCollectionWriter createWriter(OutputStream out) {
        return new FeatureCollectionWriter(out);
    }
}
