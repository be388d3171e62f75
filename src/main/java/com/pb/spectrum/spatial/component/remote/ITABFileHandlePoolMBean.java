/*
 * Lets a caller ask whether a file channel pool is enabled, clear it, or read its statistics.
 */
package com.pb.spectrum.spatial.component.remote;

import com.mapinfo.midev.io.channels.FileChannelPoolStatistics;

public interface ITABFileHandlePoolMBean {

    boolean isTABFileHandlePoolEnabled();

    void clearNativeFilePointerPool();

    FileChannelPoolStatistics getTABFileHandlePoolStatistics();
}
