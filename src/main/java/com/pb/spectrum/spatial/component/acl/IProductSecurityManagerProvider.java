/*
 * Remote contract bound to the bean "Spatial.ProductSecurityManagerProvider" that filters a list
 * of ids by type and permission and returns an ArrayList, and that deletes controlled entities by
 * type and prefix.
 */
package com.pb.spectrum.spatial.component.acl;

import com.pb.spectrum.api.remoting.MessageType;
import com.pb.spectrum.api.remoting.NodeFilter;
import com.pb.spectrum.api.remoting.RemoteManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;

import java.util.ArrayList;

@RemoteManager(
		beanName = "Spatial.ProductSecurityManagerProvider",
		nodeType = NodeFilter.Configuration,
		destinationType = MessageType.PointToPoint,
		async = false,
		timeout = 300000L
)
public interface IProductSecurityManagerProvider {

	ArrayList<String> filterCollection(ArrayList<String> ids, String type, ProductSecurityPermission permission);

	void deleteControlledEntities(String type, String prefix);
}
