// Stand-in for the engine class AclResource: the engine's REST resource of ACLs; only its (package) version is read here. Not the product's code.
package com.mapinfo.midev.service.namedresource.rest.v1;

public class AclResource {
}
