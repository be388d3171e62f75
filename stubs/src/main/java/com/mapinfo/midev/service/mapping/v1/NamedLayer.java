// Stand-in for the engine class NamedLayer: a reference to a named layer (name = repository path). Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class NamedLayer extends Layer {
}
