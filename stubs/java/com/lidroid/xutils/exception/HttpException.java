// Replacement for xUtils 2's HttpException, written for this project: an I/O error or a non-2xx reply.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status code, or 0 when no reply came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
