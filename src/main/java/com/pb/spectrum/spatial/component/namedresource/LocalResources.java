/*
 * Serves admin REST endpoints for stored settings, for shutting down remote operations and for
 * propagating resource ACLs. Every endpoint begins with the security manager's admin-role check.
 * Settings are read from, and written back to, the metadata object supplied by the metadata
 * provider, and ACL work goes through the access-control component. JSON responses stream through
 * one shared Jackson mapper that omits null fields, and they are written when JAX-RS sends the
 * entity rather than when the method returns. Both propagate endpoints funnel into one private
 * helper that treats a missing includeDataset flag as false.
 */
package com.pb.spectrum.spatial.component.namedresource;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mapinfo.midev.json.JSONUtilities;
import com.mapinfo.midev.persistence.json.jackson.ObjectMapperFactory;
import com.mapinfo.midev.service.namedresource.rest.json.jackson.common.WritingJSONException;
import com.mapinfo.midev.service.namedresource.ws.v1.ServiceException;
import com.pb.spectrum.spatial.component.acl.AccessControlComponent;
import com.pb.spectrum.spatial.component.acl.IGlobalMetadataProvider;
import com.pb.spectrum.spatial.component.acl.LIMMetadata;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;
import com.pb.spectrum.spatial.component.acl.json.AclResponse;
import com.pb.spectrum.spatial.component.acl.json.PermissionType;
import com.pb.spectrum.spatial.component.acl.json.ResourceAcl;
import com.pb.spectrum.spatial.component.acl.json.ResourceAclResponse;
import com.pb.spectrum.spatial.component.acl.json.ResourcePermissions;
import com.pb.spectrum.spatial.component.acl.json.ResourcesAclRequest;
import com.pb.spectrum.spatial.component.acl.json.ResourcesRequest;
import com.pb.spectrum.spatial.component.remote.IManagedRemoteOperations;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.StreamingOutput;

