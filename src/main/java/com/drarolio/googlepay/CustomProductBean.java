/*
 * Mutable holder of one product's price in micros, currency, formatted price, type and ID.
 */
package com.drarolio.googlepay;

public class CustomProductBean {
    public long priceAmountMicros;
    public String priceCurrencyCode;
    public String formattedPrice;
    public String type;
    public String productId;

    public CustomProductBean() {

    }
}
