// Stand-in for the photo filters library (com.zomato.photofilters), written for this project.
package com.zomato.photofilters.imageprocessors;

/**
 * One step of a {@link Filter}. It changes the ARGB pixels of the picture in place.
 */
public interface SubFilter {
    /**
     * Takes raw pixels, not a Bitmap as the library's interface does.
     */
    void process(int[] pixels);
}
