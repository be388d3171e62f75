/*
 * Answers a describe-tables request when the caller may see only some of the named tables.
 * Permitted tables are described by the feature component, and each other table gets a response
 * entry carrying only its name and an access-denied message. The permitted list is worked out by
 * the caller and passed in, and in the mixed case the request itself is narrowed before it is
 * described.
 */
package com.pb.spectrum.spatial.component.remote;

import com.mapinfo.midev.service.feature.DescribeNamedTablesRequest;
import com.mapinfo.midev.service.feature.DescribeNamedTablesResponse;
import com.mapinfo.midev.service.feature.DescribeTablesResponse;
import com.mapinfo.midev.service.feature.ws.v1.ServiceException;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.acl.AccessDeniedException;
import com.pb.spectrum.spatial.component.feature.FeatureComponent;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.core.Authentication;

public final class RestDescribeTablesSupport {

    private final FeatureComponent featureComponent;

    public RestDescribeTablesSupport(FeatureComponent fc) {
        featureComponent = fc;
    }

    public DescribeNamedTablesResponse describeTables(DescribeNamedTablesRequest request,
                                                 ArrayList<String> resourcesWithPermission,
                                                 Authentication auth)
            throws ServiceException {
        // No permitted table: the feature component is never called, and every requested name gets
        // a denial entry.
        if (resourcesWithPermission.isEmpty()) {
            DescribeNamedTablesResponse response =  new DescribeNamedTablesResponse();
            response.setDescribeTablesResponse(
                    createErrorResponseList(request.getNamedTables()));
            return response;
        }

        // Only sizes are compared: when the permitted list is as long as the requested list, the
        // request is forwarded unchanged.
        if (resourcesWithPermission.size() == request.getNamedTables().size()) {
            return featureComponent.describeNamedTables(request, auth);
        }
        // Example: request [A, B, C] with permitted [A, C] leaves [B] as denied; removeAll drops
        // every occurrence of a permitted name.
        List<String> resourcesWithoutPermission = new ArrayList<>(request.getNamedTables());
        resourcesWithoutPermission.removeAll(resourcesWithPermission);
        // The caller's request object is changed in place to hold only the permitted names.
        request.setNamedTables(resourcesWithPermission);
        DescribeNamedTablesResponse response =
                featureComponent.describeNamedTables(request, auth);
        // Denial entries are appended after the described tables, so the response lists permitted
        // tables first and denied ones last, not in request order.
        response.getDescribeTablesResponse().addAll(
                createErrorResponseList(resourcesWithoutPermission));
        return response;
    }

    private List<DescribeTablesResponse>
    createErrorResponseList(List<String> resources) {
        List<DescribeTablesResponse> errorResponses =
                new ArrayList<>(resources.size());
        for (String resource : resources) {
            errorResponses.add(
                    createDescribeTableErrorResponse(resource));
        }
        return errorResponses;
    }

    private DescribeTablesResponse
    createDescribeTableErrorResponse(String resourcePath) {
        DescribeTablesResponse describeTablesResponse =
                new DescribeTablesResponse();
        describeTablesResponse.setName(resourcePath);
        // The exception is built only to reuse its message for the EXECUTE permission and is never
        // thrown.
        AccessDeniedException exception =
                new AccessDeniedException(resourcePath,
                        ProductSecurityPermission.EXECUTE);
        describeTablesResponse.setErrorMessage(exception.getMessage());
        return describeTablesResponse;
    }
}
