// Stand-in for the engine class DescribeTableResponseWriterFactory: makes table description writers on a stream.
// Not the product's code.
package com.mapinfo.midev.service.feature.json;

import java.io.OutputStream;

public final class DescribeTableResponseWriterFactory {
    private DescribeTableResponseWriterFactory() {
    }

    public static DescribeTableResponseWriter createWriter(OutputStream out) {
        return new DescribeTableResponseWriter(out);
    }
}
