/*
 * Reports Google Play billing events to Unity as JSON. Each callback copies its arguments into one
 * of the nested data classes, serializes it with the shared Gson and sends it through its own
 * UnityMessageSender method. Single-product queries, product lists, completed payments and failed
 * payments each have their own class and message. The nested classes have private constructors, so
 * only this listener creates them. Gson writes their private fields directly, so the field names
 * are the JSON keys Unity reads.
 */
package com.drarolio.matchblast.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.drarolio.googlepay.CustomProductBean;
import com.drarolio.googlepay.PayCallback;
import com.drarolio.matchblast.interfaceForUnity.UnityMessageSender;

import java.util.List;

public class MyGooglePayStateListener implements PayCallback {
    public MyGooglePayStateListener(Gson gson) {
        this.gson = gson;
    }

    /**
     * Every callback serializes with this instance, so it must stay non-null for as long as the
     * listener is registered.
     */
    public Gson gson;

    @Override
    public void onProductDetail(CustomProductBean productDetail, String tag, int resultCode) {
        // A null product detail sends nothing, so Unity gets no reply for that query, not even the
        // result code.
        if (productDetail == null) {
            return;
        }
        ReportProductDetailData reportProductDetailData = new ReportProductDetailData();
        reportProductDetailData.tag = tag;
        reportProductDetailData.resultCode = resultCode;
        reportProductDetailData.productDetail = productDetail;
        UnityMessageSender.sendProductDetailCallback(this.gson.toJson(reportProductDetailData));
    }

    @Override
    public void onProductsDetail(List<CustomProductBean> productDetailList, String tag, int resultCode) {
        // A null or empty list is dropped in the same way, so a query whose list comes back empty
        // is never reported, whatever resultCode says.
        if (productDetailList != null && productDetailList.size() > 0) {
            ReportProductDetailListData reportProductDetailData = new ReportProductDetailListData();
            reportProductDetailData.setTag(tag);
            reportProductDetailData.resultCode = resultCode;
            reportProductDetailData.setProductDetailList(productDetailList);
            UnityMessageSender.sendProductsDetailCallback(this.gson.toJson(reportProductDetailData));
        }
    }

    @Override
    public void onConsumeResult(int resultCode, String orderId, String originJson, String signature, String purchaseToken) {
        // A completed payment is reported as a consume record, which carries the purchase token
        // that the failure record does not.
        ConsumeReportData consumeData = new ConsumeReportData();
        consumeData.setResultCode(resultCode);
        consumeData.setOrderId(orderId);
        consumeData.setOriginJson(originJson);
        consumeData.setSignature(signature);
        consumeData.setPurchaseToken(purchaseToken);
        // The data is serialized twice, once for the log and once for the message; both calls give
        // the same string.
        Log.i("GooglePayStateListener", "ConsumeResult consumeData:" + this.gson.toJson(consumeData));
        UnityMessageSender.sendReportConsumeOrder(this.gson.toJson(consumeData));
    }

    @Override
    public void onPurchaseResult(int resultCode, String orderId, String originJson, String signature, String msg, boolean isFromLocalCache) {
        PurchaseReportData purchaseResultData = new PurchaseReportData();
        purchaseResultData.setResultCode(resultCode);
        purchaseResultData.setOrderId(orderId);
        purchaseResultData.setOriginJson(originJson);
        purchaseResultData.setSignature(signature);
        purchaseResultData.setMsg(msg);
        Log.i("GooglePayStateListener", "ConsumeResult PurchaseResult:" + this.gson.toJson(purchaseResultData) + " isFromLocalCache:" + isFromLocalCache);
        // Failures replayed from the local cache go to a separate Unity message from live
        // failures; the JSON has the same shape either way.
        if (isFromLocalCache) {
            UnityMessageSender.sendPurchaseReportPayFailedCacheOrder(this.gson.toJson(purchaseResultData));
        } else {
            UnityMessageSender.sendPurchaseReportOrderStatus(this.gson.toJson(purchaseResultData));
        }
    }

    /**
     * Result of a single product query: the product, the caller's tag and the result code, under
     * the keys productDetail, tag and resultCode.
     */
    public static class ReportProductDetailData {
        private CustomProductBean productDetail;
        private String tag;
        private int resultCode;

        private ReportProductDetailData() {
        }

        public CustomProductBean getProductDetail() {
            return this.productDetail;
        }

        public String getTag() {
            return this.tag;
        }

        public int getResultCode() {
            return this.resultCode;
        }

        public void setProductDetail(CustomProductBean productDetail) {
            this.productDetail = productDetail;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    /**
     * The same shape for a list query, with productDetailList holding every product that was
     * returned.
     */
    public static class ReportProductDetailListData {
        private List<CustomProductBean> productDetailList;
        private String tag;
        private int resultCode;

        private ReportProductDetailListData() {
        }

        public List<CustomProductBean> getProductDetailList() {
            return productDetailList;
        }

        public String getTag() {
            return this.tag;
        }

        public int getResultCode() {
            return this.resultCode;
        }

        public void setProductDetailList(List<CustomProductBean> productDetailList) {
            this.productDetailList = productDetailList;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    /**
     * Payload for a completed payment: result code, order id, the purchase's original JSON, its
     * signature and its purchase token.
     */
    public static class ConsumeReportData {
        private int resultCode;
        private String orderId;
        private String originJson;
        private String signature;
        private String purchaseToken;

        private ConsumeReportData() {
        }

        public String getOriginJson() {
            return this.originJson;
        }

        public String getOrderId() {
            return this.orderId;
        }

        public String getSignature() {
            return this.signature;
        }

        public String getPurchaseToken() {
            return this.purchaseToken;
        }

        public int getResultCode() {
            return this.resultCode;
        }

        public void setOriginJson(String originJson) {
            this.originJson = originJson;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }
    }

    /**
     * Payload for a failed payment; it adds msg for the failure text and has no purchase token.
     */
    public static class PurchaseReportData {

        private int resultCode;
        private String msg;
        private String orderId;
        private String originJson;
        private String signature;

        private PurchaseReportData() {
        }

        public String getMsg() {
            return this.msg;
        }

        public String getOrderId() {
            return this.orderId;
        }

        public String getOriginJson() {
            return this.originJson;
        }

        public int getResultCode() {
            return this.resultCode;
        }

        public String getSignature() {
            return this.signature;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOriginJson(String originJson) {
            this.originJson = originJson;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
