// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * What every request shares: URL, method, headers, parameters and body, and opening the
 * HttpURLConnection for them. Parameters go in the query for GET; otherwise the body is the raw
 * string set for it, multipart when a file was added, or else a form.
 */
public abstract class BasicRequest {
    private final String url;
    private final RequestMethod method;
    private final List<String[]> headers = new ArrayList<>();
    private final Map<String, List<Object>> params = new LinkedHashMap<>();
    private String contentType;
    private String body;
    private SSLSocketFactory sslSocketFactory;
    private volatile boolean canceled;

    protected BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** A null value is left out. */
    public void add(String key, String value) {
        if (value == null) return;
        List<Object> list = params.get(key);
        if (list == null) params.put(key, list = new ArrayList<>());
        list.add(value);
    }

    public void add(String key, int value) {
        add(key, Integer.toString(value));
    }

    public void add(String key, float value) {
        add(key, Float.toString(value));
    }

    public void add(String key, boolean value) {
        add(key, Boolean.toString(value));
    }

    /** Makes the body multipart/form-data. */
    public void add(String key, FileBinary value) {
        List<Object> list = params.get(key);
        if (list == null) params.put(key, list = new ArrayList<>());
        list.add(value);
    }

    /** Replaces every value of key. */
    public void set(String key, String value) {
        params.remove(key);
        add(key, value);
    }

    public void addHeader(String key, String value) {
        headers.add(new String[]{key, value});
    }

    /** Replaces every value of key; a null value only removes. */
    protected void setHeader(String key, String value) {
        for (Iterator<String[]> it = headers.iterator(); it.hasNext(); )
            if (it.next()[0].equalsIgnoreCase(key)) it.remove();
        if (value != null) addHeader(key, value);
    }

    /** Content type of a form or raw body; a Content-Type header takes precedence. */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** Sends json as the whole body, typed application/json. */
    public void setDefineRequestBodyForJson(String json) {
        body = json;
        contentType = "application/json";
    }

    public void setSSLSocketFactory(SSLSocketFactory socketFactory) {
        sslSocketFactory = socketFactory;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** The URL with its non-ASCII characters percent-encoded as UTF-8, as Android's HTTP stack sends them. */
    static String asciiUrl(String url) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c < 128) {
                b.append(c);
                continue;
            }
            int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
            for (byte x : url.substring(i, end).getBytes(java.nio.charset.StandardCharsets.UTF_8))
                b.append('%').append(String.format("%02X", x & 0xff));
            i = end - 1;
        }
        return b.toString();
    }

    /**
     * Opens the connection, sends headers and body and waits for the status line. Failures come
     * out as the error classes (see {@link #toError}).
     */
    protected HttpURLConnection connect() throws Exception {
        try {
            String target = url;
            if (!method.allowRequestBody() && !params.isEmpty())
                target += (url.indexOf('?') < 0 ? "?" : "&") + formBody();
            HttpURLConnection conn = (HttpURLConnection) new URL(asciiUrl(target)).openConnection();
            InitializationConfig config = NoHttp.getConfig();
            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getReadTimeout());
            conn.setRequestMethod(method.name());
            if (sslSocketFactory != null && conn instanceof HttpsURLConnection)
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
            String type = contentType;
            for (String[] header : headers) {
                if ("Content-Type".equalsIgnoreCase(header[0])) type = header[1];
                else conn.addRequestProperty(header[0], header[1]);
            }
            if (!method.allowRequestBody() || (body == null && params.isEmpty())) {
                if (type != null) conn.setRequestProperty("Content-Type", type);
            } else if (body == null && hasFile()) {
                writeMultipart(conn);
            } else {
                byte[] bytes = (body != null ? body : formBody()).getBytes(StandardCharsets.UTF_8);
                conn.setRequestProperty("Content-Type", type != null ? type : "application/x-www-form-urlencoded; charset=utf-8");
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            Logger.d(method + " " + target + " -> " + conn.getResponseCode());
            return conn;
        } catch (Exception e) {
            throw toError(e);
        }
    }

    private boolean hasFile() {
        for (List<Object> list : params.values())
            for (Object value : list)
                if (value instanceof FileBinary) return true;
        return false;
    }

    private String formBody() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<Object>> entry : params.entrySet())
            for (Object value : entry.getValue()) {
                if (!(value instanceof String)) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode((String) value, "UTF-8"));
            }
        return sb.toString();
    }

    private void writeMultipart(HttpURLConnection conn) throws IOException {
        String boundary = "----NoHttpBoundary" + System.nanoTime();
        List<Object> parts = new ArrayList<>();
        long length = 0;
        for (Map.Entry<String, List<Object>> entry : params.entrySet())
            for (Object value : entry.getValue()) {
                StringBuilder head = new StringBuilder("--").append(boundary)
                        .append("\r\nContent-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
                if (value instanceof FileBinary) {
                    FileBinary binary = (FileBinary) value;
                    head.append("; filename=\"").append(binary.file.getName()).append("\"\r\nContent-Type: ").append(binary.getMimeType());
                }
                head.append("\r\n\r\n");
                parts.add(head.toString().getBytes(StandardCharsets.UTF_8));
                parts.add(value instanceof FileBinary ? value : ((String) value).getBytes(StandardCharsets.UTF_8));
                parts.add("\r\n".getBytes(StandardCharsets.UTF_8));
            }
        parts.add(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        for (Object part : parts)
            length += part instanceof FileBinary ? ((FileBinary) part).file.length() : ((byte[]) part).length;
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(length);
        OutputStream out = conn.getOutputStream();
        for (Object part : parts) {
            if (part instanceof byte[]) {
                out.write((byte[]) part);
                continue;
            }
            InputStream in = new FileInputStream(((FileBinary) part).file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
        }
        out.close();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
    }

    /** The whole response body; the error stream for a status of 400 or more. */
    protected static byte[] readBody(HttpURLConnection conn) throws Exception {
        try {
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, out);
                in.close();
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw toError(e);
        }
    }

    /**
     * Maps a low-level failure to UnKnownHostError, TimeoutError, URLError or (any other I/O
     * failure) NetworkError. Anything else is returned as it is.
     */
    protected static Exception toError(Exception e) {
        Exception error;
        if (e instanceof UnknownHostException) error = new UnKnownHostError(e.getMessage());
        else if (e instanceof SocketTimeoutException) error = new TimeoutError(e.getMessage());
        else if (e instanceof MalformedURLException || e instanceof IllegalArgumentException) error = new URLError(e.getMessage());
        else if (e instanceof IOException) error = new NetworkError(e.getMessage());
        else return e;
        error.initCause(e);
        Logger.e(e);
        return error;
    }
}
