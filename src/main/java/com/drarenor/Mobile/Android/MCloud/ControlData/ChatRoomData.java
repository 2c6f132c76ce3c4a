/*
 * Holds the state of a chat room control: a message table, paging numbers, the peer being spoken
 * to, the names of the services used to delete, send and read messages, and visibility flags for
 * the input area and the reload and edit buttons. SetAttribute fills the fields from keyed values,
 * choosing by the value's runtime type and then the key, and ignores anything it does not match.
 * GetElement writes the whole state as one XML element with message cells written through the
 * CDATA helper, while GetValue contributes an empty transfer record.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChatRoomData  extends ControlData
{
	/**
	 * Message table; GetElement serializes its rows, one DataRow each.
	 */
	private DataTableSource gDTSource = null;

	private String gMessagePKey = "";
	private String gSender = "";

	/**
	 * Both status flags are changed only by Boolean values, never by strings.
	 */
	private boolean gChangeStatus = true;;
	private boolean gIsEditStatus = false;

	/**
	 * Paging numbers arrive as strings, are stored as ints and are written back as text by
	 * GetElement.
	 */
	private int gPageNo = 0;
	private int gTotalPage = 0;

	/**
	 * Created empty and returned by GetDeleteList as this same instance, so callers edit this list
	 * in place.
	 */
	private List<String> gDeleteList = null;
	
	/**
	 * Default service names, replaced only by non-empty strings, so an empty attribute keeps the
	 * current name.
	 */
	private String gDeleteMsgService = "Delete";
	private String gSendMsgService = "Reply";
	private String gReadMsgService = "PageWebService";
	
	/**
	 * All three visibility flags start true.
	 */
	private boolean gShowInputScope = true;
	private boolean gShowBtnReload = true;
	private boolean gShowBtnEdit = true;
	
	public ChatRoomData()
	{
		gDeleteList = new ArrayList<String>();
	}

	@Override
	public void SetAttribute(String pKey,Object pValue) {
		try
		{
		    // Null keys or values are ignored outright, so no field can be reset to null through
		    // this method.
		    if(pKey!=null&&pValue!=null)
			{
				if(pValue instanceof Boolean)
				{
					if (pKey.equals("ChangeStatus"))
					{
						gChangeStatus = (Boolean)pValue ;
					}
					else if(pKey.equals("IsEditStatus"))
					{
						gIsEditStatus = (Boolean)pValue ;
					}
				}
				else if(pValue instanceof DataTableSource)
				{
					if(pKey.equals("Value"))
					{
						gDTSource = (DataTableSource)pValue ;
					}
				}
				else if(pValue instanceof String)
				{
					String tValue = String.valueOf(pValue);
					if(pKey.equals("PKeyField"))
					{
						gMessagePKey  = tValue  ;
					}
					else if(pKey.equals("PageNo"))
					{
						// Integer.valueOf throws on text such as "2a"; the outer catch swallows it
						// and the old page number stays.
						gPageNo = Integer.valueOf(tValue)  ;
					}
					else if(pKey.equals("TotalPage"))
					{
						gTotalPage =Integer.valueOf(tValue)  ;
					}
					else if(pKey.equals("SpeakTo"))
					{
						gSender =tValue  ;
					}
					else if(pKey.equals("DeleteMsgService"))
					{
						// pValue is a String here, so this is a plain string comparison; an empty
						// name never replaces the current service.
						if(!pValue.equals(""))
						{
							gDeleteMsgService =tValue  ;
						}
					}
					else if(pKey.equals("SendMsgService"))
					{
						if(!pValue.equals(""))
						{
							gSendMsgService =tValue  ;
						}
					}
					else if(pKey.equals("ReadMsgService"))
					{
						if(!pValue.equals(""))
						{
							gReadMsgService =tValue  ;
						}
					}
					else if(pKey.equals("InputScope@visible"))
					{
						if(tValue.toLowerCase().trim().equals("true"))
						{
							gShowInputScope=true;
						}
						else if(tValue.toLowerCase().trim().equals("false"))
						{
							gShowInputScope=false;
						}
					}
					else if(pKey.equals("InputScope"))
					{
						if(tValue.toLowerCase().trim().equals("true"))
						{
							gShowInputScope=true;
						}
						else if(tValue.toLowerCase().trim().equals("false"))
						{
							gShowInputScope=false;
						}
					}
					else if(pKey.equals("BtnReload@visible"))
					{
						if(tValue.toLowerCase().trim().equals("true"))
						{
							gShowBtnReload=true;
						}
						else if(tValue.toLowerCase().trim().equals("false"))
						{
							gShowBtnReload=false;
						}
					}
					else if(pKey.equals("BtnReload"))
					{
						if(tValue.toLowerCase().trim().equals("true"))
						{
							gShowBtnReload=true;
						}
						else if(tValue.toLowerCase().trim().equals("false"))
						{
							gShowBtnReload=false;
						}
					}
					else if(pKey.equals("BtnEdit@visible"))
					{
						if(tValue.toLowerCase().trim().equals("true"))
						{
							gShowBtnEdit=true;
						}
						else if(tValue.toLowerCase().trim().equals("false"))
						{
							gShowBtnEdit=false;
						}
					}
					else if(pKey.equals("BtnEdit"))
					{
						if(tValue.toLowerCase().trim().equals("true"))
						{
							gShowBtnEdit=true;
						}
						else if(tValue.toLowerCase().trim().equals("false"))
						{
							gShowBtnEdit=false;
						}
					}
				}

			}
		} 
		catch (Exception e)
		{
		}

	}

	@Override
	public Element GetElement(Document pDocument,String pID,boolean pEnable,boolean pVisible) {

		Element tEle = pDocument.createElement(pID);
		
		// Enable and Visible come from the caller's arguments, not from stored state.
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"Enable",String.valueOf(pEnable)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"Visible",String.valueOf(pVisible)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"DeleteMsgService",gDeleteMsgService));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"SendMsgService",gSendMsgService));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"ReadMsgService",gReadMsgService));
		
		// Visibility goes into a visible attribute on an otherwise empty element rather than into
		// element text.
		Element tEleInput = pDocument.createElement("InputScope");
		tEleInput.setAttribute("visible", String.valueOf(gShowInputScope));
		tEle.appendChild(tEleInput);
    	
		Element tEleEdit = pDocument.createElement("BtnEdit");
		tEleEdit.setAttribute("visible", String.valueOf(gShowBtnEdit));
		tEle.appendChild(tEleEdit);
		
	
		Element tEleReload = pDocument.createElement("BtnReload");
		tEleReload.setAttribute("visible", String.valueOf(gShowBtnReload));
		tEle.appendChild(tEleReload);
		
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"PageNo",String.valueOf(gPageNo)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"TotalPage",String.valueOf(gTotalPage)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"PKeyField",gMessagePKey));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"SpeakTo",gSender));

		// DataTable is omitted when no table or no row list is set; there is no per-row catch
		// here, so an exception while building a row ends the whole call.
		if(gDTSource!=null&&gDTSource.GetRowItemList()!=null)
		{
			List<ItemModel> tItemList = gDTSource.GetRowItemList();

			Element tDataTable = pDocument.createElement("DataTable");
			for (int i=0;i<tItemList.size();i++)
			{
				Element tDataRow = pDocument.createElement("DataRow");

				ItemModel tItem=tItemList.get(i);
				HashMap<String,String> tColsHMap = tItem.GetColumnsHashMap();
				if(tColsHMap!=null)
				{
					for (Iterator<String> tIter = tColsHMap.keySet().iterator(); tIter.hasNext();)
					{
						String tKey =tIter.next();
						String tValue =tColsHMap.get(tKey);
						// Column order follows HashMap iteration and columns with a null or empty
						// name are skipped.
						if(tKey!=null&&!tKey.equals(""))
						    tDataRow.appendChild(XmlParser.CreateCDATAElementText(pDocument, tKey, tValue));
					}
				}
			
				tDataTable.appendChild(tDataRow);
			}
			tEle.appendChild(tDataTable);
		}

		return tEle;
	}

	public List<String> GetDeleteList()
	{
		return gDeleteList;
	}


	public String GetDeleteMsgService()
	{
		return gDeleteMsgService;
	}

	
	public String GetReadMsgService()
	{
		return gReadMsgService;
	}

	public String GetSendMsgService()
	{
		return gSendMsgService;
	}

	public String GetSender() {
		return gSender;
	}

	public boolean IsEditStatus() {
		return gIsEditStatus;
	}

	public boolean IsChangeStatus() {
		return gChangeStatus;
	}


	public int GetPageNo() {
		return gPageNo;
	}

	public int GetTotalPage() {
		return gTotalPage;
	}

	public DataTableSource GetDataTableSource() {
		return gDTSource;
	}
	public String GetMessagePKey() {
		return gMessagePKey;
	}

	@Override
	public DrareNorTransferData GetValue()
	{
		// This control reports no field values; the record is returned empty.
		DrareNorTransferData tData = new DrareNorTransferData();
		return tData;
	}

	public boolean IsShowInputScope()
	{
		return gShowInputScope;
	}
	
	public boolean IsShowBtnReload()
	{
		return gShowBtnReload;
	}
	
	public boolean IsShowBtnEdit()
	{
		return gShowBtnEdit;
	}
}
