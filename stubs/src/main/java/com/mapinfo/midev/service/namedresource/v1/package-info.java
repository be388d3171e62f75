// Stand-in for the engine package of the named-resource service's SOAP types: their fields are XML elements in the service's namespace. Not the product's code.
@XmlSchema(namespace = "http://www.mapinfo.com/midev/service/namedresource/v1", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package com.mapinfo.midev.service.namedresource.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
