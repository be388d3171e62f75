/*
 * Publishes a shape file handle pool over JMX through Spring annotations: an enabled attribute, a
 * clear operation, and metrics read from the wrapped component's pool statistics. Each metric
 * getter calls getShapeFileHandlePoolStatistics again on its own, so a JMX client reading several
 * metrics gets values fetched at different moments, not one snapshot. Active and idle counts
 * describe the pool now, while the borrowed, returned, created and destroyed counts total events
 * over the pool's lifetime.
 */
package com.pb.spectrum.spatial.component.remote;

import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedMetric;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "Spatial:type=Remote Component,name=ShapeFileHandlePool",
        description = "The Managed Bean of Remote Component for Shape file handle pool")
public class ShapeFileHandlePoolMBean {

    /**
     * Set once by the constructor; every attribute, metric and operation goes through it.
     */
    IShapeFileHandlePoolMBean m_component;

    public ShapeFileHandlePoolMBean(IShapeFileHandlePoolMBean component) {
        m_component = component;
    }

    /**
     * Spring derives the attribute name CacheEnabled from this getter.
     */
    @ManagedAttribute(description = "Determine whether or not this cache is enabled.")
    public boolean getCacheEnabled() {
        return m_component.isShapeFileHandlePoolEnabled();
    }

    @ManagedOperation(description = "Remove all files from the pool and close the file handles even if they are in use. " +
            "Note that this may cause errors in operations using those files.")
    public void clear() {
        // Delegates straight to the component; nothing here waits for borrowed handles to be
        // returned before the pool is cleared.
        m_component.clearShapeFilePointerPool();
    }

    @ManagedMetric(displayName = "Active Count",
            description = "The total number of instances current borrowed from this pool but not yet returned.")
    public int getNumActive() {
        // A current gauge: handles borrowed now and not yet given back.
        return m_component.getShapeFileHandlePoolStatistics().getNumActive();
    }

    @ManagedMetric(displayName = "Idle Count",
            description = "The total number of instances current borrowed from this pool but not yet returned.")
    public int getNumIdle() {
        // Read through its own statistics call, separate from the active count, so the two gauges
        // need not describe the same instant.
        return m_component.getShapeFileHandlePoolStatistics().getNumIdle();
    }

    @ManagedMetric(displayName = "Borrowed Count",
            description = "The total number of objects successfully borrowed from this pool over the lifetime of the pool.")
    public long getBorrowedCount() {
        // Lifetime totals: for example, 120 borrowed and 115 returned means 5 borrows have not
        // been returned.
        return m_component.getShapeFileHandlePoolStatistics().getBorrowedCount();
    }

    @ManagedMetric(displayName = "Returned Count",
            description = "The total number of objects returned to this pool over the lifetime of the pool.")
    public long getReturnedCount() {
        return m_component.getShapeFileHandlePoolStatistics().getReturnedCount();
    }

    @ManagedMetric(displayName = "Created Count",
            description = "The total number of objects created for this pool over the lifetime of the pool.")
    public long getCreatedCount() {
        return m_component.getShapeFileHandlePoolStatistics().getCreatedCount();
    }

    @ManagedMetric(displayName = "Destroyed Count",
            description = "The total number of objects destroyed by this pool over the lifetime of the pool.")
    public long getDestroyedCount() {
        return m_component.getShapeFileHandlePoolStatistics().getDestroyedCount();
    }

    @ManagedMetric(displayName = "Destroyed By Evictor Count", description = "The total number of objects destroyed " +
            "by the evictor associated with this pool over the lifetime of the pool.")
    public long getDestroyedByEvictorCount() {
        // Evictor and borrow-validation destructions are reported as their own metrics next to the
        // overall destroyed count.
        return m_component.getShapeFileHandlePoolStatistics().getDestroyedByEvictorCount();
    }

    @ManagedMetric(displayName = "Destroyed By Borrow Validation Count", description = "The total number of objects " +
            "destroyed by this pool as a result of failing validation over the lifetime of the pool.")
    public long getDestroyedByBorrowValidationCount() {
        return m_component.getShapeFileHandlePoolStatistics().getDestroyedByBorrowValidationCount();
    }

    @ManagedMetric(displayName = "Mean Active Time",
            description = "The mean time an object has been checked out from the pool among recently returned objects.")
    public long getMeanActiveTimeMillis() {
        // The three mean times are in milliseconds and cover only recently returned or borrowed
        // objects, so they follow recent load rather than the whole lifetime.
        return m_component.getShapeFileHandlePoolStatistics().getMeanActiveTimeMillis();
    }

    @ManagedMetric(displayName = "Mean Idle Time",
            description = "The mean time an object has been idle in the pool among recently borrowed objects.")
    public long getMeanIdleTimeMillis() {
        return m_component.getShapeFileHandlePoolStatistics().getMeanIdleTimeMillis();
    }

    @ManagedMetric(displayName = "Mean Borrow Wait Time",
            description = "The mean time in milliseconds that a recently served thread has had to wait to borrow an object from the pool.")
    public long getMeanBorrowWaitTimeMillis() {
        return m_component.getShapeFileHandlePoolStatistics().getMeanBorrowWaitTimeMillis();
    }

    @ManagedMetric(displayName = "Max Borrow Wait Time",
            description = "The maximum time a thread has waited to borrow objects from the pool.")
    public long getMaxBorrowWaitTimeMillis() {
        // Unlike the mean above, a single long wait raises this value and keeps it there.
        return m_component.getShapeFileHandlePoolStatistics().getMaxBorrowWaitTimeMillis();
    }
}
