/*
 * A TextView whose three constructors each call createFont after the superclass constructor has
 * run. Text views made in code or from layout XML then show the a.ttf asset font.
 */
package cah.photo.glitterart.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
        createFont();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        createFont();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createFont();
    }

    private void createFont()
    {
        // The asset font is loaded once for every view instance.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),
                "a.ttf");

        setTypeface(myTypeface);
    }

}
