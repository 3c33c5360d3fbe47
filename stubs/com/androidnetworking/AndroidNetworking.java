// Stand-in for the Fast Android Networking library's entry point (com.androidnetworking.AndroidNetworking):
// post(url) starts a POST request builder; the request runs on OkHttp.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
