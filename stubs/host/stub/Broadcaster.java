/*
 * Stand-in for the broadcaster's web services (not the broadcaster's code): a small HTTP server on
 * the JDK's com.sun.net.httpserver that computes every reply from the catalogue file and the
 * request, and takes the reporter's uploads into a folder. The config is served over TLS alone,
 * on a second server with the build's self-signed key (target/stub-tls.p12, made by keytool).
 * Settings (system properties, or the arguments port, catalogue, uploads):
 * stub.port (80), stub.catalogue (stubs/catalogue.txt), stub.uploads (target/uploads), stub.tlsport (443).
 * The catalogue is read again on every request, so a change to it shows at once.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Broadcaster {
	static final String[] DAYS = { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun" };
	static final String[] DAY_NAMES = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday" };

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		String[] keys = { "stub.port", "stub.catalogue", "stub.uploads" };
		for (int i = 0; i < args.length && i < keys.length; i++)
			System.setProperty(keys[i], args[i]);
		start();
		System.out.println("broadcaster stub on port " + port());
	}

	/** Starts the server once in this JVM; later calls find it running. */
	public static synchronized void start() throws IOException, GeneralSecurityException {
		if (System.getProperty("stub.running") != null)
			return;
		HttpsServer tls = HttpsServer.create(new InetSocketAddress(Integer.parseInt(System.getProperty("stub.tlsport", "443"))), 0);
		tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
		for (HttpServer server : new HttpServer[] { HttpServer.create(new InetSocketAddress(port()), 0), tls }) {
			server.createContext("/", Broadcaster::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "broadcaster-stub");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
		System.setProperty("stub.running", "yes");
	}

	static SSLContext tlsContext() throws IOException, GeneralSecurityException {
		char[] password = "stubpass".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Path.of("target/stub-tls.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	static int port() {
		return Integer.parseInt(System.getProperty("stub.port", "80"));
	}

	public static Path uploads() {
		return Path.of(System.getProperty("stub.uploads", "target/uploads"));
	}

	static List<String[]> records(String kind) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(Path.of(System.getProperty("stub.catalogue", "stubs/catalogue.txt")))) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals(kind))
				rows.add(f);
		}
		return rows;
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + host;
			if (path.equals("/app/AndroidAppJson.json") && ex instanceof HttpsExchange)
				send(ex, 200, "application/json", config(base, host));
			else if (path.equals("/getVideoGrid.aspx"))
				send(ex, 200, "text/xml", grid("1".equals(q.get("isDaily"))));
			else if (path.equals("/getCurrentRunning.aspx"))
				send(ex, 200, "text/xml", programmes());
			else if (path.equals("/getProgFullDetails.aspx"))
				send(ex, 200, "text/xml", episodes(q.get("progId"), base));
			else if (path.equals("/getMainPageArticles"))
				send(ex, 200, "application/json", news(Integer.parseInt(q.get("start")), Integer.parseInt(q.get("end"))));
			else if (path.equals("/GetArticlesXML.aspx"))
				send(ex, 200, "text/xml", article(q.get("id"), base));
			else if (path.equals("/getImage.aspx"))
				image(ex, q);
			else if (path.equals("/mobileUpload/mobileUpload.php"))
				send(ex, 200, "text/plain", upload(ex));
			else
				send(ex, 404, "text/plain", "not found");
		} catch (NotFound e) {
			send(ex, 404, "text/plain", "not found: " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	static class NotFound extends Exception {
		NotFound(String what) {
			super(what);
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static String attr(String name, String value) {
		return " " + name + "=\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;") + "\"";
	}

	static String json(String value) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\')
				b.append('\\');
			b.append(c);
		}
		return b.append('"').toString();
	}

	static String config(String base, String host) {
		String[][] endpoints = { { "liveStreaming", "rtsp://" + host.replaceAll(":\\d+$", "") + ":1935/live/channel" },
				{ "daily", base + "/getVideoGrid.aspx?isDaily=1" }, { "weekly", base + "/getVideoGrid.aspx?isDaily=0" },
				{ "replay", base + "/getCurrentRunning.aspx?type=9" }, { "images", base + "/getImage.aspx?imageName=" },
				{ "episodes", base + "/getProgFullDetails.aspx?progId=" }, { "uploadUrl", base + "/mobileUpload/mobileUpload.php" },
				{ "liveNews", base + "/getMainPageArticles?start=0&end=0&priority=1&isLatin=false" },
				{ "liveNewsDetails", base + "/GetArticlesXML.aspx?id=" }, { "trailers", base + "/trailers/" } };
		List<String> items = new ArrayList<>();
		for (String[] e : endpoints)
			items.add("{" + json(e[0]) + ":" + json(e[1]) + "}");
		return "{\"mtv\":[" + String.join(",", items) + "]}";
	}

	static String[] programme(String id) throws IOException, NotFound {
		for (String[] p : records("programme"))
			if (p[1].equals(id))
				return p;
		throw new NotFound("programme " + id);
	}

	/** Today's weekday alone, or the whole week with WeekDay. */
	static String grid(boolean daily) throws IOException, NotFound {
		String today = DAYS[LocalDate.now().getDayOfWeek().getValue() - 1];
		StringBuilder b = new StringBuilder("<Programs>");
		for (String[] s : records("schedule")) {
			if (daily && !s[1].equals(today))
				continue;
			String[] p = programme(s[3]);
			b.append("<Program").append(daily ? "" : attr("WeekDay", s[1])).append(attr("Name", p[2]))
					.append(attr("Time", s[2])).append(attr("MainPic", p[7])).append(attr("Trailer", p[8])).append("/>");
		}
		return b.append("</Programs>").toString();
	}

	static String programmes() throws IOException {
		StringBuilder b = new StringBuilder("<Programs>");
		for (String[] p : records("programme")) {
			b.append("<Program").append(attr("Name", p[2])).append(attr("MainPic", p[7])).append(attr("Id", p[1]))
					.append(attr("Description", p[4])).append(attr("CategoryName", p[3])).append(attr("StartAiring", p[5]))
					.append(attr("StopAiring", p[6])).append(attr("Trailer", p[8])).append(">");
			for (String[] s : records("schedule"))
				if (s[3].equals(p[1]))
					b.append("<AirTime").append(attr("Day", DAY_NAMES[List.of(DAYS).indexOf(s[1])]))
							.append(attr("Time", s[2])).append("/>");
			b.append("</Program>");
		}
		return b.append("</Programs>").toString();
	}

	static String episodes(String id, String base) throws IOException, NotFound {
		programme(id);
		List<String[]> eps = new ArrayList<>();
		for (String[] e : records("episode"))
			if (e[1].equals(id))
				eps.add(e);
		StringBuilder b = new StringBuilder("<Program>");
		String[] groups = { "NewestEpisode", "MostViewedEpisode", "MostLikedEpisode", "MostCommentedEpisode" };
		for (int g = 0; g < groups.length; g++) {
			final int field = g == 0 ? 2 : g + 5;
			List<String[]> sorted = new ArrayList<>(eps);
			sorted.sort(Comparator.comparing((String[] e) -> field == 2 ? e[2] : String.format("%012d", Long.parseLong(e[field]))).reversed());
			for (String[] e : sorted)
				b.append("<").append(groups[g]).append(attr("PublisheDate", e[2])).append(attr("Folder", base + "/" + e[3]))
						.append(attr("VideoUrl", e[4])).append(attr("PictureUrl", e[5])).append("/>");
		}
		return b.append("</Program>").toString();
	}

	/** Rows start..end of the news, newest first; end 0 gives the first page of 15. */
	static String news(int start, int end) throws IOException {
		List<String[]> all = records("news");
		all.sort(Comparator.comparing((String[] n) -> n[8]).reversed());
		if (end == 0)
			end = start + 15;
		List<String> items = new ArrayList<>();
		for (int i = start; i < Math.min(end, all.size()); i++) {
			String[] n = all.get(i);
			items.add("{\"ID\":" + json(n[1]) + ",\"Title\":" + json(n[4]) + ",\"Extract\":" + json(n[5]) + ",\"MainPicUrl\":"
					+ json(n[6]) + ",\"time\":" + json(n[2]) + ",\"important\":" + json(n[3]) + ",\"hasMore\":"
					+ json(String.valueOf(!n[7].isEmpty())) + "}");
		}
		return "{\"Sections\":{\"Now\":" + json(LocalDateTime.now().withNano(0).toString().replace('T', ' '))
				+ ",\"Section\":[{\"Article\":[" + String.join(",", items) + "]}]}}";
	}

	static String article(String id, String base) throws IOException, NotFound {
		for (String[] n : records("news"))
			if (n[1].equals(id))
				return "<Article" + attr("Title", n[4]) + attr("Description", n[7]) + attr("Date", n[8])
						+ attr("MainPicUrl", base + "/getImage.aspx?imageName=" + n[6] + "&width=300&height=200") + "/>";
		throw new NotFound("article " + id);
	}

	static void image(HttpExchange ex, Map<String, String> q) throws IOException {
		String name = q.getOrDefault("imageName", "");
		int width = Integer.parseInt(q.getOrDefault("width", "100"));
		int height = Integer.parseInt(q.getOrDefault("height", "100"));
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}

	/** Stores the report's fields and files in a folder of its own; "yes" when it has a description and a photo or video. */
	static String upload(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
		Path dir = Files.createDirectories(uploads().resolve("report-" + System.nanoTime()));
		StringBuilder fields = new StringBuilder();
		String description = "";
		boolean media = false;
		int at = indexOf(body, boundary, 0);
		while (at >= 0) {
			int partStart = at + boundary.length + 2;
			int next = indexOf(body, boundary, partStart);
			if (next < 0)
				break;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=\"")) {
				String file = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
				Files.write(dir.resolve(name + "-" + file), content);
				media |= name.equals("uploaded") && content.length > 0;
			} else {
				String value = new String(content, StandardCharsets.UTF_8);
				fields.append(name).append('=').append(value.replace("\n", "\\n")).append('\n');
				if (name.equals("reportDescription"))
					description = value.trim();
			}
			at = next;
		}
		Files.writeString(dir.resolve("fields.txt"), fields);
		if (description.isEmpty() || !media)
			return "refused: a report needs a description and a photo or video\n";
		return "yes\n";
	}

	static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
