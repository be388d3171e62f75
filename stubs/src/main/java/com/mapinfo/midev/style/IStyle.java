// Stand-in for the engine interface IStyle: a style for drawing features (nothing is drawn here). Not the product's code.
package com.mapinfo.midev.style;

import java.io.Serializable;

public interface IStyle extends Serializable {
}
