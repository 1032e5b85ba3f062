// Stand-in for the Google sign-in client: silent sign-in succeeds with the local account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private static final GoogleSignInAccount localAccount = new GoogleSignInAccount();

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return Tasks.forResult(localAccount);
    }
}
