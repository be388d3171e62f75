// Stand-in for the engine class ObjectMapperFactory: Jackson object mappers (one shared, or a new one). Not the product's code.
package com.mapinfo.midev.persistence.json.jackson;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class ObjectMapperFactory {
    private static final ObjectMapper DEFAULT = create();

    private ObjectMapperFactory() {
    }

    public static ObjectMapper defaultInstance() {
        return DEFAULT;
    }

    public static ObjectMapper create() {
        return new ObjectMapper();
    }
}
