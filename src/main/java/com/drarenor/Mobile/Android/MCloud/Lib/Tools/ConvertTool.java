package com.drarenor.Mobile.Android.MCloud.Lib.Tools;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import org.json.JSONException;
import org.json.JSONObject;
import com.drarenor.json.XML;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.kobjects.base64.Base64;
import org.w3c.dom.Document;

/**
 * Class Name: ConvertTool
 * 
 * Purpose: Provide multiple conversion methods
 * 
 * Notes: Methods of ConvertTool use static members
 * 
 */
public class ConvertTool 
{
	/**
	 * @param pJSON The JSON string to convert
	 * @return return the XML string
	 * 
	 * Converts a JSON string to XML
	 */
	public static String JSONToXML(String pJSON) throws JSONException
	{
		// Create a JSON object from the given JSON string
		try
		{
			JSONObject tJsonObj = new JSONObject(pJSON);
			return XML.toString(tJsonObj);
		} 
		catch (JSONException ex) 
		{
			throw ex;
		}
	}
	
	/**
	 * @param pXML The XML string to convert
	 * @return return the JSON string
	 * 
	 * Converts an XML string to JSON
	 */
	public static String XMLToJSON(String pXML) throws JSONException
	{
		// Create a JSON object from the given XML
		try
		{
			JSONObject tJsonObj = XML.toJSONObject(pXML);
			return tJsonObj.toString();
		} 
		catch (JSONException ex) 
		{
			throw ex;
		}
	}

	/**
	 * @param pIStream
	 * @return String data from InputStream
	 * 
	 * Convert input stream to string data
	 */
	public static String ConvertStreamToString(InputStream pIStream)  throws IOException
	{
		String tResult = "";
		if (pIStream != null) 
		{
		    Writer writer = new StringWriter();
		    char[] buffer = new char[1024];
		    try 
		    {
		        Reader reader = new BufferedReader(new InputStreamReader(pIStream,"UTF-8"));
		        int n;
		        while ((n = reader.read(buffer)) != -1) 
		        {
		            writer.write(buffer, 0, n);
		        }
		        tResult = writer.toString();
		    } 
		    catch(IOException ex)
		    {
		    	throw ex;
		    }
		}
		return tResult;
	}

	/**
	 * @param pStrList String list of paths to combine
	 * @return String path
	 * 
	 * Put String list together into one String as Path
	 * e.g. String s1 = "fadfa"; String s2 = "safsaf"; String s3 = "sadfas"; 
	 * 		CombinePATHString([s1,s2,s3]) => "fadfa/safsaf/sadfas"
	 */
	public static String CombinePATHString(String[] pStrList)
	{
		String tResult = "";
		for (int i = 0; i < pStrList.length; i++) 
		{
			if (i == 0) 
			{
				tResult += pStrList[i];
			} 
			else 
			{
				if (tResult.endsWith("/")) 
				{
					tResult = tResult.substring(0, tResult.length() - 1);
				}
				String tAddStr = pStrList[i];
				if (tAddStr.startsWith("/")) 
				{
					tAddStr = tAddStr.substring(1, tAddStr.length());
				}
				tResult = tResult + "/" + tAddStr;
			}
		}
		return tResult;
	}

