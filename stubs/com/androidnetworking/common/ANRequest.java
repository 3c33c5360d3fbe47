// Stand-in for the Fast Android Networking library's request (com.androidnetworking.common.ANRequest):
// a real HTTP POST on OkHttp whose answer is delivered on the main looper.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {

    private static final OkHttpClient defaultClient = new OkHttpClient();

    private final PostRequestBuilder builder;

    ANRequest(PostRequestBuilder builder) {
        this.builder = builder;
    }

    public void getAsString(final StringRequestListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder()
                .url(builder.url)
                .post(RequestBody.create(builder.body, MediaType.parse(builder.contentType)))
                .tag(builder.tag)
                .build();
        OkHttpClient client = builder.client != null ? builder.client : defaultClient;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final ANError error = new ANError(0, null, "connectionError", e);
                handler.post(() -> listener.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (response.isSuccessful()) {
                    handler.post(() -> listener.onResponse(body));
                } else {
                    final ANError error = new ANError(response.code(), body, "responseFromServerError", null);
                    handler.post(() -> listener.onError(error));
                }
            }
        });
    }

    public static class PostRequestBuilder {

        private final String url;
        private String contentType;
        private byte[] body;
        private Object tag;
        private OkHttpClient client;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] body) {
            this.body = body;
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            // Here the tag only goes onto the OkHttp request; in the library it also lets
            // AndroidNetworking.cancel(tag) drop the request, which this stub has no way to do.
            this.tag = tag;
            return this;
        }

        // OkHttp has no request priority: requests run in the order they are sent.
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
