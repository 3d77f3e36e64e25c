// Stand-in for Google Analytics v3's Logger: how much the analytics library writes to the log.
package com.google.analytics.tracking.android;

public interface Logger {
    enum LogLevel {
        INFO, WARNING
    }

    void setLogLevel(LogLevel level);

    void info(String message);
}
