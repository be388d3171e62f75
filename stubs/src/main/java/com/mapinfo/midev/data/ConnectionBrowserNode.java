// Part of the connection browser stand-in: a node of a browsed database. Not the product's code.
package com.mapinfo.midev.data;

import java.util.ArrayList;
import java.util.List;

public class ConnectionBrowserNode implements IConnectionBrowserNode {
    private final String name;
    private final String nodeType;
    private final List<IConnectionBrowserNode> children = new ArrayList<>();

    public ConnectionBrowserNode(String name, String nodeType) {
        this.name = name;
        this.nodeType = nodeType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNodeType() {
        return nodeType;
    }

    @Override
    public List<IConnectionBrowserNode> getChildren() {
        return children;
    }
}
