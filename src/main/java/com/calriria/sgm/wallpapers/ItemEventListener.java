/*
 * Callbacks for click, long-click and double-tap on the item at a position.
 */
package com.calriria.sgm.wallpapers;

import android.view.View;

public interface ItemEventListener  {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

    void onItemDoubleTap(View view, int position);
}
