// Stand-in for the engine class NamedConfigurationManager: a service configuration stored as a named resource at a repository path. Not the product's code.
package com.mapinfo.midev.configuration;

import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;

public class NamedConfigurationManager implements IConfigurationManager<Object> {
    private final String location;

    public NamedConfigurationManager(String location) {
        this.location = location;
    }

    @Override
    public String getLocation() {
        return location;
    }

    /** The configuration XML, or null while the repository holds none at the location. */
    public byte[] read() {
        try (Session session = Repository.login()) {
            return session.pathExists(location) ? session.readDefinition(location) : null;
        }
    }
}
