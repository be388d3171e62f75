// Stand-in for the engine interface ICacheMXBean: the JMX view of the repository's resource cache (sizes, counters, settings). Not the product's code.
package com.mapinfo.midev.repository.cache;

public interface ICacheMXBean {
    long getCapacity();

    long getSize();

    long getRequestCount();

    long getLoadCount();

    long getHitCount();

    long getMissCount();

    double getHitRate();

    double getMissRate();

    long getExpire();

    void setExpire(long expire);

    int getUpdateCheckPolicy();

    void setUpdateCheckPolicy(int policy);

    void changeCapacity(long capacity);

    void remove(String path);

    void clear();

    String[] listCachedResourceNames();
}
