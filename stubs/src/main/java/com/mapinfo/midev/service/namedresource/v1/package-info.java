// Stand-in for the engine package of the named-resource service's SOAP types: their XML elements are in the service's namespace. Not the product's code.
@XmlSchema(namespace = "http://www.mapinfo.com/midev/service/namedresource/v1", elementFormDefault = XmlNsForm.QUALIFIED)
package com.mapinfo.midev.service.namedresource.v1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
