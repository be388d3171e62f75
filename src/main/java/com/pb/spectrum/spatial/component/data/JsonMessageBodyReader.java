/*
 * JAX-RS body reader that turns a request entity into an upload request with Jackson. Any failure
 * is logged and reported to the client as a 400 response. The response body is the message of the
 * deepest cause, or of the exception itself when there is no root cause.
 */
package com.pb.spectrum.spatial.component.data;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mapinfo.midev.persistence.json.jackson.ObjectMapperFactory;
import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.MessageBodyReader;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class JsonMessageBodyReader implements MessageBodyReader<DataUploadRequest>
{
    private static final Logger LOGGER = LoggerFactory.getLogger(JsonMessageBodyReader.class);
    /**
     * Uses the factory's create method, unlike the shared default instance used by the multipart
     * upload path.
     */
    private static final ObjectMapper JACKSON_OBJECT_MAPPER = ObjectMapperFactory.create();

    @Override
    public boolean isReadable(final Class<?> type, final Type genericType, final Annotation[] annotations,
                              final MediaType mediaType)
    {
        // Accepts the upload request type and its subclasses, whatever the media type.
        return DataUploadRequest.class.isAssignableFrom(type);
    }

    @Override
    public DataUploadRequest readFrom(final Class<DataUploadRequest> type, final Type genericType,
                                      final Annotation[] annotations, final MediaType mediaType,
                                      final MultivaluedMap<String, String> httpHeaders, final InputStream entityStream)
        throws IOException, WebApplicationException
    {
        try
        {
            return JACKSON_OBJECT_MAPPER.readValue(entityStream, DataUploadRequest.class);
        }
        catch (Exception ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            final String message;
            // The fallback covers the case where no root cause is returned.
            final Throwable root = ExceptionUtils.getRootCause(ex);
            if (root != null)
            {
                message = root.getMessage();
            }
            else
            {
                message = ex.getMessage();
            }
            final Response response = Response.status(Response.Status.BAD_REQUEST).entity(message).build();
            // The original exception stays as the cause, while the prepared 400 response is what
            // the client receives.
            throw new WebApplicationException(ex, response);
        }
    }
}
