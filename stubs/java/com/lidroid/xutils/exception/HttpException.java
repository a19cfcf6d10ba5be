// Replacement for xUtils 2's HttpException, written for this project: an I/O error or a non-2xx reply.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String detailMessage) {
        super(detailMessage);
    }
}
