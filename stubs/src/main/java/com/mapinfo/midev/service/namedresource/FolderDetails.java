// Stand-in for the engine class FolderDetails: the descriptions of the resources in a folder. Not the product's code.
package com.mapinfo.midev.service.namedresource;

import java.io.Serializable;
import java.util.List;

public class FolderDetails implements Serializable {
    private final List<DescriptionResponse> content;

    public FolderDetails(List<DescriptionResponse> content) {
        this.content = content;
    }

    public List<DescriptionResponse> getContent() {
        return content;
    }
}
