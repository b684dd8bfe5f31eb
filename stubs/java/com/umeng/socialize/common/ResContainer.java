// Stand-in for Umeng share ResContainer (com.umeng.umsdk:share-core): not served; a share service
// that is not rebuilt. Looks a resource up by type and name in the app's package (0 if absent).
package com.umeng.socialize.common;

import android.content.Context;

public class ResContainer {

    public static int getResourceId(Context context, String type, String name) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
