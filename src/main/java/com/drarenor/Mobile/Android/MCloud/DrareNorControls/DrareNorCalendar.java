/*
 * Builds an Android calendar control with month, week and day screens stacked in one
 * RelativeLayout, plus a bottom tab bar that switches between them and navigates dates. Render
 * creates all three screens once. The Show methods then only toggle visibility. SetValue calls
 * DrawEventPanel, which parses each row's EventDate, marks those days on the month grid and
 * filters rows into day and week lists. SetEventTable then turns those lists into clickable event
 * rows. The selected date and view mode live in the shared CalendarData held in gControlData and
 * are changed through SetAttribute. Every navigation click empties the event tables before
 * notifying the outer calendar listener.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.ControlData.CalendarData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Every method reads and writes state through gControlData, which Initialize sets to a
 * CalendarData and the code casts back on each use.
 */
public class DrareNorCalendar extends DrareNorControl
{
	//#region DrareNorCalendar Enum
	private final int MONTHRIGHT = 1, MONTHLEFT = 2, MONTHBAR = 3,
			BTNTODAY = 4, BTNMONTH = 5, BTNWEEK = 6, BTNDATE = 7, BTNPLUS = 8,
			CALENDARVIEW = 9,  DATEBAR = 16, WEEKVIEW = 17,
			WEEKLEFT = 18, WEEKRIGHT = 19, EVENTWEEK = 20,
			DATELEFT = 21, DATERIGHT = 22, EVENTDATE = 23, DATETYPE = 24,
			WEEKTYPE = 25, MONTHTYPE = 32,CURRENTDATE = 33;

	// #endregion DrareNorCalendar Enum

	public QuickAction gQuickAction;

	/**
	 * Month title, slash date for the week range, date plus weekday for the day title and date
	 * bars, and the compact yyyyMMdd form used to parse the EventDate column. All four share the
	 * locale chosen in Initialize.
	 */
	private SimpleDateFormat gDateFormatMonth, gDateFormatDate,
			gDateFormatDateBar, gDateFormatToDate;

	/**
	 * Prefixed with "-" onto each row's CallWorkID to form the AssociationName tag in
	 * SetLinearTag.
	 */
	private String gProgramId = "";

	/**
	 * gCalendarListener is told after every navigation click. gEventListener is reached only
	 * through the quick-action call work handler. gDateSetListener is attached to every event row
	 * built by SetEventTable.
	 */
	private OnClickListener gCalendarListener = null, gEventListener = null,
			gDateSetListener = null;

	private Button gBtnBackMonth = null, gBtnForwardMonth = null,
			gBtnBackWeek = null, gBtnForwardWeek = null, gBtnBackDate = null,
			gBtnForwardDate = null;

	private RelativeLayout gMonthBar = null, gModeTab = null,
			gEventTitleForWeek = null, gEventTitleForDate = null,
			gCurrentDateBar = null;

	private GridView gCalendarView = null;

	private LinearLayout gEventTableForMonth = null,
			gEventTableForWeek = null, gEventTableForDate = null;

	private ScrollView gEventScrollForMonth = null, gEventScrollForWeek = null,
			gEventScrollForDate = null;

	/**
	 * Remembers the date of the last week-view date bar between CheckDateBar calls during one
	 * SetEventTable pass.
	 */
	private Date gTempDate = null;

	private TextView gTxtMonth = null, gTxtWeek = null, gTxtDate = null;

	private ImageView gWeekView = null, gBtnToday = null, gBtnMonth = null,
			gBtnWeek = null, gBtnDay = null, gBtnPlus = null;

	/**
	 * Maps a raw EventDate string to its parsed Date. It feeds the dots on the month grid, is
	 * replaced by an empty map on month changes and day clicks, and is refilled by DrawEventPanel.
	 */
	private HashMap<String, Date> gTempDateHM = null;

	/**
	 * Recreated by every CreateCalendar call. DrawEventPanel asks it whether its month matches the
	 * selected month before drawing dots.
	 */
	private GridImgAdapter gGridAdapter = null;

	/**
	 * Collects the in-month day cells built by GridImgAdapter.getView. The grid click handler
	 * restyles their backgrounds through it, and DrawEventPanel adds event dots through it.
	 */
	private Set<TextView> gTxtViewSet = null;

	/**
	 * Bottom compound drawables for day cells. All three are scaled to the same size, so the
	 * transparent one takes the same slot as a dot.
	 */
	private Drawable gBlackSpotsImage = null,gWhiteSpotsImage = null,gTransparentImage = null;

	/**
	 * Buttons built from the data's additional items in SetValue. Their list index becomes the
	 * QuickAction item id, so a picked id maps straight back with get.
	 */
	public List<DrareNorButton> Contradistinguish = null;
	
	public DrareNorCalendar(Context pContext, String pProgramID)
	{
		super(pContext);
		gProgramId = pProgramID;
		// Initialize only creates views and formats. Render must run afterwards to assign ids and
		// listeners and add the views to this layout.
		Initialize();
	}

	/**
	 * 初始化Calendar
	 */
	private void Initialize()
	{
		// A fresh CalendarData is created here, and every later cast of gControlData depends on it
		// being that type.
		gControlData = new CalendarData();

		Contradistinguish = new ArrayList<DrareNorButton>();

		// Starts empty. CreateQuickAction replaces it with a populated popup once additional items
		// arrive.
		gQuickAction = new QuickAction(gContext);

		gTxtViewSet = new HashSet<TextView>();

		gMonthBar = new RelativeLayout(gContext);

		gModeTab = new RelativeLayout(gContext);

		gEventTitleForWeek = new RelativeLayout(gContext);

		gEventTitleForDate = new RelativeLayout(gContext);

		gCurrentDateBar = new RelativeLayout(gContext);

		gBtnBackMonth = new Button(gContext);

		gBtnForwardMonth = new Button(gContext);

		gBtnBackWeek = new Button(gContext);

		gBtnForwardWeek = new Button(gContext);

		gBtnBackDate = new Button(gContext);

		gBtnForwardDate = new Button(gContext);

		gCalendarView = new GridView(gContext);

		gEventTableForMonth = new LinearLayout(gContext);

		gEventTableForWeek = new LinearLayout(gContext);

		gEventTableForDate = new LinearLayout(gContext);

		gEventScrollForMonth = new ScrollView(gContext);

		gEventScrollForWeek = new ScrollView(gContext);

		gEventScrollForDate = new ScrollView(gContext);

		gTxtMonth = new TextView(gContext);

		gTxtWeek = new TextView(gContext);

		gTxtDate = new TextView(gContext);

		gWeekView = new ImageView(gContext);

		gBtnToday = new ImageView(gContext);

		gBtnMonth = new ImageView(gContext);

		gBtnWeek = new ImageView(gContext);

		gBtnDay = new ImageView(gContext);

		gBtnPlus = new ImageView(gContext);

		gTempDateHM = new HashMap<String, Date>();

		// 读取CalendarSpot
		int tWidth = SizeCalculator.GetDisplayWidth(gContext);
		// Each spot bitmap is scaled from the display width. For example, a 720-pixel width gives
		// 720/40 = 18 by 720/35 = 20 pixels, using integer division.
		Bitmap tTemp = BitmapFactory.decodeResource(getResources(),
				ResourceWrapper.GetIDFromDrawable(gContext, "calendarblackspot"));
		Bitmap tTemp2 = Bitmap.createScaledBitmap(tTemp, tWidth / 40,
				tWidth / 35, true);
		gBlackSpotsImage = new BitmapDrawable(tTemp2);
		tTemp = BitmapFactory.decodeResource(getResources(),
				ResourceWrapper.GetIDFromDrawable(gContext, "calendarwhitespot"));
		tTemp2 = Bitmap.createScaledBitmap(tTemp, tWidth / 40, tWidth / 35,
				true);
		gWhiteSpotsImage = new BitmapDrawable(tTemp2);
		tTemp = BitmapFactory.decodeResource(getResources(),
				ResourceWrapper.GetIDFromDrawable(gContext, "my_transparent"));
		tTemp2 = Bitmap.createScaledBitmap(tTemp, tWidth / 40, tWidth / 35,
				true);
		gTransparentImage = new BitmapDrawable(tTemp2);
		// 取得Langage
		String tLang = ConfigurationContext
				.getCurrent()
				.getConfig(Scope.UserCurrent, Category.LoginInfo, "Language");
		// The LoginInfo Language setting picks the locale: "enUS" gives US, "zhCN" gives China,
		// and any other value falls back to Taiwan. Month names and weekday names in the titles
		// follow this choice.
		Locale tLocale = Locale.TAIWAN;

		if (tLang.equals("enUS"))
			tLocale = Locale.US;
		else if (tLang.equals("zhCN"))
			tLocale = Locale.CHINA;
		else
			tLocale = Locale.TAIWAN;

		// "MMMM yyyy" prints the full month name and year in the chosen locale. "yyyy/MM/dd  E"
		// appends the short weekday after two spaces.
		gDateFormatMonth = new SimpleDateFormat("MMMM yyyy", tLocale);
		gDateFormatDate = new SimpleDateFormat("yyyy/MM/dd", tLocale);
		gDateFormatDateBar = new SimpleDateFormat("yyyy/MM/dd  E", tLocale);
		gDateFormatToDate = new SimpleDateFormat("yyyyMMdd", tLocale);
	}

	/**
	 * 將List裡面的事件分類
	 * 
	 * @param pList
	 * @param pEventList
	 * @return HashMap<String, List<ItemModel>>
	 */
	private HashMap<String, List<ItemModel>> GroupBy(List<ItemModel> pList,
			List<String> pEventList)
	{
		// For each category name, scans the whole item list and keeps items whose DigiCategory
		// equals it, counting a missing column as "". The cost is categories times items. A
		// duplicate name in pEventList would only overwrite the same key with an equal list.
		HashMap<String, List<ItemModel>> tHMList = new HashMap<String, List<ItemModel>>();
		List<ItemModel> tList = null;
		String tStr = "";
		for (String tGroupByType : pEventList)
		{
			tList = new ArrayList<ItemModel>();
			for (ItemModel tItem : pList)
			{
				// A null DigiCategory is normalised to "", so uncategorised rows form their own ""
				// group.
				tStr = tItem.GetColumnsHashMap().get("DigiCategory") == null ? ""
						: tItem.GetColumnsHashMap().get("DigiCategory");
				if (tGroupByType.equals(tStr))
				{
					tList.add(tItem);
				}
			}
			tHMList.put(tGroupByType, tList);
		}

		return tHMList;
	}

