// Stand-in for FadingTextView: a plain TextView that does not fade.
package com.tomer.fadingtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FadingTextView extends TextView {
    public FadingTextView(Context context, AttributeSet attrs) {
        // Custom fading attributes in attrs are ignored; only TextView's own apply.
        super(context, attrs);
    }
}
