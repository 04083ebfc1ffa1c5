/*
 * Reply of fetchUpdate; the update details sit one level down, in app.
 */
package app.model.update;

public class UpdateResponse {

    public AppUpdate app;

    public AppUpdate getApp() {
        return app;
    }
}
