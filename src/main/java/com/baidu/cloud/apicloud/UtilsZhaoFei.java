package com.baidu.cloud.apicloud;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UtilsZhaoFei {

    // The file on this device that a real path names, with a file:// scheme stripped; null where
    // there is none.
    public static File getRealPath(String path) {
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        File file = new File(path);
        // A directory or a missing file gives null.
        return file.isFile() ? file : null;
    }

    // The body of the URL, read whole.
    public static byte[] getImage(String url) throws IOException {
        InputStream in = getImageInputStream(url);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // A read may fill only part of the buffer, so only the n bytes read are written. A
            // value of -1 marks the end of the body.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    // The body of the URL as a stream that supports mark, as GifDrawable asks; the caller closes it.
    public static InputStream getImageInputStream(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each give up after 10 seconds with a SocketTimeoutException,
        // which is an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // For an HTTP error status, getInputStream throws an IOException instead of returning a
        // body.
        return new BufferedInputStream(connection.getInputStream());
    }

    // 32 lowercase hex characters.
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte non-negative, so %02x always gives two digits;
                // for example, -1 gives "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
