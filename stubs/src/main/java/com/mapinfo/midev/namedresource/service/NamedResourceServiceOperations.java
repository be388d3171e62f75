// Stand-in for the engine class NamedResourceServiceOperations: where the repository keeps the users' home folders. Not the product's code.
package com.mapinfo.midev.namedresource.service;

public final class NamedResourceServiceOperations {
    private NamedResourceServiceOperations() {
    }

    /** The folder holding a home folder per user (ends with "/"). */
    public static String getUsersFolderDirectoryPath() {
        return "/Users/";
    }
}
