package res;

/**
 * Theme attribute ids read by the compat classes.
 */
public final class Attr {
    /**
     * Resolve this against the current theme to get the dialog theme's resource id.
     */
    public static final int dialogTheme = android.R.attr.dialogTheme;

    private Attr() {
    }
}
