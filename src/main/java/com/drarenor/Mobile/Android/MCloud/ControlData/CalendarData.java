/*
 * Holds the state of a calendar control: the selected day, the toolbar view mode, display flags, a
 * main event table and a list of extra event items. SetAttribute is the single entry point that
 * fills this state from keyed values, switching on the runtime type of the value and then on the
 * key, and it quietly ignores keys, types and unparsable strings it does not handle. GetElement
 * serializes the state to an XML element, while GetValue turns the selected day into a transfer
 * record: either that day alone or a start/end range derived from the view mode. Dates are kept at
 * midnight by a format-then-parse round trip.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CalendarData extends ControlData {

	/**
	 * Exposed through IsCategoryDataSource; only the strings "true" and "false" (trimmed, any
	 * case) change it.
	 */
	private boolean gIsCategoryDataSource = false;
	/**
	 * When true, GetValue reports only the selected day; when false it also reports a StartDate
	 * and EndDate range.
	 */
	private boolean gIsCallWork = false;
	
	/**
	 * Main event table; GetElement writes one DataRow per row item, and assigning it through the
	 * "Value" key also raises gNeedDrawEventPanel.
	 */
	private DataTableSource gDataTable=null;
	private List<ItemModel> gAdditionalItemList=null;
	/**
	 * Stays empty unless a non-empty string is given for "EventColor", so an empty value never
	 * clears an earlier colour.
	 */
	private String gEventColor="";
	/**
	 * Both dates hold midnight of their day, so the range arithmetic in GetCalendarValue is not
	 * thrown off by a time of day.
	 */
	private Date gSysDate = null;
	private Date gSelectDate = null;
	/**
	 * gDateFormatDate only serves to drop the time of day by formatting and reparsing;
	 * gDateFormatToDate is the eight-digit form used for every date read from or written to
	 * attributes, XML and transfer maps.
	 */
	private SimpleDateFormat gDateFormatDate = new SimpleDateFormat("yyyy/MM/dd");;
	private SimpleDateFormat gDateFormatToDate  = new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * One of Month, Week, Day or Today; SetAttribute never stores any other spelling.
	 */
	private String gToolBarViewType = "Month";
	
	/**
	 * Both flags start false and are raised automatically when event data arrives, besides being
	 * set directly by Boolean attributes.
	 */
	private boolean gNeedDrawEventPanel = false;
	private boolean gNeedDrawEventBtn = false;

	public CalendarData()
	{
		gAdditionalItemList= new ArrayList<ItemModel>();
		
		try
		{
			// Formatting to year/month/day and parsing back yields today at 00:00 local time;
			// gSysDate is not reassigned anywhere in this class afterwards.
			gSysDate = gDateFormatDate.parse(gDateFormatDate.format(new Date()));
			gSelectDate = gDateFormatDate.parse(gDateFormatDate.format(new Date()));
		}
		catch(ParseException e)
		{
		}
	}

	@Override
	public void SetAttribute(String pKey,Object pValue) {

		try
		{
			if(pKey!=null)
			{
				// Each assignment happens only after its parse succeeds, so a malformed SelectDate
				// throws ParseException, is caught below, and leaves the old selection in place.
				if(pValue!=null&&pValue instanceof String)
				{
					String tValue = String.valueOf(pValue);
					// Matching trims and ignores case, so " week " stores "Week"; an unknown view
					// name leaves the current one untouched.
					if(pKey.equals("ToolBarViewType"))
					{
						if(tValue.trim().toLowerCase().equals("month"))
						{
							gToolBarViewType ="Month";
						}
						else if(tValue.trim().toLowerCase().equals("week"))
						{
							gToolBarViewType="Week";
						}
						else if(tValue.trim().toLowerCase().equals("day"))
						{ 
							gToolBarViewType="Day";
						}
						else if(tValue.trim().toLowerCase().equals("today"))
						{
							gToolBarViewType="Today";
						}
					}
					else if(pKey.equals("EventColor")&&!tValue.equals(""))
					{
						gEventColor=tValue;
					}
					else if(pKey.equals("IsCategoryDataSource"))
					{
						if(tValue.trim().toLowerCase().equals("true"))
						{
							gIsCategoryDataSource=true;
						}
						else if(tValue.trim().toLowerCase().equals("false"))
						{
							gIsCategoryDataSource=false;
						}
					}
					else if(pKey.equals("SelectDate"))
					{
						// Expects the eight-digit year-month-day form; the pattern has no time
						// part, so the parsed value is already midnight.
						gSelectDate =gDateFormatToDate.parse(tValue);
					}
				}
				else if(pValue!=null&&pValue instanceof Date)
				{
					if(pKey.equals("SelectDate"))
					{
						// A Date value is normalized to midnight the same way the constructor
						// does.
						gSelectDate =gDateFormatDate.parse(gDateFormatDate.format((Date)pValue)); 
					}
				}
				else if(pValue!=null&&pValue instanceof Boolean)
				{
					if(pKey.equals("IsCallWork"))
					{
						gIsCallWork = (Boolean)pValue;
					}
					else if(pKey.equals("NeedDrawEventBtn"))
					{
						gNeedDrawEventBtn = (Boolean)pValue;
					}
					else if(pKey.equals("NeedDrawEventPanel"))
					{
						gNeedDrawEventPanel = (Boolean)pValue;
					}
				}
				else if(pValue!=null&&pValue instanceof List<?>)
				{
					if(pKey.equals("AdditionalEvents"))
					{
						
						// The list is stored as given, not copied, and its elements are assumed to
						// be ItemModel; supplying it also turns on the event button.
						gAdditionalItemList=(List<ItemModel>) pValue;
						gNeedDrawEventBtn=true;
					}
				}
				else if(pValue instanceof DataTableSource)
				{
					if(pKey.equals("AdditionalEvents") && pValue!=null)
					{
						// Takes the row items of the table as the additional events, replacing any
						// earlier list.
						gAdditionalItemList = ((DataTableSource) pValue).GetRowItemList();
						gNeedDrawEventBtn=true;
					}
					else if(pKey.equals("Value"))
					{
						if(pValue!=null)
						{
							gDataTable =(DataTableSource)pValue;
						}
						else
						{
							gDataTable =null;
						}
						
						// Supplying a table always asks for the event panel, even if the table has
						// no rows.
						gNeedDrawEventPanel=true;
					}
				}
			}
		} catch (Exception e)
		{
		}
	}

	@Override
	public Element GetElement(Document pDocument,String pID,boolean pEnable,boolean pVisible) {
		
		Element tEle = pDocument.createElement(pID);
			
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"ToolBarViewType",GetToolBarViewType()));
		// Written in the same eight-digit form that SetAttribute parses back from a string.
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"SelectDate",gDateFormatToDate.format(gSelectDate)));
		
		Element tDataTable=null;
		List<ItemModel> tItemList = null;
		// DataTable is emitted only when a table with a non-null row list is set; column elements
		// inside each DataRow follow HashMap iteration order, and columns with a null or empty
		// name are skipped.
		if(gDataTable!=null&&gDataTable.GetRowItemList()!=null)
		{			
			tDataTable = pDocument.createElement("DataTable");
			tItemList=gDataTable.GetRowItemList();
			for (int i=0;i<tItemList.size();i++) 
			{
				// A failure while building one row drops only that row; the remaining rows are
				// still written.
				try 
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
		            		if(tKey!=null&&!tKey.equals(""))
		            			 tDataRow.appendChild(XmlParser.CreateElementText(pDocument, tKey, tValue));
		            	}
		            }
		            
		            tDataTable.appendChild(tDataRow);
				} 
				catch (Exception e) 
				{
				} 
			} 
			tEle.appendChild(tDataTable);
		}
		
		// The block is written whenever the list is non-null, so an empty list still yields an
		// empty DataTable; each row carries exactly six fixed fields taken straight from the item.
		if(gAdditionalItemList!=null)
		{
			Element tAdditionalEvents = pDocument.createElement("AdditionalEvents");
			Element tAdditionalDataTable =  pDocument.createElement("DataTable");
			for(int i=0;i<gAdditionalItemList.size();i++)
			{
				Element tAdditionalDataRow = pDocument.createElement("DataRow");
				ItemModel tAdditionalItem =gAdditionalItemList.get(i)  ;
				tAdditionalDataRow.appendChild(XmlParser.CreateElementText(pDocument,"ID",tAdditionalItem.ID));
				tAdditionalDataRow.appendChild(XmlParser.CreateElementText(pDocument,"Text",tAdditionalItem.Text));
				tAdditionalDataRow.appendChild(XmlParser.CreateElementText(pDocument,"Visible",String.valueOf(tAdditionalItem.Visible)));
				tAdditionalDataRow.appendChild(XmlParser.CreateElementText(pDocument,"AssociationName",tAdditionalItem.AssociationName));
				tAdditionalDataRow.appendChild(XmlParser.CreateElementText(pDocument,"WebServiceName",tAdditionalItem.WebServiceName));
				tAdditionalDataRow.appendChild(XmlParser.CreateElementText(pDocument,"EventType",tAdditionalItem.EventType));
				tAdditionalDataTable.appendChild(tAdditionalDataRow);
			}
			tAdditionalEvents.appendChild(tAdditionalDataTable);
			
			tEle.appendChild(tAdditionalEvents);
		}		
        return tEle;
	}

	@Override
	public DrareNorTransferData GetValue() {
		DrareNorTransferData tData = new DrareNorTransferData();
		GetCalendarValue(tData);
		return tData;
	}
	
	private void GetCalendarValue(DrareNorTransferData pTransferData)
	{
		// In call-work mode the selected day goes to FieldHMap under SelectDate and to
		// TempTransMap under @Value, with no range.
		if(gIsCallWork)
		{
			pTransferData.FieldHMap.put("SelectDate", gDateFormatToDate.format(gSelectDate));
			pTransferData.TempTransMap.put("@Value", gDateFormatToDate.format(gSelectDate));
		}
		else
		{
			// Copies are edited so gSelectDate itself is never shifted by the range arithmetic
			// below.
			Date tSelectDate =new Date(gSelectDate.getTime());
			Date tStartDate = new Date(gSelectDate.getTime());
			Date tEndDate = new Date(gSelectDate.getTime());
			
			// Month view spans day 1 through the month's last day, e.g. a day in April gives start
			// on the 1st and end on the 30th.
			if(gToolBarViewType.equals("Month"))
			{
				tStartDate.setDate(1);
				tEndDate.setDate(GetDates(tSelectDate));
			}
			else if(gToolBarViewType.equals("Week"))
			{
				// getDay() is 0 for Sunday, so the week starts on the preceding Sunday; Date rolls
				// negative or overflowing days into the adjacent month, e.g. a Wednesday on the
				// 2nd gives setDate(-1), the day before the previous month's last day, and the end
				// six days later falls back into the current month.
				tStartDate.setDate(tStartDate.getDate()-tStartDate.getDay());
				tEndDate.setTime(tStartDate.getTime());
				tEndDate.setDate(tStartDate.getDate()+6);
			}
			else if(gToolBarViewType.equals("Date"))
			{
				
			}
			else if(gToolBarViewType.equals("Today"))
			{
				
			}
			
			// With any view other than Month or Week, including Day and Today, start and end still
			// equal the selected day here; the same three values go to both maps.
			pTransferData.TempTransMap.put("SelectDate", gDateFormatToDate.format(tSelectDate));
			pTransferData.TempTransMap.put("StartDate", gDateFormatToDate.format(tStartDate));
			pTransferData.TempTransMap.put("EndDate", gDateFormatToDate.format(tEndDate));
			
			pTransferData.FieldHMap.put("SelectDate", gDateFormatToDate.format(tSelectDate));
			pTransferData.FieldHMap.put("StartDate", gDateFormatToDate.format(tStartDate));
			pTransferData.FieldHMap.put("EndDate", gDateFormatToDate.format(tEndDate));
		}
	}
	
	// Number of days in the month of pDate
	public int GetDates(Date pDate)
	{
		// Works on a copy; moving to the next month, then to its day 1 and then to day 0 lands on
		// the last day of pDate's own month, whose day number is the count, e.g. 29 for February
		// of a leap year.
		Date tDate = new Date(pDate.getTime());
		
		tDate=NextMonth(tDate);
		tDate.setDate(1);
		tDate.setDate(0);
		return tDate.getDate();
	}

	// Same day in the following month, clamped to that month's last day
	public Date NextMonth(Date pDate)
	{
		// The Date getters count the year from 1900 and the month from 0, so November is 10 and
		// December is 11.
		int tYear= pDate.getYear();
		int tMonth =pDate.getMonth();
		int tDayOfMonth = pDate.getDate();
				
		Date tDate = new Date(pDate.getTime());
		tDate.setDate(1);
		// Stepping two months ahead from day 1 and then to day 0 gives the last day of the next
		// month; November and December cross into the next year by setting January or February
		// directly.
		if(tMonth<10) 
		{
			tDate.setMonth(tMonth+2);
		}
		else if(tMonth==10)
		{
			tDate.setYear(tYear+1);
			tDate.setMonth(0);
		}
		else if(tMonth==11)	
		{
			tDate.setYear(tYear+1);
			tDate.setMonth(1);
		}

		tDate.setDate(0);		
		// Clamping: day 31 in January lands on the last day of February (28 or 29), while day 15
		// in May stays the 15th of June; pDate's time of day is kept.
		if(tDayOfMonth<=tDate.getDate())
		{
			tDate.setDate(tDayOfMonth); 
		}

		return new Date(tDate.getTime());
	}

	/**
	 * Fixed at construction to that day's midnight.
	 */
	public Date GetSysDate() {
		return gSysDate;
	}

	public Date GetSelectDate() {
		return gSelectDate;
	}

	public String GetToolBarViewType() {
		return gToolBarViewType;
	}

	public String GetEventColor() {
		return gEventColor;
	}

	public boolean IsCategoryDataSource() {
		return gIsCategoryDataSource;
	}

	public boolean NeedDrawEventBtn() {
		return gNeedDrawEventBtn;
	}

	public boolean NeedDrawEventPanel() {
		return gNeedDrawEventPanel;
	}

	public List<ItemModel> GetAdditionalItemList() {
		return gAdditionalItemList;
	}
	
	public ItemModel FindItemModelByID(String pID)
	{
		// Scans the whole list and keeps the last item whose ID equals pID, or null when none
		// match; expects a non-null list whose items have non-null IDs.
		ItemModel tItem =null;
		for (ItemModel tTempItem : gAdditionalItemList)
		{
			 if(tTempItem.ID.equals(pID))
			 {
				 tItem = tTempItem;
			 }
		}
		return tItem;
	}

	public DataTableSource GetDataTable() {
		return gDataTable;
	}
}
