// Part of the table stand-in: a cursor over features already read (so it can always rewind). Not the product's code.
package com.mapinfo.midev.data;

import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;

import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

public class ListCursor implements ICursor {
    private final List<IFeature> features;
    private int position;
    private boolean disposed;

    public ListCursor(List<IFeature> features) {
        this.features = features;
    }

    @Override
    public boolean hasNext() {
        return !disposed && position < features.size();
    }

    @Override
    public IFeature next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return features.get(position++);
    }

    @Override
    public void rewind() {
        position = 0;
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /** The attributes of the features (of the first one; none when there is none). */
    @Override
    public AttributeDefinitionCollection getAttributeDefinitions() {
        return features.isEmpty() ? new AttributeDefinitionCollection(Collections.emptyList())
                : features.get(0).getMetadata().getAttributeDefinitions();
    }
}
