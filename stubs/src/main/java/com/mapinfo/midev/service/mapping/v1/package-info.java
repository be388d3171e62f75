// Part of the mapping-service stand-in: the XML namespace of the mapping service's v1 request and response types. Not the
// product's code.
@XmlSchema(namespace = "http://www.mapinfo.com/midev/service/mapping/v1")
package com.mapinfo.midev.service.mapping.v1;

import javax.xml.bind.annotation.XmlSchema;
