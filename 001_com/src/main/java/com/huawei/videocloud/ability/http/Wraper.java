/*
 * Holds the description of one HTTP request: path, method, payload, payload and response formats,
 * the class to read the response into, query parameters and an optional message. Instances come
 * from the nested Builder, whose create copies the builder's fields into a new object. Each
 * instance draws its msgID from IntSequence when it is constructed. The is* predicates classify a
 * request by searching for a fixed substring in its path.
 */
package com.huawei.videocloud.ability.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Wraper<P, R> {
	private static final String NEW_LINE = System.getProperty("line.separator");
	/**
	 * Format codes. The Builder starts both payload and response format at RESPONSE_XML (0).
	 */
	public static final int RESPONSE_XML = 0;
	public static final int RESPONSE_OTHER = 2;
	/**
	 * Keyed by the runtime class's simple name, so a subclass draws under its own name rather than
	 * "Wraper".
	 */
	private final String msgID = IntSequence.getInstance().generateSequence(this.getClass().getSimpleName());
	private String path;
	private HttpMethod method;
	private P payload;
	private int payloadFormat;
	private int responseFormat;
	private Class<R> responseClass;
	private List<NameValuePair> params;
	private String message;

	public String getMsgID() {
		return msgID;
	}

	public String getPath() {
		return path;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public P getPayload() {
		return payload;
	}

	public int getPayloadFormat() {
		return payloadFormat;
	}

	public int getResponseFormat() {
		return responseFormat;
	}

	public Class<R> getResponseClass() {
		return responseClass;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * These checks use contains, not equality, so a fragment matches anywhere in the path. For
	 * example, Builder(cls, "Login") gives "/EPG/XML/Login", which is isLogin but not isLoginEDS.
	 * The one-argument builder's "" matches none, and a path set to null throws
	 * NullPointerException.
	 */
	public boolean isLoginEDS() {
		return path.contains("/EDS/XML/Login");
	}

	public boolean isLogin() {
		return path.contains("/EPG/XML/Login");
	}

	public boolean isLogout() {
		// No EPG or EDS prefix, so this matches a Logout path under either.
		return path.contains("/XML/Logout");
	}

	public boolean isAuthenticate() {
		return path.contains("/XML/Authenticate");
	}

	public boolean isCBGAuthenticate() {
		return path.contains("/XML/CBGAuthenticate");
	}

	public boolean isVivacomSSOAuth() {
		return path.contains("/XML/VivacomSSOAuth");
	}

	public boolean isFavoriteManagement() {
		return path.contains("/XML/FavoriteManagement");
	}

	public boolean isGetFavorite() {
		return path.contains("/XML/GetFavorite");
	}

	public boolean isBookmarkManagement() {
		return path.contains("/XML/BookmarkManagement");
	}

	public boolean isGetBookmark() {
		return path.contains("/XML/GetBookmark");
	}

	@Override
	public String toString() {
		String desc = "msgId : " + getMsgID() + NEW_LINE + " path: '" + path + "'" + NEW_LINE;
		desc += " method: '" + getMethod() + "'" + NEW_LINE;
		desc += " response format: '" + getResponseFormat() + "'" + NEW_LINE;
		desc += " request class: '" + getClass() + "'";
		desc += " response class: '" + getResponseClass() + "'" + NEW_LINE;
		return desc;
	}

	public static class Builder<P, R> {
		private HttpMethod method = HttpMethod.POST;
		private P payload = null;
		private int payloadFormat = Wraper.RESPONSE_XML;
		private int responseFormat = Wraper.RESPONSE_XML;
		private final Class<R> responseClass;
		private String path;
		/**
		 * create passes this same list object on. A later addParam on the builder therefore also
		 * shows up in Wraper objects already created, and after setParams, additions go into the
		 * caller's list.
		 */
		private List<NameValuePair> params = new ArrayList<NameValuePair>();
		private String message = null;

		public Builder(Class<R> responseClass) {
			this.responseClass = responseClass;
			path = "";
		}

		public Builder(Class<R> responseClass, String name) {
			this.responseClass = responseClass;
			// The name is appended as given, for example "GetFavorite" gives
			// "/EPG/XML/GetFavorite".
			path = "/EPG/XML/" + name;
		}

		public Builder<P, R> setMethod(HttpMethod method) {
			this.method = method;
			return this;
		}

		public Builder<P, R> setPayload(P payload) {
			this.payload = payload;
			return this;
		}

		public Builder<P, R> setPayloadFormat(int format) {
			this.payloadFormat = format;
			return this;
		}

		public Builder<P, R> setResponseFormat(int format) {
			this.responseFormat = format;
			return this;
		}

		public Builder<P, R> setParams(List<NameValuePair> params) {
			this.params = params;
			return this;
		}

		public Builder<P, R> addParam(String name, Object value) {
			// String.valueOf turns a null value into the text "null" rather than failing.
			params.add(new BasicNameValuePair(name, String.valueOf(value)));
			return this;
		}

		public Builder<P, R> addMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder<P, R> setPath(String path) {
			this.path = path;
			return this;
		}

		/**
		 * Each call builds a new Wraper, so repeated calls on one builder give objects with
		 * distinct msgIDs but the same payload and params references.
		 */
		public Wraper<P, R> create() {
			Wraper<P, R> r = new Wraper<P, R>();
			r.path = path;
			r.method = method;
			r.payload = payload;
			r.payloadFormat = payloadFormat;
			r.responseFormat = responseFormat;
			r.responseClass = responseClass;
			r.params = params;
			r.message = message;
			return r;
		}
	}
}
