/*
 * Lists the entries of the shared static AppConfig.pictures list in the item_more layout, each
 * with a caption and a remote image loaded by Glide. The count and each entry are read from that
 * list on every call, so the adapter keeps no copy of its own.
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

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {

    Context context;

    public CategoryAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return AppConfig.pictures.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Underscores become spaces for display, so a name of Blue_Sky shows as Blue Sky.
        holder.titleView.setText(AppConfig.pictures.get(position).getName().replace("_", " "));
        // The image URL is the baseDrop string resource, then the entry's picture value, then
        // /p.png.
        Glide.with(context).load(context.getString(R.string.baseDrop) + AppConfig.pictures.get(position).getPicture() + "/p.png").into(holder.pictureView);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
        return new CategoryViewHolder(view);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        TextView titleView;

        public CategoryViewHolder(View view) {
            super(view);
            pictureView = view.findViewById(R.id.item_more_imageview);
            titleView = view.findViewById(R.id.item_more_textview);
        }
    }
}
