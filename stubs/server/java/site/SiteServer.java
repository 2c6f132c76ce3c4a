package site;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for the back-end site the app logs in to (http://host:port/mobilesite/...).
 * Start: java -cp target/classes:&lt;classpath&gt; site.SiteServer &lt;port&gt; &lt;data folder&gt;
 * (add --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED so the RegistKey header
 * keeps its case). Any site folder works: requests are matched on the end of their path.
 */
public class SiteServer
{
	private static final String MobileUtility = "/Utility/MobileUtility.aspx";

	private final SiteData gData;

	SiteServer(SiteData pData)
	{
		gData = pData;
	}

	public static void main(String[] pArgs) throws Exception
	{
		if (pArgs.length != 2)
		{
			System.err.println("usage: site.SiteServer <port> <data folder>");
			System.exit(2);
		}
		File tRoot = new File(pArgs[1]);
		if (!new File(tRoot, "settings.properties").isFile())
		{
			System.err.println("no settings.properties in " + tRoot.getAbsolutePath());
			System.exit(2);
		}
		HttpServer tServer = Start(Integer.parseInt(pArgs[0]), tRoot);
		System.out.println(String.format("site: http://127.0.0.1:%s/mobilesite%s, data %s", tServer.getAddress().getPort(), MobileUtility, tRoot.getAbsolutePath()));
	}

	/**
	 * Serves pRoot on 127.0.0.1:pPort (0 = a free port, see getAddress()); stop() ends it.
	 */
	public static HttpServer Start(int pPort, File pRoot) throws IOException
	{
		HttpServer tServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), pPort), 0);
		tServer.createContext("/", new SiteServer(new SiteData(pRoot))::Handle);
		tServer.setExecutor(Executors.newCachedThreadPool());
		tServer.start();
		return tServer;
	}

	private void Handle(HttpExchange pExchange) throws IOException
	{
		String tPath = pExchange.getRequestURI().getPath();
		try
		{
			if (tPath.endsWith(MobileUtility))
				MobileUtility(pExchange);
			else if (tPath.endsWith("/mm.host"))
				Transactions.Thrift(gData, pExchange);
			else if (tPath.endsWith("/Utility/AppChangePWD.aspx"))
				ChangePassword(pExchange);
			else if (tPath.endsWith("/Download.download"))
				Download(pExchange);
			else if (tPath.endsWith("/BasicDB.download"))
				BasicDatabase(pExchange);
			else if (tPath.matches(".*/pages/[^/]+"))
				Page(pExchange);
			else if (tPath.endsWith("/GPSReport.rp"))
				GPSReport(pExchange);
			else if (tPath.endsWith("/PushService.asmx"))
				PushService(pExchange);
			else if (tPath.contains("/CustomIcon/"))
				CustomIcon(pExchange);
			else
				Send(pExchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception ex)
		{
			System.out.println(String.format("site: %s %s failed: %s", pExchange.getRequestMethod(), tPath, ex));
			Send(pExchange, 500, "text/plain", String.valueOf(ex.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
		finally
		{
			pExchange.close();
		}
	}

	/**
	 * GET ?q=PersonalMask: the site probe. POST: a service named by MobileAction, either as plain
	 * form fields or as MMKey=CloudCryptor("k┬v€k┬v"); an MMKey request gets an encrypted reply.
	 */
	private void MobileUtility(HttpExchange pExchange) throws Exception
	{
		if (pExchange.getRequestMethod().equals("GET"))
		{
			if (pExchange.getRequestURI().getRawQuery() == null)
			{
				// A bare GET is the app's reachability check (ActionManager): the page answers.
				Log(pExchange, "probe");
				Send(pExchange, 200, "text/plain", new byte[0]);
				return;
			}
			if (!"PersonalMask".equals(Query(pExchange.getRequestURI()).get("q")))
			{
				Send(pExchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Properties tSettings = gData.Settings();
			String tReply = String.join("§", tSettings.getProperty("PersonalMask", "000"), tSettings.getProperty("SiteVersion", "0.0"),
					tSettings.getProperty("Encryption", "false"), tSettings.getProperty("ChildSites", "0"));
			if (!tSettings.getProperty("Options", "").isEmpty())
				tReply += "§" + tSettings.getProperty("Options");
			Log(pExchange, "PersonalMask");
			Send(pExchange, 200, "text/plain; charset=utf-8", tReply.getBytes(StandardCharsets.UTF_8));
			return;
		}

		Map<String, String> tFields = Form(new String(pExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		boolean tEncrypted = tFields.containsKey("MMKey");
		if (tEncrypted)
			tFields = MMKeyFields(CloudText.Decrypt(tFields.get("MMKey")));

		String tAction = tFields.getOrDefault("MobileAction", "");
		Log(pExchange, tAction + " " + tFields.getOrDefault("pUserID", ""));
		String tReply;
		switch (tAction)
		{
			case "SyncDrareNorBasic":
			case "PackingBasicDB":
			case "ValidateAccount":
				tReply = CheckAccount(pExchange, tFields);
				break;
			case "DataReturn":
				tReply = Transactions.Reply(gData, tFields, SiteUrl(pExchange));
				break;
			default:
				tReply = Json("Error", "NotFound", "");
				break;
		}
		if (tEncrypted)
			tReply = CloudText.Encrypt(tReply);
		Send(pExchange, 200, "text/plain; charset=utf-8", tReply.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * s020 with the link of the user's basic database zip, or s022 for an unknown user or a wrong
	 * password (pPassword is CloudCryptor text). ValidateAccount answers m00 (basic) or m02
	 * (product) instead when a database this site handed the user has a newer version now.
	 */
	private String CheckAccount(HttpExchange pExchange, Map<String, String> pFields) throws Exception
	{
		SiteData.Account tAccount = gData.FindAccount(pFields.get("pTenantID"), pFields.getOrDefault("pUserID", ""));
		String tPassword;
		try
		{
			tPassword = CloudText.Decrypt(pFields.getOrDefault("pPassword", ""));
		}
		catch (Exception ex)
		{
			tPassword = null;
		}
		if (tAccount == null || !tAccount.Password.equals(tPassword))
			return Json("s022", "LogInfoWrong", "");
		String tOutdated = pFields.get("MobileAction").equals("ValidateAccount") ? gData.OutdatedDatabase(tAccount) : null;
		if (tOutdated != null)
		{
			Log(pExchange, String.format("%s: %s, a database to sync", tAccount.UserID, tOutdated));
			return Json(tOutdated, "", "");
		}
		return Json("s020", "", BasicDatabaseLink(SiteUrl(pExchange), tAccount));
	}

	/**
	 * http://host/site folder, as the request reached it.
	 */
	static String SiteUrl(HttpExchange pExchange)
	{
		String tPath = pExchange.getRequestURI().getPath();
		String tFolder = tPath.endsWith(MobileUtility) ? tPath.substring(0, tPath.length() - MobileUtility.length()) : tPath.replaceFirst("^(/[^/]*)/.*$", "$1");
		return String.format("http://%s%s", pExchange.getRequestHeaders().getFirst("Host"), tFolder);
	}

	static String BasicDatabaseLink(String pSite, SiteData.Account pAccount) throws Exception
	{
		String tToken = CloudText.Encrypt(String.format("TID=%s&UID=%s", pAccount.TenantID, pAccount.UserID));
		return String.format("%s/BasicDB.download?K=%s", pSite, URLEncoder.encode(tToken, "UTF-8"));
	}

	/**
	 * GET ?K=token from CheckAccount: the zip that the app's sync patch reader takes.
	 */
	private void BasicDatabase(HttpExchange pExchange) throws Exception
	{
		Map<String, String> tToken = Pairs(CloudText.Decrypt(Query(pExchange.getRequestURI()).getOrDefault("K", "")));
		SiteData.Account tAccount = gData.FindAccount(tToken.getOrDefault("TID", ""), tToken.getOrDefault("UID", ""));
		if (tAccount == null)
		{
			Send(pExchange, 403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Log(pExchange, "basic database of " + tAccount.UserID);
		Send(pExchange, 200, "application/zip", gData.BasicDatabaseZip(tAccount, SiteUrl(pExchange)));
		gData.Served(tAccount, "DrareNorBasic", gData.Settings().getProperty("BasicDBVersion", "1.0"));
	}

	/**
	 * GET .../pages/NAME: a hybrid page (or a file it links to) of files/pages/; programs name it by
	 * "{Site}/pages/NAME", and Download.download serves the same file.
	 */
	private void Page(HttpExchange pExchange) throws Exception
	{
		String tPath = pExchange.getRequestURI().getPath();
		File tFile = new File(gData.DownloadFolder(), "pages/" + tPath.substring(tPath.lastIndexOf('/') + 1));
		Log(pExchange, tFile.getName());
		if (!tFile.isFile())
			Send(pExchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		else
			Send(pExchange, 200, tFile.getName().endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", Files.readAllBytes(tFile.toPath()));
	}

	/**
	 * GET .../CustomIcon/&lt;name&gt;: an icon of the data folder's icons/ (the app asks by the icon's
	 * name in lower case).
	 */
	private void CustomIcon(HttpExchange pExchange) throws Exception
	{
		String tName = pExchange.getRequestURI().getPath().replaceFirst("^.*/CustomIcon/", "");
		File tFile = new File(gData.DownloadFolder().getParentFile(), "icons/" + new File(tName).getName());
		Log(pExchange, tName);
		if (tName.contains("/") || !tFile.isFile())
			Send(pExchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		else
			Send(pExchange, 200, tName.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(tFile.toPath()));
	}

	/**
	 * GET ?GPS=JSON: a location report of the app's GPS service (see Transactions.GPSReport).
	 */
	private void GPSReport(HttpExchange pExchange) throws Exception
	{
		String tReply = Transactions.GPSReport(gData, Query(pExchange.getRequestURI()).getOrDefault("GPS", ""));
		Log(pExchange, tReply);
		Send(pExchange, 200, "text/plain; charset=utf-8", tReply.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * POST a SOAP 1.1 call of the push service (namespace http://tempuri.org/): RegistPNDevice or
	 * RegistGuestToken with pKey and pTransData (see Transactions.PushRegistration); the reply's
	 * &lt;METHODResult&gt; is the text that holds &lt;srvcode&gt;.
	 */
	private void PushService(HttpExchange pExchange) throws Exception
	{
		DocumentBuilderFactory tFactory = DocumentBuilderFactory.newInstance();
		tFactory.setNamespaceAware(true);
		Document tRequest = tFactory.newDocumentBuilder().parse(pExchange.getRequestBody());
		Element tCall = null;
		for (Node tNode = tRequest.getElementsByTagNameNS("*", "Body").item(0).getFirstChild(); tNode != null && tCall == null; tNode = tNode.getNextSibling())
			tCall = tNode instanceof Element ? (Element) tNode : null;
		Map<String, String> tParameters = new HashMap<String, String>();
		for (Node tNode = tCall.getFirstChild(); tNode != null; tNode = tNode.getNextSibling())
			tParameters.put(tNode.getLocalName(), tNode.getTextContent());
		String tMethod = tCall.getLocalName();
		String tResult = Transactions.PushRegistration(gData, tMethod, tParameters.getOrDefault("pKey", ""), tParameters.getOrDefault("pTransData", ""));
		Log(pExchange, tMethod + " " + tResult);
		Document tReply = tFactory.newDocumentBuilder().newDocument();
		String tSoap = "http://schemas.xmlsoap.org/soap/envelope/";
		Element tEnvelope = (Element) tReply.appendChild(tReply.createElementNS(tSoap, "soap:Envelope"));
		Element tResponse = (Element) tEnvelope.appendChild(tReply.createElementNS(tSoap, "soap:Body")).appendChild(tReply.createElementNS("http://tempuri.org/", tMethod + "Response"));
		tResponse.appendChild(tReply.createElementNS("http://tempuri.org/", tMethod + "Result")).setTextContent(tResult);
		StringWriter tText = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(tReply), new StreamResult(tText));
		Send(pExchange, 200, "text/xml; charset=utf-8", tText.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Header MCDown = CloudCryptor("K=DIGIWINPWDCHANGEReq|Val&BT=&TID=&UID=[&OPWD=&NPWD=]"), the
	 * passwords URL-encoded;
	 * reply header RegistKey = CloudCryptor("...&STATUS=S0nn"): S023 may change, S024 unknown
	 * account, S025 wrong old password, S026 empty new password, S027 new equals old, S028 changed.
	 */
	private void ChangePassword(HttpExchange pExchange) throws Exception
	{
		Map<String, String> tRequest = Pairs(CloudText.Decrypt(pExchange.getRequestHeaders().getFirst("MCDown")));
		String tKind = tRequest.getOrDefault("K", "");
		String tOld = URLDecoder.decode(tRequest.getOrDefault("OPWD", ""), "UTF-8");
		String tNew = URLDecoder.decode(tRequest.getOrDefault("NPWD", ""), "UTF-8");
		SiteData.Account tAccount = gData.FindAccount(tRequest.getOrDefault("TID", ""), tRequest.getOrDefault("UID", ""));

		String tStatus;
		if (tAccount == null || !(tKind.equals("DIGIWINPWDCHANGEReq") || tKind.equals("DIGIWINPWDCHANGEVal")))
			tStatus = "S024";
		else if (tKind.equals("DIGIWINPWDCHANGEReq"))
			tStatus = "S023";
		else if (!tAccount.Password.equals(tOld))
			tStatus = "S025";
		else if (tNew.isEmpty())
			tStatus = "S026";
		else if (tNew.equals(tOld))
			tStatus = "S027";
		else
		{
			gData.SetPassword(tAccount, tNew);
			tStatus = "S028";
		}
		Log(pExchange, tKind + " " + tRequest.getOrDefault("UID", "") + " " + tStatus);
		SetExactHeader(pExchange.getResponseHeaders(), "RegistKey",
				CloudText.Encrypt(String.format("K=%s&TID=%s&UID=%s&STATUS=%s", tKind, tRequest.getOrDefault("TID", ""), tRequest.getOrDefault("UID", ""), tStatus)));
		pExchange.sendResponseHeaders(200, -1);
	}

	/**
	 * GET ?URL=&FileName= with header MCDown = CloudCryptor("K=DIGIWINDOWNLOAD&TID=&UID=&TS=&BT=").
	 * URL is a path (or a link whose path after the site folder is taken) under files/, or
	 * CustomIcon/&lt;name&gt; under icons/.
	 */
	private void Download(HttpExchange pExchange) throws Exception
	{
		String tHeader = pExchange.getRequestHeaders().getFirst("MCDown");
		Map<String, String> tRequest = Pairs(tHeader == null ? "" : CloudText.Decrypt(tHeader));
		if (!"DIGIWINDOWNLOAD".equals(tRequest.get("K")) || gData.FindAccount(tRequest.getOrDefault("TID", ""), tRequest.getOrDefault("UID", "")) == null)
		{
			Send(pExchange, 403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String tUrl = Query(pExchange.getRequestURI()).getOrDefault("URL", "");
		if (tUrl.matches("(?i)https?://.*"))
			tUrl = URI.create(tUrl).getPath().replaceFirst("^/[^/]*/", "");
		// A custom icon asked for through an inner address comes this way too.
		boolean tIcon = tUrl.startsWith("CustomIcon/");
		File tFolder = (tIcon ? new File(gData.DownloadFolder().getParentFile(), "icons") : gData.DownloadFolder()).getCanonicalFile();
		tUrl = tIcon ? tUrl.substring("CustomIcon/".length()) : tUrl;
		File tFile = new File(tFolder, tUrl).getCanonicalFile();
		Log(pExchange, tUrl);
		if (!tFile.toPath().startsWith(tFolder.toPath()) || !tFile.isFile())
		{
			Send(pExchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Send(pExchange, 200, "application/octet-stream", Files.readAllBytes(tFile.toPath()));
	}

	private static String Json(String pCode, String pMessage, String pBase64)
	{
		return String.format("{\"Code\":%s,\"Message\":%s,\"Base64\":%s}", JsonText(pCode), JsonText(pMessage), JsonText(pBase64));
	}

	/** pValue as a JSON string (the maps replacement writes its replies with it too). */
	static String JsonText(String pValue)
	{
		StringBuilder tText = new StringBuilder("\"");
		for (char tChar : pValue.toCharArray())
		{
			if (tChar == '"' || tChar == '\\')
				tText.append('\\').append(tChar);
			else if (tChar < 0x20)
				tText.append(String.format("\\u%04x", (int) tChar));
			else
				tText.append(tChar);
		}
		return tText.append('"').toString();
	}

	/**
	 * "k┬v€k┬v" as written by the app's HTTP_POSTDATA.
	 */
	private static Map<String, String> MMKeyFields(String pText)
	{
		Map<String, String> tFields = new HashMap<String, String>();
		for (String tPair : pText.split("\u20ac"))
		{
			String[] tPart = tPair.split("\u252c", 2);
			tFields.put(tPart[0], tPart.length > 1 ? tPart[1] : "");
		}
		return tFields;
	}

	/**
	 * "k=v&k=v" without URL encoding (the decrypted MCDown texts).
	 */
	private static Map<String, String> Pairs(String pText)
	{
		Map<String, String> tPairs = new HashMap<String, String>();
		for (String tPair : pText.split("&"))
		{
			String[] tPart = tPair.split("=", 2);
			tPairs.put(tPart[0], tPart.length > 1 ? tPart[1] : "");
		}
		return tPairs;
	}

	private static Map<String, String> Query(URI pUri)
	{
		return pUri.getRawQuery() == null ? new HashMap<String, String>() : Form(pUri.getRawQuery());
	}

	private static Map<String, String> Form(String pText)
	{
		Map<String, String> tFields = new HashMap<String, String>();
		for (String tPair : pText.split("&"))
		{
			if (tPair.isEmpty())
				continue;
			String[] tPart = tPair.split("=", 2);
			tFields.put(URLDecoder.decode(tPart[0], StandardCharsets.UTF_8), tPart.length > 1 ? URLDecoder.decode(tPart[1], StandardCharsets.UTF_8) : "");
		}
		return tFields;
	}

	/**
	 * The JDK server writes header names as "Registkey"; the app looks the name up case-sensitively.
	 */
	@SuppressWarnings("unchecked")
	private static void SetExactHeader(Headers pHeaders, String pName, String pValue)
	{
		try
		{
			Field tField = Headers.class.getDeclaredField("map");
			tField.setAccessible(true);
			((Map<String, List<String>>) tField.get(pHeaders)).put(pName, Collections.singletonList(pValue));
		}
		catch (Exception ex)
		{
			System.out.println("site: " + pName + " header sent as " + pName.charAt(0) + pName.substring(1).toLowerCase() + " (start java with --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED)");
			pHeaders.set(pName, pValue);
		}
	}

	private static void Send(HttpExchange pExchange, int pStatus, String pType, byte[] pBody) throws IOException
	{
		pExchange.getResponseHeaders().set("Content-Type", pType);
		pExchange.sendResponseHeaders(pStatus, pBody.length == 0 ? -1 : pBody.length);
		try (OutputStream tOutput = pExchange.getResponseBody())
		{
			tOutput.write(pBody);
		}
	}

	private static void Log(HttpExchange pExchange, String pWhat)
	{
		System.out.println(String.format("site: %s %s %s", pExchange.getRequestMethod(), pExchange.getRequestURI().getPath(), pWhat));
	}
}
