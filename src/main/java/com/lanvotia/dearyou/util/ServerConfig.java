/*
 * Mutable static server settings that the rest of the app reads, such as the API base that login
 * requests are built on; a changed field applies to requests built after the change.
 */
package com.lanvotia.dearyou.util;

/**
 * Server addresses. They point at this machine; tests and the start set them to the server they
 * started.
 */
public class ServerConfig {
    public static String apiBaseUrl = "http://127.0.0.1:8080/dearyou/app/";
    public static String imgBaseUrl = "http://127.0.0.1:8080/dearyou/img/";
    /** Baidu push API key. */
    public static String authKey = "";
    public static String imHost = "127.0.0.1";
    public static int imPort = 8090;
}
