// Stand-in for the Play Billing consume parameters: the purchase token to consume.
package billing;

public class ConsumeRequest {
    private final String purchaseToken;

    private ConsumeRequest(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Accepts a null token; Play Billing throws when none is set.
         */
        public ConsumeRequest build() {
            return new ConsumeRequest(purchaseToken);
        }
    }
}
