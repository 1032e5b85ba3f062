// Stand-in for the Play Billing result: a() is the response code (0 OK, 1 user cancelled).
package com.android.billingclient.api;

public class d_2 {
    static final int OK = 0;
    static final int USER_CANCELED = 1;

    private final int responseCode;

    d_2(int responseCode) {
        this.responseCode = responseCode;
    }

    public int a() {
        return responseCode;
    }
}
