/*
 * Exposes project-related JAX-RS endpoints under the ProjectService path and forwards each one to
 * a REST project service built around the injected project component. Every handler does two
 * things in order: it runs the license check with the stored license factory, then passes its path
 * parameter, request body, Authorization header and security context unchanged to the delegate
 * method of the same name and returns that Response as is. The license factory is set through its
 * own setter, not the constructor, so checks receive null until that setter runs. Single-resource
 * lookups use GET with the resource path in the URL, and batch lookups use POST with a JSON
 * request body.
 */
package com.pb.spectrum.spatial.component.project;

import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.namedresource.service.definition.analyst.project.ProjectDefinition;
import com.mapinfo.midev.service.project.rest.v1.json.MultipleDescriptionRequest;
import com.mapinfo.midev.service.project.ws.v1.IProjectServiceProxy;
import com.pb.spectrum.spatial.common.license.LicenseChecker;

import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

@Path("/ProjectService")
public final class RESTProjectService
{
	/**
	 * Delegate that does the real work for every endpoint; it is created once in the constructor
	 * and shared by all requests this instance serves.
	 */
	private com.mapinfo.midev.service.project.rest.v1.RESTProjectService m_service;
	/**
	 * Passed to every license check; the constructor never sets it, so it stays null until
	 * setLicenseFactory is called.
	 */
	private LicenseFactory licenseFactory;
	
	public RESTProjectService(IProjectServiceProxy component)
	{
		// The delegate is a different class with the same simple name, hence the fully qualified
		// type; it wraps the given component, and nothing in this class uses the component
		// directly.
		m_service = new com.mapinfo.midev.service.project.rest.v1.RESTProjectService(component);
	}
	
	/**
	 * Kept apart from the constructor, so the instance can be built first and given its factory
	 * afterwards.
	 */
	public void setLicenseFactory(LicenseFactory licenseFactory) {
		this.licenseFactory = licenseFactory;
	}

	/**
	 * Retrieves a list of the paths of Projects.
	 * @param authorizationString session identifiers
	 * @return A list of the project paths.
	 */
	@GET
	@Path("projects.json")
	@Produces(MediaType.APPLICATION_JSON)
	public Response listProjectNames(@HeaderParam("Authorization") String authorizationString,
			@Context SecurityContext securityContext)
	{
		// The check comes first, so if it throws, the delegate is never called and nothing is
		// read.
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.listProjectNames(authorizationString, securityContext);		
	}

	/**
	 * The {resourceName:.*} template accepts slashes, so GET dataBinds/folder/sub/bind.json yields
	 * resourceName folder/sub/bind; the trailing .json is matched literally and is not part of the
	 * name. Every single-resource endpoint below uses the same pattern.
	 */
	@GET	
	@Path("dataBinds/{resourceName:.*}.json")
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeDataBinds(@PathParam("resourceName") String resourceName,
			@HeaderParam("Authorization") String authorizationString,
			@Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describeDataBinds(resourceName, authorizationString, securityContext);		
	}
	
	/**
	 * Batch form of the lookup above: the resource names come in the JSON body as a
	 * MultipleDescriptionRequest rather than in the URL, and the delegate receives the
	 * deserialized object untouched.
	 */
	@POST
	@Path("dataBinds.json")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeMultipleDataBinds(MultipleDescriptionRequest request,
			@HeaderParam("Authorization") String authorizationString,
			@Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describeMultipleDataBinds(request, authorizationString, securityContext);		
	}
	
	/**
	 * Routing configurations follow the same pairing of GET for one and POST for many as data
	 * binds, and differ only in the URL segment and the delegate method.
	 */
	@GET
	@Path("routingConfigs/{resourceName:.*}.json")
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeRoutingConfigs(@PathParam("resourceName") String resourceName,
			@HeaderParam("Authorization") String authorizationString, @Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describeRoutingConfigs(resourceName, authorizationString, securityContext);		
	}
	
	@POST
	@Path("routingConfigs.json")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeMultipleRoutingConfigs(MultipleDescriptionRequest request,
			@HeaderParam("Authorization") String authorizationString, @Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describeMultipleRoutingConfigs(request, authorizationString, securityContext);		
	}
	
	@GET
	@Path("geocodingConfigs/{resourceName:.*}.json")
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeGeocodingConfigs(@PathParam("resourceName") String resourceName,
			@HeaderParam("Authorization") String authorizationString, @Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describeGeocodingConfigs(resourceName, authorizationString, securityContext);
	}
	
	@POST
	@Path("geocodingConfigs.json")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeMultipleGeocodingConfigs(MultipleDescriptionRequest request,
			@HeaderParam("Authorization") String authorizationString, @Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describeMultipleGeocodingConfigs(request, authorizationString, securityContext);
	}
	
	@GET
	@Path("externalWMSConfigs/{resourceName:.*}.json")
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeExternalWMSConfigs(@PathParam("resourceName") String resourceName,
			@HeaderParam("Authorization") String authorizationString, @Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describeExternalWMSConfigs(resourceName, authorizationString, securityContext);				
	}
	
	@POST
	@Path("externalWMSConfigs.json")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeMultipleExternalWMSConfigs(MultipleDescriptionRequest request,
			@HeaderParam("Authorization") String authorizationString, @Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describeMultipleExternalWMSConfigs(request, authorizationString, securityContext);
	}
	
	@GET
	@Path("externalTilingConfigs/{resourceName:.*}.json")
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeExternalTilingConfigs(@PathParam("resourceName") String resourceName,
			@HeaderParam("Authorization") String authorizationString,
			@Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describeExternalTilingConfigs(resourceName, authorizationString, securityContext);
	}
	
