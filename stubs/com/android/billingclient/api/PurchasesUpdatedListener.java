/* Stand-in for Google Play Billing's PurchasesUpdatedListener (the billing flow's outcome). */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null when the flow ended without any. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