	/**
	 * @param pCursor
	 * @return CharSequence Array Contain all the data in Cursor
	 * 
	 * Return a CharSequence Array Contain all the data the Cursor provide
	 */
	public static CharSequence[][] GetCursorItems(Cursor pCursor)
	{
		CharSequence[][] tList = null;
		if (pCursor != null) 
		{
			int tColNum = pCursor.getColumnCount();
			int tRowNum = pCursor.getCount();
			// Row 0 holds the column names, so data row i of the cursor lands in tList[i + 1] and
			// the array has one more row than the cursor.
			tList = new CharSequence[tRowNum + 1][tColNum];
			try 
			{
				// Get the Column's name
				for (int j = 0; j < tColNum; j++) 
				{
					tList[0][j] = pCursor.getColumnName(j);
				}
				
				// Rows are walked from the first one regardless of where the caller left the
				// cursor; the cursor is closed below once every row has been read.
				pCursor.moveToFirst();
				
				// Get the Cursor data
				for (int i = 1; i < tRowNum + 1; i++) 
				{
					for (int j = 0; j < tColNum; j++)
					{
						String tStrData = null;
						try 
						{
							tStrData=pCursor.getString(j); // Read String-type directly
							if (tStrData != null)
							{
								// Non-null text goes through the type-aware conversion, so numbers
								// come back formatted rather than as SQLite's own text.
								tList[i][j] = HandleDataTypeInCursor(pCursor,j); // Handle the data by its data-type in SQLite
							}
							else
							{
								// A null cell is set to "" here, but it also reaches the blob read
								// below, whose result or "" then replaces it.
								tList[i][j] = "";
							}
						}
						catch(Exception e)
						{
							// A column whose getString throws is read again as a blob and returned
							// Base64-encoded.
							tStrData=null; // If String-type data caused exception, then convert it from byte[]
						}
						
						if (tStrData==null)
						{
							try 
							{							
								byte[] tBlobData = pCursor.getBlob(j);
	    					  	String tEncode = Base64.encode(tBlobData);
	    					  	tList[i][j] = tEncode;	    					  	
							}
							catch(Exception e)
							{
								tList[i][j] = "";
							}
						}
					}
					pCursor.moveToNext();
				}
				
				pCursor.close();
			} 
			catch (Exception ex) 
			{
				// Any failure outside the per-cell handling discards the whole result, so callers
				// must handle null as well as an empty table.
				tList = null;
				LogContext.GetCurrent().Write("GetCursorItems", LogLevel.Error,ex.getMessage()==null?"ex.getMessage() is null":ex.getMessage(),ex);
			}
		}
		return tList;
	}
	
	private static String HandleDataTypeInCursor(Cursor cursor,int columnindex)
	{
		String result = "";		
		
		// Cursor.getType exists only from API 11, so older devices read every column as text.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
		{
			result = cursor.getString(columnindex);
		}		
		else
		{
			switch (cursor.getType(columnindex))
			{
			case Cursor.FIELD_TYPE_BLOB      : // Binary Large Object => 4, but here is from API-11
				byte[] tBlob = cursor.getBlob(columnindex);
				result=new String(tBlob);
				break;
			case Cursor.FIELD_TYPE_FLOAT     : // Real number => 2
				result = Float2String(cursor, columnindex); 
				break;
			case Cursor.FIELD_TYPE_INTEGER   : // Integer => 1
				Long tInt = cursor.getLong(columnindex);
				result = Long.toString(tInt);
				break;
			case Cursor.FIELD_TYPE_NULL      : // Null => 0
				// The literal text "NULL" is returned for a null field, not an empty string.
				result = "NULL";
				break;
			case Cursor.FIELD_TYPE_STRING    : // Text string => 3
				result = cursor.getString(columnindex); 
				break;
			// If SQLite change data-type in new version,we can handle it in default
			default                          :
				result = cursor.getString(columnindex); 
				break;
			}
		}
		
		return result;
	}
	
	private static String Float2String(Cursor cursor,int columnindex)
	{
		String result =null;
		Double tDouble = cursor.getDouble(columnindex);
		// Double.toString switches to exponent form for large or tiny magnitudes, and such values
		// are written out in plain digits. For example, 12345678.0 comes back as "12345678", while
		// 0.0005 comes back as "0.0005".
		if(Double.toString(tDouble).contains("E") )
		{
			result = BigDecimal.valueOf(tDouble).stripTrailingZeros().toPlainString();
		}
		else
		{
			result = (tDouble == Math.rint(tDouble)) ? Long.toString(tDouble.longValue()) : Double.toString(tDouble);
		}
		return result;
	}
	
