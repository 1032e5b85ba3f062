// Stand-in for Firebase app initialisation: p(context) sets up the one default app, which only
// keeps the application context.
package b3;

import android.content.Context;

public class d_2 {
    private static d_2 instance;

    private final Context context;

    private d_2(Context context) {
        this.context = context;
    }

    public static d_2 p(Context context) {
        if (instance == null) {
            instance = new d_2(context.getApplicationContext());
        }
        return instance;
    }
}
