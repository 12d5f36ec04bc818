// Stand-in for the photo filters library (com.zomato.photofilters), written for this project.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The ready-made filters, in the order they are shown. The context is taken to match the
 * library's call; these filters need no resources.
 */
public class FilterPack {

    /**
     * The six filters and their order belong to this stub, not to the library's pack.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();

        // Bright: every channel +40.
        Filter bright = new Filter();
        bright.addSubFilter(new BrightnessSubFilter(40));
        filters.add(bright);

        Filter punch = new Filter();
        punch.addSubFilter(new ContrastSubFilter(1.4f));
        punch.addSubFilter(new SaturationSubFilter(1.5f));
        filters.add(punch);

        Filter mono = new Filter();
        mono.addSubFilter(new SaturationSubFilter(0f));
        mono.addSubFilter(new ContrastSubFilter(1.2f));
        filters.add(mono);

        Filter warm = new Filter();
        warm.addSubFilter(new ColorOverlaySubFilter(50, 1.0f, 0.5f, 0.0f));
        warm.addSubFilter(new BrightnessSubFilter(10));
        filters.add(warm);

        Filter cool = new Filter();
        cool.addSubFilter(new ColorOverlaySubFilter(50, 0.0f, 0.4f, 1.0f));
        cool.addSubFilter(new SaturationSubFilter(0.8f));
        filters.add(cool);

        Filter faded = new Filter();
        faded.addSubFilter(new ContrastSubFilter(0.6f));
        faded.addSubFilter(new BrightnessSubFilter(20));
        faded.addSubFilter(new SaturationSubFilter(0.6f));
        filters.add(faded);

        return filters;
    }
}
