// Stand-in for the shared-library class LoggingSupport: keeps the debug flag and the log file of the process and applies them
// to java.util.logging: debug sets the root logger and its handlers to FINE (else INFO), a log file adds a FileHandler to
// the root logger in place of the previous one (null removes it). slf4j-simple fixes its level at start: not changed. Not the product's code.
package com.pb.spectrum.spatial.common.admin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class LoggingSupport implements ILogging {
    private boolean debugEnabled;
    private String logFile;
    private FileHandler fileHandler;

    @Override
    public boolean getDebugEnabled() {
        return debugEnabled;
    }

    @Override
    public synchronized void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        Logger root = Logger.getLogger("");
        root.setLevel(enabled ? Level.FINE : Level.INFO);
        for (Handler handler : root.getHandlers()) {
            handler.setLevel(root.getLevel());
        }
    }

    @Override
    public String getLogFile() {
        return logFile;
    }

    @Override
    public synchronized void setLogFile(String file) {
        Logger root = Logger.getLogger("");
        if (fileHandler != null) {
            root.removeHandler(fileHandler);
            fileHandler.close();
            fileHandler = null;
        }
        if (file != null) {
            try {
                fileHandler = new FileHandler(file, true);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot log to " + file, e);
            }
            fileHandler.setFormatter(new SimpleFormatter());
            fileHandler.setLevel(root.getLevel());
            root.addHandler(fileHandler);
        }
        logFile = file;
    }
}