	/**
	 * 取得事件的各分類名稱
	 * 
	 * @param pList
	 * @return List<String>
	 */
	private List<String> GetGroupByList(List<ItemModel> pList)
	{
		// Collects distinct DigiCategory values in first-seen order. For example, rows tagged A,
		// B, A and one with no category give [A, B, ""].
		List<String> tList = new ArrayList<String>();
		String tStr = "";
		boolean tHasEvent = false;
		for (ItemModel tItem : pList)
		{
			tHasEvent = false;
			tStr = tItem.GetColumnsHashMap().get("DigiCategory") == null ? ""
					: tItem.GetColumnsHashMap().get("DigiCategory");
			for (String tGroupBy : tList)
			{
				if (tGroupBy.equals(tStr))
				{
					tHasEvent = true;
				}
			}

			// The name is added only when no earlier entry matched, which keeps the list free of
			// duplicates.
			if (tHasEvent == false)
			{
				tList.add(tStr);
			}
		}
		return tList;

	}

	/**
	 * 將HashMap裡面資料以某一Key值由小排到大
	 * 
	 * @param pHMList
	 * @param pOrderBy
	 * @return List<ItemModel>
	 */
	private List<ItemModel> SortBy(
			HashMap<String, List<ItemModel>> pHMList, String pOrderBy)
	{
		// Builds each group's list by insertion, comparing the pOrderBy column text. Trace with
		// values 5, 3, 4, 7: 5 starts the list. 3 is not ≥ 5, so the flag stays false and 3 goes
		// in at index 0, giving [3,5]. 4 is ≥ 3, then less than 5, so the index becomes 1, giving
		// [3,4,5]. 7 is ≥ all of them, so the flag stays true and 7 is appended.
		List<ItemModel> tList = new ArrayList<ItemModel>();
		String tGroupBy = null;
		boolean tIsBigger = false;
		Set<String> tSet = pHMList.keySet();
		Iterator<String> tIt = tSet.iterator();
		while (tIt.hasNext())
		{
			tGroupBy = tIt.next();
			List<ItemModel> tGroupByList = pHMList.get(tGroupBy);
			List<ItemModel> tNewList = new ArrayList<ItemModel>();
			for (ItemModel tOldListItem : tGroupByList)
			{
				if (tNewList.size() == 0)
				{
					tNewList.add(0, tOldListItem);
				}
				else
				{
					int tIndex = 0;
					for (ItemModel tNewListItem : tNewList)
					{
						// The comparison is String.compareTo on the column text. Fixed-width
						// yyyyMMdd EventDate values therefore sort lexically in date order.
						if (tOldListItem.GetColumnsHashMap().get(
								pOrderBy).compareTo(tNewListItem
								.GetColumnsHashMap().get(pOrderBy)) >= 0)
						{
							tIsBigger = true;
						}
						else
						{
							if (tIsBigger == true)
							{
								tIsBigger = false;
								tIndex = tNewList.indexOf(tNewListItem);
							}
						}
					}
					// A false flag means the item was placed before a larger element (tIndex) or
					// at the front (index 0). A true flag means no larger element followed, so the
					// item is appended.
					if (tIsBigger == false)
					{
						tNewList.add(tIndex, tOldListItem);
					}
					else
					{
						tNewList.add(tOldListItem);
					}
				}
			}
			// Groups are concatenated in the HashMap's key iteration order, not the order
			// GetGroupByList found them. Only the rows inside each group are ordered.
			tList.addAll(tNewList);
		}
		return tList;
	}

	/**
	 * 判斷某日是否有事件
	 * 
	 * @param pHM
	 * @param pDateOfMonth
	 * @param pSelectDate
	 * @return boolean
	 */
	private boolean HasEvent(HashMap<String, Date> pHM, int pDateOfMonth,
			Date pSelectDate)
	{
		// A null or empty map yields false without touching pSelectDate.
		boolean tHasEvent = false;
		if (pHM != null && pHM.size() > 0)
		{
			Map.Entry<String, Date> tME = null;
			Set<Map.Entry<String, Date>> tSet = pHM.entrySet();
			Iterator<Map.Entry<String, Date>> tIt = tSet.iterator();
			while (tIt.hasNext())
			{
				tME = tIt.next();
				// The year and month come from pSelectDate and the day from pDateOfMonth, all via
				// the deprecated local-time Date getters. The first match stops the scan.
				if (tME.getValue().getYear() == pSelectDate.getYear()
						&& tME.getValue().getMonth() == pSelectDate.getMonth())
				{
					int tDayOfMonth = tME.getValue().getDate();
					if (tDayOfMonth == pDateOfMonth)
					{
						tHasEvent = true;
						break;
					}
				}
			}
		}
		return tHasEvent;
	}

