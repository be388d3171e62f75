/*
 * Remote contract for ACL maps keyed by resource id, read whole, by a list of resources, or by
 * user and role names; the annotation binds it to the bean "Spatial.AclProvider" with synchronous
 * point-to-point calls.
 */
package com.pb.spectrum.spatial.component.acl;

import com.mapinfo.midev.service.namedresource.acl.Acl;
import com.pb.spectrum.api.remoting.MessageType;
import com.pb.spectrum.api.remoting.NodeFilter;
import com.pb.spectrum.api.remoting.RemoteManager;

import java.util.List;
import java.util.Map;

@RemoteManager(
		beanName = "Spatial.AclProvider",
		nodeType = NodeFilter.Configuration,
		destinationType = MessageType.PointToPoint,
		async = false,
		timeout = 300000L
)
public interface IAclProvider {

	Map<String, Acl> getAcls();

	Map<String, Acl> getAcls(List<String> resources);

	Map<String, Acl> getAcls(List<String> users, List<String> roles);
}
