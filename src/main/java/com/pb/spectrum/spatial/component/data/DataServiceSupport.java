/*
 * Handles multipart data upload and replace requests. It checks the caller's role, streams the
 * parts, parses the JSON form field into an upload request and checks folder and connection
 * permissions. Each file part is saved into a fresh temporary directory, the data handler
 * processes the request, and the request and directory path then go to the service proxy, whose
 * count is returned. Once created, the temporary directory is deleted whether the request succeeds
 * or fails. JSON errors become illegal-argument exceptions, and multipart or I/O errors become
 * runtime exceptions.
 */
package com.pb.spectrum.spatial.component.data;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mapinfo.midev.namedresource.service.NamedResourceReference;
import com.mapinfo.midev.persistence.json.jackson.ObjectMapperFactory;
import com.mapinfo.midev.service.data.DataServiceRuntimeException;
import com.mapinfo.midev.service.data.IDataServiceProxy;
import com.mapinfo.midev.service.data.upload.json.AbstractDataDestination;
import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;
import com.mapinfo.midev.service.namedresource.v1.SearchReferencesRequest;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;
import com.pb.spectrum.spatial.component.data.source.handler.DataHandler;
import com.pb.spectrum.spatial.component.data.source.handler.IDataHandler;
import com.pb.spectrum.spatial.component.namedresource.INamedResourceComponent;
import com.pb.spectrum.spatial.component.utils.ResourceUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DataServiceSupport
{
    private static final Logger LOG = LoggerFactory.getLogger(DataServiceSupport.class);

    private static final ObjectMapper JACKSON_OBJECT_MAPPER = ObjectMapperFactory.defaultInstance();

    /**
     * Base path under the JVM temp directory; each request gets its own subdirectory here.
     */
    private static final String UPLOAD_TEMP_DIR = System.getProperty("java.io.tmpdir").concat(File.separator)
                                                        .concat("spectrum").concat(File.separator).concat("data");

    /**
     * Receives the final upload or replace call with the temporary directory path and supplies the
     * feature count.
     */
    private final IDataServiceProxy m_serviceProxy;
    /**
     * Named-resource lookups, used only by the permission checks.
     */
    private final INamedResourceComponent m_remoteComponent;
    private final SpatialSecurityManager m_securityManager;
    /**
     * Created here rather than injected; it decides which file extensions are accepted and
     * processes the request against the saved files.
     */
    private final IDataHandler m_dataHandler;

    public DataServiceSupport(final IDataServiceProxy serviceProxy, final INamedResourceComponent remoteComponent,
            final SpatialSecurityManager securityManager)
    {
        m_serviceProxy = serviceProxy;
        m_remoteComponent = remoteComponent;
        m_securityManager = securityManager;
        m_dataHandler = new DataHandler();
    }

    public long upload(final HttpServletRequest request)
    {
        /* Validate Role */
        m_securityManager.validateAdminOrSubAdminRole();
        // false selects the upload path, which needs a destination in the JSON part.
        return processRequest(request, false);
    }

    public long replace(final HttpServletRequest request)
    {
        /* Validate Role */
        m_securityManager.validateAdminOrSubAdminRole();
        // true selects replace, which needs namedTablePath instead of a destination.
        return processRequest(request, true);
    }

    private long processRequest(final HttpServletRequest request, final boolean replaceData)
    {
        //start timer for performance logging.
        long startTime = 0L;
        // startTime stays 0 when debug is off, which does no harm because it is read only inside
        // the later debug check.
        if (LOG.isDebugEnabled())
        {
            startTime = System.currentTimeMillis();
        }
        // The streaming API reads parts in order without buffering them, so each part's stream is
        // consumed before the iterator moves on.
        final ServletFileUpload upload = new ServletFileUpload();
        long features;
        File uploadDir;
        try
        {
            FileItemIterator iter = upload.getItemIterator(request);
            // Created after the iterator, so a malformed multipart body fails before any directory
            // exists and leaves nothing to delete.
            uploadDir = getUploadDirectory();
            String filename = null;
            try
            {
                boolean noFileUploaded = true;
                DataUploadRequest dataUploadRequest = null;
                // Every form field is parsed as the JSON request and permission-checked; a later
                // field replaces the request parsed earlier.
                while (iter.hasNext())
                {
                    FileItemStream item = iter.next();
                    InputStream stream = item.openStream();
                    if (item.isFormField())
                    {
                        final String requestBody = Streams.asString(stream);
                        // Jackson failures here are JsonProcessingException and end up as
                        // IllegalArgumentException in the outer catch.
                        dataUploadRequest = JACKSON_OBJECT_MAPPER.readValue(requestBody, DataUploadRequest.class);

                        if (replaceData)
                        {
                            checkPermissionsForReplace(dataUploadRequest.getNamedTablePath());
                        }
                        else
                        {
                            // Upload requires a destination because its connection reference is
                            // what gets checked for read permission.
                            AbstractDataDestination destination = dataUploadRequest.getDestination();
                            if (destination == null)
                            {
                                throw new IllegalArgumentException("Missing 'destination'");
                            }

                            checkPermissionsForUpload(dataUploadRequest.getNamedTablePath(),
                                    destination.getConnectionReference());
                        }
                    }
                    else
                    {
                        filename = item.getName();
                        // Each file part is validated and written into the request's directory;
                        // only the last file name is kept, and only for the debug log.
                        processUploadingFile(uploadDir, stream, filename);
                        noFileUploaded = false;
                    }
                }

                // Checked after the loop, so these two checks do not depend on whether the JSON
                // part comes before or after the file parts.
                if (dataUploadRequest == null)
                {
                    throw new IllegalArgumentException("Invalid request body");
                }

                if (noFileUploaded)
                {
                    throw new IllegalArgumentException("No file uploaded with request");
                }

                // The handler works on the saved files before the proxy ever sees the directory.
                m_dataHandler.process(dataUploadRequest, uploadDir);

                // Time based performance logs
                if (LOG.isDebugEnabled())
                {
                    long endTime = System.currentTimeMillis();
                    // The measured time covers parsing, checks, saving and handler processing, but
                    // not the proxy call that follows.
                    LOG.debug("Time spent to uploaded file {} to temp directory {} is {}.  ",
                            new Object[] { filename != null ? FilenameUtils.getBaseName(filename) : "",
                            uploadDir.getAbsolutePath(), endTime - startTime });
                }

                if (replaceData)
                {
                    // The proxy's return value is the feature count that becomes this method's
                    // result.
                    features = m_serviceProxy.replace(dataUploadRequest, uploadDir.getAbsolutePath());
                }
                else
                {
                    features = m_serviceProxy.upload(dataUploadRequest, uploadDir.getAbsolutePath());
                }
            }
            finally
            {
                try
                {
                    // forceDelete removes the directory with its contents; a failure is only
                    // logged, so it cannot replace the result or an exception already in flight.
                    FileUtils.forceDelete(uploadDir);
                }
                catch (IOException e)
                {
                    LOG.error("Unable to delete upload temp directory: ", e);
                }
            }
        }
        catch (JsonProcessingException e)
        {
            // JsonProcessingException is an IOException, so it has to be caught before the general
            // IOException branch.
            throw new IllegalArgumentException(e);
        }
        catch (FileUploadException | IOException e)
        {
            throw new RuntimeException(e);
        }

        return features;
    }

    private void checkPermissionsForUpload(String namedTablePath, final String connectionReference)
    {
        // Without a table path only the connection read check applies; with one, the folder that
        // getExistParentFolder returns must also grant write.
        if (StringUtils.isNotEmpty(namedTablePath))
        {
            namedTablePath = StringUtils.prependIfMissing(namedTablePath, "/");
            String folderPath;
            try
            {
                folderPath = m_remoteComponent.getExistParentFolder(namedTablePath);
            }
            catch (com.mapinfo.midev.service.namedresource.ws.v1.ServiceException e)
            {
                throw new RuntimeException(e);
            }

            // check folder permission
            m_securityManager.checkFolderPermission(folderPath, ProductSecurityPermission.WRITE);
        }

        // check named connection read permission
        m_securityManager.checkResourcePermission(connectionReference, ProductSecurityPermission.READ);
    }

    /**
     * Replace targets a table that already exists, so the path is mandatory and its parent folder
     * must be writable. The search must find exactly one resource with exactly one reference, and
     * that reference's path must be readable.
     */
    private void checkPermissionsForReplace(String namedTablePath)
    {
        if (StringUtils.isEmpty(namedTablePath))
        {
            throw new IllegalArgumentException("Missing 'namedTablePath' in request json");
        }

        namedTablePath = StringUtils.prependIfMissing(namedTablePath, "/");
        // check folder permission
        String parentFolder = ResourceUtility.toFolder(namedTablePath);
        m_securityManager.checkFolderPermission(parentFolder, ProductSecurityPermission.WRITE);

        // verify the Named Table exists
        final SearchReferencesRequest request = new SearchReferencesRequest();
        // The search starts at the root and is limited to this one table path.
        request.setSearchPath("/");
        request.getNamedResourcePath().add(namedTablePath);
        ArrayList<NamedResourceReference> resources;
        try
        {
            resources = m_remoteComponent.searchReferencesREST(request, getAuthentication());
        }
        catch (com.mapinfo.midev.service.namedresource.ws.v1.ServiceException e1)
        {
            throw new RuntimeException(e1);
        }

        // Zero matches and several matches are both reported as not found, with HTTP 404.
        if (resources.size() != 1)
        {
            throw new DataServiceRuntimeException("Resource not found: " + namedTablePath, Response.Status.NOT_FOUND);
        }

        // The single resource must carry exactly one reference, whose path is then checked as the
        // table's named connection.
        final List<NamedResourceReference> references = resources.get(0).getNamedResourceReferences();
        if (references.size() != 1)
        {
            throw new IllegalArgumentException("No Named Connection in the table: " + namedTablePath);
        }

        String namedConnection = references.get(0).getPath();

        // check named connection read permission
        m_securityManager.checkResourcePermission(namedConnection, ProductSecurityPermission.READ);
    }

    private File getUploadDirectory()
    {
        // A random UUID name keeps concurrent requests from sharing a directory.
        File uploadDir = new File(UPLOAD_TEMP_DIR, UUID.randomUUID().toString());
        // mkdirs returns false both when creation fails and when the directory already exists, and
        // either case aborts the request.
        boolean mkdirs = uploadDir.mkdirs();
        if (!mkdirs)
        {
            throw new IllegalStateException("Not able to create directory: " + uploadDir);
        }

        return uploadDir;
    }

    /**
     * Checks run in order: missing extension, an extension already present in the directory
     * (compared case-insensitively), then whether the handler supports it. Only after all three
     * pass is the stream copied. For example, roads.TAB arriving after roads.tab is rejected as a
     * duplicate.
     */
    private void processUploadingFile(final File uploadDir, final InputStream stream, final String fileName)
    {
        String fileNameExtension = FilenameUtils.getExtension(fileName);
        if (StringUtils.isEmpty(fileNameExtension))
        {
            throw new IllegalArgumentException("Unsupported file format: " + fileName);
        }

        if (DataUtils.isDuplicateFileExtension(uploadDir, fileNameExtension))
        {
            throw new IllegalArgumentException("Multiple files with same extension: " + fileNameExtension);
        }

        if (!m_dataHandler.supportsExtension(fileNameExtension))
        {
            throw new IllegalArgumentException("Unsupported file format: " + fileName);
        }

        // only the base name is used so the file stays inside the upload directory
        final File uploadedFile = new File(uploadDir, FilenameUtils.getName(fileName));
        try
        {
            // REPLACE_EXISTING never takes effect in practice, because a second file with the same
            // name would have the same extension and is rejected earlier.
            Files.copy(stream, uploadedFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    private org.springframework.security.core.Authentication getAuthentication()
    {
        return m_securityManager.getAuthentication();
    }
}
