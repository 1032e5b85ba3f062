// Stand-in for the Play Billing client. There is no store here: setup completes, a product query
// answers with the asked products without a price, and a purchase flow ends as cancelled by the
// user, with nothing paid. Only a test, through queuePurchaseForTest, makes the next flow end in
// a purchase. Every answer is posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import billing.ConsumeListener;
import billing.ConsumeRequest;
import billing.ProductDetailsListener;
import billing.PurchasesListener;
import billing.SetupListener;

public class a_2 {
    private static Purchase testPurchase;

    private final PurchasesListener purchasesListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private a_2(PurchasesListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder c(Context context) {
        return new Builder();
    }

    /**
     * The next purchase flow ends in this purchase instead of a cancel; used once.
     */
    @VisibleForTesting
    public static void queuePurchaseForTest(Purchase purchase) {
        testPurchase = purchase;
    }

    public void e(SetupListener listener) {
        handler.post(() -> listener.onSetupFinished(new d_2(d_2.OK)));
    }

    public void d(f_2 params, ProductDetailsListener listener) {
        List<e_2> found = new ArrayList<>();
        for (f_2.b_2 product : params.products) {
            // The product type is ignored here, so every product asked for is answered.
            found.add(new e_2(product.productId));
        }
        handler.post(() -> listener.onProductDetailsResponse(new d_2(d_2.OK), found));
    }

    public d_2 b(Activity activity, c_2 params) {
        Purchase purchase = testPurchase;
        testPurchase = null;
        if (purchase != null) {
            handler.post(() -> purchasesListener.onPurchasesUpdated(new d_2(d_2.OK), Collections.singletonList(purchase)));
        } else {
            handler.post(() -> purchasesListener.onPurchasesUpdated(new d_2(d_2.USER_CANCELED), null));
        }
        // Always OK here; Play Billing returns an error code when the flow cannot start.
        return new d_2(d_2.OK);
    }

    public void a(ConsumeRequest request, ConsumeListener listener) {
        handler.post(() -> listener.onConsumeResponse(new d_2(d_2.OK), request.getPurchaseToken()));
    }

    public static class Builder {
        private PurchasesListener purchasesListener;

        public Builder c(PurchasesListener purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        // Allows pending purchases; none arise without a store.
        public Builder b() {
            return this;
        }

        public a_2 a() {
            return new a_2(purchasesListener);
        }
    }
}
