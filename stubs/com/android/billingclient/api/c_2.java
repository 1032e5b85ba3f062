// Stand-in for the Play Billing purchase flow parameters: c_2.a() builds the list of products
// (c_2.b_2: b() the product details) to buy.
package com.android.billingclient.api;

import java.util.List;

public class c_2 {
    final List<b_2> products;

    private c_2(List<b_2> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> products;

        public Builder b(List<b_2> products) {
            this.products = products;
            return this;
        }

        /**
         * Builds with a missing or empty product list; Play Billing's build throws
         * IllegalArgumentException then.
         */
        public c_2 a() {
            return new c_2(products);
        }
    }

    public static class b_2 {
        final e_2 productDetails;

        private b_2(e_2 productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private e_2 productDetails;

            public Builder b(e_2 productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /**
             * No null check here, unlike Play Billing.
             */
            public b_2 a() {
                return new b_2(productDetails);
            }
        }
    }
}
