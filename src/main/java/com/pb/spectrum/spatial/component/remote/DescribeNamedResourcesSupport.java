/*
 * Filters describe requests for named layers, maps and feature label sources against a list of
 * permitted resource names supplied by the caller. The mapping component is called only for
 * permitted resources, and each remaining name gets an access-denied entry. All three public
 * methods follow one pattern. With no permitted names, they build an all-error response without
 * calling the component. With a permitted list as long as the request, they pass the request
 * through unchanged. Otherwise they narrow the request, call the component and append error
 * entries after its results. Each private helper builds the error entries for one response type.
 */
package com.pb.spectrum.spatial.component.remote;

import com.mapinfo.midev.service.mapping.DescribeNamedFeatureLabelSourceResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedFeatureLabelSourcesResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedLayerResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedLayersResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedMapResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedMapsResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedResourcesRequest;
import com.mapinfo.midev.service.mapping.ws.v1.ServiceException;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.acl.AccessDeniedException;
import com.pb.spectrum.spatial.component.mapping.MappingComponent;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.core.Authentication;

public final class DescribeNamedResourcesSupport {
    /**
     * Does the real describe work; it is called only when at least one name is permitted.
     */
    private final MappingComponent mappingComponent;

    public DescribeNamedResourcesSupport(MappingComponent mc) {
        this.mappingComponent = mc;
    }

    public DescribeNamedLayersResponse describeNamedLayers(DescribeNamedResourcesRequest request, 
    		ArrayList<String> resourcesWithPermission,
            Authentication auth)
            throws ServiceException {
        // With an empty permission list the component is never called, and every requested name
        // gets an error entry; for example, request [a, b] yields two access-denied entries, one
        // for a and one for b.
        if (resourcesWithPermission.isEmpty()) {
            DescribeNamedLayersResponse response = new DescribeNamedLayersResponse();
            response.setDescribeNamedLayerResponse(createErrorResponseListForLayers(request.getNamedResources()));
            return response;
        } else if (resourcesWithPermission.size() == request.getNamedResources().size()) {
            return mappingComponent.describeNamedLayers(request, null, auth);
        } else {
            // Partial case, traced: for request [a, b, c] with permitted [a, c], the names are
            // copied, removeAll leaves [b], the request is narrowed to [a, c] and described, and
            // one error entry for b is appended. removeAll drops every copy of a permitted name,
            // so duplicates of a permitted name produce no error entries.
            List<String> resourcesWithoutPermission = new ArrayList<String>(request.getNamedResources());
            resourcesWithoutPermission.removeAll(resourcesWithPermission);
            // This mutates the caller's request object: afterwards its named resources are the
            // permitted list that was passed in.
            request.setNamedResources(resourcesWithPermission);
            DescribeNamedLayersResponse response =  mappingComponent.describeNamedLayers(request, null, auth);
            // Denied entries are appended after the component's entries, so the response lists
            // permitted names first and denied ones after, not in the original request order.
            response.getDescribeNamedLayerResponse().addAll(createErrorResponseListForLayers(resourcesWithoutPermission));
            return response;
        }
    }

    /**
     * Builds one response per name, carrying only the path and the message of an access-denied
     * exception for EXECUTE permission. The exception is created just for its text and is never
     * thrown.
     */
    private List<DescribeNamedLayerResponse> createErrorResponseListForLayers(List<String> resources) {
        List<DescribeNamedLayerResponse> errorResponses = new ArrayList<DescribeNamedLayerResponse>(resources.size());
        for(String resource : resources) {
            DescribeNamedLayerResponse describeNamedLayerResponse = new DescribeNamedLayerResponse();
            describeNamedLayerResponse.setPath(resource);
            AccessDeniedException exception = new AccessDeniedException(resource, ProductSecurityPermission.EXECUTE);
            describeNamedLayerResponse.setErrorMessage(exception.getMessage());
            errorResponses.add(describeNamedLayerResponse);
        }
        return errorResponses;
    }

