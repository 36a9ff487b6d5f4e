// Stand-in for OkGo 2's StringCallback: the response body as a string.
package com.lzy.okgo.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(Response response) throws IOException {
        return response.body().string();
    }
}
