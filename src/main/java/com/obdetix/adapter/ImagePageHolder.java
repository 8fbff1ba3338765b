/*
 * Holds the photo view and loading spinner of one image page, together with the pager adapter that
 * created it.
 */
package com.obdetix.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.Serializable;

public class ImagePageHolder implements Serializable{
    ImageView photo;
    ProgressBar loading;
    final ImagePagerAdapter adapter;
    
    public ImagePageHolder(ImagePagerAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    
}
