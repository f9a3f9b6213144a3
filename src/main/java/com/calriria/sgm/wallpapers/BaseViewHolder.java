/*
 * Base holder whose bind ignores the position and delegates to bindItem; subclasses that need the
 * position override bind instead.
 */
package com.calriria.sgm.wallpapers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public void bind(int position) {
        bindItem();
    }

    protected abstract void bindItem();
}
