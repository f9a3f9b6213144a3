package com.calriria.sgm.wallpapers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Reads AppConfig.pictures directly and keeps no copy, so whoever changes that list must notify
 * this adapter.
 */
public class PagerAdapter extends RecyclerView.Adapter<PagerAdapter.ImageViewHolder> {
    Context context;

    public PagerAdapter(Context c) {
        context = c;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        CircleImageView image;

        public ImageViewHolder(View view) {
            super(view);

            //IMAGE
            image = view.findViewById(R.id.image);
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // The count is read live on every call, so it tracks the shared list.
        return AppConfig.pictures.size();
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(PagerAdapter.ImageViewHolder holder, final int position) {
        // The image URL is baseDrop + picture + "/p.png". With an application context, Glide ties
        // the request to the app lifecycle rather than to an activity.
        Glide.with(context).load(context.getString(R.string.baseDrop) + AppConfig.pictures.get(position).getPicture() + "/p.png").into(holder.image);
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public PagerAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pager, parent, false);
        return new ImageViewHolder(view);
    }

}
