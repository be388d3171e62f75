/*
 * Exposes a SOAP feature service whose operations each call LicenseChecker.checkLicense with the
 * injected license factory and then hand the request to the feature service proxy. Most operations
 * return the proxy's response unchanged. describeTable, insertFeatures and insertBySQL instead
 * receive a response type from the non-v1 package, so they build a new v1 response, copy the
 * request id into it and copy over the payload. The proxy is fixed at construction, while the
 * license factory arrives later through a setter and is read on every request. On shutdown, the
 * proxy is disposed.
 */
package com.pb.spectrum.spatial.component.feature;

import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.service.feature.v1.DeleteByPrimaryKeyRequest;
import com.mapinfo.midev.service.feature.v1.DeleteByPrimaryKeyResponse;
import com.mapinfo.midev.service.feature.v1.DeleteBySQLRequest;
import com.mapinfo.midev.service.feature.v1.DeleteBySQLResponse;
import com.mapinfo.midev.service.feature.v1.DescribeTableRequest;
import com.mapinfo.midev.service.feature.v1.DescribeTableResponse;
import com.mapinfo.midev.service.feature.v1.InsertBySQLRequest;
import com.mapinfo.midev.service.feature.v1.InsertBySQLResponse;
import com.mapinfo.midev.service.feature.v1.InsertFeaturesRequest;
import com.mapinfo.midev.service.feature.v1.InsertFeaturesResponse;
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
import com.mapinfo.midev.service.feature.ws.v1.FeatureServiceInterface;
import com.mapinfo.midev.service.feature.ws.v1.IFeatureServiceProxy;
import com.mapinfo.midev.service.feature.ws.v1.ServiceException;
import com.pb.spectrum.spatial.common.license.LicenseChecker;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.jws.WebService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binds the class to the FeatureServiceInterface endpoint and to a WSDL at a relative path, so the
 * public operations below must keep the signatures that interface declares.
 */
@WebService (
   serviceName = "FeatureService",
   portName = "FeatureServiceInterface",
   targetNamespace = "http://www.mapinfo.com/midev/service/feature/ws/v1",
   endpointInterface = "com.mapinfo.midev.service.feature.ws.v1.FeatureServiceInterface",
   wsdlLocation = "./../modules/spatial/wsdl/feature.wsdl"
)
public class SOAPFeatureService implements FeatureServiceInterface {

	private static Logger LOGGER = LoggerFactory.getLogger(SOAPFeatureService.class);

	// Does all table and feature work for every operation; set once in the constructor and
	// disposed in shutdown.
	private IFeatureServiceProxy serviceProxy;
	// Stays null until setLicenseFactory is called, and whatever value it holds at call time is
	// what each operation hands to the license check.
	private LicenseFactory licenseFactory;

	// The proxy is stored as given, with no null check; shutdown is the only method that guards
	// against a null proxy.
	public SOAPFeatureService (IFeatureServiceProxy serviceProxy) {
		this.serviceProxy = serviceProxy;
	}

	// Runs after construction and injection but only logs; no proxy or license setup happens here.
	@PostConstruct
	public void startup() throws Exception {
		LOGGER.info("FEATURE: Feature Service is started.");
	}

	@PreDestroy
	public void shutdown() throws Exception {
		// Guards the dispose call so that shutdown still reaches its log line when the proxy was
		// never supplied.
		if (this.serviceProxy != null) {
			this.serviceProxy.dispose();
		}

		LOGGER.info("FEATURE: Feature Service is shutdown.");
	}

	// Wire this before requests arrive, since every operation passes the current field value to
	// the checker.
	public void setLicenseFactory(LicenseFactory licenseFactory) {
		this.licenseFactory = licenseFactory;
	}

	@Override
	public ListTableNamesResponse listTableNames(ListTableNamesRequest parameters) throws ServiceException {
		// The license check runs before delegation, so a check that fails by throwing stops the
		// request before it reaches the proxy.
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.listTableNames(parameters);
	}

	@Override
	public DescribeTableResponse describeTable(DescribeTableRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		// The proxy returns the non-v1 DescribeTableResponse, which the SOAP contract cannot send
		// directly, so its table metadata is moved into a new v1 response.
		com.mapinfo.midev.service.feature.DescribeTableResponse response = serviceProxy.describeTable(parameters);
		DescribeTableResponse describeTableResponse = new DescribeTableResponse();
		// The request id is echoed so the caller can pair this response with its request; it is
		// taken from the request, not from the proxy result.
		describeTableResponse.setId(parameters.getId());
		describeTableResponse.setTableMetadata(response.getTableMetaData());
		return describeTableResponse;
	}