	/**
	 * Render方法
	 */
	@Override
	public void Render()
	{
		// The width drives every size below. Render adds the three screens first, then the bottom
		// mode tab, and finally shows the screen named by ToolBarViewType.
		int tWidth = SizeCalculator.GetDisplayWidth(gContext);
		CalendarData tData = (CalendarData) gControlData;

		// 設置外觀
		RelativeLayout.LayoutParams tRelativeParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(tRelativeParams);
		setBackgroundColor(Color.WHITE);

		// 產生月 周 日畫面
		SetMonthView(tData.GetSelectDate(), tWidth);
		SetWeekView(tData.GetSelectDate(), tWidth);
		SetDayView(tData.GetSelectDate(), tWidth);

		// modeTab 內按鈕位置設置
		RelativeLayout.LayoutParams tBtnTodayParams = new RelativeLayout.LayoutParams(
				tWidth / 7, LayoutParams.WRAP_CONTENT);
		// At a width of 720, the Today and plus buttons are 720/7 = 102 px wide and the three mode
		// buttons are 720/6 = 120 px wide.
		tBtnTodayParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tBtnTodayParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Side margins are width/30 for Today and plus (24 px at 720) and width/20 before Month
		// (36 px at 720).
		tBtnTodayParams.setMargins(tWidth / 30, 0, 0, 0);

		RelativeLayout.LayoutParams tBtnMonthParams = new RelativeLayout.LayoutParams(
				tWidth / 6, LayoutParams.WRAP_CONTENT);
		// Month, Week and Day chain RIGHT_OF the previous button's id, which SetModeTabBtn assigns
		// below. Those ids must stay distinct.
		tBtnMonthParams.addRule(RelativeLayout.RIGHT_OF, BTNTODAY);
		tBtnMonthParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tBtnMonthParams.setMargins(tWidth / 20, 0, 0, 0);

		RelativeLayout.LayoutParams tBtnWeekParams = new RelativeLayout.LayoutParams(
				tWidth / 6, LayoutParams.WRAP_CONTENT);
		tBtnWeekParams.addRule(RelativeLayout.RIGHT_OF, BTNMONTH);
		tBtnWeekParams.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams tBtnDayParams = new RelativeLayout.LayoutParams(
				tWidth / 6, LayoutParams.WRAP_CONTENT);
		tBtnDayParams.addRule(RelativeLayout.RIGHT_OF, BTNWEEK);
		tBtnDayParams.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams tBtnPlusParams = new RelativeLayout.LayoutParams(
				tWidth / 7, LayoutParams.WRAP_CONTENT);
		tBtnPlusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tBtnPlusParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tBtnPlusParams.setMargins(0, 0, tWidth / 30, 0);

		// SetModeTabBtn gives each button the id that the OnClickHandler switch and the RIGHT_OF
		// rules above rely on.
		SetModeTabBtn(gBtnToday, BTNTODAY);
		SetModeTabBtn(gBtnMonth, BTNMONTH);
		SetModeTabBtn(gBtnWeek, BTNWEEK);
		SetModeTabBtn(gBtnDay, BTNDATE);
		SetModeTabBtn(gBtnPlus, BTNPLUS);

		// The ABOVE rules of all three event scroll views refer to this DATEBAR id, so the scroll
		// views stop at the tab bar.
		gModeTab.setId(DATEBAR);
		gModeTab.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext,
						"calendartoolbarbg"));
		gModeTab.addView(gBtnToday, tBtnTodayParams);
		gModeTab.addView(gBtnMonth, tBtnMonthParams);
		gModeTab.addView(gBtnWeek, tBtnWeekParams);
		gModeTab.addView(gBtnDay, tBtnDayParams);
		gModeTab.addView(gBtnPlus, tBtnPlusParams);

		// 增加上層的參數設置
		RelativeLayout.LayoutParams tBottomParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, tWidth / 8);
		// The tab bar is pinned to the bottom with a height of width/8, for example 90 px at 720.
		tBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(gModeTab, tBottomParams);

		// 加入相關view
		if (tData.GetToolBarViewType().equals("Month"))
		{
			// "Today" opens the day screen but marks the Today button as pressed. Any other value
			// leaves the visibility of all screens as created.
			ShowMonth();
			gBtnMonth
					.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
							"calendarmonthbtndown"));
		}
		else if (tData.GetToolBarViewType().equals("Week"))
		{
			ShowWeek();
			gBtnWeek.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
					"calendarweekbtndown"));
		}
		else if (tData.GetToolBarViewType().equals("Day"))
		{
			ShowDate();
			gBtnDay.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
					"calendardatebtndown"));
		}
		else if (tData.GetToolBarViewType().equals("Today"))
		{
			ShowDate();
			gBtnToday.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
					"calendartodaybtndown"));
		}
	}

	/**
	 * SetEnable方法
	 */
	@Override
	public void SetEnable(boolean pEnable)
	{
		// The flag goes both to the base control's own handling and to the Android View enabled
		// state.
		super.SetEnable(pEnable);

		setEnabled(pEnable);
	}

	/**
	 * 顯示月事件
	 */
	private void ShowMonth()
	{
		// Each Show method sets the same ten views, keeping the mode tab visible and exactly one
		// screen's bar and list visible.
		gModeTab.setVisibility(View.VISIBLE);
		gMonthBar.setVisibility(View.VISIBLE);
		gCalendarView.setVisibility(View.VISIBLE);
		gWeekView.setVisibility(View.VISIBLE);
		gCurrentDateBar.setVisibility(View.VISIBLE);
		gEventScrollForMonth.setVisibility(View.VISIBLE);
		gEventTitleForWeek.setVisibility(View.GONE);
		gEventScrollForWeek.setVisibility(View.GONE);
		gEventTitleForDate.setVisibility(View.GONE);
		gEventScrollForDate.setVisibility(View.GONE);
	}

	/**
	 * 顯示周事件
	 */
	private void ShowWeek()
	{
		gModeTab.setVisibility(View.VISIBLE);
		gMonthBar.setVisibility(View.GONE);
		gCalendarView.setVisibility(View.GONE);
		gWeekView.setVisibility(View.GONE);
		gCurrentDateBar.setVisibility(View.GONE);
		gEventScrollForMonth.setVisibility(View.GONE);
		gEventTitleForWeek.setVisibility(View.VISIBLE);
		gEventScrollForWeek.setVisibility(View.VISIBLE);
		gEventTitleForDate.setVisibility(View.GONE);
		gEventScrollForDate.setVisibility(View.GONE);
	}

	/**
	 * 顯示日事件
	 */
	private void ShowDate()
	{
		gModeTab.setVisibility(View.VISIBLE);
		gMonthBar.setVisibility(View.GONE);
		gCalendarView.setVisibility(View.GONE);
		gWeekView.setVisibility(View.GONE);
		gCurrentDateBar.setVisibility(View.GONE);
		gEventScrollForMonth.setVisibility(View.GONE);
		gEventTitleForWeek.setVisibility(View.GONE);
		gEventScrollForWeek.setVisibility(View.GONE);
		gEventTitleForDate.setVisibility(View.VISIBLE);
		gEventScrollForDate.setVisibility(View.VISIBLE);
	}

	/**
	 * 產生詳細資訊
	 * 
	 * @param pEventType
	 * @param pTime
	 * @param pTitle
	 * @param pDescription
	 * @param pCustomer
	 * @param pMemberName
	 * @param pType
	 * @param pEventColor
	 * @return LinearLayout
	 */
	private LinearLayout GetDisplay(String pEventType, String pTime,
			String pTitle, String pDescription, String pCustomer,
			String pMemberName, int pType, String pEventColor)
	{
		// Builds one event row: a time cell width/4 wide on the event colour at the left, and a
		// vertical column of text lines at the right. The event-type text view is configured but
		// not attached in either branch.
		int tWidth = SizeCalculator.GetDisplayWidth(gContext);
		LinearLayout tLinear1 = new LinearLayout(gContext);
		tLinear1.setOrientation(LinearLayout.HORIZONTAL);
		tLinear1.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext,
				"selector_calendar_eventdetail"));

		
		LinearLayout tLinear2 = new LinearLayout(gContext);
		tLinear2.setOrientation(LinearLayout.VERTICAL);

		TextView tTxtEventType = new TextView(gContext);

		TextView tTxtStartDateTime = new TextView(gContext);

		TextView tTxtTitle = new TextView(gContext);

		TextView tTxtDescription = new TextView(gContext);

		TextView tTxtCustomer = new TextView(gContext);

		TextView tTxtMemberName = new TextView(gContext);

		tTxtEventType.setText(pEventType);
		// An empty title is shown as a single space rather than empty text.
		tTxtTitle.setText(pTitle.equals("") ? " " : pTitle);
		tTxtCustomer.setText(pCustomer);
		tTxtMemberName.setText(pMemberName);
		tTxtStartDateTime.setText(pTime);
		tTxtDescription.setText(pDescription);

		tTxtEventType.setGravity(Gravity.CENTER);
		tTxtStartDateTime.setGravity(Gravity.CENTER);
		tTxtTitle.setGravity(Gravity.LEFT);
		tTxtDescription.setGravity(Gravity.LEFT);
		tTxtCustomer.setGravity(Gravity.LEFT);
		tTxtCustomer.setSingleLine(true);
		tTxtCustomer.setEllipsize(TextUtils.TruncateAt.END);
		tTxtMemberName.setGravity(Gravity.LEFT);
		tTxtMemberName.setSingleLine(true);
		tTxtMemberName.setEllipsize(TextUtils.TruncateAt.END);

		tTxtEventType.setTextColor(Color.BLACK);
		tTxtStartDateTime.setTextColor(Color.BLACK);
		tTxtTitle.setTextColor(Color.BLACK);
		tTxtTitle.setSingleLine(true);
		tTxtTitle.setEllipsize(TextUtils.TruncateAt.END);
		tTxtDescription.setTextColor(Color.BLACK);
		tTxtDescription.setSingleLine(true);
		tTxtDescription.setEllipsize(TextUtils.TruncateAt.END);
		tTxtCustomer.setTextColor(Color.BLACK);
		tTxtMemberName.setTextColor(Color.BLACK);

		tTxtTitle.setTextSize(20);
		// Color.parseColor accepts strings such as "#E3E3E3", which is the default that
		// SetEventTable passes.
		tTxtEventType.setBackgroundColor(Color.parseColor(pEventColor));
		tTxtStartDateTime.setBackgroundColor(Color.parseColor(pEventColor));

		LinearLayout.LayoutParams tLinearParams = null;
		// Month rows show the title plus exactly one detail line: the description if set,
		// otherwise the customer, otherwise the member name, even when that is empty.
		if (pType == MONTHTYPE)
		{
			// 將Title，Description or Customer 放入到tLinear2
			tLinearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tLinear2.addView(tTxtTitle, tLinearParams);
			tLinearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (!pDescription.equals(""))
			{
				tLinear2.addView(tTxtDescription, tLinearParams);
			}
			else if (!pCustomer.equals(""))
			{
				tLinear2.addView(tTxtCustomer, tLinearParams);
			}
			else
			{
				tLinear2.addView(tTxtMemberName, tLinearParams);
			}

			// 將時間與上方Linear2放入到tLinear1
			tLinearParams = new LinearLayout.LayoutParams(tWidth / 4,
					LinearLayout.LayoutParams.FILL_PARENT);
			tLinearParams.setMargins(0, 2, 0, 2);
			tLinear1.addView(tTxtStartDateTime, tLinearParams);
			tLinearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tLinear1.addView(tLinear2, tLinearParams);
		}
		else
		{

			// 將Title，Description or Customer 放入到tLinear2
			tLinearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Week and day rows show the title, then the customer or member name if either is set,
			// and always the description last.
			tLinear2.addView(tTxtTitle, tLinearParams);
			tLinearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (!pCustomer.equals(""))
			{
				tLinear2.addView(tTxtCustomer, tLinearParams);
			}
			else if (!pMemberName.equals(""))
			{
				tLinear2.addView(tTxtMemberName, tLinearParams);
			}
			tLinearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			tLinear2.addView(tTxtDescription, tLinearParams);

			// 將時間與上方Linear2放入到tLinear1
			tLinearParams = new LinearLayout.LayoutParams(tWidth / 4,
					LinearLayout.LayoutParams.FILL_PARENT);
			tLinearParams.setMargins(0, 2, 0, 2);
			tLinear1.addView(tTxtStartDateTime, tLinearParams);
			tLinearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			tLinear1.addView(tLinear2, tLinearParams);
		}

		return tLinear1;
	}

	/**
	 * 產生CalendarView
	 * 
	 * @param pSelectDate
	 */
	private void CreateCalendar(Date pSelectDate)
	{
		// A new adapter copies the selected date and holds the current gTempDateHM map.
		// DrawEventPanel fills that map before calling here, so the new grid's dots reflect it.
		gGridAdapter = new GridImgAdapter(gContext, pSelectDate, gTempDateHM);
		gCalendarView.setAdapter(gGridAdapter);
		gCalendarView.setOnItemClickListener(gCalendarHandler);
	}

	/**
	 * 將日期換月
	 * 
	 * @param pDate
	 * @return Date
	 */
	private Date PreviousMonth(Date pDate)
	{
		// Keeps the time of day and clamps the day to the previous month's length.
		int tDayOfMonth = pDate.getDate();
		Date tDate = new Date(pDate.getTime());
		// Setting day 1 and then day 0 rolls back to the last day of the previous month. For
		// example, starting from the 31st of a month that follows a 30-day month, the last day is
		// 30; since 31 > 30, the result stays on the 30th. Starting from the 15th gives the 15th.
		tDate.setDate(1);
		tDate.setDate(0);
		if (tDayOfMonth > tDate.getDate())
			tDate.setDate(tDate.getDate());
		else
			tDate.setDate(tDayOfMonth);

		return new Date(tDate.getTime());
	}

	/**
	 * 移除事件
	 */
	private void RemoveEnevtTable()
	{
		// Without clearing, the next SetEventTable would append rows under stale ones, because
		// each table is a plain LinearLayout.
		gEventTableForMonth.removeAllViews();
		gEventTableForWeek.removeAllViews();
		gEventTableForDate.removeAllViews();
	}

	/**
	 * 改變按鈕顏色
	 */
	private void ChangeBtnColor()
	{
		// All four mode buttons go back to their selector images first, so exactly one carries the
		// pressed image afterwards. The plus button is not touched.
		gBtnToday.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
				"selector_calendar_button_today"));
		gBtnDay.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
				"selector_calendar_button_date"));
		gBtnWeek.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
				"selector_calendar_button_week"));
		gBtnMonth.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
				"selector_calendar_button_month"));

		if (((CalendarData) gControlData).GetToolBarViewType().equals("Month"))
			gBtnMonth
					.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
							"calendarmonthbtndown"));
		else if (((CalendarData) gControlData).GetToolBarViewType().equals(
				"Week"))
			gBtnWeek.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
					"calendarweekbtndown"));
		else if (((CalendarData) gControlData).GetToolBarViewType().equals("Day"))
			gBtnDay.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
					"calendardatebtndown"));
		else if (((CalendarData) gControlData).GetToolBarViewType().equals(
				"Today"))
			gBtnToday
					.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
							"calendartodaybtndown"));
	}

	/**
	 * 設置圖片功能按鈕
	 * 
	 * @param pButton
	 * @param pId
	 */
	private void SetModeTabBtn(ImageView pButton, int pId)
	{
		// The id is set first because OnClickHandler dispatches on it and the Render layout rules
		// refer to it.
		pButton.setId(pId);
		if (pId == BTNPLUS)
		{
			pButton.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
					"selector_calendar_button_plus"));
		}
		else if (pId == BTNTODAY)
		{
			pButton.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
					"selector_calendar_button_today"));
		}
		else if (pId == BTNMONTH)
		{
			pButton.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
					"selector_calendar_button_month"));
		}
		else if (pId == BTNWEEK)
		{
			pButton.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
					"selector_calendar_button_week"));
		}
		else if (pId == BTNDATE)
		{
			pButton.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
					"selector_calendar_button_date"));
		}
		pButton.setScaleType(ScaleType.FIT_CENTER);
		pButton.setOnClickListener(OnClickHandler);
	}

	/**
	 * 設定Title
	 */
	private void SetTextTitle()
	{
		// Recomputes all three titles from the selected date. The handlers call it after changing
		// the date or mode.
		Date tStartDate = new Date(((CalendarData) gControlData)
				.GetSelectDate().getTime());
		Date tEndDate = new Date(((CalendarData) gControlData).GetSelectDate()
				.getTime());
		// getDay is 0 for Sunday, so the start is the Sunday of the selected week. A negative day
		// rolls back into the previous month; for example, a Wednesday on the 2nd gives day −1,
		// the second-to-last day of the previous month.
		tStartDate.setDate(tStartDate.getDate()
				- ((CalendarData) gControlData).GetSelectDate().getDay());
		// When start plus six stays within GetDates for the start's month, the end is in the same
		// month. For example, a start on the 10th ends on the 16th.
		if (tStartDate.getDate() + 6 <= ((CalendarData) gControlData)
				.GetDates(tStartDate))
			tEndDate.setDate(tStartDate.getDate() + 6);
		else
		{
			// Otherwise the end moves into the month after the start. For example, a start on the
			// 28th of a 30-day month gives day 28 + 6 − 30 = 4 of the next month.
			tEndDate = ((CalendarData) gControlData).NextMonth(tStartDate);
			tEndDate.setDate(tStartDate.getDate() + 6
					- ((CalendarData) gControlData).GetDates(tStartDate));
			tEndDate = new Date(tEndDate.getTime() + 8639999);
		}

		// The month and day titles use the selected date directly. The week title shows the
		// start-to-end range computed above.
		gTxtMonth
				.setText(gDateFormatMonth.format(((CalendarData) gControlData)
						.GetSelectDate()));
		gTxtDate.setText(gDateFormatDateBar
				.format(((CalendarData) gControlData).GetSelectDate()));
		gTxtWeek.setText(gDateFormatDate.format(tStartDate) + " ~ "
				+ gDateFormatDate.format(tEndDate));
	}

	/**
	 * 產生Month畫面
	 * 
	 * @param pDate
	 * @param pWidth
	 */
	private void SetMonthView(Date pDate, int pWidth)
	{
		// Stacks from the top: month bar, weekday header image, the 7-column day grid, the
		// current-date bar, and the month event list, which stretches down to the mode tab.
		Date tDate = new Date(pDate.getTime());
		// btnLeft centerTitle btnRight位置設置
		RelativeLayout.LayoutParams tCenterParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tCenterParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tCenterParams.addRule(RelativeLayout.RIGHT_OF, MONTHLEFT);
		tCenterParams.addRule(RelativeLayout.LEFT_OF, MONTHRIGHT);

		RelativeLayout.LayoutParams tRightParams = new RelativeLayout.LayoutParams(
				pWidth / 10, pWidth / 10);
		tRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		RelativeLayout.LayoutParams tTopParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tTopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// The back and forward buttons get MONTHLEFT and MONTHRIGHT, which the title's RIGHT_OF
		// and LEFT_OF rules and the click switch both use.
		gBtnBackMonth.setId(MONTHLEFT);
		gBtnBackMonth.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
				gContext, "calendarback"));
		gBtnBackMonth.setOnClickListener(OnClickHandler);

		gBtnForwardMonth.setId(MONTHRIGHT);
		gBtnForwardMonth.setBackgroundResource(ResourceWrapper
				.GetIDFromDrawable(gContext, "calendarnext"));
		gBtnForwardMonth.setOnClickListener(OnClickHandler);

		gTxtMonth.setText(gDateFormatMonth.format(tDate));
		gTxtMonth.setGravity(Gravity.CENTER);
		gTxtMonth.setTextColor(gContext.getResources().getColor(
				ResourceWrapper.GetIDFromColor(gContext, "Calendar_TopBarFont")));
		gTxtMonth.setTextSize(20);

		RelativeLayout.LayoutParams tLeftParams = new RelativeLayout.LayoutParams(
				pWidth / 10, pWidth / 10);
		tLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The 20 px right margin on the back button separates it from the centred month title.
		tLeftParams.setMargins(0, 0, 20, 0);

		gMonthBar.setId(MONTHBAR);
		gMonthBar.setBackgroundResource(ResourceWrapper.GetIDFromColor(gContext,
				"Calendar_TopBarBg"));
		gMonthBar.addView(gBtnForwardMonth, tRightParams);
		gMonthBar.addView(gBtnBackMonth, tLeftParams);
		gMonthBar.addView(gTxtMonth, tCenterParams);

		// 月日曆設置column row
		gCalendarView.setNumColumns(7);
		// The BELOW rules of the current-date bar depend on this CALENDARVIEW id.
		gCalendarView.setId(CALENDARVIEW);
		// 產生日期
		CreateCalendar(tDate);

		gWeekView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
				"calendarweekview"));
		gWeekView.setScaleType(ScaleType.FIT_XY);
		gWeekView.setId(WEEKVIEW);

		gEventTableForMonth.setOrientation(LinearLayout.VERTICAL);
		// The table sits inside a ScrollView, so long month lists scroll above the tab bar.
		gEventScrollForMonth.addView(gEventTableForMonth,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams tEventTableParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tEventTableParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		gCurrentDateBar.setId(CURRENTDATE);
		
		RelativeLayout.LayoutParams tCalendarParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tCalendarParams.addRule(RelativeLayout.BELOW, WEEKVIEW);
		// The grid overlaps its neighbours by 5 dp on each side. At a density of 2.0, that is −10
		// px.
		float scale = getResources ().getDisplayMetrics ().density;
		tCalendarParams.setMargins (0, (int) (-5 * scale), 0, (int) (-5 * scale));

		// The weekday header keeps a 640:29 aspect ratio. At a width of 720, it is 720 × 29 / 640
		// = 32 px tall.
		RelativeLayout.LayoutParams tWeekViewParams = new RelativeLayout.LayoutParams(
				pWidth, (pWidth * 29) / 640);
		tWeekViewParams.addRule(RelativeLayout.BELOW, MONTHBAR);

		RelativeLayout.LayoutParams tCurrentDateBarParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tCurrentDateBarParams.addRule(RelativeLayout.BELOW, CALENDARVIEW);
		
		RelativeLayout.LayoutParams tSmallEventTableParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tSmallEventTableParams.addRule(RelativeLayout.BELOW, CURRENTDATE);
		// Anchoring BELOW the current-date bar and ABOVE the mode tab limits the month list to the
		// space left between them.
		tSmallEventTableParams.addRule(RelativeLayout.ABOVE, DATEBAR);

		// The views are added in the order the month screen stacks them; their placement comes
		// from the id rules set above.
		addView(gMonthBar, tTopParams);
		addView(gWeekView, tWeekViewParams);
		addView(gCalendarView, tCalendarParams);
		addView(gCurrentDateBar, tCurrentDateBarParams);
		addView(gEventScrollForMonth, tSmallEventTableParams);

	}

	/**
	 * 產生Week畫面
	 * 
	 * @param pDate
	 * @param pWidth
	 */
	private void SetWeekView(Date pDate, int pWidth)
	{
		// Builds the week title bar and scrolling week table. The title bar is pinned to the top,
		// where it overlaps the month bar, because only one screen is visible at a time.
		Date tDate = new Date(pDate.getTime());
		gBtnBackWeek.setId(WEEKLEFT);
		gBtnBackWeek.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
				gContext, "calendarback"));
		gBtnBackWeek.setOnClickListener(OnClickHandler);

		gBtnForwardWeek.setId(WEEKRIGHT);
		gBtnForwardWeek.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
				gContext, "calendarnext"));
		gBtnForwardWeek.setOnClickListener(OnClickHandler);

		// 取的日曆的開始日與結束日
		Date tStartDate = new Date(tDate.getTime());
		Date tEndDate = new Date(tDate.getTime());
		// Unlike SetTextTitle, the end here relies on Date's lenient setDate. A day past the
		// month's end rolls into the next month directly.
		tStartDate.setDate(tStartDate.getDate() - tDate.getDay());
		tEndDate.setDate(tStartDate.getDate() + 6);

		gTxtWeek.setText(gDateFormatDate.format(tStartDate) + " ~ "
				+ gDateFormatDate.format(tEndDate));
		gTxtWeek.setTextColor(gContext.getResources().getColor(
				ResourceWrapper.GetIDFromColor(gContext, "Calendar_TopBarFont")));
		gTxtWeek.setTextSize(18);
		gTxtWeek.setGravity(Gravity.CENTER);

		// btnLeft centerTitle btnRight位置設置
		RelativeLayout.LayoutParams tBackWeekParams = new RelativeLayout.LayoutParams(
				pWidth / 10, pWidth / 10);
		tBackWeekParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tBackWeekParams.setMargins(0, 0, 20, 0);

		RelativeLayout.LayoutParams tForwardWeekParams = new RelativeLayout.LayoutParams(
				pWidth / 10, pWidth / 10);
		tForwardWeekParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		RelativeLayout.LayoutParams tTxtWeekParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tTxtWeekParams.addRule(RelativeLayout.LEFT_OF, WEEKRIGHT);
		tTxtWeekParams.addRule(RelativeLayout.RIGHT_OF, WEEKLEFT);
		tTxtWeekParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// The back and forward buttons use WEEKLEFT and WEEKRIGHT, which centre the range text
		// between them and route their clicks to the week cases.
		gEventTitleForWeek.addView(gBtnForwardWeek, tForwardWeekParams);
		gEventTitleForWeek.addView(gBtnBackWeek, tBackWeekParams);
		gEventTitleForWeek.addView(gTxtWeek, tTxtWeekParams);
		gEventTitleForWeek.setBackgroundResource(ResourceWrapper.GetIDFromColor(
				gContext, "Calendar_TopBarBg"));
		gEventTitleForWeek.setId(EVENTWEEK);

		gEventTableForWeek.setOrientation(LinearLayout.VERTICAL);
		gEventScrollForWeek.addView(gEventTableForWeek,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams tEventTableParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// This params object pins the title bar to the top of the control, in the same place as
		// the month and day bars.
		tEventTableParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		RelativeLayout.LayoutParams tWeekEventTableParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tWeekEventTableParams.addRule(RelativeLayout.BELOW, EVENTWEEK);
		tWeekEventTableParams.addRule(RelativeLayout.ABOVE, DATEBAR);
		addView(gEventTitleForWeek, tEventTableParams);
		addView(gEventScrollForWeek, tWeekEventTableParams);

	}

	/**
	 * 產生Day畫面
	 * 
	 * @param pDate
	 * @param pWidth
	 */
	private void SetDayView(Date pDate, int pWidth)
	{
		// Mirrors SetWeekView for a single day. The title shows the date with its weekday, and the
		// arrows use DATELEFT and DATERIGHT.
		Date tDate = new Date(pDate.getTime());
		gBtnBackDate.setId(DATELEFT);
		gBtnBackDate.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
				gContext, "calendarback"));
		gBtnBackDate.setOnClickListener(OnClickHandler);

		gBtnForwardDate.setId(DATERIGHT);
		gBtnForwardDate.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
				gContext, "calendarnext"));
		gBtnForwardDate.setOnClickListener(OnClickHandler);

		gTxtDate.setText(gDateFormatDateBar.format(tDate));
		gTxtDate.setTextColor(gContext.getResources().getColor(
				ResourceWrapper.GetIDFromColor(gContext, "Calendar_TopBarFont")));
		gTxtDate.setTextSize(18);
		gTxtDate.setGravity(Gravity.CENTER);

		// btnLeft centerTitle btnRight位置設置
		RelativeLayout.LayoutParams tBackDateParams = new RelativeLayout.LayoutParams(
				pWidth / 10, pWidth / 10);
		tBackDateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tBackDateParams.setMargins(0, 0, 20, 0);

		RelativeLayout.LayoutParams tForwardDateParams = new RelativeLayout.LayoutParams(
				pWidth / 10, pWidth / 10);
		tForwardDateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		RelativeLayout.LayoutParams tTxtDateParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tTxtDateParams.addRule(RelativeLayout.LEFT_OF, DATERIGHT);
		tTxtDateParams.addRule(RelativeLayout.RIGHT_OF, DATELEFT);
		tTxtDateParams.addRule(RelativeLayout.CENTER_VERTICAL);

		gEventTitleForDate.addView(gBtnForwardDate, tForwardDateParams);
		gEventTitleForDate.addView(gBtnBackDate, tBackDateParams);
		gEventTitleForDate.addView(gTxtDate, tTxtDateParams);
		gEventTitleForDate.setBackgroundResource(ResourceWrapper.GetIDFromColor(
				gContext, "Calendar_TopBarBg"));
		gEventTitleForDate.setId(EVENTDATE);

		gEventTableForDate.setOrientation(LinearLayout.VERTICAL);
		gEventScrollForDate.addView(gEventTableForDate,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams tEventTableParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tEventTableParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		RelativeLayout.LayoutParams tDateEventTableParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The day list fills the space between the day title bar and the mode tab.
		tDateEventTableParams.addRule(RelativeLayout.BELOW, EVENTDATE);
		tDateEventTableParams.addRule(RelativeLayout.ABOVE, DATEBAR);
		addView(gEventTitleForDate, tEventTableParams);
		addView(gEventScrollForDate, tDateEventTableParams);

	}

	/**
	 * 判斷是否需要增加一個Bar
	 * 
	 * @param pEventDate
	 * @param pCount
	 * @return boolean
	 */
	private boolean CheckDateBar(Date pEventDate, int pCount)
	{
		// Returns true when a week-view date bar is due. That is the case for the first row
		// (pCount 0) and whenever the event date differs from the previous row's, compared to the
		// millisecond. Since SetEventTable resets its count at each category header, each category
		// starts with a bar.
		boolean tIsAddBar = false;
		if (pCount == 0)
		{
			gTempDate = new Date(pEventDate.getTime());
			tIsAddBar = true;
		}
		else
		{
			// Dates parsed from yyyyMMdd all fall at local midnight, so rows on the same day
			// compare equal here.
			if (pEventDate.compareTo(gTempDate) == 0)
			{
				tIsAddBar = false;
			}
			else
			{
				gTempDate = new Date(pEventDate.getTime());
				tIsAddBar = true;
			}
		}

		return tIsAddBar;
	}

	/**
	 * 加入事件
	 * 
	 * @param pEventData
	 * @param pLinearLayout
	 * @param pType
	 */
	private void SetEventTable(ArrayList<HashMap<String, String>> pEventData,
			LinearLayout pLinearLayout, int pType)
	{
		// Rows are added in the order of pEventData. DrawEventPanel has already grouped them by
		// category and sorted them by EventDate, so category headers and date bars appear only
		// when the value changes.
		int tWidth = SizeCalculator.GetDisplayWidth(gContext);
		String tTempCateGory = "";

		// EventColor is split on '§' into entries of the form "colour,type". An entry
		// "#FF0000,Meeting" colours rows whose EventType is Meeting. When several entries match,
		// the later one wins because the loop does not stop.
		String[] tEventColorArr = ((CalendarData) gControlData).GetEventColor()
				.split("[§]");

		if (pEventData != null && pEventData.size() > 0)
		{
			boolean tIsFirstOfCatagory = false;
			int tCount = 0;
			for (HashMap<String, String> tHM : pEventData)
			{
				// A header row is inserted each time DigiCategory changes from the previous row.
				// This only produces one header per category because the rows arrive grouped.
				if (((CalendarData) gControlData).IsCategoryDataSource() == true)
				{
					if (tHM.get("DigiCategory") != null
							&& !tHM.get("DigiCategory").equals(tTempCateGory))
					{
						// 是否是第一個事件
						tIsFirstOfCatagory = true;
						tTempCateGory = tHM.get("DigiCategory");
						LinearLayout.LayoutParams tEventTitleParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						TextView tEventTitle = new TextView(gContext);
						tEventTitle.setText(tTempCateGory);
						tEventTitle.setTextSize(18);
						tEventTitle.setGravity(Gravity.LEFT);
						tEventTitle
								.setTextColor(gContext
										.getResources()
										.getColor(
												ResourceWrapper
														.GetIDFromColor(
																gContext,
																"Calendar_CategoryFont")));
						tEventTitle.setBackgroundResource(ResourceWrapper
								.GetIDFromDrawable(gContext,
										"shape_calendar_category"));
						tEventTitle.setPadding(tWidth / 20, 0, 0, 0);
						pLinearLayout.addView(tEventTitle, tEventTitleParams);
						// Resetting the count makes CheckDateBar start a new date bar under each
						// category header.
						tCount = 0;
					}
				}

				// 取出Event相關資料
				String tEventType = tHM.get("EventType");
				String tStartDateTime = tHM.get("StartDateTime");
				String tEndDateTime = tHM.get("EndDateTime");
				String tTitle = tHM.get("Title");
				String tDescription = "";
				String tCustomer = "";
				String tMemberName = "";
				String tTime = "";
				String tEventColor = "#E3E3E3";
				// A four-digit time such as "0930" becomes "09:30". Values that are empty or
				// already contain ':' are kept as given.
				if (tStartDateTime != null && !tStartDateTime.contains(":")
						&& !tStartDateTime.equals(""))
				{
					tStartDateTime = tStartDateTime.substring(0, 2) + ":"
							+ tStartDateTime.substring(2, 4);
				}
				if (tEndDateTime != null && !tEndDateTime.contains(":")
						&& !tEndDateTime.equals(""))
				{
					tEndDateTime = tEndDateTime.substring(0, 2) + ":"
							+ tEndDateTime.substring(2, 4);
				}
				// A row's own EventColor wins when it is non-empty. An empty value falls back to
				// the colour table, and a missing key keeps the default #E3E3E3.
				if (tHM.containsKey("EventColor") == true)
				{
					if (tHM.get("EventColor").equals(""))
					{
						for (int i = 0; i < tEventColorArr.length; i++)
						{
							String[] tColorType = tEventColorArr[i].split("[,]");
							if (tColorType.length > 1
									&& tEventType.equals(tColorType[1]))
							{
								tEventColor = tColorType[0];
							}
						}
					}
					else
					{
						tEventColor = tHM.get("EventColor");
					}
				}
				// Week and day rows show "start\n-end" on two lines, while month rows show only
				// the start.
				if (pType == WEEKTYPE || pType == DATETYPE)
				{
					tTime = tStartDateTime + "\n-" + tEndDateTime;
				}
				else if (pType == MONTHTYPE)
				{
					tTime = tStartDateTime;
				}
				// Equal start and end times replace the time text with the all-day string. This
				// includes the case where both are empty.
				if (tStartDateTime.equals(tEndDateTime))
				{
					tTime = getResources().getString(
							ResourceWrapper.GetIDFromString(gContext,
									"Calendar_AllDay"));
				}
				if (tHM.containsKey("Description") == true)
					tDescription = tHM.get("Description");
				if (tHM.containsKey("Customer") == true)
					tCustomer = tHM.get("Customer");
				if (tHM.containsKey("MemberName") == true)
					tMemberName = tHM.get("MemberName");
				// 增加DateBar
				if (pType == WEEKTYPE)
				{
					// Only the week view groups its rows under date bars, using each row's
					// EventDate parsed to midnight.
					String tStrEventDate = tHM.get("EventDate");
					Date tEventDate = null;
					try
					{
						tEventDate = gDateFormatToDate.parse(tStrEventDate);
					}
					catch (ParseException e)
					{
					}

					if (CheckDateBar(tEventDate, tCount) == true)
					{
						TextView tDateBar = new TextView(gContext);
						tDateBar.setText(gDateFormatDateBar.format(tEventDate));
						tDateBar.setBackgroundResource(ResourceWrapper
								.GetIDFromDrawable(gContext,
										"shape_calendar_datebar"));
						tDateBar.setTextColor(gContext
								.getResources()
								.getColor(
										ResourceWrapper.GetIDFromColor(gContext,
												"Calendar_WeekViewDateBarFont")));
						tDateBar.setTextSize(15);
						tDateBar.setPadding(tWidth / 20, 0, 0, 0);
						LinearLayout.LayoutParams tEventDisplayParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// A date bar right after a category header gets no top margin. Later date
						// bars get a 5 px gap.
						if (tIsFirstOfCatagory == false)
						{
							tEventDisplayParams.setMargins(0, 5, 0, 0);
						}
						else
						{
							tIsFirstOfCatagory = false;
						}
						pLinearLayout.addView(tDateBar, tEventDisplayParams);
					}
				}
				// addview
				LinearLayout.LayoutParams tEventDisplayParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, SizeCalculator
								.GetDisplayWidth(gContext) / 7);
				// Each event row is width/7 tall, for example 102 px at 720.
				LinearLayout tLinear = GetDisplay(tEventType, tTime, tTitle,
						tDescription, tCustomer, tMemberName, pType,
						tEventColor);
				// The tag carries the row's call-work parameters, so the detail listener can read
				// them from the clicked view.
				SetLinearTag(tLinear, tHM);

				tLinear.setOnClickListener(gDateSetListener);
				pLinearLayout.addView(tLinear, tEventDisplayParams);
				tCount++;
			}
		}
		else
		{
			// An empty or null list shows a single message. The week table uses the this-week
			// text, and both day and month tables use the today text.
			TextView tTxtNoEvent = new TextView(gContext);
			tTxtNoEvent.setTextSize(15);
			tTxtNoEvent.setTextColor(gContext
					.getResources()
					.getColor(
							ResourceWrapper.GetIDFromColor(gContext,
									"Calendar_NoWorkItemFont")));
			tTxtNoEvent.setGravity(Gravity.CENTER);
			tTxtNoEvent.setBackgroundResource(ResourceWrapper.GetIDFromColor(
					gContext, "Calendar_NoWorkItemBg"));
			if (pType == WEEKTYPE)
			{
				tTxtNoEvent
						.setText(getResources()
								.getString(
										ResourceWrapper.GetIDFromString(gContext,
												"Calendar_NoDateThisWeek")));
			}
			else
			{
				tTxtNoEvent
						.setText(getResources()
								.getString(
										ResourceWrapper.GetIDFromString(gContext,
												"Calendar_NoDateToday")));
			}
			LinearLayout.LayoutParams tEventDisplayParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			pLinearLayout.addView(tTxtNoEvent, tEventDisplayParams);
		}

		// 最後在加上個大Linear外圍
		pLinearLayout.setBackgroundResource(ResourceWrapper
				.GetIDFromDrawable(gContext, "shape_calendar_eventdetail"));
	}

	/**
	 * CallWork用到的
	 * 
	 * @param pView
	 * @param tHM
	 */
	private void SetLinearTag(View pView, HashMap<String, String> tHM)
	{
		// Builds the map that the detail listener reads from the row's tag. KeyValueMap holds the
		// same tHM object, so the EventValue pairs added below are visible through the tag.
		HashMap<String, Object> tParamHMap = new HashMap<String, Object>();

		tParamHMap.put("AssociationName",
				gProgramId + "-" + tHM.get("CallWorkID"));
		tParamHMap.put("CallWorkMode", "");
		tParamHMap.put("IsCallService", false);
		tParamHMap.put("KeyValueMap", tHM);
		tParamHMap.put("EnumDataSetActionType",
				DrareNorEnums.EnumDataSetActionType.DataCellCallWork);

		// EventValue is split on '§' into key=value pairs, which are written into tHM. For
		// example, "a=1§b=2" adds a→1 and b→2. Pieces without a value after '=' are skipped, and
		// "a=b=c" stores a→b.
		String[] tEventValueArr = tHM.get("EventValue").split("§");
		for (String tTemp : tEventValueArr)
		{
			if (tTemp.split("=").length > 1)
			{
				tHM.put(tTemp.split("=")[0], tTemp.split("=")[1]);
			}
		}

		pView.setTag(tParamHMap);
	}

	/**
	 * 設定事件
	 * 
	 * @param pEventData
	 * @param pType
	 */
	private void SetEventData(ArrayList<HashMap<String, String>> pEventData,
			int pType)
	{
		// Routes a list to the day, week or month table by type. Any other type does nothing.
		if (pType == DATETYPE)
		{
			SetEventTable(pEventData, gEventTableForDate, pType);
		}
		else if (pType == WEEKTYPE)
		{
			SetEventTable(pEventData, gEventTableForWeek, pType);
		}
		else if (pType == MONTHTYPE)
		{
			SetEventTable(pEventData, gEventTableForMonth, pType);
		}
	}

	/**
	 * @params pEventDate Event的時間
	 * @params pDate 點選的時間
	 * @params pType 要顯示的類型(日周月)
	 * @return boolean 是否符合顯示的條件
	 */
	private boolean CheckEvent(Date pEventDate, Date pDate, int pType)
	{
		// Works on copies, so pDate, which is the selected date, is never modified here.
		Date tStartDate = new Date(pDate.getTime());
		Date tEndDate = new Date(pDate.getTime());
		Date tEventDate = new Date(pEventDate.getTime());

		boolean tIsShow = false;
		if (pType == DATETYPE)
		{
			// Day mode needs the event date and the selected date to fall on the same calendar
			// day; the time of day is ignored.
			if (tEventDate.getYear() == pDate.getYear()
					&& tEventDate.getMonth() == pDate.getMonth()
					&& tEventDate.getDate() == pDate.getDate())
			{
				tIsShow = true;
			}
			else
			{
				tIsShow = false;
			}
		}
		else if (pType == WEEKTYPE)
		{
			// The week range matches SetTextTitle: from the Sunday of the selected week, ending
			// six days later, possibly in the next month.
			tStartDate.setDate(tStartDate.getDate() - pDate.getDay());
			if (tStartDate.getDate() + 6 <= ((CalendarData) gControlData)
					.GetDates(tStartDate))
			{
				tEndDate.setDate(tStartDate.getDate() + 6);
			}
			else
			{
				tEndDate = ((CalendarData) gControlData).NextMonth(tStartDate);
				tEndDate.setDate(tStartDate.getDate() + 6
						- ((CalendarData) gControlData).GetDates(tStartDate));
			}
			// The week starts at local midnight of its first day.
			tStartDate = new Date(tStartDate.getYear(), tStartDate.getMonth(),
					tStartDate.getDate());

			// The start is truncated to midnight. The end keeps the time of day it inherited, so a
			// midnight event on the last day still falls inside the range.
			if (tEventDate.compareTo(tStartDate) >= 0
					&& tEventDate.compareTo(tEndDate) <= 0)
			{
				tIsShow = true;
			}
			else
			{
				tIsShow = false;
			}
		}
		else if (pType == MONTHTYPE)
		{
			// The range runs from day 1 to day GetDates of the selected month, both keeping the
			// selected date's time of day.
			tStartDate.setDate(1);
			tEndDate.setDate(((CalendarData) gControlData).GetDates(tStartDate));
			if (tEventDate.compareTo(tStartDate) >= 0
					&& tEventDate.compareTo(tEndDate) <= 0)
			{
				tIsShow = true;
			}
			else
			{
				tIsShow = false;
			}
		}
		return tIsShow;
	}

	// #region /** OnClickListener **/
	/**
	 * OnClickHandler方法
	 */
	private View.OnClickListener OnClickHandler = new View.OnClickListener()
	{
		public void onClick(View pView)
		{
			// Every navigation case updates the date or mode, refreshes the titles, and empties
			// the event tables before calling gCalendarListener. Whatever that listener draws
			// therefore lands in empty tables.
			int tId = pView.getId();

			switch (tId)
			{
			// ToolBarViewType is set before ChangeBtnColor, which reads it to pick the pressed
			// image. The grid is rebuilt last, with an empty marker map.
			case BTNMONTH:
				// 換月
				gTempDateHM = new HashMap<String, Date>();
				SetTextTitle();
				SetAttribute("ToolBarViewType", "Month");
				ShowMonth();
				ChangeBtnColor();
				RemoveEnevtTable();
				if (gCalendarListener != null)
				{
					gCalendarListener.onClick(pView);
				}
				CreateCalendar(((CalendarData) gControlData).GetSelectDate());
				break;
			// Switches to the week screen. The selected date is unchanged, so the week shown is
			// the one containing it.
			case BTNWEEK:
				// 換周
				SetTextTitle();
				SetAttribute("ToolBarViewType", "Week");
				ShowWeek();
				ChangeBtnColor();
				RemoveEnevtTable();
				if (gCalendarListener != null)
				{
					gCalendarListener.onClick(pView);
				}
				break;
			// The day arrows are made visible explicitly here, along with switching to the day
			// screen.
			case BTNDATE:
				// 換日
				SetTextTitle();
				SetAttribute("ToolBarViewType", "Day");
				ShowDate();
				gBtnBackDate.setVisibility(View.VISIBLE);
				gBtnForwardDate.setVisibility(View.VISIBLE);
				ChangeBtnColor();
				RemoveEnevtTable();
				if (gCalendarListener != null)
				{
					gCalendarListener.onClick(pView);
				}
				break;
			// Sets the selected date to now, including the time of day, and shows the system date
			// in the day title. The view mode and visible screen are not changed.
			case BTNTODAY:
				// 今日
				SetAttribute("SelectDate", new Date());
				SetTextTitle();
				gTxtDate.setText(gDateFormatDateBar
						.format(((CalendarData) gControlData).GetSysDate()));
				RemoveEnevtTable();
				if (gCalendarListener != null)
				{
					gCalendarListener.onClick(pView);
				}
				break;
			// Shows the popup anchored to the plus button. Any exception is logged under the
			// CalendarControl-OnClickHandler-BTNPLUS tag and not rethrown.
			case BTNPLUS:
				// 更多
				try
				{
					gQuickAction.getActionItem(0);
					gQuickAction.show(pView);

				}
				catch (Exception e)
				{
					LogContext.GetCurrent().Write("CalendarControl-OnClickHandler-BTNPLUS",
							LogLevel.Error, e.getMessage(), e);
				}
				break;
			// Moves to NextMonth of the selected date, forces month mode, and rebuilds the grid
			// after the outer listener has run.
			case MONTHRIGHT:
				gTempDateHM = new HashMap<String, Date>();
				SetAttribute("SelectDate", ((CalendarData) gControlData).NextMonth(((CalendarData) gControlData).GetSelectDate()));
				SetTextTitle();
				RemoveEnevtTable();
				SetAttribute("ToolBarViewType", "Month");
				if (gCalendarListener != null)
				{
					gCalendarListener.onClick(pView);
				}
				CreateCalendar(((CalendarData) gControlData).GetSelectDate());
				break;
			// PreviousMonth keeps the day where possible. From the 31st after a 30-day month, it
			// lands on the 30th.
			case MONTHLEFT:
				gTempDateHM = new HashMap<String, Date>();
				SetAttribute("SelectDate", PreviousMonth(((CalendarData) gControlData).GetSelectDate()));
				SetTextTitle();
				RemoveEnevtTable();
				SetAttribute("ToolBarViewType", "Month");
				if (gCalendarListener != null)
				{
					gCalendarListener.onClick(pView);
				}
				CreateCalendar(((CalendarData) gControlData).GetSelectDate());
				break;
			// Week steps change the Date returned by GetSelectDate in place. setDate(+7) is
			// lenient, so the 28th of a 30-day month becomes the 5th of the next month.
			case WEEKRIGHT:
				((CalendarData) gControlData).GetSelectDate().setDate(
						((CalendarData) gControlData).GetSelectDate().getDate() + 7);
				SetTextTitle();
				SetAttribute("ToolBarViewType", "Week");
				RemoveEnevtTable();
				if (gCalendarListener != null)
				{
					gCalendarListener.onClick(pView);
				}
				break;
			case WEEKLEFT:
				((CalendarData) gControlData).GetSelectDate().setDate(
						((CalendarData) gControlData).GetSelectDate().getDate() - 7);
				SetTextTitle();
				SetAttribute("ToolBarViewType", "Week");
				RemoveEnevtTable();
				if (gCalendarListener != null)
				{
					gCalendarListener.onClick(pView);
				}
				break;
			// Day steps add or subtract 86400 × 1000 = 86,400,000 ms, which fits in an int without
			// overflow.
			case DATERIGHT:
				((CalendarData) gControlData).GetSelectDate().setTime(
						((CalendarData) gControlData).GetSelectDate().getTime() + 86400 * 1000);
				SetTextTitle();
				SetAttribute("ToolBarViewType", "Day");
				RemoveEnevtTable();
				if (gCalendarListener != null)
				{
					gCalendarListener.onClick(pView);
				}
				break;
			case DATELEFT:
				((CalendarData) gControlData).GetSelectDate().setTime(
						((CalendarData) gControlData).GetSelectDate().getTime() - 86400 * 1000);
				SetTextTitle();
				SetAttribute("ToolBarViewType", "Day");
				RemoveEnevtTable();
				if (gCalendarListener != null)
				{
					gCalendarListener.onClick(pView);
				}
				break;
			default:
				break;
			}
		}
	};

	// #endregion /** OnClickListener **/

	/**
	 * CallWork事件
	 */
	private OnClickListener gCallworkHandler = new OnClickListener()
	{
		@Override
		public void onClick(View pView)
		{
			// Nothing happens until SetEventListener has been called. IsCallWork is set before the
			// listener runs, so the listener sees it as true.
			if (gEventListener != null)
			{
				SetAttribute("IsCallWork", true);
				gEventListener.onClick(pView);
			}
		}
	};

	// #region MyOnItemClickListener
	/**
	 * 日曆格子點選事件
	 * */
	private AdapterView.OnItemClickListener gCalendarHandler = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> pParent, View pView,
				int pPosition, long pId)
		{
			// Grid position maps to day number as position − first weekday + 1. For example, if
			// the month starts on Wednesday (getDay 3), position 3 is day 1 and positions 0–2 are
			// leading cells from the previous month.
			Date tDate = new Date(((CalendarData) gControlData)
					.GetSelectDate().getTime());
			tDate.setDate(1);
			int tFirstDayOfWeek = tDate.getDay();
			// A position is skipped when it falls before day 1 or after the last day, so clicks on
			// grey filler cells change nothing.
			boolean tIsJump = (pPosition >= tFirstDayOfWeek && (pPosition
					- tFirstDayOfWeek + 1) <= ((CalendarData) gControlData)
					.GetDates(tDate)) ? false : true;
			// 是否是空白方格
			if (!tIsJump)
			{
				RemoveEnevtTable();
				gTempDateHM = new HashMap<String, Date>();
				// The selected day is written back as a new Date. DrawEventPanel then re-filters
				// and redraws everything for it from the current data table.
				tDate.setDate(pPosition - tFirstDayOfWeek + 1);
				SetAttribute("SelectDate", new Date(tDate.getTime()));
				DrawEventPanel(((CalendarData) gControlData).GetDataTable());
			}

			// Today's cell keeps its highlight only when the selected month and year match the
			// system date.
			boolean tIsCurrentMonth = false;
			if (((CalendarData) gControlData).GetSelectDate().getMonth() == ((CalendarData) gControlData)
					.GetSysDate().getMonth()
					&& ((CalendarData) gControlData).GetSelectDate().getYear() == ((CalendarData) gControlData)
							.GetSysDate().getYear())
				tIsCurrentMonth = true;
			else
				tIsCurrentMonth = false;

			// 重畫textview
			for (TextView tTxtView : gTxtViewSet)
			{
				// Each cell's text is parsed as its day number. Today's cell takes the
				// current-date style first, the clicked cell the selected style, and all others
				// the plain style.
				if (tIsCurrentMonth
						&& ((CalendarData) gControlData).GetSysDate()
								.getDate() == Integer.parseInt(tTxtView
								.getText().toString()))
				{
					tTxtView.setBackgroundResource(ResourceWrapper
							.GetIDFromDrawable(gContext,
									"selector_calendar_currentdate"));
					continue;
				}
				if (pView.equals(tTxtView))
				{
					tTxtView.setBackgroundResource(ResourceWrapper
							.GetIDFromDrawable(gContext, "calendarselectdate"));
					continue;
				}
				tTxtView.setBackgroundResource(ResourceWrapper
						.GetIDFromDrawable(gContext,
								"selector_calendar_date"));
			}
		}
	};

	// #endregion MyOnItemClickListener

	/**
	 * 月日曆
	 */
	private class GridImgAdapter extends BaseAdapter
	{
		/**
		 * Holds flags set once in the constructor: whether the adapter's month is today's month,
		 * and whether it is the control's selected month.
		 */
		private boolean tIsCurrentMonth = false,tIsSelectMonth = false;
		/**
		 * The first weekday of day 1 (0 = Sunday) and the month length, both set by
		 * CreateSelectMonthArr. They are −1 until then.
		 */
		private int gFirstDayOfWeek = -1, gSizeOfThisMonth = -1;
		private HashMap<String, Date> tHM = null;
		/**
		 * Day labels "1" to "31" indexed from 0. Day d is therefore tDateArr[d − 1].
		 */
		String[] tDateArr = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
				"20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
				"30", "31" };
		String[] tSelectmMonthArr = null;
		private int tWidth = -1;

		private Context tContext;

		private Date tSelectDate, tSysDate;

		public GridImgAdapter(Context pContext, Date pSelectDate,
				HashMap<String, Date> pHM)
		{
			tContext = pContext;
			// The selected date is copied, so later in-place changes to the control's date do not
			// affect this grid.
			tSelectDate = new Date(pSelectDate.getTime());
			tSysDate = new Date();
			// The time of day is dropped, so tSysDate lands on local midnight.
			tSysDate = new Date(tSysDate.getYear(), tSysDate.getMonth(),
					tSysDate.getDate());
			tHM = pHM;
			// tIsCurrentMonth controls the today highlight and white dot. tIsSelectMonth controls
			// the selected-day highlight.
			if (tSelectDate.getYear() == tSysDate.getYear()
					&& tSelectDate.getMonth() == tSysDate.getMonth())
			{
				tIsCurrentMonth = true;
			}
			else
			{
				tIsCurrentMonth = false;
			}
			if (tSelectDate.getYear() == ((CalendarData) gControlData).GetSelectDate().getYear()
					&& tSelectDate.getMonth() == ((CalendarData) gControlData)
							.GetSelectDate().getMonth())
			{
				tIsSelectMonth = true;
			}
			else
			{
				tIsSelectMonth = false;
			}
			CreateSelectMonthArr();
			tWidth = SizeCalculator.GetDisplayWidth(gContext);
		}

		@Override
		public int getCount()
		{
			// Always a whole number of weeks, as sized in CreateSelectMonthArr.
			return tSelectmMonthArr.length;
		}

		@Override
		public Object getItem(int pPosition)
		{
			return pPosition;
		}

		@Override
		public long getItemId(int pPosition)
		{
			return pPosition;
		}
		
		public boolean getIsSelectMonth(){
			return tIsSelectMonth;
		}
		
		@Override
		public View getView(int pPosition, View pConvertView, ViewGroup pParent)
		{
			TextView tTextView;
			AbsListView.LayoutParams tParams;
			// A fresh cell is built when no view is recycled. In-month cells are added to
			// gTxtViewSet and get a dot from HasEvent, while filler cells outside the month are
			// light grey with no dot.
			if (pConvertView == null)
			{
				tTextView = new TextView(tContext);
				// Each cell is width/7 wide by width × 4/35 tall, for example 102 × 82 px at 720.
				tParams = new AbsListView.LayoutParams(tWidth / 7,
						(tWidth * 4) / 35);
				tTextView.setLayoutParams(tParams);
				// 設置Text大小
				tTextView.setTextSize(20);
				tTextView.setGravity(Gravity.CENTER);
				// The transparent drawable is set first, so cells without events reserve the same
				// bottom space as dotted ones.
				tTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, gTransparentImage);
				tTextView.setTypeface(Typeface.DEFAULT_BOLD);
				// 空白格子設為灰色
				if (pPosition < gFirstDayOfWeek
						|| (pPosition - gFirstDayOfWeek) >= gSizeOfThisMonth)
				{
					// Filler cells are detected by position before day 1 or beyond the month
					// length, and their labels come from the neighbouring months.
					tTextView.setTextColor(Color.LTGRAY);
					tTextView.setText(tSelectmMonthArr[pPosition]);
				}
				else
				{
					// 判斷是否是星期六日
					if (pPosition % 7 == 0 || pPosition % 7 == 6)
					{
						// 放至Set
						gTxtViewSet.add(tTextView);
						// 設置Text顏色
						tTextView.setTextColor(Color.BLACK);
						// 判斷是否有事件
						if (HasEvent(tHM, pPosition - gFirstDayOfWeek + 1,
								tSelectDate))
						{
							// 判斷是否是當前月
							if (tIsCurrentMonth
									&& tSysDate.getDate() == pPosition
											- gFirstDayOfWeek + 1)
							{
								tTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, gWhiteSpotsImage);
							}else if(tIsSelectMonth && tSelectDate.getDate() == pPosition
									- gFirstDayOfWeek + 1){
								tTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, gWhiteSpotsImage);
							}
							else
							{
								tTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, gBlackSpotsImage);
							}
							tTextView.setText(tSelectmMonthArr[pPosition]);
						}
						else
						{
							tTextView.setText(tSelectmMonthArr[pPosition]);
							tTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, gTransparentImage);
						}
					}
					else
					{
						// 放至Set
						gTxtViewSet.add(tTextView);
						// 設置Text顏色
						tTextView.setTextColor(Color.BLACK);
						// 判斷是否有事件
						if (HasEvent(tHM, pPosition - gFirstDayOfWeek + 1,
								tSelectDate))
						{
							// 判斷是否是當前月
							if (tIsCurrentMonth
									&& tSysDate.getDate() == pPosition
											- gFirstDayOfWeek + 1)
							{
								tTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, gWhiteSpotsImage);
							}else if(tIsSelectMonth && tSelectDate.getDate() == pPosition
									- gFirstDayOfWeek + 1){
								tTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, gWhiteSpotsImage);
							}
							else
							{
								tTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, gBlackSpotsImage);
							}
							tTextView.setText(tSelectmMonthArr[pPosition]);
						}
						else
						{
							tTextView.setText(tSelectmMonthArr[pPosition]);
							tTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, gTransparentImage);
						}
					}
				}
				// Today's cell takes priority over the selected cell. Both are drawn with white
				// text on their highlight background.
				if (tIsCurrentMonth
						&& tSysDate.getDate() == pPosition - gFirstDayOfWeek
								+ 1)
				{
					tTextView.setBackgroundResource(ResourceWrapper
							.GetIDFromDrawable(gContext,
									"selector_calendar_currentdate"));
					tTextView.setTextColor(Color.WHITE);
				}
				else if (tIsSelectMonth && tSelectDate.getDate() == pPosition - gFirstDayOfWeek + 1)
				{
					tTextView.setBackgroundResource(ResourceWrapper
							.GetIDFromDrawable(gContext,
									"calendarselectdate"));
					tTextView.setTextColor(Color.WHITE);
				}
				else
				{
					tTextView.setBackgroundResource(ResourceWrapper
							.GetIDFromDrawable(gContext,
									"selector_calendar_date"));
				}
			}
			else
			{
				// A recycled view is not reused; a new cell is built by calling getView again with
				// no view to recycle.
				tTextView = (TextView) getView(pPosition, null, pParent);
			}
			return tTextView;
		}

		/**
		 * 產生月曆各格子顯示的日期
		 */
		private void CreateSelectMonthArr()
		{
			// Fills the cell labels: trailing days of the previous month, then this month, then
			// days from "1" onward for the next month.
			Date tDate = new Date(tSelectDate.getTime());
			gSizeOfThisMonth = ((CalendarData) gControlData).GetDates(tDate);
			int tSizeOfPreviousMonth = ((CalendarData) gControlData)
					.GetDates(PreviousMonth(tDate));
			tDate.setDate(1);
			gFirstDayOfWeek = tDate.getDay();
			int tSizeOfGridView = 0;
			// The cell count rounds first weekday plus month length up to whole weeks. A 31-day
			// month starting on Friday (5) needs 36 cells, which rounds up to 42 (six rows). A
			// 28-day month starting on Sunday needs exactly 28.
			if ((gSizeOfThisMonth + gFirstDayOfWeek) % 7 == 0)
			{
				tSizeOfGridView = ((gSizeOfThisMonth + gFirstDayOfWeek) / 7) * 7;
			}
			else
			{
				tSizeOfGridView = ((gSizeOfThisMonth + gFirstDayOfWeek) / 7 + 1) * 7;
			}
			tSelectmMonthArr = new String[tSizeOfGridView];
			// When day 1 is a Sunday, no leading cells are needed. Labels run 1 to month length
			// and then restart at "1".
			if (gFirstDayOfWeek == 0)
			{
				for (int i = 0; i < tSelectmMonthArr.length; i++)
				{
					if (i < gSizeOfThisMonth)
					{
						tSelectmMonthArr[i] = tDateArr[i];
					}
					else if (i >= gSizeOfThisMonth)
					{
						tSelectmMonthArr[i] = tDateArr[i - gSizeOfThisMonth];
					}
				}
			}
			else if (gFirstDayOfWeek > 0)
			{
				// 填上一個月的後幾天
				for (int i = 0; i < gFirstDayOfWeek; i++)
				{
					// The leading cells take the last gFirstDayOfWeek days of the previous month.
					// For a 30-day previous month and a first weekday of 5, indexes 25–29 give
					// "26" to "30".
					tSelectmMonthArr[i] = tDateArr[tSizeOfPreviousMonth
							- gFirstDayOfWeek + i];
				}
				// 填該月
				for (int i = gFirstDayOfWeek; i < tSelectmMonthArr.length; i++)
				{
					if (i - gFirstDayOfWeek < gSizeOfThisMonth)
					{
						tSelectmMonthArr[i] = tDateArr[i - gFirstDayOfWeek];
					}
					else if (i - gFirstDayOfWeek >= gSizeOfThisMonth)
					{
						// Trailing cells restart at "1", counting past this month's length.
						tSelectmMonthArr[i] = tDateArr[i - gFirstDayOfWeek
								- gSizeOfThisMonth];
					}
				}
			}
		}
	}

	/*
	 * 外層開放的Listener
	 */
	public void SetCalendarListener(View.OnClickListener l)
	{
		// Each listener is stored as given, and passing null disables it because every caller
		// checks for null first.
		gCalendarListener = l;
	}

	public void SetEventListener(View.OnClickListener l)
	{
		gEventListener = l;
	}

	public void SetDetailListener(View.OnClickListener l)
	{
		gDateSetListener = l;
	}

	// #region ChildEvent

	/**
	 * 依按鈕狀態更新ItemModel
	 */
	private void UpdateItemModel(DrareNorButton tBtn)
	{
		// Copies the button's visible, enabled and Text state back onto the ItemModel with the
		// same id. A null Text becomes "", and an unknown id is ignored.
		ItemModel tItemModel = null;
		tItemModel = ((CalendarData) gControlData).FindItemModelByID(tBtn
				.GetID());
		if (tItemModel != null)
		{
			DrareNorTransferData tData = tBtn.GetValue();
			tItemModel.Visible = tBtn.GetVisible();
			tItemModel.Enable = tBtn.GetEnable();
			tItemModel.Text = tData.GetValueByKey("Text") == null ? ""
					: tData.GetValueByKey("Text").toString();
		}
	}

	private void CreateQuickAction()
	{
		// Rebuilds the popup from scratch. Only visible buttons get items, but each item's id is
		// the button's index in Contradistinguish, so ids stay valid even when hidden buttons
		// leave gaps.
		gQuickAction = new QuickAction(gContext);
		for (DrareNorButton tButton : Contradistinguish)
		{
			if (tButton.GetVisible())
			{
				DrareNorTransferData tTransferData = tButton.GetValue();
				ActionItem tItem = new ActionItem(
						Contradistinguish.indexOf(tButton),
						tTransferData.GetValueByKey("Text") == null ? ""
								: tTransferData.GetValueByKey("Text")
										.toString());
				gQuickAction.addActionItem(tItem);
			}
		}
		gQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
		{
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId)
			{
				// The picked action id indexes Contradistinguish directly. The button itself is
				// passed as the clicked view to the call work handler.
				gCallworkHandler.onClick(Contradistinguish.get(actionId));
			}
		});
	}

	// #endregion ChildEvent
	private void DrawEventPanel(DataTableSource pDataTable)
	{
		// Rebuilds the whole display from the data table: it marks event days, filters the
		// selected day's and week's rows, redraws the grid, and fills all three tables. With a
		// null table it only clears the markers and redraws an empty grid.
		String tErrMsg = "";
		if (pDataTable != null)
		{
			List<ItemModel> tList = pDataTable.GetRowItemList();
			ArrayList<HashMap<String, String>> tDateEventData = new ArrayList<HashMap<String, String>>();
			ArrayList<HashMap<String, String>> tWeekEventData = new ArrayList<HashMap<String, String>>();

			HashMap<String, List<ItemModel>> tGroupedItem;
			// Category data sources are grouped by DigiCategory so headers appear once per group.
			// Otherwise, all rows form a single "" group.
			if (((CalendarData) gControlData).IsCategoryDataSource() == true)
			{
				List<String> tGroupByList = GetGroupByList(tList);
				tGroupedItem = GroupBy(tList, tGroupByList);
			}
			else
			{
				tGroupedItem = new HashMap<String, List<ItemModel>>();
				tGroupedItem.put("", tList);
			}

			// Rows arrive sorted by EventDate within each group. Each parsed date is recorded in
			// gTempDateHM keyed by its raw string, so rows on the same day share one entry.
			for (ItemModel tIM : SortBy(tGroupedItem, "EventDate"))
			{
				HashMap<String, String> tHM = tIM.GetColumnsHashMap();
				String tEventDateStr = tHM.get("EventDate");
				Date tEventDate = null;
				try
				{
					tEventDate = gDateFormatToDate.parse(tEventDateStr);
				}
				catch (ParseException e)
				{

				}
				// Rows whose EventDate fails to parse are not recorded as markers.
				if (tEventDate != null)
					gTempDateHM.put(tEventDateStr, tEventDate);
				try
				{
					// Rows on the selected day go to the day list, and rows inside its
					// Sunday-to-Saturday week go to the week list. A single row can land in both.
					if (CheckEvent(tEventDate,
							((CalendarData) gControlData).GetSelectDate(), 24))
					{
						tDateEventData.add(tHM);
					}
					// 加入每周事件
					if (CheckEvent(tEventDate,
							((CalendarData) gControlData).GetSelectDate(), 25))
					{
						tWeekEventData.add(tHM);
					}
				}
				catch (Exception e)
				{
					// Any exception while filtering skips the row and appends the check-event
					// error text to tErrMsg only once.
					if (!tErrMsg
							.contains(getResources()
									.getString(
											ResourceWrapper.GetIDFromString(
													gContext,
													"Calendar_CheckEventErr"))))
						tErrMsg += getResources()
								.getString(
										ResourceWrapper.GetIDFromString(
												gContext,
												"Calendar_CheckEventErr"));
					continue;
				}
			}

			try
			{
				// The grid is rebuilt after the marker map is filled, so the new adapter's
				// HasEvent checks see every event day. Any exception here is swallowed.
				CreateCalendar(((CalendarData) gControlData).GetSelectDate());
				ChangeBtnColor();
				RemoveEnevtTable();
			}
			catch (Exception e)
			{
			}

			// The month table receives the selected day's rows, the same list as the day table,
			// not the whole month.
			SetEventData(tDateEventData, DATETYPE);
			SetEventData(tDateEventData, MONTHTYPE);
			SetEventData(tWeekEventData, WEEKTYPE);
			String tTxtDate = "";
			// Every tracked cell whose day has an event in the selected month gets the black dot.
			// This applies only when the current adapter's month is the selected month.
			for (TextView tTxtView : gTxtViewSet)
			{
				tTxtDate = tTxtView.getText().toString();
				if (HasEvent(gTempDateHM, Integer.parseInt(tTxtDate),
						((CalendarData) gControlData).GetSelectDate()) && gGridAdapter.getIsSelectMonth())
					tTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, gBlackSpotsImage);
			}
			// The visible screen follows ToolBarViewType, with "Day" and "Today" both showing the
			// day screen. The titles are refreshed last.
			if (((CalendarData) gControlData).GetToolBarViewType().equals(
					"Month"))
				ShowMonth();
			else if (((CalendarData) gControlData).GetToolBarViewType().equals(
					"Week"))
				ShowWeek();
			else if (((CalendarData) gControlData).GetToolBarViewType().equals(
					"Day")
					|| ((CalendarData) gControlData).GetToolBarViewType()
							.equals("Today"))
				ShowDate();
			SetTextTitle();

		}
		else
		{
			// With no table, the marker map is replaced by an empty one before the grid is
			// rebuilt, so no dots remain.
			gTempDateHM = new HashMap<String, Date>();
			try
			{
				CreateCalendar(((CalendarData) gControlData).GetSelectDate());
				ChangeBtnColor();
				RemoveEnevtTable();
			}
			catch (Exception e)
			{
			}
			if (!tErrMsg.contains(getResources().getString(
					ResourceWrapper.GetIDFromString(gContext,
							"Calendar_NoDateFound"))))
				tErrMsg += getResources().getString(
						ResourceWrapper.GetIDFromString(gContext,
								"Calendar_NoDateFound"));
		}
	}

	@Override
	public void SetValue()
	{
		CalendarData tData = null;

		// gIsCallWork is reset on every SetValue, before any redraw.
		SetAttribute("gIsCallWork", false);
		tData = (CalendarData) gControlData;
		// The draw flag is cleared after drawing, so repeated SetValue calls redraw only when the
		// data sets the flag again.
		if (tData.NeedDrawEventPanel())
		{
			DrawEventPanel(tData.GetDataTable());
			SetAttribute("NeedDrawEventPanel", false);
		}

		// 加入功能按鈕
		if (tData.NeedDrawEventBtn())
		{
			List<ItemModel> tItemList = tData.GetAdditionalItemList();

			// With no additional items the plus button is hidden, and Contradistinguish and the
			// popup keep their earlier contents.
			if (tItemList.isEmpty())
				gBtnPlus.setVisibility(View.GONE);
			else
			{
				gBtnPlus.setVisibility(View.VISIBLE);
				Contradistinguish.clear();
				for (int i = 0; i < tItemList.size(); i++)
				{
					// Each button overrides SetValue to rebuild the popup and write its state back
					// to the matching ItemModel. Changing a button later therefore updates both.
					DrareNorButton tAbsBtn = new DrareNorButton(gContext)
					{
						@Override
						public void SetValue()
						{
							super.SetValue();
							CreateQuickAction();
							UpdateItemModel(this);
						}
					};
					tAbsBtn.SetClass(DrareNorEnums.EnumDrareNorControlsType.DrareNorButton);
					tAbsBtn.SetID(tItemList.get(i).ID);
					tAbsBtn.SetVisible(tItemList.get(i).Visible);
					tAbsBtn.SetEnable(tItemList.get(i).Enable);
					tAbsBtn.SetAttribute("Text", tItemList.get(i).Text);
					Contradistinguish.add(tAbsBtn);
				}

				// The popup is built once all buttons are listed, because action ids are their
				// indexes.
				CreateQuickAction();
			}

			// Clearing the flag stops the buttons from being rebuilt on the next SetValue unless
			// the data asks again.
			SetAttribute("NeedDrawEventBtn", false);
		}
	}

}
