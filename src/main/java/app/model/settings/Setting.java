/*
 * One setting as a title and value pair, both strings.
 */
package app.model.settings;

public class Setting {

    public String title;
    public String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
