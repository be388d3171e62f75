// Part of the file channel pool stand-ins: a pool (commons-pool2) of read channels on files, keyed by file. While it is
// enabled, a data provider holds a channel of the file it reads from the pool, which keeps it open afterwards for the next
// read; a channel found closed fails the borrow validation. Disabled, it holds nothing and the files are read directly.
// Not the product's code.
package com.mapinfo.midev.io.channels;

import java.io.File;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.function.Function;

import org.apache.commons.pool2.BaseKeyedPooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.commons.pool2.impl.GenericKeyedObjectPool;

public final class FileChannelPool {
    private final GenericKeyedObjectPool<File, FileChannel> pool = new GenericKeyedObjectPool<>(
            new BaseKeyedPooledObjectFactory<File, FileChannel>() {
                @Override
                public FileChannel create(File file) throws Exception {
                    return FileChannel.open(file.toPath(), StandardOpenOption.READ);
                }

                @Override
                public PooledObject<FileChannel> wrap(FileChannel channel) {
                    return new DefaultPooledObject<>(channel);
                }

                @Override
                public boolean validateObject(File file, PooledObject<FileChannel> channel) {
                    return channel.getObject().isOpen();
                }

                @Override
                public void destroyObject(File file, PooledObject<FileChannel> channel) throws Exception {
                    channel.getObject().close();
                }
            }, new FileChannelPoolConfig());
    private volatile boolean enabled = true;

    public void setConfiguration(FileChannelPoolConfig config) {
        pool.setConfig(config);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            pool.clear();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void clear() {
        pool.clear();
    }

    /** Reads the file with the reader while holding a channel of it from the pool (if enabled and the file exists). */
    public <T> T read(File file, Function<File, T> reader) {
        if (!enabled || !file.isFile()) {
            return reader.apply(file);
        }
        FileChannel channel;
        try {
            channel = pool.borrowObject(file.getAbsoluteFile());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot open " + file + ": " + e.getMessage(), e);
        }
        try {
            return reader.apply(file);
        } finally {
            pool.returnObject(file.getAbsoluteFile(), channel);
        }
    }

    public FileChannelPoolStatistics getStatistics() {
        return new Statistics(pool);
    }

    /** The pool's counters when asked. */
    private static final class Statistics implements FileChannelPoolStatistics, Serializable {
        private final int numActive;
        private final int numIdle;
        private final long[] counts;

        Statistics(GenericKeyedObjectPool<File, FileChannel> pool) {
            numActive = pool.getNumActive();
            numIdle = pool.getNumIdle();
            counts = new long[] {pool.getBorrowedCount(), pool.getReturnedCount(), pool.getCreatedCount(),
                pool.getDestroyedCount(), pool.getDestroyedByEvictorCount(), pool.getDestroyedByBorrowValidationCount(),
                pool.getMeanActiveTimeMillis(), pool.getMeanIdleTimeMillis(), pool.getMeanBorrowWaitTimeMillis(),
                pool.getMaxBorrowWaitTimeMillis()};
        }

        @Override
        public int getNumActive() {
            return numActive;
        }

        @Override
        public int getNumIdle() {
            return numIdle;
        }

        @Override
        public long getBorrowedCount() {
            return counts[0];
        }

        @Override
        public long getReturnedCount() {
            return counts[1];
        }

        @Override
        public long getCreatedCount() {
            return counts[2];
        }

        @Override
        public long getDestroyedCount() {
            return counts[3];
        }

        @Override
        public long getDestroyedByEvictorCount() {
            return counts[4];
        }

        @Override
        public long getDestroyedByBorrowValidationCount() {
            return counts[5];
        }

        @Override
        public long getMeanActiveTimeMillis() {
            return counts[6];
        }

        @Override
        public long getMeanIdleTimeMillis() {
            return counts[7];
        }

        @Override
        public long getMeanBorrowWaitTimeMillis() {
            return counts[8];
        }

        @Override
        public long getMaxBorrowWaitTimeMillis() {
            return counts[9];
        }
    }
}
