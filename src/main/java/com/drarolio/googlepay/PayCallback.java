/*
 * Callback interface through which GooglePayManager reports purchase, consume and product-detail
 * outcomes. Purchase and consume results carry the billing response code with the order id,
 * purchase JSON and signature. The two product-detail methods return CustomProductBean data, with
 * the caller-supplied id passed back as uid.
 */
package com.drarolio.googlepay;

import java.util.List;

/**
 * 支付回调
 */
public interface PayCallback {
    /**
     * 购买结果回调
     * @param errorCode @BillingClient.BillingResponseCode
     * @param orderId 订单id
     * @param purchaseOriginJson 谷歌回调的购买json
     * @param signature 谷歌回调的签名
     * @param errorMsg 谷歌回调的错误消息
     * @param isLocal 失败的订单是否是本地缓存的订单
     */
    void onPurchaseResult(int errorCode, String orderId, String purchaseOriginJson, String signature, String errorMsg, boolean isLocal);

    /**
     *  消耗订单的结果回调
     * @param errorCode @BillingClient.BillingResponseCode
     * @param orderId 游戏自定义的订单id，可以为null
     * @param originalJson 谷歌回调的json
     * @param signature 谷歌回调的签名
     * @param purchaseToken 谷歌回调的purchaseToken
     */
    void onConsumeResult(int errorCode, String orderId, String originalJson, String signature, String purchaseToken);

    /**
     * 里面包含了谷歌后台配置的商品信息，包括商品id，商品价格等信息
     */
    void onProductDetail(CustomProductBean product, String uid, int errorCode);

    /**
     * Receives the list built by queryProductsDetailsBatch. The list is null when the query
     * failed, and it is the whole cache with code 0 when every id was already cached.
     */
    void onProductsDetail(List<CustomProductBean> productList, String uid, int errorCode);
}
