// Stand-in for the platform interface IdRetrievalStrategy: gives the entity id of an object to filter. Not the product's code.
package com.pb.spectrum.api.security;

@FunctionalInterface
public interface IdRetrievalStrategy {
    String getId(Object object);
}
