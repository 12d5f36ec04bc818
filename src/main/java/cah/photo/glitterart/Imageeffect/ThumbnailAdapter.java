/*
 * Shows filter preview thumbnails in a RecyclerView and passes the tapped item's filter to the
 * listener. A tap also records its position in selectedposition and rebinds every row, so
 * onBindViewHolder gives the check mark to that row alone and clears it from the rest.
 */
package cah.photo.glitterart.Imageeffect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cah.photo.glitterart.R;

import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.MyViewHolder> {

    private List<ThumbnailItem> thumbnailItems ;
    private FiltersListFragmentListener listener;
    private Context context;
    /**
     * Starts at 0, so the first thumbnail is marked before any tap.
     */
    int selectedposition = 0;

    public ThumbnailAdapter(List<ThumbnailItem> thumbnailItems, FiltersListFragmentListener listener, Context context) {
        this.thumbnailItems = thumbnailItems;
        this.listener = listener;
        this.context = context;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail,selection_mark;
        MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            selection_mark = view.findViewById(R.id.selection_mark);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.thumbnail_item,parent,false);
        return new MyViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final ThumbnailItem thumbnailItem = thumbnailItems.get(position);
        holder.thumbnail.setImageBitmap(thumbnailItem.image);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFilterSelected(thumbnailItem.filter);
                // Uses the position captured when the row was bound; notifyDataSetChanged then
                // rebinds all rows so the old mark is removed.
                selectedposition = position;
                notifyDataSetChanged();
            }
        });

        if(selectedposition==position)
        {
            holder.selection_mark.setBackgroundResource(R.drawable.check_mark);
        }else{
            // Resource id 0 removes the background, which clears the mark from rows that are not
            // selected, including recycled ones.
            holder.selection_mark.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return thumbnailItems.size();
    }
}
