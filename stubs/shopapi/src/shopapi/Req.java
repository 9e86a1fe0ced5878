// Stand-in for the shop's web API (see ShopApi.java): a call's fields and files.
package shopapi;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One call: act and op, the query and form fields together (the form's win), and uploaded files. */
public final class Req {

    final String act;
    final String op;
    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    Req(String act, String op) {
        this.act = act;
        this.op = op;
    }

    static Req parse(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), query);
        Req req = new Req(query.getOrDefault("act", ""), query.getOrDefault("op", "index"));
        req.params.putAll(query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            req.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.ISO_8859_1), req.params);
        }
        return req;
    }

    /** The field's value, or "" when it was not sent. */
    public String p(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** The field's value; an error with the given text when it is empty. */
    public String need(String name, String error) {
        String value = p(name);
        if (value.isEmpty()) {
            throw new ApiError(error);
        }
        return value;
    }

    public int page(String name) {
        try {
            return Math.max(1, Integer.parseInt(p(name)));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The seller whose key came with the call. */
    public JsonObject seller() {
        return signedIn("seller", "sellers", "seller_id");
    }

    /** The member whose key came with the call. */
    public JsonObject member() {
        return signedIn("member", "members", "member_id");
    }

    private JsonObject signedIn(String type, String section, String idField) {
        String key = p("key");
        String[] owner = key.isEmpty() ? null : ShopApi.keys.get(key);
        if (owner == null || !owner[0].equals(type)) {
            throw new ApiError("请登录");
        }
        return ShopApi.find(section, idField, owner[1]);
    }

    private static void decodeForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(delimiter)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                files.put(name, bytes);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
