/*
 * Static helpers that move data between XML text, DOM Documents and JSON text.
 * ConvertDocumentToString writes a Document out as indented UTF-8 text. GetXMLStringToDocument
 * first strips outer quoting, escape sequences and CDATA wrappers from a string and then parses
 * it. XMLToJSON hands the XML text to com.drarenor.json.XML. The methods share no state.
 */
package com.drarenor.Mobile.Android.Accesses;

import org.json.JSONException;
import org.json.JSONObject;
import com.drarenor.json.XML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/***********************************************************************************
 * ConvertTool()
 * description : 轉換工具類
 *
***********************************************************************************/
public class ConvertTool 
{
	/**************************************************************** 
	 *ConvertDocumentToString()
	 *description : Document轉字串
	 ****************************************************************/
	public static String ConvertDocumentToString(Document pDoc)
	{		
		// Stays null when any transformer step fails, so callers must check for null rather than
		// catch an exception.
		String tDocString = null;
		
	    try 
	    {
	    	DOMSource domSource = new DOMSource(pDoc);
	        StringWriter writer = new StringWriter();
	        StreamResult result = new StreamResult(writer);
	        TransformerFactory tf = TransformerFactory.newInstance();
	        // A transformer created without a stylesheet copies the tree unchanged; only the
	        // output properties below shape the text.
	        Transformer transformer = tf.newTransformer();
	        
	        // 設定編碼
	        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
	        
	        // 設定縮排
	        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	        
	        transformer.transform(domSource, result);
	        
	        tDocString = writer.toString();
	     } 
	     catch(Exception e) 
	     {
	         e.printStackTrace();
	     }
			
		return tDocString;
	}
	
	/**************************************************************** 
	 *GetXMLStringToDocument()
	 *description : XML字串，轉成Document物件
	 ****************************************************************/
	public static Document GetXMLStringToDocument(String pXmlStr) throws Exception
	{		
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Coalescing merges CDATA sections into the text nodes around them, so readers see a
        // single text value.
        dbf.setCoalescing(true);
        // 不載入外部實體
        try
        {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException e)
        {
            // 解析器不支援此設定時沿用預設
        }
        DocumentBuilder db = dbf.newDocumentBuilder();
        
        // 判斷傳入字串內容
        // 若傳入字串為完整的XML字串，則為傳入進版時產生的XML內容
        
        if(pXmlStr.indexOf("\"")==0 
           && pXmlStr.lastIndexOf("\"")==(pXmlStr.length()-1))
        {
			// 傳入內容為XML
            pXmlStr = pXmlStr.replace("\\r\\n", "\r\n").substring(1);
            // Worked case: the input "<a x=\"1\"/>", including its outer quotes, loses the leading
            // quote above and the trailing quote here, and the escaped quotes then become plain
            // ones, giving <a x="1"/>; literal \r\n pairs were already turned into real line
            // breaks.
            pXmlStr = pXmlStr.substring(0, pXmlStr.length() - 1);    
            
            if(pXmlStr.contains("\\\""))
            {
            	pXmlStr = pXmlStr.replace("\\\"", "\"");
            }
        } 
        
        // Drops quotes that still lead the text, for input that was quoted at the start only.
        while (pXmlStr.startsWith("\""))
        {
            pXmlStr = pXmlStr.substring(1);
        }
        
        while (pXmlStr.startsWith("<![CDATA["))
        {
            // Nine is the length of <![CDATA[, and repeated openers are all removed.
            pXmlStr = pXmlStr.substring(9);
        }
        
        while (pXmlStr.endsWith("]]>"))
        {
            // Three is the length of ]]>.
            pXmlStr = pXmlStr.substring(0, pXmlStr.length() - 3);

        }	
        
        // The string is encoded with the platform default charset before parsing; malformed XML
        // throws from parse, and a null pXmlStr fails earlier at indexOf.
        Document document = db.parse(new ByteArrayInputStream(pXmlStr.getBytes()));
        
        return document;
	}
	
	/**************************************************************** 
	 *XMLToJSON()
	 *description : XML字串，轉成JSON字串
	 ****************************************************************/
	public static String XMLToJSON(String pXML) throws JSONException
	{
		
		JSONObject tJsonObj = null;
        String tJsonStr = null;
        try 
        {
            tJsonObj = XML.toJSONObject(pXML);
            tJsonStr = tJsonObj.toString();
        } 
        catch (JSONException ex) 
        {
            ex.printStackTrace();
            // The exception is logged and rethrown, so callers still receive it and tJsonStr is
            // returned only on success.
            throw ex;
        }		
        
		return tJsonStr;
	}

}
