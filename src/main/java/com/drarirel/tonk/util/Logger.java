package com.drarirel.tonk.util;

public class Logger {

    // Logging is a no-op.
    static public void log(String message) {
    }

}
