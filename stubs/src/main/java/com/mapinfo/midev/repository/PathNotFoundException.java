// Stand-in for the engine class PathNotFoundException: the repository holds nothing at a path. Not the product's code.
package com.mapinfo.midev.repository;

public class PathNotFoundException extends RepositoryRuntimeException {
    public PathNotFoundException(String path) {
        super("Path not found: " + path);
    }
}