	@POST
	@Path("externalTilingConfigs.json")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeMultipleExternalTilingConfigs(MultipleDescriptionRequest request,
			@HeaderParam("Authorization") String authorizationString,
			@Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describeMultipleExternalTilingConfigs(request, authorizationString, securityContext);
	}
	
	@GET
	@Path("printTemplates/{resourceName:.*}.json")
	@Produces(MediaType.APPLICATION_JSON)
	public Response describePrintTemplates(@PathParam("resourceName") String resourceName,
			@HeaderParam("Authorization") String authorizationString, @Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describePrintTemplates(resourceName, authorizationString, securityContext);		
	}
	
	@POST
	@Path("printTemplates.json")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeMultiplePrintTemplates(MultipleDescriptionRequest request,
			@HeaderParam("Authorization") String authorizationString, @Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describeMultiplePrintTemplates(request, authorizationString, securityContext);		
	}
	
	/**
	 * Functionality profiles have only the single-resource GET form; no POST batch endpoint exists
	 * for them here.
	 */
	@GET
	@Path("functionalityProfiles/{resourceName:.*}.json")
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeFunctionalityProfiles(@PathParam("resourceName") String resourceName, 
			@HeaderParam("Authorization") String authorizationString, @Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describeFunctionalityProfiles(resourceName, authorizationString, securityContext);
	}
	
	/**
	 * No resource name is taken from the URL; only the Authorization header and the security
	 * context are forwarded.
	 */
	@GET
	@Path("analystConfig.json")
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeAnalystConfig(@HeaderParam("Authorization") String authorizationString, 
			@Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describeAnalystConfig(authorizationString, securityContext);		
	}
	
	/**
	 * When the describeReferences query parameter is absent, JAX-RS binds the primitive boolean to
	 * false, so GET projects/a/b.json behaves like describeReferences=false; the flag is forwarded
	 * as is.
	 */
	@GET
	@Path("projects/{resourceName:.*}.json")
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeProject(@PathParam("resourceName") String resourceName, 
			@QueryParam("describeReferences") boolean describeReferences,
			@HeaderParam("Authorization") String authorizationString, @Context SecurityContext securityContext)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.describeProject(resourceName, describeReferences, authorizationString, securityContext);		
	}
	
    /**
     * Adds a new Project with the given path.
     * @param definition The definition of the project resource to be added.
     * @param resourceName The path for the new resource.
     */
	@PUT
	@Path("projects/{resourceName:.*}.json")
	@Consumes({MediaType.APPLICATION_JSON})
	@Produces(MediaType.APPLICATION_JSON)
	public Response addProject(ProjectDefinition definition, @PathParam("resourceName") String resourceName,
			@HeaderParam("Authorization") String authorizationString,
			@Context SecurityContext securityContext)
	{
		// PUT, POST, DELETE and the GET above share the projects/{resourceName}.json template and
		// are told apart only by HTTP method: PUT adds, POST updates, DELETE removes and GET
		// describes. The ProjectDefinition body is deserialized from JSON before this method runs.
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.addProject(definition, resourceName, authorizationString, securityContext);		
	}
	
    /**
     * Update Project with the given path.
     * @param definition The definition of the project resource to be updated.
     * @param resourceName The path for resource to update.
     */
	@POST
	@Path("projects/{resourceName:.*}.json")
	@Consumes({MediaType.APPLICATION_JSON})
	@Produces(MediaType.APPLICATION_JSON)
	public Response updateProject(ProjectDefinition definition, @PathParam("resourceName") String resourceName,
			@HeaderParam("Authorization") String authorizationString,
			@Context SecurityContext securityContext)
	{
		// Update takes the same arguments as add. Any rule about whether the project must already
		// exist lives in the delegate, not here.
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.updateProject(definition, resourceName, authorizationString, securityContext);
	}
	
    /**
     * Deletes a Project with the given path.
     * @param resourceName The path of the resource to be deleted.
     */
	@DELETE
	@Path("projects/{resourceName:.*}.json")
	@Produces(MediaType.APPLICATION_JSON)
	public Response deleteProject(@PathParam("resourceName") String resourceName,
			@HeaderParam("Authorization") String authorizationString,
			@Context SecurityContext securityContext)
	{
		// DELETE reads no body; the project is identified only by its path.
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.deleteProject(resourceName, authorizationString, securityContext);
	}

    /**	
	 * Gets an image which represents a small version of the project.
	 *
	 * @param resourceName The path to the project of interest.
	 * @return The contents of the thumbnail image file.
	 */
	@GET
	@Path("projects/{resourceName:.*}/thumbnail")
	public Response getThumbnail(@PathParam("resourceName") String resourceName,
		@HeaderParam("Authorization") String authorizationString,
		@Context SecurityContext securityContext)
	{
		// The thumbnail path has no .json suffix and no @Produces, so projects/a/b/thumbnail gives
		// resourceName a/b, and the response media type comes entirely from the Response the
		// delegate builds.
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.getThumbnail(resourceName, authorizationString, securityContext);
	}

    /**
	 * Add/Update an image to represent a small version of the project.
	 *
	 * @param thumbnailImage The thumbnail image data to store.
	 * @param resourceName The path to the project of interest.
	 */
	@PUT
	@Path("projects/{resourceName:.*}/thumbnail")
	@Consumes(MediaType.APPLICATION_JSON)
	public Response putThumbnail(Map<String, String> thumbnailImage, @PathParam("resourceName") String resourceName,
		@HeaderParam("Authorization") String authorizationString,
		@Context SecurityContext securityContext)
	{
		// The image arrives as a JSON object deserialized into a string-to-string map; only the
		// delegate interprets its keys and content.
		LicenseChecker.checkLicense(licenseFactory);
		return m_service.putThumbnail(thumbnailImage, resourceName, authorizationString, securityContext);
	}
}
