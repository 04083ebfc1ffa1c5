/*
 * Reply holding the privacy policy link returned by fetchPrivacyPolicy.
 */
package app.model;

public class PrivacyPolicy {

    public String url;

    public String getUrl() {
        return url;
    }
}
