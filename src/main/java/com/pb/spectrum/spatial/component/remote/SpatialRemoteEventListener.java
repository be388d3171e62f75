/*
 * Receives product events and, for each spatial remote event, decodes its arguments and invokes
 * the named public method on the wrapped operations object by reflection. Methods are indexed by
 * name once, at construction; other event types are ignored.
 */
package com.pb.spectrum.spatial.component.remote;

import com.pb.spectrum.api.event.ProductEventListener;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpatialRemoteEventListener implements ProductEventListener {
    private static final Logger LOG = LoggerFactory.getLogger(SpatialRemoteEventListener.class);

    private final IManagedRemoteOperations m_managedOperations;
    private final Map<String, Method> m_methods;

    public SpatialRemoteEventListener(IManagedRemoteOperations moper) {
        m_managedOperations = moper;
        m_methods = new HashMap<String, Method>();
        // getMethods covers public methods, including inherited ones; when several share a name,
        // only the last one put stays in the map.
        for (Method method : m_managedOperations.getClass().getMethods()) {
            m_methods.put(method.getName(), method);
        }
    }

    @Override
    public void handleEvent(Serializable event) throws Exception {
        if (event instanceof SpatialRemoteEvent) {
            SpatialRemoteEvent spatialEvent = (SpatialRemoteEvent)event;
            String id = spatialEvent.getId();
            String methodName = spatialEvent.getMethod();
            try {
                // Decoding sits inside the try, so a bad payload is logged with the event id just
                // like an invocation failure, then rethrown.
                Object[] args = decodeArgs(spatialEvent.getArgs());
                LOG.info("Received Event: Id = " + id + ", Method = " + methodName + "(" + (args == null ? "" : "...") + ").");
                Method method = m_methods.get(methodName);
                // A name with no entry gives null here and the call fails inside the try; a null
                // args array suits a method with no parameters.
                method.invoke(m_managedOperations, args);
            } catch (Exception exp) {
                LOG.error("Error when processing event " + id + " - " + exp.getMessage(), exp);
                throw exp;
            }
        }
    }

    private static Object[] decodeArgs(String encodedArgs) throws Exception {
        // The string must be Base64 text of a Java-serialized Object array; any other top-level
        // object fails the cast.
        final ByteArrayInputStream bais = new ByteArrayInputStream(Base64.getDecoder().decode(encodedArgs));
        final ObjectInputStream ois = new ObjectInputStream(bais);
        final Object[] args = (Object[])ois.readObject();
        ois.close();
        return args;
    }
}
