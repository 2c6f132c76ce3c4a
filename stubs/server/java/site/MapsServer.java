package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the maps web service that the app calls (an outside server that cannot be reached
 * here): GET or POST .../maps/api/geocode/json and .../maps/api/directions/json, answered in the
 * JSON shape the app reads. Its data is a file of named places, read on every request:
 * Name|Address|Latitude|Longitude ('#' starts a comment line).
 * <ul>
 * <li>geocode, latlng=LAT,LNG: the named places within 50 km, nearest first (ZERO_RESULTS when none);</li>
 * <li>geocode, address=TEXT: the places whose name or address holds TEXT;</li>
 * <li>directions, origin, destination, waypoints=[optimize:true|]LAT,LNG|...: one leg between each
 * two points in the order given, each a walk first along the meridian, then along the parallel,
 * with its distances (great circle), its time at 40 km/h and its encoded polylines.</li>
 * </ul>
 * Start: java -cp target/classes site.MapsServer &lt;port&gt; &lt;places file&gt; (stubs/server/maps).
 * The app reaches it when the JVM property maps.server names it, e.g. -Dmaps.server=http://127.0.0.1:8098.
 */
public class MapsServer
{
	private static final double EarthRadius = 6371000.0;
	private static final double NearRadius = 50000.0;
	private static final double Speed = 40000.0 / 3600.0;

	private final File gPlaces;

	private static final class Place
	{
		String Name;
		String Address;
		double Latitude;
		double Longitude;
	}

	MapsServer(File pPlaces)
	{
		gPlaces = pPlaces;
	}

	public static void main(String[] pArgs) throws Exception
	{
		if (pArgs.length != 2 || !new File(pArgs[1]).isFile())
		{
			System.err.println("usage: site.MapsServer <port> <places file>");
			System.exit(2);
		}
		HttpServer tServer = Start(Integer.parseInt(pArgs[0]), new File(pArgs[1]));
		System.out.println(String.format("maps: http://127.0.0.1:%s/maps/api/{geocode,directions}/json, places %s", tServer.getAddress().getPort(), new File(pArgs[1]).getAbsolutePath()));
	}

