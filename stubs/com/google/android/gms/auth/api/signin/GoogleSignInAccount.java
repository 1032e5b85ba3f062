// Stand-in for a signed-in Google account: the one local account of this device.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    GoogleSignInAccount() {
    }
}
