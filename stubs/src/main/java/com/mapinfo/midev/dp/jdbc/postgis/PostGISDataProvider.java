// Stand-in for the engine class PostGISDataProvider: the data provider for PostgreSQL/PostGIS (tables in the store). Not the product's code.
package com.mapinfo.midev.dp.jdbc.postgis;

import com.mapinfo.midev.dp.jdbc.JDBCDataProvider;

public final class PostGISDataProvider extends JDBCDataProvider {
    private static final PostGISDataProvider INSTANCE = new PostGISDataProvider();

    private PostGISDataProvider() {
    }

    public static PostGISDataProvider getInstance() {
        return INSTANCE;
    }
}
