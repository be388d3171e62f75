// Stand-in for the platform interface ProductEventListener: receives the platform events it is registered for. Not the product's code.
package com.pb.spectrum.api.event;

import java.io.Serializable;

public interface ProductEventListener {
    void handleEvent(Serializable event) throws Exception;
}
