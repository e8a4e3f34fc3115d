/*
 * Supplies one shared, stateless callback object that declares no members of its own.
 */
package app.callbacks;

import callbacks.CallbackSource;

public final class EmptyCallback implements CallbackSource.Callback<Object> {
    /**
     * One instance suffices because the class holds no state.
     */
    public static final EmptyCallback INSTANCE = new EmptyCallback();
}
