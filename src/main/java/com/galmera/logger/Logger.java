/*
 * A logging contract with two levels, info and error; each implementation decides where the
 * messages go.
 */
package com.galmera.logger;

/**
 * Writes messages tagged with the class that logs them; the parts of a message are joined in order.
 */
public interface Logger {
    void info(Class<?> cls, String... messages);
    void error(Class<?> cls, String... messages);
}
