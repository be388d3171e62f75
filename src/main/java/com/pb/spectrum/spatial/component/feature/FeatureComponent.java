package com.pb.spectrum.spatial.component.feature;

import com.mapinfo.midev.configuration.IConfigurationManager;
import com.mapinfo.midev.configuration.NamedConfigurationManager;
import com.mapinfo.midev.feature.configuration.IFeatureConfiguration;
import com.mapinfo.midev.feature.service.SearchResponse;
import com.mapinfo.midev.service.common.json.mapping.layer.v1.RangeBinList;
import com.mapinfo.midev.service.feature.DescribeNamedTablesRequest;
import com.mapinfo.midev.service.feature.DescribeNamedTablesResponse;
import com.mapinfo.midev.service.feature.DescribeTableResponse;
import com.mapinfo.midev.service.feature.InsertFeaturesResponse;
import com.mapinfo.midev.service.feature.response.json.bean.ModifyFeaturesBySQLRequest;
import com.mapinfo.midev.service.feature.response.json.bean.delete.DeleteFeaturesResponse;
import com.mapinfo.midev.service.feature.rest.v1.CalculateRangeNamedTableRequest;
import com.mapinfo.midev.service.feature.v1.DeleteByPrimaryKeyRequest;
import com.mapinfo.midev.service.feature.v1.DeleteByPrimaryKeyResponse;
import com.mapinfo.midev.service.feature.v1.DeleteBySQLRequest;
import com.mapinfo.midev.service.feature.v1.DeleteBySQLResponse;
import com.mapinfo.midev.service.feature.v1.DescribeTableRequest;
import com.mapinfo.midev.service.feature.v1.InsertBySQLRequest;
import com.mapinfo.midev.service.feature.v1.InsertFeaturesRequest;
import com.mapinfo.midev.service.feature.v1.ListFeaturesRequest;
import com.mapinfo.midev.service.feature.v1.ListFeaturesResponse;
import com.mapinfo.midev.service.feature.v1.ListTableNamesRequest;
import com.mapinfo.midev.service.feature.v1.ListTableNamesResponse;
import com.mapinfo.midev.service.feature.v1.SearchAtPointRequest;
import com.mapinfo.midev.service.feature.v1.SearchAtPointResponse;
import com.mapinfo.midev.service.feature.v1.SearchByIdRequest;
import com.mapinfo.midev.service.feature.v1.SearchByIdResponse;
import com.mapinfo.midev.service.feature.v1.SearchBySQLResponse;
import com.mapinfo.midev.service.feature.v1.SearchEnvelopeIntersectsRequest;
import com.mapinfo.midev.service.feature.v1.SearchEnvelopeIntersectsResponse;
import com.mapinfo.midev.service.feature.v1.SearchIntersectsEnvelopeRequest;
import com.mapinfo.midev.service.feature.v1.SearchIntersectsEnvelopeResponse;
import com.mapinfo.midev.service.feature.v1.SearchIntersectsRequest;
import com.mapinfo.midev.service.feature.v1.SearchIntersectsResponse;
import com.mapinfo.midev.service.feature.v1.SearchNearestEdgeRequest;
import com.mapinfo.midev.service.feature.v1.SearchNearestEdgeResponse;
import com.mapinfo.midev.service.feature.v1.SearchNearestRequest;
import com.mapinfo.midev.service.feature.v1.SearchNearestResponse;
import com.mapinfo.midev.service.feature.v1.SearchWithinDistanceRequest;
import com.mapinfo.midev.service.feature.v1.SearchWithinDistanceResponse;
import com.mapinfo.midev.service.feature.v1.SearchWithinEnvelopeRequest;
import com.mapinfo.midev.service.feature.v1.SearchWithinEnvelopeResponse;
import com.mapinfo.midev.service.feature.v1.SearchWithinPolygonRequest;
import com.mapinfo.midev.service.feature.v1.SearchWithinPolygonResponse;
import com.mapinfo.midev.service.feature.v1.UpdateBySQLRequest;
import com.mapinfo.midev.service.feature.v1.UpdateBySQLResponse;
import com.mapinfo.midev.service.feature.v1.UpdateFeaturesRequest;
import com.mapinfo.midev.service.feature.v1.UpdateFeaturesResponse;
import com.mapinfo.midev.service.feature.ws.v1.FeatureServiceProxy;
import com.mapinfo.midev.service.feature.ws.v1.IFeatureServiceProxy;
import com.mapinfo.midev.service.feature.ws.v1.ServiceException;
import com.mapinfo.midev.util.TimeoutProxyFactory;
import com.pb.spectrum.spatial.common.RemoteJavaProperties;
import com.pb.spectrum.spatial.component.common.ComponentExceptionHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * FeatureComponent provides a client access to the services provided by the
 * FeatureService Component
 *
 */
public final class FeatureComponent implements IFeatureComponent {

