package com.pb.spectrum.spatial.component;

import com.g1.dcg.host.PlatformHost;
import com.mapinfo.midev.repository.Repository;
import com.pb.spectrum.api.security.InMemorySecurityManager;
import com.pb.spectrum.api.security.ProductSecurityUser;

import java.nio.file.Files;
import java.util.Set;

/**
 * The spatial components as the host stand-in joins them, built once for all tests, with the repository in a
 * temporary folder. Tests act as the administrator unless they log in as another user.
 */
public final class TestHost {
    private static PlatformHost host;

    private TestHost() {
    }

    public static synchronized PlatformHost host() {
        if (host == null) {
            try {
                System.setProperty(Repository.DIRECTORY_PROPERTY,
                        Files.createTempDirectory("spatial-test-repository").toString());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            host = new PlatformHost();
            Runtime.getRuntime().addShutdownHook(new Thread(host::close));
        }
        return host;
    }

    public static <T> T bean(String name, Class<T> type) {
        return host().getContext().getBean(name, type);
    }

    /** Creates the user with the roles unless it exists, and makes it the current user. */
    public static void loginAs(String user, String... roles) {
        InMemorySecurityManager security = host().getSecurityManager();
        try {
            if (security.listUsers().stream().noneMatch(account -> account.getUsername().equals(user))) {
                for (String role : roles) {
                    if (!security.listRoles().contains(role)) {
                        security.addRole(new com.pb.spectrum.api.security.ProductSecurityRole(role), false);
                    }
                }
                security.addUser(new ProductSecurityUser(user, user, null, null, true, Set.of(roles)));
            }
            security.login(user, user);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void loginAsAdmin() {
        loginAs(PlatformHost.ADMIN);
    }
}
