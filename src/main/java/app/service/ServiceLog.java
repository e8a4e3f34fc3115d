/*
 * Holds one static logger, created for this class when it loads.
 */
package app.service;

import logging.AppLogger;
import logging.LoggerProvider;

public class ServiceLog {
    public static final AppLogger log = LoggerProvider.forClass(ServiceLog.class);
}
