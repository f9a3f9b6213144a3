/*
 * Shows picture path strings in a RecyclerView, loading each through Glide from the basePicture
 * resource plus the path, with an optional trailing loading row. showLoadingItem appends an empty
 * placeholder and sets loadingMore, so getItemViewType gives the last position type 0 and a
 * loading holder is built. removeLoadingItem clears the flag and drops whatever entry is last.
 */
package com.calriria.sgm.wallpapers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<String> items;
    private boolean loadingMore = false;
    Context context;

    public WallpaperAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three wallpapers plus the placeholder make size 4, so position 3 gets type 0;
        // every other position, and all positions when not loading, get type 1.
        return loadingMore && position == items.size() - 1 ? 0 : 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new MoreAppsAdapter.LoadingViewHolder(inflater.inflate(R.layout.item_loading, parent, false));
        }
        return new WallpaperViewHolder(inflater.inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearItems() {
        // Clears the same list passed to the constructor, since items keeps that reference.
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<String> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void showLoadingItem() {
        loadingMore = true;
        // The empty string just fills a slot for the loading row and reaches no Glide load,
        // because its position uses the loading holder.
        items.add("");
        notifyItemInserted(items.size() - 1);
    }

    public void removeLoadingItem() {
        loadingMore = false;
        // On an empty list lastIndex is -1 and List.remove throws IndexOutOfBoundsException.
        int lastIndex = items.size() - 1;
        items.remove(lastIndex);
        notifyItemRemoved(lastIndex);
    }

    public class WallpaperViewHolder extends BaseViewHolder {
        ImageView pictureView;

        WallpaperViewHolder(View view) {
            super(view);
            pictureView = view.findViewById(R.id.item_wallpaper_imageview);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // The URL is the basePicture string resource followed by the stored path.
            Glide.with(context).load(context.getString(R.string.basePicture) + items.get(position)).into(pictureView);
        }

        @Override
        protected void bindItem() {
        }
    }
}
