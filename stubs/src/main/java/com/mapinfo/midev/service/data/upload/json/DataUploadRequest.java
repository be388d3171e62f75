// Stand-in for the engine class DataUploadRequest: the JSON request of a data upload (source, destination, named table path). Not the product's code.
package com.mapinfo.midev.service.data.upload.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataUploadRequest implements Serializable {
    private AbstractDataSource source;
    private AbstractDataDestination destination;
    private String namedTablePath;

    public AbstractDataSource getSource() {
        return source;
    }

    public void setSource(AbstractDataSource source) {
        this.source = source;
    }

    public AbstractDataDestination getDestination() {
        return destination;
    }

    public void setDestination(AbstractDataDestination destination) {
        this.destination = destination;
    }

    public String getNamedTablePath() {
        return namedTablePath;
    }

    public void setNamedTablePath(String namedTablePath) {
        this.namedTablePath = namedTablePath;
    }
}
