/*
 * A stand-in for the vendor's HTTP service; the activation answer always refuses, as a licence
 * server would. It answers from data files under stubs/data/ (paths relative to the working
 * directory, the project root) what NetService's threads, DownloadThread and com.norviro ask:
 *   /testServ/database?method=  replies are lines "status,message[,...]", status 0 = done; the
 *                parameters come in the query, and for a POST also in its form body
 *     login      name, passwd checked against service/users.txt: "0,登录成功,<token>,<name>"
 *                with a new token for that name, or "1,用户名或密码错误"
 *     getadv     name, token: service/<name>.adv
 *     getzhuji   name, token: "0,<name>", then the rows of service/<name>.plst
 *     getdevice  name, token: "0,<name>", then the rows of service/<name>.alst
 *                (a token that is not the name's last login token: "2,令牌无效,请重新登录")
 *     activate   always "1,激活码无效"
 *   /cf/<x>.cf        cf/<x>.txt, a CfMaker text list, made into a .cf file
 *   /client/<f>       service/client/<f> byte for byte; version.txt is one line
 *                     "version,force(1: no cancel),update file URL or path,message"
 *   HealthHandler.PATH  the health queries (HealthHandler)
 * Files other than those under client/ are served without their lines that start with '#', and
 * with {cport} = the controller stand-in's port, {service} = 127.0.0.1:<this port> and
 * {health} = the health queries' URL. A missing file gets HTTP 404.
 * Usage: ServiceStub port controllerPort   (port 0 = any)
 */
package stub.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ServiceStub
{
	static final Path DATA = Paths.get("stubs/data");
	final int port, controllerPort;
	final Map<String, String> tokens = new ConcurrentHashMap<>();
	final SecureRandom random = new SecureRandom();
	HttpServer server;
	String address;

	interface Answer
	{
		byte[] answer(HttpExchange ex) throws IOException;
	}

	public ServiceStub(int port, int controllerPort)
	{
		this.port = port;
		this.controllerPort = controllerPort;
	}

	public int start()
	{
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/testServ/database", serve(this::database));
			server.createContext("/cf/", serve(ex -> CfMaker.make(read("cf/" + file(ex).replaceAll("\\.cf$", ".txt")))));
			server.createContext("/client/", serve(ex -> Files.readAllBytes(DATA.resolve("service/client").resolve(file(ex)))));
			server.createContext(HealthHandler.PATH, new HealthHandler());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		address = "127.0.0.1:" + server.getAddress().getPort();
		// The dispatcher thread takes the daemon state of the thread that starts it.
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return server.getAddress().getPort();
	}

	public void close()
	{
		server.stop(0);
	}

	byte[] database(HttpExchange ex) throws IOException
	{
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		if (ex.getRequestMethod().equals("POST"))
			query = (query == null ? "" : query + "&") + new String(ex.getRequestBody().readAllBytes(), UTF_8);
		for (String p : query == null ? new String[0] : query.split("&"))
			if (p.indexOf('=') > 0)
				q.put(p.substring(0, p.indexOf('=')), URLDecoder.decode(p.substring(p.indexOf('=') + 1), UTF_8));
		String method = q.getOrDefault("method", ""), name = q.getOrDefault("name", "");
		String reply;
		if (method.equals("activate"))
			reply = "1,激活码无效";
		else if (method.equals("login"))
			reply = login(name, q.get("passwd"));
		else if (!method.matches("getadv|getzhuji|getdevice"))
			reply = "9,未知方法:" + method;
		else if (!q.getOrDefault("token", "").equals(tokens.get(name)))
			reply = "2,令牌无效,请重新登录";
		else if (method.equals("getadv"))
			reply = read("service/" + name + ".adv");
		else
			reply = "0," + name + "\n" + read("service/" + name + (method.equals("getzhuji") ? ".plst" : ".alst"));
		return reply.getBytes(UTF_8);
	}

	String login(String name, String passwd) throws IOException
	{
		for (String line : read("service/users.txt").split("\n")) {
			String[] f = line.split(",");
			if (f.length > 1 && f[0].trim().equals(name) && f[1].trim().equals(passwd)) {
				String token = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
				tokens.put(name, token);
				return "0,登录成功," + token + "," + name;
			}
		}
		return "1,用户名或密码错误";
	}

	/** A data file without its '#' lines, the placeholders filled in. */
	String read(String file) throws IOException
	{
		StringBuilder out = new StringBuilder();
		for (String line : Files.readAllLines(DATA.resolve(file), UTF_8))
			if (!line.startsWith("#"))
				out.append(line.replace("{cport}", String.valueOf(controllerPort)).replace("{service}", address)
						.replace("{health}", "http://" + address + HealthHandler.PATH)).append('\n');
		return out.toString();
	}

	/** The last segment of the request's path: no other folder can be named. */
	static String file(HttpExchange ex)
	{
		Path p = Paths.get(ex.getRequestURI().getPath()).getFileName();
		return p == null ? "" : p.toString();
	}

	static HttpHandler serve(Answer a)
	{
		return ex -> {
			byte[] body;
			int code = 200;
			try {
				body = a.answer(ex);
			} catch (Exception e) {
				code = e instanceof NoSuchFileException ? 404 : 500;
				body = String.valueOf(e).getBytes(UTF_8);
			}
			System.err.println("service stand-in: " + ex.getRequestURI() + " -> " + code);
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			ex.sendResponseHeaders(code, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		};
	}

	public static void main(String[] args) throws InterruptedException
	{
		ServiceStub stub = new ServiceStub(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
		System.out.println("service stand-in on 127.0.0.1:" + stub.start());
		Thread.currentThread().join();
	}
}
