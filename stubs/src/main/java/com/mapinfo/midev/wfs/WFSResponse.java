// Stand-in for the engine class WFSResponse: the content of a WFS answer and its MIME type. Not the product's code.
package com.mapinfo.midev.wfs;

import java.io.Serializable;

public class WFSResponse implements Serializable {
    private final byte[] content;
    private final String contentType;

    public WFSResponse(byte[] content, String contentType) {
        this.content = content;
        this.contentType = contentType;
    }

    public byte[] getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }
}
