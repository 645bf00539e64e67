// Stands in for the app's backend server: REQ endpoints under /app/, BIZ endpoints under /biz/, files under /.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The app's one server setting is the base URL http://127.0.0.1:PORT/; the app derives
 * HTTP_REQUEST_URL = base + "app/", HTTP_REQUEST_URL_BIZ = base + "biz/" and HTTP_URL = base.
 * Start with {@code java server.BackendServer [port] [seed.json]}.
 */
public final class BackendServer {

	/** A request's parameters (query string, form body on any method, multipart fields) and uploaded files. */
	public static final class Req {
		final Map<String, String> params = new HashMap<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();
		String ip = "";

		/** The value, or null when absent. */
		String get(String name) {
			return params.get(name);
		}

		/** The trimmed value, or "" when absent. */
		String str(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		int num(String name, int def) {
			try {
				return (int) Double.parseDouble(str(name));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double dbl(String name) {
			try {
				return Double.parseDouble(str(name));
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	/** A reply: status, content type and body. */
	public static final class Reply {
		final int code;
		final String type;
		final byte[] body;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		static Reply text(String s) {
			return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Reply json(JsonElement e) {
			return new Reply(200, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
		}

		static Reply status(int code, String s) {
			return new Reply(code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}
	}

	interface Endpoint {
		Reply handle(Req r) throws Exception;
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final Store store;
	private final Map<String, Endpoint> req = new HashMap<>();
	private final Map<String, Endpoint> biz = new HashMap<>();

	private BackendServer(int port, Reader seed) throws Exception {
		store = new Store(seed);
		new ReqEndpoints(store).register(req);
		new BizEndpoints(store).register(biz);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend-server");
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Binds 127.0.0.1 (port 0 = a free port) with the seed of the class path. */
	public static BackendServer start(int port) {
		return start(port, null);
	}

	/** As start(port), with the seed read from a file when seedFile is not null. */
	public static BackendServer start(int port, String seedFile) {
		System.setProperty("java.awt.headless", "true");
		try (InputStream in = seedFile != null ? new FileInputStream(seedFile)
				: BackendServer.class.getResourceAsStream("/server/seed.json")) {
			return new BackendServer(port, new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("backend server did not start", e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The base URL, the app's server setting. */
	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** What the app stored, for tests to read. */
	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
		System.out.println(s.url());
	}

	private void handle(HttpExchange ex) {
		Reply reply;
		try {
			Req r = parse(ex);
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			synchronized (store) {
				reply = route(path, r);
			}
		} catch (Exception e) {
			reply = Reply.status(500, String.valueOf(e));
		}
		try {
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
			ex.getResponseBody().write(reply.body);
		} catch (Exception ignored) {
		} finally {
			ex.close();
		}
	}

	private Reply route(String path, Req r) throws Exception {
		Endpoint e = path.startsWith("/app/") ? req.get(path.substring(5))
				: path.startsWith("/biz/") ? biz.get(path.substring(5)) : null;
		if (e != null) {
			return e.handle(r);
		}
		String lower = path.toLowerCase();
		if (path.equals("/")) {
			return new Reply(200, "text/html; charset=utf-8",
					"<html><body><h1>zenmerix</h1></body></html>".getBytes(StandardCharsets.UTF_8));
		}
		if (path.startsWith("/upload/") && store.uploads.containsKey(path.substring(8))) {
			return new Reply(200, "application/octet-stream", store.uploads.get(path.substring(8)));
		}
		if (path.startsWith("/offline/")) {
			JsonObject zone = store.byId("zones", path.substring(9));
			if (zone == null) {
				return Reply.status(404, "noexist");
			}
			JsonObject o = new JsonObject();
			o.add("zone", zone);
			o.add("jieshuo", Store.array(store.where("jieshuo", j -> Store.s(j, "jid").equals(Store.s(zone, "id")))));
			return Reply.json(o);
		}
		if (path.equals("/zenmerix.apk")) {
			return new Reply(200, "application/vnd.android.package-archive", apk());
		}
		if (lower.matches(".*\\.(jpg|jpeg|png|gif)")) {
			return new Reply(200, "image/png", picture(path));
		}
		if (lower.matches(".*\\.(mp3|wav|amr)")) {
			return new Reply(200, "audio/wav", silence());
		}
		return Reply.status(404, "not found");
	}

	private static Req parse(HttpExchange ex) throws Exception {
		Req r = new Req();
		r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
		form(ex.getRequestURI().getRawQuery(), r.params);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/") && m.find()) {
			multipart(new String(buf.toByteArray(), StandardCharsets.ISO_8859_1), m.group(1), r);
		} else {
			form(buf.toString("UTF-8"), r.params);
		}
		return r;
	}

	private static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				into.put(decode(k), decode(v));
			}
		}
	}

	private static String decode(String s) throws UnsupportedEncodingException {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** Splits a multipart body (held as ISO-8859-1, one char per byte) into fields and files. */
	private static void multipart(String body, String boundary, Req r) {
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String content = part.substring(head + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (file.find()) {
				r.files.put(new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), bytes);
			} else if (name.find()) {
				r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	/** A small solid PNG whose colour follows from the path. */
	private static byte[] picture(String path) throws Exception {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Half a second of 8 kHz 8-bit mono silence as a WAV file. */
	private static byte[] silence() {
		int n = 4000;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(n);
		while (b.hasRemaining()) {
			b.put((byte) 128);
		}
		return b.array();
	}

	/** An archive holding one text entry, the update download. */
	private static byte[] apk() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("README"));
			zip.write("zenmerix update".getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return out.toByteArray();
	}
}
