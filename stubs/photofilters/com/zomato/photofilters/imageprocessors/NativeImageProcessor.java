// Stand-in for the photo filters library (com.zomato.photofilters), written for this project.
package com.zomato.photofilters.imageprocessors;

/**
 * Per-pixel work done in C (stubs/photofilters/native). Every method changes the ARGB pixels in
 * place, keeps alpha and clamps each colour channel to 0..255. The library libNativeImageProcessor
 * is loaded by the app, not here.
 */
public class NativeImageProcessor {

    /** Adds value to red, green and blue. */
    public static native void doBrightness(int[] pixels, int value);

    /** Moves each channel away from (value above 1) or towards (below 1) the middle, 128. */
    public static native void doContrast(int[] pixels, float value);

    /** Scales each channel's distance from the pixel's grey (0.299 R + 0.587 G + 0.114 B). */
    public static native void doSaturation(int[] pixels, float level);

    /** Adds depth times red, green and blue (each 0..1) to the matching channel. */
    public static native void doColorOverlay(int[] pixels, int depth, float red, float green, float blue);
}
