// Stand-in for the engine class NativeFileChannelPool: the pool of open TAB table files (the .dat files the native data
// provider reads; see FileChannelPool). Not the product's code.
package com.mapinfo.midev.dp.tab.io;

import com.mapinfo.midev.io.channels.FileChannelPool;
import com.mapinfo.midev.io.channels.FileChannelPoolConfig;
import com.mapinfo.midev.io.channels.FileChannelPoolStatistics;

import java.io.File;
import java.util.function.Function;

public final class NativeFileChannelPool {
    private static final FileChannelPool POOL = new FileChannelPool();

    private NativeFileChannelPool() {
    }

    public static void setConfiguration(FileChannelPoolConfig config) {
        POOL.setConfiguration(config);
    }

    public static void setEnabled(boolean enabled) {
        POOL.setEnabled(enabled);
    }

    public static boolean isEnabled() {
        return POOL.isEnabled();
    }

    public static void clear() {
        POOL.clear();
    }

    public static FileChannelPoolStatistics getStatistics() {
        return POOL.getStatistics();
    }

    public static <T> T read(File file, Function<File, T> reader) {
        return POOL.read(file, reader);
    }
}
