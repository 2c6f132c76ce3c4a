/*
 * Builds a searchable, paged list control: each data item from the attached DataRepeaterData is
 * drawn as its own bordered table, with one label/value row per column, under a search bar and
 * above a footer for paging. Render attaches the search bar, item area and footer to this control,
 * and SetValue reads the formatting settings, draws the latest data table and sets up the page
 * controls. Search, page and CallWork clicks put a HashMap in the clicked view's tag and pass that
 * view to the listener stored by setOnClickListener. Link, mail, phone and address clicks go to
 * the listener stored by SetActionOnClickListener instead. Every handler reads and writes the
 * shared gControlData, cast to DataRepeaterData, so page number, total pages, search condition and
 * the NeedClear/NeedReDraw flags link the paging buttons to the next SetValue call.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.drarenor.Mobile.Android.MCloud.ControlData.DataRepeaterData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Uses RelativeLayout rules in Render to stack three children: the search bar table at the top,
 * the item list below it, and the footer below the list.
 */
public class DrareNorDataRepeater extends DrareNorControl
{
	/* 定義相關的TITLE VIEW ID */
	private final int TITLEID = 1;
	/**
	 * TITLEID, TABLEID and FOOTERID are the view ids that the RelativeLayout.BELOW rules in Render
	 * refer to, so they must stay distinct from each other.
	 */
	private final int TABLEID = 2;
	private final int FOOTERID = 3;
	
	/* 控件Event監聽器 */
	private OnClickListener gEventHandler = null;
	/**
	 * gEventHandler receives search, paging and CallWork clicks, which the host handles as
	 * data-set actions. gActionHandler receives link, mail, phone and address clicks. Both get the
	 * clicked view, and the details are in that view's tag map.
	 */
	private OnClickListener gActionHandler = null;
	
	/* 顯示用控件 */
	private TableLayout gTitleContainer = null;
	private LinearLayout gFooter = null;
	private EditText gTxtSearchBar = null;
	private ImageButton gBtnGoSearch = null;
	private Spinner gPageSpView = null;
	private LinearLayout gLinearView = null;
	private ImageButton gPrevImg = null;
	private ImageButton gNextImg = null;
	private LinearLayout gPagePanel = null;
	/**
	 * A new QuickAction is made on each long press, so this field always holds the most recent
	 * popup, and that is the one a cancelled touch dismisses.
	 */
	private QuickAction gQuickAction = null;
	
	/* 加載更多按鈕 */
	private Button gBtnMorePage=null;
	
	/* 表單數據格式化 */
    private String gHeaderScale = "";
    /**
     * Each font array is read only when it has exactly four entries: index 1 is a size keyword,
     * index 2 a color (a '#' is added if it has none), and index 3 an alignment word. Index 0 is
     * not read here.
     */
    private HashMap<String, String[]> gHeaderFontHashMap = null;
    private HashMap<String, String[]> gColumnsFontHashMap = null;
    //表單背景色
    private String gBgColor = "";
    /**
     * Keyed by column id. Index 0 is the label color, and index 1, when present, is the value cell
     * color. The '#' prefix is written back into the array, so it is added at most once.
     */
    private HashMap<String, String[]> gDataBgColorHashMap = null;
    
    
    /**
     * Base size for the per-column font settings. Header sizes are this plus 1 to 3, and value
     * sizes are this plus 0, 2 or 3.
     */
    private static int gDataRepeaterTextSize = 12;

	/*帶參數ContextValue構造函數*/
	public DrareNorDataRepeater(Context pContext)
	{
		super(pContext);
		this.Initialize();
	}
	
    /**
     * Creates every child view and wires the search, previous, next and load-more buttons. All
     * four read the current page and search condition from gControlData at click time, not when
     * they are wired here, so they follow whatever SetValue last loaded.
     */
    private void Initialize()
	{
    	/*設定ControlData*/
		this.gControlData = new DataRepeaterData();
		
		/*初始化QUickAction*/
		this.gQuickAction = new QuickAction(this.gContext);
		
		/*顯示控件初始化*/
		this.gTitleContainer = new TableLayout(this.gContext);
		this.gFooter = new LinearLayout(this.gContext);
		this.gTxtSearchBar = new EditText(this.gContext);
		this.gLinearView = new LinearLayout(this.gContext);
		this.gPageSpView = new Spinner(this.gContext);
		this.gPagePanel = new LinearLayout(this.gContext);
		this.gBtnGoSearch = new ImageButton(this.gContext);
		// A search always asks for page 1 of the new condition. The old data tables are dropped
		// first, so the redraw does not mix in earlier results.
		this.gBtnGoSearch.setOnClickListener(new ImageButton.OnClickListener()
		{
			public void onClick(View v)
			{
				// Nothing happens for an empty search box, so an empty condition is never sent.
				if(gTxtSearchBar.getText().length() != 0)
				{
					//收起鍵盤
					InputMethodManager tInputMethodManager = (InputMethodManager) gContext.getSystemService(gContext.INPUT_METHOD_SERVICE); 
					// Casting the context to Activity means this control must be created with an
					// Activity context, or the cast throws here. The keyboard is hidden only when
					// some view has focus.
					View tFocus = ((Activity) gContext).getCurrentFocus();
					if(tFocus!=null){tInputMethodManager.hideSoftInputFromWindow(tFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}	
					//清除整個DataTableList
					((DataRepeaterData)(gControlData)).GetDataTableList().clear();
					// The condition is stored before the tag is built, so TrailingValue reads back
					// exactly what was typed.
					DrareNorDataRepeater.this.SetAttribute("SearchCondition",gTxtSearchBar.getText().toString());
					//傳遞數據
					HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
					tTagHMap.put("EnumDataSetActionType", DrareNorEnums.EnumDataSetActionType.SearchWebService);
					tTagHMap.put("TrailingValue", ((DataRepeaterData)(DrareNorDataRepeater.this.gControlData)).GetSearchCondition());
					// The page number is put as the String "1" here, while the paging handlers put
					// an Integer, so the listener must accept both types.
					tTagHMap.put("TrailingPageNo", "1");
					tTagHMap.put("SearchServiceName", "");                                                                       
					// The tag must be set before the listener is called, because the listener gets
					// only the view and reads its request from the tag.
					gBtnGoSearch.setTag(tTagHMap);
					if(gEventHandler != null)
					{
						gEventHandler.onClick(v);
					}
				}
			}
		});
		
		//前一頁
		this.gPrevImg = new ImageButton(this.gContext);
		this.gPrevImg.setOnClickListener(new ImageButton.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Asks for the previous page only when the current page is 2 or more. For example,
				// page 1 gives 0, which fails the >= 1 test, so no request is made.
				if(((DataRepeaterData)(gControlData)).GetPageNo() -1 >=1)
				{
					//清除整個DataTableList
					((DataRepeaterData)(gControlData)).GetDataTableList().clear();
					// Puts the stored condition back in the box, so any unsent edits are dropped
					// and the box shows what the requested page is filtered by.
					gTxtSearchBar.setText(((DataRepeaterData)(gControlData)).GetSearchCondition());
					HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
					tTagHMap.put("EnumDataSetActionType", DrareNorEnums.EnumDataSetActionType.PageWebService);
					tTagHMap.put("TrailingValue", ((DataRepeaterData)(gControlData)).GetSearchCondition());
					tTagHMap.put("TrailingPageNo", ((DataRepeaterData)(gControlData)).GetPageNo() -1);                                                                       
					gPrevImg.setTag(tTagHMap);
					if(gEventHandler != null)
					{
						gEventHandler.onClick(v);
					}
				}
			}
			
		});
		
