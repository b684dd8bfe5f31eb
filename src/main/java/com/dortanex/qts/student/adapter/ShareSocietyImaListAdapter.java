package com.dortanex.qts.student.adapter;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * The grid of pictures just picked on this phone (local file paths), shown after they were
 * uploaded; a URL is loaded as it is.
 */
public class ShareSocietyImaListAdapter extends ImageUrlGridAdapter {

    public ShareSocietyImaListAdapter(Context context, List<String> paths) {
        super(context, paths);
    }

    @Override
    protected Object source(String path) {
        // This runs before super.source, which would otherwise put host_url in front of a local
        // path such as "/sdcard/a.jpg".
        if (path != null && path.startsWith("/")) {
            return new File(path);
        }
        return super.source(path);
    }
}
