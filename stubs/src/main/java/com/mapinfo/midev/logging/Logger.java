// Stand-in for the engine class Logger: the engine's logger, writing through slf4j. Not the product's code.
package com.mapinfo.midev.logging;

public class Logger {
    private final org.slf4j.Logger logger;

    Logger(org.slf4j.Logger logger) {
        this.logger = logger;
    }

    public void info(String message) {
        logger.info(message);
    }
}
