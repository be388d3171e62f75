// Stand-in for the platform interface Initializable: the host calls initialize() once after creating a component. Not the product's code.
package com.g1.dcg.component;

public interface Initializable {
    void initialize();
}
