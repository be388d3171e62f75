// Stand-in for the engine interface IWFSConfiguration: the WFS service configuration type (a marker here). Not the product's code.
package com.mapinfo.midev.wfs.config;

public interface IWFSConfiguration {
}
