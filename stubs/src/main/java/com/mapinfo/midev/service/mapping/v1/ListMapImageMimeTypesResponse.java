// Stand-in for the engine class ListMapImageMimeTypesResponse: the image MIME types maps render to. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListMapImageMimeTypesResponse implements Serializable {
    private List<String> mimeType = new ArrayList<>();

    public List<String> getMimeType() {
        return mimeType;
    }
}
