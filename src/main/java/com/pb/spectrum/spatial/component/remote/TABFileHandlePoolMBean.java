/*
 * Exposes the TAB file handle pool as a JMX bean, with an attribute for the enabled flag, an
 * operation that clears the pool, and metrics for counts and timings. Every getter delegates to
 * the wrapped component, and each metric requests the statistics separately instead of sharing one
 * result, so metrics read in turn are not taken together.
 */
package com.pb.spectrum.spatial.component.remote;

import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedMetric;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "Spatial:type=Remote Component,name=TABFileHandlePool",
        description = "The Managed Bean of Remote Component for TAB file handle pool")
public class TABFileHandlePoolMBean {
    /**
     * Supplies the pool state and actions; TABFileHandlePoolMBeanProxy is one implementation,
     * backed by the native file channel pool.
     */
    ITABFileHandlePoolMBean m_component;

    public TABFileHandlePoolMBean(ITABFileHandlePoolMBean component) {
        m_component = component;
    }

    @ManagedAttribute(description = "Determine whether or not this cache is enabled.")
	public boolean getCacheEnabled() {
		return m_component.isTABFileHandlePoolEnabled();
	}

	@ManagedOperation(description = "Remove all files from the pool and close the file handles even if they are in use. Note that this may cause errors in operations using those files.")
    public void clear() {
        m_component.clearNativeFilePointerPool();
    }

    @ManagedMetric(displayName = "Active Count", description = "The total number of instances current borrowed from this pool but not yet returned.")
    public int getNumActive() {
        return m_component.getTABFileHandlePoolStatistics().getNumActive();
    }

    @ManagedMetric(displayName = "Idle Count", description = "The total number of instances current borrowed from this pool but not yet returned.")
    public int getNumIdle() {
        return m_component.getTABFileHandlePoolStatistics().getNumIdle();
    }

    @ManagedMetric(displayName = "Borrowed Count", description = "The total number of objects successfully borrowed from this pool over the lifetime of the pool.")
    public long getBorrowedCount() {
        return m_component.getTABFileHandlePoolStatistics().getBorrowedCount();
    }

    @ManagedMetric(displayName = "Returned Count", description = "The total number of objects returned to this pool over the lifetime of the pool.")
    public long getReturnedCount() {
        return m_component.getTABFileHandlePoolStatistics().getReturnedCount();
    }

    @ManagedMetric(displayName = "Created Count", description = "The total number of objects created for this pool over the lifetime of the pool.")
    public long getCreatedCount() {
        return m_component.getTABFileHandlePoolStatistics().getCreatedCount();
    }

    @ManagedMetric(displayName = "Destroyed Count", description = "The total number of objects destroyed by this pool over the lifetime of the pool.")
    public long getDestroyedCount() {
        return m_component.getTABFileHandlePoolStatistics().getDestroyedCount();
    }

    @ManagedMetric(displayName = "Destroyed By Evictor Count", description = "The total number of objects destroyed by the evictor associated with this pool over the lifetime of the pool.")
    public long getDestroyedByEvictorCount()    {
        return m_component.getTABFileHandlePoolStatistics().getDestroyedByEvictorCount();
    }

    @ManagedMetric(displayName = "Destroyed By Borrow Validation Count", description = "The total number of objects destroyed by this pool as a result of failing validation over the lifetime of the pool.")
    public long getDestroyedByBorrowValidationCount() {
        return m_component.getTABFileHandlePoolStatistics().getDestroyedByBorrowValidationCount();
    }

    @ManagedMetric(displayName = "Mean Active Time", description = "The mean time an object has been checked out from the pool among recently returned objects.")
    public long getMeanActiveTimeMillis() {
        return m_component.getTABFileHandlePoolStatistics().getMeanActiveTimeMillis();
    }

    @ManagedMetric(displayName = "Mean Idle Time", description = "The mean time an object has been idle in the pool among recently borrowed objects.")
    public long getMeanIdleTimeMillis() {
        return m_component.getTABFileHandlePoolStatistics().getMeanIdleTimeMillis();
    }

    @ManagedMetric(displayName = "Mean Borrow Wait Time", description = "The mean time in milliseconds that a recently served thread has had to wait to borrow an object from the pool.")
    public long getMeanBorrowWaitTimeMillis() {
        return m_component.getTABFileHandlePoolStatistics().getMeanBorrowWaitTimeMillis();
    }

    @ManagedMetric(displayName = "Max Borrow Wait Time", description = "The maximum time a thread has waited to borrow objects from the pool.")
    public long getMaxBorrowWaitTimeMillis() {
        return m_component.getTABFileHandlePoolStatistics().getMaxBorrowWaitTimeMillis();
    }
}
