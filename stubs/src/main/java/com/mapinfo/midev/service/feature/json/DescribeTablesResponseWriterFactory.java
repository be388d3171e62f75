// Stand-in for the engine class DescribeTablesResponseWriterFactory: makes writers of several table descriptions on a
// stream. Not the product's code.
package com.mapinfo.midev.service.feature.json;

import java.io.OutputStream;

public final class DescribeTablesResponseWriterFactory {
    private DescribeTablesResponseWriterFactory() {
    }

    public static DescribeTablesResponseWriter createWriter(OutputStream out) {
        return new DescribeTablesResponseWriter(out);
    }
}
