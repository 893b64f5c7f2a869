package com.huawei.videocloud.ability.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks server certificates with the platform's trust store. Once the app is leaving
 * (setContinue(false)), no server is trusted any more, so no HTTPS request outlives the exit.
 */
public final class TurcellTrustManager implements X509TrustManager {
	private static volatile boolean continued = true;

	private final X509TrustManager platform;

	public TurcellTrustManager() throws GeneralSecurityException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		if (found == null) {
			throw new GeneralSecurityException("no X509TrustManager");
		}
		platform = found;
	}

	/**
	 * Whether HTTPS connections may go on; false when the app exits.
	 */
	public static void setContinue(boolean value) {
		continued = value;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platform.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (!continued) {
			throw new CertificateException("application is exiting");
		}
		platform.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platform.getAcceptedIssuers();
	}
}
