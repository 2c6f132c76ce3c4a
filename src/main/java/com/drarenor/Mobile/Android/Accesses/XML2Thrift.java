/*
 * Converts between an XML message format and Thrift service objects in both directions. M2P parses
 * request XML with DOM, fills a TMMServiceRequest from the first Data, Controls, Config,
 * Parameters and DataTableCollection elements found anywhere in the document, and serializes it
 * with the compact protocol. P2M walks a TMMServiceResponse and builds an XML tree rooted at
 * ProductToMCloud, renders it with a Transformer, then unwraps marker-tagged CDATA sections so
 * embedded markup appears raw. CreateElement and RemoveElement are the small DOM helpers both
 * directions rely on. The two static fields are process-wide state that M2P writes whenever a
 * request carries a needCheckVersion element.
 */
package com.drarenor.Mobile.Android.Accesses;

import android.util.Log;

import com.drarenor.Mobile.Android.MMProtocol.TMMCategory;
import com.drarenor.Mobile.Android.MMProtocol.TMMControl;
import com.drarenor.Mobile.Android.MMProtocol.TMMData;
import com.drarenor.Mobile.Android.MMProtocol.TMMDataCell;
import com.drarenor.Mobile.Android.MMProtocol.TMMDataColumn;
import com.drarenor.Mobile.Android.MMProtocol.TMMDataMask;
import com.drarenor.Mobile.Android.MMProtocol.TMMDataRow;
import com.drarenor.Mobile.Android.MMProtocol.TMMDeviceInfo;
import com.drarenor.Mobile.Android.MMProtocol.TMMDeviceType;
import com.drarenor.Mobile.Android.MMProtocol.TMMLanguageType;
import com.drarenor.Mobile.Android.MMProtocol.TMMPadViewCommand;
import com.drarenor.Mobile.Android.MMProtocol.TMMServiceRequest;
import com.drarenor.Mobile.Android.MMProtocol.TMMServiceResponse;
import com.drarenor.Mobile.Android.MMProtocol.TMMVersion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 
 * 主要功能是將XML轉換成ThriftData
 *
 */
