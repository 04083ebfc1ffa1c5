/*
 * Status reply carrying the price quoted by fetchRequestPrice.
 */
package app.model;

public class PriceResponse extends BaseResponse {

    public Price price;

    public Price getPrice() {
        return price;
    }
}
