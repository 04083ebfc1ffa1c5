/*
 * User reply that also carries the token returned by fetchToken.
 */
package app.model;

public class LoginResponse extends UserResponse {

    public String token;

    public String getToken() {
        return token;
    }
}
