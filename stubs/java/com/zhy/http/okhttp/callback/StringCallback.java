// Stand-in for okhttputils (com.zhy:okhttputils) StringCallback: the library is not served here.
// Hands the reply body to onResponse as a String.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body() != null ? response.body().string() : "";
    }
}
