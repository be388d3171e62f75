// Part of the mapping-service stand-in: the XML namespace of the mapping service's own request and response types. Not the
// product's code.
@XmlSchema(namespace = "http://www.mapinfo.com/midev/service/mapping")
package com.mapinfo.midev.service.mapping;

import javax.xml.bind.annotation.XmlSchema;
