/*
 * Remote contract to save and read the LIMMetadata record, bound to the bean
 * "Spatial.GlobalMetadataProvider" with the same synchronous point-to-point settings as the other
 * providers.
 */
package com.pb.spectrum.spatial.component.acl;

import com.pb.spectrum.api.remoting.MessageType;
import com.pb.spectrum.api.remoting.NodeFilter;
import com.pb.spectrum.api.remoting.RemoteManager;

@RemoteManager(
		beanName = "Spatial.GlobalMetadataProvider",
		nodeType = NodeFilter.Configuration,
		destinationType = MessageType.PointToPoint,
		async = false,
		timeout = 300000L
)
public interface IGlobalMetadataProvider {

	void saveMetadata(LIMMetadata metadata);

	LIMMetadata getMetadata();
}
