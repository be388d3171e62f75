// Stand-in for the engine interface ITileCache: a store of rendered tiles under keys made of "/"-separated parts. Not the
// product's code.
package com.mapinfo.midev.service.maptiling.cache;

public interface ITileCache {
    /** The tile stored under the key, or null. */
    byte[] get(String key);

    void put(String key, byte[] tile);

    /** Removes the tiles whose key is the prefix or starts with the prefix and "/" (all for ""); true when any was there. */
    boolean clear(String prefix);
}
