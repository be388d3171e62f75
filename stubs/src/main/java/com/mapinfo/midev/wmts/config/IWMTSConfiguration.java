// Stand-in for the engine interface IWMTSConfiguration: the WMTS service configuration type (a marker here). Not the product's code.
package com.mapinfo.midev.wmts.config;

public interface IWMTSConfiguration {
}
