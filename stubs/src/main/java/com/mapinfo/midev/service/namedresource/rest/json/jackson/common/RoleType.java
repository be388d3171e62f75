// Stand-in for the engine enum RoleType: the role classes of the named-resource service's users. Not the product's code.
package com.mapinfo.midev.service.namedresource.rest.json.jackson.common;

public enum RoleType {
    ADMIN, SUB_ADMIN, ADMIN_OR_SUB_ADMIN, USER
}
