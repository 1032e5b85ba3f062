package res;

/**
 * Styleable attribute sets read by the compat classes, each with the index of its entries.
 */
public final class Styleable {
    // ActionBar layout params: only the layout gravity is read.
    public static final int[] actionBarLayout = new int[]{android.R.attr.layout_gravity};
    /**
     * Position of layout_gravity in actionBarLayout; it must stay in step with that array.
     */
    public static final int actionBarLayoutGravity = 0;

    private Styleable() {
    }
}
