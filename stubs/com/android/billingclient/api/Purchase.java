// Stand-in for the Play Billing Purchase; only a test's own call makes one (BillingClient.setOwnedProductForTest).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String productId;

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    Purchase(String productId) {
        this.productId = productId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    /**
     * Always purchased and acknowledged here; Play Billing reports each purchase's real state.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return true;
    }

    public String getPurchaseToken() {
        return "token-" + productId;
    }
}
