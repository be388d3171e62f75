// Stand-in for the engine interface IKey: the key of a feature; keys compare by their string value (toString). Not the product's code.
package com.mapinfo.midev.feature;

import java.io.Serializable;

public interface IKey extends Serializable {
}
