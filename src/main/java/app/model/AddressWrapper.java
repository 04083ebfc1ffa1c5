/*
 * Envelope holding one address, the reply type of UserApi.addAddress.
 */
package app.model;

public class AddressWrapper {

    public Address address;

    public Address getAddress() {
        return address;
    }
}
