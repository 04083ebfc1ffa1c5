/*
 * Holds the Android update details in its android field.
 */
package app.model.update;

public class AppUpdate {
    public AndroidUpdate android;

    public AndroidUpdate getAndroid() {
        return android;
    }
}
