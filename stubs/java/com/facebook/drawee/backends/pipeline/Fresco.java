// Stand-in for Fresco (com.facebook.fresco:fresco): served, but Fresco.initialize loads native
// code, which fails on the JVM. SimpleDraweeView here loads through Glide, so nothing to start.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }
}
