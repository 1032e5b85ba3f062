/*
 * Holds one int; setValue overwrites it without calling the empty onChanged.
 */
package app.deck;

public class IntHolder {
    int value;

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        value = newValue;
    }

    public void onChanged(int newValue) {

    }

}
