// Stand-in for the photo filters library (com.zomato.photofilters), written for this project.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the filter strip: a small picture already seen through its filter.
 */
public class ThumbnailItem {
    public Bitmap image;
    public Filter filter;
}
