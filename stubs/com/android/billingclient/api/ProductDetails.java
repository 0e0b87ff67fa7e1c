/*
 * Stand-in for Google Play Billing's ProductDetails, made by the BillingClient stand-in from one
 * catalog entry {productId, type, priceAmountMicros, priceCurrencyCode, formattedPrice}.
 */
package com.android.billingclient.api;

import org.json.JSONObject;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(JSONObject entry) {
        this.productId = entry.optString("productId");
        this.productType = entry.optString("type");
        this.offer = new OneTimePurchaseOfferDetails(entry.optLong("priceAmountMicros"),
                entry.optString("priceCurrencyCode"), entry.optString("formattedPrice"));
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * This is never null here, even for a subscription entry, whereas Play Billing gives null when
     * a product has no one-time offer.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String formattedPrice;

        private OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode, String formattedPrice) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.formattedPrice = formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
