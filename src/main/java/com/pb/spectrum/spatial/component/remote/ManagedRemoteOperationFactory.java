/*
 * Hands out a dynamic proxy of the remote operations interface. Each call on the proxy either runs
 * directly on the wrapped implementation or, when the feature is switched on and the method
 * returns void, is serialized into an event and dispatched. The switch is read once from a system
 * property when the class loads. The first getOperations call builds the proxy and, if the feature
 * is enabled, registers a SpatialRemoteEventListener built around the real operations object with
 * the event manager.
 */
package com.pb.spectrum.spatial.component.remote;

import com.pb.spectrum.api.event.ProductEventManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManagedRemoteOperationFactory {

    private static final Logger LOG = LoggerFactory.getLogger(ManagedRemoteOperationFactory.class);

    public static final String KEY_ENABLE = "com.pb.spectrum.spatial.remote.managed.enable";

    /**
     * Fixed when the class loads, so changing the system property afterwards has no effect in a
     * running JVM.
     */
    private static final boolean ENABLE = isEnabled();

    private final ProductEventManager m_productEventManager;

    private IManagedRemoteOperations m_operations;

    private IManagedRemoteOperations m_operationsProxy;

    public ManagedRemoteOperationFactory(ProductEventManager productEventManager,
                                         IManagedRemoteOperations remote) {
        m_productEventManager = productEventManager;
        m_operations = remote;
    }

    public IManagedRemoteOperations getOperations() {
        // The proxy is built, and the listener registered, only on the first call; later calls
        // return the cached proxy.
        if (m_operationsProxy == null) {
            if (ENABLE) {
                LOG.info("Managed Remote Operations is enabled.");
                m_productEventManager.registerListener(SpatialRemoteEvent.class,
                        new SpatialRemoteEventListener(m_operations));
                LOG.info("Spatial Remote event listener is registered.");
            } else {
                LOG.info("Managed Remote Operations is disabled.");
            }
            m_operationsProxy = (IManagedRemoteOperations) Proxy.newProxyInstance(ManagedRemoteOperationFactory.class.getClassLoader(),
                    new Class[]{IManagedRemoteOperations.class}, new EventInvocationHandler());
        }
        return m_operationsProxy;
    }

    class EventInvocationHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Only void methods become events, since a dispatched event has no result to hand
            // back. Methods with a return value, and every method while disabled, run directly on
            // the wrapped operations.
            if (ENABLE && (method.getReturnType().equals(Void.TYPE))) {
                // Encoding happens before dispatch, so a non-serializable argument raises an
                // IOException from the proxy and no event is sent.
                SpatialRemoteEvent event = new SpatialRemoteEvent(method.getName(), encodeArgs(args));
                m_productEventManager.dispatch(event);
                LOG.info("Send Spatial Remote event: Id = " + event.getId() +
                        ", Method = " + event.getMethod() + "(" + (args == null ? "" : "...") + ").");
                return null;
            } else {
                try {
                    // A null args array (no-argument method) is accepted by Method.invoke.
                    return method.invoke(m_operations, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so callers see the exception the real method
                    // threw, not InvocationTargetException.
                    throw e.getCause();
                }
            }
        }
    }

    /**
     * Serializes the whole argument array as one object, so the encoded text holds an Object[], or
     * a null reference for a no-argument call, then Base64-encodes the bytes.
     */
    private String encodeArgs(Object[] args) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(os);
        oos.writeObject(args);
        oos.close();
        return Base64.getEncoder().encodeToString(os.toByteArray());
    }

    private static boolean isEnabled() {
        // An unset or empty property leaves the feature on; any other value enables it only if it
        // equals "true" ignoring case and surrounding spaces, e.g. " TRUE " enables and "yes"
        // disables.
        boolean isEnabled = true; // true by default.
        String prop = (String) System.getProperties().get(ManagedRemoteOperationFactory.KEY_ENABLE);
        if (prop != null && !prop.isEmpty()) {
            isEnabled = "true".equalsIgnoreCase(prop.trim());
        }
        return isEnabled;
    }
}
