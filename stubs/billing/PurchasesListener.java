// Stand-in for the Play Billing purchases-updated listener: told the result of a purchase flow
// and the purchases it made.
package billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesUpdated(d_2 billingResult, List<Purchase> purchases);
}
