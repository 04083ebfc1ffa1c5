/*
 * Update details for the Android app; SerializedName maps the hyphenated keys last-version and
 * update-url, which cannot be Java field names.
 */
package app.model.update;

import com.google.gson.annotations.SerializedName;

public class AndroidUpdate {

    @SerializedName("last-version")
    public String lastVersion;
    @SerializedName("update-url")
    public String updateUrl;

    public String getLastVersion() {
        return lastVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
