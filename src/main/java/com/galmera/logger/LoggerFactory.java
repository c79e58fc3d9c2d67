/*
 * Keeps one static Logger for the whole process; setLogger swaps it for every reader of the public
 * field from then on.
 */
package com.galmera.logger;

/**
 * Holds the logger shared by the app and the rpc library. It is an AndroidLogger until
 * setLogger replaces it, so nothing logs through null.
 */
public class LoggerFactory {

    public static Logger logger = new AndroidLogger();

    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }
}
