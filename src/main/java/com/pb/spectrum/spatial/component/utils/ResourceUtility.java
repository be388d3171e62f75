package com.pb.spectrum.spatial.component.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility methods for resource-based functionality.
 *
 */
public final class ResourceUtility {


    private ResourceUtility() {
    }

    /**
     * Convert the given resources to their unique parent folders. Relative
     * folder relationships are also considered (shallowest parent is returned).
     *
     * @param resources a collection of resources given as absolute paths.
     * @return a list of resources representing the unique parent folder (or closest
     *         root folder) of each of the given resources.
     */
    public static List<String> toFolders(Collection<String> resources) {
        // Keeps only the shallowest folders, dropping any folder that has another kept folder as
        // its prefix. For example, "/a/b/x" then "/a/y" first keeps "/a/b/", then "/a/" replaces
        // it, giving ["/a/"]. The reverse order gives the same result.
        List<String> folders = new ArrayList<String>(resources.size());
        for (String resource : resources) {
            resource = toFolder(resource);

            // short-circuit if we hit the root folder
            if ("/".equals(resource)) {
                // The root covers everything, so all other folders are discarded and ["/"] is
                // returned at once.
                folders.clear();
                folders.add("/");
                return folders;
            }

            if (folders.contains(resource)) {
                continue;
            }

            boolean addResource = true;
            List<String> foldersToRemove = new ArrayList<String>();
            for (String folder : folders) {
                // Every folder ends with "/", so a prefix match means a real ancestor: "/ab/" does
                // not start with "/a/".
                if (folder.startsWith(resource)) {
                    foldersToRemove.add(folder);
                }
                else if (resource.startsWith(folder)) {
                    addResource = false;
                    break;
                }
            }

            if (addResource) {
                folders.add(resource);
                folders.removeAll(foldersToRemove);
            }
        }
        return folders;
    }

    /**
     * Convert the given resource paths to their root (top-level) folder.
     * This will return a unique list of root folders, with each element being a
     * representative root folder for each input resource.
     *
     * @param resources a collection of resources given as absolute paths.
     * @return a list of resources representing the root folder (or root)
     *         of each of the given resources.
     */
    public static List<String> getTopFolders(List<String> resources) {
        List<String> folders = new ArrayList<String>(resources.size());
        for (String resource : resources) {
            resource = toFolder(resource);

            // short-circuit if we hit the root folder
            if ("/".equals(resource)) {
                folders.clear();
                folders.add("/");
                return folders;
            }

            // toFolder always returns a leading "/", so index 1 is the first path segment. For
            // example, "/a/b/c" gives "/a/b/", then "a", then "/a/".
            String topFolder = resource.split("/")[1];
            topFolder = StringUtils.prependIfMissing(topFolder, "/");
            topFolder = StringUtils.appendIfMissing(topFolder, "/");
            if (!folders.contains(topFolder)) {
                folders.add(topFolder);
            }
        }
        return folders;
    }

    /**
     * Given a resource path, find the folder that represents that resource.
     *
     * @param resourcePath an absolute resource path (no relative paths allowed).
	 *
     * @return the parent folder of the given resourcePath.
     */
    public static String toFolder(String resourcePath) {
        // Examples: "/a/b/data" gives "/a/b/", and "/a/b/" gives "/a/b/". "data" is first prefixed
        // to "/data" and gives "/".
        if ("/".equals(resourcePath)) {
            // resourcePath is already a folder (it's the root)
            return resourcePath;
        }

        // We consider anything without a trailing forward slash to be a dataset.
        // Blindly append a forward slash if necessary in order to find the proper
        // base folder using String.substringBeforeLast.
        resourcePath = StringUtils.prependIfMissing(resourcePath, "/");
        return StringUtils.substringBeforeLast(resourcePath, "/") + "/";
    }
}
