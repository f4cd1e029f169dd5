/*
 * Builds a multipart/form-data body by hand. getBody writes the text fields from getParams first
 * and the file parts from getFileData after them, then a closing delimiter. Each part is separated
 * by the boundary, and the same boundary appears in getBodyContentType so the server can split the
 * body. Subclasses supply content by overriding getParams and getFileData. The reply is passed to
 * the listener unparsed.
 */
package app.listeners;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request that posts getParams() and getFileData() as multipart/form-data and hands the
 * raw NetworkResponse to its listener.
 */
public class MultipartRequest extends Request<NetworkResponse> {
    /**
     * The boundary is computed once per request. getBodyContentType and getBody must use the same
     * value, which is why it is a final field.
     */
    public final String boundary = "volley-" + System.currentTimeMillis();
    public final Response.Listener<NetworkResponse> listener;

    /**
     * One file part: its file name, bytes and content type.
     */
    public static class MultipartFile {
        public String fileName;
        public byte[] content;
        public String type;

        public MultipartFile(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * File parts by field name; subclasses add theirs. None by default.
     */
    public Map<String, MultipartFile> getFileData() throws AuthFailureError {
        // Returning null means there are no file parts, and getBody skips that section.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each text field is written as a delimiter line, a Content-Disposition
                    // header, a blank line, the value and CRLF. For example, key "name" with value
                    // "x" becomes "--<boundary>\r\nContent-Disposition: form-data;
                    // name=\"name\"\r\n\r\nx\r\n".
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            Map<String, MultipartFile> files = getFileData();
            if (files != null) {
                for (Map.Entry<String, MultipartFile> entry : files.entrySet()) {
                    MultipartFile file = entry.getValue();
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.fileName + "\"\r\nContent-Type: " + file.type + "\r\n\r\n");
                    // File bytes are copied as they are, with no encoding. The CRLF written next
                    // ends the part.
                    out.write(file.content, 0, file.content.length);
                    write(out, "\r\n");
                }
            }
            // A trailing "--" after the boundary marks the end of the body.
            write(out, "--" + boundary + "--\r\n");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run. If it
            // did, the bytes written so far would be returned.
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    public static void write(ByteArrayOutputStream out, String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes("UTF-8");
        out.write(bytes, 0, bytes.length);
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The body is not decoded. The listener receives the status code, headers and raw data,
        // and cache metadata comes from the response headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
