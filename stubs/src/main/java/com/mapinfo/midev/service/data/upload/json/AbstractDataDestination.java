// Stand-in for the engine class AbstractDataDestination: where uploaded data goes (the named connection path). Not the product's code.
package com.mapinfo.midev.service.data.upload.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AbstractDataDestination implements Serializable {
    private String connectionReference;

    public String getConnectionReference() {
        return connectionReference;
    }

    public void setConnectionReference(String connectionReference) {
        this.connectionReference = connectionReference;
    }
}
