/*
 * Turns a byte array holding a serialized ReadNamedResourceResponse back into that JAXB object.
 * Each call builds its own JAXBContext and a StAX reader with DTD support and external entities
 * switched off, then unmarshals the root as the declared type. JAXB and stream errors are rethrown
 * as unchecked RuntimeException, so callers need no throws clause.
 */
package com.pb.spectrum.spatial.component.namedresource;

import com.mapinfo.midev.service.namedresource.v1.ReadNamedResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class SOAPNamedResourceServiceUtil
{
	public static ReadNamedResourceResponse getReadNamedResourceResponse( byte[] xml )
	{
		ReadNamedResourceResponse response = null;
		try {
			// Built fresh on each call, so the method keeps no state between calls.
			JAXBContext context = JAXBContext.newInstance( ReadNamedResourceResponse.class );
			Unmarshaller unmarshaller = context.createUnmarshaller();
			// A null array fails here with NullPointerException, which is not wrapped by the
			// handlers below.
			InputStream inputStream = new ByteArrayInputStream( xml );
			// no DTDs or external entities in the parsed document
			XMLInputFactory inputFactory = XMLInputFactory.newFactory();
			inputFactory.setProperty( XMLInputFactory.SUPPORT_DTD, false );
			inputFactory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false );
			XMLStreamReader reader = inputFactory.createXMLStreamReader( inputStream );
			// Unmarshalling against a declared type binds the root element to
			// ReadNamedResourceResponse whatever the root element's name.
			JAXBElement <ReadNamedResourceResponse> root = unmarshaller.unmarshal( reader, ReadNamedResourceResponse.class );
		    response = root.getValue();
		}
		catch (JAXBException exception) {
		    // Wrapping keeps the original exception as the cause, so the parse error details
		    // remain available to callers.
		    throw new RuntimeException( exception );
		}
		catch (XMLStreamException exception) {
		    throw new RuntimeException( exception );
		}

		return response;
	}
}
