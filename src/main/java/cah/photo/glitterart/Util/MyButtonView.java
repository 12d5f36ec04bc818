/*
 * Extends AppCompatButton so that each of its three constructors calls createFont once the
 * superclass has built the view. Buttons made in code or inflated from layout XML then draw their
 * text in the a.ttf asset font.
 */
package cah.photo.glitterart.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MyButtonView extends AppCompatButton {

    public MyButtonView(Context context) {
        super(context);
        createFont();
    }

    public MyButtonView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        createFont();
    }

    public MyButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createFont();
    }

    private void createFont()
    {
        // The font is read from the app's assets again for each button constructed.
        // createFromAsset throws if the asset cannot be found.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),
                "a.ttf");

        setTypeface(myTypeface);
    }

}
