/*
 * Declares no members of its own and only merges eight management interfaces, so any
 * implementation must provide every method of all of them.
 */
package com.pb.spectrum.spatial.component.remote;

import com.mapinfo.midev.raster.mrr.jmx.IMRRCacheProxy;
import com.mapinfo.midev.repository.cache.ICacheMXBean;
import com.pb.spectrum.spatial.common.admin.ILogging;
import com.pb.spectrum.spatial.common.admin.IMonitoredProcess;
import com.pb.spectrum.spatial.common.repository.IRepositoryInitializer;

public interface IManagedRemoteOperations  extends IMonitoredProcess, ITABFileHandlePoolMBean, IShapeFileHandlePoolMBean, IMRRCacheProxy, ICacheMXBean, ILogging, IRepositoryInitializer, IRepositoryMBean
{

}
