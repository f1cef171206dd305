/*
 * Holds one purchasable product and works out its display price once, from the price in micros and
 * an ISO currency code.
 */
package auxiliares.welvetro;

import java.util.Currency;

public final class Producto {
    public String productId;
    public String price;
    private long priceMicros;
    private String title;
    private String description;

    public Producto(String id, long micros, String simbolo, String title, String description){
        this.productId=id;
        this.priceMicros = micros;
        this.title=title;
        this.description=description;
        Currency currency = Currency.getInstance(simbolo);
        String simbol = currency.getSymbol();
        // Micros are millionths, so 1990000 becomes "1.99" followed by the currency symbol; the
        // decimal separator follows the default locale.
        this.price=String.format("%.2f", priceMicros / 1000000f)+" "+simbol;
    }


}
