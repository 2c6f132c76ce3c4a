package site;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.drarenor.Mobile.Android.Accesses.Compressor;
import com.drarenor.Mobile.Android.Accesses.ThriftUtiltiy;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.CloudCryptor;
import com.drarenor.Mobile.Android.MMProtocol.TMMCategory;
import com.drarenor.Mobile.Android.MMProtocol.TMMContentType;
import com.drarenor.Mobile.Android.MMProtocol.TMMControl;
import com.drarenor.Mobile.Android.MMProtocol.TMMData;
import com.drarenor.Mobile.Android.MMProtocol.TMMDataCell;
import com.drarenor.Mobile.Android.MMProtocol.TMMDataColumn;
import com.drarenor.Mobile.Android.MMProtocol.TMMDataRow;
import com.drarenor.Mobile.Android.MMProtocol.TMMException;
import com.drarenor.Mobile.Android.MMProtocol.TMMObject;
import com.drarenor.Mobile.Android.MMProtocol.TMMPadViewCommand;
import com.drarenor.Mobile.Android.MMProtocol.TMMRequest;
import com.drarenor.Mobile.Android.MMProtocol.TMMResponse;
import com.drarenor.Mobile.Android.MMProtocol.TMMServiceRequest;
import com.drarenor.Mobile.Android.MMProtocol.TMMServiceResponse;
import com.drarenor.Mobile.Android.MMProtocol.TMMStatusCode;
import com.drarenor.Mobile.Android.MMProtocol.TMMVersion;
import com.sun.net.httpserver.HttpExchange;

/**
 * The form services. Xml transport: MobileAction=DataReturn, pData is the app's request
 * ContentData/MCloudToProduct/Data as JSON (the app's XML.toJSONObject), the reply the
 * ProductToMCloud/Data XML that the app's DataTransferManager reads; EncodeXml is the same inside
 * SiteServer's MMKey encryption. Thrift transport: POST .../mm.host (see Thrift).
 * <p>
 * What a program's services do comes from forms/&lt;Product&gt;/&lt;ProgramID&gt;.properties:
 * <pre>
 * Table=Customers                      records/Customers.txt, the program's records
 * Key=CustomerID                       key column of Table (or a request value: LoginID)
 * Numbering=C%03d                      optional: Save numbers a record whose key control is empty
 * Field.txtName=Name                   control = column of Table
 * Status=EnableAll                     BasicSetting status ('§' between items)
 * SubTitle=...                         BasicSetting ProgramSubTitle ({Key}: the user's setting Key)
 * Timeout=30                           optional Data@Timeout (seconds)
 * Value.txtName=...                    BasicSetting value of a control (no record loaded)
 * Property.ctl.Name=...                any other ResultControlProperty element (Enable, Visible, Title...);
 *                                      {Site} is the site's address, a web view's Html is sent Base64
 * List.ddlItem=Items:ItemID:Name       items of a choice control: table, value column, text column
 * Rows.gvOrders=Orders[:col,col...]    DataRows of a grid, repeater, tree, calendar, steps or chat room
 * Of.rptOrders=CustomerID             optional: only the rows whose column holds the form's key (the record's rows)
 * Chart.chtSales=Orders[:col,col...]   DataRows of a chart (its ChartDataTable)
 * Service.Save=Save                    a WebServiceName and its kind: Save, Delete, Load, Search ctl, Select table,
 *                                      Append ctl, View ctl, Page name, Lookup table:column ctl, Near table:col,col,
 *                                      Badges table (the menu's counts, forms/DRARENOR/PUSHNOTIFYLOG)
 * Save.Message=Saved {Name}.           Message, Status, Result of a service; {Column} takes the record's value
 * Newest.chatTeam=true                 a control's rows last row first
 * Reply.Row=ID:M%d, Content:{Text}     the row an Append service adds
 * View.chtItems=CustomerID             the column whose values are a chart's points of view
 * Image.imgShop=true                   an image control: its value (the picture, Base64) is saved as MultimediaData is
 * Page.Details=txtName,txtPhone        the controls of a tab page
 * </pre>
 * A row's cell "{Today+N}" is the date N days from today (yyyyMMdd); a media control's
 * MultimediaData is saved under files/uploads/&lt;Program&gt;/ and its column gets the file name.
 * BasicSetting loads the record whose key the request carries (call work, reopened form).
 * SyncProductDB (any program) answers with the product's database package (see SiteData.Product).
 * A request whose needCheckVersion (the app's basic database version code) is below the setting
 * BasicDBVersionCode gets a digiwinpatchs patch: the link of the user's basic database.
 * Records are '|'-separated text (first line the columns, '#' comment lines; '\|', '\n', '\\'
 * escape), written back on Save and Delete.
 */
final class Transactions
{
	private static final Object Lock = new Object();

	private final SiteData gData;
	private final File gRoot;
	private final Map<String, Object> gRequest;
	private final Map<String, Object> gControls;
	private Properties gForm;
	private Document gReply;
	private Element gReplyData;
	private Element gProperties;
	private String gMessage = "";
	private String gStatus = "";
	private boolean gResult = true;
	private final boolean gCheckPassword;
	private final String gSite;
	private String gPatch = null;

	private Transactions(SiteData pData, Map<String, Object> pRequest, boolean pCheckPassword, String pSite)
	{
		gCheckPassword = pCheckPassword;
		gSite = pSite;
		gData = pData;
		// The data folder: SiteData gives its download folder, files/ under the root.
		gRoot = pData.DownloadFolder().getParentFile();
		gRequest = pRequest;
		gControls = Object(pRequest.get("Controls"));
		// A hybrid page's value holds the page's own fields ({"hyNotes":{"txtTitle":…}}): each is also the control
		// "hyNotes.txtTitle" (Thrift sends a field as its XML text, a CDATA section).
		for (Map.Entry<String, Object> tControl : new ArrayList<Map.Entry<String, Object>>(gControls.entrySet()))
		{
			for (Map.Entry<String, Object> tField : (tControl.getValue() instanceof Map ? Object(tControl.getValue()) : new LinkedHashMap<String, Object>()).entrySet())
				gControls.put(tControl.getKey() + "." + tField.getKey(), tField.getValue() instanceof String ? ((String) tField.getValue()).replaceAll("(?s)^<!\\[CDATA\\[(.*)]]>$", "$1") : tField.getValue());
		}
	}

	/**
	 * The reply to one DataReturn request (fields pData, pPhone, CheckNum, MobileAction).
	 */
	static String Reply(SiteData pData, Map<String, String> pFields, String pSite) throws Exception
	{
		Map<String, Object> tContent = Object(new Json(pFields.getOrDefault("pData", "")).Value());
		if (tContent.containsKey("ContentData"))
			tContent = Object(tContent.get("ContentData"));
		Map<String, Object> tRequest = Object(Object(tContent.get("MCloudToProduct")).get("Data"));
		Transactions tTransaction = new Transactions(pData, tRequest, true, pSite);
		tTransaction.Run();
		tTransaction.Log("DataReturn");
		return tTransaction.Xml();
	}

	/**
	 * A location report (GPSReport.rp?GPS=): the app's ReportLocation request as JSON, shaped as
	 * DataReturn's pData. Its GeoLocation, DevicePhone and GeoLocationTime become a row of
	 * records/GPSReports.txt for the user it names.
	 */
	static String GPSReport(SiteData pData, String pGPS) throws Exception
	{
		Map<String, Object> tContent = Object(new Json(pGPS).Value());
		if (tContent.containsKey("ContentData"))
			tContent = Object(tContent.get("ContentData"));
		Transactions tReport = new Transactions(pData, Object(Object(tContent.get("MCloudToProduct")).get("Data")), true, "");
		SiteData.Account tAccount = pData.FindAccount(tReport.Text("TenantID"), tReport.Text("LoginID"));
		String tPassword;
		try
		{
			tPassword = CloudText.Decrypt(tReport.Text("Password"));
		}
		catch (Exception ex)
		{
			tPassword = null;
		}
		if (tAccount == null || !tAccount.Password.equals(tPassword) || tReport.ControlText("GeoLocation").isEmpty())
			return "Unknown user, wrong password or no location.";
		synchronized (Lock)
		{
			Table tTable = tReport.ReadTable("GPSReports");
			Map<String, String> tRow = new LinkedHashMap<String, String>();
			for (String tColumn : tTable.Columns)
				tRow.put(tColumn, tColumn.equals("UserID") ? tAccount.UserID : tReport.ControlText(tColumn));
			tTable.Rows.add(tRow);
			WriteTable(tTable);
		}
		return "Reported " + tReport.ControlText("GeoLocation") + " of " + tAccount.UserID + ".";
	}

