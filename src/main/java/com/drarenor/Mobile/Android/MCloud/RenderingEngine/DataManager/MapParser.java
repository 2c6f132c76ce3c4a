/*
 * Loads map definitions from the local MapInfo table once, at construction. All 'Program' rows are
 * merged into one <Map> document, and each 'Image' row is parsed into its own document keyed by
 * product. The lookup methods split a program ID on underscores and use the first part as a module
 * name. They find elements whose Name attribute equals it, sometimes also filtered by Product, and
 * read one attribute from the first element, searched from there, whose Name equals the
 * association name. Most lookups retry with a broader search when the narrow one finds nothing,
 * and they return an empty string, false or an empty collection when nothing matches.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager;

import android.database.Cursor;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MapParser {

	/**
	 * Merged document of every 'Program' row under a single <Map> root. It is built in the
	 * constructor and only read afterwards by the lookup methods.
	 */
	private Document gDocument = null;
	/**
	 * Image map documents keyed by the trimmed Product column, filled in the constructor and read
	 * only by GetImageMapInfo.
	 */
	private HashMap<String, Document> gImgDocHMap = null;

	/**
	 * Reads both kinds of MapInfo rows in one pass. Any exception in the outer block is logged
	 * rather than thrown, so a constructed instance may hold only what was loaded before the
	 * failure.
	 */
	public MapParser() {
		try {
			// Starts from an empty <Map> root so the lookup methods still have a document element
			// to search when there are no Program rows.
			gDocument = XmlParser.GetXMLStringToDocument("<Map></Map>");
			// MapType is trimmed in the query, so stored values with surrounding spaces still
			// match.
			String tWhereCond = "trim(MapType)='Program'";
			Cursor tCursor = LocalRepository.GetCurrent().GetBasicDatabase()
					.Select("MapInfo", new String[] { "MapContent" },
							tWhereCond, null, null, null, null);

			CharSequence[][] tMapContentList = ConvertTool
					.GetCursorItems(tCursor);
			
			// The loop starts at index 1, so index 0 is never read as map content. At least two
			// entries are needed before any row is merged; otherwise the empty root from above is
			// kept.
			if (tMapContentList != null && tMapContentList.length >= 2) {
				String tMapXML = "";
				for(int i = 1; i < tMapContentList.length; i++){
					String tTmpXml = tMapContentList[i][0].toString().trim();
					// Each row's outer tags are stripped so the fragments can be joined under one
					// root. For example, "<Map><P Name=\"A\"/></Map>" and "<Map><P
					// Name=\"B\"/></Map>" become "<Map><P Name=\"A\"/><P Name=\"B\"/></Map>".
					// replace removes every occurrence, not only the outermost pair.
					tTmpXml = tTmpXml.replace("<Map>", "");
					tTmpXml = tTmpXml.replace("</Map>", "");
					tMapXML += tTmpXml;
				}
				// The document is parsed once from the joined text. One malformed fragment
				// therefore affects the whole merged document, and the failure goes to the catch
				// below.
				gDocument = XmlParser.GetXMLStringToDocument(String.format("<Map>%s</Map>", tMapXML));
			}

			/*MapType='Image'*/
			gImgDocHMap = new HashMap<String, Document>();
			
			tWhereCond = "trim(MapType)='Image'";
			tCursor = LocalRepository.GetCurrent().GetBasicDatabase()
					.Select("MapInfo", new String[] { "Product", "MapContent" },
							tWhereCond, null, null, null, null);
			// The cursor is walked by position with moveToNext at the end of each pass, and the
			// row count bounds the loop.
			if(tCursor != null && tCursor.getCount() > 0){
				tCursor.moveToFirst();
				
				for(int i = 0; i < tCursor.getCount(); i++){
					// The per-row try lets one unreadable row or bad XML be skipped without
					// stopping the rows after it.
					try{
						String tProduct = tCursor.getString(tCursor.getColumnIndex("Product")).trim();
						String tMapContent = tCursor.getString(tCursor.getColumnIndex("MapContent")).trim();
						
						Document tDoc = XmlParser.GetXMLStringToDocument(tMapContent);
						// Rows that parse to null are left out. When two rows share a product, the
						// later row's document replaces the earlier one in the map.
						if(tDoc != null)
							gImgDocHMap.put(tProduct, tDoc);
					}catch(Exception ex){ }
					
					tCursor.moveToNext();
				}
			}
			

		} catch (Exception ex) {
			// A null exception message is replaced with fixed text so the log call always gets a
			// message.
			LogContext.GetCurrent().Write("MapParser", LogLevel.Error,
					(ex.getMessage() == null ? "ex.getMessage() is null" : ex
							.getMessage()), ex);
		}
	}

	/**
	 * Returns the TargetProgramID of the association named pAssociationName, first under the
	 * module's entries for pProduct, then under any entry for pProduct. For example, "PRG01_3"
	 * gives module "PRG01". "A_B_C" splits into three parts and skips the lookup, so "" is
	 * returned.
	 */
	public String GetTargetProgramID(String pProgramID,
			String pAssociationName, String pProduct) throws Exception {
		String tRsltTargetPID = "";
		String[] tPIDArr = pProgramID.split("[_]");
		boolean tMatch = false;

		// IDs with more than one underscore are not looked up. An ID without an underscore uses
		// the whole ID as the module name.
		if (tPIDArr.length <= 2) {
			// 將 [M]模組生產程式名稱 從 MapInfo 裡面找出來。
			String tModuleProgramName = tPIDArr[0].toString();

			// 找出 TargetProgramID
			HashMap<String, String> tAttributes = new HashMap<String, String>();
			List<Element> tProgsList;

			tAttributes.put("Name", tModuleProgramName);
			tAttributes.put("Product", pProduct);
			// The narrow pass: the Name attribute must equal the module name and the Product
			// attribute must equal pProduct.
			tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
					.getDocumentElement(), tAttributes);

			if (tProgsList != null) {

				for (int i = 0; i < tProgsList.size(); i++) {
					tAttributes = new HashMap<String, String>();
					tAttributes.put("Name", pAssociationName);

					List<Element> tAssoList = XmlParser
							.GetNElemnetsListByAttributes(tProgsList.get(i),
									tAttributes);
					// Only the first association element found is checked. If it has no
					// TargetProgramID, the search moves to the next program element instead of the
					// next association.
					if (tAssoList != null && tAssoList.size() > 0) {
						if (tAssoList.get(0).hasAttribute("TargetProgramID")) {
							tRsltTargetPID = tAssoList.get(0).getAttribute(
									"TargetProgramID");
							tMatch = true;
							break;
						}
					}
				}
			}

			// The fallback matches on Product alone, so an association from another module for the
			// same product can supply the result.
			if (!tMatch) {
				tAttributes = new HashMap<String, String>();
				tAttributes.put("Product", pProduct);
				tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
						.getDocumentElement(), tAttributes);
				if (tProgsList != null) {
					for (int i = 0; i < tProgsList.size(); i++) {
						HashMap<String, String> tAttributes1 = new HashMap<String, String>();
						tAttributes1.put("Name", pAssociationName);

						List<Element> tAssoList = XmlParser
								.GetNElemnetsListByAttributes(tProgsList.get(i),
										tAttributes1);
						if (tAssoList != null && tAssoList.size() > 0) {
							if (tAssoList.get(0).hasAttribute(
									"TargetProgramID")) {
								tRsltTargetPID = tAssoList.get(0).getAttribute(
										"TargetProgramID");
								break;
							}
						}
					}
				}
			}
		}
		return tRsltTargetPID;
	}

	/**
	 * Looks up IsCallBackRefresh for the association, first under elements named after the module,
	 * then again with an empty attribute filter. It returns false when nothing matches.
	 */
	public boolean GetIsCallBackRefresh(String pProgramID,
			String pAssociationName) {
		boolean tRsltIsRefresh = false;
		String[] tPIDArr = pProgramID.split("[_]");
		boolean tMatch = false;

		if (tPIDArr.length <= 2) {
			// 將 [M]模組生產程式名稱 從 MapInfo 裡面找出來。
			String tModuleProgramName = tPIDArr[0].toString();

			// 找出 IsCallBackRefresh
			HashMap<String, String> tAttributes = new HashMap<String, String>();
			List<Element> tProgsList;

			tAttributes.put("Name", tModuleProgramName);
			tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
					.getDocumentElement(), tAttributes);

			if (tProgsList != null && tProgsList.size() > 0) {
				for (int i = 0; i < tProgsList.size(); i++) {
					HashMap<String, String> tAttributes1 = new HashMap<String, String>();
					tAttributes1.put("Name", pAssociationName);

					List<Element> tAssoList = XmlParser
							.GetNElemnetsListByAttributes(tProgsList.get(i),
									tAttributes1);
					if (tAssoList != null && tAssoList.size() > 0) {
						if (tAssoList.get(0).hasAttribute("IsCallBackRefresh")) {
							// Boolean.valueOf yields true only for "true" in any letter case. Any
							// other text, including an empty attribute, yields false.
							tRsltIsRefresh = Boolean.valueOf(tAssoList.get(0)
									.getAttribute("IsCallBackRefresh"));
							tMatch = true;
							break;
						}
					}
				}
			}

			// The fallback passes an empty attribute map, so which elements are searched depends
			// on how XmlParser treats a filter with no conditions.
			if (!tMatch) {
				HashMap<String, String> tAttributes1 = new HashMap<String, String>();

				tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
						.getDocumentElement(), tAttributes1);
				if (tProgsList != null && tProgsList.size() > 0) {
					for (int i = 0; i < tProgsList.size(); i++) {
						HashMap<String, String> tAttributes2 = new HashMap<String, String>();
						tAttributes2.put("Name", pAssociationName);

						List<Element> tAssoList = XmlParser
								.GetNElemnetsListByAttributes(tProgsList.get(i),
										tAttributes2);
						if (tAssoList != null && tAssoList.size() > 0) {
							if (tAssoList.get(0).hasAttribute(
									"IsCallBackRefresh")) {
								tRsltIsRefresh = Boolean.valueOf(tAssoList
										.get(0).getAttribute(
												"IsCallBackRefresh"));
								break;
							}
						}
					}
				}
			}
		}
		return tRsltIsRefresh;
	}

	/**
	 * Same two-pass lookup as GetIsCallBackRefresh but for IsAutoRestore, with the same rule that
	 * only "true" in any case gives true.
	 */
	public boolean GetIsAutoRestore(String pProgramID, String pAssociationName) {
		boolean tRsltIsRestore = false;
		String[] tPIDArr = pProgramID.split("[_]");
		boolean tMatch = false;

		if (tPIDArr.length <= 2) {
			// 將 [M]模組生產程式名稱 從 MapInfo 裡面找出來。
			String tModuleProgramName = tPIDArr[0].toString();

			// 找出 IsAutoRestore
			HashMap<String, String> tAttributes = new HashMap<String, String>();
			List<Element> tProgsList;

			tAttributes.put("Name", tModuleProgramName);
			tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
					.getDocumentElement(), tAttributes);
			if (tProgsList != null && tProgsList.size() > 0) {
				for (int i = 0; i < tProgsList.size(); i++) {
					HashMap<String, String> tAttributes1 = new HashMap<String, String>();
					tAttributes1.put("Name", pAssociationName);
					
					List<Element> tAssoList = XmlParser
							.GetNElemnetsListByAttributes(tProgsList.get(i),
									tAttributes1);
					if (tAssoList != null && tAssoList.size() > 0) {
						if (tAssoList.get(0).hasAttribute("IsAutoRestore")) {
							tRsltIsRestore = Boolean.valueOf(tAssoList.get(0)
									.getAttribute("IsAutoRestore"));
							tMatch = true;
							break;
						}
					}
				}
			}
			
			if(!tMatch){
				HashMap<String, String> tAttributes1 = new HashMap<String, String>();
					
					tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
							.getDocumentElement(), tAttributes1);
					if (tProgsList != null && tProgsList.size() > 0) {
						for (int i = 0; i < tProgsList.size(); i++) {
							HashMap<String, String> tAttributes2 = new HashMap<String, String>();
							tAttributes2.put("Name", pAssociationName);
	
							List<Element> tAssoList = XmlParser
									.GetNElemnetsListByAttributes(tProgsList.get(i),
											tAttributes2);
							if (tAssoList != null && tAssoList.size() > 0) {
								if (tAssoList.get(0).hasAttribute(
										"IsAutoRestore")) {
									tRsltIsRestore = Boolean.valueOf(tAssoList
											.get(0).getAttribute(
													"IsAutoRestore"));
									break;
								}
							}
						}
					}
			}
		}
		return tRsltIsRestore;
	}

	/**
	 * Returns the Product attribute of the first element named after the module whose Product is
	 * not empty. An element with an empty Product is passed over, so "" is returned only when no
	 * element has a non-empty value.
	 */
	public String GetTargetProductName(String pProgramID) {
		String tRsltTargetProduct = "";
		String[] tPIDArr = pProgramID.split("[_]");

		if (tPIDArr.length <= 2) {
			// 將 [M]模組生產程式名稱 從 MapInfo 裡面找出來。
			String tModuleProgramName = tPIDArr[0].toString();

			// 找出 Product
			HashMap<String, String> tAttributes = new HashMap<String, String>();
			List<Element> tProgsList;

			tAttributes.put("Name", tModuleProgramName);
			tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
					.getDocumentElement(), tAttributes);
			if (tProgsList != null && tProgsList.size() > 0) {
				for (int i = 0; i < tProgsList.size(); i++) {
					Element tEle = tProgsList.get(i);
					if (tEle.hasAttribute("Product")) {
						tRsltTargetProduct = tEle.getAttribute("Product");
						// The assignment happens before this test. A later element with an empty
						// Product can therefore overwrite an earlier value only while no non-empty
						// one has been found, because the loop breaks on the first non-empty one.
						if (!tRsltTargetProduct.equals("")) {
							break;
						}
					}
				}
			}
		}
		return tRsltTargetProduct;
	}

	/**
	 * Same two passes as GetTargetProgramID: module name plus product, then product alone. The
	 * value read is the association's TargetProduct attribute.
	 */
	public String GetTargetProductName(String pProgramID,
			String pAssociationName, String pProduct) {
		String tRsltTargetProduct = "";
		String[] tPIDArr = pProgramID.split("[_]");
		boolean tMatch = false;

		if (tPIDArr.length <= 2) {
			// 將 [M]模組生產程式名稱 從 MapInfo 裡面找出來。
			String tModuleProgramName = tPIDArr[0].toString();
			HashMap<String, String> tAttributes = new HashMap<String, String>();
			List<Element> tProgsList;

			tAttributes.put("Name", tModuleProgramName);
			tAttributes.put("Product", pProduct);
			tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
					.getDocumentElement(), tAttributes);
			if (tProgsList != null) {
				for (int i = 0; i < tProgsList.size(); i++) {
					tAttributes = new HashMap<String, String>();
					tAttributes.put("Name", pAssociationName);
					
					List<Element> tAssoList = XmlParser
							.GetNElemnetsListByAttributes(tProgsList.get(i),
									tAttributes);
					if (tAssoList != null && tAssoList.size() > 0) {
						if (tAssoList.get(0).hasAttribute("TargetProduct")) {

							tRsltTargetProduct = tAssoList.get(0).getAttribute(
									"TargetProduct");

							tMatch = true;
							break;
						}
					}
				}
			}

			// Runs only when the narrow pass found no association carrying TargetProduct. It
			// widens the match by dropping the module name and keeping pProduct.
			if (!tMatch) {
				tAttributes = new HashMap<String, String>();
				tAttributes.put("Product", pProduct);
				tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
						.getDocumentElement(), tAttributes);
				if (tProgsList != null) {
					for (int i = 0; i < tProgsList.size(); i++) {
						HashMap<String, String> tAttributes1 = new HashMap<String, String>();
						tAttributes1.put("Name", pAssociationName);

						List<Element> tAssoList = XmlParser
								.GetNElemnetsListByAttributes(tProgsList.get(i),
										tAttributes1);
						if (tAssoList != null && tAssoList.size() > 0) {
							if (tAssoList.get(0).hasAttribute("TargetProduct")) {

								tRsltTargetProduct = tAssoList.get(0)
										.getAttribute("TargetProduct");

								break;
							}
						}
					}
				}
			}
		}

		return tRsltTargetProduct;
	}

	/**
	 * Single-pass lookup of CallWorkMode with no fallback. If no element named after the module
	 * has the association with that attribute, "" is returned.
	 */
	public String GetCallWorkMode(String pProgramID, String pAssociationName) {
		String tRsltCallWorkMode = "";
		String[] tPIDArr = pProgramID.split("[_]");

		if (tPIDArr.length <= 2) {
			// 將 [M]模組生產程式名稱 從 MapInfo 裡面找出來。
			String tModuleProgramName = tPIDArr[0].toString();

			// 找出 CallWorkMode
			HashMap<String, String> tAttributes = new HashMap<String, String>();
			List<Element> tProgsList;

			tAttributes.put("Name", tModuleProgramName);
			tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
					.getDocumentElement(), tAttributes);
			if (tProgsList != null) {
				for (int i = 0; i < tProgsList.size(); i++) {
					HashMap<String, String> tAttributes1 = new HashMap<String, String>();
					tAttributes1.put("Name", pAssociationName);

					List<Element> tAssoList = XmlParser
							.GetNElemnetsListByAttributes(tProgsList.get(i),
									tAttributes1);
					if (tAssoList != null && tAssoList.size() > 0) {
						if (tAssoList.get(0).hasAttribute("CallWorkMode")) {

							tRsltCallWorkMode = tAssoList.get(0).getAttribute(
									"CallWorkMode");
							break;
						}
					}
				}
			}

		}

		return tRsltCallWorkMode;
	}

	/**
	 * Single-pass lookup of SourceProgramID. Exceptions inside the lookup are logged and the
	 * method returns whatever was found before the failure, normally "".
	 */
	public String GetSourceProgramID(String pProgramID, String pAssociationName) {
		String tRsltSrcPID = "";
		String[] tPIDArr = pProgramID.split("[_]");

		if (tPIDArr.length <= 2) {
			try {
				// 將 [M]模組生產程式名稱 從 MapInfo 裡面找出來。
				String tModuleProgramName = tPIDArr[0].toString();

				// 找出 SourceProgramID
				HashMap<String, String> tAttributes = new HashMap<String, String>();
				List<Element> tProgsList;

				tAttributes.put("Name", tModuleProgramName);
				tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
						.getDocumentElement(), tAttributes);
				if (tProgsList != null) {
					for (int i = 0; i < tProgsList.size(); i++) {
						HashMap<String, String> tAttributes1 = new HashMap<String, String>();
						tAttributes1.put("Name", pAssociationName);

						List<Element> tAssoList = XmlParser
								.GetNElemnetsListByAttributes(tProgsList.get(i),
										tAttributes1);
						if (tAssoList != null && tAssoList.size() > 0) {
							if (tAssoList.get(0).hasAttribute(
									"SourceProgramID")) {

								tRsltSrcPID = tAssoList.get(0).getAttribute(
										"SourceProgramID");
								break;
							}
						}
					}
				}
			} catch (Exception ex) {
				LogContext.GetCurrent().Write("MapParser-GetSourceProgramID",
						LogLevel.Error, ex.getMessage(), ex);
			}

		}

		return tRsltSrcPID;
	}

	/**
	 * Reads the association's H2B attribute, first under elements named after the module, then
	 * with an empty attribute filter. Exceptions are logged and "" or the value already found is
	 * returned.
	 */
	public String GetHeadToBody(String pProgramID, String pAssociationName) {
		String tRsltH2B = "";
		String[] tPIDArr = pProgramID.split("[_]");
		boolean tMatch = false;

		if (tPIDArr.length <= 2) {
			try {
				// 將 [M]模組生產程式名稱 從 MapInfo 裡面找出來。
				String tModuleProgramName = tPIDArr[0].toString();

				// 找出 H2B
				HashMap<String, String> tAttributes = new HashMap<String, String>();
				List<Element> tProgsList;

				tAttributes.put("Name", tModuleProgramName);
				tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
						.getDocumentElement(), tAttributes);
				if (tProgsList != null && tProgsList.size() > 0) {
					for (int i = 0; i < tProgsList.size(); i++) {
						HashMap<String, String> tAttributes1 = new HashMap<String, String>();
						tAttributes1.put("Name", pAssociationName);

						List<Element> tAssoList = XmlParser
								.GetNElemnetsListByAttributes(tProgsList.get(i),
										tAttributes1);
						if (tAssoList != null && tAssoList.size() > 0) {
							if (tAssoList.get(0).hasAttribute("H2B")) {

								tRsltH2B = tAssoList.get(0).getAttribute("H2B");

								tMatch = true;
								break;
							}
						}
					}

				}
				
				// The fallback keeps the first association found that carries H2B and ignores the
				// module name entirely.
				if(!tMatch){
					HashMap<String, String> tAttributes1 = new HashMap<String, String>();

						tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
								.getDocumentElement(), tAttributes1);
						if (tProgsList != null && tProgsList.size() > 0) {
							for (int i = 0; i < tProgsList.size(); i++) {
								HashMap<String, String> tAttributes2 = new HashMap<String, String>();
								tAttributes2.put("Name", pAssociationName);

								List<Element> tAssoList = XmlParser
										.GetNElemnetsListByAttributes(tProgsList.get(i),
												tAttributes2);
								if (tAssoList != null && tAssoList.size() > 0) {
									if (tAssoList.get(0).hasAttribute("H2B")) {

										tRsltH2B = tAssoList.get(0).getAttribute("H2B");
										break;

									}
								}
							}
						}
				}
			} catch (Exception ex) {
				LogContext.GetCurrent().Write("MapParser-GetHeadToBody",
						LogLevel.Error, ex.getMessage(), ex);
			}
		}
		return tRsltH2B;
	}

	/**
	 * Mirror of GetHeadToBody for the B2H attribute, with the same two passes and the same
	 * handling of exceptions.
	 */
	public String GetBodyToHead(String pProgramID, String pAssociationName) {
		String tRsltB2H = "";
		String[] tPIDArr = pProgramID.split("[_]");
		boolean tMatch = false;

		if (tPIDArr.length <= 2) {
			try {
				// 將 [M]模組生產程式名稱 從 MapInfo 裡面找出來。
				String tModuleProgramName = tPIDArr[0].toString();

				// 找出 B2H
				HashMap<String, String> tAttributes = new HashMap<String, String>();
				List<Element> tProgsList;

				tAttributes.put("Name", tModuleProgramName);
				tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
						.getDocumentElement(), tAttributes);
				if (tProgsList != null && tProgsList.size() > 0) {
					for (int i = 0; i < tProgsList.size(); i++) {
						HashMap<String, String> tAttributes1 = new HashMap<String, String>();
						tAttributes1.put("Name", pAssociationName);

						List<Element> tAssoList = XmlParser
								.GetNElemnetsListByAttributes(tProgsList.get(i),
										tAttributes1);
						if (tAssoList != null && tAssoList.size() > 0) {
							if (tAssoList.get(0).hasAttribute("B2H")) {

								tRsltB2H = tAssoList.get(0).getAttribute("B2H");
								tMatch = true;
								break;
							}
						}
					}
				}
				
				if(!tMatch){
					HashMap<String, String> tAttributes1 = new HashMap<String, String>();

						tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
								.getDocumentElement(), tAttributes1);
						if (tProgsList != null && tProgsList.size() > 0) {
							for (int i = 0; i < tProgsList.size(); i++) {
								HashMap<String, String> tAttributes2 = new HashMap<String, String>();
								tAttributes2.put("Name", pAssociationName);

								List<Element> tAssoList = XmlParser
										.GetNElemnetsListByAttributes(tProgsList.get(i),
												tAttributes2);
								if (tAssoList != null && tAssoList.size() > 0) {
									if (tAssoList.get(0).hasAttribute("B2H")) {

										tRsltB2H = tAssoList.get(0).getAttribute("B2H");
										break;

									}
								}
							}
						}
				}
			} catch (Exception ex) {
				LogContext.GetCurrent().Write("MapParser-GetHeadToBody",
						LogLevel.Error, ex.getMessage(), ex);
			}
		}

		return tRsltB2H;
	}
	
	/**
	 * Builds one Association per <Association> element under the matched association entry. All
	 * results carry pAssociationName and the entry's TargetProgramID, TargetName, RefProgramID and
	 * RefName. getAttribute returns "" for a missing attribute, so absent fields become empty
	 * strings rather than null.
	 */
	public List<Association> GetAssociationList(String pProgramID, String pAssociationName, String pTargetProduct){
		List<Association> tTempList = new ArrayList<Association>();
		
		String[] tPIDArr = pProgramID.split("[_]");
		boolean tMatch = false;

		if (tPIDArr.length <= 2) { 
			// 將 [M]模組生產程式名稱 從 MapInfo 裡面找出來。
			String tModuleProgramName = tPIDArr[0].toString();

			// 找出 Association
			HashMap<String, String> tAttributes = new HashMap<String, String>();
			List<Element> tProgsList;

			tAttributes.put("Name", tModuleProgramName);
			tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument
					.getDocumentElement(), tAttributes);
			// Only a null list skips this block. Selecting the association entry depends on how
			// many program elements share the module name.
			if (tProgsList != null) { //有找到 Name屬性
				
				List<Element> tAssoList = null;
				try{

					//先看有沒有比對到正確的 TargetProduct & Name
					HashMap<String, String> tAttributes1 = new HashMap<String, String>();
					tAttributes1.put("Name", pAssociationName);	
					// With a single program element, TargetProduct is not used to pick the
					// association.
					if(tProgsList.size()==1){
						tAssoList = XmlParser.GetNElemnetsListByAttributes(tProgsList.get(0), tAttributes1);
					}
					else{
						// With several program elements, each one is tried in order for an
						// association matching both Name and TargetProduct, and the first hit
						// wins. For example, if only the second element holds Name=X with
						// TargetProduct=P2, that element's entry is used.
						tAttributes1.put("TargetProduct", pTargetProduct);
						for (int i = 0; i < tProgsList.size(); i++) {
	
							tAssoList = XmlParser
									.GetNElemnetsListByAttributes(tProgsList.get(i),
											tAttributes1);
												
							if (tAssoList != null && tAssoList.size() > 0){
								break;
							}
						}
	
						// When no element matched TargetProduct, the search falls back to Name
						// alone, but only under the first program element.
						if (tAssoList == null || tAssoList.size() == 0){
							tAttributes1.remove("TargetProduct");
							tAssoList = XmlParser.GetNElemnetsListByAttributes(tProgsList.get(0), tAttributes1);
						}
					}
	
					if(tAssoList != null && tAssoList.size() > 0){
	
						List<Element> tAssocis = XmlParser.GetNElementsListByTagName(tAssoList.get(0), "Association");
						if(tAssocis != null && tAssocis.size()>0){
								
							// tMatch is set only when at least one <Association> element exists.
							// An entry with no children still lets the fallback run.
							tMatch = true;
							for(int j = 0; j < tAssocis.size(); j++){
								// Each item is built inside its own try, so one element that fails
								// is skipped and the rest are still added.
								try{
									Element tEle = tAssocis.get(j);							
									Association tAssociItem = new Association(pAssociationName, 
											tEle.getAttribute("TargetProgramID"),
											tEle.getAttribute("TargetName"), 
											tEle.getAttribute("RefProgramID"), 
											tEle.getAttribute("RefName"));
									
									try{
										tTempList.add(tAssociItem);
									}catch(Exception ex2){
										
									}
	
								}catch(Exception ex1){
									
								}
							}
						}
					}
				}
				catch(Exception ex){
					LogContext.GetCurrent().Write("MapParser-GetAssociationList", LogLevel.Error, ex.getMessage(), ex);
				}
			}
			
			// The fallback repeats the same selection with an empty attribute filter in place of
			// the module name. Items are added to the same list, which is empty here because
			// tMatch was false.
			if(!tMatch){

					HashMap<String, String> tAttributes1 = new HashMap<String, String>();

					tProgsList = XmlParser.GetNElemnetsListByAttributes(gDocument.getDocumentElement(), tAttributes1);
					if (tProgsList != null) {
						List<Element> tAssoList = null;
						try{

							HashMap<String, String> tAttributes2 = new HashMap<String, String>();
							tAttributes2.put("Name", pAssociationName);	

							if(tProgsList.size()==1){
								tAssoList = XmlParser.GetNElemnetsListByAttributes(tProgsList.get(0), tAttributes2);
							}
							else{			
								tAttributes2.put("TargetProduct", pTargetProduct);
								for (int i = 0; i < tProgsList.size(); i++) {
									tAssoList = XmlParser
											.GetNElemnetsListByAttributes(tProgsList.get(i),
													tAttributes2);
									
									//找到了
									if (tAssoList != null && tAssoList.size() > 0){
										break;
									}
								}

								// Same rule as the first pass: with no TargetProduct match, only
								// the first program element is searched by Name alone.
								if (tAssoList == null || tAssoList.size() == 0){									
									tAttributes2.remove("TargetProduct");
									tAssoList = XmlParser.GetNElemnetsListByAttributes(tProgsList.get(0), tAttributes2);
								}
							}
							
							if(tAssoList != null && tAssoList.size() > 0){

								List<Element> tAssocis = XmlParser.GetNElementsListByTagName(tAssoList.get(0), "Association");
								if(tAssocis != null && tAssocis.size()>0){
									for(int j = 0; j < tAssocis.size(); j++){
										try{
											Element tEle = tAssocis.get(j);							
											Association tAssociItem = new Association(pAssociationName, 
													tEle.getAttribute("TargetProgramID"),
													tEle.getAttribute("TargetName"), 
													tEle.getAttribute("RefProgramID"), 
													tEle.getAttribute("RefName"));
											
											try{
												tTempList.add(tAssociItem);
											}catch(Exception ex2){
												
											}

										}catch(Exception ex1){
											
										}
									}
								}
							}
						}
						catch(Exception ex){
							LogContext.GetCurrent().Write("MapParser-GetAssociationList", LogLevel.Error, ex.getMessage(), ex);
						}
					}
				}
		}

		return tTempList;
	}
	
	/**
	 * Returns the Value-to-Image pairs of the first ImageInfos element, in pProduct's image
	 * document, whose Index equals pIndex. Each child element of that ImageInfos supplies one pair
	 * from its first Value and Image text. Any exception is logged and the map is returned as far
	 * as it was filled.
	 */
	public HashMap<String, String> GetImageMapInfo(String pProduct, String pIndex){
		HashMap<String, String> tHMap = new HashMap<String, String>();
		
		try{
			Document tDoc = gImgDocHMap.get(pProduct);
			List<Element> tInfosList = XmlParser.GetNElementsListByTagName(tDoc.getDocumentElement(), "ImageInfos");
			if(tInfosList != null){
				for(int i = 0; i < tInfosList.size(); i++){
					Element tEle = tInfosList.get(i);
					if(tEle.hasAttribute("Index")){
						String tIndex = tEle.getAttribute("Index");
						// The comparison is exact and case-sensitive. ImageInfos elements without
						// an Index attribute are never matched.
						if(pIndex.equals(tIndex)){
							List<Element> tImgList = XmlParser.GetNCElementList(tEle);
							if(tImgList != null){
								for(Element tInfoEle : tImgList){
									String tValue = XmlParser.GetFirstNTextValueByTagName(tInfoEle, "Value");
									String tImage = XmlParser.GetFirstNTextValueByTagName(tInfoEle, "Image");
									// Children with the same Value text overwrite one another, so
									// the last such child decides the Image.
									tHMap.put(tValue, tImage);
								}
							}
							
							// The method returns at the first matching Index, so later ImageInfos
							// elements with the same Index are ignored.
							return tHMap;
						}
					}
				}
			}
		}catch(Exception ex){
			LogContext.GetCurrent().Write("MapParser-GetImageMapInfo", LogLevel.Error, ex.getMessage(), ex);
		}
	
		return tHMap;
	}

}
