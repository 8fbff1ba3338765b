package com.obdetix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

/** Starts the backend replacement (stubs/backend) once per JVM and makes accounts on it. */
public final class TestBackend {
	private static BackendServer server;
	private static String base;

	private TestBackend() {
	}

	/** Starts the backend on a free 127.0.0.1 port, points obdetix.backend at it and returns the base URL. */
	public static synchronized String start() {
		if (server == null) {
			try {
				server = BackendServer.start(0, Files.createTempDirectory("obdetix-upload").toFile());
			} catch (IOException e) {
				throw new AssertionError(e);
			}
			base = "http://127.0.0.1:" + server.port();
		}
		System.setProperty("obdetix.backend", base);
		return base;
	}

	public static BackendServer server() {
		start();
		return server;
	}

	/** Makes (or resets) the account through getVcode + register; returns its user id, md5(tel). */
	public static String register(String tel, String password) {
		String api = start() + "/obdetix/";
		String sent = post(api + "getVcode/tel/" + enc(tel));
		if (!sent.equals("Success"))
			throw new AssertionError("getVcode: " + sent);
		String reply = post(api + "register/tel/" + enc(tel) + "/vcode/" + enc(server.lastCode(tel)) + "/pw/" + enc(password));
		if (!reply.equals("Success"))
			throw new AssertionError("register: " + reply);
		return BackendServer.md5(tel);
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static String post(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
