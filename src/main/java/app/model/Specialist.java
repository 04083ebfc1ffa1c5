/*
 * A specialist's name and profile picture; getName returns a fixed placeholder label when name is
 * null.
 */
package app.model;

public class Specialist {

    public String name;
    public String profilePicture;

    public String getName() {
        return name == null ? "بدون نام" : name;
    }

    public String getProfilePicture() {
        return profilePicture;
    }
}
