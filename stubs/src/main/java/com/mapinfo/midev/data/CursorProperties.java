// Stand-in for the engine enum CursorProperties: options asked of a search cursor (every cursor here can rewind). Not the product's code.
package com.mapinfo.midev.data;

public enum CursorProperties {
    SCROLLABLE
}
