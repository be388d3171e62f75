// Stand-in for the engine class FileChannelPoolConfig: the settings of a file channel pool, read from properties (keys
// maxTotal, maxTotalPerKey, maxIdlePerKey, minEvictableIdleTimeMillis, timeBetweenEvictionRunsMillis; others ignored).
// Not the product's code.
package com.mapinfo.midev.io.channels;

import java.nio.channels.FileChannel;
import java.time.Duration;
import java.util.Properties;

import org.apache.commons.pool2.impl.GenericKeyedObjectPoolConfig;

public class FileChannelPoolConfig extends GenericKeyedObjectPoolConfig<FileChannel> {
    private static long number(Properties properties, String key, long otherwise) {
        String value = properties.getProperty(key);
        return value == null || value.trim().isEmpty() ? otherwise : Long.parseLong(value.trim());
    }

    public static FileChannelPoolConfig fromProperties(Properties properties) {
        FileChannelPoolConfig config = new FileChannelPoolConfig();
        config.setMaxTotal((int) number(properties, "maxTotal", config.getMaxTotal()));
        config.setMaxTotalPerKey((int) number(properties, "maxTotalPerKey", config.getMaxTotalPerKey()));
        config.setMaxIdlePerKey((int) number(properties, "maxIdlePerKey", config.getMaxIdlePerKey()));
        config.setMinEvictableIdleDuration(Duration.ofMillis(number(properties, "minEvictableIdleTimeMillis",
                config.getMinEvictableIdleDuration().toMillis())));
        config.setTimeBetweenEvictionRuns(Duration.ofMillis(number(properties, "timeBetweenEvictionRunsMillis",
                config.getDurationBetweenEvictionRuns().toMillis())));
        config.setTestOnBorrow(true);
        return config;
    }
}
