// Stand-in for the platform interface Disposable: the host calls dispose() when it stops a component. Not the product's code.
package com.g1.dcg.component;

public interface Disposable {
    void dispose();
}
