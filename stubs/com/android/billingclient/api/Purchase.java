// Stand-in for the Play Billing purchase, read from its JSON ("productId", "purchaseToken") and
// signature: a() the JSON, b() the products, c() the purchase token, d() the signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String a() {
        return originalJson;
    }

    public List<String> b() {
        // Reads only productId; Play Billing also reads a productIds array.
        return Collections.singletonList(json.optString("productId"));
    }

    public String c() {
        return json.optString("purchaseToken");
    }

    public String d() {
        return signature;
    }
}
