/*
 * STAND-IN for the micro-blog service (a sign-in and posting service that can't be had here).
 * A small HTTP server on loopback that answers the calls twitter4j makes for the app's
 * TwitterSettings: the OAuth 1.0a PIN sign-in (request token, sign-in page showing a PIN, access
 * token), verify_credentials and statuses/update. It keeps every post (GET /posts lists them,
 * GET /<user>/status/<id> shows one) and prints it. Signatures are not checked; tokens, PINs and
 * access tokens are.
 *
 * Run: java stubs/microblog/MicroBlogServer.java [port]   (default 8907; 0 picks a free port)
 * The app reaches it through the setting twitter_service_url (res/values/strings_media.xml).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MicroBlogServer
{
	record Post(long id, String user, String text, Date time) {}

	private final SecureRandom random = new SecureRandom();
	/** request token -> its secret; request token -> screen name and PIN once signed in */
	private final Map<String, String> requestTokens = new HashMap<>();
	private final Map<String, String[]> signedIn = new HashMap<>();
	/** access token -> screen name */
	private final Map<String, String> accessTokens = new HashMap<>();
	private final List<Post> posts = new ArrayList<>();

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8907;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		MicroBlogServer blog = new MicroBlogServer();
		server.createContext("/", exchange -> {
			try
			{
				blog.handle(exchange);
			}
			catch (RuntimeException e)
			{
				blog.send(exchange, 500, "text/plain", e.toString());
			}
		});
		server.start();
		System.out.println("Micro-blog stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	private synchronized void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		Map<String, String> params = form(ex.getRequestURI().getRawQuery());
		params.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		params.putAll(oauthHeader(ex.getRequestHeaders().getFirst("Authorization")));

		if (path.equals("/oauth/request_token"))
		{
			String token = token(), secret = token();
			requestTokens.put(token, secret);
			send(ex, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
		}
		else if (path.equals("/oauth/authorize") || path.equals("/oauth/authenticate"))
		{
			String token = params.get("oauth_token"), name = params.get("screen_name");
			// Sign-in here asks only for a screen name and takes any non-blank one with no
			// password, unlike Twitter, whose sign-in page checks the account's credentials.
			if (token == null || !requestTokens.containsKey(token))
				send(ex, 401, "text/html", "<html><body>Unknown or expired sign-in request.</body></html>");
			else if (name == null || name.isBlank())
				send(ex, 200, "text/html", "<html><body><form method=\"get\" action=\"" + path + "\">"
						+ "<input type=\"hidden\" name=\"oauth_token\" value=\"" + token + "\"/>"
						+ "Screen name: <input name=\"screen_name\"/> <input type=\"submit\" value=\"Sign in\"/></form></body></html>");
			else
			{
				String pin = String.format("%07d", random.nextInt(10000000));
				signedIn.put(token, new String[] { name.trim(), pin });
				send(ex, 200, "text/html", "<html><body>Signed in as " + escape(name.trim()) + ". Your PIN: <b id=\"pin\">" + pin + "</b></body></html>");
			}
		}
		else if (path.equals("/oauth/access_token"))
		{
			String[] user = signedIn.get(params.get("oauth_token"));
			if (user == null || !user[1].equals(params.get("oauth_verifier")))
			{
				send(ex, 401, "text/plain", "Invalid request token or PIN");
				return;
			}
			signedIn.remove(params.get("oauth_token"));
			requestTokens.remove(params.get("oauth_token"));
			String token = token();
			accessTokens.put(token, user[0]);
			send(ex, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + token() + "&user_id=" + userId(user[0]) + "&screen_name=" + user[0]);
		}
		else if (path.startsWith("/1.1/"))
		{
			String user = accessTokens.get(params.get("oauth_token"));
			if (user == null)
				send(ex, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
			else if (path.equals("/1.1/account/verify_credentials.json"))
				send(ex, 200, "application/json", userJson(user));
			else if (path.equals("/1.1/statuses/update.json") && params.get("status") != null)
			{
				// Post ids here count up from 1 in each run, unlike Twitter's status ids, which
				// are large time-based numbers.
				Post post = new Post(posts.size() + 1, user, params.get("status"), new Date());
				posts.add(post);
				System.out.println("post " + post.id() + " by @" + user + ": " + post.text());
				send(ex, 200, "application/json", statusJson(post));
			}
			else
				send(ex, 404, "application/json", "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
		}
		else if (path.equals("/posts"))
		{
			StringBuilder b = new StringBuilder();
			for (Post p : posts)
				b.append(p.id()).append('\t').append(p.user()).append('\t').append(p.text()).append('\n');
			send(ex, 200, "text/plain; charset=utf-8", b.toString());
		}
		else
		{
			Matcher m = Pattern.compile("/([^/]+)/status/(\\d+)").matcher(path);
			Post post = m.matches() && Long.parseLong(m.group(2)) <= posts.size() ? posts.get(Integer.parseInt(m.group(2)) - 1) : null;
			if (post != null && post.user().equals(m.group(1)))
				send(ex, 200, "text/html; charset=utf-8", "<html><body><p>@" + escape(post.user()) + "</p><p>" + escape(post.text()) + "</p><p>" + post.time() + "</p></body></html>");
			else
				send(ex, 404, "text/html", "<html><body>No such post.</body></html>");
		}
	}

	private String token()
	{
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	private static long userId(String name)
	{
		// The user id here comes from the screen name's hash, so a name always gets the same id;
		// Twitter assigns account ids itself and keeps them when a screen name changes.
		return Math.abs((long) name.hashCode()) + 1;
	}

	private static String userJson(String name)
	{
		// This user object holds only id, id_str, name and screen_name, with name set to the
		// screen name; Twitter's carries many more fields and a separate display name.
		return "{\"id\":" + userId(name) + ",\"id_str\":\"" + userId(name) + "\",\"name\":\"" + json(name) + "\",\"screen_name\":\"" + json(name) + "\"}";
	}

	private static String statusJson(Post p)
	{
		String time = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(p.time());
		return "{\"id\":" + p.id() + ",\"id_str\":\"" + p.id() + "\",\"created_at\":\"" + time + "\",\"text\":\"" + json(p.text())
				+ "\",\"full_text\":\"" + json(p.text()) + "\",\"source\":\"stand-in\",\"user\":" + userJson(p.user()) + "}";
	}

	private static String json(String s)
	{
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray())
		{
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.toString();
	}

	private static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> form(String s)
	{
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty()) return m;
		for (String pair : s.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	/** the oauth_* fields of an "Authorization: OAuth k="v", ..." header */
	private static Map<String, String> oauthHeader(String header)
	{
		Map<String, String> m = new HashMap<>();
		if (header == null || !header.startsWith("OAuth ")) return m;
		Matcher f = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
		while (f.find())
			m.put(f.group(1), URLDecoder.decode(f.group(2), StandardCharsets.UTF_8));
		return m;
	}

	private void send(HttpExchange ex, int code, String type, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
