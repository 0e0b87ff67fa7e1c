/*
 * Stand-in for Google Play Billing's BillingClient, with only the members the project calls.
 * No store is reached here. The connection reports OK. Product queries answer OK with the asked
 * products found in the JSON catalog file that the system property "stub.billing.catalog" names
 * (an array of {productId, type, priceAmountMicros, priceCurrencyCode, formattedPrice}), and with
 * an empty list without that setting or file. Owned-purchase queries answer OK with none. Every
 * answer is posted to the main looper.
 *
 * Test hook: the purchase flow and consuming are answered by the static field `store`. Its only
 * implementation here is the unpaid one: the user cancels every billing flow (USER_CANCELED, no
 * purchases) and it sold no token, so consuming answers ITEM_NOT_OWNED. A test may set
 * `BillingClient.store` to its own Store (code among the tests) that answers a flow with OK and a
 * Purchase it made, remembers that purchase's token and accepts it in consume; the test puts
 * UNPAID back afterwards.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /** The store's side of a purchase; both methods are called on the main looper. */
    public interface Store {
        /** Answers a billing flow for these products through the listener. */
        void launch(List<String> productIds, String obfuscatedAccountId, String obfuscatedProfileId, PurchasesUpdatedListener listener);

        /** True when the store sold this token and it was not consumed yet; it is consumed then. */
        boolean consume(String purchaseToken);
    }

    public static final Store UNPAID = new Store() {
        @Override
        public void launch(List<String> productIds, String obfuscatedAccountId, String obfuscatedProfileId, PurchasesUpdatedListener listener) {
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "user cancelled the purchase of " + productIds), null);
        }

        @Override
        public boolean consume(String purchaseToken) {
            return false;
        }
    };

    public static Store store = UNPAID;

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        JSONArray catalog = readCatalog();
        for (QueryProductDetailsParams.Product asked : params.products) {
            for (int i = 0; i < catalog.length(); i++) {
                JSONObject entry = catalog.optJSONObject(i);
                if (entry != null && asked.productId.equals(entry.optString("productId"))
                        && asked.productType.equals(entry.optString("type"))) {
                    found.add(new ProductDetails(entry));
                    break;
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
            }
        });
    }

    /** The catalog file that "stub.billing.catalog" names; empty when unset, missing or unreadable. */
    private static JSONArray readCatalog() {
        String path = System.getProperty("stub.billing.catalog");
        if (path == null || !new File(path).isFile()) {
            return new JSONArray();
        }
        try {
            return new JSONArray(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.w("BillingClient", "catalog " + path + " unreadable: " + e.getMessage());
            return new JSONArray();
        }
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<String> productIds = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            productIds.add(p.productDetails.getProductId());
        }
        final String accountId = params.obfuscatedAccountId;
        final String profileId = params.obfuscatedProfileId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                store.launch(productIds, accountId, profileId, listener);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<Purchase>());
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean sold = store.consume(params.purchaseToken);
                responseListener.onConsumeResponse(sold ? result(BillingResponseCode.OK, "")
                        : result(BillingResponseCode.ITEM_NOT_OWNED, "the store sold no purchase with this token"), params.purchaseToken);
            }
        });
    }
}