	@Override
	public ListFeaturesResponse listFeatures(ListFeaturesRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.listFeatures(parameters);
	}

	@Override
	public SearchBySQLResponse searchBySQL(com.mapinfo.midev.service.feature.v1.SearchBySQLRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.searchBySQL(parameters);
	}

	@Override
	public SearchWithinDistanceResponse searchWithinDistance(SearchWithinDistanceRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.searchWithinDistance(parameters);
	}

	@Override
	public SearchAtPointResponse searchAtPoint(SearchAtPointRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.searchAtPoint(parameters);
	}

	@Override
	public SearchWithinEnvelopeResponse searchWithinEnvelope(SearchWithinEnvelopeRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.searchWithinEnvelope(parameters);
	}

	@Override
	public SearchWithinPolygonResponse searchWithinPolygon(SearchWithinPolygonRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.searchWithinPolygon(parameters);
	}

	@Override
	public SearchIntersectsResponse searchIntersects(SearchIntersectsRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.searchIntersects(parameters);
	}

	@Override
	public SearchIntersectsEnvelopeResponse searchIntersectsEnvelope(SearchIntersectsEnvelopeRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.searchIntersectsEnvelope(parameters);
	}

	@Override
	public SearchEnvelopeIntersectsResponse searchEnvelopeIntersects(SearchEnvelopeIntersectsRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.searchEnvelopeIntersects(parameters);
	}

	@Override
	public SearchNearestResponse searchNearest(SearchNearestRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.searchNearest(parameters);
	}

	@Override
	public SearchNearestEdgeResponse searchNearestEdge(SearchNearestEdgeRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.searchNearestEdge(parameters);
	}

	@Override
	public SearchByIdResponse searchById(SearchByIdRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.searchById(parameters);
	}

	@Override
	public InsertFeaturesResponse insertFeatures(InsertFeaturesRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		// As in describeTable, the proxy result is a non-v1 type that must be repackaged before it
		// is returned.
		com.mapinfo.midev.service.feature.InsertFeaturesResponse response = serviceProxy.insertFeatures(parameters);
		InsertFeaturesResponse insertFeatureResponse = new InsertFeaturesResponse();
		insertFeatureResponse.setId(parameters.getId());
		// The keys of the inserted features are appended to the list from getKey() in the order
		// the proxy returns them, and the request id is echoed as in the other converted
		// responses.
		insertFeatureResponse.getKey().addAll(response.getKeys());
		return insertFeatureResponse;
	}

	@Override
	public UpdateFeaturesResponse updateFeatures(UpdateFeaturesRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		// Unlike inserts, updates return the proxy's v1 response as is, with no id copying.
		return serviceProxy.updateFeatures(parameters);
	}

	@Override
	public UpdateBySQLResponse updateBySQL(UpdateBySQLRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.updateBySQL(parameters);
	}

	@Override
	public DeleteByPrimaryKeyResponse deleteByPrimaryKey(DeleteByPrimaryKeyRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		// The delete operations pass straight through, so any ServiceException from the proxy
		// reaches the SOAP caller unchanged.
		return serviceProxy.deleteByPrimaryKey(parameters);
	}

	@Override
	public DeleteBySQLResponse deleteBySQL(DeleteBySQLRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		return serviceProxy.deleteBySQL(parameters);
	}

	@Override
	public InsertBySQLResponse insertBySQL(InsertBySQLRequest parameters) throws ServiceException {
		LicenseChecker.checkLicense(licenseFactory);
		// The SQL insert path returns the same non-v1 InsertFeaturesResponse type as
		// insertFeatures, so its keys are moved into the distinct InsertBySQLResponse type.
		com.mapinfo.midev.service.feature.InsertFeaturesResponse response = serviceProxy.insertBySQL(parameters);
		InsertBySQLResponse insertFeatureResponse = new InsertBySQLResponse();
		insertFeatureResponse.setId(parameters.getId());
		// Keys are copied the same way as in insertFeatures; a proxy response with no keys yields
		// an empty key list.
		insertFeatureResponse.getKey().addAll(response.getKeys());
		return insertFeatureResponse;
	}

}
