// Stand-in for the engine enum DescriptionDetailType: MINIMAL describes a resource only, FULL also the content of a folder. Not the product's code.
package com.mapinfo.midev.service.namedresource;

public enum DescriptionDetailType {
    MINIMAL, FULL
}