	/**
	 * A push registration (PushService.asmx) kept in records/PushDevices.txt, a row per token: pKey
	 * must be the setting PushKey. RegistPNDevice "token§tenant§login§android§true|false" names the
	 * account that gets the token's pushes (false: none); RegistGuestToken
	 * "token§deviceId§android§true|false§yyyyMMddhhmmss" keeps (false: drops) the device's token
	 * before any login. &lt;srvcode&gt;000 is done, 001 a wrong key or request, 002 an unknown account.
	 */
	static String PushRegistration(SiteData pData, String pMethod, String pKey, String pTransData) throws Exception
	{
		String[] tData = pTransData.split("\u00a7", -1);
		boolean tMember = pMethod.equals("RegistPNDevice");
		if (!pKey.equals(pData.Settings().getProperty("PushKey", "")) || tData[0].isEmpty() || tData.length != 5 || !(tMember || pMethod.equals("RegistGuestToken")))
			return "<srvcode>001</srvcode><srvmsg>Wrong key or request.</srvmsg>";
		SiteData.Account tAccount = tMember ? pData.FindAccount(tData[1], tData[2]) : null;
		if (tMember && tAccount == null)
			return "<srvcode>002</srvcode><srvmsg>Unknown account.</srvmsg>";
		boolean tRegist = Boolean.parseBoolean(tData[tMember ? 4 : 3]);
		synchronized (Lock)
		{
			Table tTable = new Transactions(pData, new HashMap<String, Object>(), false, "").ReadTable("PushDevices");
			Map<String, String> tRow = null;
			for (Map<String, String> tOld : tTable.Rows)
				tRow = tOld.get("Token").equals(tData[0]) ? tOld : tRow;
			if (tRow == null)
			{
				tRow = new LinkedHashMap<String, String>();
				tRow.put("Token", tData[0]);
				tTable.Rows.add(tRow);
			}
			tRow.put("Device", tData[tMember ? 3 : 2]);
			tRow.put("Registered", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			if (tMember)
			{
				tRow.put("TenantID", tRegist ? tAccount.TenantID : "");
				tRow.put("UserID", tRegist ? tAccount.UserID : "");
			}
			else if (tRegist)
				tRow.put("DeviceID", tData[1]);
			else
				tTable.Rows.remove(tRow);
			WriteTable(tTable);
		}
		return String.format("<srvcode>000</srvcode><srvmsg>%s %s.</srvmsg>", tMember ? (tRegist ? "Registered for " + tAccount.UserID : "Unregistered from " + tAccount.UserID) : (tRegist ? "Kept guest device " + tData[1] : "Dropped guest token"), tData[0]);
	}

	/**
	 * POST .../mm.host, the Thrift transport: the body is CloudCryptor(gzip(TCompact TMMRequest)),
	 * whose Content "TMMServiceRequest" holds a TCompact TMMServiceRequest; the reply is a
	 * TMMResponse packed the same way, its Content "TMMServiceResponse" the service's reply. A
	 * Thrift request carries neither tenant nor password: the user is known by LoginId alone.
	 */
	static void Thrift(SiteData pData, HttpExchange pExchange) throws Exception
	{
		byte[] tBody = Compressor.decompress(CloudCryptor.decrypt(pExchange.getRequestBody().readAllBytes()));
		TMMRequest tRequest = new TMMRequest();
		new TDeserializer(new TCompactProtocol.Factory()).deserialize(tRequest, tBody);

		TMMResponse tResponse = new TMMResponse();
		tResponse.setTimestamp(System.currentTimeMillis() / 1000);
		tResponse.setResponseId(ThriftUtiltiy.getDotNetGuidBytes(UUID.randomUUID()));
		tResponse.setResponseVersion(new TMMVersion(1, 0, 0, 0));
		tResponse.Content = new HashMap<String, TMMObject>();
		TSerializer tSerializer = new TSerializer(new TCompactProtocol.Factory());
		if (tRequest.Content == null || !tRequest.Content.containsKey("TMMServiceRequest"))
		{
			// The login's package step (action GetResource, then a sync notice): the resource
			// package (ResourcePackage) with its SHA-1, the package left out when the app already
			// has that hash; without a package the app's resource hash comes back unchanged. Then the
			// product packages the app asks for (ProductPackages).
			String tAction = tRequest.StringHeader == null ? "" : tRequest.StringHeader.getOrDefault("action", "");
			byte[] tPackage = tAction.equals("GetResource") ? pData.ResourcePackage() : null;
			TMMObject tSentHash = tRequest.Content == null ? null : tRequest.Content.get("resource_hash");
			if (tPackage != null)
			{
				TMMObject tHash = new TMMObject();
				tHash.ContentType = new TMMContentType();
				tHash.ContentType.Type = "hash/sha1";
				tHash.StringContent = String.format("%040x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("SHA-1").digest(tPackage)));
				tResponse.Content.put("resource_hash", tHash);
				if (tSentHash == null || !tHash.StringContent.equals(tSentHash.StringContent))
				{
					TMMObject tResource = new TMMObject();
					tResource.ContentType = new TMMContentType();
					tResource.ContentType.Type = "application/zip";
					tResource.setBinaryContent(tPackage);
					tResponse.Content.put("resource", tResource);
					tAction += " (resource package sent)";
				}
			}
			else if (tSentHash != null)
				tResponse.Content.put("resource_hash", tSentHash);
			System.out.println("site: mm.host " + tAction);
			if ("GetResource".equals(tRequest.StringHeader.get("action")))
				ProductPackages(pData, tRequest.StringHeader, tResponse.Content);
			tResponse.setStatus(TMMStatusCode.OK);
			SendThrift(pExchange, tSerializer.serialize(tResponse));
			return;
		}
		TMMObject tObject = new TMMObject();
		tObject.ContentType = new TMMContentType();
		tObject.ContentType.Parameters = new HashMap<String, String>();
		tObject.ContentType.Parameters.put("protocol", "c");
		tResponse.Content.put("TMMServiceResponse", tObject);
		try
		{
			TMMServiceRequest tService = new TMMServiceRequest();
			new TDeserializer(new TCompactProtocol.Factory()).deserialize(tService, tRequest.Content.get("TMMServiceRequest").getBinaryContent());
			Map<String, Object> tServiceRequest = Request(tService);
			if (tRequest.IntHeader != null && tRequest.IntHeader.containsKey("needcheckversion"))
				tServiceRequest.put("needCheckVersion", String.valueOf(tRequest.IntHeader.get("needcheckversion")));
			Transactions tTransaction = new Transactions(pData, tServiceRequest, false, SiteServer.SiteUrl(pExchange));
			tTransaction.Run();
			tTransaction.Log("mm.host");
			if (tTransaction.gPatch != null)
			{
				TMMObject tPatch = new TMMObject();
				tPatch.ContentType = new TMMContentType("text/xml", new HashMap<String, String>());
				tPatch.setStringContent("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + tTransaction.gPatch);
				tResponse.Content.put("digiwinpatchs", tPatch);
			}
			tObject.ContentType.Type = "application/x-drarenor-mm+TMMServiceResponse";
			tObject.setBinaryContent(tSerializer.serialize(tTransaction.ServiceResponse()));
			tResponse.setStatus(TMMStatusCode.OK);
		}
		catch (Exception ex)
		{
			System.out.println("site: mm.host failed: " + ex);
			tObject.ContentType.Type = "application/x-drarenor-mm+TMMException";
			tObject.setBinaryContent(tSerializer.serialize(new TMMException(String.valueOf(ex.getMessage()))));
			tResponse.setStatus(TMMStatusCode.Error);
		}
		SendThrift(pExchange, tSerializer.serialize(tResponse));
	}

	/**
	 * The login's product packages: each header "pkg.&lt;Product&gt;" carries the app's version of
	 * the product ("0.0" for none); where products/&lt;Product&gt;.properties holds another Version,
	 * the reply's content "pkg.&lt;Product&gt;" is that product's database package as SyncProductDB
	 * sends it (ProductToMCloud XML with its Version and BinaryData).
	 */
	private static void ProductPackages(SiteData pData, Map<String, String> pHeaders, Map<String, TMMObject> pContent) throws IOException
	{
		SiteData.Account tAccount = pData.FindAccount("", pHeaders.getOrDefault("userid", ""));
		for (Map.Entry<String, String> tHeader : pHeaders.entrySet())
		{
			String tName = tHeader.getKey().replaceFirst("^pkg\\.", "");
			Properties tProduct = tHeader.getKey().startsWith("pkg.") && tAccount != null ? pData.Product(tName) : null;
			if (tProduct == null)
				continue;
			String tVersion = tProduct.getProperty("Version", "1.0");
			System.out.println(String.format("site: mm.host %s app %s, site %s", tHeader.getKey(), tHeader.getValue(), tVersion));
			if (tVersion.equals(tHeader.getValue()))
				continue;
			TMMObject tObject = new TMMObject();
			tObject.ContentType = new TMMContentType();
			tObject.ContentType.Type = "text/xml";
			tObject.setStringContent(String.format("<ProductToMCloud><Data><Result>true</Result><Message/><Version>%s</Version><FileLink/><BinaryData>%s</BinaryData></Data></ProductToMCloud>",
					tVersion.replace("&", "&amp;").replace("<", "&lt;"), java.util.Base64.getEncoder().encodeToString(pData.ProductDatabaseZip(tName, tProduct))));
			pContent.put(tHeader.getKey(), tObject);
			pData.Served(tAccount, tName, tVersion);
		}
	}

	private static void SendThrift(HttpExchange pExchange, byte[] pResponse) throws Exception
	{
		byte[] tReply = CloudCryptor.encrypt(Compressor.compress(pResponse));
		pExchange.getResponseHeaders().set("Content-Type", "application/x-drarenor-mm; protocol=c");
		pExchange.sendResponseHeaders(200, tReply.length);
		try (java.io.OutputStream tOutput = pExchange.getResponseBody())
		{
			tOutput.write(tReply);
		}
	}

	/**
	 * The TMMServiceRequest as the request map the Xml transport gives (names of the app's M2P).
	 */
	private static Map<String, Object> Request(TMMServiceRequest pService)
	{
		Map<String, Object> tRequest = new LinkedHashMap<String, Object>();
		tRequest.put("LoginID", pService.LoginId);
		tRequest.put("Product", pService.Product);
		tRequest.put("ProgramID", pService.Program);
		tRequest.put("ServiceName", pService.Process);
		tRequest.put("Config", pService.Configurations == null ? new HashMap<String, Object>() : new LinkedHashMap<String, Object>(pService.Configurations));
		Map<String, Object> tControls = new LinkedHashMap<String, Object>();
		if (pService.ControlCollection != null)
		{
			for (TMMControl tControl : pService.ControlCollection.values())
			{
				Object tValue = tControl.DisplayContent == null ? "" : tControl.DisplayContent;
				Map<String, TMMCategory> tCategories = tControl.CategoryCollection == null ? new HashMap<String, TMMCategory>() : tControl.CategoryCollection;
				if (tCategories.containsKey("properties") || tCategories.containsKey("attributes"))
				{
					Map<String, Object> tParts = new LinkedHashMap<String, Object>();
					for (String tCategory : new String[] { "properties", "attributes" })
					{
						if (tCategories.containsKey(tCategory) && tCategories.get(tCategory).Parameters != null)
							tParts.putAll(tCategories.get(tCategory).Parameters);
					}
					if (!tCategories.containsKey("properties"))
						tParts.put("content", tValue);
					tValue = tParts;
				}
				tControls.put(tControl.ControlId, tValue);
				if (tControl.HiddenContent != null)
					tControls.put(tControl.ControlId + "C", tControl.HiddenContent);
			}
		}
		if (pService.ControlProperties != null)
			tControls.putAll(pService.ControlProperties);
		tRequest.put("Controls", tControls);
		return tRequest;
	}

	/**
	 * The reply document as the TMMServiceResponse that the app's XML2Thrift.P2M turns back into
	 * it: a control's elements become its "properties" (an element with elements inside as its
	 * markup), ResultData the "openwin" data.
	 */
	private TMMServiceResponse ServiceResponse() throws Exception
	{
		TMMServiceResponse tResponse = new TMMServiceResponse();
		tResponse.setTimeout(gForm != null ? Number(gForm.getProperty("Timeout", "30"), 30) : 30);
		tResponse.UIProperties = new HashMap<String, String>();
		tResponse.ControlCollection = new HashMap<String, TMMControl>();
		tResponse.DataCollection = new HashMap<String, TMMData>();
		Xml();
		for (Element tPart : Children(gReplyData))
		{
			switch (tPart.getNodeName())
			{
				case "Message":
					tResponse.setMessage(tPart.getTextContent());
					break;
				case "Result":
					tResponse.setResult(Boolean.parseBoolean(tPart.getTextContent()));
					break;
				case "Status":
					tResponse.setStatus(tPart.getTextContent());
					break;
				case "ResultControlProperty":
					for (Element tElement : Children(tPart))
					{
						TMMControl tControl = new TMMControl();
						tControl.ControlId = tElement.getNodeName();
						TMMCategory tProperties = new TMMCategory(new HashMap<String, String>());
						for (Element tProperty : Children(tElement))
						{
							String tName = tProperty.getNodeName();
							tProperties.Parameters.put(tName, Children(tProperty).isEmpty() ? tProperty.getTextContent() : Inner(tProperty));
							for (int i = 0; i < tProperty.getAttributes().getLength(); i++)
								tProperties.Parameters.put(tName + "." + tProperty.getAttributes().item(i).getNodeName(), tProperty.getAttributes().item(i).getNodeValue());
						}
						tControl.CategoryCollection = new HashMap<String, TMMCategory>();
						tControl.CategoryCollection.put("properties", tProperties);
						tResponse.ControlCollection.put(tControl.ControlId, tControl);
					}
					break;
				case "PadViewCommand":
					String[] tTrigger = tPart.getAttribute("Trigger").split("\u00a7");
					Map<String, String> tParameters = new HashMap<String, String>();
					tParameters.put("callwork", tTrigger[0]);
					tParameters.put("associationname", tTrigger.length > 1 ? tTrigger[1] : "");
					tParameters.put("mode", tTrigger.length > 2 ? tTrigger[2] : "");
					tResponse.addToPadViewCommand(new TMMPadViewCommand(tPart.getTextContent(), tParameters));
					break;
				case "ResultData":
					if (!Children(tPart).isEmpty())
						tResponse.DataCollection.put("openwin", OpenWinData(tPart));
					break;
				case "digiwinpatchs":
					// Sent as the response's own digiwinpatchs content (see Thrift).
					break;
				default:
					tResponse.UIProperties.put(tPart.getNodeName(), tPart.getTextContent());
					break;
			}
		}
		return tResponse;
	}

	/**
	 * ResultData as TMMData: the displayed columns first (visible, named by ColumnsName), then the
	 * rows' other columns; TotalPage as TotalPageCount.
	 */
	private static TMMData OpenWinData(Element pResultData)
	{
		TMMData tData = new TMMData();
		tData.Columns = new ArrayList<TMMDataColumn>();
		tData.Rows = new ArrayList<TMMDataRow>();
		tData.CategoryCollection = new HashMap<String, TMMCategory>();
		List<String> tIds = new ArrayList<String>();
		List<String> tShown = new ArrayList<String>();
		List<String> tNames = new ArrayList<String>();
		List<Element> tRows = new ArrayList<Element>();
		for (Element tPart : Children(pResultData))
		{
			if (tPart.getNodeName().equals("DisplayColumns"))
				tShown.addAll(Arrays.asList(tPart.getTextContent().split("\u00a7")));
			else if (tPart.getNodeName().equals("ColumnsName"))
				tNames.addAll(Arrays.asList(tPart.getTextContent().split("\u00a7")));
			else if (tPart.getNodeName().equals("TotalPage"))
				tData.setTotalPageCount(Number(tPart.getTextContent(), 1));
			else if (tPart.getNodeName().equals("DataTable"))
				tRows.addAll(Children(tPart));
		}
		tIds.addAll(tShown);
		for (Element tRow : tRows)
		{
			for (Element tCell : Children(tRow))
			{
				if (!tIds.contains(tCell.getNodeName()))
					tIds.add(tCell.getNodeName());
			}
		}
		for (int i = 0; i < tIds.size(); i++)
		{
			TMMDataColumn tColumn = new TMMDataColumn();
			tColumn.ColumnId = tIds.get(i);
			tColumn.setColumnIndex(i);
			tColumn.ColumnName = i < tShown.size() && i < tNames.size() ? tNames.get(i) : tIds.get(i);
			tColumn.setVisible(i < tShown.size());
			tData.Columns.add(tColumn);
		}
		for (Element tRow : tRows)
		{
			TMMDataRow tDataRow = new TMMDataRow();
			tDataRow.setRowIndex(tData.Rows.size());
			tDataRow.RowCells = new ArrayList<TMMDataCell>();
			for (Element tCell : Children(tRow))
				tDataRow.RowCells.add(new TMMDataCell(tIds.indexOf(tCell.getNodeName()), tCell.getTextContent()));
			tData.Rows.add(tDataRow);
		}
		return tData;
	}

	private static List<Element> Children(Element pParent)
	{
		List<Element> tChildren = new ArrayList<Element>();
		for (org.w3c.dom.Node tNode = pParent.getFirstChild(); tNode != null; tNode = tNode.getNextSibling())
		{
			if (tNode instanceof Element)
				tChildren.add((Element) tNode);
		}
		return tChildren;
	}

	/**
	 * The markup inside an element, e.g. "&lt;Item&gt;...&lt;/Item&gt;&lt;Item&gt;...&lt;/Item&gt;" of a List.
	 */
	private static String Inner(Element pElement) throws Exception
	{
		Transformer tTransformer = TransformerFactory.newInstance().newTransformer();
		tTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter tText = new StringWriter();
		for (Element tChild : Children(pElement))
			tTransformer.transform(new DOMSource(tChild), new StreamResult(tText));
		return tText.toString();
	}

	private void Log(String pTransport)
	{
		System.out.println(String.format("site: %s %s/%s %s %s: %s %s", pTransport, Text("Product"), Text("ProgramID"), Text("ServiceName"), Text("LoginID"), gResult, gMessage)
				+ (Object(gRequest.get("Config")).isEmpty() ? "" : " config " + gRequest.get("Config")));
	}

	private void Run() throws Exception
	{
		gReply = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element tRoot = gReply.createElement("ProductToMCloud");
		gReply.appendChild(tRoot);
		gReplyData = Child(tRoot, "Data", null);
		gProperties = gReply.createElement("ResultControlProperty");

		String tProduct = Text("Product");
		String tProgram = Text("ProgramID");
		String tService = Text("ServiceName");
		SiteData.Account tAccount = gData.FindAccount(Text("TenantID"), Text("LoginID"));
		String tPassword;
		try
		{
			tPassword = CloudText.Decrypt(Text("Password"));
		}
		catch (Exception ex)
		{
			tPassword = null;
		}
		File tFormFile = new File(gRoot, String.format("forms/%s/%s.properties", tProduct, tProgram));
		if (tAccount == null || (gCheckPassword && !tAccount.Password.equals(tPassword)))
			Fail("Unknown user or wrong password: log in again.");
		else if (tProduct.equals("DRARENOR") && tProgram.isEmpty() && tService.equals("GetSubMobileSite"))
			SubSites();
		else if (tService.equals("SyncProductDB"))
			ProductDatabase(tAccount, tProduct);
		else if (!tProduct.equals("DRARENOR") && !tAccount.HasProgram(tProduct, Base(tProgram)))
			Fail(String.format("%s may not use program %s/%s.", tAccount.UserID, tProduct, tProgram));
		else if (!tFormFile.isFile() || !tFormFile.getCanonicalPath().startsWith(new File(gRoot, "forms").getCanonicalPath()))
			Fail(String.format("The site has no services for program %s/%s.", tProduct, tProgram));
		else
		{
			gForm = new Properties();
			try (java.io.Reader tReader = Files.newBufferedReader(tFormFile.toPath(), StandardCharsets.UTF_8))
			{
				gForm.load(tReader);
			}
			if (tService.equals("BasicSetting"))
				BasicSetting();
			else
				Service(tService);
		}
		int tVersionCode = Number(gData.Settings().getProperty("BasicDBVersionCode", "0"), 0);
		if (tAccount != null && !Text("needCheckVersion").isEmpty() && Number(Text("needCheckVersion"), 0) < tVersionCode)
		{
			gPatch = String.format("<digiwinpatchs><digiwinpatch type=\"basic\" versioncode=\"%d\" datetime=\"%s\" datalink=\"%s\" filesize=\"0\"/></digiwinpatchs>",
					tVersionCode, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), SiteServer.BasicDatabaseLink(gSite, tAccount).replace("&", "&amp;"));
			gReplyData.appendChild(gReply.importNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new org.xml.sax.InputSource(new java.io.StringReader(gPatch))).getDocumentElement(), true));
		}
	}

