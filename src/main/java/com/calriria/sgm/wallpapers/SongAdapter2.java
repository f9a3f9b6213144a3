/*
 * Adapter for FavoriteList's track rows. Each row has a title, a thumbnail and a favorite button,
 * and taps on them go to a SongClickListener with the row's adapter position. The list is shared
 * with the caller, so removeAt changes the caller's list too.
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

public class SongAdapter2 extends RecyclerView.Adapter<SongAdapter2.SongViewHolder> {
    List<Song> songs;
    Context context;
    SongClickListener clickListener;

    public SongAdapter2(Context context, List<Song> songs, SongClickListener clickListener) {
        this.clickListener = clickListener;
        this.context = context;
        this.songs = songs;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        holder.titleView.setText(songs.get(position).getTitle());
        // The thumbnail URL is the basePicture resource followed by the song's thumbnail value.
        Glide.with(context).load(context.getString(R.string.basePicture) + songs.get(position).getThumbnail()).into(holder.pictureView);
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_favorite, viewGroup, false);
        return new SongViewHolder(view, clickListener);
    }

    public static class SongViewHolder extends RecyclerView.ViewHolder {

        ImageView favoriteButton, pictureView;
        TextView titleView;

        public SongViewHolder (View view, SongClickListener clickListener) {
            super(view);
            favoriteButton = view.findViewById(R.id.ic_favorite);
            pictureView = view.findViewById(R.id.item_wallpaper_imageview);
            titleView = view.findViewById(R.id.item_recycler);
            // Reads FavoriteList's static launchMode when the holder is created; in mode 1 (search
            // results) the favorite button is hidden and disabled, so onFavoriteClick cannot fire
            // there.
            if (FavoriteList.launchMode == 1) {
                favoriteButton.setVisibility(View.INVISIBLE);
                favoriteButton.setEnabled(false);
            }
            // Positions are read at tap time with getAdapterPosition, which is -1 (NO_POSITION)
            // while the holder has no current position.
            pictureView.setOnClickListener(v -> clickListener.onPictureClick(v, getAdapterPosition()));
            favoriteButton.setOnClickListener(v -> {
                clickListener.onFavoriteClick(v, getAdapterPosition());
            });
            titleView.setOnClickListener(v -> clickListener.onTitleClick(v, getAdapterPosition()));
        }
    }

    /**
     * Removes the song from the shared list and notifies only that row, so every later row's
     * position shifts down by one.
     */
    public void removeAt(int position) {
        songs.remove(position);
        notifyItemRemoved(position);
    }
}
