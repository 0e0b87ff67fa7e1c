/*
 * Tests of the Google Play purchase flow, reached through BridgeInterface and GooglePayManager,
 * against a stubbed BillingClient whose store each test may swap. catalog() writes a two-product
 * catalog read through a system property, and clears the per-uid preference files that hold the
 * local order lists. unpaid() restores the default BillingClient.UNPAID store after each test.
 * Results are read from the messages sent to Unity, either counted with count() or taken as the
 * last one.
 */
package com.drarolio.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.drarolio.matchblast.AppTestBase;
import com.drarolio.matchblast.interfaceForUnity.BridgeInterface;
import com.drarolio.matchblast.interfaceForUnity.MyISDKPayListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class BillingJobsTest extends AppTestBase {
    /** Plays a store that sells every flow (tokens t1, t2, ...) and consumes what it sold. */
    static class PayingStore implements BillingClient.Store {
        /**
         * Tokens that have been sold and not yet consumed.
         */
        final Set<String> sold = new HashSet<>();
        /**
         * Counts launched flows, so the first purchase gets token t1, the second t2, and so on.
         */
        int tokens;
        /**
         * Counts every consume call, including refused ones.
         */
        int consumes;
        /**
         * When set, consume fails even for a sold token.
         */
        boolean refuse;

        @Override
        public void launch(List<String> ids, String account, String profile, PurchasesUpdatedListener listener) {
            String token = "t" + (++tokens);
            sold.add(token);
            try {
                // The purchase JSON carries the first product id and the account and profile ids
                // the flow passed in. It is reported synchronously with response code 0.
                String json = new JSONObject().put("purchaseToken", token).put("productId", ids.get(0))
                        .put("obfuscatedAccountId", account).put("obfuscatedProfileId", profile).toString();
                listener.onPurchasesUpdated(code(0), Collections.singletonList(new Purchase(json, "sig")));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public boolean consume(String token) {
            consumes++;
            // The token is removed before refuse is checked. So a refused token is gone too, and
            // consuming any token a second time fails.
            return sold.remove(token) && !refuse;
        }
    }

    @Before
    public void catalog() throws Exception {
        // Two in-app products, a and b. Each costs 990000 micros, which is 990000 / 1,000,000 =
        // 0.99 USD and matches "$0.99".
        File file = File.createTempFile("catalog", ".json");
        file.deleteOnExit();
        String entry = "{\"productId\":\"%s\",\"type\":\"inapp\",\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$0.99\"}";
        Files.write(file.toPath(), ("[" + String.format(entry, "a") + "," + String.format(entry, "b") + "]").getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.billing.catalog", file.getPath());
        // These are the uids the tests buy under. Clearing their preference files empties the
        // failed-order and consume lists left by earlier tests.
        for (String uid : new String[]{"u5", "u7", "u14", "u15"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences(uid, 0).edit().clear().commit();
        }
    }

    @After
    public void unpaid() {
        System.clearProperty("stub.billing.catalog");
        BillingClient.store = BillingClient.UNPAID;
    }

    /**
     * Builds a BillingResult with the given response code and an empty debug message.
     */
    static BillingResult code(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("").build();
    }

    /**
     * Buys product a under a server order id and uid, then idles so the asynchronous result has
     * been sent to Unity.
     */
    static void buy(String order, String uid) {
        BridgeInterface.launchPurchase("{\"productId\":\"a\",\"serverOrderId\":\"" + order + "\",\"uid\":\"" + uid + "\"}");
        idle();
    }

    /**
     * Counts the Unity messages for a method that contain part. An empty part counts every message
     * for that method.
     */
    static int count(String method, String part) {
        int n = 0;
        for (String line : unity()) {
            if (line.startsWith(method + ": ") && line.contains(part)) n++;
        }
        return n;
    }

    /**
     * Reads a list stored in the uid's preference file, or "" when none is stored.
     */
    static String prefs(String uid, String list) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(uid, 0).getString(list, "");
    }

    @Test
    public void productDetailsReachTheGameAndTheSecondAskUsesTheCache() {
        launch();
        final String[] heard = new String[1];
        MyISDKPayListener listener = new MyISDKPayListener() {
            @Override
            public void OnReqProdsDetailBack(String details, int status) {
                heard[0] = details;
            }

            @Override
            public void OnReqProdDetailBack(String details, int status) {
            }
        };
        // The catalog property is cleared at the end of the first round. The second round can
        // therefore only answer from what the first round cached.
        for (int ask = 0; ask < 2; ask++) {
            ShadowLog.clear();
            heard[0] = null;
            // One product by id, a list by JSON array, and a list through a direct listener; each
            // answer must carry its own tag or reach the listener.
            BridgeInterface.getShopGoodsDetailAsync("a", "k1");
            BridgeInterface.getShopGoodsListDetails("[\"a\",\"b\"]", "k2");
            BridgeInterface.getProdsDetAsync("[\"b\"]", listener);
            idle();
            String one = lastUnity("GetProDetailCallBack");
            assertTrue(one, one.contains("\"productId\":\"a\"") && one.contains("\"formattedPrice\":\"$0.99\"") && one.contains("\"tag\":\"k1\""));
            String list = lastUnity("GetProsDetailCallBack");
            assertTrue(list, list.contains("\"productId\":\"a\"") && list.contains("\"productId\":\"b\"") && list.contains("\"tag\":\"k2\""));
            assertTrue(heard[0], heard[0].contains("\"productId\":\"b\"") && heard[0].contains("990000"));
            System.clearProperty("stub.billing.catalog");
        }
    }

    @Test
    public void getProdsDetAsyncWithCallIdAnswersTaggedWithIt() {
        launch();
        BridgeInterface.getProdsDetAsync("[\"a\",\"b\"]", "c9");
        idle();
        String list = lastUnity("GetProsDetailCallBack");
        assertTrue(list, list.contains("\"productId\":\"a\"") && list.contains("\"productId\":\"b\"") && list.contains("\"tag\":\"c9\""));
    }

    @Test
    public void purchaseUnpaidIsReportedAndCachedPaidIsConsumed() {
        launch();
        // With the UNPAID store the purchase is reported with resultCode 1, and the order is kept
        // in PayFailedOrderList.
        buy("o1", "u14");
        String status = lastUnity("PurchaseReportOrderStatus");
        assertTrue(status, status.contains("\"resultCode\":1") && status.contains("\"orderId\":\"o1\"") && status.contains("[a]"));
        assertTrue(prefs("u14", "PayFailedOrderList").contains("\"orderId\":\"o1\""));
        BillingClient.store = new PayingStore();
        // With a paying store, o2 is reported as paid and is consumed using token t1, its first
        // sold token.
        buy("o2", "u14");
        status = lastUnity("PurchaseReportOrderStatus");
        assertTrue(status, status.contains("\"resultCode\":0") && status.contains("\"orderId\":\"o2\""));
        String consumed = lastUnity("ReportConsumeOrder");
        assertTrue(consumed, consumed.contains("\"resultCode\":0") && consumed.contains("\"orderId\":\"o2\"") && consumed.contains("\"purchaseToken\":\"t1\""));
    }

    @Test
    public void cachedOrdersAreReplayedUntilConfirmed() {
        launch();
        buy("o1", "u15");
        BillingClient.store = new PayingStore();
        buy("o2", "u15");
        ShadowLog.clear();
        // Replay sends the cached failed order o1 and the consumed order o2 once each.
        BridgeInterface.handleUnConsumerOrder("u15");
        idle();
        assertEquals(1, count("PurchaseReportPayFailedCacheOrder", "\"orderId\":\"o1\""));
        assertEquals(1, count("ReportConsumeOrder", "\"orderId\":\"o2\""));
        // Confirming o2 stops its consume replay. The failed order o1 stays cached and is replayed
        // again.
        BridgeInterface.consumerOrderIdConfirm("u15", "o2");
        ShadowLog.clear();
        BridgeInterface.handleUnConsumerOrder("u15");
        idle();
        assertEquals(1, count("PurchaseReportPayFailedCacheOrder", "\"orderId\":\"o1\""));
        assertNull(lastUnity("ReportConsumeOrder"));
    }

    @Test
    public void handlePayVerifyResultRemovesTheCachedOrder() {
        launch();
        buy("o5", "u5");
        assertTrue(prefs("u5", "PayFailedOrderList").contains("o5"));
        // A verified payment removes the order from the failed list, so the replay has nothing to
        // report.
        BridgeInterface.handlePayVerifyResult("o5", "u5");
        ShadowLog.clear();
        BridgeInterface.handleUnConsumerOrder("u5");
        idle();
        assertNull(lastUnity("PurchaseReportPayFailedCacheOrder"));
    }

    @Test
    public void localListsKeepOneRecordPerOrderAndReplayOnlyTheLastConsume() {
        launch();
        // o1 fails twice, o2 is paid (t1), and o3 is paid twice (t2, then t3).
        buy("o1", "u7");
        buy("o1", "u7");
        BillingClient.store = new PayingStore();
        buy("o2", "u7");
        buy("o3", "u7");
        buy("o3", "u7");
        ShadowLog.clear();
        BridgeInterface.handleUnConsumerOrder("u7");
        idle();
        // Replay reports one failed record, for o1, and one consume record, for o3. That record
        // carries t2 from the first o3 purchase and not t3.
        assertEquals(1, count("PurchaseReportPayFailedCacheOrder", ""));
        assertEquals(1, count("PurchaseReportPayFailedCacheOrder", "\"resultCode\":1,\"msg\":\"NULL\",\"orderId\":\"o1\""));
        assertEquals(1, count("ReportConsumeOrder", ""));
        assertEquals(1, count("ReportConsumeOrder", "\"orderId\":\"o3\",\"originJson\":\"{\\\"purchaseToken\\\":\\\"t2\\\""));
    }

    @Test
    public void consumeRetriesOnBusyUpToThreeTimesAndReportsRefusal() {
        launch();
        PayingStore store = new PayingStore();
        BillingClient.store = store;
        store.refuse = true;
        // With consume refused, the purchase is reported with resultCode 8.
        buy("o4", "u7");
        String refused = lastUnity("PurchaseReportOrderStatus");
        assertTrue(refused, refused.contains("\"resultCode\":8") && refused.contains("\"orderId\":\"o4\""));
        store.refuse = false;
        GooglePayManager manager = GooglePayManager.getInstance();
        // For retry counts 2 and 3, seeds a pending consume whose token the store will accept and
        // answers it with response code -3. It then advances the main looper by retryDelayMs so
        // any scheduled retry runs.
        for (int tries = 2; tries <= 3; tries++) {
            store.sold.add("r" + tries);
            ConsumeOrderBean pending = new ConsumeOrderBean();
            pending.orderId = "r" + tries;
            pending.purchaseToken = "r" + tries;
            pending.curRetryCount = tries;
            manager.pendingConsumes.put("r" + tries, pending);
            manager.onConsumeResponse(code(-3), "r" + tries);
            shadowOf(Looper.getMainLooper()).idleFor(GooglePayManager.retryDelayMs, TimeUnit.MILLISECONDS);
        }
        // Two consume calls in total: the refused one for o4, and one retry for r2. r3, already at
        // count 3, is not retried, so r2 ends with resultCode 0 and r3 is reported with -3.
        assertEquals(2, store.consumes);
        assertEquals(1, count("ReportConsumeOrder", "\"resultCode\":0,\"orderId\":\"r2\""));
        assertEquals(1, count("ReportConsumeOrder", "\"resultCode\":-3,\"orderId\":\"r3\""));
    }
}