	/**
	 * The product's database package as BinaryData, with its Version; the app applies it and
	 * shows that version.
	 */
	private void ProductDatabase(SiteData.Account pAccount, String pProduct) throws Exception
	{
		Properties tProduct = gData.Product(pProduct);
		if (tProduct == null)
		{
			Fail(String.format("The site has no database of product %s.", pProduct));
			return;
		}
		Child(gReplyData, "FileLink", "");
		Child(gReplyData, "BinaryData", java.util.Base64.getEncoder().encodeToString(gData.ProductDatabaseZip(pProduct, tProduct)));
		Child(gReplyData, "Version", tProduct.getProperty("Version", "1.0"));
		gData.Served(pAccount, pProduct, tProduct.getProperty("Version", "1.0"));
		gMessage = String.format("%s_DB.db %s", pProduct, tProduct.getProperty("Version", "1.0"));
	}

	/**
	 * The sub-sites of this site, from records/SubSites.txt (ID, ProjectName, URL, Enabled), as the
	 * ProjectList of MS00; "{Host}" in a cell is the host:port the request came to.
	 */
	private void SubSites() throws Exception
	{
		gMessage = "MS00";
		List<Map<String, String>> tRows = ReadTable("SubSites").Rows;
		for (Map<String, String> tRow : tRows)
			tRow.replaceAll((pColumn, pValue) -> pValue.replace("{Host}", java.net.URI.create(gSite).getAuthority()));
		Property("ProjectList", "DisplayColumns", "ProjectName");
		Property("ProjectList", "ColumnsName", "Site");
		AppendRows(Child(Control("ProjectList"), "DataTable", null), tRows, new ArrayList<String>());
	}

