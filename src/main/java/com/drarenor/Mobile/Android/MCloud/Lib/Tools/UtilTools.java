/*
 * Compares dotted version strings segment by segment as integers, and checks whether a string
 * holds at least one well-formed XML element. VersionCompared returns 0, 1 or 2 for less, equal or
 * greater, and -1 when either side is null or blank. CheckXMLTagFormat wraps its input in one root
 * element and parses it with the standard DOM builder.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Tools;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UtilTools {

	/**
	 * 比較版本號大小，如果是第一版本大於第二版本回傳2，小於回傳0，等於回傳1，不合法回傳-1
	 * 
	 * @param pLeftVersion	第一版本
	 * @param pRightVersion	第二版本
	 * @return	第一版本大於第二版本回傳2，小於回傳0，等於回傳1，不合法回傳-1
	 */
	public static int VersionCompared(String pLeftVersion,
			String pRightVersion) {
		/*初始化為-1，可做預設不合法用*/
		int tCompareResult = -1;
		
		// A string that is blank after trimming counts as invalid, so "  " and null both return -1
		// before any splitting.
		if ((pRightVersion == null) || (pLeftVersion == null)
				|| pRightVersion.trim().equals("")
				|| pLeftVersion.trim().equals("")) {
			return tCompareResult;
		}

		String pTmpLeftVersion = pLeftVersion;
		String pTmpRightVersion = pRightVersion;
		/*如果為1.字串分割會自動刪除版本號最後一個空字串導致取出來的版本成為1，因此補一個空格*/
		if (pTmpLeftVersion.endsWith(".")) {
			pTmpLeftVersion += " ";
		}
		if (pTmpRightVersion.endsWith(".")) {
			pTmpRightVersion += " ";
		}
		String[] tLeftVersionArr = pTmpLeftVersion.split("[.]");
		String[] tRightVersionArr = pTmpRightVersion.split("[.]");
		int tSize = 0;
		if (tLeftVersionArr.length >= tRightVersionArr.length) {
			tSize = tLeftVersionArr.length;
		} else {
			tSize = tRightVersionArr.length;
		}
		if (tSize > tLeftVersionArr.length) {
			ResizeArray(tLeftVersionArr, tSize);
		}
		if (tSize > tRightVersionArr.length) {
			ResizeArray(tRightVersionArr, tSize);
		}
		int tTmpLeftInt = 0;
		int tTmpRightInt = 0;
		// Missing or non-integer segments count as 0. An index past the shorter array throws
		// inside the try, as does parseInt on "a" or " 1", and both leave 0. So 1.0 equals 1.0.0,
		// and 1.2.10 against 1.2.9 stops at the third segment with 10 > 9 and returns 2.
		for (int i = 0; i < tSize; i++) {
			tTmpLeftInt = 0;
			try {
				tTmpLeftInt = Integer.parseInt(tLeftVersionArr[i]);
			} catch (Exception e) {
			}
			tTmpRightInt = 0;
			try {
				tTmpRightInt = Integer.parseInt(tRightVersionArr[i]);
			} catch (Exception e) {
			}
			if (tTmpLeftInt == tTmpRightInt) {
				continue;
			} else if (tTmpLeftInt > tTmpRightInt) {
				tCompareResult = 2;
				break;
			} else {
				tCompareResult = 0;
				break;
			}
		}
		/*走到這邊，代表各段版本號都相等，例如1.0.0.4和1.0.0.4.0的比較等於1*/
		if (tCompareResult == -1) {
			tCompareResult = 1;
		}
		return tCompareResult;
	}

	/**
	 * 將指定String陣列重調大小
	 * 
	 * @param pRefArray	指定陣列
	 * @param pSize	大小
	 */
	public static void ResizeArray(String[] pRefArray, int pSize) {
		// Negative sizes return at once; zero is allowed.
		if (pSize < 0) {
			return;
		} else {
			if (pRefArray == null) {
				pRefArray = new String[0];
			}
			// The temporary array holds max(pSize, length) slots so the first copy always fits.
			// The second copy keeps the first pSize entries, so growing leaves trailing nulls and
			// shrinking drops the tail.
			String[] tTempArray = new String[(pSize >= pRefArray.length) ? pSize
					: pRefArray.length];
			System.arraycopy(pRefArray, 0, tTempArray, 0, pRefArray.length);
			pRefArray = new String[pSize];
			System.arraycopy(tTempArray, 0, pRefArray, 0, pSize);
		}
	}
	
	/*
	 * 檢查是否包含XMLTag的格式
	 * */
	public static boolean CheckXMLTagFormat(String pValue){
		boolean result = false;
		
		if(pValue == null){
			return result;
		}
		// Without both angle brackets no element can be present, so parsing is skipped and false
		// is returned.
		if(pValue.contains("<") && pValue.contains(">")){
			
			// A single wrapper root lets fragments with text and several sibling tags parse, e.g.
			// "a<b>c</b><d/>".
			String xmlStr = String.format("<XMLTAG>%s</XMLTAG>", pValue);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			
			try{
				dbf.setCoalescing(true);
				
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new ByteArrayInputStream(xmlStr.getBytes()));
				NodeList tNodeList = doc.getDocumentElement().getChildNodes();
	        	
	        	for(int i = 0; i < tNodeList.getLength(); i++)
	        	{
	        		// Only direct element children of the wrapper count. A string that fails to
	        		// parse, such as "a < b >", lands in the empty catch and stays false.
	        		if(tNodeList.item(i).getNodeType() == Node.ELEMENT_NODE)
	        		{
	        			result = true;
	        			break;
	        		}
	        	}					
			}catch(Exception ex){
			}
		}

		return result;
	}
}
