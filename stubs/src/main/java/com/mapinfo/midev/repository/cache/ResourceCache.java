// Part of the repository stand-in: the cache of the repository's resources as a JMX bean ("Spatial Server:type=Repository,
// name=Cache"). It keeps the paths of the definitions the sessions have read and when each was loaded (the definitions
// themselves are always read from Jackrabbit): a read of a kept, unexpired path is a hit, any other a miss that loads it;
// beyond the capacity the least recently read path goes. Expire is in milliseconds (<= 0: never). remove takes a path or a
// prefix ending with '*'; clear also resets the counts. Not the product's code.
package com.mapinfo.midev.repository.cache;

import java.lang.management.ManagementFactory;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public final class ResourceCache implements ICacheMXBean {
    public static final String OBJECT_NAME = "Spatial Server:type=Repository,name=Cache";
    private static final ResourceCache INSTANCE = new ResourceCache();

    private final Map<String, Long> loaded = new LinkedHashMap<>(16, 0.75f, true);
    private long capacity = 1000;
    private long expire;
    private int updateCheckPolicy;
    private long requests;
    private long hits;

    private ResourceCache() {
    }

    /** Registers the cache in the platform MBean server, once. */
    public static synchronized void register() {
        try {
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(OBJECT_NAME);
            if (!server.isRegistered(name)) {
                server.registerMBean(INSTANCE, name);
            }
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Notes a read of the definition at the path. */
    public static void read(String path) {
        INSTANCE.request(path);
    }

    private synchronized void request(String path) {
        long now = System.currentTimeMillis();
        Long loadedAt = loaded.get(path);
        requests++;
        if (loadedAt != null && (expire <= 0 || now - loadedAt < expire)) {
            hits++;
        } else {
            loaded.put(path, now);
            trim();
        }
    }

    private void trim() {
        while (loaded.size() > capacity) {
            loaded.remove(loaded.keySet().iterator().next());
        }
    }

    @Override
    public synchronized long getCapacity() {
        return capacity;
    }

    @Override
    public synchronized long getSize() {
        return loaded.size();
    }

    @Override
    public synchronized long getRequestCount() {
        return requests;
    }

    @Override
    public synchronized long getLoadCount() {
        return requests - hits;
    }

    @Override
    public synchronized long getHitCount() {
        return hits;
    }

    @Override
    public synchronized long getMissCount() {
        return requests - hits;
    }

    @Override
    public synchronized double getHitRate() {
        return requests == 0 ? 0 : (double) hits / requests;
    }

    @Override
    public synchronized double getMissRate() {
        return requests == 0 ? 0 : (double) (requests - hits) / requests;
    }

    @Override
    public synchronized long getExpire() {
        return expire;
    }

    @Override
    public synchronized void setExpire(long expire) {
        this.expire = expire;
    }

    @Override
    public synchronized int getUpdateCheckPolicy() {
        return updateCheckPolicy;
    }

    @Override
    public synchronized void setUpdateCheckPolicy(int policy) {
        updateCheckPolicy = policy;
    }

    @Override
    public synchronized void changeCapacity(long capacity) {
        this.capacity = capacity;
        trim();
    }

    @Override
    public synchronized void remove(String path) {
        if (path.endsWith("*")) {
            loaded.keySet().removeIf(name -> name.startsWith(path.substring(0, path.length() - 1)));
        } else {
            loaded.remove(path);
        }
    }

    @Override
    public synchronized void clear() {
        loaded.clear();
        requests = 0;
        hits = 0;
    }

    @Override
    public synchronized String[] listCachedResourceNames() {
        return loaded.keySet().toArray(new String[0]);
    }
}
