/*
 * Produces TLS client sockets whose enabled cipher suites are limited to anonymous Diffie-Hellman
 * ones. Every createSocket overload asks the platform default SSLSocketFactory for a socket with
 * the same arguments and passes it through restrictToAnonCiphers. All other TLS settings are left
 * at the defaults, and one instance is shared through getInstance.
 */
package com.altanex.droidbox.app;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Class SocketFactory that returns sockets that support only anonymous DH TLS 
 * ciphers (TLS_DH_anon with various cipher and digest algorithms included) and 
 * use default Java settings for rest stuff.
 *
 */
public class AnonTlsSocketFactory extends SocketFactory {
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static AnonTlsSocketFactory sharedInstance;

	@Override
	public Socket createSocket() throws IOException {
		// The unconnected socket is restricted as well, so the limit is already in place when it
		// is connected and handshakes later.
		SocketFactory factory = SSLSocketFactory.getDefault();
		SSLSocket socket = (SSLSocket) factory.createSocket();
		return restrictToAnonCiphers(socket);
	}

	@Override
	public Socket createSocket(String address, int port) throws IOException {
		SocketFactory factory = SSLSocketFactory.getDefault();
		SSLSocket socket = (SSLSocket) factory.createSocket(address, port);
		return restrictToAnonCiphers(socket);
	} 

	@Override
	public Socket createSocket(String address, int port, 
			InetAddress localAddr, int localPort) 
			throws IOException {

		SocketFactory factory = SSLSocketFactory.getDefault();
		SSLSocket socket = (SSLSocket) factory.createSocket(address, port, 
				localAddr, localPort);
		return restrictToAnonCiphers(socket);
	} 

	@Override
	public Socket createSocket(InetAddress address, int port) 
			throws IOException {

		SocketFactory factory = SSLSocketFactory.getDefault();
		SSLSocket socket = (SSLSocket) factory.createSocket(address, port);
		return restrictToAnonCiphers(socket);
	} 

	@Override
	public Socket createSocket(InetAddress address, int port, 
			InetAddress localAddr, int localPort) 
			throws IOException {

		SocketFactory factory = SSLSocketFactory.getDefault();
		SSLSocket socket = (SSLSocket) factory.createSocket(address, port, 
				localAddr, localPort);
		return restrictToAnonCiphers(socket);
	} 

	/** Filters available socket ciphers and enables only anon ones */
	private Socket restrictToAnonCiphers(SSLSocket socket) {
		// Picks from the supported suites, not the already enabled ones, keeping names that begin
		// with the prefix: TLS_DH_anon_WITH_AES_128_CBC_SHA is kept, while
		// TLS_ECDH_anon_WITH_AES_128_CBC_SHA and names starting with SSL_ are not.
		List<String> anonCiphers = new LinkedList<String>();
		for (String cipher : socket.getSupportedCipherSuites()) {
			if (cipher.startsWith("TLS_DH_anon")) {
				anonCiphers.add(cipher);
			}
		}
		// Replaces the whole enabled set; if the provider supports no matching suite, the array is
		// empty and no suite is enabled.
		socket.setEnabledCipherSuites(anonCiphers.toArray(new String[0]));
		return socket;
	}

	/** Returns shared instance of AnonTlsSocketFactory */
	public static SocketFactory getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new AnonTlsSocketFactory();
		}
		return sharedInstance;
	}

	// hide constructor
	private AnonTlsSocketFactory() {}
}
