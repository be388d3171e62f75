// Stand-in for the shared-library interface IRepositoryInitializer: fills a new repository with its initial content. Not the product's code.
package com.pb.spectrum.spatial.common.repository;

public interface IRepositoryInitializer {
    void initializeRepository();
}
