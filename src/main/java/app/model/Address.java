/*
 * Holds an address: its coordinates, text fields and id, with getters and setters. Equality and
 * hashing go by the coordinates alone, so two entries at the same point are equal whatever their
 * text or id.
 */
package app.model;

public class Address {

    public double longitude;
    public double latitude;

    public String addressDescription;
    public String address;

    public int id;

    public String getAddress() {
        return address;
    }

    public void setLatitude(final double latitude) {
        this.latitude = latitude;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public String getAddressDescription() {
        return addressDescription;
    }

    public void setLongitude(final double longitude) {
        this.longitude = longitude;
    }

    public void setAddressDescription(final String addressDescription) {
        this.addressDescription = addressDescription;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object address) {
        if (address == this) {
            return true;
        }
        if (!(address instanceof Address)) {
            return false;
        }
        Address address2 = (Address) address;
        // Any coordinate exactly 0 makes two different addresses unequal; an address is still
        // equal to itself.
        if (address2.getLongitude() == 0
                || this.getLongitude() == 0
                || address2.getLatitude() == 0
                || this.getLatitude() == 0) {
            return false;
        }
        // Exact double comparison: 35.7 and 35.70000001 are unequal, and address, description and
        // id are ignored.
        return address2.getLatitude() == this.getLatitude()
                && address2.getLongitude() == this.getLongitude();
    }

    /**
     * From the coordinates alone, so that equal addresses hash alike.
     */
    @Override
    public int hashCode() {
        // Mixes both values, so swapped coordinates usually hash differently.
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }
}
