package cah.photo.glitterart.Imageeffect;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cah.photo.glitterart.GlitterEffectActivity;
import cah.photo.glitterart.R;

import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter strip: a horizontal list with the picture being edited seen through each filter.
 * The first entry is the picture with no filter. A tap goes to the listener set before the
 * fragment is shown.
 */
public class FiltersListFragment extends Fragment {
    /** Height of every thumbnail in pixels; the width follows the picture's aspect. */
    private static final int THUMBNAIL_HEIGHT = 100;

    RecyclerView recyclerView;
    ThumbnailAdapter mAdapter;
    List<ThumbnailItem> thumbnailItemList = new ArrayList<>();
    FiltersListFragmentListener listener;

    public void setListener(FiltersListFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters_list, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));

        prepareThumbnails(GlitterEffectActivity.finalbitmap);
        // The listener is taken as it is at this point, so setListener must be called before the
        // view is created.
        mAdapter = new ThumbnailAdapter(thumbnailItemList, listener, getActivity());
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Builds one thumbnail per filter from a small copy of the picture. The copies are small, so
     * this runs on the main thread.
     */
    void prepareThumbnails(Bitmap bitmap) {
        // Clearing first keeps the list from doubling when the view is created again.
        thumbnailItemList.clear();
        // A picture 300 wide and 200 high gives a 150 by 100 thumbnail. The max keeps very tall
        // pictures at least one pixel wide, which createScaledBitmap requires.
        int width = Math.max(1, Math.round(bitmap.getWidth() * (float) THUMBNAIL_HEIGHT / bitmap.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, THUMBNAIL_HEIGHT, true);

        List<Filter> filters = new ArrayList<>();
        // A plain Filter goes first, so the first thumbnail is the unfiltered picture.
        filters.add(new Filter());
        filters.addAll(FilterPack.getFilterPack(getActivity()));
        for (Filter filter : filters) {
            ThumbnailItem item = new ThumbnailItem();
            item.filter = filter;
            // Each filter works on its own mutable copy, so no thumbnail starts from another
            // filter's output.
            item.image = filter.processFilter(small.copy(Bitmap.Config.ARGB_8888, true));
            thumbnailItemList.add(item);
        }
    }
}
