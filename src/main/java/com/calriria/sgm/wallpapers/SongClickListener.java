/*
 * Callbacks for a song row's title, picture and favourite taps, each given the view and position.
 */
package com.calriria.sgm.wallpapers;

import android.view.View;

public interface SongClickListener {

    void onTitleClick(View view, int position);

    void onPictureClick(View view, int position);

    void onFavoriteClick(View view, int position);
}
