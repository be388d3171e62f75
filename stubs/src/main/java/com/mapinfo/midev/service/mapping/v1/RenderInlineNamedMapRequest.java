// Stand-in for the engine class RenderInlineNamedMapRequest: renders a named map definition given inline. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class RenderInlineNamedMapRequest extends ImageRequest {
    private InlineNamedMap inlineNamedMap;

    public InlineNamedMap getInlineNamedMap() {
        return inlineNamedMap;
    }

    public void setInlineNamedMap(InlineNamedMap inlineNamedMap) {
        this.inlineNamedMap = inlineNamedMap;
    }
}
