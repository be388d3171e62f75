// Stand-in for the engine interface IConnectionBrowserNode: a node of a browsed database (the connection, a schema, a
// table) and the nodes below it. Not the product's code.
package com.mapinfo.midev.data;

import java.io.Serializable;
import java.util.List;

public interface IConnectionBrowserNode extends Serializable {
    String getName();

    String getNodeType();

    List<IConnectionBrowserNode> getChildren();
}
