// Stand-in for Fresco SimpleDraweeView (com.facebook.fresco:fresco): served, but Fresco's native
// start fails on the JVM. An ImageView that loads setImageURI(String|Uri) through Glide, with the
// hierarchy's placeholder and rounding.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

public class SimpleDraweeView extends ImageView {
    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy();
    private Uri imageUri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString != null ? Uri.parse(uriString) : null);
    }

    @Override
    public void setImageURI(Uri uri) {
        imageUri = uri;
        RequestOptions options = new RequestOptions();
        if (hierarchy.getPlaceholderImageId() != 0) {
            options = options.placeholder(hierarchy.getPlaceholderImageId())
                    .error(hierarchy.getPlaceholderImageId());
        }
        RoundingParams rounding = hierarchy.getRoundingParams();
        if (rounding != null && rounding.getRoundAsCircle()) {
            options = options.circleCrop();
        } else if (rounding != null && rounding.getCornersRadius() >= 1f) {
            options = options.transform(new RoundedCorners((int) rounding.getCornersRadius()));
        }
        Glide.with(getContext()).load(uri).apply(options).into(this);
    }

    /** The URI last handed to setImageURI. */
    public Uri getImageUri() {
        return imageUri;
    }
}
