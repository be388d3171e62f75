// Stand-in for the engine enum StyleType: how a style column encodes styles. Not the product's code.
package com.mapinfo.midev.dp.common;

public enum StyleType {
    MAPBASIC
}