	/**
	 * The form's status, title and first values: the record the request names by its key, else
	 * the values the request brings (call work), else Value.ctl; then lists and rows.
	 */
	private void BasicSetting() throws Exception
	{
		gStatus = gForm.getProperty("Status", "EnableAll");
		gMessage = gForm.getProperty("Message", "");
		Map<String, String> tRecord = null;
		if (!gForm.getProperty("Table", "").isEmpty() && !KeyValue().isEmpty())
			tRecord = Find(ReadTable(gForm.getProperty("Table")), KeyValue());
		Map<String, String> tValues = new LinkedHashMap<String, String>();
		for (String tControl : Names("Field."))
		{
			String tValue = tRecord != null ? tRecord.getOrDefault(gForm.getProperty("Field." + tControl), "") : ControlText(tControl);
			tValues.put(tControl, tRecord == null && tValue.isEmpty() ? gForm.getProperty("Value." + tControl, "") : tValue);
		}
		for (String tControl : Names("Value."))
			tValues.putIfAbsent(tControl, Fill(gForm.getProperty("Value." + tControl), new LinkedHashMap<String, String>()));
		FillControls(tValues, true);
	}

	private void Service(String pService) throws Exception
	{
		String[] tKind = gForm.getProperty("Service." + pService, "").trim().split("\\s+", 2);
		switch (tKind[0])
		{
			case "Save":
				Save(pService);
				break;
			case "Delete":
				Delete(pService);
				break;
			case "Load":
				Load(pService);
				break;
			case "Search":
				Search(pService, tKind.length > 1 ? tKind[1].trim() : ControlText("OpenWinField"));
				break;
			case "Select":
				Select(pService, tKind.length > 1 ? tKind[1].trim() : "");
				break;
			case "Near":
				Near(pService, tKind.length > 1 ? tKind[1].trim() : "");
				break;
			case "BasicSetting":
				BasicSetting();
				break;
			case "Append":
				Append(pService, tKind.length > 1 ? tKind[1].trim() : "");
				break;
			case "View":
				View(pService, tKind.length > 1 ? tKind[1].trim() : "");
				break;
			case "Page":
				ShowPage(pService, tKind.length > 1 ? tKind[1].trim() : "");
				break;
			case "Lookup":
				Lookup(pService, tKind.length > 1 ? tKind[1].trim() : "");
				break;
			case "Badges":
				Badges(pService, tKind.length > 1 ? tKind[1].trim() : "");
				break;
			default:
				Fail(String.format("The site has no service %s for program %s.", pService, Text("ProgramID")));
				break;
		}
	}

	/**
	 * "Lookup Table:Column ctl": the row of another table whose Column holds the control's value
	 * fills the controls of pService.Field.ctl=Column (with "" when there is none);
	 * pService.Message takes that row's values, pService.Empty is the message without one.
	 */
	private void Lookup(String pService, String pSpec) throws Exception
	{
		String[] tSpec = pSpec.split("[:\\s]+");
		String tValue = ControlText(tSpec[2]).trim();
		Map<String, String> tRecord = null;
		for (Map<String, String> tRow : ReadTable(tSpec[0]).Rows)
		{
			if (tRecord == null && !tValue.isEmpty() && Day(tRow.getOrDefault(tSpec[1], "")).equals(tValue))
				tRecord = tRow;
		}
		for (String tControl : Names(pService + ".Field."))
			Property(tControl, "Value", tRecord == null ? "" : tRecord.getOrDefault(gForm.getProperty(pService + ".Field." + tControl), ""));
		gMessage = tRecord == null ? gForm.getProperty(pService + ".Empty", "") : Fill(gForm.getProperty(pService + ".Message", ""), tRecord);
		gStatus = Fill(gForm.getProperty(pService + ".Status", ""), tRecord == null ? new LinkedHashMap<String, String>() : tRecord);
	}

