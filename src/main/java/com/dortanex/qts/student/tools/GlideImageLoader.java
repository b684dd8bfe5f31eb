package com.dortanex.qts.student.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner pages with Glide. The screens hand in the photoUrl values as the server sent
 * them; a relative path (no scheme) is taken as relative to host_url.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Any non-String path goes to Glide unchanged.
        Object source = path;
        if (path instanceof String) {
            String url = (String) path;
            // Only relative text gets the prefix: "a/b.jpg" becomes host_url + "a/b.jpg", with no
            // slash added. Empty paths, paths with a scheme, and "/"-rooted paths stay as they
            // are.
            if (!url.isEmpty() && !url.contains("://") && !url.startsWith("/")) {
                source = context.getResources().getString(R.string.host_url) + url;
            }
        }
        Glide.with(context).load(source).into(imageView);
    }
}
