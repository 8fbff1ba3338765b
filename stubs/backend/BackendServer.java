/*
 * Stand-in for the app's backend server, which cannot be had: the API under /obdetix/ (util/ApiUrls),
 * the upload receiver /obdetix/receive_file.php, the uploaded images under /obdetix/upload/, and the
 * update check /app/update.txt with the APK it names. It runs on the JDK's own HTTP server, keeps its
 * state in memory and stores uploads in a folder from a setting. The SMS gateway is not rebuilt: getVcode
 * prints the code on the console.
 *
 * Start: javac -d /tmp/b stubs/backend/*.java && java -cp /tmp/b backend.BackendServer
 * Settings (system properties): backend.port (8080), backend.upload (folder, default ./upload),
 * backend.version (version name in update.txt, default 1.0), backend.apk (APK file served, optional).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class BackendServer implements HttpHandler {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final long CODE_LIFE = 30 * 60 * 1000L;

	private final HttpServer http;
	final File uploadDir;
	String version = System.getProperty("backend.version", "1.0");
	File apk = System.getProperty("backend.apk") == null ? null : new File(System.getProperty("backend.apk"));

	private final Random random = new Random();
	private long nextId;
	// tel -> {code, expiry millis}
	private final Map<String, String[]> codes = new HashMap<>();
	// tel + "@" + day -> requests that day
	private final Map<String, Integer> codeCounts = new HashMap<>();
	// _id -> record; each record is the JSON object the client reads (plus private keys starting with "-")
	final Map<String, Map<String, Object>> users = new LinkedHashMap<>();

	private BackendServer(int port, File uploadDir) throws IOException {
		this.uploadDir = uploadDir;
		uploadDir.mkdirs();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 = a free port). */
	public static BackendServer start(int port, File uploadDir) {
		try {
			return new BackendServer(port, uploadDir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The code last "sent" to tel by getVcode, or null. */
	public synchronized String lastCode(String tel) {
		String[] c = codes.get(tel);
		return c == null ? null : c[0];
	}

	public static void main(String[] args) {
		BackendServer s = start(Integer.getInteger("backend.port", 8080),
				new File(System.getProperty("backend.upload", "upload")));
		System.out.println("backend on http://127.0.0.1:" + s.port() + ", uploads in " + s.uploadDir.getAbsolutePath());
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith("/obdetix/")) {
				String[] parts = path.substring(9).split("/", -1);
				Map<String, String> p = new HashMap<>();
				for (int i = 1; i + 1 < parts.length; i += 2)
					p.put(dec(parts[i]), dec(parts[i + 1]));
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
					String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
					for (String pair : body.split("&")) {
						int eq = pair.indexOf('=');
						if (eq > 0)
							p.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
					}
				}
				String reply;
				synchronized (this) {
					reply = api(parts[0], p);
				}
				send(ex, reply == null ? 404 : 200, reply == null ? "Not Found" : reply);
			} else {
				send(ex, 404, "Not Found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "serverError");
		}
	}

	private static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	/** Answers one API call; null for an unknown name. Missing parameters throw and answer serverError. */
	String api(String name, Map<String, String> p) {
		switch (name) {
		case "getVcode": {
			String tel = need(p, "tel");
			String key = tel + "@" + LocalDate.now();
			int n = codeCounts.getOrDefault(key, 0);
			if (n >= 5)
				return "NumberLimit";
			codeCounts.put(key, n + 1);
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(tel, new String[] { code, "" + (System.currentTimeMillis() + CODE_LIFE) });
			System.out.println("[backend] verification code for " + tel + ": " + code);
			return "Success";
		}
		case "register": {
			String tel = need(p, "tel"), pw = need(p, "pw");
			String[] c = codes.get(tel);
			if (c == null || !c[0].equals(p.get("vcode")) || Long.parseLong(c[1]) < System.currentTimeMillis())
				return "invalid_code";
			codes.remove(tel);
			Map<String, Object> u = users.get(md5(tel));
			if (u == null) {
				u = obj("_id", md5(tel), "tel", tel, "name", "", "sex", "", "signature", "", "backhand", "",
						"level", "", "tennisyear", "", "template", "", "racket", "", "head", "");
				users.put(md5(tel), u);
			}
			u.put("-pw", md5(pw));
			return "Success";
		}
		case "login": {
			String id = p.get("id"), pw = p.get("pw");
			if (id == null || pw == null || id.isEmpty() || pw.isEmpty())
				return "invalid params";
			Map<String, Object> u = users.get(id);
			return u != null && pw.equals(u.get("-pw")) ? "Success" : "Fail";
		}
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- helpers

	static String need(Map<String, String> p, String key) {
		String v = p.get(key);
		if (v == null)
			throw new IllegalArgumentException("missing " + key);
		return v;
	}

	String newId() {
		return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++nextId);
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	/** Lower-case md5 hex of the UTF-8 bytes, as util/Md5Util makes it. */
	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** JSON text of maps, collections, strings, numbers and booleans; keys starting with "-" are private. */
	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		json(o, sb);
		return sb.toString();
	}

	private static void json(Object o, StringBuilder sb) {
		if (o instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (e.getKey().toString().startsWith("-"))
					continue;
				if (!first)
					sb.append(',');
				first = false;
				json(e.getKey().toString(), sb);
				sb.append(':');
				json(e.getValue(), sb);
			}
			sb.append('}');
		} else if (o instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object e : (Collection<?>) o) {
				if (!first)
					sb.append(',');
				first = false;
				json(e, sb);
			}
			sb.append(']');
		} else if (o instanceof String) {
			sb.append('"');
			for (char c : ((String) o).toCharArray()) {
				if (c == '"' || c == '\\')
					sb.append('\\').append(c);
				else if (c < 0x20)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
			sb.append('"');
		} else {
			sb.append(o);
		}
	}
}
