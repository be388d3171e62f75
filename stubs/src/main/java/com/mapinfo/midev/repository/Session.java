// Stand-in for the engine class Session: a session on the Jackrabbit repository where each named resource is a file node of
// its kind's node type, holding its definition XML; folders are folder nodes. Named tables and connections are read
// back as engine objects. Not the product's code.
package com.mapinfo.midev.repository;

import com.mapinfo.midev.connection.resource.NamedConnection;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.repository.cache.ResourceCache;
import com.mapinfo.midev.table.Table;
import com.mapinfo.midev.table.resource.NamedTable;
import com.mapinfo.midev.tabledepot.TableDepot;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.jcr.Binary;
import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.RepositoryException;

public class Session implements AutoCloseable {
    private final javax.jcr.Session session;

    Session(javax.jcr.Session session) {
        this.session = session;
    }

    /** An absolute path without a trailing "/", "/" for the root. */
    public static String normalize(String path) {
        String absolute = JCRUtilities.getAbsolutePath(path);
        while (absolute.length() > 1 && absolute.endsWith("/")) {
            absolute = absolute.substring(0, absolute.length() - 1);
        }
        return absolute;
    }

    public javax.jcr.Session getJCRSession() {
        return session;
    }

    public boolean pathExists(String path) {
        try {
            return session.nodeExists(normalize(path));
        } catch (RepositoryException e) {
            throw failure(e);
        }
    }

    public Node getNode(String path) {
        try {
            String normal = normalize(path);
            if (!session.nodeExists(normal)) {
                throw new PathNotFoundException(path);
            }
            return session.getNode(normal);
        } catch (RepositoryException e) {
            throw failure(e);
        }
    }

    /** The paths of the nodes below the parent whose node type is, or derives from, the given one. */
    public List<String> listResource(String parentPath, String type, boolean recursive) {
        List<String> paths = new ArrayList<>();
        try {
            collect(getNode(parentPath), type, recursive, paths);
        } catch (RepositoryException e) {
            throw failure(e);
        }
        return paths;
    }

    private static void collect(Node parent, String type, boolean recursive, List<String> paths)
            throws RepositoryException {
        for (NodeIterator it = parent.getNodes(); it.hasNext(); ) {
            Node child = it.nextNode();
            if (child.isNodeType(type)) {
                paths.add(child.getPath());
            }
            if (recursive && child.isNodeType(NamedResourceType.FOLDER.value())) {
                collect(child, type, true, paths);
            }
        }
    }

    public NamedResourceType getType(String path) {
        if ("/".equals(normalize(path))) {
            return NamedResourceType.FOLDER;
        }
        try {
            return NamedResourceType.fromValue(getNode(path).getPrimaryNodeType().getName());
        } catch (RepositoryException e) {
            throw failure(e);
        }
    }

    public byte[] readDefinition(String path) {
        try (InputStream in = getNode(path).getNode("jcr:content").getProperty("jcr:data").getBinary().getStream()) {
            ResourceCache.read(normalize(path));
            return in.readAllBytes();
        } catch (RepositoryException | IOException e) {
            throw new RepositoryRuntimeException("Cannot read " + path, e);
        }
    }

    /**
     * The engine object of a named resource: an ITable (a table.Table) for a named table, also added to the depot under its
     * path when one is given; a NamedConnection for a named connection; else its definition.
     */
    public Resource getResource(String path, TableDepot tableDepot) {
        String normal = normalize(path);
        NamedResourceType type = getType(normal);
        if (type == NamedResourceType.NAMED_TABLE) {
            Table table = NamedTable.read(this, normal, readDefinition(normal));
            if (tableDepot != null) {
                tableDepot.add(normal, table);
            }
            return table;
        } else if (type == NamedResourceType.NAMED_CONNECTION) {
            return NamedConnection.read(normal, readDefinition(normal));
        }
        return new DefinitionResource(normal, type, readDefinition(normal));
    }

    public void addResource(String parentPath, Resource resource) {
        DefinitionResource definition = (DefinitionResource) resource;
        String name = normalize(definition.getPath()).substring(normalize(definition.getPath()).lastIndexOf('/') + 1);
        putDefinition(normalize(parentPath) + "/" + name, definition.getType(), definition.getDefinition());
    }

    /** Creates the folder and any missing parent folders. */
    public Node createFolder(String path) {
        try {
            Node node = session.getRootNode();
            for (String name : normalize(path).substring(1).split("/")) {
                if (name.isEmpty()) {
                    continue;
                }
                node = node.hasNode(name) ? node.getNode(name) : node.addNode(name, NamedResourceType.FOLDER.value());
            }
            return node;
        } catch (RepositoryException e) {
            throw failure(e);
        }
    }

    /** Stores a named resource (a new one or a new definition of an existing one), creating its parent folders. */
    public void putDefinition(String path, NamedResourceType type, byte[] definition) {
        String normal = normalize(path);
        try {
            Node parent = createFolder(JCRUtilities.getParentPath(normal));
            String name = normal.substring(normal.lastIndexOf('/') + 1);
            Node content;
            if (parent.hasNode(name)) {
                content = parent.getNode(name).getNode("jcr:content");
            } else {
                content = parent.addNode(name, type.value()).addNode("jcr:content", "nt:resource");
                content.setProperty("jcr:mimeType", "application/xml");
            }
            Binary binary = session.getValueFactory().createBinary(new ByteArrayInputStream(definition));
            content.setProperty("jcr:data", binary);
            content.setProperty("jcr:lastModified", Calendar.getInstance());
            session.save();
        } catch (RepositoryException e) {
            throw failure(e);
        }
    }

    public void remove(String path) {
        try {
            getNode(path).remove();
            session.save();
        } catch (RepositoryException e) {
            throw failure(e);
        }
    }

    public void move(String source, String target) {
        try {
            createFolder(JCRUtilities.getParentPath(normalize(target)));
            session.move(normalize(source), normalize(target));
            session.save();
        } catch (RepositoryException e) {
            throw failure(e);
        }
    }

    public void save() {
        try {
            session.save();
        } catch (RepositoryException e) {
            throw failure(e);
        }
    }

    @Override
    public void close() {
        if (session.isLive()) {
            session.logout();
        }
    }

    static RepositoryRuntimeException failure(RepositoryException e) {
        return new RepositoryRuntimeException(e.getMessage(), e);
    }
}
