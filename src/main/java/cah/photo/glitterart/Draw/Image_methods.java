package cah.photo.glitterart.Draw;

import android.content.Context;

public class Image_methods {

    /**
     * Converts density-independent pixels to screen pixels for the display of context, rounded
     * to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        // Example: 24 dp at density 2.75 gives 66 px, and at density 1.5 gives 36 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
