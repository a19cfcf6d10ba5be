// Replacement for xUtils 2's HttpHandler, written for this project: runs one form (or multipart) POST on a
// background thread and calls the RequestCallBack on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpHandler<T> {
    public HttpHandler(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            public void run() {
                Runnable done;
                try {
                    final String body = post(method, url, params);
                    done = new Runnable() {
                        @SuppressWarnings("unchecked")
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>((T) body));
                        }
                    };
                } catch (final HttpException e) {
                    done = new Runnable() {
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    };
                }
                main.post(done);
            }
        }).start();
    }

    private static String post(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            conn.setDoOutput(true);
            boolean multipart = false;
            if (params != null) {
                for (Object[] p : params.bodyParams) {
                    multipart |= p[1] instanceof File;
                }
            }
            String boundary = "----xu" + System.nanoTime();
            conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                    : "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Object[] p : params.bodyParams) {
                    String name = p[0] == null ? "" : (String) p[0];
                    if (!multipart) {
                        form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(name, "UTF-8")).append('=')
                                .append(URLEncoder.encode(p[1] == null ? "" : (String) p[1], "UTF-8"));
                        continue;
                    }
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"").getBytes("UTF-8"));
                    if (p[1] instanceof File) {
                        File file = (File) p[1];
                        out.write(("; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                                .getBytes("UTF-8"));
                        InputStream in = new FileInputStream(file);
                        copy(in, out);
                        in.close();
                    } else {
                        out.write(("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + (p[1] == null ? "" : p[1]))
                                .getBytes("UTF-8"));
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            out.write((multipart ? "--" + boundary + "--\r\n" : form.toString()).getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                String msg = "HTTP " + code + " " + conn.getResponseMessage();
                conn.disconnect();
                throw new HttpException(msg);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            copy(in, body);
            in.close();
            conn.disconnect();
            return body.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpException(String.valueOf(e));
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
    }
}
