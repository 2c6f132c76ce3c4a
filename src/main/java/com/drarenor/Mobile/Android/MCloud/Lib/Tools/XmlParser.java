/*
 * Static helpers for DOM XML work: parsing a string into a Document, creating elements and whole
 * serialised documents, collecting child or descendant elements by tag name or attribute values,
 * and reading or overwriting element text. Reads go through GetFirstNElementByTagName to find a
 * node and GetNTextValue to join its text and CDATA children, whose result then passes through
 * ConvertTool. Writes follow the same route: SetFirstNCTextValueByTagName finds the first match
 * and hands its children to the NodeList overload. getTextContent and elementToString call each
 * other to serialise a node tree by hand, with reflection as one fallback.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Tools;

import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XmlParser{
	
	/**
	 * Zero-length argument array passed to Method.invoke when the no-argument getTextContent is
	 * called reflectively.
	 */
	private static final Object[] EMPTY_ARRAY = new Object[0];
	/*--------------------------------------------------------------------------------------------
	 * Function：GetXMLStringToDocument
	 * 
	 * Description:
	 * 1.將一XML內容的文字轉換成Document，並回傳之
	 * 
	 * Parameters:
	 * @param pXmlStr, XML內容的文字
	 * 
	 * Return: Document
	 * Document型態的XML
	 * --------------------------------------------------------------------------------------------*/
	public static Document GetXMLStringToDocument(String pXmlStr) throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Coalescing makes the parser merge CDATA sections into neighbouring text, so the parsed
		// tree holds plain text nodes instead of CDATA nodes.
		dbf.setCoalescing(true);
		DocumentBuilder db = dbf.newDocumentBuilder();
			
		// Outer CDATA wrappers are stripped repeatedly and each end independently, so
		// <![CDATA[<![CDATA[<a/>]]>]]> becomes <a/> after two passes at each end; a null pXmlStr
		// throws NullPointerException here.
		while(pXmlStr.startsWith("<![CDATA[")) {
			pXmlStr = pXmlStr.substring(9);
		}
		
		while(pXmlStr.endsWith("]]>")) {
			pXmlStr = pXmlStr.substring(0, pXmlStr.length() - 3);
		}
		
		// The string is encoded with the platform default charset before the parser reads the
		// bytes.
		return db.parse(new ByteArrayInputStream(pXmlStr.getBytes()));
	}	
	/*-------------------------------------------------------------------------------------------
	 * Function：CreateElementText
	 * 
	 * Description:
	 * 1.新建一標籤，並傳回之
	 * 2.統一將值放入TXT(節點）
	 * 
	 * Parameters:
	 * @param pDocument, 傳入XML
	 * @param pTagName, 標籤名稱
	 * @param pValue, 結點值
	 * 
	 * Return: Element型態
	 * 回復傳入之標籤
	 * -------------------------------------------------------------------------------------------*/
	public static Element CreateElementText(Document pDocument,String pTagName,String pValue)
	{
		Element tRsltEle = null;
		
		// Null comes back for a null or empty tag name; a null value gives an element with no
		// child, while an empty string value still adds an empty text node.
		if ((pTagName!=null)&&(!pTagName.equals("")))
		{
			Text tTxtNode;
			tRsltEle = pDocument.createElement(pTagName);
			
			if (pValue!=null)
			{
				tTxtNode = pDocument.createTextNode(pValue);
				tRsltEle.appendChild(tTxtNode);
			}
		}
		
		return tRsltEle;
	}
	
	public static Element CreateCDATAElementText(Document pDocument,String pTagName,String pValue)
	{
		// Returns null for a null or empty tag name; otherwise an element whose non-null value is
		// added through createTextNode, as in CreateElementText.
		Element tRsltEle = null;
		
		if ((pTagName!=null)&&(!pTagName.equals("")))
		{
			Text tTxtNode;
			tRsltEle = pDocument.createElement(pTagName);
			
			if (pValue!=null)
			{
				tTxtNode = pDocument.createTextNode(pValue);
				tRsltEle.appendChild(tTxtNode);
				
			}
		}
		
		return tRsltEle;
	}	
	/*-------------------------------------------------------------------------------------------
	 * Function：GetNCElementList
	 * 
	 * Description:
	 * 1.取得一Element中XML的所有子元素
	 * 2.傳回所有子元素
	 * 
	 * Parameters:
	 * @param pElement, 傳入XML
	 * 
	 * Return: Element型態的List
	 * 傳回所有子元素Element型態的List
	 * -------------------------------------------------------------------------------------------*/
	public static List<Element> GetNCElementList(Element pElement)
	{
		List<Element> tRsltEList = null;
		
		// Only direct children are scanned. Null is returned for a null element or one with no
		// child nodes, while an element whose children are all text or comments yields an empty
		// list, so callers must handle both.
		if (pElement != null)
		{
			NodeList tNList = pElement.getChildNodes();
			
			if ((tNList != null)&&(tNList.getLength() > 0))
			{
				Node tN;
				tRsltEList = new ArrayList<Element>();
				
				for (int i = 0; i < tNList.getLength(); i++)
				{
					tN = tNList.item(i);
					
					if (tN.getNodeType() == Node.ELEMENT_NODE)
					{
						tRsltEList.add((Element)tN);
					}
				}
			}
		}
		
		return tRsltEList;
	}
	/*-------------------------------------------------------------------------------------------
	 * Function：GetNCElementList
	 * 
	 * Description:
	 * 1.取得Document中XML指定標籤下的所有子元素
	 * 2.傳回指定元素中所有子元素
	 * 
	 * Parameters:
	 * @param pDocument, 傳入DOM XML
	 * @param pParentTag, 想要取出的節點
	 * 
	 * Return: Element型態的List
	 * @param pParentTag的所有子元素回傳
	 * @throws Exception 
	 * -------------------------------------------------------------------------------------------*/
	@SuppressWarnings("unchecked")
	public static List<List<Element>> GetNCElementList(Document pDocument,String pParentTag) throws Exception
	{
		// Element.getElementsByTagName looks only at descendants, so the root element itself is
		// never one of the matches.
		return GetNCElementList(pDocument.getDocumentElement(), pParentTag);
	}

	public static List<List<Element>> GetNCElementList(Element pElement,String pParentTag) throws Exception
	{
		List<List<Element>> tPList = new ArrayList<List<Element>>();
		NodeList tNList;
		NodeList tChildList;
		// Each descendant tagged pParentTag adds one inner list of its direct element children in
		// document order; matches without element children add nothing, so for
		// <r><p><a/><b/></p><p>x</p></r> and tag p the result is [[a, b]], and outer indexes need
		// not line up with the matches.
		tNList = pElement.getElementsByTagName(pParentTag);

		if (tNList != null)
		{
			for (int i = 0; i < tNList.getLength(); i++)
			{
				Node tCN;
				boolean tHasElement = false;				
				tChildList = tNList.item(i).getChildNodes();				
				if (tChildList != null)
				{
					List<Element> tElementsList = new ArrayList<Element>();
					for (int j = 0; j < tChildList.getLength(); j++)
					{
						tCN = tChildList.item(j);
						if (tCN.getNodeType() == Node.ELEMENT_NODE)
						{
							tHasElement = true;
							tElementsList.add((Element)tCN);
						}
					}
					if (tHasElement == true) {
						tPList.add(tElementsList);
					}
				}
			}
		}

		return tPList;
	}

	
	/*-------------------------------------------------------------------------------------------
	 * Function：GetFirstNElementByTagName
	 * 
	 * Description:
	 * 1.找出XML中指定標籤的第一個元素
	 * 
	 * Parameters:
	 * @param pElement, 傳入XML
	 * @param pTagName, 標籤名稱
	 * 
	 * Return: Element型態
	 * 回傳得到找到的第一個結點
	 * -------------------------------------------------------------------------------------------*/
	public static Element GetFirstNElementByTagName(Element pElement,String pTagName)
	{
		Element tRsltEle = null;
		
		if (pElement != null)
		{
			// The search covers all descendants in document order, so the first hit may be nested
			// deep rather than a direct child; null comes back for a null element or no match.
			NodeList tNList = pElement.getElementsByTagName(pTagName);
			
			if ((tNList != null)&&(tNList.getLength() > 0))
			{
				Node tNode = tNList.item(0);
				
				if (tNode.getNodeType() == Node.ELEMENT_NODE)
				{
					tRsltEle = (Element)tNode;
				}
			}
		}
		
		return tRsltEle;
	}
	/*-------------------------------------------------------------------------------------------
	 * Function：GetNElementsListByTagName
	 * 
	 * Description:
	 * 1.找出XML中指定標籤的所有元素
	 * 
	 * Parameters:
	 * @param pElement, 傳入XML
	 * @param pTagName, 指定標籤名稱
	 * 
	 * Return: Element型態的List
	 * 傳回指定標籤元素的List
	 * -------------------------------------------------------------------------------------------*/
	public static List<Element> GetNElementsListByTagName(Element pElement, String pTagName)
	{
		List<Element> tRsltEleList = null;
		// Unlike the first-match lookup, no match gives an empty list; null comes back only for a
		// null pElement.
		if (pElement != null)
		{
			tRsltEleList = new ArrayList<Element>();
			NodeList tNList = pElement.getElementsByTagName(pTagName);
			if ((tNList != null) && (tNList.getLength() > 0))
			{
				for (int i=0;i < tNList.getLength();i++)
				{
					Node tNode = tNList.item(i);
					if (tNode.getNodeType() ==Node.ELEMENT_NODE)
					{
						tRsltEleList.add((Element)tNode);
					}
				}
			}
		}

		return tRsltEleList;
	}

	/**
	 * Keeps direct element children that carry every key in pAttributes with an equal value; extra
	 * attributes are ignored and an empty map keeps every child element. With {type=a}, <x
	 * type="a" id="1"/> is kept while <x type="b"/> and <x/> are dropped.
	 */
	public static List<Element> GetNElemnetsListByAttributes(Element pElement, HashMap<String,String> pAttributes)
	{
		List<Element> tRsltEleList = null;
		if ((pElement != null)&&(pAttributes != null)) {
			tRsltEleList = new ArrayList<Element>();
			NodeList tNList = pElement.getChildNodes();
			if ((tNList != null) && (tNList.getLength() > 0)) {
				for (int i = 0; i < tNList.getLength(); i++) {
					if (tNList.item(i).getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					boolean tIsMatch = true;
					Element tEle = (Element)tNList.item(i);					
					Iterator<String> tIter = pAttributes.keySet().iterator();
					while (tIter.hasNext()) {
						String tKey = tIter.next();
						String tValue = pAttributes.get(tKey);
						// hasAttribute is checked first because getAttribute returns an empty
						// string for a missing attribute, which would otherwise match a required
						// empty value.
						if (tEle.hasAttribute(tKey) == false) {
							tIsMatch = false;
							break;
						} else {
							if (tEle.getAttribute(tKey).equals(tValue) == false) {
								tIsMatch = false;
								break;
							}
						}
					}
					if (tIsMatch) {
						tRsltEleList.add(tEle);
					}	
				}
			}
		}
		return tRsltEleList;
	}
	/*-------------------------------------------------------------------------------------------
	 * Function：GetNTextValue
	 * 
	 * Description:
	 * 1.取得節點的TEXT值
	 * 
	 * Parameters:
	 * @param pElement, 傳入XML
	 * 
	 * Return: String型態
	 * 傳回String型態之TEXT值
	 * @throws Exception 
	 * -------------------------------------------------------------------------------------------*/	
	public static String GetNTextValue(Element pElement)
	throws Exception
	{
		// Starting from an empty string means a null element or one without text still yields the
		// converted empty string rather than null.
		String tRsltValue = "";
		
		if (pElement != null)
		{
			NodeList tNList = pElement.getChildNodes();
			
			if (tNList != null)
			{
				Node tNode;
				
				// Only direct text and CDATA children are joined, in order; text inside nested
				// elements is skipped, so <a>x<b>y</b>z</a> gives xz.
				for (int i=0; i < tNList.getLength(); i++)
				{
					tNode = tNList.item(i);
					if (tNode.getNodeType()== Node.TEXT_NODE)
					{
						Text tText = (Text)tNode;
						tRsltValue += tText.getNodeValue();
					}
					else if (tNode.getNodeType() == Node.CDATA_SECTION_NODE)
					{
						CDATASection tCDATA =(CDATASection)tNode;
						tRsltValue += tCDATA.getNodeValue();
					}
				}
			}
		}
		/*
		 * 轉換SQL特殊字元
		 */
		tRsltValue = ConvertTool.ConvertSqlSpecialChar(tRsltValue);
		
		return tRsltValue;
	}	
	/*-------------------------------------------------------------------------------------------
	 * Function：GetFirstNTextValueByTagName
	 * 
	 * Description:
	 * 1.找出pElement節點下的指定標籤內容值
	 * 2.取得該TAG的值
	 * 
	 * Parameters:
	 * @param pElement, 傳入XML
	 * @param pTagName, 標籤名稱
	 * -------------------------------------------------------------------------------------------*/		
	public static String GetFirstNTextValueByTagName(Element pElement,String pTagName)
	throws Exception
	{
		Element tEle;
		// Null signals a null element or a missing tag, while a present but empty tag gives
		// whatever GetNTextValue produces for an empty string.
		String tRsltValue = null;
		
		if (pElement != null)
		{
			tEle = GetFirstNElementByTagName(pElement,pTagName);
			if (tEle != null)
			{
				tRsltValue = GetNTextValue(tEle);
			}
		}
		
		return tRsltValue;
	}	
	
	public static void SetFirstNCTextValueByTagName(Element pElement,String pTagName,String pValue)
	{
		Element tEle;
		if (pElement != null)
		{
			// Overwrites the text of the first descendant tagged pTagName; nothing happens when
			// pElement is null or no such tag exists.
			tEle = GetFirstNElementByTagName(pElement,pTagName);
			if (tEle != null)
			{
				// An empty tag gets a text node to hold the value.
				if (!tEle.hasChildNodes())
					tEle.appendChild(tEle.getOwnerDocument().createTextNode(""));
				// Only the first text node among the children is rewritten; an element whose
				// children are all elements is left unchanged, since a text node is added only
				// when there are no children at all.
				NodeList tNList = tEle.getChildNodes();
				SetFirstNTextValueByTagName(tNList,pValue);
			}
		}
	}
	
	/**
	 * Sets the first text node in the list and stops, so later text keeps its content:
	 * <a>x<b/>y</a> set to z becomes <a>z<b/>y</a>.
	 */
	public static void SetFirstNTextValueByTagName(NodeList pNodeList,String pValue)
	{
		if ((pNodeList != null)&&(pNodeList != null))
		{
			Node tNode = null;
			Text tText = null;
			for(int i=0; i<pNodeList.getLength(); i++)
			{
				tNode = pNodeList.item(i);
				if (tNode.getNodeType() == Node.TEXT_NODE)
				{
					tText = (Text)tNode;
					tText.setNodeValue(pValue);
					break;
				}
			}
		}
	}	
	/**
	 * Builds a root with the given attributes, then one child element per key of each map, then
	 * the loose text pieces, and returns the serialised document, optionally preceded by an XML
	 * declaration line. Any exception is logged and the string built so far is returned, which is
	 * empty or just the declaration.
	 */
	public static String BuildXMLDocument(boolean pXmlTitle, String pRootName, HashMap pRootAttr, String[] pRootTextArr, HashMap[] pEleHMapArr) 
	{
		String tResult = "";
		
		if (pXmlTitle) {
			tResult = "<?xml version =\"1.0\" encoding =\"UTF-8\"?>" +"\n";			
		}
		try {
			DocumentBuilderFactory tDBFactory = null;
			DocumentBuilder tDBuilder = null;
			Document tDocument = null;
			tDBFactory = DocumentBuilderFactory.newInstance();
			
			try 
			{
				tDBuilder = tDBFactory.newDocumentBuilder();
			}
			catch (ParserConfigurationException e) 
			{
			}
			
			tDocument = tDBuilder.newDocument();
			
			Element tRootElement = tDocument.createElement(pRootName);
			
			if (pRootAttr != null){
				Iterator tIter = pRootAttr.keySet().iterator();
				while (tIter.hasNext()) {
					String tKey = (String)tIter.next();
					String tValue = (String)pRootAttr.get(tKey);
					tRootElement.setAttribute(tKey, tValue);
				}
			}
			
			if (pEleHMapArr != null) {
				for (int i = 0; i < pEleHMapArr.length; i++) {
					
					// HashMap iteration order is unspecified, so children from one map may appear
					// in any order; a null map in the array throws and lands in the catch below.
					Iterator tIter = pEleHMapArr[i].keySet().iterator();
					while (tIter.hasNext()) 
					{
						String tKey = (String)tIter.next();
						
						Element tNode = tDocument.createElement(tKey);
						// A null value becomes empty text; any other value is written through
						// toString.
						Text tTxtNode = tDocument.createTextNode((pEleHMapArr[i].get(tKey)==null?"":pEleHMapArr[i].get(tKey).toString()));
						tNode.appendChild(tTxtNode);
						tRootElement.appendChild(tNode);
					}
				}
			}
			// Root text is appended after all child elements, so it follows them in the output.
			if (pRootTextArr != null) {
				for (int i = 0; i < pRootTextArr.length; i++) 
				{
					Text tNode = tDocument.createTextNode(pRootTextArr[i]);
					tRootElement.appendChild(tNode);
				}
			}
			tDocument.appendChild(tRootElement);
			tResult += ConvertTool.ConvertDocumentToString(tDocument);
		}catch (Exception ex) {
			LogContext.GetCurrent().Write("BuildXMLDocument", LogLevel.Error, ex.getMessage()==null?"ex.getMessage() is null":ex.getMessage(), ex);
		}		
		return tResult;
	}

	/**
	 * Tries three ways in turn: serialise each child with elementToString joined by newlines, call
	 * Node.getTextContent via reflection, then pick text out of toString output.
	 */
	public static String getTextContent(Node n) {
		String textContent = "";
		if (n.hasChildNodes()) {
			// scan through each child and build up a string
			StringBuffer sb = new StringBuffer();
			NodeList nl = n.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				sb.append(elementToString(nl.item(i)));
				if (i < (nl.getLength() - 1)) sb.append('\n');
			}
			textContent = sb.toString();
			// Text children serialise to an empty string in elementToString, so a node holding a
			// single text child falls through to the next way.
			if (textContent.length() != 0) return textContent;
		}
			
		// use Node.getTextContent through reflection when the platform provides it
		Method[] methods = Node.class.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if ("getTextContent".equals(methods[i].getName())) {
                Method getTextContext = methods[i];
                try {
                    return (String)getTextContext.invoke(n, EMPTY_ARRAY);
                } catch (Exception e) {
                    return null;
                }
			}
		}

		// Reached only when Node has no getTextContent method.
		textContent = null;
		if (n.hasChildNodes()) {
			NodeList nl = n.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node c = nl.item(i);
				if (c.getNodeType() == Node.TEXT_NODE) {
					textContent = n.getNodeValue();
					if (textContent == null) {
						// Falls back to the child's toString, taking what follows #text: and
						// dropping a trailing bracket, so [#text: hello] gives hello.
						String cStr = c.toString();
						int idx = cStr.indexOf("#text:");
						if (idx != -1) {
							textContent = cStr.substring(idx + 6).trim();
							if (textContent.endsWith("]")) textContent = textContent.substring(0, textContent.length() - 1);
						}
					}
					if (textContent == null) break;
				}
			}
			// Whenever the node's toString contains both > and </, the text between the first >
			// and the first </ replaces anything found above.
			String nStr = n.toString();
			int i = nStr.indexOf('>');
			int closeIdx = nStr.indexOf("</");
			if ((i != -1) && (closeIdx != -1)) textContent = nStr.substring(i + 1, closeIdx);
		}
		
		return textContent;
	}

	/**
	 * CDATA nodes keep their wrapper, other nodes whose name starts with # such as text and
	 * comments give an empty string, and elements are written with attributes and children
	 * recursively.
	 */
	public static String elementToString(Node n) {
		String name = n.getNodeName();
		short type = n.getNodeType();
		
		if (Node.CDATA_SECTION_NODE == type) {
			return "<![CDATA["
			+ n.getNodeValue()
			+ "]]>";
		}

		if (name.startsWith("#")) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		sb.append('<').append(name);

		NamedNodeMap attrs = n.getAttributes();
		if (attrs != null) {
			for (int i = 0; i < attrs.getLength(); i++) {
				Node attr = attrs.item(i);
				sb.append(' ').append(attr.getNodeName()).append("=\"")
				.append(attr.getNodeValue()).append("\"");
			}
		}

		String textContent;
		NodeList children = n.getChildNodes();
		// A childless element asks getTextContent for text; its first way is skipped since there
		// are no children, so this does not recurse back here.
		if (children.getLength() == 0) {
			if ((textContent = XmlParser.getTextContent(n)) != null && !"".equals(textContent)) {
				sb.append(textContent).append("</").append(name).append('>');
			} else {
				sb.append("/>");
			}
		} else {
			sb.append('>');
			boolean hasValidChildren = false;
			for (int i = 0; i < children.getLength(); i++) {
				String childToString = elementToString(children.item(i));
				if (!"".equals(childToString)) {
					sb.append(childToString);
					hasValidChildren = true;
				}
			}
			// When every child serialised to empty, as in <a>hi</a>, the text comes from
			// getTextContent, which serialises the children again before trying reflection; in
			// mixed content like <a>hi<b/></a> only <b/> is written.
			if (!hasValidChildren) {
				textContent = XmlParser.getTextContent(n);
				if (textContent != null) {
					sb.append(textContent);
				}
			}
			sb.append("</").append(name).append('>');
		}

		return sb.toString();
	}
}