    /************************************ constructor **********************************************/
    /**
     * Creates a new FeatureComponent instance.
     */
    public FeatureComponent() {
        // The properties instance is obtained before the static getter below reads the config file
        // name. The returned object is not kept.
        RemoteJavaProperties.getInstance();
        // This index file is handed to the named configuration manager that backs the proxy.
        String featureConfigIndexFile = RemoteJavaProperties.getFeatureConfigFile();
        // The raw cast lets the untyped manager be assigned to the generically typed variable. It
        // is unchecked, so no type check happens here at runtime.
        IConfigurationManager<IFeatureConfiguration> cm =
                (IConfigurationManager) new NamedConfigurationManager(featureConfigIndexFile);
        // The timeout comes from the timeout.feature.value system property and is -1 when the
        // property is not set. A value that is not an integer throws NumberFormatException, and
        // construction fails.
        int timeout = Integer.parseInt(System.getProperty("timeout.feature.value", "-1"));
        // Every call below goes through the object returned by TimeoutProxyFactory, built with the
        // timeout read above, and never through the FeatureServiceProxy directly. The cast throws
        // ClassCastException if that object does not implement IFeatureServiceProxy.
        serviceProxy =
                (IFeatureServiceProxy)TimeoutProxyFactory.getProxy(new FeatureServiceProxy(cm), timeout);
    }

    /********************************** member accessor methods  ***********************************/
    /**
     * @return feature configuration index location
     */                                    
    @Override
    public String getFeatureConfigLocation() {
        // This is read from the proxy, not from RemoteJavaProperties, so it reports whatever
        // location the proxy holds.
        return serviceProxy.getConfigLocation();
    }


    /************************************ feature service methods  *********************************/
    /**
     * Retrieves the names of all repositioned feature collections from the data service represented 
     * by the <code>ServiceId</code>.
     *
     * @param request   Feature List Table service request object
     * @param auth      Authentication object  
     * @return	ListTableNamesResponse	the response returned by the service
     * @throws ServiceException in case of an error
     */
    @Override                                              
    public ListTableNamesResponse listTableNames(ListTableNamesRequest request,
                                                 Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        // The authentication has to be in place before the proxy call. With the default holder
        // strategy the security context belongs to the current thread, so only work done on this
        // thread during the call can see it.
        try 
        {        
            return serviceProxy.listTableNames(request);
        }       
        catch (ServiceException e) 
        {
            // Only ServiceException is translated here; unchecked exceptions from the proxy pass
            // through untouched. handleRootCause takes the request locale and returns the
            // exception to throw, and that locale is read from the request only when an error
            // occurs.
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }
    
    /**
     * Retrieves the names of all repositioned feature collections from the data service represented 
     * by the <code>ServiceId</code>.
     * 
     * @param request   Feature List Table service request object
     * @param auth      Authentication object 
     * @return	ListTableNamesResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override
    public com.mapinfo.midev.service.feature.ListTableNamesResponse 
           listTableNamesRest(com.mapinfo.midev.service.feature.ListTableNamesRequest request,
                              Authentication auth)
        throws ServiceException {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // This overload takes the request type from the non-v1 feature package. Java picks
            // between it and listTableNames by the declared request type, not by the method name
            // alone.
            return serviceProxy.listTableNamesRest(request);
        }         
        catch (ServiceException e) 
        {
            // The same translation as the v1 listing, keyed on this request's locale.
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }

    /**
     * Describes the fields and capabilities of a specific feature collection.  Other feature query services require that
     * a feature collection be referenced by an identifier.  This service returns the links between a feature collection
     * name and an identifier that can be used on the other services.  Also returned are the capabilities of a
     * specific feature collection id.  Some logic about query operators not provided by the feature collection may
     * be required on the client end in order to provide a friendly system.
     * 
     * This version describes all fields and capabilities.
     * 
     * @param request   Feature Describe Table service request object
     * @param auth      Authentication object  
     * @return	DescribeTableResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override                                   
    public DescribeTableResponse describeTable(DescribeTableRequest request,
                                               Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // This overload takes the v1 request and returns the non-JSON DescribeTableResponse,
            // while the JSON form is served by describeTableRest.
            return serviceProxy.describeTable(request);
        }         
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }
    
    /**
     * Not supported by this component.
     *
     * @param   tableId         identifier for the feature table to describe
     * @param   locale          client locale
     * @param  auth     		Authentication object
     *
     * @return never returns normally
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public BinaryResponse describeTableRest(String tableId, String locale, Authentication auth)
        throws ServiceException 
    {
       // This overload takes plain strings and always throws before touching the security context
       // or the proxy. It throws an unchecked exception, so callers catching only ServiceException
       // will not see it. Use the request-bean overload instead.
       throw new UnsupportedOperationException();
    }

    /**
     * Describes the fields and capabilities of a specific feature collection.  Other feature query services require that
     * a feature collection be referenced by an identifier.  This service returns the links between a feature collection
     * name and an identifier that can be used on the other services.  Also returned are the capabilities of a
     * specific feature collection id.  Some logic about query operators not provided by the feature collection may
     * be required on the client end in order to provide a friendly system.
     * 
     * This version describes all fields and capabilities.
     * 
     * @param request   Feature Describe Table request object
     * @param auth      Authentication object  
     * @return	DescribeTableResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override                                   
    public com.mapinfo.midev.service.feature.json.DescribeTableResponse 
           describeTableRest(com.mapinfo.midev.service.feature.json.DescribeTableRequest request,
                             Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // This overload is selected by the JSON DescribeTableRequest type and returns the JSON
            // DescribeTableResponse.
            return serviceProxy.describeTableRest(request);
        }         
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * Not supported by this component.
     *
     * @param request       JSON encoded request returned as a bean
     * @param permittedIds  list of IDs of tables for which access is available
     * @param authentication   Authentication object
     * @return never returns normally
     * @throws UnsupportedOperationException always
     */
    @Override
    public BinaryResponse  describeNamedTablesRest(
            DescribeNamedTablesRequest request,ArrayList<String> permittedIds, Authentication authentication)
        throws ServiceException
    {
       // The permitted ids and the authentication are ignored, because the method throws before
       // using them. Named tables are described only through describeNamedTables.
       throw new UnsupportedOperationException();
    }    
    
    /**
     * Describes a set of named feature tables.
     *
     * @param request       JSON encoded request returned as a bean
     * @param auth          Authentication object  
     * @return DescribeNamedTablesResponse	the response returned by the service 
     * @throws ServiceException  in case of an error
     */
    @Override
    public DescribeNamedTablesResponse describeNamedTables(DescribeNamedTablesRequest request,
                                                           Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // The same DescribeNamedTablesRequest type is accepted by describeNamedTablesRest, but
            // only this method reaches the proxy.
            return serviceProxy.describeNamedTables(request);
        }        
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * Returns a description of a feature table or a set of named feature tables.
     * 
     * @param request   Feature table ListFeatures service request object
     * @param auth      Authentication object  
     * @return ListFeaturesResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override                                   
    public ListFeaturesResponse listFeatures(ListFeaturesRequest request,
                                             Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // The proxy result is returned as is, with no paging or filtering added here.
            return serviceProxy.listFeatures(request);
        }         
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * Returns the number of features in the given table.
     * 
     * @param tableId   identifier of the feature table
     * @param locale    client locale
     * @param auth      Authentication object  
     * @return long     the number of features in the table 
     * @throws ServiceException in case of an error
     */
    @Override                                   
    public long getFeatureCount(String tableId,String locale, Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // There is no request object, so the caller's locale string is passed to the proxy
            // here and to the exception handler below.
            return serviceProxy.getFeatureCount(tableId,locale);
        }         
        catch (ServiceException e) 
        {
            // The locale used for errors is the raw parameter, exactly as the caller passed it.
            throw ComponentExceptionHandler.handleRootCause(e, locale);
        }
    }
    