	/**
	 * @param pDate
	 * @param pDateType
	 * @return String
	 * 
	 * Return yyyy/MM/dd Format Date String
	 */
	public static String DateAddSlash(String pDate, String pDateType)
	{
		String ReturnDate = "";
		// No Date Data
		if (pDate == null || pDate.toString().trim() == "") 
		{
			ReturnDate = "";
		} 
		else 
		{
			ReturnDate = pDate.toString().trim();
			// The input is always read from the largest unit to the smallest; the type only picks
			// the output order. With "12345678", "YYYYMMDD" gives "1234/56/78" and "MMDDYYYY"
			// gives "56/78/1234". A length that does not match the type gives "". A null pDateType
			// throws.
			if (ReturnDate.toString().trim().length() == 4 && pDateType.toString().trim().toUpperCase().equals("YYYY"))
			{
				// Nothing to do (Correct)
			}
			else if (ReturnDate.toString().trim().length() == 8 && pDateType.toString().trim().toUpperCase().equals("YYYYMMDD")) 
			{
				ReturnDate = ReturnDate.substring(0, 4).toString() + "/" + ReturnDate.substring(4, 6).toString() + "/" + ReturnDate.substring(6, 8).toString();
			} 
			else if (ReturnDate.toString().trim().length() == 8 && pDateType.toString().trim().toUpperCase().equals("MMDDYYYY")) 
			{
				ReturnDate = ReturnDate.substring(4, 6).toString() + "/" + ReturnDate.substring(6, 8).toString() + "/" + ReturnDate.substring(0, 4).toString();
			} 
			else if (ReturnDate.toString().trim().length() == 6 && pDateType.toString().trim().toUpperCase().equals("YYYYMM")) 
			{
				ReturnDate = ReturnDate.substring(0, 4).toString() + "/" + ReturnDate.substring(4, 6).toString();
			} 
			else if (ReturnDate.toString().trim().length() == 6 && pDateType.toString().trim().toUpperCase().equals("MMYYYY")) 
			{
				ReturnDate = ReturnDate.substring(4, 6).toString() + "/" + ReturnDate.substring(0, 4).toString();
			} 
			else if (ReturnDate.toString().trim().length() == 4 && pDateType.toString().trim().toUpperCase().equals("MMDD")) 
			{
				ReturnDate = ReturnDate.substring(0, 2).toString() + "/" + ReturnDate.substring(2, 4).toString();
			} 
			else if (ReturnDate.toString().trim().length() == 4 && pDateType.toString().trim().toUpperCase().equals("DDMM")) 
			{
				// The input is still read as month then day; only the output is swapped, so "1231"
				// gives "31/12".
				ReturnDate = ReturnDate.substring(2, 4).toString() + "/" + ReturnDate.substring(0, 2).toString();
			} 
			else if (ReturnDate.toString().trim().length() == 12 && pDateType.toString().trim().toUpperCase().equals("YYYYMMDDHHMM")) 
			{
				ReturnDate = ReturnDate.substring(0, 4).toString() + "/" + ReturnDate.substring(4, 6).toString() + "/" + ReturnDate.substring(6, 8).toString() + " " + ReturnDate.substring(8, 10).toString() + ":" + ReturnDate.substring(10, 12).toString();
			} 
			else if (ReturnDate.toString().trim().length() == 12 && pDateType.toString().trim().toUpperCase().equals("HHMMYYYYMMDD")) 
			{
				ReturnDate = ReturnDate.substring(8, 10).toString() + ":" + ReturnDate.substring(10, 12).toString() + " " + ReturnDate.substring(0, 4).toString() + "/" + ReturnDate.substring(4, 6).toString() + "/" + ReturnDate.substring(6, 8).toString();
			} 
			else if (ReturnDate.toString().trim().length() == 14 && pDateType.toString().trim().toUpperCase().equals("YYYYMMDDHHMMSS")) 
			{
				ReturnDate = ReturnDate.substring(0, 4).toString() + "/" + ReturnDate.substring(4, 6).toString() + "/" + ReturnDate.substring(6, 8).toString() + " " + ReturnDate.substring(8, 10).toString() + ":" + ReturnDate.substring(10, 12).toString() + ":" + ReturnDate.substring(12, 14).toString();
			} 
			else if (ReturnDate.toString().trim().length() == 14 && pDateType.toString().trim().toUpperCase().equals("HHMMSSYYYYMMDD")) 
			{
				ReturnDate = ReturnDate.substring(8, 10).toString() + ":" + ReturnDate.substring(10, 12).toString() + ":" + ReturnDate.substring(12, 14).toString() + " " + ReturnDate.substring(0, 4).toString() + "/" + ReturnDate.substring(4, 6).toString() + "/" + ReturnDate.substring(6, 8).toString();
			} 
			else if (ReturnDate.toString().trim().length() == 10 && pDateType.toString().trim().toUpperCase().equals("YYYYMMDDHH")) 
			{
				ReturnDate = ReturnDate.substring(0, 4).toString() + "/" + ReturnDate.substring(4, 6).toString() + "/" + ReturnDate.substring(6, 8).toString() + " " + ReturnDate.substring(8, 10).toString();
			} 
			else if (ReturnDate.toString().trim().length() == 10 && pDateType.toString().trim().toUpperCase().equals("HHYYYYMMDD")) 
			{
				ReturnDate = ReturnDate.substring(8, 10).toString() + " " + ReturnDate.substring(0, 4).toString() + "/" + ReturnDate.substring(4, 6).toString() + "/" + ReturnDate.substring(6, 8).toString();
			} 
			else 
			{
				ReturnDate = "";
			}
		}
		return ReturnDate;
	}
	
