/*
 * Supplies the EPG base addresses to the shared client logic in BaseClient, reading them from the
 * current session. The plain address comes from the singleton session service, while the HTTPS
 * address prefers the session of the injected service.
 */
package com.huawei.videocloud.adapter.client;

import android.text.TextUtils;

import com.google.inject.Singleton;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.elrotec.framework.plugable.Logger;

@Singleton
public final class EpgClient extends BaseClient {
	/**  log tag. */
	private String tag = "MemClient";

	SessionService sessionService2 = null;

	/**
	 * Default construction instance
	 * 
	 * @param service a service instance
	 */
	public EpgClient(SessionService service) {
		super(service);
		sessionService2 = service;
	}

	@Override
	protected String getBaseUrl() {
		String epgHost = SessionService.getInstance().getSession().getEpgUrl();
		if (TextUtils.isEmpty(epgHost)) {
			Logger.e(tag, "epgHost is null!");

			// Returns an empty string in place of a null or empty host, so callers always get a
			// non-null base.
			epgHost = "";
		}

		return epgHost;
	}

	@Override
	protected String getBaseHttpsUrl() {
		Session sessionContant = sessionService2.getSession();
		if (sessionContant != null && sessionContant.getEpgHttpsUrl() != null) {
			return sessionContant.getEpgHttpsUrl();
		} else {
			// Falls back to the singleton's session when the injected service has no session or
			// its session has no HTTPS address.
			return SessionService.getInstance().getSession().getEpgHttpsUrl();
		}

	}

}
