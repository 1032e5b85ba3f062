// Stand-in for the Play Billing state listener: told when the connection is set up or lost.
package billing;

import com.android.billingclient.api.d_2;

public interface SetupListener {
    void onSetupFinished(d_2 billingResult);

    void onDisconnected();
}
