/*
 * Declares a session that adds a resource under a parent path, loads one by path with a
 * TableDepot, checks that a path exists, and logs out.
 */
package com.pb.spectrum.spatial.component.manager;

import com.mapinfo.midev.repository.Resource;
import com.mapinfo.midev.tabledepot.TableDepot;

public interface ISession {
	public void addResource(String parentPath, Resource resource);
    public Resource getResource(String path, TableDepot tableDepot);
	public boolean resourceExists(String path);
	public void logout();
}
