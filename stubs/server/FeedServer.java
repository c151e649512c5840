/*
 * STAND-IN for the team's content server, which can't be had: a small HTTP server on this machine
 * for the app's live mode. It is no part of the app.
 *
 * It listens on the loopback address and port of the app's base_url setting
 * (src/main/res/values/strings_home.xml). A GET of base_url + feed path + id answers with the app's
 * own canned document for that feed (src/main/res/raw, the ones canned mode reads), found through
 * the LOADING_PATH_* strings and the table below; an empty id means the current game of the home
 * feed. Like the team's server it tells the app whether the user is inside the venue (YinzNode
 * InVenue): yes only for requests with the venue key header that the VenueDebug setting adds. A POST (the fan-zone ratings, contest entries, check-ins) is stored: one line
 * each in target/feed-server/posts.log, with its path, headers and body; so is each analytics
 * report, a GET of analytics_url_report, with its query. A second draft-contest
 * entry (/Draft/Contest) from the same Device is refused with 403, as the app expects. The
 * check-in services' place search (checkin_service_url + /<service>/places?ll=lat,long) answers
 * the canned place list (checkin_places) in that service's JSON: with each place's distance in
 * metres from ll where the service gives one (foursquare), else with the place's coordinates.
 *
 * Run from the project's root: java stubs/server/FeedServer.java [project root]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FeedServer
{
	/**
	 * Feed path string -> raw document: the one the screen reads in canned mode. {id} is the id
	 * after the path (the current game when the app sends none); "a|b" serves b when there is no id.
	 */
	static final String[][] ROUTES = {
		{ "LOADING_PATH_HOME", "home_current" },
		{ "LOADING_PATH_MEDIA_SHORT", "twitter" },
		{ "LOADING_PATH_TWITTER", "twitter" },
		{ "LOADING_PATH_MEDIA", "media" },
		{ "LOADING_PATH_BLOG", "blog_{id}" },
		{ "LOADING_PATH_NEWS_ARTICLE", "news_{id}" },
		{ "LOADING_PATH_PHOTO_GALLERY", "photo_gallery" },
		{ "LOADING_PATH_HIGHLIGHTS", "replays" },
		{ "LOADING_PATH_CAMERAS", "replay_cameras_{id}_sd|live_cameras_sd" },
		{ "LOADING_PATH_GAMESTATS_DRIVE", "drive_{id}" },
		{ "LOADING_PATH_GAMESTATS_PLAYS", "plays" },
		{ "LOADING_PATH_GAMESTATS_PLAYER", "players_{id}" },
		{ "LOADING_PATH_GAMESTATS_BOX", "box_{id}" },
		{ "LOADING_PATH_SCORES", "scores" },
		{ "LOADING_PATH_STANDINGS", "standings" },
		{ "LOADING_PATH_SCHEDULE", "schedule" },
		{ "LOADING_PATH_SORT_ROSTER", "roster" },
		{ "LOADING_PATH_STATISTICS_ROSTER", "statistics_roster" },
		{ "LOADING_PATH_PLAYER", "player_profile" },
		{ "LOADING_PATH_DEPTH_CHART", "depth_chart" },
		{ "LOADING_PATH_INJURY", "injury" },
		{ "LOADING_PATH_CHEERLEADER_ROSTER", "cheerleader_roster" },
		{ "LOADING_PATH_CHEERLEADER_GALLERY", "cheerleader_gallery" },
		{ "LOADING_PATH_CHEERLEADER_MEDIA", "cheerleader_media" },
		{ "LOADING_PATH_CHECKINS", "player" },
		{ "LOADING_PATH_CONTEST", "contest" },
		{ "LOADING_PATH_DRAFTBOARD", "draft_board" },
		{ "LOADING_PATH_DRAFTCONTEST", "draft_board" },
		{ "LOADING_PATH_SOUNDBOARD", "sound_board" },
		{ "LOADING_PATH_FANTASY_SEARCH", "fantasy_search" },
		{ "LOADING_PATH_FANTASY_TRACKER", "fantasy_tracker" },
		{ "LOADING_PATH_JUMBOTRON", "jumbotron" },
		{ "LOADING_PATH_RADIO", "radio" },
	};

	/** the draft contest's entry path (DraftContestActivity) */
	static final String DRAFT_CONTEST = "/Draft/Contest";
	static final Pattern DEVICE = Pattern.compile("<Device>(.*?)</Device>");
	/** the check-in services' place search (CheckinServicesManager): one folder per service */
	static final Pattern PLACES = Pattern.compile("/CheckinService/(\\w+)/places");
	static final Pattern PLACE = Pattern.compile("<Id>(.*?)</Id><Name>(.*?)</Name><Address>(.*?)</Address><Lat>(.*?)</Lat><Lng>(.*?)</Lng>");
	static final Pattern IN_VENUE = Pattern.compile("(<YinzNode\\b[^>]*\\bInVenue=\")[^\"]*");

	final Path raw;
	final Path log;
	final URI base;
	final String venueKey;
	/** the path of the analytics reports (AnalyticsManager) */
	final String analytics;
	/** feed path -> raw document, longest path first */
	final Map<String, String> routes = new TreeMap<String, String>((a, b) -> a.length() != b.length() ? b.length() - a.length() : a.compareTo(b));
	final Set<String> contestDevices = new HashSet<String>();
	final String currentGame;
	HttpServer server;

	public static void main(String[] args) throws Exception
	{
		FeedServer s = new FeedServer(Paths.get(args.length > 0 ? args[0] : "."));
		s.start();
		System.out.println("Feed server listening on " + s.base + " (posts: " + s.log + ")");
	}

	FeedServer(Path root) throws Exception
	{
		raw = root.resolve("src/main/res/raw");
		log = root.resolve("target/feed-server/posts.log");
		Map<String, String> strings = readStrings(root.resolve("src/main/res/values"));
		base = URI.create(strings.get("base_url"));
		venueKey = strings.get("url_parameter_venue_key");
		analytics = URI.create(strings.get("analytics_url_report")).getPath();
		for(String[] route : ROUTES)
			if(strings.containsKey(route[0])) routes.put(strings.get(route[0]), route[1]);

		Matcher m = Pattern.compile("<Current>(.*?)</Current>").matcher(read(raw.resolve("home_current.xml")));
		currentGame = m.find() ? m.group(1) : "";

		// entries stored by an earlier run still count as entered
		if(Files.exists(log))
			for(String line : Files.readAllLines(log, StandardCharsets.UTF_8))
				if(line.split("\t")[1].equals(DRAFT_CONTEST)) contestDevices.add(device(line));
	}

	void start() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	void stop()
	{
		server.stop(0);
	}

	void handle(HttpExchange x) throws IOException
	{
		String path = x.getRequestURI().getPath();
		String prefix = base.getPath() == null ? "" : base.getPath();
		path = path.startsWith(prefix) ? path.substring(prefix.length()) : path;
		try
		{
			if(x.getRequestMethod().equals("POST"))
				post(x, path, new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			else if(x.getRequestURI().getPath().equals(analytics))
				post(x, path + "?" + x.getRequestURI().getRawQuery(), "");
			else
				get(x, path);
		}
		catch(IOException e)
		{
			answer(x, 500, "<Error>" + e.getMessage() + "</Error>");
		}
	}

	void get(HttpExchange x, String path) throws IOException
	{
		Matcher service = PLACES.matcher(path);
		if(service.matches())
		{
			answer(x, 200, places(service.group(1), x.getRequestURI().getQuery()));
			return;
		}
		for(Map.Entry<String, String> route : routes.entrySet())
		{
			if(!path.startsWith(route.getKey())) continue;
			String id = path.substring(route.getKey().length());
			String[] names = route.getValue().split("\\|");
			String name = id.isEmpty() && names.length > 1 ? names[1] : names[0].replace("{id}", id.isEmpty() ? currentGame : id).toLowerCase();
			Path doc = raw.resolve(name + ".xml");
			if(!Files.exists(doc)) break;
			boolean inVenue = venueKey.equals(x.getRequestHeaders().getFirst("X-BelraVel-Venue"));
			answer(x, 200, IN_VENUE.matcher(read(doc)).replaceAll("$1" + inVenue));
			return;
		}
		System.out.println("No document for GET " + path);
		answer(x, 404, "<Error>No document for " + path + "</Error>");
	}

	synchronized void post(HttpExchange x, String path, String body) throws IOException
	{
		StringBuilder headers = new StringBuilder();
		for(Map.Entry<String, List<String>> h : new TreeMap<String, List<String>>(x.getRequestHeaders()).entrySet())
			headers.append(headers.length() > 0 ? "; " : "").append(h.getKey()).append('=').append(String.join(",", h.getValue()));
		String line = System.currentTimeMillis() + "\t" + path + "\t" + headers + "\t" + body.replace("\t", " ").replace("\n", "\\n").replace("\r", "");

		if(path.equals(DRAFT_CONTEST) && !contestDevices.add(device(line)))
		{
			answer(x, 403, "<Error>Duplicate entry</Error>");
			return;
		}
		Files.createDirectories(log.getParent());
		Files.write(log, (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		answer(x, 200, "<Response>OK</Response>");
	}

	/** the places of the canned place list near ll ("lat,long"), in the answer format of the given service */
	String places(String service, String query) throws IOException
	{
		String[] ll = query.replaceFirst(".*\\bll=([^&]*).*", "$1").split(",");
		StringBuilder json = new StringBuilder();
		Matcher m = PLACE.matcher(read(raw.resolve("checkin_places.xml")));
		while(m.find())
		{
			String id = json(m.group(1)), name = json(m.group(2)), address = json(m.group(3)), lat = m.group(4), lng = m.group(5);
			long distance = Math.round(metres(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), Double.parseDouble(lat), Double.parseDouble(lng)));
			json.append(json.length() > 0 ? "," : "").append(
				service.equals("facebook") ? "{\"id\":" + id + ",\"name\":" + name + ",\"location\":{\"street\":" + address + ",\"latitude\":" + lat + ",\"longitude\":" + lng + "}}"
				: service.equals("gowalla") ? "{\"url\":" + json("/spots/" + m.group(1)) + ",\"name\":" + name + ",\"address\":{\"locality\":" + address + "},\"lat\":" + json(lat) + ",\"lng\":" + json(lng) + "}"
				: "{\"venue\":{\"id\":" + id + ",\"name\":" + name + ",\"location\":{\"address\":" + address + ",\"distance\":" + distance + "}}}");
		}
		String array = service.equals("facebook") ? "data" : service.equals("gowalla") ? "spots" : "items";
		return "{\"" + array + "\":[" + json + "]}";
	}

	/** the great-circle distance in metres between two points (degrees) */
	static double metres(double lat1, double lng1, double lat2, double lng2)
	{
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
	}

	/** a JSON string of the text of an XML element */
	static String json(String xml)
	{
		String text = xml.replace("&apos;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static String device(String line)
	{
		Matcher m = DEVICE.matcher(line);
		return m.find() ? m.group(1) : "";
	}

	static void answer(HttpExchange x, int code, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		x.sendResponseHeaders(code, bytes.length);
		try(OutputStream out = x.getResponseBody())
		{
			out.write(bytes);
		}
	}

	static String read(Path p) throws IOException
	{
		return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
	}

	/** every string of the app's default values files, by name */
	static Map<String, String> readStrings(Path values) throws Exception
	{
		Map<String, String> strings = new TreeMap<String, String>();
		File[] files = values.toFile().listFiles((d, n) -> n.endsWith(".xml"));
		for(File f : files)
		{
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getElementsByTagName("string");
			for(int i = 0; i < list.getLength(); i++)
			{
				Element e = (Element) list.item(i);
				strings.put(e.getAttribute("name"), e.getTextContent());
			}
		}
		return strings;
	}
}
