/*
 * Holds a name set once by the package-private constructor.
 */
package logging;

public final class AppLogger {
    public final String name;

    AppLogger(String name) {
        this.name = name;
    }
}
