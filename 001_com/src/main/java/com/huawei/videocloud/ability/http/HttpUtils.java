package com.huawei.videocloud.ability.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.NameValuePair;

/**
 * Helpers for the HttpURLConnection based clients: HTTPS connections, query strings and bodies.
 */
public final class HttpUtils {
	private static final String UTF_8 = "UTF-8";

	private static SSLSocketFactory socketFactory = null;

	private HttpUtils() {
	}

	/**
	 * Opens an HTTPS connection whose sockets come from MySocketFactory and whose server
	 * certificates are checked by TurcellTrustManager.
	 */
	public static HttpURLConnection getHttpsURLConnection(URL url) throws IOException {
		HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
		connection.setSSLSocketFactory(getSocketFactory());
		return connection;
	}

	private static synchronized SSLSocketFactory getSocketFactory() throws IOException {
		if (socketFactory == null) {
			try {
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, new TrustManager[] { new TurcellTrustManager() }, null);
				socketFactory = new MySocketFactory(sslContext);
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}
		return socketFactory;
	}

	/**
	 * Reads the whole stream as UTF-8 text. The stream is not closed.
	 */
	public static String streamToString(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toString(UTF_8);
	}

	/**
	 * Builds "name1=value1&name2=value2" with URL-encoded names and values; "" for no parameters.
	 */
	public static String getQuery(List<NameValuePair> params) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			try {
				for (NameValuePair pair : params) {
					if (query.length() > 0) {
						query.append('&');
					}
					query.append(URLEncoder.encode(pair.getName(), UTF_8));
					query.append('=');
					if (pair.getValue() != null) {
						query.append(URLEncoder.encode(pair.getValue(), UTF_8));
					}
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return query.toString();
	}

	/**
	 * Whether an HTTP status is a client or server error (4xx or 5xx).
	 */
	public static boolean isHttpError(int statusCode) {
		return statusCode >= HttpURLConnection.HTTP_BAD_REQUEST && statusCode < 600;
	}
}
