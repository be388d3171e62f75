/*
 * Publishes cache statistics and cache controls as a JMX managed bean through Spring's
 * annotation-driven export, under the object name given in @ManagedResource. Every attribute
 * getter, setter and operation forwards straight to the wrapped cache MXBean. Values read here are
 * therefore whatever that component reports at the moment of the call, with no caching or
 * conversion in between.
 */
package com.pb.spectrum.spatial.component.remote;

import com.mapinfo.midev.repository.cache.ICacheMXBean;

import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "Spatial:type=Remote Component,name=Cache", description = "The Managed Bean of Remote Component for cache")
public class CacheMBean
{
	/**
	 * Set once in the constructor; every member dereferences it, so a null argument makes each
	 * call throw NullPointerException.
	 */
	ICacheMXBean m_component;

	public CacheMBean(ICacheMXBean cacheComponent)
	{
		m_component = cacheComponent;
	}
	
	//------------ JMX Attributes ------------//
	@ManagedAttribute(description = "The capacity of the cache.")
	public long getCapacity()
	{
		return m_component.getCapacity();
	}
	
	@ManagedAttribute(description = "The approximate number of resources in this cache.")
	public long getSize()
	{
		return m_component.getSize();
	}
	
	@ManagedAttribute(description = "The number of times Cache is requested to return either a cached or uncached value.")
	public long getRequestCount()
	{
		return m_component.getRequestCount();
	}
	
	@ManagedAttribute(description = "The total number of times that Cache to load resources.")
	public long getLoadCount()
	{
		return m_component.getLoadCount();
	}
	
	@ManagedAttribute(description = "The resource update check policy: 0-Never, 1-Always, 2-Check with expire.")
	public int getUpdateCheckPolicy()
	{
		return m_component.getUpdateCheckPolicy();
	}
	
	/**
	 * Together with the getter above, this makes the policy a writable JMX attribute. The int is
	 * forwarded with no range check here, so values outside 0 to 2 reach the component as given.
	 */
	@ManagedAttribute(description = "Set resource update check policy: 0-Never, 1-Always, 2-Check with expire.")
	public void setUpdateCheckPolicy(int policy)
	{
		m_component.setUpdateCheckPolicy(policy);
	}
	
	@ManagedAttribute(description = "The number of times the requested resource is in Cache.")
	public long getHitCount()
	{
		return m_component.getHitCount();
	}
	
	@ManagedAttribute(description = "The number of times the requested resource is not in Cache.")
	public long getMissCount()
	{
		return  m_component.getMissCount();
	}
			
	/**
	 * The hit and miss rates come from the component; they are not computed here from the hit,
	 * miss and request counts.
	 */
	@ManagedAttribute(description = "The ratio of cache requests which were hits.")
	public double getHitRate()
	{
		return m_component.getHitRate();
	}
	
	@ManagedAttribute(description = "The ratio of cache requests which were misses")
	public double getMissRate()
	{
		return m_component.getMissRate();
	}
	
	@ManagedAttribute(description = "The expire of checked status")
	public long getExpire()
	{
		return m_component.getExpire();
	}

	@ManagedAttribute(description = "Set the expire of checked status")
	public void setExpire(long expire)
	{
		m_component.setExpire(expire);
	}
	
    //------------ JMX Operations ------------//
	@ManagedOperation(description = "List the path of all cached resources.")
    public String[] listCachedResourceNames()
    {
    	return  m_component.listCachedResourceNames();
    }
	
	/**
	 * The path is passed unchanged, trailing wildcard included; the component does the matching.
	 */
	@ManagedOperation(description = "Remove specified resources from Cache (Wildcard '*' can be used at the end of a path)")
	public void remove ( String path )
	{
		m_component.remove(path);
	}
	
	@ManagedOperation(description = "Clear all cached resources from Cache and reset all counts")
	public void clear()
	{
		m_component.clear();
	}
	
	/**
	 * Capacity changes go through this operation rather than a setter, so capacity stays a
	 * read-only attribute in JMX.
	 */
	@ManagedOperation(description = "Recreate cache with different capacity.")
	public void changeCapacity(long capacity)
	{
		m_component.changeCapacity(capacity);
	}
}
