// Stand-in for the engine interface IWMSConfiguration: the WMS service configuration type (a marker here). Not the product's code.
package com.mapinfo.midev.wms.config;

public interface IWMSConfiguration {
}