	/**
	 * The menu's badges: ResultControlProperty advPNPrograms, a DataRow (Product, ProgramID, Count)
	 * for each program of the user's rows of a push log, counting those whose Status is not the
	 * read one (.Read, 5), and their total under DRARENOR/PUSHNOTIFYLOG. The reads that the app
	 * reports first (WaitPNLogs, &lt;item serial="MsgID" status="5" /&gt; items) are written.
	 */
	private void Badges(String pService, String pSource) throws Exception
	{
		synchronized (Lock)
		{
			Table tTable = ReadTable(pSource);
			String tUser = Text("LoginID");
			String tRead = gForm.getProperty(pService + ".Read", "5");
			boolean tChanged = false;
			java.util.regex.Matcher tItem = java.util.regex.Pattern.compile("serial=\"([^\"]*)\"\\s+status=\"([^\"]*)\"").matcher(ControlText("WaitPNLogs"));
			while (tItem.find())
			{
				for (Map<String, String> tRow : tTable.Rows)
				{
					if (tRow.get("MsgID").equals(tItem.group(1)) && tRow.get("UserID").equals(tUser))
					{
						tRow.put("Status", tItem.group(2));
						tChanged = true;
					}
				}
			}
			if (tChanged)
				WriteTable(tTable);
			SiteData.Account tAccount = gData.FindAccount(Text("TenantID"), tUser);
			Map<String, Integer> tCounts = new LinkedHashMap<String, Integer>();
			int tTotal = 0;
			for (Map<String, String> tRow : tTable.Rows)
			{
				if (!tRow.get("UserID").equals(tUser) || !tAccount.HasProgram(tRow.get("Product"), tRow.get("ProgramID")))
					continue;
				int tUnread = tRow.get("Status").equals(tRead) ? 0 : 1;
				tCounts.merge(tRow.get("Product") + "/" + tRow.get("ProgramID"), tUnread, Integer::sum);
				tTotal += tUnread;
			}
			tCounts.put("DRARENOR/PUSHNOTIFYLOG", tTotal);
			Element tRows = Child(Control("advPNPrograms"), "DataTable", null);
			for (Map.Entry<String, Integer> tCount : tCounts.entrySet())
			{
				Element tRow = Child(tRows, "DataRow", null);
				Child(tRow, "Product", tCount.getKey().split("/")[0]);
				Child(tRow, "ProgramID", tCount.getKey().split("/")[1]);
				Child(tRow, "Count", String.valueOf(tCount.getValue()));
			}
			gMessage = String.format("%d unread", tTotal);
		}
	}

	/**
	 * Writes the form's values into its record (a new one when the key is new).
	 */
	private void Save(String pService) throws Exception
	{
		synchronized (Lock)
		{
			Table tTable = ReadTable(gForm.getProperty("Table"));
			String tKeyColumn = gForm.getProperty("Key");
			String tKey = KeyValue();
			if (tKey.isEmpty() && gForm.containsKey("Numbering"))
				tKey = NextNumber(tTable, tKeyColumn, gForm.getProperty("Numbering"));
			if (tKey.isEmpty())
			{
				Fail(String.format("%s is required.", tKeyColumn));
				return;
			}
			Map<String, String> tRecord = Find(tTable, tKey);
			boolean tNew = tRecord == null;
			if (tNew)
			{
				tRecord = new LinkedHashMap<String, String>();
				for (String tColumn : tTable.Columns)
					tRecord.put(tColumn, "");
				tTable.Rows.add(tRecord);
			}
			for (String tControl : Names("Field."))
			{
				String tColumn = gForm.getProperty("Field." + tControl);
				if (gControls.containsKey(tControl) && tRecord.containsKey(tColumn))
					tRecord.put(tColumn, Upload(tControl));
			}
			tRecord.put(tKeyColumn, tKey);
			WriteTable(tTable);
			ReplyRecord(pService, tRecord, tNew ? "Added" : "Saved", false);
		}
	}

	private void Delete(String pService) throws Exception
	{
		synchronized (Lock)
		{
			Table tTable = ReadTable(gForm.getProperty("Table"));
			Map<String, String> tRecord = Find(tTable, KeyValue());
			if (tRecord == null)
			{
				Fail(String.format("No record %s to delete.", KeyValue()));
				return;
			}
			tTable.Rows.remove(tRecord);
			WriteTable(tTable);
			gResult = Boolean.parseBoolean(gForm.getProperty(pService + ".Result", "true"));
			gMessage = Fill(gForm.getProperty(pService + ".Message", "Deleted."), tRecord);
			gStatus = gForm.getProperty(pService + ".Status", "ClearAllText§EnableAll");
			for (String tControl : Names("Field."))
				Property(tControl, "Value", "");
		}
	}

	/**
	 * Fills the form from the record whose key the form carries.
	 */
	private void Load(String pService) throws Exception
	{
		Map<String, String> tRecord = Find(ReadTable(gForm.getProperty("Table")), KeyValue());
		if (tRecord == null)
		{
			Fail(String.format("No record %s.", KeyValue()));
			return;
		}
		ReplyRecord(pService, tRecord, "Loaded", true);
	}

	/**
	 * The rows of the control's table whose cells contain the search text, one page of
	 * QueryCount rows (PageNo from 1).
	 */
	private void Search(String pService, String pControl) throws Exception
	{
		String tSource = gForm.getProperty("Rows." + pControl, "");
		List<Map<String, String>> tRows = Ordered(pControl, Matching(tSource, SearchText(pControl)));
		Property(pControl, "TotalPage", String.valueOf(Pages(tRows.size())));
		Property(pControl, "PageNo", String.valueOf(PageNo()));
		tRows = Page(tRows);
		AppendRows(Child(Control(pControl), "DataTable", null), tRows, Columns(tSource));
		gStatus = gForm.getProperty(pService + ".Status", "");
		gMessage = tRows.isEmpty() ? gForm.getProperty(pService + ".Empty", "") : gForm.getProperty(pService + ".Message", "");
	}

	/**
	 * A control's value; a media control's MultimediaData (an image control's value) is written to
	 * files/uploads/&lt;Program&gt;/&lt;FileName&gt; and its value is that file's name.
	 */
	private String Upload(String pControl) throws IOException
	{
		Map<String, Object> tMedia = Object(gControls.get(pControl));
		String tData = Plain(tMedia.get("MultimediaData"));
		if (Boolean.parseBoolean(gForm.getProperty("Image." + pControl, "false")))
			tData = ControlText(pControl);
		if (tData.isEmpty())
			return ControlText(pControl);
		String tName = new File(Plain(tMedia.get("FileName"))).getName();
		File tFolder = new File(gData.DownloadFolder(), "uploads/" + Base(Text("ProgramID")));
		tFolder.mkdirs();
		File tFile = new File(tFolder, tName.isEmpty() ? pControl + "-" + System.currentTimeMillis() : tName);
		Files.write(tFile.toPath(), java.util.Base64.getMimeDecoder().decode(tData));
		System.out.println(String.format("site: upload %s (%d bytes)", gRoot.toPath().relativize(tFile.toPath()), tFile.length()));
		return tFile.getName();
	}

	/**
	 * Adds a row to the table of a control's Rows (e.g. a chat room's message) from the service's
	 * Row: "Column:value, ..."; a value with %d numbers the row (M%d after M2 gives M3), {Name}
	 * takes the request's value of that name, {Time} the site's time (HH:mm). Replies with the
	 * control's first page.
	 */
	private void Append(String pService, String pControl) throws Exception
	{
		Map<String, String> tRow = new LinkedHashMap<String, String>();
		synchronized (Lock)
		{
			Table tTable = ReadTable(gForm.getProperty("Rows." + pControl, "").split(":")[0]);
			for (String tColumn : tTable.Columns)
				tRow.put(tColumn, "");
			for (String tCell : gForm.getProperty(pService + ".Row", "").split("\\s*,\\s*"))
			{
				String[] tPair = tCell.split(":", 2);
				String tValue = tPair.length > 1 ? tPair[1].trim() : "";
				if (tValue.contains("%d"))
					tValue = NextNumber(tTable, tPair[0].trim(), tValue);
				java.util.regex.Matcher tName = java.util.regex.Pattern.compile("\\{(\\w+)\\}").matcher(tValue);
				StringBuffer tText = new StringBuffer();
				while (tName.find())
				{
					String tPart = tName.group(1).equals("Time") ? new SimpleDateFormat("HH:mm").format(new Date()) : gControls.containsKey(tName.group(1)) ? ControlText(tName.group(1)) : Text(tName.group(1));
					tName.appendReplacement(tText, java.util.regex.Matcher.quoteReplacement(tPart));
				}
				tRow.put(tPair[0].trim(), tName.appendTail(tText).toString());
			}
			tTable.Rows.add(tRow);
			WriteTable(tTable);
		}
		Search(pService, pControl);
		gMessage = Fill(gForm.getProperty(pService + ".Message", ""), tRow);
	}

