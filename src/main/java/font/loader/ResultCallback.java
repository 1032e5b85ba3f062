package font.loader;

/**
 * Receives the outcome of a typeface request made through FontLoader: a built typeface with code 0,
 * or a null typeface with the failure code.
 */
interface ResultCallback {
    /**
     * Check the result's code before using its typeface; a failure carries a null typeface.
     */
    void onResult(FontLoader.LoadResult result);
}