	/**
	 * @param pPhoneNumber Original phone number
	 * @return Rebuild phone number
	 * 
	 * Delete dashes in Phone Number and replace # with , for dialing convenience
	 */
	public static String BuildCurrentPhoneNumber(String pPhoneNumber) {		
		String tNewNumber = pPhoneNumber.trim().replace("-",
				"").replace("(", "").replace(")", "").replace(" ", "");
		// A comma makes the dialer pause, so an extension written after # is dialed after the main
		// number. For example, "(02) 1234-5678#12" becomes "0212345678,12".
		if (tNewNumber.indexOf("#") != -1) {
			tNewNumber = tNewNumber.replace("#", ",");
		}
		return tNewNumber;
	}
	
	/**
	 * @param pPhoneNumber Original phone number
	 * @return Validate phone number
	 * 
	 * Validate if phone number is correct
	 */
	public static boolean ValidatePhoneNumber(String pPhoneNumber) {
		// Regular expression of illegal phone
		Pattern tPattern = Pattern.compile("[^ \\d#)(+,-]");
		// The pattern matches any character outside space, digits, #, parentheses, +, comma and -.
		// "12a,3" and "12a3" are both rejected.
		Matcher tMatcher = tPattern.matcher(pPhoneNumber);
		// Illegal if the pattern above is found
		if (tMatcher.find()) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * @param pFile File to convert to byte array
	 * @return byte array
	 * 
	 * Converts a file into a byte array
	 */
	public static byte[] FileToByteArray(File pFile)
	{
		byte[] tRsltByteArr;
		try
		{
			FileInputStream tFin = new FileInputStream(pFile);
			int tBufLength = 1024 * 512;
		    byte[] tReadBuf = new byte[tBufLength];
		    ByteArrayOutputStream tByteOut = new ByteArrayOutputStream();
		    int readCnt = tFin.read(tReadBuf);
		    // Reading stops on either 0 or -1. Any failure, including a missing file, gives an
		    // empty array, not null.
		    while (readCnt > 0) 
		    {
		        tByteOut.write(tReadBuf, 0, readCnt);
		        readCnt = tFin.read(tReadBuf);
		    }
		    tFin.close();
		    tRsltByteArr = tByteOut.toByteArray();
	    } 
		catch (Exception ex) 
		{
        	tRsltByteArr = new byte[0];
	    }
		return tRsltByteArr;
	}

	/**
	 * @param pFile File to convert to bytes
	 * @return byte array
	 * 
	 * Converts a file into a byte array
	 */
	public static byte[] GetBytesFromFile(File pFile) 
	{
		// Unlike FileToByteArray, this returns null for a null file or an IOException.
		byte[] tResult = null;
		try 
		{
			if (pFile != null) 
			{
				FileInputStream tStream = new FileInputStream(pFile);
				ByteArrayOutputStream tOut = new ByteArrayOutputStream(1000);
				int tLength = 1000;
				int tRead;
				byte[] tTmpByte = new byte[tLength];				
				while ((tRead = tStream.read(tTmpByte)) != -1) 
				{
					tOut.write(tTmpByte, 0, tRead);
				}
				tStream.close();
				tOut.close();

				tResult = tOut.toByteArray();
			}
		} 
		catch (IOException e) 
		{
			// Nothing to do
		}
		return tResult;
	}

	/**
	 * @param pImageBM Bitmap object to convert to bytes
	 * @return image byte array 
	 * 
	 * Converts a bitmap object into a byte array
	 */
	public static byte[] BitmapToByteArray(Bitmap pImageBM)
	{
		byte[] tBitmapdata = null;
		if (pImageBM != null) 
		{
			try 
			{
				ByteArrayOutputStream tStream = new ByteArrayOutputStream();
				// The image is always JPEG at quality 100, so any transparency is lost whatever
				// the source format was.
				pImageBM.compress(Bitmap.CompressFormat.JPEG, 100, tStream);
				tBitmapdata = tStream.toByteArray();
			} 
			catch (Exception ex) 
			{
				// Nothing to do
			}
		}
		return tBitmapdata;
	}
	
	/**
	 * @param pXmlStr
	 * @return String
	 *
	 * Handle Special Char
	 */
	public static String ConvertSqlSpecialChar(String pXmlStr)
	{
		if ( pXmlStr != null )
		{
			pXmlStr = pXmlStr.replace("&nbsp;", " ");
			pXmlStr = pXmlStr.replace("&quot;", "\"");
			pXmlStr = pXmlStr.replace("&apos;", "'");
			pXmlStr = pXmlStr.replace("&gt;", ">");
			pXmlStr = pXmlStr.replace("&lt;", "<");
			// &amp; must be decoded last. Otherwise "&amp;lt;" would become "<" instead of "&lt;".
			pXmlStr = pXmlStr.replace("&amp;", "&");
			pXmlStr = pXmlStr.replace("\r\n", "\n");
		}
		return pXmlStr;
	}
	
	/**
	 * @param pContext Work context
	 * @param tErr Error message
	 * @return error message
	 * 
	 * Translate error message into a localized message
	 */
	public static String ErrorMessageRhetoric(Context pContext, String tErr)
	{
		 String tRslt;
		 if (tErr != null && !tErr.equals("")) 
		 {
			 tRslt = tErr;
			 String s  = tErr.toLowerCase();
			 // The checks run in order and the first match wins. Timeouts are tested before the
			 // looser "403", "404" and "null" substrings, so a message mentioning both a timeout
			 // and null maps to the timeout text. A message that matches nothing is returned
			 // unchanged.
			 if (    s.contains("time out") 
					 || s.contains("timed out") 
					 || s.contains("timeout") )
			 {
				 tRslt = pContext.getString(ResourceWrapper.GetIDFromString(pContext,"NetErrTimedOut"));
			 }
			 else if (s.contains("route to host")) 
			 {
				 tRslt = pContext.getString(ResourceWrapper.GetIDFromString(pContext,"NetErrNoRouteToHost"));
			 }
			 else if (s.contains("reset by peer")) 
			 {
				 tRslt = pContext.getString(ResourceWrapper.GetIDFromString(pContext,"NetErrResetByPeer"));
			 }
			 else if (s.contains("refused")) 
			 {
				 tRslt = pContext.getString(ResourceWrapper.GetIDFromString(pContext,"NetErrConnRefused"));
			 }
			 else if (s.contains("403")) 
			 {
				 tRslt = pContext.getString(ResourceWrapper.GetIDFromString(pContext,"NetErr403"));
			 }
			 else if (s.contains("404")) 
			 {
				 tRslt = pContext.getString(ResourceWrapper.GetIDFromString(pContext,"NetErr404"));
			 }
			 else if (s.contains("null")) 
			 {
				 tRslt = pContext.getString(ResourceWrapper.GetIDFromString(pContext,"NetErrInStable"));
			 }
		 }
		 else 
		 {
			 tRslt = pContext.getString(ResourceWrapper.GetIDFromString(pContext,"NetErrNull"));
		 }
		 return tRslt;
	}
	
	/**
	 * @param pList Set object to operate with
	 * @param pDelimiter delimiter for split
	 * @return String with delimiter
	 * 
	 * Combine the String collection set to a string with delimiter
	 */
	public static String CollectionAddDelimiterToString(Collection<String> pList, String pDelimiter)
	{
		StringBuffer tCondition=new StringBuffer("");
	    // The delimiter goes before every item except the first, so ["a","b","c"] with "," gives
	    // "a,b,c". A null or empty collection gives "".
	    int tCount=0;//Storage regulatory objects add delimiter or not
	    if (pList!=null)
	    {
	    	for(String i:pList)
		    {
		    	++tCount;
		    	if(tCount==1)
		    		tCondition.append(i);
		    	else
		    		tCondition.append(pDelimiter + i); 
		    }  
	    }	    
	    return tCondition.toString();
	}
	
	/**
	 * @param pSrcStr Original does not require delimiter String to operate with
	 * @param pDelimiter delimiter String
	 * @return String List
	 * 
	 * Split String with delimiter into string list
	 */
	public static List<String> Split(String pSrcStr,String pDelimiter)
	{
		List<String> tList=new ArrayList<String>();
		String tTempStr=pSrcStr;
		String tDelimiter=pDelimiter;
		// A delimiter wrapped in brackets, such as "[,]", is treated as the bare text ",".
		// Matching is literal, not a regular expression.
		if (tDelimiter.startsWith("[") && tDelimiter.endsWith("]")) 
			tDelimiter=tDelimiter.substring(1, tDelimiter.length()-1);
		// An empty source still yields one empty element. A trailing delimiter yields a trailing
		// "": "a,b," gives ["a","b",""].
		if (tTempStr.equals(""))
		{
			tList.add("");
		}
		else if (tTempStr.contains(tDelimiter))
		{
			// The delimiter must be non-empty; with "" each pass leaves the string unchanged.
			while (tTempStr.indexOf(tDelimiter)>=0) 
			{
			    /* Add the content in front of first delimiter to the list
			       Remove the origin includes content in front of first delimiter*/
			    tList.add(tTempStr.substring(0, tTempStr.indexOf(tDelimiter)));
			    tTempStr=tTempStr.substring(tTempStr.indexOf(tDelimiter)+tDelimiter.length(), tTempStr.length());//Content after the delimiter
			}
			tList.add(tTempStr); 
		}
		else 
		{
			tList.add(tTempStr); 
		}
		 
		return tList;
	}
	
	/**
	 * @param pIS InputStream to convert
	 * @return byte array
	 * 
	 * Converts an input stream to a byte array
	 */
	public static byte[] InputStreamToByte(InputStream pIS) throws IOException
	{
		ByteArrayOutputStream tbytestream = new ByteArrayOutputStream(); 
		int ch; 
		// Reads one byte at a time until end of stream. The stream passed in is not closed here.
		while ((ch = pIS.read()) != -1) 
		{
			tbytestream.write(ch); 
		} 
		byte imgdata[] = tbytestream.toByteArray(); 
		tbytestream.close();  
		return imgdata; 
	}

	public static String ConvertDocumentToString(Document pDoc)
	{
		String s  = null;
		try
		{
			DOMSource domSource = new DOMSource(pDoc); 
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(domSource, result);
			s  = writer.toString();
		}
		catch(Exception e)
		{
		}
		// Any transform failure yields null.
		return s;
	}
  public static String DecimalToDMS(double pCoord)
  {
    // Degrees keep their sign; minutes and seconds are made positive, and any fraction of a second
    // is dropped. For example, 12.75 gives "12/1,45/1,0/1" and -12.75 gives "-12/1,45/1,0/1".
    double tMod = pCoord % 1;
    int tIntPart = (int)pCoord;
    String tDegrees = String.valueOf(tIntPart);
    
    pCoord = tMod * 60;
    tMod = pCoord % 1;
    tIntPart = (int)pCoord;
    if (tIntPart < 0)
      tIntPart *=-1;
    
    String tMinutes = String.valueOf(tIntPart);
    pCoord = tMod * 60; 
    tIntPart = (int)pCoord;
    if (tIntPart < 0)
      tIntPart *= -1;
    String tSeconds = String.valueOf(tIntPart);
    
    String tOutput = tDegrees + "/1" + "," + tMinutes + "/1" + "," + tSeconds + "/1"; 
    return tOutput;
  }
  
  public static String FileLinkToIp(String pFileLink) 
	{
		String s  = null;
		try
		{			
			s = pFileLink.replace("//", "§").replace("/","§").split("[§]")[1].split("[:]")[0];			
		}
		catch(Exception e)
		{
		}
		return s;
	}

/**
 * @param pFormatedValue   needed handle  value/tag name 
 * @param pDrarenorHashMap current layout definition object of needed parse function
 * @return Value  
 * 
 * Handle "#"、"$"、"|" to get the value
 */
public static String FindValueByFormattedType(String pFormatedValue, DrareNorHashMap pDrarenorHashMap)  
{
	String tValue = "";
	
	try{
		// The prefix picks the source. "#" means the rest is a literal, "$" means a key in the
		// user's class data, and "|" means a key in the program's statistics JSON. Anything else
		// is a control name in the layout map. An unknown key leaves "".
		if(pFormatedValue.startsWith("#"))
		{
			tValue = pFormatedValue.substring(1).trim();
			
		}else if(pFormatedValue.startsWith("$"))
		{
			String tKey = pFormatedValue.substring(1).trim();
			HashMap<String, Object> tUsrClassHMap = IdentityContext.getCurrent().getUser().getUserClassData();
			if(tUsrClassHMap.containsKey(tKey))
			{
				tValue = tUsrClassHMap.get(tKey).toString();
			}
			
		}else if(pFormatedValue.startsWith("|"))
		{
			String tKey = pFormatedValue.substring(1).trim();
			
		  // Statistics are looked up only once a current context exists; before that, "|" keys
		  // give "".
		  if(Utility.CurrentContext!=null)
		  {
		  String mStatistics=ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.Statistics, IdentityContext.getCurrent().getUser().getProgramId());
					 
	    try
	    {
	       JSONObject  mStatisticsJSON = new JSONObject(mStatistics);
	        tValue = mStatisticsJSON.getString(tKey);
	    }catch(Exception e)
	    {
	    }
		  } 
		}else
		{
			
			 if(pDrarenorHashMap.GetDrareNorControlsHashMap().containsKey(pFormatedValue))
			    {
				 tValue = pDrarenorHashMap.GetDrareNorControlsHashMap().get(pFormatedValue).GetValue().toString();
			   
			    }
			
		}
	}catch(Exception ex)
	{
	  // Any failure is logged and reported as "", so callers cannot tell an error from an empty
	  // value.
	  LogContext.GetCurrent().Write("ConvertTool-FindValueByFormattedType", LogLevel.Error,ex.getMessage(),ex);
	}
	
	
	if(tValue==null) tValue ="";
	return tValue;
}

}
