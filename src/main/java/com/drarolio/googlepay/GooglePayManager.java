/*
 * Wraps the Play Billing client for one-time in-app products. It connects, caches product details,
 * launches purchases, consumes each completed purchase and reports every outcome through one
 * PayCallback. A purchase goes from startPurchase to launchBillingFlow, comes back in
 * onPurchasesUpdated, passes through consumePurchase and ends in onConsumeResponse.
 * pendingConsumes, keyed by purchase token, tracks retries along that path. Consume outcomes and
 * failed purchases are also written as JSON arrays to SharedPreferences named by userId, and
 * checkLocalOrders replays them until the caller removes them. init must run first, because it
 * creates the client, the callback and both maps that every other method uses.
 */
package com.drarolio.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This one shared object is the purchase listener, the connection listener and the consume
 * listener at once, so every asynchronous billing result comes back to the methods below.
 */
public class GooglePayManager implements PurchasesUpdatedListener, BillingClientStateListener, ConsumeResponseListener {
    public String profileId;
    /**
     * Names the SharedPreferences file that holds both local order lists. startPurchase and
     * queryPurchases set it. Every local read or write is skipped while it is empty.
     */
    public String userId;
    public Context context;
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a manager
     * that is only partly built.
     */
    public static volatile GooglePayManager instance;
    public  BillingClient billingClient;
    /**
     * Purchases learned from queryPurchasesAsync, kept free of duplicates by purchase token
     * through hasPurchase. consumeUnacknowledged walks this list.
     */
    public  List<Purchase> purchases;
    public  PayCallback callback;
    /**
     * Maps product id to ProductDetails and is filled by every product query. startPurchase and
     * the detail queries read it to skip a network round trip. It stays null until init.
     */
    public HashMap<String, ProductDetails> productDetailsCache;
    /**
     * Maps purchase token to ConsumeOrderBean for consumes in flight. The bean carries the order
     * data and retry count from consumePurchase to onConsumeResponse. It stays null until init.
     */
    public      ConcurrentHashMap<String, ConsumeOrderBean> pendingConsumes;
    /**
     * Delay before a reconnect or a consume retry. It doubles after each disconnect (3000, then
     * 6000, then 12000 ms), and nothing in this class resets it. Being static, it is shared by all
     * instances.
     */
    public static long retryDelayMs = 3000L;

    /**
     * Creates the shared manager on first use. The second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static GooglePayManager getInstance() {
        if (instance == null) {
            synchronized (GooglePayManager.class) {
                if (instance == null) {
                    instance = new GooglePayManager();
                }
            }
        }
        return instance;
    }

    /**
     * 当收到消耗订单的成功、失败回调统一保存到本地。
     *
     */
    public final void saveConsumeOrderLocal(ConsumeOrderBean consumeOrderBean) {
        // Appends one consume record to the consumerOrderList JSON array unless a record with the
        // same orderId is already there, so repeated callbacks for one order store it once.
        // Nothing is saved without userId or context. A null bean is ignored, and
        // onConsumeResponse relies on that.
        if (TextUtils.isEmpty(userId) || consumeOrderBean==null || context == null) {
            return;
        }
        SharedPreferences localSp = context.getSharedPreferences(userId, Context.MODE_PRIVATE);
        String consumerOrderCache = localSp.getString("consumerOrderList", null);
        // A missing or empty list starts as an empty array, so the first save writes an array of
        // one element.
        if (TextUtils.isEmpty(consumerOrderCache)){
            consumerOrderCache = new JSONArray().toString();
        }
        try {
            JSONArray localConsumerCache = new JSONArray(consumerOrderCache);
            boolean existsOrder = false;
            // Linear scan for a record with the same orderId; the first match ends the search.
            for (int i=0;i<localConsumerCache.length();i++){
                JSONObject jsonObject = localConsumerCache.getJSONObject(i);
                String orderId = jsonObject.getString("orderId");
                if (TextUtils.equals(orderId,consumeOrderBean.orderId)){
                    existsOrder = true;
                    break;
                }
            }
            if (!existsOrder){
                JSONObject orderObject = new JSONObject();
                orderObject.put("orderId", consumeOrderBean.orderId);
                orderObject.put("curRetryCount", consumeOrderBean.curRetryCount);
                orderObject.put("productId", consumeOrderBean.productId);
                orderObject.put("originJson", consumeOrderBean.originJson);
                orderObject.put("signature", consumeOrderBean.signature);
                orderObject.put("purchaseToken", consumeOrderBean.purchaseToken);
                // These are exactly the fields getLocalConsumeOrders reads back. resultCode is not
                // stored in the record.
                localConsumerCache.put(localConsumerCache.length(),orderObject);
                String orderCacheJson = localConsumerCache.toString();
                SharedPreferences.Editor editor = localSp.edit();
                editor.putString("consumerOrderList",orderCacheJson);
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously.
                editor.apply();
            }
        } catch (JSONException exception) {
            Log.i("GooglePayManager","saveConsumeOrderDataToLocal JSONException:" + exception.getMessage());
            exception.printStackTrace();
        }
    }

