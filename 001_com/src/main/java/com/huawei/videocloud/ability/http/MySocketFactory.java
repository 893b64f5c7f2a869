/*
 * Wraps a given SSLContext so that every socket it hands out has a fixed set of TLS protocol
 * versions enabled. Each of the five createSocket overloads follows the same steps. It asks the
 * context's own socket factory for a socket and logs the protocols the socket supports and has
 * enabled. It then sets the enabled list to TLSv1, TLSv1.1 and TLSv1.2 and logs the result. The
 * only state is the context passed to the constructor.
 */
package com.huawei.videocloud.ability.http;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class MySocketFactory extends SSLSocketFactory {
	/**
	 * Set once by the constructor. Every createSocket call fetches a socket factory from it anew,
	 * so no factory is cached here.
	 */
	private SSLContext sslContext;

	public MySocketFactory(SSLContext sslContext) {
		this.sslContext = sslContext;
	}

	public SSLContext getSSLContext() {
		return sslContext;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return null;
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return null;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
			UnknownHostException {
		// Layers TLS over an already connected socket; with autoClose true, closing the returned
		// socket also closes the one passed in.
		SSLSocket ss = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		Log.i("MySocketFactory", "createSocket, SupportedProtocols: " + Arrays.toString(ss.getSupportedProtocols())
				+ ", EnabledProtocols" + Arrays.toString(ss.getEnabledProtocols()));
		// Replaces the whole enabled list, so any other protocol the platform had enabled is
		// switched off; JSSE throws IllegalArgumentException if the platform does not support one
		// of these names.
		ss.setEnabledProtocols(new String[] { "TLSv1", "TLSv1.1", "TLSv1.2" });
		Log.i("MySocketFactory", "createSocket, new EnabledProtocols" + Arrays.toString(ss.getEnabledProtocols()));
		return ss;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		// Connects to the host by name, so an unresolvable name fails here with
		// UnknownHostException.
		SSLSocket ss = (SSLSocket) sslContext.getSocketFactory().createSocket(host, port);
		Log.i("MySocketFactory", "createSocket, SupportedProtocols: " + Arrays.toString(ss.getSupportedProtocols())
				+ ", EnabledProtocols" + Arrays.toString(ss.getEnabledProtocols()));
		ss.setEnabledProtocols(new String[] { "TLSv1", "TLSv1.1", "TLSv1.2" });
		Log.i("MySocketFactory", "createSocket, new EnabledProtocols" + Arrays.toString(ss.getEnabledProtocols()));
		return ss;
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		SSLSocket ss = (SSLSocket) sslContext.getSocketFactory().createSocket(host, port);
		Log.i("MySocketFactory", "createSocket, SupportedProtocols: " + Arrays.toString(ss.getSupportedProtocols())
				+ ", EnabledProtocols" + Arrays.toString(ss.getEnabledProtocols()));
		ss.setEnabledProtocols(new String[] { "TLSv1", "TLSv1.1", "TLSv1.2" });
		Log.i("MySocketFactory", "createSocket, new EnabledProtocols" + Arrays.toString(ss.getEnabledProtocols()));
		return ss;
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException,
			UnknownHostException {
		// Binds the local side to localHost:localPort before connecting to host:port.
		SSLSocket ss = (SSLSocket) sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
		Log.i("MySocketFactory", "createSocket, SupportedProtocols: " + Arrays.toString(ss.getSupportedProtocols())
				+ ", EnabledProtocols" + Arrays.toString(ss.getEnabledProtocols()));
		ss.setEnabledProtocols(new String[] { "TLSv1", "TLSv1.1", "TLSv1.2" });
		Log.i("MySocketFactory", "createSocket, new EnabledProtocols" + Arrays.toString(ss.getEnabledProtocols()));
		return ss;
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
			throws IOException {
		SSLSocket ss = (SSLSocket) sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
		Log.i("MySocketFactory", "createSocket, SupportedProtocols: " + Arrays.toString(ss.getSupportedProtocols())
				+ ", EnabledProtocols" + Arrays.toString(ss.getEnabledProtocols()));
		ss.setEnabledProtocols(new String[] { "TLSv1", "TLSv1.1", "TLSv1.2" });
		Log.i("MySocketFactory", "createSocket, new EnabledProtocols" + Arrays.toString(ss.getEnabledProtocols()));
		return ss;
	}
}
