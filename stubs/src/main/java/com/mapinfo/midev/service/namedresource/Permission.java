// Stand-in for the engine enum Permission: the permissions a description reports on a named resource. Not the product's code.
package com.mapinfo.midev.service.namedresource;

public enum Permission {
    ALL, ADD, REMOVE, READ, MODIFY
}
