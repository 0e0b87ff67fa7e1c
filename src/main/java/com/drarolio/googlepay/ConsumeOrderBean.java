/*
 * Mutable record of one order's IDs, prices, signature and purchase token, filled and read
 * directly through public fields.
 */
package com.drarolio.googlepay;

/**
 * 一般的结构
 */

class ConsumeOrderBean {
    public String serverOrderId;
    public String coupon;
    public String originJson;
    public String signature;
    public String orderId;
    public String transaction_id;
    public String price;
    public String itemId;
    public String formattedPrice;
    public String productId;
    public String purchaseToken;
    public int curRetryCount;
    /**
     * Starts at -1, while curRetryCount starts at zero.
     */
    public int resultCode = -1;
}