	/**
	 * Serves on 127.0.0.1:pPort (0 = a free port, see getAddress()); stop() ends it.
	 */
	public static HttpServer Start(int pPort, File pPlaces) throws IOException
	{
		HttpServer tServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), pPort), 0);
		tServer.createContext("/", new MapsServer(pPlaces)::Handle);
		tServer.setExecutor(Executors.newCachedThreadPool());
		tServer.start();
		return tServer;
	}

	private void Handle(HttpExchange pExchange) throws IOException
	{
		String tPath = pExchange.getRequestURI().getPath();
		String tQuery = pExchange.getRequestURI().getRawQuery();
		Map<String, String> tFields = new HashMap<String, String>();
		for (String tPair : tQuery == null ? new String[0] : tQuery.split("&"))
		{
			String[] tPart = tPair.split("=", 2);
			tFields.put(URLDecoder.decode(tPart[0], StandardCharsets.UTF_8), tPart.length > 1 ? URLDecoder.decode(tPart[1], StandardCharsets.UTF_8) : "");
		}
		try
		{
			String tReply;
			if (tPath.endsWith("/maps/api/geocode/json"))
				tReply = Geocode(tFields);
			else if (tPath.endsWith("/maps/api/directions/json"))
				tReply = Directions(tFields);
			else
				tReply = null;
			System.out.println(String.format("maps: %s %s?%s -> %s", pExchange.getRequestMethod(), tPath, tQuery, tReply == null ? "404" : Summary(tReply)));
			byte[] tBody = (tReply == null ? "Not found" : tReply).getBytes(StandardCharsets.UTF_8);
			pExchange.getResponseHeaders().set("Content-Type", tReply == null ? "text/plain" : "application/json; charset=UTF-8");
			pExchange.sendResponseHeaders(tReply == null ? 404 : 200, tBody.length);
			try (OutputStream tOutput = pExchange.getResponseBody())
			{
				tOutput.write(tBody);
			}
		}
		catch (Exception ex)
		{
			System.out.println(String.format("maps: %s %s failed: %s", pExchange.getRequestMethod(), tPath, ex));
			pExchange.sendResponseHeaders(500, -1);
		}
		finally
		{
			pExchange.close();
		}
	}

	/**
	 * The status and the first address or the total distance, for the log.
	 */
	private static String Summary(String pReply)
	{
		String tStatus = pReply.replaceAll("(?s).*\"status\":\"([A-Z_]*)\".*", "$1");
		String tWhat = pReply.replaceAll("(?s)^.*?(\"formatted_address\":\"[^\"]*\"|\"distance\":\\{\"text\":\"[^\"]*\").*$", "$1");
		return tWhat.equals(pReply) ? tStatus : tStatus + " " + tWhat;
	}

	private String Geocode(Map<String, String> pFields) throws IOException
	{
		List<Place> tFound = new ArrayList<Place>();
		if (pFields.containsKey("latlng"))
		{
			double[] tPoint = Point(pFields.get("latlng"));
			if (tPoint == null)
				return "{\"results\":[],\"status\":\"INVALID_REQUEST\"}";
			for (Place tPlace : Places())
			{
				if (Distance(tPoint[0], tPoint[1], tPlace.Latitude, tPlace.Longitude) <= NearRadius)
					tFound.add(tPlace);
			}
			tFound.sort((a, b) -> Double.compare(Distance(tPoint[0], tPoint[1], a.Latitude, a.Longitude), Distance(tPoint[0], tPoint[1], b.Latitude, b.Longitude)));
		}
		else if (!pFields.getOrDefault("address", "").trim().isEmpty())
		{
			String tText = pFields.get("address").trim().toLowerCase(Locale.ROOT);
			for (Place tPlace : Places())
			{
				if (tPlace.Name.toLowerCase(Locale.ROOT).contains(tText) || tPlace.Address.toLowerCase(Locale.ROOT).contains(tText))
					tFound.add(tPlace);
			}
		}
		else
			return "{\"results\":[],\"status\":\"INVALID_REQUEST\"}";
		StringBuilder tResults = new StringBuilder();
		for (Place tPlace : tFound)
		{
			tResults.append(tResults.length() == 0 ? "" : ",").append(String.format(Locale.ROOT, "{\"formatted_address\":%s,\"name\":%s,\"geometry\":{\"location\":%s}}",
					SiteServer.JsonText(tPlace.Address), SiteServer.JsonText(tPlace.Name), Location(tPlace.Latitude, tPlace.Longitude)));
		}
		return String.format("{\"results\":[%s],\"status\":\"%s\"}", tResults, tFound.isEmpty() ? "ZERO_RESULTS" : "OK");
	}

	private String Directions(Map<String, String> pFields) throws IOException
	{
		List<double[]> tPoints = new ArrayList<double[]>();
		tPoints.add(Point(pFields.getOrDefault("origin", "")));
		for (String tWaypoint : pFields.getOrDefault("waypoints", "").split("\\|"))
		{
			if (!tWaypoint.isEmpty() && !tWaypoint.startsWith("optimize:"))
				tPoints.add(Point(tWaypoint));
		}
		tPoints.add(Point(pFields.getOrDefault("destination", "")));
		if (tPoints.contains(null))
			return "{\"routes\":[],\"status\":\"INVALID_REQUEST\"}";
		List<Place> tPlaces = Places();
		StringBuilder tLegs = new StringBuilder();
		List<double[]> tOverview = new ArrayList<double[]>();
		for (int i = 0; i + 1 < tPoints.size(); i++)
		{
			double[] tFrom = tPoints.get(i);
			double[] tTo = tPoints.get(i + 1);
			double[] tCorner = { tTo[0], tFrom[1] };
			StringBuilder tSteps = new StringBuilder();
			double tMeters = 0;
			int tSeconds = 0;
			String tNorthSouth = tTo[0] >= tFrom[0] ? "north" : "south";
			String tEastWest = tTo[1] >= tFrom[1] ? "east" : "west";
			boolean tAlongMeridian = Math.abs(tTo[0] - tFrom[0]) > 1e-6;
			boolean tAlongParallel = Math.abs(tTo[1] - tFrom[1]) > 1e-6;
			String tTarget = Name(tPlaces, tTo);
			if (tAlongMeridian)
			{
				String tToward = tAlongParallel ? String.format(Locale.ROOT, "%.4f,%.4f", tCorner[0], tCorner[1]) : tTarget;
				double tStep = Distance(tFrom[0], tFrom[1], tCorner[0], tCorner[1]);
				tSteps.append(Step("Head <b>" + tNorthSouth + "</b> toward <b>" + tToward + "</b>", tStep, tFrom, tCorner));
				tMeters += tStep;
				tSeconds += Seconds(tStep);
			}
			if (tAlongParallel)
			{
				String tTurn = tNorthSouth.equals("north") == tEastWest.equals("east") ? "right" : "left";
				String tWhat = tAlongMeridian ? "Turn <b>" + tTurn + "</b>" : "Head <b>" + tEastWest + "</b>";
				double tStep = Distance(tCorner[0], tCorner[1], tTo[0], tTo[1]);
				tSteps.append(tSteps.length() == 0 ? "" : ",").append(Step(tWhat + " toward <b>" + tTarget + "</b>", tStep, tCorner, tTo));
				tMeters += tStep;
				tSeconds += Seconds(tStep);
			}
			tOverview.add(tFrom);
			tOverview.add(tCorner);
			tLegs.append(tLegs.length() == 0 ? "" : ",").append(String.format(Locale.ROOT,
					"{\"distance\":{\"text\":%s,\"value\":%d},\"duration\":{\"text\":%s,\"value\":%d},\"start_location\":%s,\"end_location\":%s,\"end_address\":%s,\"steps\":[%s]}",
					SiteServer.JsonText(DistanceText(tMeters)), Math.round(tMeters), SiteServer.JsonText(DurationText(tSeconds)), tSeconds, Location(tFrom[0], tFrom[1]), Location(tTo[0], tTo[1]), SiteServer.JsonText(tTarget), tSteps));
		}
		tOverview.add(tPoints.get(tPoints.size() - 1));
		return String.format("{\"routes\":[{\"summary\":\"\",\"legs\":[%s],\"overview_polyline\":{\"points\":%s}}],\"status\":\"OK\"}", tLegs, SiteServer.JsonText(Polyline(tOverview)));
	}

	private static String Step(String pInstructions, double pMeters, double[] pFrom, double[] pTo)
	{
		List<double[]> tLine = new ArrayList<double[]>();
		tLine.add(pFrom);
		tLine.add(pTo);
		return String.format(Locale.ROOT, "{\"distance\":{\"text\":%s,\"value\":%d},\"duration\":{\"text\":%s,\"value\":%d},\"html_instructions\":%s,\"start_location\":%s,\"end_location\":%s,\"polyline\":{\"points\":%s}}",
				SiteServer.JsonText(DistanceText(pMeters)), Math.round(pMeters), SiteServer.JsonText(DurationText(Seconds(pMeters))), Seconds(pMeters), SiteServer.JsonText(pInstructions),
				Location(pFrom[0], pFrom[1]), Location(pTo[0], pTo[1]), SiteServer.JsonText(Polyline(tLine)));
	}

	/**
	 * The name of the named place within 200 m of a point, else the point itself.
	 */
	private static String Name(List<Place> pPlaces, double[] pPoint)
	{
		for (Place tPlace : pPlaces)
		{
			if (Distance(pPoint[0], pPoint[1], tPlace.Latitude, tPlace.Longitude) <= 200)
				return tPlace.Name;
		}
		return String.format(Locale.ROOT, "%.4f,%.4f", pPoint[0], pPoint[1]);
	}

	private static int Seconds(double pMeters)
	{
		return (int) Math.round(pMeters / Speed);
	}

	private static String DistanceText(double pMeters)
	{
		return pMeters >= 1000 ? String.format(Locale.ROOT, "%.1f km", pMeters / 1000) : String.format(Locale.ROOT, "%d m", Math.round(pMeters));
	}

	private static String DurationText(int pSeconds)
	{
		int tMinutes = Math.max(1, (pSeconds + 30) / 60);
		return tMinutes >= 60 ? String.format("%d hours %d mins", tMinutes / 60, tMinutes % 60) : String.format("%d mins", tMinutes);
	}

	/**
	 * Great-circle distance in metres (haversine).
	 */
	static double Distance(double pLat1, double pLng1, double pLat2, double pLng2)
	{
		double tDLat = Math.toRadians(pLat2 - pLat1);
		double tDLng = Math.toRadians(pLng2 - pLng1);
		double tA = Math.sin(tDLat / 2) * Math.sin(tDLat / 2) + Math.cos(Math.toRadians(pLat1)) * Math.cos(Math.toRadians(pLat2)) * Math.sin(tDLng / 2) * Math.sin(tDLng / 2);
		return 2 * EarthRadius * Math.atan2(Math.sqrt(tA), Math.sqrt(1 - tA));
	}

	/**
	 * The encoded polyline of the points: each coordinate in 1e-5 degrees as the difference from
	 * the one before, zigzag-signed, in 5-bit groups (low first, 0x20 = more follow) plus 63.
	 */
	static String Polyline(List<double[]> pPoints)
	{
		StringBuilder tText = new StringBuilder();
		long tLastLat = 0;
		long tLastLng = 0;
		for (double[] tPoint : pPoints)
		{
			long tLat = Math.round(tPoint[0] * 1e5);
			long tLng = Math.round(tPoint[1] * 1e5);
			for (long tDelta : new long[] { tLat - tLastLat, tLng - tLastLng })
			{
				long tValue = tDelta < 0 ? ~(tDelta << 1) : tDelta << 1;
				while (tValue >= 0x20)
				{
					tText.append((char) ((0x20 | (tValue & 0x1f)) + 63));
					tValue >>= 5;
				}
				tText.append((char) (tValue + 63));
			}
			tLastLat = tLat;
			tLastLng = tLng;
		}
		return tText.toString();
	}

	private static double[] Point(String pText)
	{
		String[] tPart = pText.split(",");
		try
		{
			return tPart.length == 2 ? new double[] { Double.parseDouble(tPart[0].trim()), Double.parseDouble(tPart[1].trim()) } : null;
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	private static String Location(double pLatitude, double pLongitude)
	{
		return String.format(Locale.ROOT, "{\"lat\":%s,\"lng\":%s}", pLatitude, pLongitude);
	}

	private List<Place> Places() throws IOException
	{
		List<Place> tPlaces = new ArrayList<Place>();
		for (String tLine : Files.readAllLines(gPlaces.toPath(), StandardCharsets.UTF_8))
		{
			String[] tCells = tLine.split("\\|");
			if (tLine.startsWith("#") || tCells.length < 4 || tCells[0].trim().equals("Name"))
				continue;
			Place tPlace = new Place();
			tPlace.Name = tCells[0].trim();
			tPlace.Address = tCells[1].trim();
			tPlace.Latitude = Double.parseDouble(tCells[2].trim());
			tPlace.Longitude = Double.parseDouble(tCells[3].trim());
			tPlaces.add(tPlace);
		}
		return tPlaces;
	}
}
