// Stand-in for the shared-library interface ILogging: reads and sets the debug flag and the log file of the remote process. Not the product's code.
package com.pb.spectrum.spatial.common.admin;

public interface ILogging {
    boolean getDebugEnabled();

    void setDebugEnabled(boolean enabled);

    String getLogFile();

    void setLogFile(String file);
}
