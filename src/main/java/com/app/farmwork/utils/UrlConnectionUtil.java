/*
 * Sends HTTP GET or POST requests through one shared HttpURLConnection and uploads a single image
 * file as a multipart body. Calls run in a chain: toGetConnection or toPostConnection opens the
 * connection and stores it, the POST flag and param in this object. The returned Connection sets
 * headers and sends the request, and the returned Result reads the response. All three share the
 * outer fields conn, out, output and in, so one instance serves one request at a time, and
 * getResult closes the streams and drops the connection. For uploads, param holds a file path
 * rather than a request body.
 */
package com.app.farmwork.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发送http请求,实现同步上传图片
 */
public class UrlConnectionUtil {
    private HttpURLConnection conn;
    private BufferedReader in;
    private PrintWriter out;
    private boolean isPost = false;
    private String param;
    private OutputStream output;

    public UrlConnectionUtil() {

    }

    public Connection toGetConnection(String url) throws Exception {
        // The system property is process-wide, so it applies to every connection opened
        // afterwards, not only this one.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
        isPost = false;
        URL url1 = new URL(url);
        conn = (HttpURLConnection) url1.openConnection();
        conn.setRequestProperty("user-agent",
                "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        // Connection is an inner class, so it reads conn, isPost and param from this object when
        // it is used; opening another connection replaces conn under any Connection already handed
        // out.
        return new Connection();
    }

    public Connection toPostConnection(String url, String param) throws Exception {
        // isPost stays set until toGetConnection resets it, so connect takes the POST
        // branch in connect.
        isPost = true;
        this.param = param;
        URL url1 = new URL(url);
        conn = (HttpURLConnection) url1.openConnection();
        return new Connection();
    }


    public class Connection {

        /**
         * Returns the same Connection so that header calls can be chained before connect or
         * uploadConnect.
         */
        public Connection setRequestProperty(String key, String value) {
            if (conn == null) {
                throw new NullPointerException("未建立URL链接");
            }
            conn.setRequestProperty(key, value);
            return Connection.this;
        }

        /**
         * Adds the AccessToken header and then sends through the same path as connect.
         */
        public Result setTokenConnect(String token) throws Exception {
            if (conn == null) {
                throw new NullPointerException("未建立URL链接");
            }
            conn.setRequestProperty("AccessToken", token);
            connect();
            return new Result();
        }

        /**
         * For POST, param is written as the body through a PrintWriter kept in out, which
         * getResult closes later. For GET, only the connection is opened; the status is read in
         * Result.
         */
        public Result connect() throws Exception {
            if (conn == null) {
                throw new NullPointerException("未建立URL链接");
            }
            if (isPost) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");

                out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.flush();
            } else {
                conn.connect();
            }
            return new Result();

        }

        /**
         * 解析上传文件
         * 以http流的格式进行上传
         * 格式如下：
         *  --BOUNDARY
         *  Content-Disposition: form-data; name="test"; filename="img.jpg"
         *  Content-Type:image/jpg
         *
         *   ...文件内容...
         *  --BOUNDARY--
         */

        private static final String BOUNDARY = "----WebKitFormBoundaryGA8Dp6oSsjLFAQIQ";   // 数据分隔线
        /**
         * param must be a file path whose extension picks the part header; for
         * "/sdcard/photo.jpeg" ext is "jpeg" and the filename sent is "img.jpeg", while a path
         * with no dot leaves ext empty and throws. The type check runs before the conn and isPost
         * checks.
         */
        public Result uploadConnect(String token) throws Exception {

            // ----------------------------添加开头参数----------------------------------------
            String ext = "";
            int dot = param.lastIndexOf(".");
            if (dot != -1 && param.length() > 0) {
                ext = param.substring(dot + 1, param.length());
            }
            StringBuffer sb = new StringBuffer();
            // The part header starts with CRLF before the first boundary line.
            sb.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"test\"; filename=\""
                    + "img." + ext + "" + "\"" + "\r\n");
            if (ext.equals("jpg") || ext.equals("JPG") || ext.equals("jpeg") || ext.equals("JPEG") || ext.equals("png")) {
                // Every accepted extension, png included, is sent as image/jpg.
                sb.append("Content-Type:image/jpg" + "\r\n");
            } else {
                throw new Exception("文件类型不支持");
            }
            sb.append("\r\n");

            if (conn == null) {
                throw new NullPointerException("未建立URL链接");
            }
            if (!isPost) {
                throw new Exception("请使用PostConnection");
            }
            conn.setRequestProperty("AccessToken", token);
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // Kept in the output field so getResult can close it after the response is read.
            output = new DataOutputStream(conn.getOutputStream());
            try {
                output.write(sb.toString().getBytes());

                // ----------------------------添加上传文件流----------------------------------------
                int bytes = 0;
                // The file is copied in 1024-byte chunks. The reader is closed even if a write fails,
                // and output stays open until getResult unless a write fails.
                byte[] bufferOut = new byte[1024];
                DataInputStream in = null;
                File file = new File(param);
                in = new DataInputStream(new FileInputStream(file));
                try {
                    while ((bytes = in.read(bufferOut)) != -1) {
                        output.write(bufferOut, 0, bytes);
                    }
                } finally {
                    in.close();
                }

                // ----------------------------添加结束行----------------------------------------
                String endL = "\r\n--" + BOUNDARY + "--" + "\r\n";//数据结束标志
                output.write(endL.getBytes());

                output.flush();
            } catch (Exception e) {
                conn.disconnect();
                conn = null;
                output.close();
                output = null;
                throw e;
            }

            return new Result();
        }
    }


    public class Result {
        public String getResult() throws Exception {
            // Codes 200, 201 and 202 are read from the input stream and any other code from the
            // error stream; a missing error stream is replaced by an empty one, giving "".
            int code = conn.getResponseCode();
            InputStream in;
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED||code == HttpURLConnection.HTTP_ACCEPTED) {
                in = conn.getInputStream();

            } else {
                in = conn.getErrorStream();
            }
            if (in == null) {
                in = new ByteArrayInputStream(new byte[0]);
            }
            UrlConnectionUtil.this.in = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            StringBuffer myresult = new StringBuffer();
            try {
                while ((line = UrlConnectionUtil.this.in.readLine()) != null) {
                    // Each line gets "\n" appended, so a body "ok" returns "ok\n".
                    myresult.append(line + "\n");
                }
            } finally {
                // Closes the reader and both writers and clears conn, so a new toGetConnection or
                // toPostConnection call is needed before sending again.
                if (UrlConnectionUtil.this.in != null) {
                    UrlConnectionUtil.this.in.close();
                    UrlConnectionUtil.this.in = null;
                }
                if (out != null) {
                    out.close();
                    out = null;
                }
                if (output != null) {
                    output.close();
                    output = null;
                }
                if (conn != null) {
                    conn = null;
                }
            }
            return myresult.toString();
        }
    }


}
