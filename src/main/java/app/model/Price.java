/*
 * A price as a raw integer value plus its formatted Money text.
 */
package app.model;

public class Price {

    public int value;

    public Money valueFormatted;

    public int getValue() {
        return value;
    }

    public Money getValueFormatted() {
        return valueFormatted;
    }
}
