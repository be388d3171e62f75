/*
 * Gives code in this JVM plain Java access to the cache MXBean registered on the platform MBean
 * server under a fixed object name. The server reference and the typed proxy are each created
 * lazily on first use and then reused. Every public method forwards through that proxy, so each
 * call becomes a JMX invocation on the registered bean.
 */
package com.pb.spectrum.spatial.component.remote;

import com.mapinfo.midev.repository.cache.ICacheMXBean;

import java.lang.management.ManagementFactory;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class CacheMBeanProxy
{
	ObjectName m_name;
	MBeanServer m_mserver;
	ICacheMXBean cacheMBeanProxy;
	
	public CacheMBeanProxy()
	{
		try
		{
			// This name differs from the one CacheMBean declares, so this proxy reaches only the
			// bean registered under this name, not that wrapper.
			m_name = new ObjectName("Spatial Server:type=Repository,name=Cache");
		} 
		catch (MalformedObjectNameException e)
		{
		}
	}
    
	public long getCapacity()
	{
		return getMBeanProxy().getCapacity();
	}
	
	public long getSize()
	{
		return getMBeanProxy().getSize();
	}
	
	public long getRequestCount()
	{
		return getMBeanProxy().getRequestCount();
	}
	
	public long getLoadCount()
	{
		return getMBeanProxy().getLoadCount();
	}
	
	public int getUpdateCheckPolicy()
	{
		return getMBeanProxy().getUpdateCheckPolicy();
	}
	
	public void setUpdateCheckPolicy(int policy)
	{
		getMBeanProxy().setUpdateCheckPolicy(policy);
	}
	
	public long getHitCount()
	{
		return getMBeanProxy().getHitCount();
	}
	
	public long getMissCount()
	{
		return getMBeanProxy().getMissCount();
	}
	
	public double getHitRate()
	{
		return getMBeanProxy().getHitRate();
	}
	
	public double getMissRate()
	{
		return getMBeanProxy().getMissRate();
	}
	
	public long getExpire()
	{
		return getMBeanProxy().getExpire();
	}
	
	public void setExpire(long expire)
	{
		getMBeanProxy().setExpire(expire);
	}
	
	public String[] listCachedResourceNames()
	{
		return getMBeanProxy().listCachedResourceNames();
	}
	
	public void remove ( String path)
	{
		getMBeanProxy().remove(path);
	}
	
	public void clear()
	{
		getMBeanProxy().clear();
	}
	
	public void changeCapacity(long capacity)
	{
		getMBeanProxy().changeCapacity(capacity);
	}
	
	//get registered MBeanServer
    private MBeanServer getMBeanServer() 
    {
		// The platform MBean server is looked up once, and the same reference is kept for later
		// calls.
		if (m_mserver == null)
			m_mserver = ManagementFactory
					.getPlatformMBeanServer();
		
		return m_mserver;
	}

	private ICacheMXBean getMBeanProxy()
	{
		// Creating the proxy does not contact the MBean, so if nothing is registered under the
		// name, the failure shows up on the first forwarded call and not here.
		if (cacheMBeanProxy == null)
			cacheMBeanProxy = JMX.newMBeanProxy(getMBeanServer(), m_name,
					ICacheMXBean.class);

		return cacheMBeanProxy;
	}
}
