// Stand-in for com.lidroid.xutils.http.client.HttpRequest (xUtils 2, not served): only its HttpMethod names
// are used; HttpUtils turns them into OkHttp requests.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }
}
