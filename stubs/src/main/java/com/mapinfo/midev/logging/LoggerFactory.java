// Stand-in for the engine class LoggerFactory: the engine's logger of a class. Not the product's code.
package com.mapinfo.midev.logging;

public final class LoggerFactory {
    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> type) {
        return new Logger(org.slf4j.LoggerFactory.getLogger(type));
    }
}
