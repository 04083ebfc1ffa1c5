/*
 * Single-method callback that passes a message string to a listener.
 */
package app.common;

public interface MessageCallback {
    void onMessage(String message);
}