import org.apache.commons.lang3.StringUtils;

 /* 
  * Exposes LIM local resource REST operations.
  */
 public final class LocalResources
 {
     /**
      * Creates an instance of the MediaType application/json.
      */
     private static final MediaType APPLICATION_JSON_TYPE_UTF8 = new MediaType("application", "json", "utf-8");     
     
     /**
      * Jackson object mapper used at this layer for service request and response object serialization.
      */
     private static final ObjectMapper JACKSON_OBJECT_MAPPER = ObjectMapperFactory.create().setSerializationInclusion(JsonInclude.Include.NON_NULL);
     
     private final INamedResourceComponent m_component;
     /**
      * Source of the settings metadata; each settings endpoint calls getMetadata per request, and
      * saveSettings writes changes back with saveMetadata.
      */
     private final IGlobalMetadataProvider m_metadataProvider;
     /**
      * Target of the shutdown call made by the restart endpoint.
      */
     private final IManagedRemoteOperations m_managedRemoteOperations;
     /**
      * Performs the admin-role check that opens every endpoint in this class.
      */
     private final SpatialSecurityManager m_securityManager;
     /**
      * Lists and adds resource ACLs for the two propagate endpoints.
      */
     private final AccessControlComponent m_accessControlComponent;
     /**
      * Creates a new LocalResources instance.
      *
      * @param component The named resource component to use for all named resource related operations.
      */
     public LocalResources(INamedResourceComponent component, IGlobalMetadataProvider metadataProvider, 
                           IManagedRemoteOperations managedRemoteOperations, SpatialSecurityManager securityManager, 
                           AccessControlComponent accessControlComponent)
     {
         this.m_component = component;
         this.m_metadataProvider = metadataProvider;
         this.m_managedRemoteOperations = managedRemoteOperations;
         this.m_securityManager = securityManager;
         this.m_accessControlComponent = accessControlComponent;
     }
     
     /**
      * Lists the names under which setting maps are stored, serialized by Jackson as a JSON array
      * of strings.
      */
     @GET 
     @Path("/settings")
 	@Produces(MediaType.APPLICATION_JSON)    
     public Response getSettings(@HeaderParam("Authorization") String authorizationString,
                                             @Context SecurityContext securityContext) throws ServiceException
     {
         // Validates the user.
         m_securityManager.validateAdminRole();
         
         LIMMetadata metadata   = m_metadataProvider.getMetadata();
         // The set is held in a final local so the anonymous StreamingOutput can capture it and
         // write it later, when JAX-RS sends the response.
         final Set<String> response = metadata.listSettingNames();
         
 		Response.ResponseBuilder builder = Response.ok(new StreamingOutput() 
         {
             @Override
             public void write(OutputStream outputStream) throws IOException, WebApplicationException 
             {
                 // Flushing pushes any JSON still buffered in the stream out to the client before
                 // write returns.
                 JACKSON_OBJECT_MAPPER.writeValue(outputStream, response);
                 outputStream.flush();
             }
 		}, APPLICATION_JSON_TYPE_UTF8);
 		
         return builder.build();
     }
     
     
     /**
      * Returns the map stored under the path segment as a JSON object; for example, GET
      * settings/units with a stored map of distance to km yields {"distance":"km"}.
      */
     @GET 
     @Path("/settings/{path}")
     @Produces(MediaType.APPLICATION_JSON)
     public Response getSettings(@PathParam("path")  String name, 
                                            @HeaderParam("Authorization") String authorizationString,
                                            @Context SecurityContext securityContext) throws ServiceException
     {
         // Validates the user.
         m_securityManager.validateAdminRole();
         
 		LIMMetadata metadata   = m_metadataProvider.getMetadata();
         final Map<String, String> response = metadata.getSettings(name);
         
 		Response.ResponseBuilder builder = Response.ok(new StreamingOutput() 
         {
             @Override
             public void write(OutputStream outputStream) throws IOException, WebApplicationException 
             {
                 JACKSON_OBJECT_MAPPER.writeValue(outputStream, response);
                 outputStream.flush();
             }
 		}, APPLICATION_JSON_TYPE_UTF8);
 		
         return builder.build();
     }
     
     /**
      * The request body arrives as raw bytes and is parsed here rather than by JAX-RS, so parse
      * failures go through the catch below.
      */
     @POST 
     @Path("/settings/{path}")
     @Consumes(MediaType.APPLICATION_JSON)
     public Response saveSettings(final byte[] body, 
                                 @PathParam("path")  String name, 
                                 @HeaderParam("Authorization") String authorizationString,
                                 @Context SecurityContext securityContext) throws ServiceException
     {
         // Validates the user.
         m_securityManager.validateAdminRole();        
         
         // A null or empty name is rejected with IllegalArgumentException before the body is
         // parsed or the metadata is touched.
         if (name == null || name.isEmpty()) {
             throw new IllegalArgumentException("name of the settings is missing.");
         }
 
         try {
             // The anonymous TypeReference subclass keeps the generic type at runtime, so Jackson
             // builds a HashMap of strings; a body such as {"distance":"km"} becomes one entry,
             // and a body that is not a JSON object of string-compatible values fails with an
             // IOException subtype.
             TypeReference<HashMap<String, String >> typeRef = new TypeReference<HashMap<String, String>>() {};
             HashMap<String, String> settings = JACKSON_OBJECT_MAPPER.readValue(body, typeRef);
             // Read, modify, write: the map under this name is replaced on the metadata object,
             // and saveMetadata persists it; without that call the change would stay only on the
             // object fetched for this request.
             LIMMetadata metadata = m_metadataProvider.getMetadata();
             metadata.setSettings(name, settings);
             m_metadataProvider.saveMetadata(metadata);
         } catch (IOException ioException) {
             // Parse and save failures alike are rewrapped as WritingJSONException, keeping only
             // the original message.
             throw new WritingJSONException(ioException.getMessage());
         }
         
         // Success is a 200 with no body.
         Response.ResponseBuilder builder = Response.ok();
         return builder.build();
     }
     
     /**
      * Calls shutdown on the managed remote operations; the endpoint itself starts nothing
      * afterwards.
      */
     @PUT
     @Path("/restart")
     public Response restartRemote(@HeaderParam("Authorization") String authorizationString,
                                   @Context SecurityContext securityContext) throws ServiceException
     {
         // Validates the user.
         m_securityManager.validateAdminRole();
         
         try {
             m_managedRemoteOperations.shutdown();
         } catch (Exception exp) {
             throw new WritingJSONException(exp.getMessage());
         }
         
         Response.ResponseBuilder builder = Response.ok();
         return builder.build();
     }
     
     /**
      * Propagate ACL info to the all objects the given resource references.
      *
      * @param namedResource The resource whose ACL is propagated (required).
      * @return A JAX-RS response that has written the JSON ACL response.
      * @throws IOException thrown when trying to write JSON to response.
      */
     @PUT
     @Path("/acl/resources/propagate/{namedResource:.*}")
     @Consumes(MediaType.APPLICATION_JSON)
     @Produces(MediaType.APPLICATION_JSON)
 
     public Response propagateResourceAcl(@PathParam (value = "namedResource") String namedResource)
             throws IOException
     {
         m_securityManager.validateAdminRole();    
         
         // StringUtils maps null to null when trimming and treats null as empty, so a null, empty
         // or all-blank resource gets a 400 before any ACL lookup.
         if (StringUtils.isEmpty(StringUtils.trim(namedResource)))
             return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid resource: " + namedResource);
 
         // Names are normalized to a leading slash, so Samples/World becomes /Samples/World; the
         // path pattern .* lets the name contain slashes.
         if (!namedResource.startsWith("/")) {
             namedResource = "/" + namedResource;
         }
 
         // Get ACL info for resource namedResource
         ResourcesRequest resourcesList = new ResourcesRequest();
         resourcesList.setResources(Collections.singletonList(namedResource));
         // Looks up the ACL of this single resource only, through a one-element request.
         ResourceAclResponse resourceAclResponse = m_accessControlComponent.listAclByResources(resourcesList);
         List<ResourceAcl> resourceAclList = resourceAclResponse.getResourceAclList();
         // extract users and roles from the ACL info
         List<String> users = new ArrayList<>();
         List<String> roles = new ArrayList<>();
         for(ResourceAcl resourceAcl : resourceAclList) {
             // An error on any returned entry aborts with a 400 before anything is added, so a
             // failed lookup never leads to a partial propagation.
             if (resourceAcl.getError() != null)
                 return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, resourceAcl.getError());
             // User and role names are gathered from every entry into plain lists, so a name
             // appearing in more than one entry is kept more than once.
             List<ResourcePermissions> usersResourcePermissions = resourceAcl.getUsers();
            for(ResourcePermissions userResourcePermission : usersResourcePermissions) {
                 users.add(userResourcePermission.getName());
             }

             List<ResourcePermissions> rolesResourcePermissions = resourceAcl.getRoles();
             for(ResourcePermissions rolesResourcePermission : rolesResourcePermissions) {
                roles.add(rolesResourcePermission.getName());
             }
         }

         // Add ACL info for namedResource with new value for includeDataset = false
         ResourcesAclRequest resourcesAclRequest = new ResourcesAclRequest();
         resourcesAclRequest.setResources(Collections.singletonList(namedResource));
         resourcesAclRequest.setUsers(users);
         resourcesAclRequest.setRoles(roles);
         // Permissions is only EXECUTE
         resourcesAclRequest.setPermissions(Collections.singletonList(PermissionType.EXECUTE.name()));
         resourcesAclRequest.setIncludeDataset(false);
         // includeDataset was set to false explicitly, so the helper passes false even though a
         // null flag would give the same result.
         final AclResponse aclResponse = addResourceAcl(resourcesAclRequest);
 
         // The cast gives the lambda a functional target type, since Response.ok accepts a plain
         // Object entity.
         return Response.ok(
                     (StreamingOutput) outputStream ->
                             JACKSON_OBJECT_MAPPER.writeValue(outputStream, aclResponse),
                     APPLICATION_JSON_TYPE_UTF8).build();
 }
 
     /**
      * Bulk variant: JAX-RS deserializes the JSON body into a ResourcesAclRequest, and its
      * resources, users, roles and includeDataset flag go to the helper unchanged.
      */
     @PUT
     @Path("/acl/resources/propagate")
     @Consumes(MediaType.APPLICATION_JSON)
     @Produces(MediaType.APPLICATION_JSON)
     public Response propagateResourcesAcl(ResourcesAclRequest aclRequest)
 
 {
        // The admin check runs before the helper, so no ACL is added for a caller who fails it.
        m_securityManager.validateAdminRole();
         final AclResponse aclResponse = addResourceAcl(aclRequest);
         // Streams the access-control response as JSON, the same way as the single-resource
         // endpoint.
         return Response.ok((StreamingOutput) outputStream ->
                         JACKSON_OBJECT_MAPPER.writeValue(outputStream, aclResponse),
                 APPLICATION_JSON_TYPE_UTF8)
                 .build();
     }
 
     /**
      * Common method used for both propagate ACL info for a given resource endpoints.
      * 
      * @param aclRequest request object
      * @return the ACL response object
      */
     private AclResponse addResourceAcl(ResourcesAclRequest aclRequest) {
         // The flag is a Boolean object, so a null value is tested before unboxing; null and FALSE
         // both give false, and only TRUE gives true.
         Boolean includeDatasetObj = aclRequest.getIncludeDataset();
         boolean includeDataset = includeDatasetObj != null && includeDatasetObj;
         // Passes resources, users and roles straight from the request to the access-control
         // component and returns its AclResponse unchanged.
         return m_accessControlComponent.addResourceAcl(aclRequest.getResources(),
                 aclRequest.getUsers(), aclRequest.getRoles(), includeDataset);
     }
 }
