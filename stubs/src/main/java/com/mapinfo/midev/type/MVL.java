// Stand-in for the engine enum MVL: a three-valued logical answer. Not the product's code.
package com.mapinfo.midev.type;

public enum MVL {
    TRUE, FALSE, UNKNOWN
}
