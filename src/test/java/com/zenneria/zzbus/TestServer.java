package com.zenneria.zzbus;

import java.io.IOException;

import webservice.StandInServer;

/** Starts the stand-in web services once and points the app's settings at them. */
public final class TestServer {
	private static StandInServer server;

	public static synchronized StandInServer start() throws IOException {
		if (server == null) {
			server = new StandInServer(0);
		}
		String host = "http://127.0.0.1:" + server.getPort();
		ZzBusMapApp.SERVICE_HOST = host;
		System.setProperty("zzbus.news.url", host + "/api/bus/notification/");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}
}
