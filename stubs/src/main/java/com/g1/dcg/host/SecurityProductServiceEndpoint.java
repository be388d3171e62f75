// Part of the platform host stand-in: the platform's security web service (SecurityProductService: accounts, roles, role
// defaults and permission overrides) over the security stand-in; PlatformHost.publish serves it with the SOAP endpoints.
// Not the product's code.
package com.g1.dcg.host;

import com.pb.spectrum.api.security.InMemorySecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.api.security.ProductSecurityRole;
import com.pb.spectrum.api.security.ProductSecurityUser;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.AccountConfigurationException;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.AccountConfigurationException_Exception;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.Ace;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.GetRoleDefaultPermissionsResponse;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.ProductSecurityException;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.ProductSecurityException_Exception;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SecurityProductServiceImpl;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SetRoleDefaultPermissions;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.UserAccount;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.jws.WebService;

@WebService(serviceName = "SecurityProductService", portName = "SecurityProductServiceImplPort",
        targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/",
        endpointInterface = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SecurityProductServiceImpl")
public class SecurityProductServiceEndpoint implements SecurityProductServiceImpl {
    private final InMemorySecurityManager security;

    public SecurityProductServiceEndpoint(InMemorySecurityManager security) {
        this.security = security;
    }

    @Override
    public List<String> listUsernames() {
        return security.listUsers().stream().map(a -> a.getUsername()).sorted().collect(Collectors.toList());
    }

    @Override
    public void addAccount(UserAccount account) throws AccountConfigurationException_Exception {
        try {
            security.addUser(user(account));
        } catch (com.pb.spectrum.api.security.ProductSecurityException e) {
            throw accountFault(e.getMessage());
        }
    }

    @Override
    public void updateAccount(UserAccount account) throws AccountConfigurationException_Exception {
        try {
            security.updateUser(user(account));
        } catch (com.pb.spectrum.api.security.ProductSecurityException e) {
            throw accountFault(e.getMessage());
        }
    }

    @Override
    public void removeAccount(String username) throws AccountConfigurationException_Exception {
        try {
            security.removeUser(username);
        } catch (com.pb.spectrum.api.security.ProductSecurityException e) {
            throw accountFault(e.getMessage());
        }
    }

    @Override
    public UserAccount getAccount(String username) throws AccountConfigurationException_Exception {
        ProductSecurityUser user = security.getUser(username);
        if (user == null) {
            throw accountFault("Unknown user: " + username);
        }
        UserAccount account = new UserAccount();
        account.setUsername(username);
        account.setDescription(user.getDescription());
        account.setEmailAddress(user.getEmail());
        account.setEnabled(user.isEnabled());
        account.getRoles().addAll(user.getRoles());
        return account;
    }

    @Override
    public void setUserPermissions(String username, String entityType, String entityId, int permissionMask)
            throws ProductSecurityException_Exception {
        setPermissions(username, true, entityType, entityId, permissionMask);
    }

    @Override
    public int getUserPermissions(String username, String entityType, String entityId)
            throws ProductSecurityException_Exception {
        return getPermissions(username, true, entityType, entityId);
    }

    @Override
    public void setRolePermissions(String role, String entityType, String entityId, int permissionMask)
            throws ProductSecurityException_Exception {
        setPermissions(role, false, entityType, entityId, permissionMask);
    }

    @Override
    public int getRolePermissions(String role, String entityType, String entityId)
            throws ProductSecurityException_Exception {
        return getPermissions(role, false, entityType, entityId);
    }

    @Override
    public void setAllUserPermissions(String username, List<Ace> permissions) throws ProductSecurityException_Exception {
        try {
            security.setPermissions(username, true, permissions.stream().map(a -> new com.pb.spectrum.api.security.Ace(
                    a.getTypeName(), a.getId(), a.getGrantMask(), a.getDenyMask())).collect(Collectors.toList()));
        } catch (com.pb.spectrum.api.security.ProductSecurityException e) {
            throw securityFault(e.getMessage());
        }
    }

    @Override
    public GetRoleDefaultPermissionsResponse.Return getRoleDefaultPermissions(String role)
            throws ProductSecurityException_Exception {
        GetRoleDefaultPermissionsResponse.Return defaults = new GetRoleDefaultPermissionsResponse.Return();
        role(role).getDefaults().forEach((type, mask) -> {
            GetRoleDefaultPermissionsResponse.Return.Entry entry = new GetRoleDefaultPermissionsResponse.Return.Entry();
            entry.setKey(type);
            entry.setValue(mask);
            defaults.getEntry().add(entry);
        });
        return defaults;
    }

    @Override
    public void setRoleDefaultPermissions(String role, SetRoleDefaultPermissions.Permissions permissions)
            throws ProductSecurityException_Exception {
        ProductSecurityRole r = role(role);
        for (SetRoleDefaultPermissions.Permissions.Entry entry : permissions.getEntry()) {
            r.setDefaults(entry.getKey(), ProductSecurityPermission.convert(entry.getValue()));
        }
    }

    @Override
    public List<String> listRoles() {
        return new ArrayList<>(security.listRoles());
    }

    @Override
    public List<String> listEntityTypes() {
        return new ArrayList<>(security.listEntityTypes());
    }

    private static ProductSecurityUser user(UserAccount account) {
        return new ProductSecurityUser(account.getUsername(), account.getPassword(), account.getDescription(),
                account.getEmailAddress(), account.isEnabled(), new HashSet<>(account.getRoles()));
    }

    private ProductSecurityRole role(String name) throws ProductSecurityException_Exception {
        ProductSecurityRole role = security.getRole(name);
        if (role == null) {
            throw securityFault("Unknown role: " + name);
        }
        return role;
    }

    private void setPermissions(String sid, boolean principal, String type, String id, int mask)
            throws ProductSecurityException_Exception {
        try {
            security.setPermissions(sid, principal, type, id, mask);
        } catch (com.pb.spectrum.api.security.ProductSecurityException e) {
            throw securityFault(e.getMessage());
        }
    }

    private int getPermissions(String sid, boolean principal, String type, String id)
            throws ProductSecurityException_Exception {
        if (principal ? security.getUser(sid) == null : security.getRole(sid) == null) {
            throw securityFault("Unknown " + (principal ? "user: " : "role: ") + sid);
        }
        return security.getPermissions(sid, principal, type, id);
    }

    private static AccountConfigurationException_Exception accountFault(String message) {
        AccountConfigurationException fault = new AccountConfigurationException();
        fault.setMessage(message);
        return new AccountConfigurationException_Exception(message, fault);
    }

    private static ProductSecurityException_Exception securityFault(String message) {
        ProductSecurityException fault = new ProductSecurityException();
        fault.setMessage(message);
        return new ProductSecurityException_Exception(message, fault);
    }
}