public class XML2Thrift {
	/**
	 * Version number taken from the last needCheckVersion element M2P parsed; stays -1 until one
	 * is seen and is never reset here.
	 */
	public static int gVersionCode = -1;
	/**
	 * Set to true by M2P when a needCheckVersion element appears; nothing in this class sets it
	 * back to false.
	 */
	public static boolean gNeedCheckVersion = false;
	/**
	 * Builds the request in fixed stages (header fields, controls, config, parameters, data
	 * tables) and returns the compact-protocol bytes, or null if serialization throws TException;
	 * XML parse failures propagate to the caller as SAXException or IOException.
	 */
	public static byte[] M2P(String XML) throws ParserConfigurationException, SAXException, IOException{
		TMMServiceRequest tTMMServiceRequest = new TMMServiceRequest();

		// The string is encoded explicitly as UTF-8 so the parser reads the same bytes regardless
		// of the platform charset; a null argument fails here with NullPointerException.
		InputStream is = new ByteArrayInputStream(XML.getBytes("UTF-8"));
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// 不解析外部實體；不支援這些功能的解析器照常使用
		try {
			// If the factory rejects either feature, the warning is logged and parsing still
			// proceeds with the factory defaults.
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			Log.w("XML2Thrift", e.toString());
		}
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.parse(is);
		// The request version is always the literal split into four integers, giving
		// TMMVersion(1,0,0,0).
		String[] tmmVersion = "1.0.0.0".split("\\.");
		tTMMServiceRequest.setTMMServiceRequestVersion((new TMMVersion(Integer.parseInt(tmmVersion[0]),Integer.parseInt(tmmVersion[1]),Integer.parseInt(tmmVersion[2]),Integer.parseInt(tmmVersion[3]))));
		NodeList nListData = doc.getElementsByTagName("Data");
		// getElementsByTagName searches the whole document, so this is the first Data element in
		// document order; when none exists the header stage is skipped and those request fields
		// stay unset.
		Element  tElementData = (Element) nListData.item(0);
		if(tElementData != null){
			NodeList tNodesData = tElementData.getChildNodes();
			for (int i = 0; i < tNodesData.getLength(); i++) {
				Node nNode = tNodesData.item(i);
				// Text and whitespace nodes between children are ignored; only element children
				// carry header fields.
				if (nNode.getNodeType() == Node.ELEMENT_NODE) { 
					String tNodeName = nNode.getNodeName();
					// Controls, Config and Parameters nested under Data are skipped here because
					// the later stages find them by document-wide tag lookup.
					if (!tNodeName.equals("Controls") && !tNodeName.equals("Config") && !tNodeName.equals("Parameters")) {
						if (tNodeName.equals("TransactTimeout")) {
						}
						if (tNodeName.equals("DeviceInfo")) {
							try {
								TMMDeviceInfo tTMMDeviceInfo = new TMMDeviceInfo();
								// Expects at least four "§"-separated parts, each of the form
								// key=value; fewer parts throw ArrayIndexOutOfBounds, which the
								// catch below logs, leaving DeviceInfo unset.
								String[] DeviceInfo = nNode.getTextContent().split("§");
								for(int j=0;j<4;j++){
									// Keeps only the text after the first "="; a part without "="
									// gives indexOf -1, so substring(0) keeps the whole part.
									DeviceInfo[j] = DeviceInfo[j].substring(DeviceInfo[j].indexOf("=")+1);
								}
								// Part 0 becomes a name-based UUID from its default-charset bytes,
								// so the same identifier text always yields the same DeviceId.
								byte[] DeviceId = ThriftUtiltiy.getDotNetGuidBytes(UUID.nameUUIDFromBytes(DeviceInfo[0].getBytes()));
								tTMMDeviceInfo.DeviceId =  ByteBuffer.wrap(Arrays.copyOf(DeviceId,DeviceId.length));			
								tTMMDeviceInfo.Type = (DeviceInfo[2].equals("Android") ? TMMDeviceType.AndroidPhone:(DeviceInfo[2].equals("Android Pad") ? TMMDeviceType.AndroidPad : TMMDeviceType.Unknow));
								String[] DeviceVersion = DeviceInfo[3].split("\\.");
								// Part 3 must have four dot-separated integers; "1.2.3" or a
								// non-numeric piece throws and is caught below.
								tTMMDeviceInfo.Version =(new TMMVersion(Integer.parseInt(DeviceVersion[0]),Integer.parseInt(DeviceVersion[1]),Integer.parseInt(DeviceVersion[2]),Integer.parseInt(DeviceVersion[3])));
								tTMMDeviceInfo.DeviceOS = DeviceInfo[1];
								tTMMServiceRequest.setDeviceInfo(tTMMDeviceInfo);
							} catch (Exception e) {
								Log.e("DeviceInfo", e.toString());
							}
						}
						if (tNodeName.equals("Language")) {
							try {
								String LanguageType = nNode.getTextContent();
								// Only Lang01, Lang02 and Lang03 set a language; any other value
								// leaves LanguageType unset.
								if(LanguageType.equals("Lang03"))
									tTMMServiceRequest.setLanguageType(TMMLanguageType.zhCN);
								else if(LanguageType.equals("Lang02"))
									tTMMServiceRequest.setLanguageType(TMMLanguageType.enUS);
								else if(LanguageType.equals("Lang01"))
									tTMMServiceRequest.setLanguageType(TMMLanguageType.zhTW);
							} catch (Exception e) {
								Log.e("Language", e.toString());
							}
						}
						if (tNodeName.equals("LoginID")) {
							try {
								tTMMServiceRequest.setLoginId(nNode.getTextContent());
							} catch (Exception e) {
								Log.e("LoginID", e.toString());
							}
						}
						if (tNodeName.equals("Company")) {
							try {
								tTMMServiceRequest.setCompany(nNode.getTextContent());
							} catch (Exception e) {
								Log.e("Company", e.toString());
							}
						}
						if (tNodeName.equals("Product")) {
							try {
								tTMMServiceRequest.setProduct(nNode.getTextContent());
							} catch (Exception e) {
								Log.e("Product", e.toString());
							}
						}
						if (tNodeName.equals("ProgramID")) {
							try {
								tTMMServiceRequest.setProgram(nNode.getTextContent());
							} catch (Exception e) {
								Log.e("ProgramID", e.toString());
							}
						}
						if (tNodeName.equals("ServiceName")) {
							try {
								tTMMServiceRequest.setProcess(nNode.getTextContent());
							} catch (Exception e) {
								Log.e("ServiceName", e.toString());
							}
						}
						if (tNodeName.equals("needCheckVersion")) {
							gNeedCheckVersion = true;
							// This parse is outside any try block, so non-numeric text raises
							// NumberFormatException out of M2P after gNeedCheckVersion has already
							// been set to true.
							gVersionCode = Integer.parseInt(nNode.getTextContent());
						}
					}
				}
			}
		}

		// The collections are created even when no Controls element exists, so the serialized
		// request always carries these maps, possibly empty.
		tTMMServiceRequest.ControlCollection = new HashMap<String,TMMControl>();
		tTMMServiceRequest.ControlProperties = new HashMap<String, String>();
		NodeList nList = doc.getElementsByTagName("Controls");
		Element  tElementControls = (Element) nList.item(0);
		if(tElementControls != null){
			NodeList tNodes = tElementControls.getChildNodes();
			for (int i = 0; i < tNodes.getLength(); i++) {
				Node nNode = tNodes.item(i);
				// An element is skipped only when it has neither attributes nor text;
				// whitespace-only text counts as content, so such an element is still processed.
				if (nNode.getNodeType() == Node.ELEMENT_NODE  &&  (!nNode.getTextContent().isEmpty() || nNode.hasAttributes())) {
					String tControlID = nNode.getNodeName();
					// These fixed names are request-level values stored as plain text in
					// ControlProperties rather than as TMMControl entries.
					if(tControlID.equals("APBSender")||tControlID.equals("CallWorkSender")||tControlID.equals("OpenWinField")||tControlID.equals("SearchCondition")||tControlID.equals("PageNo")||tControlID.equals("UserAction")||tControlID.equals("CalloutTime")||tControlID.equals("GeoLocation")||tControlID.equals("CallWorkFrom")||tControlID.equals("ReadedPNLogs")){
						tTMMServiceRequest.ControlProperties.put(tControlID, nNode.getTextContent());
					}
					else{  
						TMMControl tTMMControl;
						// Reusing an existing entry lets a control created earlier by a "C"
						// companion keep its HiddenContent when its own element is processed
						// later.
						if(tTMMServiceRequest.ControlCollection.get(tControlID) != null){
							tTMMControl	= tTMMServiceRequest.ControlCollection.get(tControlID);
						}else{
							tTMMControl = new TMMControl();	
							tTMMControl.ControlId = tControlID;
						}
						// A name ending in "C" whose stem names an element somewhere in the
						// document is treated as hidden content for that stem. For "CustNoC" with
						// a CustNo element present, the text goes to CustNo's HiddenContent and no
						// CustNoC control is stored.
						if (tControlID.endsWith("C")) {
							String tTargetTagName = tControlID.substring(0, tControlID.length() -1);
							NodeList nTargetNode = doc.getElementsByTagName(tTargetTagName);
							if (nTargetNode.getLength() > 0) {//找的到對應的tag把內容帶入
								TMMControl tTemp = tTMMServiceRequest.ControlCollection.get(tTargetTagName);
								if (tTemp == null) {
									tTemp = new TMMControl();
									tTemp.ControlId = tTargetTagName;
									tTMMServiceRequest.ControlCollection.put(tTargetTagName, tTemp);
								}
								tTemp.HiddenContent = nNode.getTextContent();
								// Skips the attribute and child handling and the final put, so the
								// companion element itself never becomes a control.
								continue;
							}	
						}
						// All attributes become one category keyed "attributes"; the category map
						// is created anew here, replacing any map left by an earlier element with
						// the same name.
						if (nNode.hasAttributes()){
							TMMCategory tTMMCategory = new TMMCategory();
							tTMMCategory.Parameters = new HashMap<String,String>();
							NamedNodeMap tNodeMap = nNode.getAttributes();
							for (int j = 0; j < tNodeMap.getLength(); j++) {
								Node current = tNodeMap.item(j);
								tTMMCategory.Parameters.put(current.getNodeName(), current.getNodeValue());
							}
							tTMMControl.CategoryCollection = new HashMap<String, TMMCategory>();
							tTMMControl.CategoryCollection.put("attributes", tTMMCategory);
						}
						NodeList tNodeList = nNode.getChildNodes();
						boolean hasProperties = false;
						TMMCategory tTMMCategory = new TMMCategory();
						tTMMCategory.Parameters = new HashMap<String,String>();

						for(int j = 0; j < tNodeList.getLength(); j++){
							Node nNode2 = tNodeList.item(j);
							// DisplayContent ends up as the last text or CDATA child, so
							// whitespace text after the last child element overwrites earlier
							// text.
							if (nNode2.getNodeType() == Node.TEXT_NODE  || nNode2.getNodeType() == Node.CDATA_SECTION_NODE) {
								tTMMControl.DisplayContent =  nNode2.getTextContent();
							}
							if (nNode2.getNodeType() == Node.ELEMENT_NODE) {
								hasProperties = true;
								// Children that have their own content are kept as serialized
								// markup; leaf elements store their text, which is an empty string
								// for an empty element.
								if (nNode2.hasChildNodes()){
									try{
										String tNodeToString = ThriftUtiltiy.node2String(nNode2);
										// When the serialized child starts with a plain opening
										// tag, every occurrence of that opening and closing tag
										// text is removed, which leaves only the inner markup in
										// the usual case.
										if(tNodeToString.startsWith("<"+nNode2.getNodeName()+">")){
											tNodeToString = tNodeToString.replace("<"+nNode2.getNodeName()+">", "");
										}
										if(tNodeToString.endsWith("</"+nNode2.getNodeName()+">")){
											tNodeToString = tNodeToString.replace("</"+nNode2.getNodeName()+">", "");
										}
										tTMMCategory.Parameters.put(nNode2.getNodeName(),tNodeToString);
									}catch (TransformerFactoryConfigurationError | TransformerException e) {
										e.printStackTrace();
									}
								}
								else
								{
									tTMMCategory.Parameters.put(nNode2.getNodeName(), nNode2.getTextContent());
								}
							}

						}

						// The "properties" category is added only when at least one element child
						// existed, and it shares the map created by the attribute step when there
						// was one.
						if(hasProperties){
							if(tTMMControl.CategoryCollection == null){
								tTMMControl.CategoryCollection = new HashMap<String, TMMCategory>();
							}
							tTMMControl.CategoryCollection.put("properties", tTMMCategory);
						}
						tTMMServiceRequest.ControlCollection.put(tControlID, tTMMControl);
					}
				}
			} 
		}
		// Config children are copied as name-to-text pairs; a repeated name keeps the last value.
		tTMMServiceRequest.Configurations = new HashMap<String,String>();
		NodeList nListConfig = doc.getElementsByTagName("Config");
		Element  tElementConfig = (Element) nListConfig.item(0);
		if(tElementConfig != null){

			NodeList tNodesConfig = tElementConfig.getChildNodes();	
			for (int i = 0; i < tNodesConfig.getLength(); i++) {
				Node nNode = tNodesConfig.item(i);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					tTMMServiceRequest.Configurations.put(nNode.getNodeName(),nNode.getTextContent());
				}
			} 
		}
		// Parameters are copied like Config; the map is always present, possibly empty.
		tTMMServiceRequest.Parameters = new HashMap<String,String>();
		NodeList nListParameters = doc.getElementsByTagName("Parameters");
		Element  tElementParameters = (Element) nListParameters.item(0);
		if(tElementParameters != null){
			NodeList tNodesParameters = tElementParameters.getChildNodes();
			for (int i = 0; i < tNodesParameters.getLength(); i++) {
				Node nNode = tNodesParameters.item(i);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					tTMMServiceRequest.Parameters.put(nNode.getNodeName(),nNode.getTextContent());
				}
			} 
		}
		tTMMServiceRequest.DataCollection = new HashMap<String,TMMData>();
		// Each element child of the first DataTableCollection becomes one TMMData whose children
		// are rows and whose grandchildren are cells.
		NodeList nListDataCollection = doc.getElementsByTagName("DataTableCollection");
		Element  tElementDataCollection = (Element) nListDataCollection.item(0);
		if(tElementDataCollection != null){
			NodeList tNodesDataTableCollection = tElementDataCollection.getChildNodes();
			for (int i = 0; i < tNodesDataTableCollection.getLength(); i++) {
				Node nNode = tNodesDataTableCollection.item(i);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					TMMData tTMMData = new TMMData();
					tTMMData.Columns = new ArrayList<TMMDataColumn>();
					tTMMData.Rows = new ArrayList<TMMDataRow>();
					String tDataTableId = "";
					if (nNode.hasAttributes()){
						NamedNodeMap tNodeMap = nNode.getAttributes();
						// The value of the last attribute, whatever its name, becomes the table
						// id; a table without attributes is stored under the empty-string key, and
						// tables sharing an id overwrite each other.
						for(int j=0; j < tNodeMap.getLength(); j++){
							Node current = tNodeMap.item(j);
							tDataTableId = current.getNodeValue();
							tTMMData.Name = tDataTableId;
						}
					}

					if(nNode.hasChildNodes()){
						NodeList tNodeList = nNode.getChildNodes();
						// Row indexes count only element children, starting at 0 for each table.
						int tRowIndex = 0;
						for(int j = 0; j < tNodeList.getLength(); j++){
							Node nDataRow = tNodeList.item(j);
							if (nDataRow.getNodeType() == Node.ELEMENT_NODE) {
								TMMDataRow tTMMDataRow = new TMMDataRow();
								tTMMDataRow.RowCells = new ArrayList<TMMDataCell>();
								tTMMDataRow.RowIndex = tRowIndex;
								if(nDataRow.hasChildNodes()){
									NodeList tDataRowNodeList = nDataRow.getChildNodes();
									// Column indexes restart at 0 in every row and follow element
									// position, so a cell's column comes from where it sits, not
									// from its tag name.
									int tColumnIndex = 0;
									for(int k = 0; k < tDataRowNodeList.getLength(); k++){
										Node nDataRowNodeList = tDataRowNodeList.item(k);
										if (nDataRowNodeList.getNodeType() == Node.ELEMENT_NODE) {
											TMMDataCell tTMMDataCell = new TMMDataCell();
											TMMDataColumn tTMMDataColumn = new TMMDataColumn();
											String tColumnID = nDataRowNodeList.getNodeName();
											tTMMDataCell.ColumnIndex = tColumnIndex;
											tTMMDataCell.DisplayContent = nDataRowNodeList.getTextContent();
											tTMMDataRow.RowCells.add(tTMMDataCell);
											tTMMDataColumn.ColumnId = tColumnID;
											tTMMDataColumn.ColumnIndex = tColumnIndex;
											// A column is added only when the list does not
											// already contain an equal TMMDataColumn, so repeating
											// the same tag at the same position across rows
											// records the column once.
											if(!tTMMData.Columns.contains(tTMMDataColumn)){
												tTMMData.Columns.add(tTMMDataColumn);
											}
											tColumnIndex += 1;
										}
									}
								}
								tTMMData.Rows.add(tTMMDataRow);
								tRowIndex += 1;
							}
						}
					}
					tTMMServiceRequest.DataCollection.put(tDataTableId, tTMMData);
				}
			} 
		}
		// Serialization fails only with TException, which is printed and turns into a null return.
		byte[] thrift_byte = null;
		TSerializer serializer = new TSerializer(new TCompactProtocol.Factory());
		try {
			thrift_byte = serializer.serialize(tTMMServiceRequest);
		} catch (TException e) {
			e.printStackTrace();
		}
		return thrift_byte;
	}
	/** 
	 * 轉換成xml字串格式晝面
	 * @param DeserializeData TMMServiceResponse
	 * @return String data
	 */	
	@SuppressWarnings("unchecked")
	public static String P2M(TMMServiceResponse DeserializeData) {
		String tXmlOutputString;
		try {	
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.newDocument();
			Element elementRoot = doc.createElement("ProductToMCloud");
			Element elementTemp;
			doc.appendChild(elementRoot);
			Element elementData = doc.createElement("Data");
			// Timeout is always written as an attribute, using string concatenation to turn the
			// number into text.
			elementData.setAttribute("Timeout", DeserializeData.Timeout+"");
			elementRoot.appendChild(elementData);
			if(DeserializeData.isSetUIProperties()){
				Map<String,String>  tHmap = DeserializeData.UIProperties;
				for(Entry<String, String> tEntry : tHmap.entrySet()) {
					// Each UIProperties key becomes an element name; a key that is not a valid XML
					// name throws, which the outer catch turns into the error text.
					CreateElement(doc,tEntry.getKey(), tEntry.getValue(),elementData);
				}
			}
			if(DeserializeData.isSetMessage()){
				CreateElement(doc,"Message", DeserializeData.getMessage(),elementData);
			}
			if(DeserializeData.isSetResult()){
				CreateElement(doc,"Result",DeserializeData.Result+"",elementData);
			}
			if(DeserializeData.isSetStatus()){
				CreateElement(doc,"Status", DeserializeData.getStatus(),elementData);
			}

			if(DeserializeData.isSetDataCollection()){
				// Only the data entry keyed "openwin" is written under ResultData; other
				// DataCollection entries are not rendered by this block.
				TMMData tTMMData_openwin = DeserializeData.DataCollection.get("openwin");
				if(tTMMData_openwin != null){
					Element elementResultData  = doc.createElement("ResultData");
					elementData.appendChild(elementResultData);
					// Values equal to Integer.MIN_VALUE are left out even when the field is set,
					// and the same test guards each count that follows.
					if(tTMMData_openwin.isSetTotalRowCount() && tTMMData_openwin.TotalRowCount > Integer.MIN_VALUE){
						CreateElement(doc,"TotalRowCount",tTMMData_openwin.TotalRowCount+"",elementResultData);
					}
					if(tTMMData_openwin.isSetDataSource()){
						CreateElement(doc,"DataSource", tTMMData_openwin.DataSource,elementResultData);
					}
					if(tTMMData_openwin.isSetName()){
						CreateElement(doc,"Name", tTMMData_openwin.Name,elementResultData);
					}
					if(tTMMData_openwin.isSetTotalColumnCount() && tTMMData_openwin.TotalColumnCount > Integer.MIN_VALUE){
						CreateElement(doc,"TotalColumnCount", tTMMData_openwin.TotalColumnCount+"",elementResultData);
					}
					if(tTMMData_openwin.isSetCurrentPage() && tTMMData_openwin.CurrentPage > Integer.MIN_VALUE){
						CreateElement(doc,"PageNo", tTMMData_openwin.CurrentPage+"",elementResultData);
					}
					if(tTMMData_openwin.isSetTotalPageCount() && tTMMData_openwin.TotalPageCount > Integer.MIN_VALUE){
						CreateElement(doc,"TotalPage", tTMMData_openwin.TotalPageCount+"",elementResultData);
					}
					if(tTMMData_openwin.isSetPageRowCount() && tTMMData_openwin.PageRowCount > Integer.MIN_VALUE){
						CreateElement(doc,"PageRowCount", tTMMData_openwin.PageRowCount+"",elementResultData);
					}
					StringBuilder ColumnsName = new StringBuilder();
					StringBuilder DisplayColumn = new StringBuilder();
					String str_ColumnsID,str_DisplayColumn;
					int ColumnsSize = tTMMData_openwin.Columns.size(),i;
					// Visible columns are joined with "§" in list order, names into one string and
					// ids into another; for visible columns A and B it gives "A§B" after the
					// trailing separator is cut.
					for( i = 0 ; i < ColumnsSize;i++){
						TMMDataColumn tCurrentColumn = tTMMData_openwin.Columns.get(i);
						if(tCurrentColumn.Visible){
							ColumnsName.append(tCurrentColumn.ColumnName);
							ColumnsName.append("§");
							DisplayColumn.append(tCurrentColumn.ColumnId);
							DisplayColumn.append("§");
						}
					}
					str_ColumnsID = ColumnsName.toString();
					str_DisplayColumn = DisplayColumn.toString();

					// The trailing-separator check doubles as an emptiness test, so ColumnsName
					// and DisplayColumns are written only when at least one column is visible.
					if(str_ColumnsID.endsWith("§")){
						str_ColumnsID = str_ColumnsID.substring(0 , str_ColumnsID.length() - 1);
						CreateElement(doc,"ColumnsName", str_ColumnsID,elementResultData);
					}
					if(str_DisplayColumn.endsWith("§")){
						str_DisplayColumn = str_DisplayColumn.substring(0 , str_DisplayColumn.length() - 1);
						CreateElement(doc,"DisplayColumns", str_DisplayColumn,elementResultData);
					}

					StringBuilder StructureStyle = new StringBuilder();
					if(tTMMData_openwin.isSetCategoryCollection() && tTMMData_openwin.CategoryCollection.get("structurestyle")!=null ){
						Map<String,String> tHmap = tTMMData_openwin.CategoryCollection.get("structurestyle").Parameters;	
						i = 0;
						// Pairs become key:value joined by "§", with the counter keeping a
						// separator off the last pair; order follows the map's iteration order.
						for(Entry<String, String> tEntry : tHmap.entrySet()) {
							StructureStyle.append(tEntry.getKey());
							StructureStyle.append(":");
							StructureStyle.append(tEntry.getValue());
							i ++;
							if(i != tHmap.size()){
								StructureStyle.append("§");
							}
						}
						CreateElement(doc,"StructureStyle", StructureStyle.toString(),elementResultData);	
					}
					if(tTMMData_openwin.isSetCategoryCollection()){
						TMMCategory tTMMCategory = tTMMData_openwin.getCategoryCollection().get("parameters");
						if(tTMMCategory != null){
							// Only the PagingType and MultiSelect entries of the "parameters"
							// category are written; other keys in it are ignored.
							if(tTMMCategory.Parameters.get("PagingType") != null){
								String PagingType = tTMMCategory.Parameters.get("PagingType").toString();
								CreateElement(doc,"PagingType", PagingType,elementResultData);
							}
							if(tTMMCategory.Parameters.get("MultiSelect") != null){
								String MultiSelect = tTMMCategory.Parameters.get("MultiSelect").toString();
								CreateElement(doc,"MultiSelect", MultiSelect,elementResultData);
							}
						}
					}
					if(tTMMData_openwin.Rows.size()>=1){
						Element elementDataTable = doc.createElement("DataTable");
						for(i = 0; i < tTMMData_openwin.Rows.size();i++){
							Element elementDataRow = doc.createElement("DataRow");
							elementDataTable.appendChild(elementDataRow);
							int RowCellsSize = tTMMData_openwin.Rows.get(i).getRowCellsSize();
							for(int j = 0; j<RowCellsSize;j++){
								TMMDataCell tTMMDataCell = tTMMData_openwin.Rows.get(i).RowCells.get(j);
								// The cell's ColumnIndex is used as a position in Columns to find
								// the element name; an index outside the list throws and the outer
								// catch returns the error text.
								String tColumnID = tTMMData_openwin.Columns.get(tTMMDataCell.ColumnIndex).ColumnId;
								CreateElement(doc,tColumnID, tTMMDataCell.DisplayContent,elementDataRow);
							}
						}
						elementResultData.appendChild(elementDataTable);
					}
				}
			}
			if(DeserializeData.isSetControlCollection()){
				Element elementResultControlProperty = doc.createElement("ResultControlProperty");
				TMMData tTMMData;
				TMMControl tTMMControl;
				// Each control becomes a child element named by its map key under
				// ResultControlProperty, which is attached to Data only after all controls are
				// built.
				for(Map.Entry<String, TMMControl> tEntry : DeserializeData.ControlCollection.entrySet()) {
					tTMMControl = tEntry.getValue();
					Element elementControlID = doc.createElement(tEntry.getKey());
					elementResultControlProperty.appendChild(elementControlID);
					int tDataCollectionSize = tTMMControl.getDataCollectionSize();
					if(tDataCollectionSize>0){
						// Only the data entry keyed "default" is rendered; a control with data
						// under other keys gets no table output here.
						tTMMData = tTMMControl.getDataCollection().get("default");
						if(tTMMData != null){
							if(tTMMData.isSetCurrentPage() && tTMMData.CurrentPage > Integer.MIN_VALUE){
								CreateElement(doc,"PageNo", tTMMData.CurrentPage+"",elementControlID);
							}
							if(tTMMData.isSetTotalPageCount() && tTMMData.TotalPageCount > Integer.MIN_VALUE){
								CreateElement(doc,"TotalPage", tTMMData.TotalPageCount+"",elementControlID);
							}
							if(tTMMData.Rows.size()> 0){
								Element elementDataTable = doc.createElement("DataTable");
								for(int i = 0; i < tTMMData.Rows.size();i++){
									Element elementDataRow = doc.createElement("DataRow");
									elementDataTable.appendChild(elementDataRow);
									int tRowCellsSize = tTMMData.Rows.get(i).getRowCellsSize();
									for(int j = 0; j<tRowCellsSize;j++){
										TMMDataCell tTMMDataCell = tTMMData.Rows.get(i).RowCells.get(j);
										String tColumnID = tTMMData.Columns.get(tTMMDataCell.ColumnIndex).ColumnId;
										CreateElement(doc,tColumnID, tTMMDataCell.DisplayContent,elementDataRow);
									}
								}
								elementControlID.appendChild(elementDataTable);
							}else{
								// An empty table still produces an empty DataTable element, unlike
								// the openwin path, which then writes no table at all.
								CreateElement(doc,"DataTable", "",elementControlID);	
							}
							if(tTMMData.isSetCategoryCollection() && tTMMData.getCategoryCollection().get("structurestyle")!= null ){
								StringBuilder StructureStyle = new StringBuilder();
								Map<String,String> tTempMap  = tTMMData.getCategoryCollection().get("structurestyle").Parameters;	
								int i = 0;
								for(Entry<String, String> tParameters : tTempMap.entrySet()) {
									StructureStyle.append(tParameters.getKey());
									StructureStyle.append(":");
									StructureStyle.append(tParameters.getValue());
									i ++;
									if(i != tTempMap.size()){
										StructureStyle.append("§");
									}
								}
								CreateElement(doc,"StructureStyle", StructureStyle.toString(),elementControlID);	
							}
							int ColumnsSize = tTMMData.Columns.size(),i;
							StringBuilder ColumnsName = new StringBuilder();
							StringBuilder DisplayColumn = new StringBuilder();
							String str_ColumnsID,str_DisplayColumn;
							for( i = 0 ; i < ColumnsSize;i++){
								TMMDataColumn tCurrentColumn = tTMMData.Columns.get(i);
								if(tCurrentColumn.Visible){
									ColumnsName.append(tCurrentColumn.ColumnName);
									ColumnsName.append("§");
									DisplayColumn.append(tCurrentColumn.ColumnId);
									DisplayColumn.append("§");
								}
							}
							str_ColumnsID = ColumnsName.toString();
							str_DisplayColumn = DisplayColumn.toString();
							if(str_ColumnsID.endsWith("§")){
								str_ColumnsID = str_ColumnsID.substring(0 , str_ColumnsID.length() - 1);
								CreateElement(doc,"ColumnsName", str_ColumnsID,elementControlID);
							}
							if(str_DisplayColumn.endsWith("§")){
								str_DisplayColumn = str_DisplayColumn.substring(0 , str_DisplayColumn.length() - 1);
								CreateElement(doc,"DisplayColumns", str_DisplayColumn,elementControlID);
							}
							// append-properties runs after the table and column elements, so it
							// can replace one of them: the first existing element with that name
							// is removed and a new one holding the value is appended.
							if(tTMMData.isSetCategoryCollection() && tTMMData.getCategoryCollection().get("append-properties") != null){
								Map<String,String> propertiesAppend = tTMMData.getCategoryCollection().get("append-properties").getParameters();
								for(Entry<String, String> tParameters : propertiesAppend.entrySet()) {
									RemoveElement(elementControlID,tParameters.getKey());
									CreateElement(doc,tParameters.getKey(), tParameters.getValue(),elementControlID);
								}
							}
							// remove-properties runs last and drops the first element with each
							// listed name; the values in this category are not used.
							if(tTMMData.isSetCategoryCollection() && tTMMData.getCategoryCollection().get("remove-properties") != null){
								Map<String,String> propertiesRemove = tTMMData.getCategoryCollection().get("remove-properties").getParameters();
								for(Entry<String, String> tParameters : propertiesRemove.entrySet()) {
									RemoveElement(elementControlID,tParameters.getKey());
								}
							}
						}
					}
					if(tTMMControl.isSetCategoryCollection()){
						if(tTMMControl.getCategoryCollection().get("properties") != null){
							Map<String,String> tHmap = tTMMControl.getCategoryCollection().get("properties").Parameters;
							HashMap<String, HashMap<String, String>> tAttributeLookup = new HashMap<String, HashMap<String, String>>();
							HashMap<String, String> tElementLookup = new HashMap<String, String>();
							for(Entry<String, String> tParameters : tHmap.entrySet()) {
								// A dotted key such as "Field1.readonly" is split into element
								// Field1 and attribute readonly; only the first two parts are
								// used, so "a.b.c" sets attribute b.
								if(tParameters.getKey().contains(".")){
									String[] tKeyandAttr = tParameters.getKey().split("\\.");
									String tElementName = tKeyandAttr[0];
									String tAttributeName = tKeyandAttr[1];
									if(!tAttributeLookup.containsKey(tElementName)){
										tAttributeLookup.put(tElementName, new HashMap<String, String>());
									}
									HashMap<String, String> tTempMap  = tAttributeLookup.get(tElementName) ;
									tTempMap.put(tAttributeName, tParameters.getValue());
								}
								else {
									tElementLookup.put(tParameters.getKey(), tParameters.getValue());
								}
							}
							for(Entry<String, String> tParameters : tElementLookup.entrySet()) {
								Element elementProperty = doc.createElement(tParameters.getKey());
								// Attributes collected from dotted keys are applied only when a
								// plain key with the same element name exists; otherwise they are
								// never written.
								if(tAttributeLookup.containsKey(tParameters.getKey())){
									HashMap<String, String> tTempMap  = tAttributeLookup.get(tParameters.getKey()) ;
									for(Entry<String, String> tParameters2 : tTempMap.entrySet()) {
										elementProperty.setAttribute(tParameters2.getKey(), tParameters2.getValue());
									}
								}
								// A value that looks like markup is wrapped in CDATA between "§-"
								// and "-§" markers, so the post-processing below can find it and
								// put the raw markup back into the output.
								if(tParameters.getValue().startsWith("<")&& tParameters.getValue().endsWith(">")){
									CDATASection cdata = doc.createCDATASection("§-"+tParameters.getValue()+"-§");
									elementProperty.appendChild(cdata);
								}
								else{
									Node nodeProperty  = doc.createTextNode(tParameters.getValue());
									elementProperty.appendChild(nodeProperty);
								}
								elementControlID.appendChild(elementProperty);

							}
						}
						// Entries of the "attributes" category become attributes on the control
						// element itself, mirroring how M2P captured them.
						if(tTMMControl.getCategoryCollection().get("attributes") != null){
							Map<String,String> tTempMap = tTMMControl.getCategoryCollection().get("attributes").Parameters;	
							for(Entry<String, String> tParameters : tTempMap.entrySet()) {
								elementControlID.setAttribute(tParameters.getKey(), tParameters.getValue());
							}
						}
					}
				}
				elementData.appendChild(elementResultControlProperty);
			}

			if(DeserializeData.isSetProductSqlCommand()){
				int tProductSqlCommandsize = DeserializeData.ProductSqlCommand.size();
				if(tProductSqlCommandsize>0){
					elementTemp = doc.createElement("PdofSql");
					StringBuilder sb = new StringBuilder();
					int tCount = 0;
					// All SQL commands go into one CDATA section joined by "§", with no separator
					// after the last command.
					for(String  SqlCommand : DeserializeData.ProductSqlCommand){
						sb.append(SqlCommand);
						tCount++;
						if(tCount!=tProductSqlCommandsize){
							sb.append("§");
						}
					}
					CDATASection cdata= doc.createCDATASection(sb.toString());
					elementTemp.appendChild(cdata);
					elementData.appendChild(elementTemp);
				}
			}	
			if(DeserializeData.isSetPadViewCommand()){
				for(TMMPadViewCommand PadViewCommand : DeserializeData.PadViewCommand){
					Element elementPadViewCommand = doc.createElement("PadViewCommand");
					if(PadViewCommand.isSetType()){
						Node nodePadViewCommand = doc.createTextNode(PadViewCommand.Type);
						elementPadViewCommand.appendChild(nodePadViewCommand);
					}
					// The Trigger attribute is written only when callwork, associationname and
					// mode are all present, joined in that order with "§".
					if(PadViewCommand.isSetParameters()
							&&PadViewCommand.Parameters.get("callwork")!=null
							&&PadViewCommand.Parameters.get("associationname")!=null
							&&PadViewCommand.Parameters.get("mode")!=null
							){
						StringBuilder sb = new StringBuilder();
						sb.append(PadViewCommand.Parameters.get("callwork"));
						sb.append("§");
						sb.append(PadViewCommand.Parameters.get("associationname"));
						sb.append("§");
						sb.append(PadViewCommand.Parameters.get("mode"));
						elementPadViewCommand.setAttribute("Trigger", sb.toString());
					}

					elementData.appendChild(elementPadViewCommand);
				}
			}
			// Both elements are created up front but attached to the root, not Data, only when the
			// mask list is non-empty.
			Element elementPPDataMask = doc.createElement("PPDataMask");
			Element elementControls = doc.createElement("Controls");
			if(DeserializeData.isSetPersonalDataMask()){
				int tControlCount = DeserializeData.PersonalDataMask.size();
				if(tControlCount>0){
					elementRoot.appendChild(elementPPDataMask);
					elementPPDataMask.appendChild(elementControls);
					for(int i = 0 ; i < tControlCount;i++){
						TMMDataMask tTMMDataMask = DeserializeData.PersonalDataMask.get(i);
						Element elementControl = doc.createElement("Control");
						elementControl.setAttribute("id", tTMMDataMask.ControlId);
						elementControl.setAttribute("type", tTMMDataMask.ControlType);
						// Null mask lists are skipped; each ValueMask entry becomes an element
						// holding its MaskId, and each ColumnMask adds a name attribute with its
						// ColumnId.
						if(tTMMDataMask.ValueMask!= null){
							int tValueMaskCount = tTMMDataMask.ValueMask.size();
							for(int j = 0 ; j < tValueMaskCount;j++){
								Element elementValueMask = doc.createElement("ValueMask");
								Node nodeValueMask = doc.createTextNode(tTMMDataMask.ValueMask.get(j).MaskId);
								elementValueMask.appendChild(nodeValueMask);
								elementControl.appendChild(elementValueMask);
							}

						}
						if(tTMMDataMask.ColumnMask != null){
							int tColumnMaskCount = tTMMDataMask.ColumnMask.size();
							for(int j = 0 ; j < tColumnMaskCount;j++){
								Element elementColumnMask = doc.createElement("ColumnMask");
								elementColumnMask.setAttribute("name", tTMMDataMask.ColumnMask.get(j).ColumnId);
								Node nodeColumnMask = doc.createTextNode(tTMMDataMask.ColumnMask.get(j).MaskId);
								elementColumnMask.appendChild(nodeColumnMask);
								elementControl.appendChild(elementColumnMask);
							}
						}
						elementControls.appendChild(elementControl);
					}
				}
			}			
			Properties properties = new Properties();  
			properties.setProperty(OutputKeys.INDENT, "yes");  
			properties.setProperty(OutputKeys.MEDIA_TYPE, "xml");  
			properties.setProperty(OutputKeys.VERSION, "1.0");  
			properties.setProperty(OutputKeys.ENCODING, "utf-8");  
			properties.setProperty(OutputKeys.METHOD, "xml");  
			// The XML declaration is omitted and output is indented, so the string starts directly
			// with the root element.
			properties.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); 
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperties(properties);
			// Rendering only the document element gives the same tree as the root, without any
			// document-level nodes.
			DOMSource domSource = new DOMSource(doc.getDocumentElement());
			OutputStream output = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(output);
			
			transformer.transform(domSource, result);
			tXmlOutputString = output.toString();
		} catch (Exception e) {
			tXmlOutputString =  "產生XML過程遇到錯誤:\n" + e;
			return tXmlOutputString;
		}
		try{
			// Each pass finds one marker-wrapped CDATA section, strips the wrapper and the
			// markers, and replaces every identical occurrence; the loop ends when no match
			// remains. The pattern's ".*" does not cross line breaks and is greedy, so it
			// stretches to the last marker on the same line.
			while(true){
				String regex = "<!\\[CDATA\\[§-.*-§]]>";
				Matcher tMatcher = Pattern.compile(regex).matcher(tXmlOutputString);
				if(tMatcher.find()){
					String tCDATA = tXmlOutputString.substring(tMatcher.start(),tMatcher.end());
					String tStringInCDATA = tCDATA.replace("<![CDATA[§-", "").replace("-§]]>", "");
					tXmlOutputString =tXmlOutputString.replace(tCDATA, tStringInCDATA);
				}else
					break;
			}
		}catch(Exception e){
			// If unwrapping fails, the string is returned in whatever state the loop reached.
			return tXmlOutputString;
		}
		return tXmlOutputString;

	}

	/**
	 * Appends a new element named ElementName to Parent; a null NodeText produces an empty element
	 * rather than one with the text "null".
	 */
	public static void CreateElement(Document Document1,String ElementName,String NodeText,Element Parent) {
		Element ElementID = Document1.createElement(ElementName);
		if (NodeText != null) {
			Node Node = Document1.createTextNode(NodeText);
			ElementID.appendChild(Node);
		}

		Parent.appendChild(ElementID);
	}

	public static void RemoveElement(Element Parent,String ElementName) {
		// Looks among all descendants and takes the first match in document order; removeChild
		// accepts it only when it is a direct child of Parent, otherwise a DOMException reaches
		// the caller.
		Element element = (Element) Parent.getElementsByTagName(ElementName).item(0);
		if (element != null) {
			Parent.removeChild(element);	
		}
	}
}
