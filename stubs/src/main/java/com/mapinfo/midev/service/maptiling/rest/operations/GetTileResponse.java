// Stand-in for the engine class GetTileResponse: a tile image and its MIME type. Not the product's code.
package com.mapinfo.midev.service.maptiling.rest.operations;

import java.io.Serializable;

public class GetTileResponse implements Serializable {
    private final byte[] tile;
    private final String mimeType;

    public GetTileResponse(byte[] tile, String mimeType) {
        this.tile = tile;
        this.mimeType = mimeType;
    }

    public byte[] getTile() {
        return tile;
    }

    public String getMimeType() {
        return mimeType;
    }
}