    public DescribeNamedMapsResponse describeNamedMaps(DescribeNamedResourcesRequest request, 
    		ArrayList<String> resourcesWithPermission,
             Authentication auth) throws ServiceException {
        // Same three-way split as describeNamedLayers, applied to named maps.
        if (resourcesWithPermission.isEmpty()) {
            DescribeNamedMapsResponse response = new DescribeNamedMapsResponse();
            response.setDescribeNamedMapsResponse(createErrorResponseListForMaps(request.getNamedResources()));
            return response;
        } else if (resourcesWithPermission.size() == request.getNamedResources().size()) {
            return mappingComponent.describeNamedMaps(request, null, auth);
        } else {
            List<String> resourcesWithoutPermission = new ArrayList<String>(request.getNamedResources());
            resourcesWithoutPermission.removeAll(resourcesWithPermission);
            request.setNamedResources(resourcesWithPermission);
            DescribeNamedMapsResponse response = mappingComponent.describeNamedMaps(request, null, auth);
            response.getDescribeNamedMapsResponse().addAll(createErrorResponseListForMaps(resourcesWithoutPermission));
            return response;
        }
    }

    private List<DescribeNamedMapResponse> createErrorResponseListForMaps(List<String> resources) {
        List<DescribeNamedMapResponse> errorResponses = new ArrayList<DescribeNamedMapResponse>(resources.size());
        for(String resource : resources) {
            DescribeNamedMapResponse describeNamedMapResponse = new DescribeNamedMapResponse();
            describeNamedMapResponse.setPath(resource);
            AccessDeniedException exception = new AccessDeniedException(resource, ProductSecurityPermission.EXECUTE);
            describeNamedMapResponse.setErrorMessage(exception.getMessage());
            errorResponses.add(describeNamedMapResponse);
        }
        return errorResponses;
    }

    public DescribeNamedFeatureLabelSourcesResponse describeNamedFeatureLabelSources(DescribeNamedResourcesRequest request,
    		ArrayList<String> resourcesWithPermission,
    		Authentication auth) throws ServiceException {
        // Same three-way split again, for feature label sources; here too the partial branch
        // narrows the caller's request in place.
        if (resourcesWithPermission.isEmpty()) {
            DescribeNamedFeatureLabelSourcesResponse response = new DescribeNamedFeatureLabelSourcesResponse();
            response.setDescribeNamedFeatureLabelSourceResponse(createErrorResponseListForFeatureLabelSources(request.getNamedResources()));
            return response;
        } else if (resourcesWithPermission.size() == request.getNamedResources().size()) {
            return mappingComponent.describeNamedFeatureLabelSources(request, null, auth);
        } else {
            List<String> resourcesWithoutPermission = new ArrayList<String>(request.getNamedResources());
            resourcesWithoutPermission.removeAll(resourcesWithPermission);
            request.setNamedResources(resourcesWithPermission);
            DescribeNamedFeatureLabelSourcesResponse response = mappingComponent.describeNamedFeatureLabelSources(request, null, auth);
            response.getDescribeNamedFeatureLabelSourceResponse().addAll(createErrorResponseListForFeatureLabelSources(resourcesWithoutPermission));
            return response;
        }
    }

    private List<DescribeNamedFeatureLabelSourceResponse> createErrorResponseListForFeatureLabelSources(List<String> resources) {
        List<DescribeNamedFeatureLabelSourceResponse> errorResponses = new ArrayList<DescribeNamedFeatureLabelSourceResponse>(resources.size());
        for(String resource : resources) {
            DescribeNamedFeatureLabelSourceResponse describeNamedFeatureLabelSourceResponse = new DescribeNamedFeatureLabelSourceResponse();
            describeNamedFeatureLabelSourceResponse.setPath(resource);
            AccessDeniedException exception = new AccessDeniedException(resource, ProductSecurityPermission.EXECUTE);
            describeNamedFeatureLabelSourceResponse.setErrorMessage(exception.getMessage());
            errorResponses.add(describeNamedFeatureLabelSourceResponse);
        }
        return errorResponses;
    }
}
