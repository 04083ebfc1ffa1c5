package app.model;

import java.util.List;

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
        // Email and gender must be set on both sides; if either is missing, the users are unequal,
        // even to themselves.
        if (user == null) {
            return false;
        }
        User user2 = (User) user;
        if (user2.getEmail() == null
                || this.getEmail() == null
                || user2.getGender() == null
                || this.getGender() == null) {
            return false;
        }
        // Compares name, email and gender only; phone and address are ignored.
        return this.getName().equals(user2.getName())
                && this.getEmail().equals(user2.getEmail())
                && this.getGender().equals(user2.getGender());
    }
}
