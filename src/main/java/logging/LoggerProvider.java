/*
 * Each call builds a new AppLogger named by the class's getName().
 */
package logging;

public final class LoggerProvider {
    public static AppLogger forClass(Class<?> type) {
        return new AppLogger(type.getName());
    }
}
