package com.pb.spectrum.spatial.component.remote;

import com.mapinfo.midev.io.channels.FileChannelPoolStatistics;

/**
 * Management view of the pool of ShapeFile handles. IManagedRemoteOperations includes it in the
 * remote interface.
 */
public interface IShapeFileHandlePoolMBean
{
	/**
	 * Returns the state of the ShapeFile Pointer Pool
	 * @return true if pointer pooling is enabled
	 */
	public boolean isShapeFileHandlePoolEnabled();
	
	/**
	 * Clear all the ShapeFile file pointers from the pool.
	 */
	public void clearShapeFilePointerPool();

	/**
	 * Gets the statistics of the ShapeFile Pointer Pool.
	 * @return The statistics of the pool under summary and individual file detail
	 */
	public FileChannelPoolStatistics getShapeFileHandlePoolStatistics();
}
