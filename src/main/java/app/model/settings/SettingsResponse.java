/*
 * Reply of fetchUserSettings, holding a list of settings.
 */
package app.model.settings;

import java.util.List;

public class SettingsResponse {

    public List<Setting> settings;

    public List<Setting> getSettings() {
        return settings;
    }
}
