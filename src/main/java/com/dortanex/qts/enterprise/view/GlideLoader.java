package com.dortanex.qts.enterprise.view;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.io.File;

/**
 * Draws the lcw picker's thumbnails and previews (local files) through Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        // imagePath is wrapped in a File, so it must be a local path, not a URL. Thumbnails are
        // centre-cropped to fill their cell, while the preview keeps the whole image.
        Glide.with(imageView.getContext()).load(new File(imagePath)).centerCrop().into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(new File(imagePath)).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide trims its own memory cache; the picker holds nothing of its own here.
    }
}
