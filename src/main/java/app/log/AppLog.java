/*
 * Holds one static logger, bound to this class, for shared use.
 */
package app.log;

import logging.AppLogger;
import logging.LoggerProvider;

public final class AppLog {
    public static final AppLogger log = LoggerProvider.forClass(AppLog.class);
}