	/**
	 * A chart's point of view: View.ctl names a column of the chart's table; its values, in table
	 * order, are the views after the first one ("" = all rows). The request's PVButton (next or
	 * previous) moves from its PointOfView; the reply sends that view's rows, PointOfView,
	 * NextPV, PrePV and the service's Title ({Column} takes the view's value).
	 */
	private void View(String pService, String pControl) throws Exception
	{
		String tSource = gForm.getProperty("Chart." + pControl, "");
		String tColumn = gForm.getProperty("View." + pControl, "");
		List<String> tViews = new ArrayList<String>();
		tViews.add("");
		List<Map<String, String>> tRows = Matching(tSource, "");
		for (Map<String, String> tRow : tRows)
		{
			if (!tViews.contains(tRow.getOrDefault(tColumn, "")))
				tViews.add(tRow.getOrDefault(tColumn, ""));
		}
		Map<String, Object> tChart = Object(gControls.get(pControl));
		int tAt = Math.max(0, tViews.indexOf(Plain(tChart.get("PointOfView"))));
		tAt = Math.max(0, Math.min(tViews.size() - 1, tAt + ("previous".equals(Plain(tChart.get("PVButton"))) ? -1 : 1)));
		String tView = tViews.get(tAt);
		List<Map<String, String>> tShown = new ArrayList<Map<String, String>>();
		for (Map<String, String> tRow : tRows)
		{
			if (tView.isEmpty() || tView.equals(tRow.getOrDefault(tColumn, "")))
				tShown.add(tRow);
		}
		Map<String, String> tValues = new LinkedHashMap<String, String>();
		tValues.put(tColumn, tView);
		Property(pControl, "PointOfView", tView);
		Property(pControl, "NextPV", String.valueOf(tAt < tViews.size() - 1));
		Property(pControl, "PrePV", String.valueOf(tAt > 0));
		Property(pControl, "Title", Fill(gForm.getProperty(pService + (tView.isEmpty() ? ".AllTitle" : ".Title"), ""), tValues));
		AppendRows(Child(Child(Control(pControl), "ChartDataTable", null), "DataTable", null), tShown, Columns(tSource));
		gStatus = gForm.getProperty(pService + ".Status", "");
	}

	/**
	 * A tab page: shows the controls of Page.&lt;name&gt; (comma-separated) and hides those of every
	 * other Page.
	 */
	private void ShowPage(String pService, String pPage)
	{
		for (String tPage : Names("Page."))
		{
			for (String tControl : gForm.getProperty("Page." + tPage).split("\\s*,\\s*"))
				Property(tControl, "Visible", String.valueOf(tPage.equals(pPage)));
		}
		gStatus = gForm.getProperty(pService + ".Status", "");
		gMessage = gForm.getProperty(pService + ".Message", "");
	}

	/**
	 * An OpenQuery list: rows of a table whose cells contain the search text, in ResultData (see
	 * OpenWinRows), the value column and the text column shown.
	 */
	private void Select(String pService, String pSource) throws Exception
	{
		String[] tSpec = pSource.split(":");
		String tValueColumn = tSpec.length > 1 ? tSpec[1] : "";
		String tTextColumn = tSpec.length > 2 ? tSpec[2] : tValueColumn;
		OpenWinRows(pService, Matching(tSpec[0], SearchText(null)), tValueColumn, tTextColumn, tValueColumn + "\u00a7" + tTextColumn);
	}

	/**
	 * "Near Table:col,col": a check-in control's places, the rows of a table (Latitude, Longitude,
	 * Address) within the control's Radius (metres) of its GeoLocation, nearest first, listed with
	 * the columns named and their Distance; a chosen row gives the control "lat,lng§Address",
	 * the value it reads (its Types are not looked at: the places have none).
	 */
	private void Near(String pService, String pSource) throws Exception
	{
		String[] tSpec = pSource.split(":");
		Map<String, Object> tControl = Object(gControls.get(ControlText("OpenWinField")));
		String[] tAt = Plain(tControl.get("GeoLocation")).split(",");
		if (tAt.length != 2)
		{
			Fail("No position was sent.");
			return;
		}
		int tRadius = Number(Plain(tControl.get("Radius")), 500);
		List<Map<String, String>> tRows = new ArrayList<Map<String, String>>();
		for (Map<String, String> tRow : ReadTable(tSpec[0]).Rows)
		{
			long tMeters = Math.round(MapsServer.Distance(Double.parseDouble(tAt[0]), Double.parseDouble(tAt[1]), Double.parseDouble(tRow.get("Latitude")), Double.parseDouble(tRow.get("Longitude"))));
			if (tMeters > tRadius)
				continue;
			tRow.put("Distance", String.valueOf(tMeters));
			tRow.put("Location", tRow.get("Latitude") + "," + tRow.get("Longitude") + "\u00a7" + tRow.getOrDefault("Address", ""));
			tRows.add(tRow);
		}
		tRows.sort(java.util.Comparator.comparingLong(pRow -> Long.parseLong(pRow.get("Distance"))));
		tRows.forEach(pRow -> pRow.put("Distance", pRow.get("Distance") + " m"));
		String tShown = (tSpec.length > 1 ? tSpec[1] + "," : "") + "Distance";
		OpenWinRows(pService, tRows, "Location", tShown.split(",")[0], tShown.replace(",", "\u00a7"));
	}

	/**
	 * An OpenWin list in ResultData, pShown the columns shown ('§' between); each row also carries
	 * the chosen value and text under the control's ID and ID+"C", the names the app copies back
	 * into the form.
	 */
	private void OpenWinRows(String pService, List<Map<String, String>> pRows, String pValueColumn, String pTextColumn, String pShown)
	{
		String tField = ControlText("OpenWinField");
		Element tResultData = Child(gReplyData, "ResultData", null);
		Child(tResultData, "DisplayColumns", pShown);
		Child(tResultData, "ColumnsName", pShown);
		Child(tResultData, "TotalPage", String.valueOf(Pages(pRows.size())));
		Element tTable = Child(tResultData, "DataTable", null);
		for (Map<String, String> tRow : Page(pRows))
		{
			Element tDataRow = Child(tTable, "DataRow", null);
			for (Map.Entry<String, String> tCell : tRow.entrySet())
				Child(tDataRow, tCell.getKey(), tCell.getValue());
			if (!tField.isEmpty())
			{
				Child(tDataRow, tField, tRow.getOrDefault(pValueColumn, ""));
				Child(tDataRow, tField + "C", tRow.getOrDefault(pTextColumn, ""));
			}
		}
		gStatus = gForm.getProperty(pService + ".Status", "");
		gMessage = pRows.isEmpty() ? gForm.getProperty(pService + ".Empty", "") : gForm.getProperty(pService + ".Message", "");
	}

	private void ReplyRecord(String pService, Map<String, String> pRecord, String pDefaultMessage, boolean pRows) throws Exception
	{
		gResult = Boolean.parseBoolean(gForm.getProperty(pService + ".Result", "true"));
		gMessage = Fill(gForm.getProperty(pService + ".Message", pDefaultMessage + "."), pRecord);
		gStatus = Fill(gForm.getProperty(pService + ".Status", "EnableAll"), pRecord);
		Map<String, String> tValues = new LinkedHashMap<String, String>();
		for (String tControl : Names("Field."))
			tValues.put(tControl, pRecord.getOrDefault(gForm.getProperty("Field." + tControl), ""));
		FillControls(tValues, pRows);
	}

