// Stand-in for the engine class Repository: a Jackrabbit repository in the folder named by the system property
// "spatial.repository.dir" (default: a new temporary folder), with a node type for each kind of named resource. Not the product's code.
package com.mapinfo.midev.repository;

import com.mapinfo.midev.namedresource.service.NamedResourceType;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;

import javax.jcr.SimpleCredentials;

import org.apache.jackrabbit.commons.cnd.CndImporter;
import org.apache.jackrabbit.core.RepositoryImpl;
import org.apache.jackrabbit.core.config.RepositoryConfig;

public final class Repository {
    public static final String DIRECTORY_PROPERTY = "spatial.repository.dir";
    static final String NAMESPACE = "http://www.mapinfo.com/midev/repository";

    private static RepositoryImpl repository;

    private Repository() {
    }

    public static Session login() {
        try {
            return new Session(jcr().login(new SimpleCredentials("admin", "admin".toCharArray())));
        } catch (javax.jcr.RepositoryException e) {
            throw new RepositoryRuntimeException("Cannot log in to the repository", e);
        }
    }

    public static void logout(Session session) {
        if (session != null) {
            session.close();
        }
    }

    public static synchronized void shutdown() {
        if (repository != null) {
            repository.shutdown();
            repository = null;
        }
    }

    static synchronized RepositoryImpl jcr() {
        if (repository == null) {
            try {
                String dir = System.getProperty(DIRECTORY_PROPERTY);
                File home = dir != null ? new File(dir) : Files.createTempDirectory("spatial-repository").toFile();
                try (InputStream xml = Repository.class.getResourceAsStream("repository.xml")) {
                    repository = RepositoryImpl.create(RepositoryConfig.create(xml, home.getAbsolutePath()));
                }
                javax.jcr.Session session = repository.login(new SimpleCredentials("admin", "admin".toCharArray()));
                try {
                    StringBuilder cnd = new StringBuilder("<mi='" + NAMESPACE + "'>\n[mi:Folder] > nt:folder\n"
                            + "[mi:NamedResource] > nt:file\n");
                    for (NamedResourceType type : NamedResourceType.values()) {
                        if (type != NamedResourceType.FOLDER && type != NamedResourceType.NAMED_RESOURCE_ALL) {
                            cnd.append('[').append(type.value()).append("] > mi:NamedResource\n");
                        }
                    }
                    CndImporter.registerNodeTypes(new StringReader(cnd.toString()), session, true);
                } finally {
                    session.logout();
                }
            } catch (Exception e) {
                repository = null;
                throw new RepositoryRuntimeException("Cannot start the repository", e);
            }
        }
        return repository;
    }
}
