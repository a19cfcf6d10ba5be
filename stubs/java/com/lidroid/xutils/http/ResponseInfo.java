// Replacement for xUtils 2's ResponseInfo, written for this project: the reply body of a request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
