// Stand-in for the Play Billing product details listener: told the result of a product query
// and the products found.
package billing;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;

import java.util.List;

public interface ProductDetailsListener {
    void onProductDetailsResponse(d_2 billingResult, List<e_2> productDetails);
}
