/*
 * Carries one HTTP response: the status code and body stream set by the caller, a success check,
 * and a one-time read of the body into a cached string.
 */
package com.obmeno.citizen.network;

import com.obmeno.citizen.utils.LogTag;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkResult {

    private static final String TAG = "NetworkResult";

    private InputStream inputStream;

    private int httpResponseCode;

    private String response;

    public void setHttpResponseCode(int httpResponseCode) {
        this.httpResponseCode = httpResponseCode;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * Only status 200 with a body counts as ok; 201, 204, or a 200 with no stream all give false.
     */
    public boolean isOk() {
        return this.httpResponseCode == 200 && this.inputStream != null;
    }

    /**
     * Read the input stream. Returns the input stream as a single string.
     */
    public String readStream() {

        // The first successful read closes the stream, so later calls must be served from the
        // cached text.
        if (response != null) {
            return response;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(this.inputStream));
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so a body of "a\nb" is returned as "ab".
                builder.append(line);
            }
            response = builder.toString();
            return response;
        } catch (Exception e) {
            // Any read failure, including a null stream, is logged and ends in null; the reader is
            // still closed in finally.
            LogTag.e("Error while reading entity", e);
        } finally {
            close(reader);
        }
        return null;
    }

    /**
     * Close failures are swallowed so they cannot replace the result or exception of readStream.
     */
    private void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                //ignore
            }
        }
    }
}
