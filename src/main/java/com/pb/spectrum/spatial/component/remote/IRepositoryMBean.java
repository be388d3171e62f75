/*
 * Three repository maintenance operations, each returning its result as a string.
 */
package com.pb.spectrum.spatial.component.remote;

public interface IRepositoryMBean
{

    String checkConsistency();
    
    String checkIndexConsistency();
    
    String getStatistics();
}
