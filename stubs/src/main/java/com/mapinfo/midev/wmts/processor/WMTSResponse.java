// Stand-in for the engine class WMTSResponse: the content of a WMTS answer and its MIME type. Not the product's code.
package com.mapinfo.midev.wmts.processor;

import java.io.Serializable;

public class WMTSResponse implements Serializable {
    private final byte[] content;
    private final String contentType;

    public WMTSResponse(byte[] content, String contentType) {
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
