// Stand-in for the engine interface FileChannelPoolStatistics: the counters of a pool of open file channels. Not the product's code.
package com.mapinfo.midev.io.channels;

public interface FileChannelPoolStatistics {
    int getNumActive();

    int getNumIdle();

    long getBorrowedCount();

    long getReturnedCount();

    long getCreatedCount();

    long getDestroyedCount();

    long getDestroyedByEvictorCount();

    long getDestroyedByBorrowValidationCount();

    long getMeanActiveTimeMillis();

    long getMeanIdleTimeMillis();

    long getMeanBorrowWaitTimeMillis();

    long getMaxBorrowWaitTimeMillis();
}
