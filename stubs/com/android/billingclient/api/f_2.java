// Stand-in for the Play Billing product query parameters: f_2.a() builds the list of products
// (f_2.b_2: c() type, b() product id) to ask about.
package com.android.billingclient.api;

import java.util.List;

public class f_2 {
    final List<b_2> products;

    private f_2(List<b_2> products) {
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
         * Accepts a null or empty list, which Play Billing rejects.
         */
        public f_2 a() {
            return new f_2(products);
        }
    }

    public static class b_2 {
        final String productId;
        final String productType;

        private b_2(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String productId;
            private String productType;

            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder c(String productType) {
                this.productType = productType;
                return this;
            }

            /**
             * Accepts a null id or type; Play Billing's product build throws then.
             */
            public b_2 a() {
                return new b_2(productId, productType);
            }
        }
    }
}
