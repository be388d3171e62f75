// Stand-in for the engine interface Resource: an object stored in the repository under a path. Not the product's code.
package com.mapinfo.midev.repository;

public interface Resource {
    String getPath();
}
