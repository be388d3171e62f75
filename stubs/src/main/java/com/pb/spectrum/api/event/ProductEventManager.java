// Stand-in for the platform class ProductEventManager: delivers each dispatched event, in this process and at once, to every
// listener registered for the event's class (or a super type of it), in the order of registration; a listener's failure
// is rethrown, wrapped in an IllegalStateException, after the others have had the event. Not the product's code.
package com.pb.spectrum.api.event;

import java.io.Serializable;
import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProductEventManager {
    private final List<Map.Entry<Class<?>, ProductEventListener>> listeners = new CopyOnWriteArrayList<>();

    public void registerListener(Class<?> eventClass, ProductEventListener listener) {
        listeners.add(new SimpleEntry<>(eventClass, listener));
    }

    public void dispatch(Serializable event) {
        IllegalStateException failure = null;
        for (Map.Entry<Class<?>, ProductEventListener> listener : listeners) {
            if (listener.getKey().isInstance(event)) {
                try {
                    listener.getValue().handleEvent(event);
                } catch (Exception e) {
                    failure = failure != null ? failure : new IllegalStateException("Event not handled: " + e, e);
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
    }
}
