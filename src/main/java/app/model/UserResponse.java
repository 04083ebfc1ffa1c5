/*
 * Status reply carrying one user, returned by createUser, registerUser and fetchUser.
 */
package app.model;

public class UserResponse extends BaseResponse {

    public User user;

    public User getUser() {
        return user;
    }
}
