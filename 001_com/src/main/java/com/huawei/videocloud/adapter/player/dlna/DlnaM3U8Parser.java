/*
 * Fetches an HLS master playlist over HTTP with Commons HttpClient and builds one StreamInfo per
 * variant in the streams list. Each #EXT-X-STREAM-INF line starts a new StreamInfo carrying
 * bandwidth and resolution. The next non-comment line that contains .m3u8 supplies that entry's
 * URL and appends it to the list. DlnaParseController creates a fresh parser, calls loadPlaylist
 * once, then sorts streams in place with MyCompare.
 */
package com.huawei.videocloud.adapter.player.dlna;

import com.elrotec.framework.plugable.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;

public final class DlnaM3U8Parser {
	/**
	 * This list is never cleared here, so a second loadPlaylist call appends to the entries
	 * already present.
	 */
	List<StreamInfo> streams = new ArrayList<StreamInfo>();
	String logTag = "DlnaM3U8Parser";
	
	/**
	 * Returns the HTTP status, or 0 if executeMethod throws before a status is read. An
	 * IOException while reading the body still returns 200, along with whatever entries were
	 * collected up to that point.
	 */
	final int loadPlaylist(String url) {
		int retCode = 0;
		HttpClient client = new HttpClient();
		HttpMethod method = null;
		BufferedReader in = null;
		InputStreamReader inReader = null;
		
		try {
			method = new GetMethod(url);
			client.executeMethod(method);
			retCode = method.getStatusCode();
			Logger.d(logTag, "retCode = " + retCode);
	        if (retCode == 200) {
	        	inReader = new InputStreamReader(method.getResponseBodyAsStream(), "UTF-8");
	        	in = new BufferedReader(inReader);

	        	String tempString = null;
	        	StreamInfo tmpM3u8Bean = null;
				while ((tempString = in.readLine()) != null) {
					if (tempString.startsWith("#EXT-X-STREAM-INF:")) {
						tmpM3u8Bean = new StreamInfo();
						// The attribute text is split on commas, so
						// BANDWIDTH=800000,RESOLUTION=640x360 yields two name=value items, and
						// each value is taken after the '='.
						String tmpStrArray[] = tempString.substring("#EXT-X-STREAM-INF:".length()).split(",");
						String tmpBandwidth = null;
						String tmpResolution = null;
						// 获取出码率、分辨率等信息
						for (int i = 0; i < tmpStrArray.length; i++) {
							if (tmpStrArray[i].startsWith("AVERAGEBANDWIDTH")) {
								String[] tmpNameValueStr = tmpStrArray[i]
										.split("=");
								tmpBandwidth = tmpNameValueStr[1];
							} else if (tmpStrArray[i].startsWith("RESOLUTION")) {
								String[] tmpNameValueStr = tmpStrArray[i]
										.split("=");
								tmpResolution = tmpNameValueStr[1];
							}
						}
						
						// Stays true only when AVERAGEBANDWIDTH supplied the value.
						boolean isAverageBandwidth = true;
						//AVERAGEBANDWIDTH有可能没有？
						if (tmpBandwidth == null) {
							// Used only as a fallback, taking the first BANDWIDTH item found.
							for (int i = 0; i < tmpStrArray.length; i++) {
								if (tmpStrArray[i].startsWith("BANDWIDTH")) {
									String[] tmpNameValueStr = tmpStrArray[i]
											.split("=");
									tmpBandwidth = tmpNameValueStr[1];
									isAverageBandwidth = false;
									break;
								}
							}
						}
						
						Logger.d(logTag, "tmpBandwidth = " + tmpBandwidth + ";tmpResolution = " + tmpResolution + ";isAverageBandwidth = " + isAverageBandwidth);

						// The entry is not added yet; it joins streams only once a URL line
						// follows it.
						tmpM3u8Bean.bandwidth = tmpBandwidth;
						tmpM3u8Bean.resolution = tmpResolution;
						tmpM3u8Bean.averageBandwidth = isAverageBandwidth;

					} else if (!tempString.startsWith("#") && tempString.contains(".m3u8")) {
						// 去掉url中的查询参数
						String tmpFileName = tempString.contains("?") ? tempString.substring(0, tempString
								.lastIndexOf("?")) : tempString;
						// For example, low.m3u8?k=1 becomes low.m3u8, because the text is cut at
						// the last '?'.
						Logger.d(logTag, "tmpFileName = " + tmpFileName);

						// A URL line that appears before any STREAM-INF line is dropped.
						if (null != tmpM3u8Bean) {
							tmpM3u8Bean.url = tmpFileName;
							streams.add(tmpM3u8Bean);
						}
					}
				}
	        }
		} catch (IOException e) {
			Logger.e(logTag, e.toString());
			Logger.d(logTag, "发送GET请求出现异常！" + e);
		} finally {
			// The nested finally runs the reader closes first and then releases the HTTP
			// connection, so the connection is released even if closing throws; close failures are
			// only logged.
			try {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						Logger.e(logTag, e.toString());
					}
				}
			} finally {
				if (inReader != null) {
					try {
						inReader.close();
					} catch (IOException ex) {
						Logger.e(logTag, ex.toString());
					}
				}
				if (method != null) {
					method.releaseConnection();
				}
			}
		}
		
		return retCode;
	}
	
	/**
	 * Orders StreamInfo entries by ascending getBandwidth().
	 */
	static class MyCompare implements Serializable, Comparator {
		private static final long serialVersionUID = -3301608026464826673L;

		@Override
		public int compare(Object arg1, Object arg2) {
			StreamInfo x = (StreamInfo)arg1;  
			StreamInfo y = (StreamInfo)arg2; 
			// Explicit comparisons avoid the overflow that long subtraction could cause; for
			// example, 800000 against 1500000 gives -1.
			return x.getBandwidth() < y.getBandwidth() ? -1 : (x.getBandwidth() == y.getBandwidth() ? 0 : 1);
		}
		
	}
}
