// Stand-in for the Play Billing consume listener: told the result and the consumed token.
package billing;

import com.android.billingclient.api.d_2;

public interface ConsumeListener {
    void onConsumeResponse(d_2 billingResult, String purchaseToken);
}
