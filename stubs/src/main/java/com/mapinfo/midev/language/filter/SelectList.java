// Stand-in for the engine class SelectList: the attributes a search returns (null: all). Not the product's code.
package com.mapinfo.midev.language.filter;

public class SelectList {
    private final String[] names;

    public SelectList(String[] names) {
        this.names = names;
    }

    public String[] getNames() {
        return names;
    }
}
