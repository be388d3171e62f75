/*
 * Declares the operations of the security product web service as a JAX-WS service endpoint
 * interface, which SecurityProductService turns into proxies. The account operations
 * (listUsernames, addAccount, updateAccount, getAccount, removeAccount) declare
 * AccountConfigurationException_Exception. The permission operations declare
 * ProductSecurityException_Exception; of these, listRoles is the only operation with no checked
 * exception. User and role permissions are addressed by an entityType and entityId pair and
 * carried as an int mask. Role defaults and whole-user permission sets travel as JAXB-bound
 * structures instead. For setRolePermissions and setUserPermissions, pass arguments in the
 * declared Java order (name, entityType, entityId, permissionMask), which differs from the order
 * in their javadoc.
 */
package com.pb.spectrum.platform.server.config.core.ws.productapi.impl;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "SecurityProductServiceImpl", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/")
@XmlSeeAlso({
    // Listing ObjectFactory adds the classes it creates to the JAXB context built for this
    // interface. The wrapper and parameter types can then be marshalled even though they are
    // referenced only by class name in the annotations.
    ObjectFactory.class
})
public interface SecurityProductServiceImpl {


    /**
     * 
     * @return
     *     returns java.util.List<java.lang.String>
     * @throws AccountConfigurationException_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "listUsernames", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.ListUsernames")
    @ResponseWrapper(localName = "listUsernamesResponse", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.ListUsernamesResponse")
    public List<String> listUsernames()
        throws AccountConfigurationException_Exception
    ;

    /**
     * 
     * @param role
     * @param entityId
     * @param permissionMask
     * @param entityType
     * @throws ProductSecurityException_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "setRolePermissions", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SetRolePermissions")
    @ResponseWrapper(localName = "setRolePermissionsResponse", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SetRolePermissionsResponse")
    public void setRolePermissions(
        @WebParam(name = "role", targetNamespace = "")
        String role,
        @WebParam(name = "entityType", targetNamespace = "")
        String entityType,
        @WebParam(name = "entityId", targetNamespace = "")
        String entityId,
        @WebParam(name = "permissionMask", targetNamespace = "")
        int permissionMask)
        throws ProductSecurityException_Exception
    ;

    /**
     * 
     * @param role
     * @return
     *     returns com.pb.spectrum.platform.server.config.core.ws.productapi.impl.GetRoleDefaultPermissionsResponse.Return
     * @throws ProductSecurityException_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getRoleDefaultPermissions", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.GetRoleDefaultPermissions")
    @ResponseWrapper(localName = "getRoleDefaultPermissionsResponse", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.GetRoleDefaultPermissionsResponse")
    public GetRoleDefaultPermissionsResponse.Return getRoleDefaultPermissions(
        @WebParam(name = "role", targetNamespace = "")
        String role)
        throws ProductSecurityException_Exception
    ;

    /**
     * 
     * @param username
     * @param permissions
     * @throws ProductSecurityException_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "setAllUserPermissions", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SetAllUserPermissions")
    @ResponseWrapper(localName = "setAllUserPermissionsResponse", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SetAllUserPermissionsResponse")
    public void setAllUserPermissions(
        @WebParam(name = "username", targetNamespace = "")
        String username,
        @WebParam(name = "permissions", targetNamespace = "")
        List<Ace> permissions)
        throws ProductSecurityException_Exception
    ;

    /**
     * 
     * @param account
     * @throws AccountConfigurationException_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "addAccount", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.AddAccount")
    @ResponseWrapper(localName = "addAccountResponse", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.AddAccountResponse")
    public void addAccount(
        @WebParam(name = "account", targetNamespace = "")
        UserAccount account)
        throws AccountConfigurationException_Exception
    ;

    /**
     * 
     * @param username
     * @throws AccountConfigurationException_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "removeAccount", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.RemoveAccount")
    @ResponseWrapper(localName = "removeAccountResponse", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.RemoveAccountResponse")
    public void removeAccount(
        @WebParam(name = "username", targetNamespace = "")
        String username)
        throws AccountConfigurationException_Exception
    ;

    /**
     * 
     * @param username
     * @param entityId
     * @param permissionMask
     * @param entityType
     * @throws ProductSecurityException_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "setUserPermissions", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SetUserPermissions")
    @ResponseWrapper(localName = "setUserPermissionsResponse", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SetUserPermissionsResponse")
    public void setUserPermissions(
        @WebParam(name = "username", targetNamespace = "")
        String username,
        @WebParam(name = "entityType", targetNamespace = "")
        String entityType,
        @WebParam(name = "entityId", targetNamespace = "")
        String entityId,
        @WebParam(name = "permissionMask", targetNamespace = "")
        int permissionMask)
        throws ProductSecurityException_Exception
    ;

    /**
     * 
     * @param username
     * @return
     *     returns com.pb.spectrum.platform.server.config.core.ws.productapi.impl.UserAccount
     * @throws AccountConfigurationException_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getAccount", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.GetAccount")
    @ResponseWrapper(localName = "getAccountResponse", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.GetAccountResponse")
    public UserAccount getAccount(
        @WebParam(name = "username", targetNamespace = "")
        String username)
        throws AccountConfigurationException_Exception
    ;

    /**
     * 
     * @param username
     * @param entityId
     * @param entityType
     * @return
     *     returns int
     * @throws ProductSecurityException_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getUserPermissions", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.GetUserPermissions")
    @ResponseWrapper(localName = "getUserPermissionsResponse", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.GetUserPermissionsResponse")
    public int getUserPermissions(
        @WebParam(name = "username", targetNamespace = "")
        String username,
        @WebParam(name = "entityType", targetNamespace = "")
        String entityType,
        @WebParam(name = "entityId", targetNamespace = "")
        String entityId)
        throws ProductSecurityException_Exception
    ;

    /**
     * 
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "listRoles", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.ListRoles")
    @ResponseWrapper(localName = "listRolesResponse", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.ListRolesResponse")
    public List<String> listRoles();

    /**
     * 
     * @param role
     * @param permissions
     * @throws ProductSecurityException_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "setRoleDefaultPermissions", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SetRoleDefaultPermissions")
    @ResponseWrapper(localName = "setRoleDefaultPermissionsResponse", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SetRoleDefaultPermissionsResponse")
    public void setRoleDefaultPermissions(
        @WebParam(name = "role", targetNamespace = "")
        String role,
        @WebParam(name = "permissions", targetNamespace = "")
        SetRoleDefaultPermissions.Permissions permissions)
        throws ProductSecurityException_Exception
    ;

    /**
     * 
     * @param account
     * @throws AccountConfigurationException_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "updateAccount", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.UpdateAccount")
    @ResponseWrapper(localName = "updateAccountResponse", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.UpdateAccountResponse")
    public void updateAccount(
        @WebParam(name = "account", targetNamespace = "")
        UserAccount account)
        throws AccountConfigurationException_Exception
    ;

    /**
     * 
     * @param role
     * @param entityId
     * @param entityType
     * @return
     *     returns int
     * @throws ProductSecurityException_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getRolePermissions", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.GetRolePermissions")
    @ResponseWrapper(localName = "getRolePermissionsResponse", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.GetRolePermissionsResponse")
    public int getRolePermissions(
        @WebParam(name = "role", targetNamespace = "")
        String role,
        @WebParam(name = "entityType", targetNamespace = "")
        String entityType,
        @WebParam(name = "entityId", targetNamespace = "")
        String entityId)
        throws ProductSecurityException_Exception
    ;

    /**
     * 
     * @return
     *     returns java.util.List<java.lang.String>
     * @throws ProductSecurityException_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "listEntityTypes", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.ListEntityTypes")
    @ResponseWrapper(localName = "listEntityTypesResponse", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", className = "com.pb.spectrum.platform.server.config.core.ws.productapi.impl.ListEntityTypesResponse")
    public List<String> listEntityTypes()
        throws ProductSecurityException_Exception
    ;

}
