/*
 * Declares CallbackSource, holding one nested generic Callback interface without methods.
 */
package callbacks;

public interface CallbackSource {
    interface Callback<T> {
    }
}
