// Stand-in for the engine interface IMappingConfiguration: the mapping service configuration type (a marker here). Not the product's code.
package com.mapinfo.midev.mapping.configuration;

public interface IMappingConfiguration {
}
