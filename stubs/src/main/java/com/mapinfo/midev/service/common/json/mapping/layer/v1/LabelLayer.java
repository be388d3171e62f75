// Stand-in for the engine class LabelLayer: a JSON layer of labels. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

import java.util.ArrayList;
import java.util.List;

public class LabelLayer extends Layer {
    private List<LabelSource> labelSource = new ArrayList<>();

    public List<LabelSource> getLabelSource() {
        return labelSource;
    }
}
