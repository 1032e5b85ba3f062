package com.drarirel.tonk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view used for titles and amounts in the dialogs and quest rows.
 */
public class MagicTextView extends TextView {

    /**
     * Adds no behaviour; both constructors only pass through to TextView.
     */
    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
