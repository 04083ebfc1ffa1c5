/*
 * An amount held as text in two currency units; only toman has a getter.
 */
package app.model;

public class Money {

    public String toman;
    public String riyal;

    public String getToman() {
        return toman;
    }
}
