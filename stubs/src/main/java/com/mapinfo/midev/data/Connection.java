// Stand-in for the engine class Connection: a connection name with its data source definition. Not the product's code.
package com.mapinfo.midev.data;

public class Connection implements IConnection {
    private final String name;
    private final IDataSourceDefinition definition;

    public Connection(String name, IDataSourceDefinition definition) {
        this.name = name;
        this.definition = definition;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public IDataSourceDefinition getDataSourceDefinition() {
        return definition;
    }
}
