// Stand-in for the shared-library interface IControlledEntityManager: keeps the platform's controlled entities in step with
// the named resources. Not the product's code.
package com.pb.spectrum.spatial.common.acl;

public interface IControlledEntityManager {
    void registerNamedResource(String resource, String namedResourceType);

    void unregisterNamedResource(String name);

    void moveNamedResource(String name, String newName);
}
