/*
 * Part of the service stand-in (a stand-in for the vendor service): answers the
 * health queries of com.norviro at PATH, "?content=" + a JavaScript-style object:
 *   {type:"healthlist"}  -> the health types
 *   {type:"healthchart",typeid:"SYS",begintime:ms,endtime:ms} -> that type's readings
 *   {type:"graphdetail",key:"BP",begintime:ms,endtime:ms} -> one graph per type of the key
 * Replies are one line of JSON; an unknown typeid or key gets HTTP 404.
 * Readings come from stubs/data/health.txt (its format is described there); a
 * reading's time is the stand-in's start time less its hours.
 */
package stub.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HealthHandler implements HttpHandler
{
	public static final String PATH = "/health";
	static final Pattern FIELD = Pattern.compile("\"?(\\w+)\"?\\s*:\\s*\"?([^\",}]*)\"?");

	final Map<String, String[]> types = new LinkedHashMap<>();
	final Map<String, List<String>> graphs = new HashMap<>();
	final List<String[]> readings = new ArrayList<>(); // typeid, time ms, value

	public HealthHandler() throws IOException
	{
		long start = System.currentTimeMillis();
		for (String line : Files.readAllLines(Paths.get("stubs/data/health.txt")))
		{
			String[] f = line.trim().split(",");
			if (f[0].equals("T"))
				types.put(f[1], f);
			else if (f[0].equals("G"))
				graphs.put(f[1], Arrays.asList(f).subList(2, f.length));
			else if (f[0].equals("R"))
				readings.add(new String[] { f[1],
						String.valueOf(start - (long) (Double.parseDouble(f[2]) * 3600000)), f[3] });
		}
		readings.sort(Comparator.comparingLong(r -> Long.parseLong(r[1])));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException
	{
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> q = new HashMap<>();
		if (query != null && query.startsWith("content="))
		{
			Matcher m = FIELD.matcher(URLDecoder.decode(query.substring(8), StandardCharsets.UTF_8));
			while (m.find())
				q.put(m.group(1), m.group(2).trim());
		}
		String type = q.getOrDefault("type", "");
		StringBuilder out = new StringBuilder("{\"flag\":\"1\",\"type\":\"" + type + "\",\"" + type + "\":[");
		if (type.equals("healthlist"))
		{
			for (String[] t : types.values())
				out.append("{\"typeid\":\"" + t[1] + "\",\"name\":\"" + t[2] + "\",\"unit\":\"" + t[3] + "\"},");
		}
		else if (type.equals("healthchart") && types.containsKey(q.get("typeid")))
			points(out, q.get("typeid"), q);
		else if (type.equals("graphdetail") && graphs.containsKey(q.get("key")))
		{
			out.append('[');
			for (String id : graphs.get(q.get("key")))
			{
				out.append("{\"name\":\"" + types.get(id)[2] + "\",\"area\":\"\",\"graph\":\"" + q.get("key")
						+ "\",\"graphcode\":\"" + id + "\",\"threedata\":{\"desc\":\"\",\"array\":[]},\"data\":[");
				float[] range = points(out, id, q);
				trim(out).append("],\"up\":\"" + range[1] + "\",\"down\":\"" + range[0] + "\"},");
			}
			trim(out).append(']');
		}
		else
		{
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] body = (trim(out) + "]}").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(body);
		}
	}

	/** Appends the readings of typeId within begintime..endtime; returns their least and greatest value. */
	float[] points(StringBuilder out, String typeId, Map<String, String> q)
	{
		long begin = Long.parseLong(q.getOrDefault("begintime", "0"));
		long end = Long.parseLong(q.getOrDefault("endtime", String.valueOf(Long.MAX_VALUE)));
		float[] range = { 0, 0 };
		boolean first = true;
		for (String[] r : readings)
		{
			long time = Long.parseLong(r[1]);
			if (!r[0].equals(typeId) || time < begin || time > end)
				continue;
			float v = Float.parseFloat(r[2]);
			range[0] = first || v < range[0] ? v : range[0];
			range[1] = first || v > range[1] ? v : range[1];
			first = false;
			out.append("{\"value\":\"" + r[2] + "\",\"time\":{\"time\":" + time + "}},");
		}
		return range;
	}

	static StringBuilder trim(StringBuilder out)
	{
		if (out.charAt(out.length() - 1) == ',')
			out.setLength(out.length() - 1);
		return out;
	}
}
