// Stand-in for the engine class NamedLayer: a reference to a named layer (name = repository path). Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

public class NamedLayer extends Layer {
}
