// Stand-in for the engine class DescribeTablesResponseWriter: writes the descriptions of several named tables as a JSON
// object {"Tables": [{"name", "tableMetadata" or "errorMessage"}...]}. Not the product's code.
package com.mapinfo.midev.service.feature.json;

import com.mapinfo.midev.service.feature.DescribeNamedTablesResponse;

import java.io.OutputStream;
import java.util.Collections;

public class DescribeTablesResponseWriter {
    private final OutputStream out;

    DescribeTablesResponseWriter(OutputStream out) {
        this.out = out;
    }

    public void writeDescribeTables(DescribeNamedTablesResponse response) {
        DescribeTableResponseWriter.write(out, Collections.singletonMap("Tables", response.getDescribeTablesResponse()));
    }
}
