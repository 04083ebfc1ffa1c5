package app.model;

import java.util.List;
import java.util.Objects;

public class User {

    public static final String MALE = "male";
    public static final String FEMALE = "female";

    public List<Address> address;
    public String gender;
    public String email;
    public String name;
    public String phone;

    public List<Address> getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public boolean equals(Object user) {
        // Email and gender must be set on both sides; if either is missing, two different users are
        // unequal, though a user is still equal to itself.
        if (user == this) {
            return true;
        }
        if (!(user instanceof User)) {
            return false;
        }
        User user2 = (User) user;
        if (user2.getEmail() == null
                || this.getEmail() == null
                || user2.getGender() == null
                || this.getGender() == null) {
            return false;
        }
        // Compares name, email and gender only; phone and address are ignored. The name may be
        // missing.
        return Objects.equals(this.getName(), user2.getName())
                && this.getEmail().equals(user2.getEmail())
                && this.getGender().equals(user2.getGender());
    }

    /**
     * From the fields that equals compares, so that equal users hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, email, gender);
    }
}