    /**
     * Returns the number of features intersecting the point within the input tolerance.
     * 
     * @param tableId   identifier of the feature table
     * @param geomName  name of the geometry column
     * @param point     point to search at
     * @param tolerance search tolerance
     * @param locale    client locale
     * @param auth      Authentication object  
     * @return long     the number of features intersecting the point within the input tolerance 
     * @throws ServiceException in case of an error
     */
    @Override                                   
    public long searchAtPointCount(String tableId,
                                   String geomName,
                                   String point,
                                   String tolerance,
                                   String locale, Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // Point and tolerance stay strings and are not parsed here. Any format checking
            // happens behind the proxy, and a failure comes back as a translated ServiceException.
            return serviceProxy.searchAtPointCount(tableId, geomName, point, tolerance, locale);
        }         
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, locale);
        }
    }


    /**
     * This method runs a SQL command to retrieve attributes from the specified table; returns all
     * features from the table that satisfy the passed criteria. Selection criterion can be
     * specified by using the <em>whereclause</em> parameter. The output coordinate system can be
     * set using the <em>srsid</em> parameter.

     * @param request   Feature table SearchBySQL service request object
     * @param auth      Authentication object  
     * @return SearchBySQLResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override
    public SearchBySQLResponse searchBySQL(com.mapinfo.midev.service.feature.v1.SearchBySQLRequest request,
                                           Authentication auth)
        throws ServiceException
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // Two searchBySQL overloads delegate to the proxy, and the compiler picks one from the
            // declared request type. This v1 form returns SearchBySQLResponse.
            return serviceProxy.searchBySQL(request);
        }         
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * This method runs a SQL command to retrieve attributes from the specified table; returns all
     * features from the table that satisfy the passed criteria. Selection criterion can be
     * specified by using the <em>whereclause</em> parameter. The output coordinate system can be
     * set using the <em>srsid</em> parameter.

     * @param request   Feature table SearchBySQL service request object
     * @param auth      Authentication object  
     * @return SearchResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override
    public SearchResponse searchBySQL(com.mapinfo.midev.feature.service.SearchBySQLRequest request,
                                      Authentication auth)
        throws ServiceException
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // This form takes the feature.service SearchBySQLRequest and returns the generic
            // SearchResponse.
            return serviceProxy.searchBySQL(request);
        }         
        catch (ServiceException e)
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * Not supported by this component.
     * 
     * @param request SearchBySQL request bean object
     * @param authentication Authentication object
     * 
     * @return never returns normally
     * 
     * @throws UnsupportedOperationException always
     */
    @Override
    public BinaryResponse searchBySQL(SearchBySQLRequest request, Authentication authentication) throws ServiceException {
       // The unqualified SearchBySQLRequest here is not imported, so it names a type in this
       // package and differs from both qualified types above. This overload always throws.
       throw new UnsupportedOperationException();
    }

    /**
     * Searches for and returns features located within a radial distance of a specified point. 
     * Selection criterion can be specified by using SQL constraints with the <em>whereclause</em> 
     * parameter. For example: “state = ‘CA’. ” The point coordinate system is assumed to be WGS84 
     * and can be explicitly specified using the <em>point_srsid</em> parameter. The output 
     * coordinate system can be set using the <em>srsid</em> parameter.
     * 
     * @param request   Feature table SearchWithinDistance service request object
     * @param auth      Authentication object  
     * @return SearchWithinDistanceResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override                                          
    public SearchWithinDistanceResponse searchWithinDistance(SearchWithinDistanceRequest request,
                                                             Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // The distance search is forwarded unchanged, so the point and output SRS handling
            // described above is done behind the proxy.
            return serviceProxy.searchWithinDistance(request);
        }
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }

    /**
     * Searches for and returns features intersecting the specified input geometry and tolerance. 
     * Selection criterion can be specified using SQL constraints with <em>whereclause</em> parameter. For 
     * example: “state = ‘CA’ ”. PGeometry coordinate system is assumed to be WGS84 and can be 
     * explicitly set by using the <em>point_srsid</em> parameter. The output coordinate system 
     * can be set by using the <em>srsid</em> parameter.
     * 
     * @param request   SearchAtPoint request object
     * @param auth      Authentication object  
     * @return SearchAtPointResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override                                   
    public SearchAtPointResponse searchAtPoint(SearchAtPointRequest request,
                                               Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // searchAtPoint and searchAtPointRest take the same request type but return different
            // response types, so the caller chooses the result shape by the method it calls.
            return serviceProxy.searchAtPoint(request);
        }
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }


    /**
    * Searches for a point at a specified location, within an optional user specified tolerance,
    * and returns feature table values.
    * 
    * @param request    SearchAtPoint request object
    * @param auth       Authentication object  
    * @return SearchResponse	the response returned by the service
    * @throws ServiceException in case of an error
    */
    @Override
    public SearchResponse searchAtPointRest(SearchAtPointRequest request,
                                            Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // This variant returns the generic SearchResponse instead of SearchAtPointResponse.
            return serviceProxy.searchAtPointRest(request);
        }        
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * Searches for and returns features located within a rectangular area defined by two GeoJSON 
     * points. Selection criterion can be specified using SQL constraints with <em>whereclause</em> 
     * parameter. For example: “state = ‘CA’ ”. Corners coordinate system is assumed to be WGS84 
     * and can be explicitly set by using the <em>point_srsid</em> parameter. The output coordinate 
     * system can be set by using the <em>srsid</em> parameter.
     * 
     * @param request   Feature table SearchWithinEnvelope service request object
     * @param auth      Authentication object  
     * @return SearchWithinEnvelopeResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override                                             
    public SearchWithinEnvelopeResponse searchWithinEnvelope(SearchWithinEnvelopeRequest request,
                                                             Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // The envelope corners are passed inside the request without any check here.
            return serviceProxy.searchWithinEnvelope(request);
        }
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }

    /**
     * Searches for and returns features located within the specified input polygon. Selection criterion can be 
     * specified using SQL constraints with the <em>whereclause</em> parameter. For example: “state = 
     * ‘CA’ ”. The polygon coordinate system is assumed to be WGS84 and can be explicitly set 
     * using the <em>polygon_srsid</em> parameter. The output coordinate system can be set 
     * by using the <em>srsid</em> parameter.
     * 
     * Features which are "entirely within" will be returned.  Features which intersect will not.  Any features 
     * which are outside will not.
     * 
     * @param request   Feature table SearchWithinPolygon service request object
     * @param auth      Authentication object  
     * @return SearchWithinPolygonResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override                                                
    public SearchWithinPolygonResponse searchWithinPolygon(SearchWithinPolygonRequest request,
                                                           Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // Whether only features entirely within the polygon are returned is decided by the
            // service. This method adds no filtering of its own.
            return serviceProxy.searchWithinPolygon(request);
        }
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }

    /**
     * Searches for and returns features intersecting the specified input polygon. Selection criterion can be 
     * specified using SQL constraints with the <em>whereclause</em> parameter. For example: “state = 
     * ‘CA’ ”. The polygon coordinate system is assumed to be WGS84 and can be explicitly set using 
     * the <em>srsid</em> parameter. The output coordinate system can be set by using the 
     * <em>srsid</em> parameter.
     * 
     * @param request   Feature table SearchIntersects service request object
     * @param auth      Authentication object  
     * @return SearchIntersectsResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override                                          
    public SearchIntersectsResponse searchIntersects(SearchIntersectsRequest request,
                                                     Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // Intersection is evaluated behind the proxy, and the response is returned without
            // changes.
            return serviceProxy.searchIntersects(request);
        }
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }
    
    /**
     * Searches for and returns features intersecting the specified input envelope. Selection criterion can be 
     * specified using SQL constraints with the <em>whereclause</em> parameter. For example: “state = 
     * ‘CA’ ”. The output coordinate system can be set by using the <em>srsid</em> parameter.
     * 
     * @param request SearchIntersectsEnvelope request bean object
     * @param auth Authentication object
     * 
     * @return SearchIntersectsEnvelopeResponse response object
     * 
     * @throws ServiceException if service returns error message
     */
    @Override                          
    public SearchIntersectsEnvelopeResponse searchIntersectsEnvelope(SearchIntersectsEnvelopeRequest request,
                                                                     Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // searchIntersectsEnvelope and searchEnvelopeIntersects are separate proxy operations
            // with their own request types. Keep the names paired correctly when editing.
            return serviceProxy.searchIntersectsEnvelope(request);
        }
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }
    
    /**
     * Searches for and returns features intersecting the specified input envelope. Selection criterion can be 
     * specified using SQL constraints with the <em>whereclause</em> parameter. For example: “state = 
     * ‘CA’ ”. The GeoJson envelope coordinate system is assumed to be WGS84 and can be explicitly set 
     * using the <em>point_srsid</em> parameter. The output coordinate system can be set by 
     * using the <em>srsid</em> parameter.
     * 
     * @param request   Feature table SearchEnvelopeIntersects service request object
     * @param auth      Authentication object  
     * @return SearchEnvelopeIntersectsResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override                                                
    public SearchEnvelopeIntersectsResponse searchEnvelopeIntersects(SearchEnvelopeIntersectsRequest request,
                                                                     Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // This goes to the envelope-intersects operation, not to searchIntersectsEnvelope
            // above.
            return serviceProxy.searchEnvelopeIntersects(request);
        }
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }

    /**
     * Searches for and returns features nearest a specified input point. Selection criterion can be specified using SQL 
     * constraints with the <em>whereclause</em> parameter. For example: “state = ‘CA’ ”. The 
     * point coordinate system is assumed to be WGS84 and can be explicitly set using the 
     * <em>point_srsid</em> parameter. The output coordinate system can be set by using the 
     * <em>srsid</em> parameter.
     * 
     * @param request   Feature table SearchNearest service request object
     * @param auth      Authentication object  
     * @return SearchNearestResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override                                          
    public SearchNearestResponse searchNearest(SearchNearestRequest request,
                                               Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // This returns the typed SearchNearestResponse; searchNearestRest returns
            // SearchResponse for the same request type.
            return serviceProxy.searchNearest(request);
        }
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }
    
    /**
     * Searches for and returns features nearest a specified input point. Selection criterion can be specified using SQL 
     * constraints with the <em>whereclause</em> parameter. For example: “state = ‘CA’ ”. The 
     * point coordinate system is assumed to be WGS84 and can be explicitly set using the 
     * <em>point_srsid</em> parameter. The output coordinate system can be set by using the 
     * <em>srsid</em> parameter.
     * 
     * @param request Feature table SearchNearest service request object
     * @param auth Authentication object
     * @return SearchResponse response object
     * 
     * @throws ServiceException if service returns error message
     */
    @Override                                          
    public SearchResponse searchNearestRest(SearchNearestRequest request,
                                            Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // The request is the same type as in searchNearest, so only the called method decides
            // the response shape.
            return serviceProxy.searchNearestRest(request);
        }
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * Searches for and returns features whose edge is nearest a specified input point.
     * 
     * @param request   Feature table SearchNearestEdge service request object
     * @param auth      Authentication object  
     * @return SearchNearestEdgeResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override                                          
    public SearchNearestEdgeResponse searchNearestEdge(SearchNearestEdgeRequest request,
                                                       Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // The nearest-edge search is its own proxy operation and is not derived from
            // searchNearest.
            return serviceProxy.searchNearestEdge(request);
        }
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }

    /**
     * Searches for and returns features containing the specified input key values. The actual search match 
     * evaluation makes a SQL where clause string which looks like the following example:
     * 
     * SELECT * FROM object1651_0 WHERE ( pk1 = 'Value1'  AND pk2 = 'Value2' ) OR ( pk1 = 'Value3'  AND pk2 = 'Value4' )
     * 
     * @param request       Feature table search by id service request object
     * @param authentication Authentication object
     * @return SearchByIdResponse the response returned by the service
     * @throws ServiceException in case of an error
     */
    @Override                                      
    public SearchByIdResponse searchById(SearchByIdRequest request,
                                         Authentication authentication)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try 
        {
            // The where clause built from the key values is assembled behind the proxy, not in
            // this class.
            return serviceProxy.searchById(request);
        }
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }
    
    /**
     * Searches for and returns features containing the specified input key values. The actual search match 
     * evaluation makes a SQL where clause string which looks like the following example:
     * 
     * SELECT * FROM object1651_0 WHERE ( pk1 = 'Value1'  AND pk2 = 'Value2' ) OR ( pk1 = 'Value3'  AND pk2 = 'Value4' )
     * 
     * @param request       Feature table search by id service request object
     * @param authentication Authentication object
     * @return SearchResponse the response returned by the service
     * @throws ServiceException in case of an error
     */
    @Override                                      
    public SearchResponse searchByIdRest(SearchByIdRequest request,
                                         Authentication authentication)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try 
        {
            // This uses the same request type as searchById but returns the generic
            // SearchResponse.
            return serviceProxy.searchByIdRest(request);
        }
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }

    /**
     * Not supported by this component.

     * @param tableId
     * @param attributes
     * @param key
     * @param locale
     * @param destinationSrs
     * @param authentication Authentication object
     * 
     * @return never returns normally
     * 
     * @throws UnsupportedOperationException always
     */
    @Override
    public BinaryResponse searchById(String tableId,
                                     String attributes,
                                     String key,
                                     String locale,
                                     String destinationSrs,
                                     Authentication authentication)
        throws ServiceException 
    {
        // Every argument is ignored and the method throws unconditionally. Lookups by key are
        // served only by the request-bean overloads.
        throw new UnsupportedOperationException();
    }
    
    /**
     * Inserts features into a feature table.
     * 
     * @param request   Feature table InsertFeatures service request object
     * @param auth      Authentication object  
     * @return InsertFeaturesResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override                                          
    public InsertFeaturesResponse insertFeatures(InsertFeaturesRequest request,
                                                 Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // This is the v1 insert. The JSON-bean insertFeatures further down is a separate
            // overload chosen by the request type.
            return serviceProxy.insertFeatures(request);
        }
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }

    /**
     * Updates features that satisfy the specified selection criteria; the ‘set’ parameter 
     * specifies the values to set for the selected features. Selection criteria are specified 
     * using the ‘whereclause’ parameter. Example: ‘set[]=testcolumn;value1’, where 
     * ‘testcolumn’ is a column name and ‘value1’ is the value to set in that column.
     * In case of failure, an error string is returned in <em>errorDescription</em> parameter.
     * 
     * @param request   Feature table UpdateFeatures service request object
     * @param auth      Authentication object  
     * @return UpdateFeaturesResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override                                          
    public UpdateFeaturesResponse updateFeatures(UpdateFeaturesRequest request,
                                                 Authentication auth)
        throws ServiceException 
    {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try 
        {
            // Any error description in the response body comes back as data. Only a thrown
            // ServiceException goes through the handler below.
            return serviceProxy.updateFeatures(request);
        }
        catch (ServiceException e) 
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }        
    }

    /**
     * This method updates features which satisfy the given selection criteria in specified columns given in ‘columns’ parameter.
     *  specifies the values to set for the selected features. Selection criteria are specified 
     * using the ‘whereclause’ parameter. For example: ‘set[]=testcolumn;value1’, where 
     * ‘testcolumn’ is a column name and ‘value1’ is the value to set in that column.
     * @return UpdateBySQLResponse	the response returned by the service 
     * @throws ServiceException in case of an error
     */
    @Override
    public UpdateBySQLResponse updateBySQL(UpdateBySQLRequest request,
                                           Authentication auth)
        throws ServiceException {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try
        {
            // The SQL in the request is passed through as is, and this class neither builds nor
            // inspects it.
            return serviceProxy.updateBySQL(request);
        }
        catch (ServiceException e)
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * This method deletes features with the given primary key values.
     * @param request   Feature table DeleteByPrimaryKey service request object
     * @param auth      Authentication object
     * @return DeleteByPrimaryKeyResponse	the response returned by the service
     * @throws ServiceException in case of an error
     */
    @Override
    public DeleteByPrimaryKeyResponse deleteByPrimaryKey(DeleteByPrimaryKeyRequest request,
                                                         Authentication auth)
        throws ServiceException {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try
        {
            // Primary key values travel inside the request and are not checked here.
            return serviceProxy.deleteByPrimaryKey(request);
        }
        catch (ServiceException e)
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * This method runs a raw SQL command to operate on the specified feature collection; this
     * method can be used to make additional changes to data objects. This is a very flexible way
     * to modify features but is also very easy to misuse. Example: ‘DELETE FROM Object1234_0
     * WHERE (Name = ‘Headquarters’)’removes all features where the value of the column ‘Name’ is
     * equal to ‘Headquarters’.
     * @return DeleteBySQLResponse	the response returned by the service
     * @throws ServiceException in case of an error
     */
    @Override
    public DeleteBySQLResponse deleteBySQL(DeleteBySQLRequest request,
                                           Authentication auth)
        throws ServiceException {
    // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try
        {
            // The raw SQL is forwarded without inspection, so what it deletes depends entirely on
            // the statement in the request.
            return serviceProxy.deleteBySQL(request);
        }
        catch (ServiceException e)
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * This method inserts features into the feature collection by running a given SQL command.
     * Example: ‘INSERT INTO Object1234_0 CMD (‘a’,’b’,10); //Sets the values of the first three
     * columns’ To modify specific columns, list the column names. Example: ‘INSERT INTO
     * Object1234_0 (col1, col2, col3) CMD (‘a’,’b’,10); //Sets the values of the first three
     * columns to the corresponding input values'.
     * @return InsertFeaturesResponse	the response returned by the service
     * @throws ServiceException in case of an error
     */
    @Override
    public InsertFeaturesResponse insertBySQL(InsertBySQLRequest request,
                                              Authentication auth)
        throws ServiceException {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(auth);
        try
        {
            // An SQL insert returns the same InsertFeaturesResponse type as insertFeatures.
            return serviceProxy.insertBySQL(request);
        }
        catch (ServiceException e)
        {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }
    
    /**
     * Inserts features into a feature table. Insert details are provided in the json input request.
     * 
     * @param json request
     * @param authentication
     * @return json response
     * @throws ServiceException exception
     */
    @Override
    public com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesResponse
           insertFeatures(com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesRequest request,
                          Authentication authentication)
               throws ServiceException {

        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try {
            // The JSON-bean request type selects the JSON insert operation on the proxy, which
            // returns the JSON-bean response.
            return serviceProxy.insertFeatures(request);
        }
        catch (ServiceException e) {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * Updates features which satisfy the given selection criteria in table. Update details are provided in json input request
     * 
     * @param Json request
     * @param authentication  Authentication
     * @return json response
     * 
     * @throws ServiceException exception
     */
    @Override
    public com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesResponse
           updateFeatures(com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesRequest request,
                          Authentication authentication)
        throws ServiceException {
        
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try {
            // This JSON update overload is distinct from the v1 updateFeatures and returns the
            // JSON-bean UpdateFeaturesResponse.
            return serviceProxy.updateFeatures(request);
        }
        catch (ServiceException e) {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * Deletes features with the given primary key values.
     * 
     * @param Json request
     * @param authentication Authentication
     * @return json response
     * 
     * @throws ServiceException exception
     */
    @Override
    public DeleteFeaturesResponse
           deleteByPrimaryKey(com.mapinfo.midev.service.feature.response.json.bean.delete.DeleteByPrimaryKeyRequest request,
                              Authentication authentication)
        throws ServiceException {
        
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try {
            // The JSON delete by key returns DeleteFeaturesResponse, the same type that
            // deleteBySQL returns.
            return serviceProxy.deleteByPrimaryKey(request);
        }
        catch (ServiceException e) {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * Insert features into a feature table by executing SQL statements provided in the json request.
     * 
     * @param Json request
     * @param authentication Authentication
     * @return json response
     * 
     * @throws ServiceException exception
     */
    @Override
    public com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesResponse
           insertBySQL(ModifyFeaturesBySQLRequest request,
                       Authentication authentication)
        throws ServiceException {
        
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try {
            // Insert, update and delete by SQL all take ModifyFeaturesBySQLRequest. The operation
            // comes from which method is called, not from anything in the request.
            return serviceProxy.insertBySQL(request);
        }
        catch (ServiceException e) {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * Update features from a feature table by executing sql command provided in the json request
     * 
     * @param json request
     * @param authentication  Authentication
     * @return json response
     * 
     * @throws ServiceException exception
     */
    @Override
    public com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesResponse
           updateBySQL(ModifyFeaturesBySQLRequest request,
                       Authentication authentication)
        throws ServiceException {
        
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try {
            // The same request type as insertBySQL, but it is routed to the update operation.
            return serviceProxy.updateBySQL(request);
        }
        catch (ServiceException e) {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * Delete features from a feature table by executing sql command provided in json request.
     * 
     * @param json request
     * @param authentication Authentication
     * @return json response
     * 
     * @throws ServiceException exception
     */
    @Override
    public DeleteFeaturesResponse
           deleteBySQL(ModifyFeaturesBySQLRequest request,
                       Authentication authentication)
        throws ServiceException {
        
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try {
            // The same request type again, routed to the delete operation, and it returns
            // DeleteFeaturesResponse.
            return serviceProxy.deleteBySQL(request);
        }
        catch (ServiceException e) {
            throw ComponentExceptionHandler.handleRootCause(e, request.getLocale());
        }
    }

    /**
     * dispose method
     */
    @Override                                          
    public void dispose() 
    {
        // This class holds no other resources, so disposal only forwards to the proxy wrapper.
        serviceProxy.dispose();
    }
    
    /**
     * Not supported by this component.
     *
     * @param tableId		identifier for the feature table
     * @param point			point geometry for point search
     * @param tolerance		tolerance for point search
     * @param attributes	attributes to be returned
     * @param geomName		name of the geometry column to perform the search operation on
     * @param orderByClause	order-by clause for the query
     * @param locale    	client locale
     * @param totalCount	indicates whether total count of the returned features
     *                         should be included in the response metadata
     *
     * @return never returns normally
     * @throws UnsupportedOperationException always
     */
    @Override
    public BinaryResponse searchAtPoint(String tableId,
                                        String point,
                                        String tolerance,
                                        String attributes,
                                        String geomName,
                                        String orderByClause,
                                        String locale,
                                        boolean totalCount,
                                        String start,
                                        String count,   
                                        String destinationSrs,
                                        Authentication authentication)
        throws ServiceException, IOException 
    {
        // This positional overload ignores all arguments and throws before the security context is
        // set. It throws an unchecked exception, not a ServiceException or IOException.
        throw new UnsupportedOperationException();
    }
    
    /**
     * Not supported by this component.
     *
     * @param tableId		identifier for the feature table
     * @param geom			JSON-encoded point geometry
     * @param distance		radius to search around point
     * @param distanceAttributeName
     *                      distance attribute name
     * @param attributes	attributes to be returned
     * @param geomName		name of the geometry column to perform the search operation on
     * @param orderByClause	order-by clause for the query
     * @param locale		client locale
     * @param totalCount	indicates whether total count of the returned features
     *                         should be included in the response metadata
     * @param start			start index of the paged output
     * @param count			number of output features in each page
     * @param outSrs		output SRS identifier
     * @param returnedTablePointAttributeName
     *                      returned table point attribute name
     * @param returnedGeometryPointAttributeName
     *                      returned geometry point attribute name
     *
     * @return never returns normally
     * @throws UnsupportedOperationException always
     */
    @Override
    public BinaryResponse searchNearest(String tableId,
                                        String geom,
                                        String distance,
                                        String distanceAttributeName,
                                        String attributes,
                                        String geomName,
                                        String orderByClause,
                                        String locale,
                                        boolean totalCount,
                                        String start,
                                        String count,
                                        String maxFeatures,
                                        String outSrs,
                                        String returnedTablePointAttributeName,
                                        String returnedGeometryPointAttributeName,
                                        Authentication authentication)
        throws ServiceException, IOException 
    {
        // Like the other string-based overloads, this one always throws, and nearest searches go
        // through the request-bean methods.
        throw new UnsupportedOperationException();
    }
    
    /**
     * Not supported by this component.
     *
     * @param point			point coordinate
     * @param srsin			input point SRS identifier
     * @param geom			geometry column name
     * @param tableId		identifier for the feature table
     * @param tolerance		search tolerance
     * @param toleranceUOM	unit of the search tolerance
     * @param representation representation of the returned geometry (if present)
     *
     * @return never returns normally
     * @throws UnsupportedOperationException always
     */
    @Override
    public BinaryResponse searchAtPoint(String point,
                                        String srsin,
                                        String geom,
                                        String tableId,
                                        String tolerance,
                                        String toleranceUOM,
                                        String representation,
                                        Authentication authentication)
        throws ServiceException, IOException 
    {
        // The SRS, tolerance unit and representation arguments are never read, because the method
        // always throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Calculates the field's global or minimal and maximal value in each
     * partition.
     *
     * @param calculateRangeNamedTableRequest 	A CalculateRangeNamedTableRequest request with
     *                      field names for calculations provided in a form of:
     *                      <em>class</em> value (number, text, date, time or
	 *                      datetime);
     * @param authentication  authentication object
     *
     * @return the response returned by the service
     * @throws ServiceException in case of an error
     */
    @Override
    public RangeBinList getNamedTableRanges(CalculateRangeNamedTableRequest calculateRangeNamedTableRequest,
            Authentication authentication) throws ServiceException {
        // set authentication in the security context
        SecurityContextHolder.getContext().setAuthentication(authentication);
        // Unlike the other service methods, this one has no catch block. A ServiceException from
        // the proxy reaches the caller unchanged, without going through ComponentExceptionHandler
        // or any locale.
        return serviceProxy.getNamedTableRanges(calculateRangeNamedTableRequest);
    }


    /************************************* member variables  ***********************************************/

    /** the service proxy */
    private final IFeatureServiceProxy     serviceProxy;

}
