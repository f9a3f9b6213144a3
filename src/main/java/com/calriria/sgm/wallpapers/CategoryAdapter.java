/*
 * Binds the static CategoryActivity.categories list to a RecyclerView. It reuses the holder type
 * nested in CategoryAdapter2 with the item_more layout. Each row shows the category name and a
 * Glide image loaded from the basePicture resource joined with the category's picture value.
 */
package com.calriria.sgm.wallpapers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {

    Context context;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The static list is read on every call, so edits to it show only once the adapter is
        // notified.
        return CategoryActivity.categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryAdapter2.CategoryViewHolder holder, int position) {
        holder.titleView.setText(CategoryActivity.categories.get(position).getName());
        Glide.with(context).load(context.getString(R.string.basePicture) + CategoryActivity.categories.get(position).getPicture()).into(holder.pictureView);
    }

    @Override
    public CategoryAdapter2.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
        return new CategoryAdapter2.CategoryViewHolder(view);
    }
}
