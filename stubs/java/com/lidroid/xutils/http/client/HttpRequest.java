// Replacement for xUtils 2's HttpRequest (only its method enum), written for this project.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { POST }
}