    /**
     * 当收到订单的支付失败时，保存到本地。
     */
    public final void savePayFailedOrderLocal(String orderId,int resultCode,String originalJson,String signature) {
        // Records a failed purchase in the PayFailedOrderList array, once per orderId, with its
        // result code and purchase data. checkLocalOrders can then report it again later with
        // isLocal true. onPurchasesUpdated passes profileId as orderId and empty strings for the
        // JSON and the signature.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orderId) || context == null) {
            return;
        }
        SharedPreferences localSp = context.getSharedPreferences(userId, Context.MODE_PRIVATE);
        String localPayFailedCache = localSp.getString("PayFailedOrderList", null);
        if (TextUtils.isEmpty(localPayFailedCache)){
            localPayFailedCache = new JSONArray().toString();
        }
        try {
            JSONArray localConsumerCache = new JSONArray(localPayFailedCache);
            boolean existsOrder = false;
            for (int i=0;i<localConsumerCache.length();i++){
                JSONObject jsonObject = localConsumerCache.getJSONObject(i);
                String localOrderId = jsonObject.getString("orderId");
                if (TextUtils.equals(localOrderId,orderId)){
                    existsOrder = true;
                    break;
                }
            }
            if (!existsOrder){
                JSONObject orderObject = new JSONObject();
                orderObject.put("orderId", orderId);
                orderObject.put("resultCode", resultCode);
                orderObject.put("originalJson", originalJson);
                orderObject.put("signature", signature);
                // Follows the same append rule as the consume list: a duplicate orderId is dropped
                // and a new record goes to the end.
                localConsumerCache.put(localConsumerCache.length(),orderObject);
                String orderCacheJson = localConsumerCache.toString();
                SharedPreferences.Editor editor = localSp.edit();
                editor.putString("PayFailedOrderList",orderCacheJson);
                editor.apply();
            }
        } catch (JSONException exception) {
            Log.i("GooglePayManager","saveConsumeOrderDataToLocal JSONException:" + exception.getMessage());
            exception.printStackTrace();
        }
    }

    /**
     * Deletes the first consume record whose orderId matches and rewrites the list stored under
     * the given userId. checkLocalOrders reads this.userId instead of that argument. If records
     * remain, checkLocalOrders reports the new last one, so a caller that removes each reported
     * order drains the list one entry at a time.
     */
    public void removeLocalConsumerOrder(String userId,String orderId) {
        Log.i("GooglePayManager","removeLocalConsumerOrder orderId:" + orderId);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orderId) || context == null) {
            return;
        }
        SharedPreferences localSp = context.getSharedPreferences(userId, Context.MODE_PRIVATE);
        String consumerOrderCache = localSp.getString("consumerOrderList", null);
        if (TextUtils.isEmpty(consumerOrderCache)) {
            return;
        }
        try {
            JSONArray localConsumerCache = new JSONArray(consumerOrderCache);
            for (int i=0;i<localConsumerCache.length();i++){
                JSONObject jsonObject = localConsumerCache.getJSONObject(i);
                String localOrderId = jsonObject.getString("orderId");
                if (TextUtils.equals(orderId,localOrderId)){
                    // JSONArray.remove shifts the later entries down. Breaking right away keeps
                    // the loop index valid.
                    localConsumerCache.remove(i);
                    break;
                }
            }
            // The list is written back even when no record matched, in which case its content is
            // unchanged.
            String orderCacheJson = localConsumerCache.toString();
            SharedPreferences.Editor editor = localSp.edit();
            editor.putString("consumerOrderList",orderCacheJson);
            editor.apply();
            if (localConsumerCache.length()>0) {
                checkLocalOrders();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same removal as removeLocalConsumerOrder, on the PayFailedOrderList array. If
     * entries remain, checkLocalOrders runs, and it reports the last consume record and every
     * remaining failed order again.
     */
    public void removeLocalPayFailedOrder(String userId,String orderId) {
        Log.i("GooglePayManager","removeLocalPayFailedOrder orderId:" + orderId);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orderId)|| context == null) {
            return;
        }
        SharedPreferences localSp = context.getSharedPreferences(userId, Context.MODE_PRIVATE);
        String consumerOrderCache = localSp.getString("PayFailedOrderList", null);
        if (TextUtils.isEmpty(consumerOrderCache)) {
            return;
        }
        try {
            JSONArray localConsumerCache = new JSONArray(consumerOrderCache);
            for (int i=0;i<localConsumerCache.length();i++){
                JSONObject jsonObject = localConsumerCache.getJSONObject(i);
                String localOrderId = jsonObject.getString("orderId");
                Log.i("GooglePayManager","removeLocalPayFailedOrder localOrderId:" + localOrderId);
                if (TextUtils.equals(orderId,localOrderId)){
                    localConsumerCache.remove(i);
                    break;
                }
            }
            String orderCacheJson = localConsumerCache.toString();
            SharedPreferences.Editor editor = localSp.edit();
            editor.putString("PayFailedOrderList",orderCacheJson);
            editor.apply();
            if (localConsumerCache.length()>0) {
                checkLocalOrders();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付操作
     * @param activity Activity
     * @param productId 商品ID
     * @param profileId 作为ObfuscatedProfileId传给谷歌
     * @param userId 作为ObfuscatedAccountId传给谷歌，同时用作本地缓存的名称
     */
    public void startPurchase(Activity activity, String productId, String profileId, String userId) {
        // Stores userId for the local caches. It launches at once when the product details are
        // cached and otherwise queries them first. init must have run, because productDetailsCache
        // is null until then.
        this.userId = userId;
        if (this.productDetailsCache.get(productId) !=null){
            ProductDetails productDetails = this.productDetailsCache.get(productId);
            launchBillingFlow(activity,productDetails,profileId,userId);
        }else{
            queryProductAndLaunch(activity,productId,profileId,userId);
        }
    }

    /**
     * 初始化计费客户端
     * @param context context
     */
    public final void initBillingClient(Context context) {
        // Builds a client that accepts pending one-time purchases and sends purchase updates to
        // this object, then starts connecting. onBillingSetupFinished or
        // onBillingServiceDisconnected follows.
        this.context = context;
        this.billingClient = BillingClient.newBuilder(context).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).setListener(this).build();
        if (!this.billingClient.isReady()) {
            this.billingClient.startConnection(this);
        }

    }


    /**
     * Asks the client for owned in-app purchases, merges them into purchases, then consumes any
     * that are unacknowledged. If the client is not ready it returns early and skips
     * checkLocalOrders too.
     */
    public void queryPurchases(String userId) {
        this.userId = userId;
        Log.i("GooglePayManager", "QueryPurchases>>>>>>>>>>uid:" + userId);
        if (!this.billingClient.isReady()) {
            return;
        }
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        // This callback runs asynchronously, so checkLocalOrders below does not wait for the merge
        // to finish.
        this.billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchaseList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (int i = 0; i < purchaseList.size(); ++i) {
                    Purchase purchase = purchaseList.get(i);
                    // If no list exists yet, the whole result list becomes purchases and the loop
                    // stops, since that list already holds every item.
                    if (this.purchases == null) {
                        this.purchases = purchaseList;
                        break;
                    }

                    // Otherwise only tokens not already held are added, so repeated queries do not
                    // duplicate entries.
                    if (!this.hasPurchase(purchase.getPurchaseToken())) {
                        this.purchases.add(purchase);
                    }
                }
            }

            // Runs even when this query failed, so purchases held from earlier queries are still
            // consumed.
            if (this.purchases != null && !this.purchases.isEmpty()) {
                this.consumeUnacknowledged();
            }

        });
        checkLocalOrders();
    }

    /**
     * Fetches details for one product, caches every returned entry and launches the billing flow
     * for the entry whose id equals itemId. If the query fails, the callback gets the response
     * code, profileId as the order id, "null" strings for the JSON and signature, and the debug
     * message.
     */
    public final void queryProductAndLaunch(Activity activity, String itemId, String profileId, String userId) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(itemId).setProductType(BillingClient.ProductType.INAPP).build();
        products.add(product);
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        this.billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (int i = 0;i < productDetailsList.size(); i++) {
                    ProductDetails productDetails = productDetailsList.get(i);
                    String productId = productDetails.getProductId();
                    this.productDetailsCache.put(productId, productDetails);
                    if (TextUtils.equals(productId,itemId)){
                        this.launchBillingFlow(activity, productDetails,profileId,userId);
                    }
                }
            } else {
                this.callback.onPurchaseResult(billingResult.getResponseCode(), profileId, "null", "null", billingResult.getDebugMessage(), false);
            }

        });
    }

    public final void launchBillingFlow(Activity activity, ProductDetails productDetails,String profileId, String userId) {
        this.profileId = profileId;
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails).build();
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(productDetailsParams);
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setObfuscatedAccountId(userId).setObfuscatedProfileId(profileId).setProductDetailsParamsList(productDetailsParamsList).build();
        this.billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Copies the id, type and one-time offer price into a CustomProductBean. It returns null for
     * null input and throws NullPointerException when the product has no one-time purchase offer.
     * priceAmountMicros is the price times one million, so 0.99 becomes 990000.
     */
    public final CustomProductBean makeProduct(ProductDetails productDetails) {
        if (productDetails == null) {
            return null;
        } else {
            CustomProductBean product = new CustomProductBean();
            product.productId = productDetails.getProductId();
            product.priceCurrencyCode = Objects.requireNonNull(productDetails.getOneTimePurchaseOfferDetails()).getPriceCurrencyCode();
            product.formattedPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
            product.priceAmountMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
            product.type = productDetails.getProductType();
            return product;
        }
    }

    /**
     * Schedules a reconnect after retryDelayMs on a Handler tied to the calling thread's Looper,
     * then doubles the delay for the next disconnect.
     */
    @Override
    public void onBillingServiceDisconnected() {
        new Handler().postDelayed(() -> this.billingClient.startConnection(this), retryDelayMs);
        retryDelayMs *= 2L;
    }

    /**
     * After a successful connection, loads owned in-app purchases into purchases using the same
     * merge rule as queryPurchases. It does not consume them; that waits for queryPurchases. A
     * failed setup is only logged.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
            this.billingClient.queryPurchasesAsync(params, (result, purchaseList) -> {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (int i = 0; i < purchaseList.size(); ++i) {
                        Purchase purchase = purchaseList.get(i);
                        if (this.purchases == null) {
                            this.purchases = purchaseList;
                            // This return ends the lambda, so the adopted list is kept unchanged
                            // and no more items are examined.
                            return;
                        }

                        if (!this.hasPurchase(purchase.getPurchaseToken())) {
                            this.purchases.add(purchase);
                        }
                    }
                }

            });
        }else {
            Log.i("GooglePayManager", "onBillingSetupFinished failed responseCode:" + responseCode);
        }

    }

    /**
     * Completes a consume started by consumePurchase, finding its record by purchase token. On OK
     * it calls onConsumeResult, drops the pending record and saves it locally. SERVICE_TIMEOUT (-3)
     * retries after retryDelayMs and SERVICE_DISCONNECTED (-1) reconnects. Any other code drops the
     * record and reports onPurchaseResult with isLocal false.
     */
    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        ConsumeOrderBean consumeOrderBean = this.pendingConsumes.get(purchaseToken);
        int errorCode = billingResult.getResponseCode();
        if (errorCode == BillingClient.BillingResponseCode.OK) {
            if (consumeOrderBean != null) {
                // Makes the stored token match the token this response reports before the record
                // is saved.
                if (!TextUtils.equals(consumeOrderBean.purchaseToken,purchaseToken)){
                    consumeOrderBean.purchaseToken = purchaseToken;
                }
                this.callback.onConsumeResult(errorCode, consumeOrderBean.orderId, consumeOrderBean.originJson, consumeOrderBean.signature, purchaseToken);
                this.pendingConsumes.remove(purchaseToken);
                saveConsumeOrderLocal(consumeOrderBean);
                return;
            } else {
                // A success with no pending record still reaches the caller, with empty order
                // fields and the token.
                this.callback.onConsumeResult(errorCode, "", "", "", purchaseToken);
                return;
            }
        } else if (errorCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
            if (consumeOrderBean != null) {
                // The retry goes back through consumePurchase, which raises curRetryCount. The
                // first attempt stores 0 and retries raise it to 1, 2 and 3. The next call sees 3
                // and reports onConsumeResult(-3) instead of consuming.
                new Handler().postDelayed(() -> {
                    this.consumePurchase(consumeOrderBean.orderId, consumeOrderBean.originJson, consumeOrderBean.signature, purchaseToken,consumeOrderBean.productId);
                }, retryDelayMs);
            }
        } else if (errorCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            // Only reconnects: the pending record stays in pendingConsumes and no callback is sent
            // for this consume.
            this.billingClient.startConnection(this);
        } else if (consumeOrderBean != null) {
            this.pendingConsumes.remove(purchaseToken);
            this.callback.onPurchaseResult(errorCode, consumeOrderBean.orderId, consumeOrderBean.originJson, consumeOrderBean.signature, purchaseToken, false);
        } else {
            this.callback.onPurchaseResult(errorCode, "", "", "", purchaseToken, false);
        }

        // On each non-OK path the result code is stored on the record before saving.
        // saveConsumeOrderLocal ignores a null record.
        if (consumeOrderBean != null) {
            consumeOrderBean.resultCode = errorCode;
        }
        saveConsumeOrderLocal(consumeOrderBean);
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int errorCode = billingResult.getResponseCode();
        String debugMessage  = billingResult.getDebugMessage ();
        if (errorCode == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : list) {
                String signedRequest = purchase.getOriginalJson();
                String signedSignature = purchase.getSignature();
                // Uses an empty string when the purchase has no account identifiers, so the
                // consume record still gets a non-null order id.
                String orderId = purchase.getAccountIdentifiers() != null ? purchase.getAccountIdentifiers().getObfuscatedProfileId() : "";
                // Success is reported before consumption starts. The consume outcome comes later
                // through onConsumeResult.
                this.callback.onPurchaseResult(errorCode, orderId, signedRequest, signedSignature, "", false);
                this.consumePurchase(orderId, signedRequest, signedSignature, purchase.getPurchaseToken(),purchase.getProducts().get(0));
            }
        } else {
            if (errorCode == BillingClient.BillingResponseCode.USER_CANCELED || errorCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                queryPurchases(userId);
            }

            savePayFailedOrderLocal(profileId,errorCode,"","");
            this.callback.onPurchaseResult(errorCode, profileId, "null", "null",debugMessage, false);
        }

    }

    /**
     * Starts or retries consumption of one purchase token. The first call creates the pending
     * record with curRetryCount 0, and each later call for the same token adds one. A call that
     * finds 3 drops the record and reports onConsumeResult(-3) with an empty token instead of
     * consuming. The result arrives in onConsumeResponse.
     */
    public final void consumePurchase(String orderId, String originJson, String signature, String purchaseToken, String productId) {
        ConsumeOrderBean consumeOrderCache = this.pendingConsumes.get(purchaseToken);
        if (consumeOrderCache != null) {
            if (consumeOrderCache.curRetryCount >= 3) {
                this.pendingConsumes.remove(purchaseToken);
                this.callback.onConsumeResult(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, orderId, originJson, signature, "");
                return;
            }
            consumeOrderCache.curRetryCount++;
        }else{
            ConsumeOrderBean consumeOrderBean = new ConsumeOrderBean();
            consumeOrderBean.productId = productId;
            consumeOrderBean.orderId = orderId;
            consumeOrderBean.curRetryCount = 0;
            consumeOrderBean.signature = signature;
            consumeOrderBean.originJson = originJson;
            consumeOrderBean.purchaseToken = purchaseToken;
            this.pendingConsumes.put(purchaseToken,consumeOrderBean);
        }

        // The manager itself is the response listener, so every consume, first or retried, returns
        // to onConsumeResponse.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        this.billingClient.consumeAsync(consumeParams, this);
    }

    /**
     * Consumes every held purchase that is not yet acknowledged. purchases is left unchanged, so a
     * later call sends the same tokens again, and any token still in pendingConsumes counts as a
     * retry.
     */
    public void consumeUnacknowledged() {
        if (this.purchases != null && !this.purchases.isEmpty()) {
            for (Purchase purchase : this.purchases) {
                if (!purchase.isAcknowledged()) {
                    String orderId = purchase.getAccountIdentifiers() != null ? purchase.getAccountIdentifiers().getObfuscatedProfileId() : "";
                    this.consumePurchase(orderId, purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseToken(),purchase.getProducts().get(0));
                }
            }
        }

    }

    /**
     * True when purchases already holds an entry with this exact token. The search is linear in
     * the list size.
     */
    public final boolean hasPurchase(String purchaseToken) {
        if (this.purchases == null) {
            return false;
        } else {
            for(int i = 0; i < this.purchases.size(); ++i) {
                Purchase p = this.purchases.get(i);
                if (p.getPurchaseToken().equals(purchaseToken)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Replays outcomes stored for this.userId through the callback, and only the last consume
     * record is reported. A record with a real token goes to onConsumeResult with code 0.
     * Otherwise it goes to onPurchaseResult with token "NULL" and isLocal true. After that, every
     * failed-purchase record is reported through onPurchaseResult with isLocal true.
     */
    public final void checkLocalOrders() {
        List<ConsumeOrderBean> consumeOrderList = getLocalConsumeOrders();
        if (consumeOrderList != null && consumeOrderList.size()>0) {
            Log.i("GooglePayManager","checkLocalConsumerOrder consumeOrderList:" + consumeOrderList.size());
            ConsumeOrderBean consumeOrderBean = consumeOrderList.get(consumeOrderList.size()-1);
            if (consumeOrderBean != null) {
                // A record saved without a token reads back as null. The literal "NULL" is treated
                // the same way, so both take the failure branch.
                if (!TextUtils.isEmpty(consumeOrderBean.purchaseToken) && !TextUtils.equals("NULL",consumeOrderBean.purchaseToken)) {
                    this.callback.onConsumeResult(BillingClient.BillingResponseCode.OK, consumeOrderBean.orderId, consumeOrderBean.originJson, consumeOrderBean.signature, consumeOrderBean.purchaseToken);
                }else{
                    Log.i("GooglePayManager","checkLocalConsumerOrder consumeOrderBean.purchaseToken isEmpty");
                    this.callback.onPurchaseResult(consumeOrderBean.resultCode, consumeOrderBean.orderId, consumeOrderBean.originJson, consumeOrderBean.signature, "NULL", true);
                }
            }
        }
        JSONArray localPayFailedCache = getLocalPayFailedOrders();
        if (localPayFailedCache != null) {
            Log.i("GooglePayManager","checkLocalConsumerOrder localPayFailedCache:" + localPayFailedCache.length());
            for (int i = 0; i < localPayFailedCache.length(); ++i) {
                // A malformed record, including one missing a key, throws here and is skipped
                // without stopping the others.
                try {
                    JSONObject jsonObj = localPayFailedCache.getJSONObject(i);
                    if (jsonObj != null) {
                        String orderId = jsonObj.getString("orderId");
                        int resultCode = jsonObj.getInt("resultCode");
                        String originalJson = jsonObj.getString("originalJson");
                        String signature = jsonObj.getString("signature");
                        this.callback.onPurchaseResult(resultCode, orderId, originalJson, signature, "NULL", true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 将获取的本地的消耗订单数据
     * @return 订单数据
     */
    public final List<ConsumeOrderBean> getLocalConsumeOrders() {
        // Parses the consumerOrderList array into beans. It returns null when userId or context is
        // missing, the list is absent or empty, or the JSON fails to parse; an empty array gives
        // an empty list. A field missing from a record keeps the bean's default, and a missing
        // token becomes null.
        List<ConsumeOrderBean> consumerOrderList = null;
        if (!TextUtils.isEmpty(this.userId) && context != null) {
            SharedPreferences localSp = context.getSharedPreferences(this.userId, Context.MODE_PRIVATE);
            String consumerOrderCache = localSp.getString("consumerOrderList", null);
            if (TextUtils.isEmpty(consumerOrderCache)) {
                return null;
            }
            try {
                consumerOrderList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(consumerOrderCache);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    ConsumeOrderBean orderData = new ConsumeOrderBean();
                    if (jsonObj.has("curRetryCount")){
                        orderData.curRetryCount = jsonObj.getInt("curRetryCount");
                    }
                    if (jsonObj.has("productId")){
                        orderData.productId = jsonObj.getString("productId");
                    }
                    if (jsonObj.has("orderId")){
                        orderData.orderId = jsonObj.getString("orderId");
                    }
                    if (jsonObj.has("originJson")){
                        orderData.originJson = jsonObj.getString("originJson");
                    }
                    if (jsonObj.has("signature")){
                        orderData.signature = jsonObj.getString("signature");
                    }
                    if (jsonObj.has("purchaseToken")){
                        orderData.purchaseToken = jsonObj.getString("purchaseToken");
                    }else{
                        orderData.purchaseToken = null;
                    }
                    consumerOrderList.add(orderData);
                }
            } catch (JSONException e) {
                consumerOrderList = null;
                e.printStackTrace();
                Log.i("GooglePayManager","getLocalConsumeOrderData jsonError:" + e.getMessage());
            }
        }
        return consumerOrderList;
    }

    /**
     * 将获取的本地的支付失败的订单列表
     * @return 订单列表
     */
    public final JSONArray getLocalPayFailedOrders() {
        // Returns the PayFailedOrderList array as parsed JSON. It returns null when userId or
        // context is missing, nothing is stored, or parsing fails.
        JSONArray payFailedCache = null;
        if (!TextUtils.isEmpty(userId) && context != null) {
            SharedPreferences localSp = context.getSharedPreferences(userId, Context.MODE_PRIVATE);
            String consumerOrderCache = localSp.getString("PayFailedOrderList", null);
            if (TextUtils.isEmpty(consumerOrderCache)) {
                return null;
            }
            try {
                payFailedCache = new JSONArray(consumerOrderCache);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i("GooglePayManager","getLocalPayFailedOrderData jsonError:" + e.getMessage());
            }
        }
        return payFailedCache;
    }

    /**
     * Requests details only for ids that have no non-null cached value. If any were requested, the
     * listener gets JSON for just the returned products. If all were cached, it gets JSON for the
     * whole cache, which may include ids that were not asked for. A failed query passes null, and
     * the second argument is 0 in every branch.
     */
    public void queryProductsDetail(List<String> productIds, ISDKPayListener listener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        int count = 0;

        for (String itemId : productIds) {
            boolean isCache = this.productDetailsCache.containsKey(itemId);
            // A key with a non-null value counts as cached; a key mapped to null is fetched again.
            if (isCache && this.productDetailsCache.get(itemId)!=null) {
                continue;
            }
            ++count;
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(itemId).setProductType(BillingClient.ProductType.INAPP).build();
            products.add(product);
        }

        if (count > 0) {
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();

            this.billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<CustomProductBean> productList = new ArrayList<>();
                    for (int i = 0; i < productDetailsList.size(); ++i) {
                        ProductDetails productDetails = productDetailsList.get(i);
                        String productId = productDetails.getProductId();
                        this.productDetailsCache.put(productId, productDetails);
                        productList.add(this.makeProduct(productDetails));
                    }

                    if (listener != null) {
                        listener.OnReqProdsDetailBack(this.productsToJson(productList), 0);
                    }


                } else if (listener != null) {
                    listener.OnReqProdsDetailBack(null, 0);
                }

            });
        } else {
            List<CustomProductBean> productList = new ArrayList<>();
            // Iterates the cache in HashMap order, so the products are not in the order of
            // productIds.
            for (Map.Entry<String, ProductDetails> entry : this.productDetailsCache.entrySet()) {
                productList.add(this.makeProduct(entry.getValue()));
            }

            if (listener != null) {
                listener.OnReqProdsDetailBack(this.productsToJson(productList), 0);
            }
        }

    }

    /**
     * Reports one product through onProductDetail. A cached product is reported with code 0;
     * otherwise it is reported after a query, with the query's response code. A successful query
     * with no match gives null, and every returned entry is cached.
     */
    public void queryProductDetail(final String productId, final String profileId) {
        boolean isCache = this.productDetailsCache.containsKey(productId);
        if (isCache && this.productDetailsCache.get(productId)!=null) {
            this.callback.onProductDetail(this.makeProduct(this.productDetailsCache.get(productId)), profileId, BillingClient.BillingResponseCode.OK);
        } else {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build();
            products.add(product);
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
            this.billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (int i = 0; i < productDetailsList.size(); ++i) {
                        ProductDetails productDetail = productDetailsList.get(i);
                        String productIdx = productDetail.getProductId();
                        this.productDetailsCache.put(productIdx, productDetail);
                    }

                    // 未找到商品时返回null
                    this.callback.onProductDetail(productDetailsList.isEmpty() ? null : this.makeProduct(productDetailsList.get(0)), profileId, billingResult.getResponseCode());
                } else {
                    this.callback.onProductDetail(null, profileId, billingResult.getResponseCode());
                }

            });
        }

    }

    /**
     * Uses the same cache-first logic as queryProductsDetail, but sends CustomProductBean lists to
     * callback.onProductsDetail with the query's response code. When every id was cached, it sends
     * the full cache with code 0. An empty productIds list takes the cached branch.
     */
    public void queryProductsDetailsBatch(List<String> productIds, final String profileId) {
        List<QueryProductDetailsParams.Product> products = null;
        int count = 0;

        for (String itemId : productIds) {
            boolean isCache = this.productDetailsCache.containsKey(itemId);
            if (isCache && this.productDetailsCache.get(itemId) !=null) {
                continue;
            }
            ++count;
            // products is created only when some id needs fetching; count > 0 guarantees it is
            // non-null below.
            if (products == null) {
                products = new ArrayList<>();

            }
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(itemId).setProductType(BillingClient.ProductType.INAPP).build();
            products.add(product);
        }

        if (count > 0) {
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
            this.billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<CustomProductBean> productList = new ArrayList<>();

                    for(int i = 0; i < productDetailsList.size(); ++i) {
                        ProductDetails productDetails = productDetailsList.get(i);
                        String productIdx = productDetails.getProductId();
                        this.productDetailsCache.put(productIdx, productDetails);
                        productList.add(this.makeProduct(productDetails));
                    }

                    this.callback.onProductsDetail(productList, profileId, billingResult.getResponseCode());
                } else {
                    this.callback.onProductsDetail(null, profileId, billingResult.getResponseCode());
                }

            });
        } else {
            List<CustomProductBean> productList = new ArrayList<>();
            for (Map.Entry<String, ProductDetails> entry : this.productDetailsCache.entrySet()) {
                productList.add(this.makeProduct(entry.getValue()));
            }
            this.callback.onProductsDetail(productList, profileId, BillingClient.BillingResponseCode.OK);
        }

    }

    /**
     * SDK初始化
     * @param context Context
     * @param callback 回调接口 see: {@link PayCallback}
     */
    public void init(Context context, PayCallback callback) {
        // The client is created and starts connecting before callback is checked. A null callback
        // throws NullPointerException and leaves both maps unset. Each call replaces the maps with
        // new empty ones.
        this.initBillingClient(context);
        this.callback = callback;
        if (callback == null) {
            throw new NullPointerException("GooglePayManager Init stateListener can not be null");
        }
        productDetailsCache = new HashMap<>();
        pendingConsumes = new ConcurrentHashMap<>();
    }


    /**
     * 将获取的商品数据转为json格式
     * @param productList 商品列表
     * @return json格式商品数据
     */
    public final String productsToJson(List<CustomProductBean> productList) {
        // Turns each bean into an object with productId, type, priceAmountMicros,
        // priceCurrencyCode and formattedPrice, for example
        // [{"productId":"gem_1","type":"inapp","priceAmountMicros":990000,...}], and returns the
        // array as a string.
        JSONArray product = new JSONArray();


        for(CustomProductBean p: productList) {
            JSONObject pTmp = new JSONObject();
            try {
                pTmp.put("productId", p.productId);
                pTmp.put("type", p.type);
                pTmp.put("priceAmountMicros", p.priceAmountMicros);
                pTmp.put("priceCurrencyCode", p.priceCurrencyCode);
                pTmp.put("formattedPrice", p.formattedPrice);
                product.put(pTmp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return product.toString();
    }

    /**
     * Ends the connection and clears the client and the callback, so init must run again before
     * any method that uses them. The maps and the local caches are kept.
     */
    public void release() {
        if (this.billingClient != null) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }
        callback = null;
    }

}
