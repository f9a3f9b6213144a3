/*
 * Lists songs as rows with a title and a thumbnail, plus an optional loading row at the end while
 * the next page is fetched. The footer is an empty Song appended to the same list, so getItemCount
 * counts it, and view type 0 marks it only while the loadingFooter flag is set. Each song row
 * feeds its touches to a GestureDetector that reports single taps, double taps and long presses to
 * the ItemEventListener with the row's adapter position.
 */
package com.calriria.sgm.wallpapers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Static: the constructor stores the caller's list itself in this shared field, so addAll and
     * clear change that list, and the last adapter built decides what every instance reads.
     */
    static List<Song> items;
    private boolean loadingFooter = false;
    Context context;
    ItemEventListener listener;

    public SongAdapter(Context context, List<Song> items, ItemEventListener listener) {
        SongAdapter.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 16 songs plus the footer, size is 17 and
        // position 16 gets type 0; after removeLoadingFooter every position gets type 1.
        return loadingFooter && position == items.size() - 1 ? 0 : 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new MoreAppsAdapter.LoadingViewHolder(inflater.inflate(R.layout.item_loading, parent, false));
        }
        return new SongViewHolder(inflater.inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addAll(List<Song> songs) {
        items.addAll(songs);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addLoadingFooter() {
        loadingFooter = true;
        items.add(new Song());
        notifyItemInserted(items.size() - 1);
    }

    public void removeLoadingFooter() {
        loadingFooter = false;
        // Removes whatever is last, so this must follow addLoadingFooter with nothing added after
        // it; on an empty list remove(-1) throws IndexOutOfBoundsException.
        int lastIndex = items.size() - 1;
        items.remove(lastIndex);
        notifyItemRemoved(lastIndex);
    }

    public class SongViewHolder extends BaseViewHolder {
        TextView titleView;
        ImageView pictureView;

        SongViewHolder(View view) {
            super(view);
            pictureView = view.findViewById(R.id.item_song_imageview);
            titleView = view.findViewById(R.id.item_song_textview);
            GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    listener.onItemClick(itemView, getAdapterPosition());
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    listener.onItemDoubleTap(itemView, getAdapterPosition());
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    listener.onItemLongClick(itemView, getAdapterPosition());
                }
            });
            view.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            Song song = items.get(position);
            titleView.setText(song.getTitle());
            // The thumbnail name, such as "w01.png", is appended to the basePicture string.
            Glide.with(context).load(context.getString(R.string.basePicture) + song.getThumbnail()).into(pictureView);
        }

        @Override
        protected void bindItem() {
        }
    }
}
