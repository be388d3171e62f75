// Stand-in for the engine class JCRUtilities: path and node helpers over the Jackrabbit repository. Not the product's code.
package com.mapinfo.midev.repository;

import com.mapinfo.midev.namedresource.service.NamedResourceType;

import javax.jcr.Node;
import javax.jcr.Property;
import javax.jcr.RepositoryException;

public final class JCRUtilities {
    private JCRUtilities() {
    }

    public static Session impersonateAdmin(Session session) {
        return Repository.login();
    }

    public static boolean isCategory(Node node) {
        try {
            return node.isNodeType(NamedResourceType.FOLDER.value()) || node.getDepth() == 0;
        } catch (RepositoryException e) {
            throw new RepositoryRuntimeException(e.getMessage(), e);
        }
    }

    public static String getAbsolutePath(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    /** The parent of a path ("/" for a top-level path), or null for the root. */
    public static String getParentPath(String path) {
        String normal = Session.normalize(path);
        if ("/".equals(normal)) {
            return null;
        }
        int slash = normal.lastIndexOf('/');
        return slash <= 0 ? "/" : normal.substring(0, slash);
    }

    public static Property getProperty(String name, Node node) {
        try {
            return node.getProperty(name);
        } catch (RepositoryException e) {
            throw new RepositoryRuntimeException(e.getMessage(), e);
        }
    }

    public static void setStringPropertyOnContentNode(Node node, String name, String value) {
        try {
            node.getNode("jcr:content").setProperty(name, value);
        } catch (RepositoryException e) {
            throw new RepositoryRuntimeException(e.getMessage(), e);
        }
    }
}
