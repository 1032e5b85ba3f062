package app.resources;

/**
 * Style resource identifiers.
 *
 * Notes:
 * - The values are resource IDs and must match the R class values used at runtime.
 */
public final class StyleIds {
    /**
     * These are compiled resource IDs. They must match the generated R values of the same build,
     * or the styles they name will not resolve.
     */
    public static final int firstStyle = 2131820552;

    public static final int secondStyle = 2131821058;

    public static final int thirdStyle = 2131821070;

    public static final int fourthStyle = 2131821071;
}
