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

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class BackendServer implements HttpHandler {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final long CODE_LIFE = 30 * 60 * 1000L;

	private final HttpServer http;
	public final File uploadDir;
	public volatile String version = System.getProperty("backend.version", "1.0");
	public volatile File apk = System.getProperty("backend.apk") == null ? null : new File(System.getProperty("backend.apk"));

	private final Random random = new Random();
	private long nextId;
	// tel -> {code, expiry millis}
	private final Map<String, String[]> codes = new HashMap<>();
	// tel + "@" + day -> requests that day
	private final Map<String, Integer> codeCounts = new HashMap<>();
	// _id -> record; each record is the JSON object the client reads (plus private keys starting with "-")
	final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	final Map<String, Map<String, Object>> events = new LinkedHashMap<>();
	final Map<String, Map<String, Object>> arenas = new LinkedHashMap<>();
	final List<Map<String, Object>> comments = new ArrayList<>(); // newest first
	final List<Map<String, Object>> photos = new ArrayList<>();
	final List<Map<String, Object>> reports = new ArrayList<>();
	final List<Map<String, Object>> feedback = new ArrayList<>();
	// user id -> friend ids (friendship is mutual)
	final Map<String, Set<String>> friends = new HashMap<>();
	// player id -> event id -> reminder types (desc, comment, photo, player)
	final Map<String, Map<String, Set<String>>> reminders = new HashMap<>();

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
			if (path.startsWith("/obdetix/upload/")) {
				File f = file(dec(path.substring(16)));
				sendFile(ex, f.isFile() ? f : null, "image/jpeg");
			} else if (path.equals("/obdetix/receive_file.php")) {
				receiveFile(ex);
			} else if (path.equals("/app/update.txt")) {
				ex.getRequestBody().readAllBytes();
				String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/app/"
						+ URLEncoder.encode(version, StandardCharsets.UTF_8) + "/" + apkName();
				send(ex, 200, json(obj("version", version, "url", url)));
			} else if (path.startsWith("/app/") && path.endsWith("/" + apkName())) {
				sendFile(ex, apk != null && apk.isFile() ? apk : null, "application/vnd.android.package-archive");
			} else if (path.startsWith("/obdetix/")) {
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

	private String apkName() {
		return apk == null ? "obdetix.apk" : apk.getName();
	}

	/** Serves a file with its Content-Length, or 404 for null; "Range: bytes=N-" inside it gets the rest as 206. */
	private static void sendFile(HttpExchange ex, File f, String type) throws IOException {
		if (f == null) {
			send(ex, 404, "Not Found");
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		long from = range != null && range.matches("bytes=\\d+-") ? Long.parseLong(range.substring(6, range.length() - 1)) : 0;
		if (from >= f.length())
			from = 0;
		ex.getResponseHeaders().set("Content-Type", type);
		if (from > 0)
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (f.length() - 1) + "/" + f.length());
		ex.sendResponseHeaders(from > 0 ? 206 : 200, f.length() - from);
		try (OutputStream os = ex.getResponseBody(); InputStream in = Files.newInputStream(f.toPath())) {
			in.skipNBytes(from);
			in.transferTo(os);
		}
	}

	/**
	 * util/HttpHelper.uploadFile: one multipart part "uploadedfile" (chunked body) whose file name is
	 * "<name>$<folder>"; stores upload/<folder>/<name> and a small copy <stem>_1<ext> beside it.
	 */
	private void receiveFile(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		byte[] body = ex.getRequestBody().readAllBytes();
		String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
		int part = text.indexOf("name=\"uploadedfile\"");
		int fnStart = text.indexOf("filename=\"", part) + 10, fnEnd = text.indexOf('"', fnStart);
		int dataStart = text.indexOf("\r\n\r\n", fnEnd) + 4, dataEnd = text.indexOf("\r\n" + boundary, dataStart);
		String fileName = new String(body, fnStart, fnEnd - fnStart, StandardCharsets.UTF_8);
		int dollar = fileName.lastIndexOf('$');
		String name = fileName.substring(0, dollar), folder = fileName.substring(dollar + 1);
		if (part < 0 || dataEnd < 0 || !safe(name) || !safe(folder)) {
			send(ex, 400, "serverError");
			return;
		}
		byte[] data = Arrays.copyOfRange(body, dataStart, dataEnd);
		File dir = new File(uploadDir, folder);
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), data);
		int dot = name.lastIndexOf('.');
		File thumb = new File(dir, dot < 0 ? name + "_1" : name.substring(0, dot) + "_1" + name.substring(dot));
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
		if (img == null) {
			Files.write(thumb.toPath(), data);
		} else {
			double scale = Math.min(1, 200.0 / Math.max(img.getWidth(), img.getHeight()));
			int w = Math.max(1, (int) (img.getWidth() * scale)), h = Math.max(1, (int) (img.getHeight() * scale));
			BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = small.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(img, 0, 0, w, h, Color.WHITE, null);
			g.dispose();
			ImageIO.write(small, "jpg", thumb);
		}
		send(ex, 200, "Success");
	}

	private static boolean safe(String s) {
		return !s.isEmpty() && !s.contains("..") && !s.contains("/") && !s.contains("\\");
	}

	/** A file under the upload folder by its relative path, e.g. "2014-05-01/abc.jpg". */
	File file(String rel) {
		if (rel.contains(".."))
			throw new IllegalArgumentException("bad path " + rel);
		return new File(uploadDir, rel);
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
		case "getProfile": {
			Map<String, Object> u = users.get(need(p, "id"));
			return u == null ? "Not Exist" : json(List.of(u));
		}
		case "userEventStat": {
			String id = need(p, "id");
			if (!users.containsKey(id))
				return "Not Exist";
			int total = 0, ininum = 0;
			for (Map<String, Object> e : events.values()) {
				if (players(e).contains(id))
					total++;
				if (id.equals(e.get("iniid")))
					ininum++;
			}
			return json(obj("total", total, "ininum", ininum));
		}
		case "updateName", "updateSex", "updateSignature", "updateTennisYear", "updateLevel", "updateBackHand",
				"updateTemplate", "updateRacket", "updateHead": {
			String key = name.substring(6).toLowerCase();
			Map<String, Object> u = users.get(need(p, "id"));
			if (u == null)
				return "Not Exist";
			u.put(key, need(p, key));
			return "Success";
		}
		case "delHead": {
			String head = need(p, "head");
			if (head.length() > 2) {
				file(head + ".jpg").delete();
				file(head + "_1.jpg").delete();
			}
			return "Success";
		}
		// ------------------------------------------------------------ events
		case "createEvent": {
			String iniid = need(p, "iniid");
			if (!users.containsKey(iniid))
				return "Not Exist";
			String today = LocalDate.now().toString();
			long made = events.values().stream()
					.filter(e -> iniid.equals(e.get("iniid")) && ((String) e.get("initime")).startsWith(today)).count();
			if (made >= 3)
				return "NumberLimit";
			List<String> players = new ArrayList<>(List.of(iniid));
			for (String f : p.getOrDefault("friends", "").split("#"))
				if (!f.isEmpty() && !players.contains(f))
					players.add(f);
			LocalDateTime.parse(need(p, "time"), TIME);
			Integer.parseInt(need(p, "num").trim());
			String id = newId();
			Map<String, Object> e = obj("_id", id, "iniid", iniid,
					"loc", obj("lng", Double.parseDouble(need(p, "lng")), "lat", Double.parseDouble(need(p, "lat"))),
					"court", need(p, "court"), "initime", now(), "time", p.get("time"), "timeLength",
					(int) Double.parseDouble(need(p, "timeLength")), "fee", need(p, "fee"), "level", need(p, "level"),
					"num", p.get("num").trim(), "pktype", need(p, "pktype"), "mainshow", p.getOrDefault("mainshow", "主页显示"),
					"cancel", "0", "commentNum", 0, "photosNum", 0, "posjoin", "" + players.size(),
					"desc", p.getOrDefault("desc", " "), "players", players);
			events.put(id, e);
			remind(e, iniid, "player");
			return "Success@" + id;
		}
		case "aroundEvents": {
			double lng = Double.parseDouble(need(p, "lng")), lat = Double.parseDouble(need(p, "lat"));
			double dis = Double.parseDouble(need(p, "dis"));
			String time = need(p, "time"), type = need(p, "pktype"), level = need(p, "level");
			String pktype = Map.of("activity", "约球", "match", "比赛", "teach", "教球").get(type);
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> e : events.values()) {
				Map<?, ?> loc = (Map<?, ?>) e.get("loc");
				if (!"主页隐藏".equals(e.get("mainshow")) && ((String) e.get("initime")).compareTo(time) <= 0
						&& km(lng, lat, (Double) loc.get("lng"), (Double) loc.get("lat")) <= dis
						&& (type.equals("all") || e.get("pktype").equals(pktype))
						&& (level.equals("all") || levelRank((String) e.get("level")) >= Double.parseDouble(level)))
					found.add(e);
			}
			found.sort(Comparator.comparing(e -> (String) e.get("time")));
			return page(found, p, 5, this::eventView);
		}
		case "getUserEvent": {
			String id = need(p, "id");
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> e : events.values())
				if (id.equals(e.get("iniid")) || players(e).contains(id))
					found.add(e);
			found.sort(Comparator.comparing((Map<String, Object> e) -> (String) e.get("time")).reversed());
			return page(found, p, 10, this::eventView);
		}
		case "eventDetail": {
			Map<String, Object> e = events.get(need(p, "eventId"));
			return e == null ? "Not Exist" : json(List.of(eventView(e)));
		}
		case "addPlayer": {
			Map<String, Object> e = events.get(need(p, "eventId"));
			String id = need(p, "playerId");
			if (e == null || !users.containsKey(id))
				return "Not Exist";
			List<String> players = players(e);
			if (!players.contains(id)) {
				int num = Integer.parseInt((String) e.get("num"));
				if (num != 0 && players.size() >= num)
					return "Full";
				players.add(id);
				e.put("posjoin", "" + players.size());
				remind(e, id, "player");
			}
			return "Success";
		}
		case "removePlayer": {
			Map<String, Object> e = events.get(need(p, "eventId"));
			String id = need(p, "playerId");
			if (e == null)
				return "Not Exist";
			if (players(e).remove(id)) {
				e.put("posjoin", "" + players(e).size());
				remind(e, id, "player");
			}
			return "Success";
		}
		case "cancelEvent", "updateEventDesc": {
			Map<String, Object> e = events.get(need(p, "eventId"));
			if (e == null)
				return "Not Exist";
			if (name.equals("cancelEvent")) {
				e.put("cancel", "1");
				e.put("-reason", need(p, "desc"));
			} else {
				e.put("desc", need(p, "desc"));
			}
			remind(e, (String) e.get("iniid"), "desc");
			return "Success";
		}
		// ------------------------------------------------------------ comments and photos
		case "addComment": {
			String target = need(p, "eventId"), id = need(p, "playerId");
			Map<String, Object> e = events.get(target);
			if (e == null && !arenas.containsKey(target) || !users.containsKey(id))
				return "Not Exist";
			comments.add(0, obj("_id", newId(), "eventid", target, "userid", id, "content", need(p, "content"), "time", now()));
			if (e != null) {
				e.put("commentNum", (Integer) e.get("commentNum") + 1);
				remind(e, id, "comment");
			}
			return "Success";
		}
		case "getComment": {
			String target = need(p, "id");
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> c : comments)
				if (target.equals(c.get("eventid")))
					found.add(c);
			return page(found, p, 15, c -> with(c, "userid", user((String) c.get("userid"), "_id", "level", "name", "head")));
		}
		case "delComment": {
			Map<String, Object> c = find(comments, need(p, "id"));
			if (c == null)
				return "Not Exist";
			comments.remove(c);
			Map<String, Object> e = events.get(c.get("eventid"));
			if (e != null)
				e.put("commentNum", (Integer) e.get("commentNum") - 1);
			return "Success";
		}
		case "getPhotos": {
			String target = need(p, "id");
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> ph : photos)
				if (target.equals(ph.get("eventid")))
					found.add(with(ph, "userid", user((String) ph.get("userid"), "_id", "name")));
			return json(obj("total", found.size(), "current", found));
		}
		case "addPhoto": {
			Map<String, Object> e = events.get(need(p, "eventId"));
			String id = need(p, "playerId");
			if (e == null || !users.containsKey(id))
				return "Not Exist";
			if ((Integer) e.get("photosNum") >= 16)
				return "Fail";
			photos.add(obj("_id", newId(), "eventid", e.get("_id"), "userid", id, "src", need(p, "src"), "time", now()));
			e.put("photosNum", (Integer) e.get("photosNum") + 1);
			remind(e, id, "photo");
			return "Success";
		}
		case "delPhoto": {
			Map<String, Object> ph = find(photos, need(p, "id"));
			if (ph == null)
				return "Not Exist";
			photos.remove(ph);
			file(ph.get("src") + ".jpg").delete();
			file(ph.get("src") + "_1.jpg").delete();
			Map<String, Object> e = events.get(ph.get("eventid"));
			if (e != null)
				e.put("photosNum", (Integer) e.get("photosNum") - 1);
			return "Success";
		}
		// ------------------------------------------------------------ reminders
		case "playerReminds": {
			String id = need(p, "playerid");
			if (!users.containsKey(id))
				return "Not Exist";
			List<Object> list = new ArrayList<>();
			reminders.getOrDefault(id, Map.of()).forEach((event, types) -> list.add(obj("event", event,
					"types", types.stream().map(t -> obj("type", t)).collect(Collectors.toList()))));
			return json(list);
		}
		case "removeRemind": {
			String id = need(p, "playerid");
			if (!users.containsKey(id))
				return "Not Exist";
			reminders.remove(id);
			return "Success";
		}
		// ------------------------------------------------------------ arenas
		case "AroundArenas": {
			double lng = Double.parseDouble(need(p, "lng")), lat = Double.parseDouble(need(p, "lat"));
			List<Map<String, Object>> found = new ArrayList<>(arenas.values());
			found.sort(Comparator.comparingDouble(a -> km(lng, lat, (Double) ((Map<?, ?>) a.get("loc")).get("lng"),
					(Double) ((Map<?, ?>) a.get("loc")).get("lat"))));
			return page(found, p, 10, this::arenaView);
		}
		case "ArenaInfo": {
			Map<String, Object> a = arenas.get(need(p, "id"));
			return a == null ? "Not Exist" : json(List.of(arenaView(a)));
		}
		case "addArena", "updateArena": {
			String id = need(p, "playerid");
			if (!users.containsKey(id))
				return "Not Exist";
			Map<String, Object> a = name.equals("addArena") ? obj("_id", newId(), "contrs", new ArrayList<String>())
					: arenas.get(need(p, "id"));
			if (a == null)
				return "Not Exist";
			a.putAll(obj("name", need(p, "name"), "desc", need(p, "desc"), "man", need(p, "man"), "tel", need(p, "tel"),
					"loc", obj("lng", Double.parseDouble(need(p, "lng")), "lat", Double.parseDouble(need(p, "lat")))));
			@SuppressWarnings("unchecked")
			List<String> contrs = (List<String>) a.get("contrs");
			if (!contrs.contains(id))
				contrs.add(id);
			arenas.put((String) a.get("_id"), a);
			return name.equals("addArena") ? "创建成功@" + a.get("_id") : "Success";
		}
		// ------------------------------------------------------------ reports, feedback
		case "iniReport", "iniReportProfile": {
			String target = need(p, name.equals("iniReport") ? "arenaid" : "reportid");
			reports.add(obj("kind", name.equals("iniReport") ? "arena" : "profile", "targetid", target,
					"type", p.getOrDefault("type", ""), "playerid", need(p, "playerid"), "time", now()));
			return "Success";
		}
		case "addFeedback":
			feedback.add(obj("playerid", need(p, "playerid"), "feedback", need(p, "feedback"), "time", now()));
			return "Success";
		// ------------------------------------------------------------ friends
		case "getFriendsnew": {
			List<Map<String, Object>> found = new ArrayList<>();
			for (String f : friends.getOrDefault(need(p, "playerid"), Set.of()))
				found.add(users.get(f));
			return page(found, p, 20, u -> u);
		}
		case "searchFriends": {
			Map<String, Object> f = users.get(need(p, "friendid"));
			if (f == null)
				return json(obj("status", "NoRegister", "name", ""));
			boolean added = friends.getOrDefault(need(p, "playerid"), Set.of()).contains(f.get("_id"));
			return json(obj("status", added ? "Added" : "UnAdded", "name", f.get("name")));
		}
		case "addFriends": {
			String a = need(p, "playerid"), b = need(p, "friendid");
			if (!users.containsKey(a) || !users.containsKey(b))
				return "Not Exist";
			friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
			friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
			return "Success";
		}
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- helpers

	@SuppressWarnings("unchecked")
	static List<String> players(Map<String, Object> e) {
		return (List<String>) e.get("players");
	}

	/** Leaves each player of e other than actor a reminder of this type. */
	void remind(Map<String, Object> e, String actor, String type) {
		for (String pl : players(e))
			if (!pl.equals(actor))
				reminders.computeIfAbsent(pl, k -> new LinkedHashMap<>())
						.computeIfAbsent((String) e.get("_id"), k -> new LinkedHashSet<>()).add(type);
	}

	/** {"total", "current"} with the page starting at the "skip" parameter (default 0). */
	static String page(List<Map<String, Object>> all, Map<String, String> p, int size,
			Function<Map<String, Object>, Object> view) {
		int skip = Math.max(0, Integer.parseInt(p.getOrDefault("skip", "0").trim())), n = all.size();
		List<Object> current = new ArrayList<>();
		for (Map<String, Object> m : all.subList(Math.min(skip, n), Math.min(skip + size, n)))
			current.add(view.apply(m));
		return json(obj("total", n, "current", current));
	}

	/** The embedded form of a user: the given keys ("" when unknown). */
	Map<String, Object> user(String id, String... keys) {
		Map<String, Object> u = users.getOrDefault(id, Map.of()), m = obj("_id", id);
		for (String k : keys)
			m.put(k, u.getOrDefault(k, "_id".equals(k) ? id : ""));
		return m;
	}

	Object eventView(Map<String, Object> e) {
		List<Object> players = new ArrayList<>();
		for (String id : players(e))
			players.add(user(id, "_id", "head"));
		return with(with(e, "iniid", user((String) e.get("iniid"), "_id", "name", "level", "head", "tel")),
				"players", players);
	}

	@SuppressWarnings("unchecked")
	Object arenaView(Map<String, Object> a) {
		List<Object> contrs = new ArrayList<>();
		for (String id : (List<String>) a.get("contrs"))
			contrs.add(user(id, "_id", "head"));
		return with(a, "contrs", contrs);
	}

	static Map<String, Object> with(Map<String, Object> m, String key, Object value) {
		Map<String, Object> copy = new LinkedHashMap<>(m);
		copy.put(key, value);
		return copy;
	}

	static Map<String, Object> find(List<Map<String, Object>> list, String id) {
		for (Map<String, Object> m : list)
			if (id.equals(m.get("_id")))
				return m;
		return null;
	}

	/** Great-circle distance in km. */
	static double km(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a));
	}

	/** 菜鸟飞飞 = 1, "2.0以上" = 2, ...: the aroundEvents level filter "1.0"/"2.0"/"3.0" passes this or higher. */
	static double levelRank(String level) {
		if (level.equals("菜鸟飞飞"))
			return 1;
		Matcher m = Pattern.compile("^\\d+(\\.\\d+)?").matcher(level);
		return m.find() ? Double.parseDouble(m.group()) : 0;
	}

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
