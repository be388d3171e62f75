// Stand-in for the engine class MoveNamedResourceRequest: moves (renames) a named resource or folder to a full target path, replacing what is there when forced. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;

public class MoveNamedResourceRequest implements Serializable {
    private String originalPath;
    private String targetPath;
    private boolean force;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
