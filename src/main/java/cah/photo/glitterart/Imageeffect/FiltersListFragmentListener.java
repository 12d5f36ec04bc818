/*
 * Callback through which the thumbnail list reports the Filter the user tapped.
 */
package cah.photo.glitterart.Imageeffect;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FiltersListFragmentListener {
    void onFilterSelected(Filter filter);
}
