package epgserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the content (EPG) server: one HTTP/1.1 request and its answer. The answer's header
 * names are written exactly as given (clients look up "Set-Cookie" as such), and every answer
 * closes the connection.
 */
final class Exchange {
    final String method;
    /** The decoded path, without the query. */
    final String path;
    final byte[] body;
    /** Header values by lower-case name. */
    private final Map<String, List<String>> headers;
    /** "host:port" of the server as the connection reached it. */
    private final String localAddress;

    private int status = 200;
    private final List<String[]> responseHeaders = new ArrayList<String[]>();
    private byte[] responseBody = new byte[0];
    /** The length the Content-Length header gives; differs from the body only for HEAD. */
    private long contentLength;

    private Exchange(String method, String path, Map<String, List<String>> headers, byte[] body,
            String localAddress) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.localAddress = localAddress;
    }

    /** Reads one request; null at the end of the stream. */
    static Exchange read(InputStream in, String localAddress) throws IOException {
        String requestLine = line(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return null;
        }
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) {
            throw new IOException("bad request line: " + requestLine);
        }
        Map<String, List<String>> headers = new HashMap<String, List<String>>();
        for (String line = line(in); line != null && !line.isEmpty(); line = line(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                List<String> values = headers.get(name);
                if (values == null) {
                    values = new ArrayList<String>();
                    headers.put(name, values);
                }
                values.add(line.substring(colon + 1).trim());
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        List<String> encoding = headers.get("transfer-encoding");
        List<String> length = headers.get("content-length");
        if (encoding != null && encoding.get(0).toLowerCase(Locale.ROOT).contains("chunked")) {
            for (int size = chunkSize(line(in)); size > 0; size = chunkSize(line(in))) {
                copy(in, body, size);
                line(in);
            }
            for (String trailer = line(in); trailer != null && !trailer.isEmpty(); trailer = line(in)) {
                continue;
            }
        } else if (length != null) {
            copy(in, body, Long.parseLong(length.get(0)));
        }
        String path = URI.create(parts[1]).getPath();
        return new Exchange(parts[0].toUpperCase(Locale.ROOT), path, headers, body.toByteArray(), localAddress);
    }

    /** The first value of a request header, or null. */
    String header(String name) {
        List<String> values = headers.get(name.toLowerCase(Locale.ROOT));
        return values == null ? null : values.get(0);
    }

    /** Every value of a request header; empty when there is none. */
    List<String> headers(String name) {
        List<String> values = headers.get(name.toLowerCase(Locale.ROOT));
        return values == null ? new ArrayList<String>() : values;
    }

    /** "http://host:port" as the client addressed the server. */
    String base() {
        String host = header("Host");
        return "http://" + (host != null ? host : localAddress);
    }

    void addHeader(String name, String value) {
        responseHeaders.add(new String[] {name, value});
    }

    /** Answers with a body (which a HEAD request does not get, only its length). */
    void respond(int code, String contentType, byte[] content) {
        status = code;
        if (contentType != null) {
            addHeader("Content-Type", contentType);
        }
        contentLength = content.length;
        responseBody = "HEAD".equals(method) ? new byte[0] : content;
    }

    /** Answers with no body. */
    void respond(int code) {
        status = code;
        contentLength = 0;
        responseBody = new byte[0];
    }

    void write(OutputStream out) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        for (String[] header : responseHeaders) {
            head.append(header[0]).append(": ").append(header[1]).append("\r\n");
        }
        head.append("Content-Length: ").append(contentLength).append("\r\n");
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(responseBody);
        out.flush();
    }

    private static String reason(int code) {
        switch (code) {
            case 200:
                return "OK";
            case 206:
                return "Partial Content";
            case 303:
                return "See Other";
            case 400:
                return "Bad Request";
            case 404:
                return "Not Found";
            case 416:
                return "Range Not Satisfiable";
            default:
                return "Internal Server Error";
        }
    }

    private static int chunkSize(String line) throws IOException {
        if (line == null) {
            throw new IOException("unexpected end of a chunked body");
        }
        int semicolon = line.indexOf(';');
        return Integer.parseInt((semicolon < 0 ? line : line.substring(0, semicolon)).trim(), 16);
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, long count) throws IOException {
        byte[] buffer = new byte[8192];
        while (count > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
            if (n < 0) {
                throw new IOException("unexpected end of the body");
            }
            out.write(buffer, 0, n);
            count -= n;
        }
    }

    /** One line without its CRLF; null at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c = in.read();
        if (c < 0) {
            return null;
        }
        while (c >= 0 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
            c = in.read();
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
