// Stand-in for lcw ImagePicker's ImageLoader (library not served here): the app's loader
// implements it; the picker calls it to draw the thumbnails.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
