package com.shemaroo.welvedex;

import com.welvedex.PlayerConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of the app's song web service, whose base address is PlayerConstants.webservice.
 */
public class webservice {

    /**
     * Posts body to the service's method and returns the response's text. format names the
     * content type ("json" is application/json); a failed call throws.
     */
    public static String invokeHelloWorldWS(String body, String method, String format) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(PlayerConstants.webservice + method).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/" + format + "; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
            }
            in.close();
            return response.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
