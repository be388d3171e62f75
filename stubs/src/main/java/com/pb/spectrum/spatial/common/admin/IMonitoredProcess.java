// Stand-in for the shared-library interface IMonitoredProcess: memory use and name of the remote process, and its shutdown. Not the product's code.
package com.pb.spectrum.spatial.common.admin;

public interface IMonitoredProcess {
    Long[] getHeapMemoryUsage() throws Exception;

    Long[] getNonHeapMemoryUsage() throws Exception;

    String getRuntimeName() throws Exception;

    void shutdown();
}
