/*
 * Exposes feature-table operations as REST endpoints under /FeatureService, covering table listing
 * and description, SQL search, point and nearest searches, counts, feature edits and range
 * generation. Every endpoint first runs the license check against the injected license factory.
 * After that it either delegates to the library feature service or, for describe and search calls,
 * stores the caller's credential on the shared security context and calls the feature component
 * adapter directly. Adapter results come back as content plus media type and are wrapped in a 200
 * response, while argument errors are turned into JSON error responses.
 */
package com.pb.spectrum.spatial.component.feature;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.common.util.BasicMimeMapping;
import com.mapinfo.midev.common.util.MimeTypes;
import com.mapinfo.midev.data.PageInfo;
import com.mapinfo.midev.json.BoundParameterUnmarshaller2;
import com.mapinfo.midev.json.JSONUtilities;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.persistence.json.jackson.ObjectMapperFactory;
import com.mapinfo.midev.security.RSSecurityContext;
import com.mapinfo.midev.security.SecurityContextHolder;
import com.mapinfo.midev.service.common.json.feature.v1.NamedTablesList;
import com.mapinfo.midev.service.feature.DescribeNamedTablesRequest;
import com.mapinfo.midev.service.feature.rest.v1.QueryTypes;
import com.mapinfo.midev.service.feature.ws.v1.ServiceException;
import com.mapinfo.midev.service.geometries.v1.Point;
import com.mapinfo.midev.service.geometries.v1.Pos;
import com.mapinfo.midev.service.namedresource.rest.v1.RESTUtils;
import com.pb.spectrum.spatial.common.license.LicenseChecker;

import java.util.List;
import java.util.Locale;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.MatrixParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds a delegate service and an adapter built from the same adapter instance, so the delegated
 * and direct paths reach the same back end.
 */
@Path("/FeatureService")
public final class RESTFeatureService {
	/**
	 * Library REST implementation that receives the endpoints not handled locally, together with
	 * the raw security context and authorization header.
	 */
	private final com.mapinfo.midev.service.feature.rest.v1.RESTFeatureService service;
	/**
	 * Used directly by the endpoints that need request shaping here: describe, SQL search, search
	 * by id, point and nearest search, the deprecated point search and named-table description.
	 */
	private final FeatureComponentAdapter m_featureComponentAdapter;
	/**
	 * One context per resource instance, shared by all requests it serves; each direct adapter
	 * call is preceded by setCredential so the adapter sees the current caller.
	 */
	private final RSSecurityContext m_security;

	/**
	 * Not final because it is injected through the setter after construction, and every endpoint
	 * passes it to the license check.
	 */
	private LicenseFactory licenseFactory;

	public RESTFeatureService(FeatureComponentAdapter featureComponentAdapter) {
		service = new com.mapinfo.midev.service.feature.rest.v1.RESTFeatureService(featureComponentAdapter);
		m_featureComponentAdapter = featureComponentAdapter;

		m_security = new RSSecurityContext();
		// Registers the context in the global holder so that code reached through the adapter can
		// look up the credential stored by setCredential.
		SecurityContextHolder.getSecurityContexts().add(m_security);
	}

	/**
	 * Set the license factory to validate spatial dataserver component
	 * licensing
	 *
	 * @param licenseFactory
	 *            the Spatial Dataserver license factory
	 */
	public void setLicenseFactory(LicenseFactory licenseFactory) {
		this.licenseFactory = licenseFactory;
	}

	@GET
	@Path("/tables.json")
	@Produces(MediaType.APPLICATION_JSON)
	public Response listTableNames(@MatrixParam("l") String locale, @QueryParam("tableType") String tableType,
			@Context SecurityContext securityContext, @HeaderParam("Authorization") String theAuthString)
			throws ServiceException {
		// first check for spatial dataserver license
		LicenseChecker.checkLicense(licenseFactory);
		// The license check runs before any delegation, so an unlicensed server never reaches the
		// table listing.
		return service.listTableNames(locale, tableType, securityContext, theAuthString);
	}

