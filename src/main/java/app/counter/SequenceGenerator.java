/*
 * Holds a shared logger and an atomic counter as static fields.
 */
package app.counter;

import java.util.concurrent.atomic.AtomicInteger;

import logging.AppLogger;
import logging.LoggerProvider;

public final class SequenceGenerator {
    /**
     * Created once, when the class first loads.
     */
    public static final AppLogger     log      = LoggerProvider.forClass(SequenceGenerator.class);
    // Shared counter, starts at 1
    public static final AtomicInteger sequence = new AtomicInteger(1);
}