	/**
	 * Each control's value (a choice control gets its List first, with the value's items
	 * selected; '§' between the values of a multiple choice); with pRows also Rows and Property.
	 */
	private void FillControls(Map<String, String> pValues, boolean pRows) throws Exception
	{
		for (Map.Entry<String, String> tEntry : pValues.entrySet())
		{
			String tControl = tEntry.getKey();
			// A media control keeps its picture or sound: its Value would be taken as image data.
			if (Object(gControls.get(tControl)).containsKey("MultimediaData"))
				continue;
			if (gForm.containsKey("List." + tControl))
			{
				String[] tSpec = gForm.getProperty("List." + tControl).split(":");
				Element tList = Child(Control(tControl), "List", null);
				List<String> tSelected = Arrays.asList(tEntry.getValue().split("\u00a7"));
				for (Map<String, String> tRow : ReadTable(tSpec[0]).Rows)
				{
					Element tItem = Child(tList, "Item", null);
					String tValue = tRow.getOrDefault(tSpec[1], "");
					Child(tItem, "Text", tRow.getOrDefault(tSpec.length > 2 ? tSpec[2] : tSpec[1], ""));
					Child(tItem, "Value", tValue);
					Child(tItem, "Selected", String.valueOf(tSelected.contains(tValue)));
				}
			}
			Property(tControl, "Value", tEntry.getValue());
		}
		if (!pRows)
			return;
		for (String tControl : Names("Rows."))
		{
			String tSource = gForm.getProperty("Rows." + tControl);
			List<Map<String, String>> tRows = Ordered(tControl, Matching(tSource, ""));
			if (gForm.containsKey("Of." + tControl))
				tRows.removeIf(pRow -> !pRow.getOrDefault(gForm.getProperty("Of." + tControl), "").equals(KeyValue()));
			Property(tControl, "TotalPage", String.valueOf(Pages(tRows.size())));
			Property(tControl, "PageNo", String.valueOf(PageNo()));
			AppendRows(Child(Control(tControl), "DataTable", null), Page(tRows), Columns(tSource));
		}
		for (String tControl : Names("Chart."))
		{
			String tSource = gForm.getProperty("Chart." + tControl);
			AppendRows(Child(Child(Control(tControl), "ChartDataTable", null), "DataTable", null), Matching(tSource, ""), Columns(tSource));
		}
		for (String tName : Names("Property."))
		{
			int tDot = tName.indexOf('.');
			String tValue = gForm.getProperty("Property." + tName).replace("{Site}", gSite);
			// A web view's Html travels Base64 (the app decodes it before loading the page).
			if (tDot > 0)
				Property(tName.substring(0, tDot), tName.substring(tDot + 1), tName.endsWith(".Html") ? java.util.Base64.getEncoder().encodeToString(tValue.getBytes(StandardCharsets.UTF_8)) : tValue);
		}
	}

	private int Pages(int pRows)
	{
		int tSize = Number(Text("QueryCount"), 0);
		return tSize <= 0 ? 1 : Math.max(1, (pRows + tSize - 1) / tSize);
	}

	private List<Map<String, String>> Matching(String pSource, String pText) throws IOException
	{
		List<Map<String, String>> tRows = new ArrayList<Map<String, String>>();
		String tText = pText.trim().toLowerCase(Locale.ROOT);
		for (Map<String, String> tRow : ReadTable(pSource.split(":")[0]).Rows)
		{
			boolean tMatch = tText.isEmpty();
			for (String tCell : tRow.values())
				tMatch |= tCell.toLowerCase(Locale.ROOT).contains(tText);
			if (tMatch)
				tRows.add(tRow);
		}
		return tRows;
	}

	/**
	 * The page the request asks for (PageNo from 1), the page a reply's rows are.
	 */
	private int PageNo()
	{
		return Math.max(1, Number(ControlText("PageNo"), 1));
	}

	/**
	 * A control's rows newest first (the table's last row first) when the form says
	 * Newest.ctl=true, e.g. a chat room, whose page 1 holds the latest messages.
	 */
	private List<Map<String, String>> Ordered(String pControl, List<Map<String, String>> pRows)
	{
		if (Boolean.parseBoolean(gForm.getProperty("Newest." + pControl, "false")))
			java.util.Collections.reverse(pRows);
		return pRows;
	}

	private List<Map<String, String>> Page(List<Map<String, String>> pRows)
	{
		int tSize = Number(Text("QueryCount"), 0);
		if (tSize <= 0)
			return pRows;
		int tPage = Math.max(1, Number(ControlText("PageNo"), 1));
		int tFrom = Math.min(pRows.size(), (tPage - 1) * tSize);
		return pRows.subList(tFrom, Math.min(pRows.size(), tFrom + tSize));
	}

	private void AppendRows(Element pTable, List<Map<String, String>> pRows, List<String> pColumns)
	{
		for (Map<String, String> tRow : pRows)
		{
			Element tDataRow = Child(pTable, "DataRow", null);
			for (Map.Entry<String, String> tCell : tRow.entrySet())
			{
				if (pColumns.isEmpty() || pColumns.contains(tCell.getKey()))
					Child(tDataRow, tCell.getKey(), Day(tCell.getValue()));
			}
		}
	}

	private static List<String> Columns(String pSource)
	{
		int tColon = pSource.indexOf(':');
		return tColon < 0 ? new ArrayList<String>() : Arrays.asList(pSource.substring(tColon + 1).split("\\s*,\\s*"));
	}

	/**
	 * The search text: the control's SearchCondition attribute, else the request's SearchCondition.
	 */
	private String SearchText(String pControl)
	{
		if (pControl != null && gControls.get(pControl) instanceof Map)
		{
			Object tCondition = Object(gControls.get(pControl)).get("SearchCondition");
			if (tCondition != null)
				return Plain(tCondition);
		}
		return ControlText("SearchCondition");
	}

	private String KeyValue()
	{
		String tKeyColumn = gForm.getProperty("Key", "");
		for (String tControl : Names("Field."))
		{
			if (gForm.getProperty("Field." + tControl).equals(tKeyColumn))
				return ControlText(tControl).trim();
		}
		// A key that no control holds is one of the request's own values (Key=LoginID: one record a user).
		return Text(tKeyColumn).trim();
	}

	private static String NextNumber(Table pTable, String pColumn, String pFormat)
	{
		int tMax = 0;
		String tPrefix = pFormat.substring(0, Math.max(0, pFormat.indexOf('%')));
		for (Map<String, String> tRow : pTable.Rows)
		{
			String tKey = tRow.getOrDefault(pColumn, "");
			if (tKey.startsWith(tPrefix))
				tMax = Math.max(tMax, Number(tKey.substring(tPrefix.length()), 0));
		}
		return String.format(pFormat, tMax + 1);
	}

	private Map<String, String> Find(Table pTable, String pKey)
	{
		String tKeyColumn = gForm.getProperty("Key", "");
		for (Map<String, String> tRow : pTable.Rows)
		{
			if (!pKey.isEmpty() && tRow.getOrDefault(tKeyColumn, "").equals(pKey))
				return tRow;
		}
		return null;
	}

