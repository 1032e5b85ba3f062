// Stand-in for the Play Billing product details: b() the product id, a() its one-time offer,
// whose a() is the price text. No store is asked, so there is no price: the text is empty.
package com.android.billingclient.api;

public class e_2 {
    private final String productId;
    private final OneTimeOffer offer = new OneTimeOffer();

    e_2(String productId) {
        this.productId = productId;
    }

    public String b() {
        return productId;
    }

    public OneTimeOffer a() {
        return offer;
    }

    public static class OneTimeOffer {
        public String a() {
            return "";
        }
    }
}
