/*
 * Builds a GET address from a base url and a table of string parameters, opens it through the MIDP
 * connection framework, and returns the whole response body as bytes. The constructor only stores
 * the url and the table. send does all the work on each call and changes no field, so the same
 * request can be sent again. encode percent-encodes each key and each value before they join the
 * query string.
 */
package Controller;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One GET request to the webservice. The parameters are sent in the query string, each value
 * percent-encoded as UTF-8, since CLDC has no URLEncoder.
 */
public class HttpRequest {

    private String url;
    /**
     * Every key and value must be a String, because send casts both, and the table must not be
     * null.
     */
    private Hashtable params;

    public HttpRequest(String url, Hashtable params) {
        this.url = url;
        this.params = params;
    }

    /**
     * Sends the request and returns the response body. Any answer but 200 OK is an IOException.
     */
    public byte[] send() throws IOException {
        StringBuffer address = new StringBuffer(url);
        // The first pair follows '?' and each later pair follows '&', so an empty table leaves the
        // url unchanged. Hashtable gives its keys in no fixed order, so the order of the pairs may
        // vary.
        char separator = '?';
        Enumeration keys = params.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            // For example, key "username" with value "anne marie" appends
            // "?username=anne%20marie".
            address.append(separator).append(encode(key)).append('=').append(encode((String) params.get(key)));
            separator = '&';
        }

        HttpConnection connection = (HttpConnection) Connector.open(address.toString());
        InputStream in = null;
        try {
            // The status is checked before the body is read. A non-200 answer throws, and the
            // finally block still closes the connection.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            in = connection.openInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            // Reads in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            return body.toByteArray();
        } finally {
            // in is still null when the status check has thrown, so it is closed only if it was
            // opened.
            if (in != null) {
                in.close();
            }
            connection.close();
        }
    }

    /**
     * ASCII letters, digits, '-', '_' and '.' pass through unchanged. Every other UTF-8 byte
     * becomes %XX in uppercase hex. A space gives %20, not '+', '&' gives %26, and 'é' (bytes C3
     * A9) gives %C3%A9.
     */
    private static String encode(String value) throws IOException {
        StringBuffer encoded = new StringBuffer();
        byte[] bytes = value.getBytes("UTF-8");
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so bytes above 127 are not
            // negative. b >> 4 then indexes the high hex digit and b & 0xF the low one.
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.') {
                encoded.append((char) b);
            } else {
                encoded.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 0xF));
            }
        }
        return encoded.toString();
    }
}
