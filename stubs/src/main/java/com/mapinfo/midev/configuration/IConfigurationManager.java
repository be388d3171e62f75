// Stand-in for the engine interface IConfigurationManager: gives a service the location of its configuration. Not the product's code.
package com.mapinfo.midev.configuration;

public interface IConfigurationManager<T> {
    String getLocation();
}
