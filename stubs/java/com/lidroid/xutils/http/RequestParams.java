// Replacement for xUtils 2's RequestParams, written for this project: the body fields of a POST
// (a File value makes the request multipart).
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    /** Name and value (String or File) pairs in the order added; read by HttpHandler. */
    final List<Object[]> bodyParams = new ArrayList<Object[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[] { name, value });
    }

    public void addBodyParameter(String name, java.io.File file) {
        bodyParams.add(new Object[] { name, file });
    }
}
