// Stand-in for the engine enum KeyType: how a table keys its features (an implicit key is a hidden row key column). Not the product's code.
package com.mapinfo.midev.feature;

public enum KeyType {
    EXPLICIT, IMPLICIT, NONE
}
