/*
 * Grid adapter over a list of AppItem that can end with a placeholder row showing a loading
 * indicator. showLoadingItem appends an empty AppItem and sets loadingMore, which makes
 * getItemViewType return 0 for the last position. removeLoadingItem clears the flag and drops the
 * last element, whatever it is, so the two calls must be paired.
 */
package com.calriria.sgm.wallpapers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * The list given to the constructor is used directly, and addItems, clearItems and the loading
     * methods mutate it.
     */
    private List<AppItem> items;
    private boolean loadingMore = false;
    Context context;

    public MoreAppsAdapter(Context context, List<AppItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the loading row and 1 an app row; with loadingMore set and 4 items,
        // position 3 is type 0.
        return loadingMore && position == items.size()-1 ? 0 : 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 0:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            case 1:
                return new MoreAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false));
        }
        // Reached for no type that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<AppItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void showLoadingItem() {
        loadingMore = true;
        items.add(new AppItem());
        notifyItemInserted(items.size() - 1);
    }

    public void removeLoadingItem() {
        loadingMore = false;
        int lastIndex = items.size() - 1;
        if (getItem(lastIndex) != null) {
            items.remove(lastIndex);
            notifyItemRemoved(lastIndex);
        }
    }

    AppItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Binds nothing; its layout alone shows the loading state.
     */
    public static class LoadingViewHolder extends BaseViewHolder {
        LoadingViewHolder(View view) {
            super(view);
        }

        @Override
        protected void bindItem() {

        }
    }

    /**
     * An inner class so that bind can read the adapter's items and context; it overrides bind to
     * get the position, and the inherited call reaches the empty bindItem.
     */
    public class MoreAppViewHolder extends BaseViewHolder {
        TextView titleView;
        ImageView pictureView;

        MoreAppViewHolder(View view) {
            super(view);
            this.pictureView = view.findViewById(R.id.item_more_imageview);
            this.titleView = view.findViewById(R.id.item_more_textview);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            AppItem app = items.get(position);
            titleView.setText(app.getName().replace("_", " "));
            // Same image URL form as CategoryAdapter2: the baseDrop resource, the picture value,
            // then /p.png.
            Glide.with(context).load(context.getString(R.string.baseDrop) + app.getPicture()+"/p.png").into(pictureView);
        }

        @Override
        protected void bindItem() {
        }
    }
}
