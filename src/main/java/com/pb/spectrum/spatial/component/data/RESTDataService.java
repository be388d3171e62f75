/*
 * Exposes the data upload endpoints under /DataService/upload: PUT adds new data and POST replaces
 * an existing named table. Each handler checks the license, passes the raw servlet request to the
 * support object for multipart processing, and answers with JSON holding the feature count. The
 * license factory comes through a setter and is read on every call, so it must be set before
 * requests arrive.
 */
package com.pb.spectrum.spatial.component.data;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.service.data.IDataServiceProxy;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;
import com.pb.spectrum.spatial.component.namedresource.INamedResourceComponent;

import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.StreamingOutput;

@Path("/DataService")
public class RESTDataService
{
    /**
     * Set after construction and passed to the license check on every request.
     */
    private LicenseFactory m_licenseFactory;
    private final DataServiceSupport m_dataComponent;
    private final ObjectMapper m_objectMapper;

    public RESTDataService(final IDataServiceProxy serviceProxy, final INamedResourceComponent remoteComponent,
            final SpatialSecurityManager securityManager)
    {
        m_dataComponent = new DataServiceSupport(serviceProxy, remoteComponent, securityManager);
        // A plain ObjectMapper, separate from the factory-configured mappers used for parsing; it
        // only writes the small result map.
        m_objectMapper = new ObjectMapper();
    }

    public void setLicenseFactory(LicenseFactory m_licenseFactory)
    {
        this.m_licenseFactory = m_licenseFactory;
    }

    @PUT
    @Path("/upload")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    public Response uploadData(@Context final SecurityContext securityContext, @Context final HttpServletRequest request)
    {
        com.pb.spectrum.spatial.common.license.LicenseChecker.checkLicense(m_licenseFactory);
        final long featureCount = m_dataComponent.upload(request);

        // The count is already computed before the response is built, so the streaming output only
        // writes a body such as {"features":42}.
        final StreamingOutput stream = outputStream -> m_objectMapper.writeValue(outputStream,
                Collections.singletonMap("features", featureCount));
        return Response.ok(stream, MediaType.APPLICATION_JSON_TYPE).build();
    }

    @POST
    @Path("/upload")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    public Response replaceData(@Context final SecurityContext securityContext,
            @Context final HttpServletRequest request)
    {
        com.pb.spectrum.spatial.common.license.LicenseChecker.checkLicense(m_licenseFactory);
        // Same path as the PUT endpoint; only the HTTP method decides between replace and upload.
        final long featureCount = m_dataComponent.replace(request);

        final StreamingOutput stream = outputStream -> m_objectMapper.writeValue(outputStream,
                Collections.singletonMap("features", featureCount));
        return Response.ok(stream, MediaType.APPLICATION_JSON_TYPE).build();
    }
}