		//後一頁
		this.gNextImg = new ImageButton(this.gContext);
		this.gNextImg.setOnClickListener(new ImageButton.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Asks for the next page only when it exists. With page 3 of 3, 4 > 3, so the
				// click does nothing.
				if(((DataRepeaterData)(gControlData)).GetPageNo() + 1 <= ((DataRepeaterData)(gControlData)).GetTotalPage())
				{
					//清除整個DataTableList
					((DataRepeaterData)(gControlData)).GetDataTableList().clear();
					gTxtSearchBar.setText(((DataRepeaterData)(gControlData)).GetSearchCondition());
					HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
					tTagHMap.put("EnumDataSetActionType", DrareNorEnums.EnumDataSetActionType.PageWebService);
					tTagHMap.put("TrailingValue", ((DataRepeaterData)(gControlData)).GetSearchCondition());
					tTagHMap.put("TrailingPageNo", ((DataRepeaterData)(gControlData)).GetPageNo() + 1);                                                                       
					gNextImg.setTag(tTagHMap);
					if(gEventHandler != null)
					{
						gEventHandler.onClick(v);
					}
				}
			}
			
		});
		
		gBtnMorePage = new Button(this.gContext);
		//加載更多
		this.gBtnMorePage.setOnClickListener(new Button.OnClickListener()
		{

			@Override
			public void onClick(View pView)
			{
				//小於TotalPage才有Load More
				if(((DataRepeaterData)(gControlData)).GetPageNo() < ((DataRepeaterData)(gControlData)).GetTotalPage())
				{
					// Unlike the previous, next and page-spinner handlers, this one does not clear
					// the data tables, and it sets NeedClear to false. SetValue then keeps the
					// drawn items and DrawTable appends the new page below them.
					DrareNorDataRepeater.this.SetAttribute("NeedClear", false);
					
					gTxtSearchBar.setText(((DataRepeaterData)(gControlData)).GetSearchCondition());
					HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
					tTagHMap.put("EnumDataSetActionType", DrareNorEnums.EnumDataSetActionType.PageWebService);
					tTagHMap.put("TrailingValue", ((DataRepeaterData)(gControlData)).GetSearchCondition());
					tTagHMap.put("TrailingPageNo", ((DataRepeaterData)(gControlData)).GetPageNo() + 1);                                                                       
					gBtnMorePage.setTag(tTagHMap);
					if(gEventHandler != null)
					{
						gEventHandler.onClick(pView);
					}
				}
				else
				{
					// At or past the last page, a toast message is shown instead of sending a
					// request.
					Toast.makeText(gContext, getResources().getString(ResourceWrapper.GetIDFromString(gContext, "DataRepeater_NoMoreMsg")), Toast.LENGTH_SHORT).show();
				}
			}
			
		});
	}

	@Override
	public void Render()
	{
        // Fills the parent with a 10 px side margin and 5 px top/bottom margin, then adds the
        // title table, item list and footer. Each child's layout rules depend on the ids set just
        // before it is added.
        LinearLayout.LayoutParams tLinearParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        tLinearParam.setMargins(10, 5, 10, 5);
        this.setLayoutParams(tLinearParam);
        this.setPadding(0, 0, 0, 0);
       
		//塞給this.gTitleContainer
		this.gTitleContainer.setId(this.TITLEID);
		// Column 0 holds the search box, so stretching and shrinking it lets the box take whatever
		// width the search button leaves.
		this.gTitleContainer.setColumnStretchable(0, true);
		this.gTitleContainer.setColumnShrinkable(0, true);
		RelativeLayout.LayoutParams tRelaParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(this.gTitleContainer, tRelaParam);
		//塞給this.gTitleContainer裡的TableRow
		TableRow tTitleRow = new TableRow(this.gContext);
		TableLayout.LayoutParams tTableParam = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		this.gTitleContainer.addView(tTitleRow,tTableParam);
		
		//塞給this.gTitleContainer第一個TableRow的EditText
		TableRow.LayoutParams tRowParam = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tRowParam.gravity = Gravity.CENTER_VERTICAL;
		this.gTxtSearchBar.setSingleLine(true);
		// Measuring with unspecified specs gives the box's natural single-line height, which is
		// then used as the search button's fixed height so both sit level in the row.
		this.gTxtSearchBar.measure(0, 0);
		int tTempHeight = this.gTxtSearchBar.getMeasuredHeight();
		tTitleRow.addView(this.gTxtSearchBar, tRowParam);	
		
		//塞給this.gTitleContainer第二個TableRow的ImageButton
		TableRow.LayoutParams tRowParam1 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, tTempHeight);
		tRowParam1.gravity = Gravity.CENTER_VERTICAL;
		this.gBtnGoSearch.setImageResource(android.R.drawable.ic_search_category_default);
		this.gBtnGoSearch.setScaleType(ImageView.ScaleType.FIT_CENTER);
		tTitleRow.addView(this.gBtnGoSearch,tRowParam1);
	
		this.gLinearView.setId(this.TABLEID);
		this.gLinearView.setOrientation(LinearLayout.VERTICAL);
		//塞給this.gLinearView
		RelativeLayout.LayoutParams tRelaParam1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		tRelaParam1.setMargins(0, 0, 0, 0);
		// BELOW TITLEID places the list under the search table, and it stays there even when
		// SetValue hides that table with GONE.
		tRelaParam1.addRule(RelativeLayout.BELOW, this.TITLEID);
		this.addView(this.gLinearView, tRelaParam1);
		
		this.gFooter.setId(this.FOOTERID);
		this.gFooter.setOrientation(LinearLayout.VERTICAL);
		//塞給this.gFooter
		RelativeLayout.LayoutParams tRelaParam2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		tRelaParam2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The footer is pinned to the bottom and also kept below the item list. Its load-more
		// button and page panel are shown or hidden by SetValue depending on the page type.
		tRelaParam2.addRule(RelativeLayout.BELOW,this.TABLEID);
		this.addView(this.gFooter,tRelaParam2);
		this.gBtnMorePage.setText(getResources().getString(ResourceWrapper.GetIDFromString(this.gContext, "DataRepeater_LoadMoreMsg")));		
		this.gBtnMorePage.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(this.gContext, "selector_simplybutton_pressstate"));
		LinearLayout.LayoutParams tLinearParam1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		tLinearParam1.gravity = Gravity.CENTER_HORIZONTAL;
		tLinearParam1.setMargins(0, 10, 0, 0);
		this.gFooter.addView(this.gBtnMorePage, tLinearParam1);
		
		//添加頁面管理控制 Page 表示 每次第幾頁的Spinner
		this.gPagePanel.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams tLinearParam2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				,LayoutParams.WRAP_CONTENT);
		tLinearParam2.gravity = Gravity.CENTER_HORIZONTAL;
		this.gFooter.addView(this.gPagePanel, tLinearParam2);
		this.gPrevImg.setImageResource(ResourceWrapper.GetIDFromDrawable(this.gContext, "backorprevious48np"));
		this.gPrevImg.setBackgroundDrawable(ViewActionStyle.GetTableCellColorStyle());
		// The previous and next buttons are fixed at 60 px wide. The page spinner between them
		// uses WRAP_CONTENT with 15 px side margins.
		LinearLayout.LayoutParams tLinearParam3 = new LinearLayout.LayoutParams(60,
				LayoutParams.WRAP_CONTENT);
		this.gPagePanel.addView(this.gPrevImg,tLinearParam3);
	
		// The same variable is reused for the spinner's params, so each addView call gets its own
		// params object.
		tLinearParam3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tLinearParam3.setMargins(15, 10, 15, 0);
		this.gPagePanel.addView(this.gPageSpView, tLinearParam3);
		//NextImg
		this.gNextImg.setImageResource(ResourceWrapper.GetIDFromDrawable(this.gContext, "forwardornext48np"));
		this.gNextImg.setBackgroundDrawable(ViewActionStyle.GetTableCellColorStyle());
		tLinearParam3 = new LinearLayout.LayoutParams(60
				,LayoutParams.WRAP_CONTENT);
		this.gPagePanel.addView(this.gNextImg, tLinearParam3);
	}

	//繪製表格
	private void DrawTable(DataRepeaterData pData)
	{
		// Draws only the most recent data table, appending one block per item to gLinearView.
		// Whether older blocks stay depends on SetValue clearing gLinearView before this runs.
		Button tTitleField = null;
		
		//1.獲取ColumnsName.List、HashMap[ColName,DesName]、DrareNorDecimalField
		List<String> tColNameList = null;
		HashMap<String, String> tColShowNameHMap = null;
		
		try
		{
			// Index 0 holds the ordered column ids and index 1 maps a column id to its display
			// label. If this fails, it is logged and both stay null, so nothing is drawn.
			ArrayList<Object> tCollection = pData.CombineTitleColleciton();
			tColNameList = (List<String>)tCollection.get(0);
			tColShowNameHMap = (HashMap<String, String>)tCollection.get(1);
		}
		catch(Exception ex)
		{
			LogContext.GetCurrent().Write("DrareNorDataRepeater.SetValue().ColumnsName Transformat", LogLevel.Error, ex.getMessage(), ex);
		}
		
		DrareNorDecimalField tDrareNorDecimalField = pData.GetDrareNorDecimalField();
		
		// With no column names there are no rows to build, so the call returns with gLinearView
		// unchanged.
		if(tColNameList != null && tColNameList.size() > 0)
		{
			//繪制TableRow
			int tScreenSize = SizeCalculator.GetDisplayWidth(this.gContext) - 20;
			int tTitleWidth = (int)(tScreenSize * 0.3); //比例
			int tValueWidth = (int)(tScreenSize * 0.7) - 10;
			
			// Only the last table in the list is drawn. In load-more mode the earlier pages' views
			// are already on screen, so each call adds just the newest page.
			List<ItemModel> tItemModelList = pData.GetLastDataTable().GetRowItemList();
			if(tItemModelList != null && tItemModelList.size() > 0)
			{
				TableLayout tTableCell = null;
				TableRow tCellRow = null;
				TableRow.LayoutParams tRowParams = null;
				for(int i = 0; i < tItemModelList.size(); i++)
				{
					// When a title field is set, each item gets a heading: a transparent
					// full-width button in its own table above the item's bordered block. Its text
					// is filled in later, when the column loop reaches the title column.
					if(pData.IsShowTitle() && !pData.GetTitleField().trim().equals(""))
					{
						tTableCell = new TableLayout(gContext);
						LinearLayout.LayoutParams tTableParams =  new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						tTableParams.setMargins(0, 0, 0, 0);
						this.gLinearView.addView(tTableCell,tTableParams);
						
						tCellRow = new TableRow(this.gContext);
                        tCellRow.setBackgroundColor(Color.TRANSPARENT);
                        tTableCell.addView(tCellRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						
						tTitleField = new Button(this.gContext);
						tTitleField.setPadding(7, 7, 7, 7);
						tTitleField.setTextSize(StyleAdjuster.GetGridFontSize());
						tTitleField.setGravity(Gravity.LEFT);
						tTitleField.setBackgroundColor(Color.TRANSPARENT);
						tRowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.FILL_PARENT, 1.0f);
	                    tRowParams.setMargins(2, 2, 2, 2);
	                    tRowParams.gravity = Gravity.CENTER_VERTICAL;
	                    tCellRow.addView(tTitleField, tRowParams);
					}
					
					// The bordered table that holds this item's label/value rows. It is added
					// right after the item's heading, so the heading and block stay in order.
					tTableCell = new TableLayout(gContext);
                    tTableCell.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(this.gContext, "shape_datarepeater_table"));
                    
                    LinearLayout.LayoutParams tTableParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
                    tTableParams.setMargins(0, 0, 0, 0);
                    this.gLinearView.addView(tTableCell, tTableParams);
                    
					// Walks the columns in the order given by CombineTitleColleciton, so the row
					// order on screen follows that list, not the map order of the item's data.
					for(int j = 0; j < tColNameList.size(); j++)
					{
						//取得item的HashMap 数据
						HashMap<String,String> tDataHMap = tItemModelList.get(i).GetColumnsHashMap();
						
						String tColID = tColNameList.get(j).trim();
						//每一列是数据和对应标题栏一对一的两个TABLE显示
						TableLayout.LayoutParams tTableRowParams = new TableLayout.LayoutParams(TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
                        tTableRowParams.setMargins(2,2, 2, 2);
                        try
                        {
                            // The title column becomes the heading text instead of a row. If it
                            // has no display label entry, the heading stays blank, but the column
                            // is still skipped.
                            if(pData.IsShowTitle() && tColID.equals(pData.GetTitleField()))
                            {
                            	if(tColShowNameHMap.containsKey(tColID))
                            	{
                            		String tTitle = tColShowNameHMap.get(tColID);
                            		// A blank label shows only the value. Otherwise the text is
                            		// "label : value", for example label "Code" and value " A12 "
                            		// give "Code : A12".
                            		if(tTitle.trim().equals(""))
                            			tTitle = tDataHMap.get(tColID).trim();
                            		else
                            			tTitle = String.format("%s : %s", tTitle, tDataHMap.get(tColID).trim());
                            		
                            		tTitleField.setText(tTitle);
									SetButtonTag(tTitleField,tColID,tItemModelList.get(i));
								}
                            	// Skips building a label/value row for the title column, so the
                            	// same value does not appear twice.
                            	continue;  
							}
                        }
                        catch(Exception ex)
                        {
                        	LogContext.GetCurrent().Write("DrareNorDataRepeater.SetValue().TitleField", LogLevel.Error, ex.getMessage(), ex);
                        }
                        
                        // Each remaining column gets its own row in the item's table, with a label
                        // cell and a value cell.
                        tCellRow = new TableRow(this.gContext);
                        tCellRow.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(this.gContext, "shape_datarepeater_row"));
                        tTableCell.addView(tCellRow, tTableRowParams);
                        
                        try
                        {
                            // The label cell is added before the value cell, so the label sits on
                            // the left of each row.
                            Button tTitleBtn = CreateTitle(tCellRow, tColID, tColShowNameHMap, tTitleWidth);
                            
                            View tValueBtn = CreateValue(tCellRow, tColID, tItemModelList.get(i),tValueWidth,tDrareNorDecimalField);
                            
                            //交替背景
                            if(j%2==0)
                            {
                            	// Rows alternate by column index: j = 0, 2, 4 use the odd-row
                            	// styles and j = 1, 3 use the even-row styles, so the first row of
                            	// every item looks the same.
                            	tTitleBtn.setBackgroundResource(ResourceWrapper.GetIDFromColor(this.gContext, "GridView_OddRowBg"));
                            	tValueBtn.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(this.gContext, "selector_gridview_oddrow"));
                            }
                            else
                            {
                            	tTitleBtn.setBackgroundResource(ResourceWrapper.GetIDFromColor(this.gContext, "GridView_EvenRowBg"));
                            	tValueBtn.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(this.gContext, "selector_gridview_evenrow"));
                            }	                            
                            
                            // A per-column color setting overrides the alternating styles for that
                            // column. Otherwise, the control's general background color, when set,
                            // is applied to every row and to the table.
                            if(gDataBgColorHashMap != null && gDataBgColorHashMap.containsKey(tColID))
                            {
                            	String [] tTitleContentColor = gDataBgColorHashMap.get(tColID);
                            	
                            	try
                            	{
	                            	// The value color is used only when both colors are given. It
	                            	// becomes the normal state of a press-state selector, so
	                            	// pressing still shows the shared press color.
	                            	if(tTitleContentColor.length == 2)
	                            	{
	                            		//设置内容样式
	                            		tTitleContentColor[1] = tTitleContentColor[1].contains("#") ? tTitleContentColor[1] : "#" + tTitleContentColor[1];
	                            		tValueBtn.setBackgroundDrawable(ViewActionStyle
												.SetSelectorPressStateStyle(this.gContext,
																			ViewActionStyle.EnumDrawType.Resource,
																			ResourceWrapper.GetIDFromColor(this.gContext, "GridView_PressRowBg"),
																			ViewActionStyle.EnumDrawType.Color, 
																			Color.parseColor(tTitleContentColor[1])));

	                            	}
	                            	
	                            	//设置标题样式
	                            	tTitleContentColor[0] = tTitleContentColor[0].contains("#") ? tTitleContentColor[0] : "#" + tTitleContentColor[0];
	                            	// The label color at index 0 is applied even when only one
	                            	// color is given. A color that cannot be parsed is logged, and
	                            	// the row keeps the styles set so far.
	                            	tTitleBtn.setBackgroundColor(Color.parseColor(tTitleContentColor[0]));
                            	}
                            	catch(Exception ex)
                            	{
                            		LogContext.GetCurrent().Write("DrareNorDataRepeater - DrawTable", LogLevel.Error, ex.getMessage(), ex);
                            	}
                            }
                            else
                            {
                            	//表单背景色
                                if(!gBgColor.equals(""))
                                {
                                	//设置内容样式
	                            	tValueBtn.setBackgroundDrawable(ViewActionStyle
											.SetSelectorPressStateStyle(this.gContext,
																		ViewActionStyle.EnumDrawType.Resource,
																		ResourceWrapper.GetIDFromColor(this.gContext, "GridView_PressRowBg"),
																		ViewActionStyle.EnumDrawType.Color, 
																		Color.parseColor(gBgColor)));
	                            	
	                            	//设置标题样式
	                            	tTitleBtn.setBackgroundColor(Color.parseColor(gBgColor));
                                	
                                	// Also colors the whole item table, so the gaps left by the 2
                                	// px row margins match the cells.
                                	tTableCell.setBackgroundColor(Color.parseColor(gBgColor));
                                }
                            }
                        }
                        catch(Exception ex)
                        {
                        	
                        }
					}
					
				}
			}
		}
	}
	
	/**
	 * Builds the label cell for one column and adds it to the row. It shows the display label (or
	 * the column id when there is no label) and applies the column's header font. A long press
	 * shows the full text in a popup.
	 */
	private Button CreateTitle(final TableRow pTableRow , final String pColID,HashMap<String, String> pColShowNameHMap, final int pTitleWidth)
	{
		Button tTitleBtn = new Button(this.gContext);
        tTitleBtn.setGravity(Gravity.LEFT);
        tTitleBtn.setPadding(0, 7, 7, 7);
        //设置标题字体大小
        tTitleBtn.setTextSize(StyleAdjuster.GetGridFontSize());
        
        //长按显示全文
        tTitleBtn.setOnLongClickListener(new View.OnLongClickListener()
        {
			// Returning true consumes the long press, so no click follows it. The popup is shown
			// only for non-blank text.
			@SuppressWarnings("deprecation")
            @Override
			public boolean onLongClick(View v) 
			{		
				//quickaction
				gQuickAction = new QuickAction(gContext);
				
				ActionItem tItem = new net.londatiga.android.ActionItem(0,((Button)(v)).getText().toString().trim(),null);
				gQuickAction.addActionItem(tItem);
				if(!((Button)(v)).getText().toString().trim().equals(""))
				{
					gQuickAction.show(v);
				}
				return true;
			}
        });
        
        // Returns false, so normal touch handling and the long-press listener still run. A
        // cancelled gesture dismisses the latest popup.
        tTitleBtn.setOnTouchListener(new View.OnTouchListener()
        {

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				int action = event.getAction(); 
				switch (action) 
				{ 
					case MotionEvent.ACTION_CANCEL:
						gQuickAction.dismiss();
						break;
				} 
				return false;
			}			
        });
        
		// Defaults to the raw column id, so a column missing from the label map still gets a
		// visible label.
		String tColName = pColID;
		//2.通过pColID取得HashMap[ColName,DesName]中的值,并且設置給標題
		if(pColShowNameHMap.containsKey(pColID))
		{
			tColName = pColShowNameHMap.get(pColID);
		}
		
		tTitleBtn.setText(tColName);
		
		//设置Title的格式化
		tTitleBtn.setGravity(Gravity.LEFT);
		
		if(gHeaderFontHashMap != null && gHeaderFontHashMap.containsKey(pColID))
		{
			//表头字体格式化
			String [] tHeaderFontInfo = gHeaderFontHashMap.get(pColID);
			// Size keywords ending in WFGeneral, WFMedium, or anything else give 13, 14 or 15 with
			// the base of 12. For alignment, "left" and "center" are matched exactly, and any
			// other word aligns right.
			if(tHeaderFontInfo.length == 4)
			{
				//字体大小
				if(tHeaderFontInfo[1].endsWith("WFGeneral"))
				{
					tTitleBtn.setTextSize(gDataRepeaterTextSize + 01);
				}
				else if(tHeaderFontInfo[1].endsWith("WFMedium"))
				{
					tTitleBtn.setTextSize(gDataRepeaterTextSize + 02);
				}
				else
				{
					tTitleBtn.setTextSize(gDataRepeaterTextSize + 03);
				}
				
				//字体颜色	
				try 
				{
					// Writes the '#' back into the shared array, so later draws find it already
					// there and do not add a second one.
					tHeaderFontInfo[2] = tHeaderFontInfo[2].contains("#") ? tHeaderFontInfo[2] : "#" + tHeaderFontInfo[2]; 
					tTitleBtn.setTextColor(Color.parseColor(tHeaderFontInfo[2]));
				}
				catch(Exception ex)
				{
					LogContext.GetCurrent().Write("DrareNorDataRepeater - CreateTitle", LogLevel.Error,ex.getMessage(), ex);
				}

				//字体对齐格式
				if(tHeaderFontInfo[3].equals("left"))
				{
					tTitleBtn.setGravity(Gravity.LEFT);
				}
				else
				{
					if(tHeaderFontInfo[3].equals("center"))
					{
						tTitleBtn.setGravity(Gravity.CENTER);
					}
					else
					{
						tTitleBtn.setGravity(Gravity.RIGHT);
					}
				}
			}
		}
		
		// Uses the fixed width unless a header scale is set, in which case the label gets a layout
		// weight and a width of 0.
		TableRow.LayoutParams tRowParams = new TableRow.LayoutParams(pTitleWidth, TableRow.LayoutParams.FILL_PARENT);
		
		if(!gHeaderScale.equals(""))
		{
			// The scale's number before '%' becomes the label weight. For example, "30%" gives a
			// weight of 30, and CreateValue gives the value 100 - 30 = 70, a 30:70 split of the
			// row.
			int tTitleColumn = Integer.valueOf(gHeaderScale.split("%")[0]);
			
			tRowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.FILL_PARENT,tTitleColumn);
		}
		
        tRowParams.setMargins(2, 2, 2, 2);
        tRowParams.gravity = Gravity.CENTER_VERTICAL;
        pTableRow.addView(tTitleBtn, tRowParams);
        
        return tTitleBtn;
	}
	
	/**
	 * Builds the value cell for one column: an image control for image fields, otherwise a button.
	 * The button gets its text, small icon, tag map, long-press popup and click routing by field
	 * type, and is added to the row. The returned view is restyled by DrawTable.
	 */
	private View CreateValue(final TableRow pTableRow, final String pColID,final ItemModel pItemModel, final int pValueWidth,final DrareNorDecimalField pDrareNorDecimalField)
	{	
		//取得item的HashMap 数据
		View tAddView = null;
		HashMap<String,String> tDataHMap = pItemModel.GetColumnsHashMap();

		// Uses the same header scale as CreateTitle, so the two weights always add up to 100.
		TableRow.LayoutParams tRowParams = new TableRow.LayoutParams(pValueWidth,TableRow.LayoutParams.FILL_PARENT);
		if(!gHeaderScale.equals(""))
		{
			int tValueColumn = 100 - Integer.valueOf(gHeaderScale.split("%")[0]);
			tRowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.FILL_PARENT,tValueColumn);
		}

		tRowParams.setMargins(2, 2, 0, 2);
		tRowParams.gravity = Gravity.CENTER_VERTICAL;
		
		
		//判斷是否爲一個imageView
		if(((DataRepeaterData)(gControlData)).GetImageFieldList().contains(pColID))
		{
			// For image fields the cell value is used as the image source. Its trimmed text
			// decides how the image control loads it.
			String tURL = tDataHMap.get(pColID).trim();
			
			DrareNorImageControl control = new DrareNorImageControl(this.gContext);
			
			if(tURL.startsWith("http://") || tURL.startsWith("appdata:/External/"))
			{
				pTableRow.addView((View)control, tRowParams);
				control.SetImageSize(pValueWidth, LayoutParams.FILL_PARENT);
				control.SetAttribute("FileLink", tURL);
				control.Render();
				control.SetValue();
			}
			else
			{
				control.SetImageSize(pValueWidth, LayoutParams.FILL_PARENT);
				control.SetAttribute("FileStream",tURL);
				control.Render();
				control.SetValue();
				pTableRow.addView((View)control, tRowParams);
			}
			tAddView = control;
		}
		else
		{
			final Button tValueBtn = new Button(this.gContext);
			
			//设置内容字体大小
			tValueBtn.setTextSize(StyleAdjuster.GetGridFontSize());  
			tValueBtn.setPadding(7, 7, 0, 7);
			tValueBtn.setGravity(Gravity.LEFT);
	        tValueBtn.setGravity(Gravity.CENTER_VERTICAL);
	        
			// This test checks the control-wide decimal and date-time settings, not pColID. When
			// either is set, every text value goes through DecimalFieldFormat with its column id
			// and is right-aligned, and a missing value is formatted as "".
			if((((DataRepeaterData)(gControlData)).GetDecimalField() != null && !((DataRepeaterData)(gControlData)).GetDecimalField().trim().equals(""))
					||(((DataRepeaterData)(gControlData)).GetDateTimeField() != null && !((DataRepeaterData)(gControlData)).GetDateTimeField().trim().equals("")))
			{
				//判斷是否是金額格式、或者時間日期格式
				tValueBtn.setGravity(Gravity.RIGHT);
				tValueBtn.setText(pDrareNorDecimalField.DecimalFieldFormat(tDataHMap.get(pColID) != null ? tDataHMap.get(pColID).trim() : "", pColID));
			}
			else
			{
				String tText = "";
				// A column missing from the item's map shows as empty text.
				if(tDataHMap.get(pColID)!=null)
				{
					tText = tDataHMap.get(pColID).trim();
				}
				
				tValueBtn.setText(tText);
			}
			
	        //判斷是否需要增加小圖標
	        CheckSmallIcon(tValueBtn,pColID);
	        
	        // Runs after CheckSmallIcon. If the column opens a CallWork mapping, SetButtonTag's
	        // arrow replaces the small icon, because setting compound drawables replaces all four.
	        SetButtonTag(tValueBtn,pColID,pItemModel);
	        
	        //长按显示全文
	        tValueBtn.setOnLongClickListener(new View.OnLongClickListener()
	        {
				// Same popup behavior as on the label cell: the full text is shown on long press,
				// and the press is consumed so no click follows.
				@Override
				public boolean onLongClick(View v) 
				{		
					//quickaction
					gQuickAction = new QuickAction(gContext);
					
					ActionItem tItem = new net.londatiga.android.ActionItem(0,((Button)(v)).getText().toString().trim(),null);
					gQuickAction.addActionItem(tItem);
					if(!((Button)(v)).getText().toString().trim().equals(""))
					{
						gQuickAction.show(v);
					}
					return true;
				}
	        });
	        
	        tValueBtn.setOnTouchListener(new View.OnTouchListener()
	        {
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					int action = event.getAction(); 
					switch (action) 
					{ 
						case MotionEvent.ACTION_CANCEL:
							gQuickAction.dismiss();
							break;
					}
					
					return false;
				}			
	        });
	        
			//加入Button的Click事件
			tValueBtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					//1.判断tColID是链接、邮件、电话、地址还是CallWork
					if(((DataRepeaterData)(gControlData)).GetLinkFieldList().contains(pColID))
					{
						//表示为链接
						try
						{
							// Each action branch adds its keys to the tag map SetButtonTag left on
							// the button, creating a new map only if the tag is null. The keys
							// stay in that map for later clicks.
							String tInternetSite = ((Button)(v)).getText().toString();
							HashMap<String, Object> tParaHMap = null;
							if(v.getTag() == null)
							{
								tParaHMap = new HashMap<String, Object>();
							}
							else
							{
								tParaHMap = (HashMap<String, Object>)v.getTag();
							}
							
							tParaHMap.put("ACTIONTYPE", "link");
							tParaHMap.put("INFORMATION", tInternetSite);
							// The handler gets only the button, so it must read ACTIONTYPE and
							// INFORMATION from the button's tag.
							gActionHandler.onClick(v);
						}
						catch(Exception ex)
						{
							LogContext.GetCurrent().Write("AdvGridView - VisitInternetSite", LogLevel.Error, ex.getMessage(), ex);
						}
					}
					else if(((DataRepeaterData)(gControlData)).GetEmailFieldList().contains(pColID))
					{
						try
						{
							String tMail = ((Button)(v)).getText().toString();
							HashMap<String, Object> tParaHMap = null;
							if(v.getTag() == null)
							{
								tParaHMap = new HashMap<String, Object>();
							}
							else
							{
								tParaHMap = (HashMap<String, Object>)v.getTag();
							}
							
							tParaHMap.put("ACTIONTYPE", "mail");
							// Mail and phone clicks also pass the control's configured service
							// name and primary key field. The row's key values are already in the
							// tag as KeyValueMap.
							tParaHMap.put("SERVICENAME", ((DataRepeaterData)(gControlData)).GetMailAction());
							tParaHMap.put("INFORMATION", tMail);
							tParaHMap.put("PKEYFIELD",((DataRepeaterData)(gControlData)).GetPKeyField());
							gActionHandler.onClick(v);
						}
						catch(Exception ex)
						{
							LogContext.GetCurrent().Write("AdvGridView - Email", LogLevel.Error, ex.getMessage(), ex);
						}
					}
					else if(((DataRepeaterData)(gControlData)).GetPhoneFieldList().contains(pColID))
					{
						//获取电话号码
						try
						{
							String tPhoneNum = ((Button)(v)).getText().toString();
							HashMap<String, Object> tParaHMap = null;
							if(v.getTag() == null)
							{
								tParaHMap = new HashMap<String, Object>();
							}
							else
							{
								tParaHMap = (HashMap<String, Object>)v.getTag();
							}
							tParaHMap.put("ACTIONTYPE", "phone");
							// The phone number is the button's displayed text, which for a
							// formatted column is the DecimalFieldFormat output, not the raw
							// value.
							tParaHMap.put("SERVICENAME", ((DataRepeaterData)(gControlData)).GetPhoneAction());
							tParaHMap.put("INFORMATION", tPhoneNum);
							tParaHMap.put("PKEYFIELD", ((DataRepeaterData)(gControlData)).GetPKeyField());
							gActionHandler.onClick(v);
						}
						catch(Exception ex)
						{
							LogContext.GetCurrent().Write("DataRepeater", LogLevel.Error, "Phone Call", ex);
						}
					}
					else if(((DataRepeaterData)(gControlData)).GetAddressField().contains(pColID))
					{						
						//1.取得地址
						String tAddress = ((Button)(v)).getText().toString();
						
						//2.傳給父框架
						HashMap<String, Object> tParaHMap = null;
						// Address clicks pass the shown text with ACTIONTYPE "address", in the
						// same way as links but with no extra keys.
						if(v.getTag() == null)
						{
							tParaHMap = new HashMap<String, Object>();
						}
						else
						{
							tParaHMap = (HashMap<String, Object>)v.getTag();
						}
						
						tParaHMap.put("ACTIONTYPE", "address");
						tParaHMap.put("INFORMATION", tAddress);
						
						gActionHandler.onClick(v);
					}
					else//表示為CallWork列
					{
						// A column that is none of the four action types is treated as CallWork.
						// It relies on the tag map SetButtonTag set, and adds the action type that
						// the data-set event listener dispatches on.
						HashMap<String, Object> tParaHMap = (HashMap<String, Object>)v.getTag();
						tParaHMap.put("EnumDataSetActionType", DrareNorEnums.EnumDataSetActionType.DataCellCallWork);          						
						
						if(gEventHandler != null)
						{
							gEventHandler.onClick(v);
						}
					}
				}
				
			});
			
			// Value fonts follow the same four-entry layout as header fonts, but only WFGeneral,
			// WFMedium and WFLarge change the size (12, 14 or 15). For alignment only "left",
			// "center" and "right" are matched, and any other word keeps the gravity already set.
			if(gColumnsFontHashMap != null && gColumnsFontHashMap.containsKey(pColID))
			{
				String [] tColumnsFontInfo = gColumnsFontHashMap.get(pColID);
				if(tColumnsFontInfo.length == 4)
				{
					//字体大小
					if(tColumnsFontInfo[1].endsWith("WFGeneral"))
					{
						tValueBtn.setTextSize(gDataRepeaterTextSize);
					}
					else if(tColumnsFontInfo[1].endsWith("WFMedium"))
					{
						tValueBtn.setTextSize(gDataRepeaterTextSize + 2);
					}
					else if(tColumnsFontInfo[1].endsWith("WFLarge"))
					{
						tValueBtn.setTextSize(gDataRepeaterTextSize + 3);
					}
					
					//字体颜色
					try 
					{						
						tColumnsFontInfo[2] = tColumnsFontInfo[2].contains("#") ? tColumnsFontInfo[2] : "#" + tColumnsFontInfo[2];
						tValueBtn.setTextColor(Color.parseColor(tColumnsFontInfo[2]));
					}
					catch (Exception ex) 
					{
						LogContext.GetCurrent().Write("DrareNorDataRepeater - CreateValue",LogLevel.Error,ex.getMessage(), ex);
					}
		
					//字体对齐格式
					if(tColumnsFontInfo[3].equals("left"))
					{
						tValueBtn.setGravity(Gravity.LEFT);
					}
					else
					{
						if(tColumnsFontInfo[3].equals("center"))
						{
							tValueBtn.setGravity(Gravity.CENTER);
						}
						else if(tColumnsFontInfo[3].equals("right"))
						{
							tValueBtn.setGravity(Gravity.RIGHT);
						}
					}
				}
			}
			
	        // Added only after all styling and listeners are set. DrawTable may still replace the
	        // background afterwards.
	        pTableRow.addView(tValueBtn, tRowParams);
	        tAddView = tValueBtn;
		}
        
        return tAddView;
	}
	
	private void CheckSmallIcon(Button tButton, String pColID)
	{
        // Puts a half-size icon on the right of the button by field type. The checks run in the
        // same order as the click routing: link, mail, phone, then address.
        if(((DataRepeaterData)(gControlData)).GetLinkFieldList().contains(pColID))
        {
            tButton.setCompoundDrawablesWithIntrinsicBounds(null
            		, null,
            		GetSmallImage(ResourceWrapper.GetIDFromDrawable(this.gContext, "weblink48np")), null);//right
        }
        else if (((DataRepeaterData)(gControlData)).GetEmailFieldList().contains(pColID))
        {
            tButton.setCompoundDrawablesWithIntrinsicBounds(null,null
            		,GetSmallImage(ResourceWrapper.GetIDFromDrawable(this.gContext, "mail_un_green")), null);
        }
        else if (((DataRepeaterData)(gControlData)).GetPhoneFieldList().contains(pColID))
        {
            tButton.setCompoundDrawablesWithIntrinsicBounds(null, null, 
            		GetSmallImage(ResourceWrapper.GetIDFromDrawable(this.gContext, "hangup48np")), null);
        }
        else if (((DataRepeaterData)(gControlData)).GetAddressField().contains(pColID))
        {
            tButton.setCompoundDrawablesWithIntrinsicBounds(null,null,
            		GetSmallImage(ResourceWrapper.GetIDFromDrawable(this.gContext, "search48np")), null);
        }
	}

	//设置Button的Tag
	private void SetButtonTag(Button pButton,String pColID ,ItemModel pItemModel)
	{
		// Builds the tag map that every value button and heading carries, which the click handlers
		// later add to.
		HashMap<String,String> tDataHMap = pItemModel.GetColumnsHashMap();
		
		String tAssociName = "";
		// The item's own association name is used if it has one. Otherwise a column listed in the
		// CallWork map is used, but only when the control has no association name of its own.
		// Otherwise the control's association name is used.
		if(pItemModel.AssociationName.equals(""))
		{
			if(((DataRepeaterData)(gControlData)).GetAssociationName().equals("") && ((DataRepeaterData)(gControlData)).GetColsCallWorkHMap().containsKey(pColID))
			{
				//当中CallWork之后所延伸的CallWorkMap的AssociationName
				tAssociName = ((DataRepeaterData)(gControlData)).GetColsCallWorkHMap().get(pColID);
				// The arrow marks a cell that leads to another view. It replaces any icon already
				// on the button.
				pButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                		ResourceWrapper.GetIDFromDrawable(this.gContext, "nextpage"),0);//right
			}
			else
			{
				//原本时AssociName
				tAssociName = ((DataRepeaterData)(gControlData)).GetAssociationName();
			}
		}
		else
		{
			//当中CallWork之后所有所有数据的AsiociationName
			tAssociName = pItemModel.AssociationName;
		}
		
		//将值传递出去的值
		HashMap<String, Object> tParamHMap = new HashMap<String, Object>();
		// KeyValueMap is the item's own column map object, so the handler sees the full row, not
		// just the clicked cell.
		tParamHMap.put("AssociationName", tAssociName);
		tParamHMap.put("CallWorkMode", pItemModel.CallWorkMode);
		tParamHMap.put("KeyValueMap", tDataHMap);
		
		pButton.setTag(tParamHMap);	
	}
	
    private Drawable GetSmallImage(int pResource)
    {
    	// Decodes the resource and scales it to half its width and height with filtering. For
    	// example, a 96x64 bitmap becomes 48x32.
    	Bitmap tBitmap = BitmapFactory.decodeResource(getResources(), pResource); 
    	Bitmap tTemptBitmap = Bitmap.createScaledBitmap(tBitmap, tBitmap.getWidth() / 2, tBitmap.getHeight() / 2, true); 
    	return new BitmapDrawable(tTemptBitmap);
    }
    
    @Override
    public void SetEnable(boolean pEnable)
    {
    	// Passes the enabled state on to the search box and button, the page spinner, the item
    	// list and the previous/next buttons after the base class handles it.
    	super.SetEnable(pEnable);
    	this.gTxtSearchBar.setEnabled(pEnable);
    	this.gBtnGoSearch.setEnabled(pEnable);
    	this.gPageSpView.setEnabled(pEnable);
    	this.gLinearView.setEnabled(pEnable);
    	this.gPrevImg.setEnabled(pEnable);
    	this.gNextImg.setEnabled(pEnable);
    }
    
    @Override
	public void setOnClickListener(OnClickListener l)
	{
    	// Stores the listener instead of registering it on this view. It is then called by the
    	// search, paging and CallWork handlers, with the source view carrying the request in its
    	// tag.
    	this.gEventHandler = l;
	}
    
	//设置响应事件
	public void SetActionOnClickListener(OnClickListener l)
	{
		// Required for link, mail, phone and address clicks, which call this listener directly.
		this.gActionHandler = l;
	}
	
    //设置选中的page value
  	private void SetPageNo()
  	{
  		// Converts the 1-based page to the spinner's 0-based index. For example, page 2 of 5
  		// selects index 1, and a page beyond the total, such as 6 of 5, selects index 0.
  		if(((DataRepeaterData)(gControlData)).GetPageNo() <= ((DataRepeaterData)(gControlData)).GetTotalPage())
  		{
  			this.gPageSpView.setSelection(((DataRepeaterData)(gControlData)).GetPageNo()-1,true);
  		}
  		else
  		{
  			this.gPageSpView.setSelection(0, true);
  		}
  	}
	
  //设置totalpage值
  	private void SetTotalPage()
  	{
  		// Fills the spinner with the page numbers 1 to the total, as strings. For example, a total
  		// of 3 gives "1", "2", "3". A new adapter and listener are set on every call.
  		if(((DataRepeaterData)(gControlData)).GetTotalPage() >= 1)
  		{
  			String[] tPages = new String[((DataRepeaterData)(gControlData)).GetTotalPage()];
  			for(int i = 1;i<=tPages.length;i++)
  			{
  				tPages[i -1] = String.valueOf(i);
  			}
  			
  			ArrayAdapter<CharSequence> tAdpter = new ArrayAdapter<CharSequence>(this.gContext,android.R.layout.simple_spinner_item,tPages);
  			tAdpter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  			this.gPageSpView.setAdapter(tAdpter);
  			this.gPageSpView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

  				@Override
				public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id) {
  					// Selecting the page already loaded, including the selection made by SetPageNo
  					// below, sends no request. Only a different page clears the data and asks for
  					// a reload.
  					if(((DataRepeaterData)(gControlData)).GetPageNo() != position + 1 )
  					{
  						//清除整個DataTableList	
  						((DataRepeaterData)(gControlData)).GetDataTableList().clear();
						gTxtSearchBar.setText(((DataRepeaterData)(gControlData)).GetSearchCondition());
						HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
						tTagHMap.put("EnumDataSetActionType", DrareNorEnums.EnumDataSetActionType.PageWebService);
						tTagHMap.put("TrailingValue", ((DataRepeaterData)(gControlData)).GetSearchCondition());
						// The spinner position is 0-based, so position 0 requests page 1.
						tTagHMap.put("TrailingPageNo", position + 1);                                                                       
						gPageSpView.setTag(tTagHMap);
						if(gEventHandler != null)
						{
							gEventHandler.onClick(parentView);
						}
  					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) 
				{
				}
  				
  			});
  			
  			// Called after the listener is set. The guard above stops this programmatic selection
  			// from sending a request for the current page.
  			SetPageNo();
  		}
  		else
  		{
  			// With no pages, the listener is removed so selections no longer send requests. The
  			// old adapter is left in place.
  			this.gPageSpView.setOnItemSelectedListener(null);
  		}
  		
  		// One page or fewer needs no paging, so the whole footer, including the load-more button,
  		// is hidden.
  		if(((DataRepeaterData)(gControlData)).GetTotalPage() <= 1)
  		{
  			this.gFooter.setVisibility(View.GONE);
  		}
  		else
  		{
  			this.gFooter.setVisibility(View.VISIBLE);
  		}
  	}

	/**
	 * Copies the formatting settings into fields for CreateTitle and CreateValue, redraws the
	 * items when the data asks for it, then updates the page controls, the footer mode, the search
	 * bar visibility and the search text.
	 */
	@Override
	public void SetValue() 
	{
    	//表单数据格式化设置
    	//设置标题列宽
    	this.gHeaderScale = ((DataRepeaterData)(gControlData)).GetHeaderScale();
    	this.gHeaderFontHashMap = ((DataRepeaterData)(gControlData)).GetHeaderFont();
    	this.gColumnsFontHashMap = ((DataRepeaterData)(gControlData)).getColumnsFont();
    	this.gBgColor = ((DataRepeaterData)(gControlData)).GetBgColor();
		// Adds a leading '#' unless one is present. For example, "FF0000" becomes "#FF0000".
		this.gBgColor = this.gBgColor.contains("#") ? this.gBgColor : "#" + this.gBgColor;
    	this.gDataBgColorHashMap = ((DataRepeaterData)(gControlData)).GetDateBgColor();
    	
    	final DataRepeaterData tData = (DataRepeaterData)(gControlData);
    	
    	//DrawTable,需要加上清除機制,主要是根据NeedClear
    	if(tData.NeedReDraw())
    	{
    		//判断是否需要清除
    		//或者是整表更新，根据PageType
    		if(tData.NeedClear() || tData.GetPageType() == 0)
    		{
    			// Paging mode (type 0) always replaces the shown items. Load-more mode keeps them
    			// unless NeedClear is true. NeedClear is false only after the load-more button
    			// sets it.
    			this.gLinearView.removeAllViews();
    		}
    		
        	DrawTable(tData);
        	
        	// Resets both flags after drawing, so the next SetValue does not draw again until the
        	// data asks for it, and the next draw clears by default.
        	this.SetAttribute("NeedClear", true);
        	this.SetAttribute("NeedReDraw", false);
    	}
    	
    	//設置頁碼的內容
    	this.SetTotalPage();
    	
    	//1--加载更多 0--分页
    	if(tData.GetPageType() ==0)
    	{
    		// Type 0 uses the page panel and hides the load-more button. Type 1 hides the page
    		// panel and keeps the button. Any other value leaves both visible.
    		this.gBtnMorePage.setVisibility(View.GONE);
    	}
    	else if(tData.GetPageType() == 1)
    	{
    		this.gPagePanel.setVisibility(View.GONE);
    	}
    		
		//是否可以查询
		if(tData.IsUseSearchBar())
		{
			this.gTitleContainer.setVisibility(View.VISIBLE);
		}
		else
		{
			this.gTitleContainer.setVisibility(View.GONE);
		}
		
		//設置搜索條件為SearchCondition的屬性值
		this.gTxtSearchBar.setText(tData.GetSearchCondition());
	}

}
