// Stand-in for the engine class WMSResponse: the content of a WMS answer and its MIME type. Not the product's code.
package com.mapinfo.midev.wms;

import java.io.Serializable;

public class WMSResponse implements Serializable {
    private final byte[] content;
    private final String contentType;

    public WMSResponse(byte[] content, String contentType) {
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
