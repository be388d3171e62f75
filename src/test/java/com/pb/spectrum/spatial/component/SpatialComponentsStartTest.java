package com.pb.spectrum.spatial.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pb.spectrum.spatial.component.geometry.GeometryComponentAdapter;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class SpatialComponentsStartTest {
    @Test
    void servesTheWiredComponentsBehindTheLicenceCheck() throws Exception {
        String address;
        try (ServerSocket socket = new ServerSocket(0)) {
            address = "http://localhost:" + socket.getLocalPort();
        }
        TestHost.host().publish(address);
        HttpClient http = HttpClient.newHttpClient();

        HttpResponse<String> rest = http.send(HttpRequest.newBuilder(
                URI.create(address + "/rest/FeatureService/tables.json")).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(500, rest.statusCode());
        assertTrue(rest.body().contains("licence"), rest.body());

        HttpResponse<String> wsdl = http.send(HttpRequest.newBuilder(
                URI.create(address + "/soap/GeometryService?wsdl")).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, wsdl.statusCode());
        assertTrue(wsdl.body().contains("GeometryServiceInterface"));

        GeometryComponentAdapter geometry = TestHost.bean("geometryAdapter", GeometryComponentAdapter.class);
        assertEquals("EPSG:27700", geometry.parseWKT("PROJCS[\"OSGB 1936 / British National Grid\",GEOGCS[\"OSGB 1936\"],"
                + "AUTHORITY[\"EPSG\",\"27700\"]]").getSrsName());
    }
}