	/**
	 * "{Column}" in a text takes the record's value; {Now} the site's time.
	 */
	private static String Fill(String pText, Map<String, String> pRecord)
	{
		String tText = pText.replace("{Now}", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
		for (Map.Entry<String, String> tCell : pRecord.entrySet())
			tText = tText.replace("{" + tCell.getKey() + "}", tCell.getValue());
		return tText;
	}

	/**
	 * "{Today}" or "{Today+N}" / "{Today-N}" in a cell: the site's date N days on (yyyyMMdd), so
	 * that appointments stay around the current date.
	 */
	private static String Day(String pCell)
	{
		java.util.regex.Matcher tDay = java.util.regex.Pattern.compile("\\{Today([+-]\\d+)?\\}").matcher(pCell);
		if (!tDay.matches())
			return pCell;
		return java.time.LocalDate.now().plusDays(tDay.group(1) == null ? 0 : Integer.parseInt(tDay.group(1))).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
	}

	private void Fail(String pMessage)
	{
		gResult = false;
		gMessage = pMessage;
	}

	private void Property(String pControl, String pName, String pValue)
	{
		Element tControl = Control(pControl);
		for (org.w3c.dom.Node tNode = tControl.getFirstChild(); tNode != null; tNode = tNode.getNextSibling())
		{
			if (tNode.getNodeName().equals(pName))
			{
				tNode.setTextContent(pValue);
				return;
			}
		}
		Child(tControl, pName, pValue);
	}

	private Element Control(String pControl)
	{
		for (org.w3c.dom.Node tNode = gProperties.getFirstChild(); tNode != null; tNode = tNode.getNextSibling())
		{
			if (tNode.getNodeName().equals(pControl))
				return (Element) tNode;
		}
		return Child(gProperties, pControl, null);
	}

	private Element Child(Element pParent, String pName, String pText)
	{
		Element tElement = gReply.createElement(pName);
		if (pText != null)
			tElement.setTextContent(pText);
		pParent.appendChild(tElement);
		return tElement;
	}

	/**
	 * Message and Status always (the app reads both); ResultData last.
	 */
	private String Xml() throws Exception
	{
		if (gProperties.getParentNode() != null)
			return Serialize();
		if (gForm != null && !gForm.getProperty("Timeout", "").isEmpty())
			gReplyData.setAttribute("Timeout", gForm.getProperty("Timeout"));
		Element tResultData = null;
		for (org.w3c.dom.Node tNode = gReplyData.getFirstChild(); tNode != null; tNode = tNode.getNextSibling())
		{
			if (tNode.getNodeName().equals("ResultData"))
				tResultData = (Element) tNode;
		}
		if (tResultData != null)
			gReplyData.removeChild(tResultData);
		else
			tResultData = gReply.createElement("ResultData");
		Child(gReplyData, "Message", gMessage);
		Child(gReplyData, "Result", String.valueOf(gResult));
		Child(gReplyData, "Status", gStatus);
		if (gForm != null && Text("ServiceName").equals("BasicSetting") && gResult)
		{
			// {Key} in the title takes the user's setting of that name (My settings, sent in Config).
			Map<String, String> tConfig = new LinkedHashMap<String, String>();
			Object(gRequest.get("Config")).forEach((pKey, pValue) -> tConfig.put(pKey, Plain(pValue)));
			Child(gReplyData, "ProgramSubTitle", Fill(gForm.getProperty("SubTitle", ""), tConfig));
		}
		// A service's PadViewCommand=Association&Mode: call work that the reply asks for.
		if (gForm != null && gResult && gForm.containsKey(Text("ServiceName") + ".PadViewCommand"))
			Child(gReplyData, "PadViewCommand", "CallWork").setAttribute("Trigger", "callwork\u00a7" + gForm.getProperty(Text("ServiceName") + ".PadViewCommand").replace("&", "\u00a7"));
		gReplyData.appendChild(gProperties);
		gReplyData.appendChild(tResultData);
		return Serialize();
	}

	private String Serialize() throws Exception
	{
		Transformer tTransformer = TransformerFactory.newInstance().newTransformer();
		tTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter tText = new StringWriter();
		tTransformer.transform(new DOMSource(gReply), new StreamResult(tText));
		return tText.toString();
	}

	/**
	 * Property names under a prefix, in file order is not kept by Properties: sorted.
	 */
	private List<String> Names(String pPrefix)
	{
		List<String> tNames = new ArrayList<String>();
		for (String tName : gForm.stringPropertyNames())
		{
			if (tName.startsWith(pPrefix))
				tNames.add(tName.substring(pPrefix.length()));
		}
		tNames.sort(null);
		return tNames;
	}

	private String Text(String pName)
	{
		return Plain(gRequest.get(pName));
	}

	private String ControlText(String pControl)
	{
		return Plain(gControls.get(pControl));
	}

	/**
	 * A control's value: its text, or the "content" of a value sent with attributes; a value
	 * sent as parts (e.g. a choice's Value and Text) gives its Value part, a check-in control's
	 * GeoLocation and Address its value "lat,lng§address" ("" without a location).
	 */
	private static String Plain(Object pValue)
	{
		if (pValue instanceof Map)
		{
			Map<String, Object> tParts = Object(pValue);
			if (tParts.containsKey("GeoLocation") && tParts.containsKey("Address"))
				return Plain(tParts.get("GeoLocation")).equals(",") ? "" : Plain(tParts.get("GeoLocation")) + "\u00a7" + Plain(tParts.get("Address"));
			for (String tName : new String[] { "content", "Value", "value" })
			{
				if (tParts.containsKey(tName))
					return Plain(tParts.get(tName));
			}
			return "";
		}
		if (pValue instanceof List)
			return ((List<?>) pValue).isEmpty() ? "" : Plain(((List<?>) pValue).get(0));
		return pValue == null ? "" : pValue.toString();
	}

	/**
	 * "Base" program of a body page: ORD01_01 belongs to ORD01.
	 */
	private static String Base(String pProgram)
	{
		int tUnderscore = pProgram.indexOf('_');
		return tUnderscore > 0 ? pProgram.substring(0, tUnderscore) : pProgram;
	}

	private static int Number(String pText, int pDefault)
	{
		try
		{
			return Integer.parseInt(pText.trim());
		}
		catch (NumberFormatException ex)
		{
			return pDefault;
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> Object(Object pValue)
	{
		return pValue instanceof Map ? (Map<String, Object>) pValue : new LinkedHashMap<String, Object>();
	}

	static final class Table
	{
		File File;
		List<String> Comments = new ArrayList<String>();
		List<String> Columns = new ArrayList<String>();
		List<Map<String, String>> Rows = new ArrayList<Map<String, String>>();
	}

	private Table ReadTable(String pName) throws IOException
	{
		Table tTable = new Table();
		tTable.File = new File(gRoot, "records/" + pName + ".txt");
		if (!tTable.File.getCanonicalPath().startsWith(new File(gRoot, "records").getCanonicalPath()))
			throw new IOException("no table " + pName);
		for (String tLine : Files.readAllLines(tTable.File.toPath(), StandardCharsets.UTF_8))
		{
			if (tLine.startsWith("#") && tTable.Columns.isEmpty())
				tTable.Comments.add(tLine);
			if (tLine.trim().isEmpty() || tLine.startsWith("#"))
				continue;
			List<String> tCells = Cells(tLine);
			if (tTable.Columns.isEmpty())
			{
				tTable.Columns.addAll(tCells);
				continue;
			}
			Map<String, String> tRow = new LinkedHashMap<String, String>();
			for (int i = 0; i < tTable.Columns.size(); i++)
				tRow.put(tTable.Columns.get(i), i < tCells.size() ? tCells.get(i) : "");
			tTable.Rows.add(tRow);
		}
		return tTable;
	}

	private static void WriteTable(Table pTable) throws IOException
	{
		List<String> tLines = new ArrayList<String>(pTable.Comments);
		tLines.add(String.join("|", pTable.Columns));
		for (Map<String, String> tRow : pTable.Rows)
		{
			List<String> tCells = new ArrayList<String>();
			for (String tColumn : pTable.Columns)
				tCells.add(tRow.getOrDefault(tColumn, "").replace("\\", "\\\\").replace("|", "\\|").replace("\r", "").replace("\n", "\\n"));
			tLines.add(String.join("|", tCells));
		}
		File tTemp = new File(pTable.File.getPath() + ".new");
		Files.write(tTemp.toPath(), tLines, StandardCharsets.UTF_8);
		Files.move(tTemp.toPath(), pTable.File.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	private static List<String> Cells(String pLine)
	{
		List<String> tCells = new ArrayList<String>();
		StringBuilder tCell = new StringBuilder();
		for (int i = 0; i < pLine.length(); i++)
		{
			char tChar = pLine.charAt(i);
			if (tChar == '\\' && i + 1 < pLine.length())
			{
				char tNext = pLine.charAt(++i);
				tCell.append(tNext == 'n' ? '\n' : tNext);
			}
			else if (tChar == '|')
			{
				tCells.add(tCell.toString().trim());
				tCell.setLength(0);
			}
			else
				tCell.append(tChar);
		}
		tCells.add(tCell.toString().trim());
		return tCells;
	}

	/**
	 * JSON text to Map (object, keys in order), List (array) and String (every other value).
	 */
	private static final class Json
	{
		private final String gText;
		private int gAt;

		Json(String pText)
		{
			gText = pText;
		}

		Object Value()
		{
			Space();
			if (gAt >= gText.length())
				return "";
			char tChar = gText.charAt(gAt);
			if (tChar == '{')
			{
				Map<String, Object> tObject = new LinkedHashMap<String, Object>();
				gAt++;
				Space();
				while (gAt < gText.length() && gText.charAt(gAt) != '}')
				{
					String tName = Value().toString();
					Space();
					gAt++; // ':'
					tObject.put(tName, Value());
					Space();
					if (gAt < gText.length() && gText.charAt(gAt) == ',')
						gAt++;
					Space();
				}
				gAt++;
				return tObject;
			}
			if (tChar == '[')
			{
				List<Object> tArray = new ArrayList<Object>();
				gAt++;
				Space();
				while (gAt < gText.length() && gText.charAt(gAt) != ']')
				{
					tArray.add(Value());
					Space();
					if (gAt < gText.length() && gText.charAt(gAt) == ',')
						gAt++;
					Space();
				}
				gAt++;
				return tArray;
			}
			if (tChar == '"')
				return String();
			int tStart = gAt;
			while (gAt < gText.length() && ",}] \t\r\n".indexOf(gText.charAt(gAt)) < 0)
				gAt++;
			String tWord = gText.substring(tStart, gAt);
			return tWord.equals("null") ? "" : tWord;
		}

		private String String()
		{
			StringBuilder tText = new StringBuilder();
			gAt++;
			while (gAt < gText.length() && gText.charAt(gAt) != '"')
			{
				char tChar = gText.charAt(gAt++);
				if (tChar != '\\')
				{
					tText.append(tChar);
					continue;
				}
				char tEscape = gText.charAt(gAt++);
				switch (tEscape)
				{
					case 'n':
						tText.append('\n');
						break;
					case 'r':
						tText.append('\r');
						break;
					case 't':
						tText.append('\t');
						break;
					case 'b':
						tText.append('\b');
						break;
					case 'f':
						tText.append('\f');
						break;
					case 'u':
						tText.append((char) Integer.parseInt(gText.substring(gAt, gAt + 4), 16));
						gAt += 4;
						break;
					default:
						tText.append(tEscape);
						break;
				}
			}
			gAt++;
			return tText.toString();
		}

		private void Space()
		{
			while (gAt < gText.length() && Character.isWhitespace(gText.charAt(gAt)))
				gAt++;
		}
	}
}