	@GET
	@Path("/tables/count")
	public Response tablesTotalCount(@MatrixParam("l") String locale, @Context SecurityContext securityContext,
			@HeaderParam("Authorization") String theAuthString) throws ServiceException {
		// first check for spatial dataserver license
		LicenseChecker.checkLicense(licenseFactory);
		return service.tablesTotalCount(locale, securityContext, theAuthString);
	}

	@GET
	@Path("/tables/{tableName:.*}/metadata.json")
	public Response describeTable(@PathParam("tableName") String tableName, @MatrixParam("l") String locale,
			@Context SecurityContext securityContext, @HeaderParam("Authorization") String theAuthString)
					throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		// The credential must be stored before describe, because the adapter reads it from the
		// registered context rather than from a parameter.
		m_security.setCredential(theAuthString, securityContext);
		BinaryResponse response = m_featureComponentAdapter.describe(tableName, locale);
		return Response.ok(response.getContent(), response.getMediaType()).build();
	}

	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/tables/{tableName:.*}/features.json")
	@SuppressWarnings("squid:S107")
	public Response modifyFeatures(@PathParam("tableName") String tableName, @QueryParam("action") String action,
			@QueryParam("commitInterval") Integer commitInterval, @MatrixParam("l") String locale,
			@Context SecurityContext securityContext, @HeaderParam("Authorization") String theAuthString,
			String json) throws ServiceException {
		// first check for spatial dataserver license
		LicenseChecker.checkLicense(licenseFactory);

		// Unlike the describe path, credentials are not set here; the delegate receives the
		// security context and header itself.
		return service.modifyFeatures(tableName, action, commitInterval, locale, securityContext, theAuthString, json);

	}

	@DELETE
	@Path("/tables/{tableName:.*}/features.json/{key}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response deleteByPrimaryKey(@PathParam("tableName") String tableName, @PathParam("key") String key,
			@QueryParam("commitInterval") Integer commitInterval, @MatrixParam("l") String locale,
			@Context SecurityContext securityContext, @HeaderParam("Authorization") String authString)
					throws ServiceException {
		// first check for spatial dataserver license
		LicenseChecker.checkLicense(licenseFactory);
		return service.deleteByPrimaryKey(tableName, key, commitInterval, locale, securityContext, authString);
	}

	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/tables/features.json")
	@SuppressWarnings("squid:S107")
	public Response modifyFeatures(@QueryParam("update") String update, @QueryParam("delete") String delete,
			@QueryParam("insert") String insert, @QueryParam("q") String query, @QueryParam("page") String page,
			@QueryParam("pageLength") String pageLength, @MatrixParam("l") String strLocale,
			@Context SecurityContext securityContext, @HeaderParam("Authorization") String theAuthString,
			String json) throws ServiceException {
		// first check for spatial dataserver license
		LicenseChecker.checkLicense(licenseFactory);

		// check for bound parameters
		if (StringUtils.isEmpty(query) && StringUtils.isEmpty(update) && StringUtils.isEmpty(delete)
				&& StringUtils.isEmpty(insert)) {
			// With no q, update, delete or insert parameter, the body must carry the query, for
			// example a body of {"query":"SELECT * FROM t"} sets query to that text. The rest of
			// the body is reduced to its bound parameters.
			try {
				JsonNode jsonNode = JACKSON_OBJECT_MAPPER.readTree(json);
				JsonNode queryNode = jsonNode.get("query");
				if (queryNode == null) {
					// A body that parses but has no query field is rejected with the body echoed
					// back in the message.
					return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "query not specified: " + json);
				}
				query = queryNode.asText();
				json = RESTUtils.extractBoundParameters(JACKSON_OBJECT_MAPPER, jsonNode);
			} catch (Exception e) {
				// Any parse or extraction failure becomes a 400 whose message is the original body
				// text.
				return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, json);
			}

		} else if (StringUtils.isNotEmpty(json)) {
			// When q or an edit parameter is present, any body is still reduced to its bound
			// parameters, so both routes hand the same shape of json onward.
			try {
				JsonNode jsonNode = JACKSON_OBJECT_MAPPER.readTree(json);
				json = RESTUtils.extractBoundParameters(JACKSON_OBJECT_MAPPER, jsonNode);
			} catch (Exception e) {
				return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, json);
			}
		}

		if (StringUtils.isNotEmpty(update) || StringUtils.isNotEmpty(delete) || StringUtils.isNotEmpty(insert)) {
			// Any of update, delete or insert sends the request to the delegate's edit handling;
			// only a pure query continues to the local search below.
			return service.modifyFeatures(update, delete, insert, query, page, pageLength, strLocale, securityContext, theAuthString, json);
		}

		// Credential is set only on the search path, since the delegate branch above handles
		// security itself.
		m_security.setCredential(theAuthString, securityContext);
		PageInfo pageInfo;
		// Paging applies only when both values are given and both are positive: page=2 and
		// pageLength=10 give PageInfo(2,10), while page=0 or a missing pageLength gives no paging.
		// Values that are not integers throw NumberFormatException out of this method.
		if (StringUtils.isNotEmpty(page) && StringUtils.isNotEmpty(pageLength)) {
			int nPage = Integer.parseInt(page);
			int nPageLength = Integer.parseInt(pageLength);
			pageInfo = (nPage > 0 && nPageLength > 0) ? new PageInfo(nPage, nPageLength) : null;
		} else {
			pageInfo = null;
		}
		// A tag such as "fr-CA" is parsed with Locale.forLanguageTag; an empty or missing l falls
		// back to the JVM default locale.
		Locale locale = StringUtils.isNotEmpty(strLocale) ? Locale.forLanguageTag(strLocale) : Locale.getDefault();
		// At this point json holds only the extracted bound parameters, or the original null when
		// searchBySQL called in with a q value.
		List<BoundParameter> boundParameters = BoundParameterUnmarshaller2.parse(json);		SearchBySQLRequest request = SearchBySQLRequest.forQuery(query)
				.with(pageInfo)
				.with(locale)
				.withBoundParameters(boundParameters)
				.build();
		// The request built above bundles query, paging, locale and parameters, and the adapter
		// returns the encoded result.
		BinaryResponse response = m_featureComponentAdapter.search(request);
		return Response.ok(response.getContent(), response.getMediaType()).build();
	}

	@GET
	@Path("/tables/{tableName:.*}/features.json/{Key}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response searchById(@PathParam("tableName") String tableName, @MatrixParam("attributes") String attributes,
			@PathParam("Key") String Key, @MatrixParam("l") String locale, @QueryParam("destinationSrs") String destinationSrs,
			@Context SecurityContext securityContext, @HeaderParam("Authorization") String theAuthString)
					throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		// The credential is stored before the argument checks, so it is set even when the request
		// is rejected below.
		m_security.setCredential(theAuthString, securityContext);

		// A missing key or table name yields 404 rather than 400, and the key is checked first.
		if (StringUtils.isEmpty(Key)) {
			return JSONUtilities.createJsonResponse(Response.Status.NOT_FOUND, "id parameter must be specified");
		}

		if (StringUtils.isEmpty(tableName)) {
			return JSONUtilities.createJsonResponse(Response.Status.NOT_FOUND, "tableName parameter must be specified.");
		}

		BinaryResponse response = m_featureComponentAdapter.searchById(tableName, attributes, Key, locale, destinationSrs);
		return Response.ok(response.getContent(), response.getMediaType()).build();
	}

	@GET
	@Path("/tables/features.json")
	@Produces(MediaType.APPLICATION_JSON)
	@SuppressWarnings("squid:S107")
	public Response searchBySQL(@QueryParam("q") String query, @QueryParam("page") String page,
			@QueryParam("pageLength") String pageLength, @MatrixParam("l") String strLocale, @Context SecurityContext securityContext,
			@HeaderParam("Authorization") String theAuthString) throws ServiceException {
		// Reuses the POST handler with no edit parameters and no body, so a request with q goes
		// straight to the local SQL search branch.
		return modifyFeatures(null, null, null, query, page, pageLength, strLocale, securityContext, theAuthString, null);
	}

	@GET
	@Path("/tables/{tableName:.*}/features.{rep}")
	@SuppressWarnings("squid:S1141")
	public Response getFeatures(@PathParam("tableName") String tableName, @PathParam("rep") String representation,
			@MatrixParam("attributes") String attributes, @MatrixParam("orderBy") String orderBy,
			@QueryParam("q") String query, @QueryParam("point") String point, @QueryParam("tolerance") String tolerance,
			@QueryParam("geometryAttributeName") String geomName, @QueryParam("page") String page,
			@QueryParam("pageLength") String pageLength,
			@QueryParam("geometry") String geom, @QueryParam("withinDistance") String distance,
			@QueryParam("distanceAttributeName") String distanceAttributeName,
			@QueryParam("maxFeatures") String maxFeatures, @QueryParam("tablePointAttributeName") String tablePointAttributeName,
			@QueryParam("geomPointAttributeName") String geomPointAttributeName,
			@MatrixParam("l") String locale, @QueryParam("destinationSrs") String destinationSrs,
			@Context SecurityContext securityContext, @HeaderParam("Authorization") String theAuthString)
					throws ServiceException {
		// The license check sits outside the try, so its failures are not turned into the JSON
		// error responses below.
		LicenseChecker.checkLicense(licenseFactory);

		try {
			/*
			 * Order of operations is: 1. check representation support. 2.
			 * check the table name. 3. check that if page is specified
			 * pageLength is also, and that q is given. 4. security. 5. q must
			 * be one of the supported query types, if not we have a
			 * BAD_REQUEST
			 */

			// check representation is supported
			MimeTypes mimeType = getMIMEFromRepresentation(representation);
			// Only GeoJSON and JSON representations are searchable here; anything else becomes a
			// 400 through the IllegalArgumentException handler.
			if (mimeType != MimeTypes.GEOJSON && mimeType != MimeTypes.JSON) {
				throw new IllegalArgumentException("unsupported representation.");
			}
			if (StringUtils.isEmpty(tableName)) {
				return JSONUtilities.createJsonResponse(Response.Status.NOT_FOUND, "tableName parameter must be specified.");
			}

			// Validation happens before setCredential, so malformed requests fail without touching
			// the shared context.
			assertPageAndPageLength(page, pageLength);
			assertQ(query);
			m_security.setCredential(theAuthString, securityContext);

			QueryTypes queryType;
			try {
				// The library's own parse error is replaced so that the 400 message names the
				// rejected q value.
				queryType = QueryTypes.fromValue(query);
			} catch (IllegalArgumentException e) {
				throw new IllegalArgumentException("q=" + query + " is not supported.");
			}

			final BinaryResponse response;
			// Only the two query types handled here are served; any other type is rejected in the
			// default branch with the same message as an unknown q.
			switch (queryType) {
			case SEARCH_AT_POINT:
				response = m_featureComponentAdapter
				.searchAtPoint(tableName, point, tolerance, attributes, geomName, orderBy, locale, false, page, pageLength, destinationSrs);
				break;
			case SEARCH_NEAREST:
				response = m_featureComponentAdapter
				.searchNearest(tableName, geom, distance, distanceAttributeName, attributes, geomName, orderBy, locale, false, page, pageLength, maxFeatures, destinationSrs, tablePointAttributeName, geomPointAttributeName);
				break;
			default:
				throw new IllegalArgumentException("q=" + query + " is not supported.");
			}
			return Response.ok(response.getContent(), response.getMediaType()).build();
		} catch (ServiceException e) {
			// Service exceptions are rethrown unchanged for the framework to map, while argument
			// errors become 400 and anything else becomes 500 carrying the exception message.
			throw e;
		} catch (IllegalArgumentException e) {
			return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, e.getMessage());
		} catch (Exception e) {
			return JSONUtilities.createJsonResponse(Response.Status.INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}

	@GET
	@Path("/tables/{tableName:.*}/features/count")
	public Response getFeaturesCount(@PathParam("tableName") String tableName, @QueryParam("q") String query,
			@QueryParam("point") String point, @QueryParam("tolerance") String tolerance,
			@QueryParam("geometryAttributeName") String geomName,
			@MatrixParam("l") String locale, @Context SecurityContext securityContext,
			@HeaderParam("Authorization") String theAuthString) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		try {
			// Wrapped in the same error mapping as getFeatures, so argument errors raised by the
			// delegate come back as 400 JSON responses.
			return service.getFeaturesCount(tableName, query, point, tolerance, geomName, locale, securityContext, theAuthString);
		} catch (ServiceException e) {
			throw e;
		} catch (IllegalArgumentException e) {
			return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, e.getMessage());
		} catch (Exception e) {
			return JSONUtilities.createJsonResponse(Response.Status.INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/internal/configuration/location")
	public Response getServiceConfigurationLocation(
			@Context SecurityContext securityContext, @HeaderParam("Authorization") String theAuthString) {

		LicenseChecker.checkLicense(licenseFactory);

		// This internal endpoint does only the license check here and leaves authorization to the
		// delegate.
		return service.getServiceConfigurationLocation(securityContext, theAuthString);
	}

	/**
	 * @deprecated use listTableNames
	 */
	@Deprecated
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/listTableNames.json")
	public Response listTableNamesOld(
			@Context SecurityContext securityContext, @HeaderParam("Authorization") String theAuthString)
					throws ServiceException {

		// first check for spatial dataserver license
		LicenseChecker.checkLicense(licenseFactory);

		// The legacy listing path is kept working by delegating to the library's matching legacy
		// method.
		return service.listTableNamesOld(securityContext, theAuthString);
	}

	/**
	 * @deprecated RESTful interface /FeatureService/searchAtPoint.{rep}
	 */
	@Deprecated
	@GET
	@Path("/searchAtPoint.{rep}")
	public Response searchAtPoint(@QueryParam("point") final String point, @QueryParam("srsin") String srsin,
			@QueryParam("geom") String geom, @QueryParam("tableName") final String tableName,
			@QueryParam("tolerance") final String tolerance, @QueryParam("toleranceUOM") String toleranceUOM,
			@PathParam("rep") final String rep, @Context SecurityContext securityContext,
			@HeaderParam("Authorization") String theAuthString) throws ServiceException {
		// first check for spatial dataserver license
		LicenseChecker.checkLicense(licenseFactory);

		try {
			// The adapter receives the raw strings, including srsin, geom and toleranceUOM, and
			// performs all parsing itself; errors are mapped to responses the same way as in
			// getFeatures.
			BinaryResponse response = m_featureComponentAdapter.searchAtPoint(point, srsin, geom, tableName, tolerance, toleranceUOM, rep);
			return Response.ok(response.getContent(), response.getMediaType()).build();
		} catch (ServiceException e) {
			throw e;
		} catch (IllegalArgumentException e) {
			return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, e.getMessage());
		} catch (Exception e) {
			return JSONUtilities.createJsonResponse(Response.Status.INTERNAL_SERVER_ERROR, e.getMessage());
		}

	}

	@POST
	@Path("/tables/metadata.json")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response describeNamedTables(NamedTablesList namedTablesList, @HeaderParam("Authorization") String authorizationString,
			@Context SecurityContext securityContext) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);

		// A null list object, a null inner list and an empty list are all rejected with the same
		// 400; the credential is only stored when there is work to do.
		if (namedTablesList != null && namedTablesList.getNamedTablesList() != null && !namedTablesList.getNamedTablesList().isEmpty()) {

			m_security.setCredential(authorizationString, securityContext);

			DescribeNamedTablesRequest request = new DescribeNamedTablesRequest();
			// The table names are copied into a describe request so the adapter receives one
			// request object for the whole batch.
			request.setNamedTables(namedTablesList.getNamedTablesList());

			BinaryResponse response = m_featureComponentAdapter.describeNamedTablesRest(request);
			return Response.ok(response.getContent(), response.getMediaType()).build();
		} else {
			return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "namedTablesList is null or empty");
		}
	}

	@GET
	@Path("internal/tables/{tableName:.*}/ranges.json")
	public Response generateNamedTableRanges(@PathParam("tableName") String tableName,
			@QueryParam("expression") String expression,
			@QueryParam("type") String type,
			@QueryParam("numRanges") int numRanges,
			@QueryParam("roundBy") @DefaultValue("0") double roundBy,
			@QueryParam("quantileExpr") @DefaultValue("") String quantileExpr,
			@QueryParam("ignoreZero") @DefaultValue("false") boolean ignoreZero,
			@MatrixParam("l") String locale,
			@Context SecurityContext securityContext,
			@HeaderParam("Authorization") String authorizationString) throws ServiceException {

		// numRanges has no default, so under JAX-RS an absent value arrives as 0; roundBy defaults
		// to 0, quantileExpr to empty and ignoreZero to false.
		LicenseChecker.checkLicense(licenseFactory);
		// The credential is stored here even though the delegate also receives the context and
		// header.
		m_security.setCredential(authorizationString, securityContext);

		return service.generateNamedTableRanges(tableName, expression, type, numRanges, roundBy,
				quantileExpr, ignoreZero, locale, securityContext, authorizationString);
	}


	/**
	 * Shared by all requests; it is used only for readTree and bound-parameter extraction, not for
	 * writing responses.
	 */
	private static final ObjectMapper JACKSON_OBJECT_MAPPER = ObjectMapperFactory.create();

	/**
	 * Maps the extension from the URL, such as the part after "features.", to a MIME type; an
	 * empty value and an unmapped value both raise IllegalArgumentException, which callers turn
	 * into a 400.
	 */
	private static MimeTypes getMIMEFromRepresentation(String representation) {
		if (StringUtils.isEmpty(representation)) {
			throw new IllegalArgumentException("representation parameter not specified (i.e. json).");
		}
		// convert the representation to a mime type.
		String responseMimeType = BasicMimeMapping.getMimeForType(representation);
		if (StringUtils.isEmpty(responseMimeType)) {
			throw new IllegalArgumentException("representation not supported.");
		}
		return MimeTypes.fromValue(responseMimeType);
	}

	/**
	 * Only a page without a pageLength fails; a pageLength without a page passes, and neither
	 * value is parsed as a number here.
	 */
	private void assertPageAndPageLength(String page, String pageLength) {
		if (page != null) {
			if (pageLength == null) {
				throw new IllegalArgumentException("pageLength parameter must be specified.");
			}
		}
	}

	/**
	 * Empty and null are treated alike, since the query type cannot be chosen without q.
	 */
	private void assertQ(String q) {
		if (StringUtils.isEmpty(q)) {
			throw new IllegalArgumentException("q not specified.");
		}
	}

	@Deprecated
	private Point getPoint(String point, String srsin) {
		Point searchPoint = null;
		String[] mapCenter = point.split(",");
		if (mapCenter.length == 2) {
			searchPoint = new Point();
			searchPoint.setSrsName(srsin);
			Pos pos = new Pos();
			pos.setX(Double.valueOf(mapCenter[0].trim()));
			pos.setY(Double.valueOf(mapCenter[1].trim()));
			searchPoint.setPos(pos);
		}

		return searchPoint;
	}

}
