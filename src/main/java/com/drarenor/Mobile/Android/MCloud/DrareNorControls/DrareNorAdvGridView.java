package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.Directory;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncRequestImgTask;
import com.drarenor.Mobile.Android.MCloud.ControlData.AdvGridViewData;
import com.drarenor.Mobile.Android.MCloud.ControlData.KeyPairItem;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.kobjects.base64.Base64;

/**
 * Implements IDirectionSource through GetDirectionData at the end of the class; the suppressed
 * lint checks cover the touch listeners that return false without calling performClick, and the
 * String.format and toLowerCase calls that use the default locale.
 */
@SuppressLint({"ClickableViewAccessibility", "DefaultLocale"})
public class DrareNorAdvGridView extends DrareNorControl implements
		IDirectionSource {

	// Set by GetTitleRow: it becomes true once any header has a non-empty shown name or
	// multi-select is on, and it is forced back to false whenever the model disables title field
	// names.
	boolean gIsShowTitle = false;
	// View ids that anchor the RelativeLayout rules in Render: the table is placed below TITLEID
	// and the footer below TABLEID, so changing an id means changing the rule that refers to it.
	private final int TITLEID = 1;
	private final int TABLEID = 2;
	private final int FOOTERID = 3;

	// Receives search, paging and cell call-work events; the view passed to it carries the request
	// parameters as its tag.
	private OnClickListener gEventHandler = null;
	// When set, it takes cell and arrow taps ahead of gEventHandler, makes search and page
	// requests send IsOpenQuery "true", and hides the next-page arrows and the row highlighting.
	private OnClickListener gSelectionHandler = null;
	// Receives link, mail, phone and address cell taps from PerformEvent; it must be set before
	// any such column is tapped, because PerformEvent calls it directly.
	private OnClickListener gActionHandler = null;

	private TableLayout gTitleContainer = null;
	private LinearLayout gFooter = null;
	private EditText gTxtSearchBar = null;
	private ImageButton gBtnGoSearch = null;
	private Spinner gPageSpView = null;
	private TableLayout gTableView = null;

	private ImageButton gPrevImg = null;
	private ImageButton gNextImg = null;
	private LinearLayout gPagePanel = null;

	private CheckBox gCbxTitle = null;
	private Button gBtnMorePage = null;
	private QuickAction gQuickAction = null;

	// CreateBody flips this flag once per drawn row; the row colours themselves come from the row
	// index, not from this flag.
	public boolean gIsWhite = true;

	// Set by DrawTable when the newest data table has no rows; only the structure-style no-data
	// branch reads it and resets it, and that branch then shows a plain message view.
	private boolean gDataTableIsEmpty = false;

	// Colour strings resolved by SetValue and passed to Color.parseColor, so each must be a string
	// that method accepts; rows with even index (0, 2, …) use gOddRowColor.
	private String gOddRowColor = "";
	private String gEvenRowColor = "";
	private String gGridHBgColor = "";
	// Background colours per column, keyed by column id for body cells and by shown name for
	// header cells; a "DWDEFAULT" key makes every text cell keep the row or header colour.
	private HashMap gGridCBgColorHasMap = new HashMap();
	// Row border settings keyed by row index, with key -1 as the default for rows that have no
	// entry of their own; each value is a String array whose index 1 is the colour and whose
	// indexes 2 to 5 are the left, top, right and bottom widths.
	private HashMap gRowBorderHashMap = new HashMap();
	// Index 0 holds the table border colour and index 1 its width as text; SetValue normalises
	// both before DrawTable reads them.
	private String[] gTableBorderColorArr = null;
	// Copy of the model's multi-select flag taken in SetValue; while it is true, tapping a plain
	// cell doesn't highlight the row.
	private boolean gHasCbx = false;
	// Overwritten with each row's association name as CreateBody draws it; cell click handlers
	// read this field at click time, not a value captured per row.
	private String gAssociationName = "";
	// Structure-style row that last received a touch release, kept so that row can be unpressed
	// and unselected when another row is touched.
	private RelativeLayout gPressedRelativeLayout = null;
	// Plain table row highlighted by the last qualifying cell click, kept so only one row stays
	// selected.
	private TableRow gPressTableRow = null;

	// Only creates the child views and listeners; Render has to run before any of them appear in
	// this control.
	public DrareNorAdvGridView(Context pContext) {
		super(pContext);
		Initialize();
	}

	// Creates the model, the popup, the containers, the search bar, the buttons and the page
	// spinner, and installs their listeners; no layout parameters are set until Render.
	private void Initialize() {
		gControlData = new AdvGridViewData();
		gQuickAction = new QuickAction(gContext);

		gTitleContainer = new TableLayout(gContext);

		gFooter = new LinearLayout(gContext);

		gTxtSearchBar = new EditText(gContext);
		gTxtSearchBar.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Every edit copies the text into TempSearchCondition; only the search button commits
			// it to SearchCondition, so typing alone never starts a search.
			public void afterTextChanged(Editable s) {
				SetAttribute("TempSearchCondition", s.toString());
			}
		});

		gTableView = new TableLayout(gContext);

		gPagePanel = new LinearLayout(gContext);

		gBtnGoSearch = new ImageButton(gContext);
		// Search flow: hide the keyboard, drop the cached data tables so the result replaces them,
		// commit the typed text, then tag the button with the request parameters and hand it to
		// gEventHandler.
		gBtnGoSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				InputMethodManager tInputMethodManager = (InputMethodManager) gContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Casts the context to Activity, so the control must be created with an Activity
				// context; when no view has focus the keyboard is left alone.
				View tFocus = ((Activity) gContext).getCurrentFocus();
				if(tFocus!=null){tInputMethodManager.hideSoftInputFromWindow(tFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}
				((AdvGridViewData) gControlData).GetDataTableList().clear();
				// Commits the search text before it is read back through GetSearchCondition for
				// TrailingValue.
				SetAttribute("SearchCondition", gTxtSearchBar.getText()
						.toString());
				HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
				tTagHMap.put("EnumDataSetActionType",
						DrareNorEnums.EnumDataSetActionType.SearchWebService);
				tTagHMap.put("TrailingValue",
						((AdvGridViewData) gControlData).GetSearchCondition());
				// A search always restarts at page 1; this path puts the page as the String "1",
				// while the paging paths put an Integer.
				tTagHMap.put("TrailingPageNo", "1");
				tTagHMap.put("SearchServiceName",
						((AdvGridViewData) gControlData).GetSearchServiceName());
				tTagHMap.put("IsOpenQuery",
						gSelectionHandler == null ? "false" : "true");

				// The tag goes on the button itself, so the listener reads the parameters from the
				// view it receives.
				gBtnGoSearch.setTag(tTagHMap);

				if (gEventHandler != null) {
					gEventHandler.onClick(v);
				}
			}
		});

		gPageSpView = new Spinner(gContext);

		gPrevImg = new ImageButton(gContext);
		gPrevImg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Requests the previous page only if one exists: on page 3 it asks for page 2, and
				// on page 1 nothing happens.
				if (((AdvGridViewData) gControlData).GetPageNo() - 1 >= 1) {

					((AdvGridViewData) gControlData).GetDataTableList().clear();
					// Restores the search box to the committed condition, discarding any unsent
					// typing; the text watcher then rewrites TempSearchCondition with the same
					// value.
					gTxtSearchBar
							.setText(((AdvGridViewData) gControlData)
									.GetSearchCondition());
					HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
					tTagHMap.put("EnumDataSetActionType",
							DrareNorEnums.EnumDataSetActionType.PageWebService);
					tTagHMap.put("PageWebService",
							((AdvGridViewData) gControlData)
									.GetPageServiceName());
					tTagHMap.put("TrailingValue",
							((AdvGridViewData) gControlData)
									.GetSearchCondition());
					tTagHMap.put("TrailingPageNo",
							((AdvGridViewData) gControlData).GetPageNo() - 1);
					tTagHMap.put("IsOpenQuery",
							gSelectionHandler == null ? "false" : "true");

					gPrevImg.setTag(tTagHMap);

					if (gEventHandler != null) {
						gEventHandler.onClick(v);
					}
				}
			}
		});

		gNextImg = new ImageButton(gContext);
		gNextImg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Requests the next page only when it exists: on page 2 of 3 it asks for page 3,
				// and on page 3 of 3 nothing happens.
				if (((AdvGridViewData) gControlData).GetPageNo() + 1 <= ((AdvGridViewData) gControlData)
						.GetTotalPage()) {

					((AdvGridViewData) gControlData).GetDataTableList().clear();
					gTxtSearchBar
							.setText(((AdvGridViewData) gControlData)
									.GetSearchCondition());
					HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
					tTagHMap.put("EnumDataSetActionType",
							DrareNorEnums.EnumDataSetActionType.PageWebService);
					tTagHMap.put("PageWebService",
							((AdvGridViewData) gControlData)
									.GetPageServiceName());
					tTagHMap.put("TrailingValue",
							((AdvGridViewData) gControlData)
									.GetSearchCondition());
					tTagHMap.put("TrailingPageNo",
							((AdvGridViewData) gControlData).GetPageNo() + 1);
					tTagHMap.put("IsOpenQuery",
							gSelectionHandler == null ? "false" : "true");

					gNextImg.setTag(tTagHMap);

					if (gEventHandler != null) {
						gEventHandler.onClick(v);
					}
				}
			}
		});

		gBtnMorePage = new Button(gContext);
		// Load-more flow: unlike the previous and next buttons it keeps the cached data tables and
		// sets NeedClear to false, so DrawTable appends the new rows under the existing ones
		// without redrawing the title.
		gBtnMorePage.setOnClickListener(new OnClickListener() {
			public void onClick(View pView) {

				// For example on page 2 of 5 it requests page 3; on page 5 of 5 it shows the
				// no-more toast instead.
				if (((AdvGridViewData) gControlData).GetPageNo() < ((AdvGridViewData) gControlData)
						.GetTotalPage()) {

					SetAttribute("NeedClear", false);

					gTxtSearchBar
							.setText(((AdvGridViewData) gControlData)
									.GetSearchCondition());
					HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
					tTagHMap.put("EnumDataSetActionType",
							DrareNorEnums.EnumDataSetActionType.PageWebService);
					tTagHMap.put("PageWebService",
							((AdvGridViewData) gControlData)
									.GetPageServiceName());
					tTagHMap.put("TrailingValue",
							((AdvGridViewData) gControlData)
									.GetSearchCondition());
					tTagHMap.put("TrailingPageNo",
							((AdvGridViewData) gControlData).GetPageNo() + 1);
					gBtnMorePage.setTag(tTagHMap);

					if (gEventHandler != null) {
						// The search bar can't take focus while the handler runs; afterwards it
						// becomes focusable again, both normally and in touch mode.
						gTxtSearchBar.setFocusable(false);
						gEventHandler.onClick(pView);
						gTxtSearchBar.setFocusableInTouchMode(true);
						gTxtSearchBar.setFocusable(true);
					}
				} else {
					Toast.makeText(
							gContext,
							getResources()
									.getString(
											ResourceWrapper
													.GetIDFromString(
															gContext,
															"GridView_NoMoreMsg")),
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	// Builds the fixed layout. It adds the same view instances on each call, so a second call
	// would try to add views that already have a parent, which Android rejects with an exception.
	public void Render() {

		LinearLayout.LayoutParams tLinearParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tLinearParam.setMargins(10, 5, 10, 5);
		this.setLayoutParams(tLinearParam);
		this.setPadding(0, 0, 0, 0);

		// Column 0 holds the search bar and may stretch and shrink, so the search button beside it
		// keeps its own width.
		gTitleContainer.setId(TITLEID);
		gTitleContainer.setColumnStretchable(0, true);
		gTitleContainer.setColumnShrinkable(0, true);
		gTitleContainer.setBackgroundColor(0x66F8F5F2);
		RelativeLayout.LayoutParams tRelaParam = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(gTitleContainer, tRelaParam);
		TableRow tTitleRow = new TableRow(gContext);

		tTitleRow.setBackgroundColor(Color.parseColor("#C7C8C8"));

		TableLayout.LayoutParams tTableParam = new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		gTitleContainer.addView(tTitleRow, tTableParam);

		TableRow.LayoutParams tRowParam = new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tRowParam.gravity = Gravity.CENTER_VERTICAL;
		gTxtSearchBar.setSingleLine(true);
		// Measuring with unspecified size gives the bar's natural height, which the search button
		// then takes so both are the same height.
		gTxtSearchBar.measure(0, 0);
		int tTempHeight = gTxtSearchBar.getMeasuredHeight();
		tTitleRow.addView(gTxtSearchBar, tRowParam);

		TableRow.LayoutParams tRowParam1 = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, tTempHeight);
		tRowParam1.gravity = Gravity.CENTER_VERTICAL;
		gBtnGoSearch
				.setImageResource(android.R.drawable.ic_search_category_default);
		gBtnGoSearch.setScaleType(ImageView.ScaleType.FIT_CENTER);
		tTitleRow.addView(gBtnGoSearch, tRowParam1);

		// The table sits below the title container through the TITLEID rule.
		gTableView.setId(TABLEID);
		RelativeLayout.LayoutParams tRelaParam1 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tRelaParam1.setMargins(0, 0, 0, 0);
		tRelaParam1.addRule(RelativeLayout.BELOW, TITLEID);

		gTableView.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
				gContext, "shape_datarepeater_table"));
		this.addView(gTableView, tRelaParam1);

		gFooter.setId(FOOTERID);
		gFooter.setOrientation(LinearLayout.VERTICAL);
		gFooter.setBackgroundColor(0);
		RelativeLayout.LayoutParams tRelaParam2 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// The footer is both tied to the bottom of the parent and placed under the table through
		// TABLEID.
		tRelaParam2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tRelaParam2.addRule(RelativeLayout.BELOW, TABLEID);
		this.addView(gFooter, tRelaParam2);

		gBtnMorePage.setText(getResources().getString(
				ResourceWrapper
						.GetIDFromString(gContext, "GridView_LoadMoreMsg")));
		gBtnMorePage.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
				gContext, "selector_simplybutton_pressstate"));
		// The load-more button is one fourteenth of the display height, for example 1120 / 14 = 80
		// pixels on a display 1120 pixels high.
		LinearLayout.LayoutParams tLinearParam1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				SizeCalculator.GetDisplayHeight(gContext) / 14);
		tLinearParam1.gravity = Gravity.CENTER_HORIZONTAL;
		tLinearParam1.setMargins(0, 10, 0, 0);
		gFooter.addView(gBtnMorePage, tLinearParam1);

		// Numbered paging panel: the previous button, the page spinner and the next button in one
		// centred row, the two buttons 60 pixels wide.
		gPagePanel.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams tLinearParam2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tLinearParam2.gravity = Gravity.CENTER_HORIZONTAL;
		gFooter.addView(gPagePanel, tLinearParam2);

		gPrevImg.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
				"backorprevious48np"));
		gPrevImg.setBackgroundDrawable(ViewActionStyle.GetTableCellColorStyle());
		LinearLayout.LayoutParams tLinearParam3 = new LinearLayout.LayoutParams(
				60, LayoutParams.WRAP_CONTENT);
		gPagePanel.addView(gPrevImg, tLinearParam3);

		LinearLayout.LayoutParams tLinearParam4 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tLinearParam4.setMargins(15, 10, 15, 0);
		gPagePanel.addView(gPageSpView, tLinearParam4);

		gNextImg.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
				"forwardornext48hp"));
		gNextImg.setBackgroundDrawable(ViewActionStyle.GetTableCellColorStyle());
		LinearLayout.LayoutParams tLinearParam5 = new LinearLayout.LayoutParams(
				60, LayoutParams.WRAP_CONTENT);
		gPagePanel.addView(gNextImg, tLinearParam5);
	}

	// Fills gTableView from the model; SetValue has already cleared it when a fresh draw is due.
	// With no structure style it draws a header row and plain rows; otherwise it builds
	// structure-style title and rows and wires their check boxes and arrows itself.
	@SuppressLint("ClickableViewAccessibility")
	private void DrawTable(AdvGridViewData pData) {
		// SetValue has made this text a valid integer. Widths 0 to 3 replace the background with a
		// white stroked drawable, and the same width is used as padding so rows don't cover the
		// stroke: width 2 gives a 2-pixel border and 2-pixel padding.
		int tWidth = Integer.valueOf(gTableBorderColorArr[1]);

		if (tWidth > -1 && tWidth < 4) {
			GradientDrawable tDrawable = new GradientDrawable();
			tDrawable.setStroke(tWidth,
					Color.parseColor(gTableBorderColorArr[0]));
			tDrawable.setColor(Color.WHITE);
			tDrawable.setBounds(gTableView.getLeft(), gTableView.getTop(),
					gTableView.getRight(), gTableView.getBottom());
			gTableView.setPadding(tWidth, tWidth, tWidth, tWidth);
			gTableView.setBackgroundDrawable(tDrawable);

		}

		// Remembered for the structure-style branch, which shows a simple message when the newest
		// table is empty.
		if (pData.GetLastDataTable().GetRowItemList().size() == 0) {
			gDataTableIsEmpty = true;
		}

		// Index 0 holds the ordered column names and index 1 maps each column name to the title to
		// show.
		ArrayList<Object> tCollection = pData.CombineTitleColleciton();
		List<String> tColNameList = (List<String>) tCollection.get(0);
		HashMap<String, String> tColShowNameHMap = (HashMap<String, String>) tCollection.get(1);

		DrareNorDecimalField tDrareNorDecimalField = pData
				.GetDrareNorDecimalField();
		DrareNorFontStyle tDrareNorFontStyle = pData.GetFontStyle();

		if (pData.GetStructureStyle().equals("")) {

			if (tColNameList != null && tColNameList.size() > 0) {
				// A header row is added only on a fresh draw or with numbered paging (type 0); a
				// load-more append keeps the header already drawn.
				if (pData.NeedClear() || pData.GetPagingType() == 0) {
					TableRow tColRow = GetTitleRow(tColNameList,
							tColShowNameHMap, tDrareNorDecimalField,
							tDrareNorFontStyle);
					tColRow.setBackgroundResource(ResourceWrapper
							.GetIDFromColor(gContext, "GridView_TitleBg"));
					TableLayout.LayoutParams tColumnTitleParams = new TableLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					// The colour set here replaces the background resource set just above.
					tColRow.setBackgroundColor(Color.parseColor(gGridHBgColor));
					gTableView.addView(tColRow, tColumnTitleParams);
				}
				CreateBody(tColNameList, tDrareNorDecimalField, tDrareNorFontStyle);
			} else {
				// With no columns at all the table is emptied instead of drawn.
				gTableView.removeAllViews();
			}
		} else {
			// Copy of the checked items taken before the redraw, used further down to tick the
			// boxes of rows that are checked again; the loop there iterates this copy while it
			// adds items back to the handler.
			Set<KeyPairItem> tTempChecked = new HashSet<KeyPairItem>();
			for (KeyPairItem tKeyValue : pData.getMultiCheckHandler()
					.GetCheckedMap()) {
				tTempChecked.add(tKeyValue);
			}

			// On a fresh draw the box list restarts, so it holds only the boxes of rows drawn now;
			// when appending, the new boxes join the existing ones.
			if (pData.NeedClear() || pData.GetPagingType() == 0) {
				((AdvGridViewData) gControlData).GetCbxContainer().clear();
			}
			// The item builds the inner table of cells for one record; the container wraps it in a
			// RelativeLayout that also holds the check box and the arrow image.
			DrareNorStructureStyleItem tStructureItem = new DrareNorStructureStyleItem(
					gContext, pData.GetStructureStyle(),
					pData.GetImageField(), tDrareNorDecimalField,
					tDrareNorFontStyle);
			DrareNorStructureStyle tStructureContainer = new DrareNorStructureStyle(
					gContext, pData.GetImgMapID(), pData.GetImageField(),
					tDrareNorFontStyle);
			List<ItemModel> tItemList = pData.GetLastDataTable()
					.GetRowItemList();
			HashMap<String, String> tDataHMap;

			if (pData.NeedClear() || pData.GetPagingType() == 0) {

				try {
					tDataHMap = null;
					if (tItemList != null && tItemList.size() > 0) {
						// Only used to learn whether any row exists; if it stays null the
						// placeholder row below is drawn.
						tDataHMap = tItemList.get(0).GetColumnsHashMap();
					}

					// true asks for the title version, and -1 is the row index used for titles.
					TableLayout tTitleTable = tStructureItem.GetItem(
							tColShowNameHMap, true, -1, gGridCBgColorHasMap);
					RelativeLayout tTitleRelative = tStructureContainer
							.GetContainer(tColShowNameHMap, tTitleTable, false,
									false);
					tTitleRelative.setBackgroundResource(ResourceWrapper
							.GetIDFromColor(gContext, "GridView_TitleBg"));

					// Child ids 3 and 2 are assigned by the structure style container
					RelativeLayout.LayoutParams tRelaParam = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// Places the title cells between the container children with ids 2 and 3.
					tRelaParam.addRule(RelativeLayout.LEFT_OF, 3);
					tRelaParam.addRule(RelativeLayout.RIGHT_OF, 2);
					tTitleRelative
							.setBackgroundColor(Color.parseColor(gGridHBgColor));
					tTitleRelative.addView(tTitleTable, tRelaParam);
					// The container's check box becomes the header box only in multi-select mode;
					// its click handler is installed either way.
					final CheckBox tCbx = GetCheckBoxForStructureStyle(tTitleRelative);
					if (pData.IsMultiSelect()) {
						tCbx.setVisibility(View.VISIBLE);
						gCbxTitle = tCbx;
					}

					// Header box click: sets every collected row box to the header state, then
					// adds or removes each row of the newest table in the multi-check handler.
					tCbx.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							for (int i = 0; i < ((AdvGridViewData) gControlData)
									.GetCbxContainer().size(); i++) {
								((AdvGridViewData) gControlData)
										.GetCbxContainer().get(i)
										.setChecked(tCbx.isChecked());
							}

							// The checked set changes only when a primary-key field is set. Each
							// entry uses the PK column as its value and the PK+"C" column, or the
							// PK value when that column is missing, as its text.
							if (!((AdvGridViewData) gControlData)
									.GetPKeyField().equals("")) {
								List<ItemModel> tItemList = ((AdvGridViewData) gControlData)
										.GetLastDataTable().GetRowItemList();
								for (ItemModel tIM : tItemList) {
									String tCheckedVal = tIM
											.GetColumnsHashMap()
											.get(((AdvGridViewData) gControlData)
													.GetPKeyField());
									String tCheckedValueC = tIM
											.GetColumnsHashMap()
											.get(((AdvGridViewData) gControlData)
													.GetPKeyField() + "C");
									 KeyPairItem tKeyPairItem = new KeyPairItem(
								        tCheckedVal, tCheckedValueC == null ? tCheckedVal : tCheckedValueC);
									 if(tCbx.isChecked())
									 {
										 ((AdvGridViewData) gControlData).getMultiCheckHandler()
										  .addItem(tKeyPairItem);
									 }
									 else
									 {
											// On uncheck, removal happens only once a set entry
											// with the same value and text is found, and the
											// removal itself is by value.
											AdvGridViewData.MultiCheckHandler multiCheckHandler = 
													((AdvGridViewData) gControlData).getMultiCheckHandler();
										      Set<KeyPairItem> tCheckedSet = 
										    		  multiCheckHandler.GetCheckedMap();
										      Iterator<KeyPairItem> tIterator = tCheckedSet.iterator();
										      while (tIterator.hasNext()) {
										    	  KeyPairItem tItem = tIterator.next();
										        if (tItem.gValue.equals(tKeyPairItem.gValue) 
										          && tItem.gText.equals(tKeyPairItem.gText)) {
										        	multiCheckHandler.removeItem(tKeyPairItem.gValue);
										          break;
										        }

										      }
									 } 
								}

							}
						}

					});

					// The title shows only if some shown name is non-blank after trimming and the
					// model enables title field names; for example names "" and "  " hide it.
					Iterator<String> tIterValue = tColShowNameHMap.values()
							.iterator();
					boolean tIsVisible = false;
					while (tIterValue.hasNext()) {
						String tValue = tIterValue.next();
						if (tValue == null) {
							tValue = "";
						} else {
							tValue = tValue.trim();
						}
						if (!tValue.equals("")) {
							tIsVisible = true;
							break;
						}
					}
					if (tIsVisible && pData.IsShowTitleFieldName()) {
						tTitleRelative.setVisibility(View.VISIBLE);
					} else {
						tTitleRelative.setVisibility(View.GONE);
					}

					gTableView
							.addView(
									tTitleRelative,
									new RelativeLayout.LayoutParams(
											LayoutParams.FILL_PARENT,
											LayoutParams.WRAP_CONTENT));

					// No rows: the first title column that isn't the image column gets the no-data
					// message (the model's own, or the resource text when that is empty), and
					// every other column gets a single space.
					if (tDataHMap == null) {
						HashMap<String, String> tNoMatchingDataHashMap = new HashMap<String, String>();
						Set<String> tTempKeys = tColShowNameHMap.keySet();
						List<String> tKeys = new ArrayList<String>(tTempKeys);

						String tFirstID = tStructureItem
								.GetFirstTitleExceptImage();
						for (int i = 0; i < tKeys.size(); i++) {
							if (tKeys.get(i).equals(tFirstID)) {
								tNoMatchingDataHashMap
										.put(tKeys
												.get(i),
												pData.GetNoDataMsg()
														.equals("")
														? getResources().getString(ResourceWrapper.GetIDFromString(gContext,"GridView_NoMatchingData"))
														: pData.GetNoDataMsg());
							} else {
								tNoMatchingDataHashMap.put(tKeys.get(i), " ");
							}
						}

						// When the newest table has zero rows, a plain 18 sp text with the
						// resource message is shown instead, and the flag is reset.
						if (gDataTableIsEmpty) {
							TextView tNoDataTextView = new TextView(gContext);
							tNoDataTextView
									.setText(getResources()
											.getString(
													ResourceWrapper
															.GetIDFromString(
																	gContext,
																	"GridView_NoMatchingData")));
							tNoDataTextView.setTextColor(Color.BLACK);
							tNoDataTextView.setTextSize(18);
							tNoDataTextView.setPadding(5, 5, 5, 5);
							gTableView.addView(tNoDataTextView);
							gDataTableIsEmpty = false;
						} else {
							TableLayout tNoMatchingDataTitleTable = tStructureItem
									.GetItem(tNoMatchingDataHashMap, false, -1,
											gGridCBgColorHasMap);
							RelativeLayout tNoMatchingDataRelative = tStructureContainer
									.GetContainer(tDataHMap,
											tNoMatchingDataTitleTable, false,
											false);
							RelativeLayout.LayoutParams tRelaParam1 = new RelativeLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							tRelaParam1.addRule(RelativeLayout.LEFT_OF, 3);
							tRelaParam1.addRule(RelativeLayout.RIGHT_OF, 2);
							tNoMatchingDataRelative.addView(
									tNoMatchingDataTitleTable, tRelaParam1);
							gTableView
									.addView(
											tNoMatchingDataRelative,
											new RelativeLayout.LayoutParams(
													LayoutParams.FILL_PARENT,
													LayoutParams.WRAP_CONTENT));
						}

					}
				} catch (Exception ex) {
					LogContext
							.GetCurrent()
							.Write("DrareNorAdvGridView - StructureStyleTitle",
									LogLevel.Error, ex.getMessage(), ex);
				}
			}

			// Builds one structure-style row per record of the newest table; a record whose build
			// throws is logged and skipped.
			for (int k = 0; k < tItemList.size(); k++) {
				tDataHMap = tItemList.get(k).GetColumnsHashMap();
				TableLayout tTableLayout = null;
				RelativeLayout tRelativeLayout = null;
				boolean pHasNextpage = false;
				try {
					// The arrow is requested when the record or the grid has an association name.
					if (!tItemList.get(k).AssociationName.equals("")
							|| !pData.GetAssociationName().equals("")) {
						pHasNextpage = true;
					}

					// Writes the marker into the record's own column map, so it stays in the data
					// that tags and later redraws read.
					if (tStructureItem.HasStructureStyleImage()) {
						tDataHMap.put("HasStructureStyleImage", "true");
					}

					// The container is requested before the item table exists, so null is passed;
					// the table is built next and attached to the container below.
					tRelativeLayout = tStructureContainer.GetContainer(
							tDataHMap, tTableLayout, true, pHasNextpage);
					tTableLayout = tStructureItem.GetItem(tDataHMap, false, k,
							gGridCBgColorHasMap);
				} catch (Exception ex) {
					LogContext.GetCurrent().Write(
							"DrareNorAdvGridView - StructureStyleRow",
							LogLevel.Error, ex.getMessage(), ex);
				}

				if (tTableLayout != null && tRelativeLayout != null) {
					RelativeLayout.LayoutParams tRelaParam = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					tRelaParam.addRule(RelativeLayout.LEFT_OF, 3);
					tRelaParam.addRule(RelativeLayout.RIGHT_OF, 2);
					// A later RIGHT_OF rule replaces the earlier one: if the container has no
					// ImageView with id 2, the cells are anchored right of id 1 instead.
					boolean tAlign = true;
					tRelaParam.addRule(RelativeLayout.RIGHT_OF, 2);
					for (int i = 0; i < tRelativeLayout.getChildCount(); i++) {
						if (tRelativeLayout.getChildAt(i) instanceof ImageView) {
							if (tRelativeLayout.getChildAt(i).getId() == 2) {
								tAlign = false;
								break;
							}
						}
					}
					if (tAlign) {
						tRelaParam.addRule(RelativeLayout.RIGHT_OF, 1);
					}
					tRelaParam.addRule(RelativeLayout.CENTER_VERTICAL);
					tRelativeLayout.addView(tTableLayout, tRelaParam);

					TableLayout.LayoutParams tTableLayoutParams = new TableLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					// The row is wrapped in a LinearLayout so border padding shows that layout's
					// background colour around the row.
					LinearLayout tTempLinearLayout = new LinearLayout(gContext);
					tTempLinearLayout.addView(tRelativeLayout);

					// The row's own entry wins over the -1 default; for example widths
					// "1","1","1","1" with colour "#CCCCCC" give a one-pixel grey frame.
					if (gRowBorderHashMap.containsKey(k) || gRowBorderHashMap.containsKey(-1)) {
						String[] tTempInfoArr = (String[]) gRowBorderHashMap
								.get(gRowBorderHashMap.containsKey(k) ? k : -1);
						tTempLinearLayout.setPadding(
								Integer.valueOf(tTempInfoArr[2]),
								Integer.valueOf(tTempInfoArr[3]),
								Integer.valueOf(tTempInfoArr[4]),
								Integer.valueOf(tTempInfoArr[5]));

						tTempLinearLayout.setBackgroundColor(Color
								.parseColor(tTempInfoArr[1]));
					}

					gTableView.addView(tTempLinearLayout, tTableLayoutParams);

					// A 2-pixel divider with 6-pixel side margins follows every row.
					TableLayout.LayoutParams tLayoutParams = new TableLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 2);
					tLayoutParams.gravity = Gravity.CENTER;
					tLayoutParams.setMargins(6, 0, 6, 0);
					View tViewSegmentation = new View(gContext);
					tViewSegmentation.setBackgroundResource(ResourceWrapper
							.GetIDFromColor(gContext, "GridView_Stroke"));
					gTableView.addView(tViewSegmentation, tLayoutParams);

					// Row indexes start at 0, so the first, third, … rows use gOddRowColor; both
					// cases show GridView_PressRowBg while pressed.
					if (k % 2 == 0) {
						tRelativeLayout
								.setBackgroundDrawable(ViewActionStyle
										.SetSelectorPressStateStyle(
												gContext,
												ViewActionStyle.EnumDrawType.Resource,
												ResourceWrapper
														.GetIDFromColor(
																gContext,
																"GridView_PressRowBg"),
												ViewActionStyle.EnumDrawType.String,
												gOddRowColor));
					} else {
						tRelativeLayout
								.setBackgroundDrawable(ViewActionStyle
										.SetSelectorPressStateStyle(
												gContext,
												ViewActionStyle.EnumDrawType.Resource,
												ResourceWrapper
														.GetIDFromColor(
																gContext,
																"GridView_PressRowBg"),
												ViewActionStyle.EnumDrawType.String,
												gEvenRowColor));
					}

					SetStructureStyleListenerAndTag(tItemList.get(k),
							tTableLayout, tRelativeLayout);

					// The box carries the record's column map, which GetDirectionData reads for
					// checked rows.
					final CheckBox tCbx = GetCheckBoxForStructureStyle(tRelativeLayout);
					tCbx.setTag(tItemList.get(k).GetColumnsHashMap());

					// The arrow is the container's ImageView with id 3; its tag has ColID "" and a
					// tap is sent as a call-work event, to the selection listener first.
					ImageView tImageView = GetNextpageImageViewForStructureStyle(tRelativeLayout);
					SetViewTag(tImageView, "", tItemList.get(k));
					tImageView.setOnClickListener(new OnClickListener() {
						public void onClick(View pView) {
							HashMap<String, Object> tParaHMap = (HashMap<String, Object>) pView
									.getTag();
							tParaHMap.put("EnumDataSetActionType",
									DrareNorEnums.EnumDataSetActionType.DataCellCallWork);
							if (gSelectionHandler != null) {
								gSelectionHandler.onClick(pView);
							} else if (gEventHandler != null) {
								gEventHandler.onClick(pView);
							}
						}
					});

					((AdvGridViewData) gControlData).GetCbxContainer().add(
							tCbx);
					if (pData.IsMultiSelect()) {
						tCbx.setVisibility(View.VISIBLE);
					}

					// Check tracking needs a primary-key field: the value is the key column and
					// the text is the key plus "C" column, or the value when that column is
					// missing.
					if (!pData.GetPKeyField().equals("")) {
						final String tCheckedValue = tItemList.get(k)
								.GetColumnsHashMap()
								.get(pData.GetPKeyField());

						String tCheckedValueC = tItemList.get(k)
								.GetColumnsHashMap()
								.get(pData.GetPKeyField() + "C");

						if (tCheckedValueC == null) {
							tCheckedValueC = tCheckedValue;
						}

						final KeyPairItem tKeyPairItem = new KeyPairItem(
								tCheckedValue, tCheckedValueC);
						// Checking adds the pair; unchecking removes by value once an entry with
						// that value is found, and then the header box is synced.
						tCbx.setOnClickListener(new OnClickListener() {
							public void onClick(View pView) {
								if (((CheckBox) pView).isChecked()) {
									pData.getMultiCheckHandler().addItem(
											tKeyPairItem);
								} else if (!((CheckBox) pView).isChecked()) {
									AdvGridViewData.MultiCheckHandler multiCheckHandler = 
											((AdvGridViewData) gControlData).getMultiCheckHandler();
								      Set<KeyPairItem> tCheckedSet = 
								    		  multiCheckHandler.GetCheckedMap();
								      Iterator<KeyPairItem> tIterator = tCheckedSet.iterator();
								      while (tIterator.hasNext()) {
								    	  KeyPairItem tItem = tIterator.next();
								        if (tItem.gValue.equals(tCheckedValue)) {
								        	multiCheckHandler.removeItem(tCheckedValue);
								          break;
								        }

								      }
								}
								// The header box is ticked only when every collected box is
								// ticked.
								if (tColNameList != null
										&& tColNameList.size() > 0
										&& gCbxTitle != null) {
									boolean tIsAllChecked = true;
									for (CheckBox tCbx : ((AdvGridViewData) gControlData)
											.GetCbxContainer()) {
										if (!tCbx.isChecked()) {
											tIsAllChecked = false;
										}
									}
									gCbxTitle.setChecked(tIsAllChecked);
								}
							}
						});

					}

					// Re-ticks rows whose trimmed key matches a value saved before the redraw and
					// adds those items back, so selections survive paging in multi-select mode.
					if (tDataHMap.containsKey(pData.GetPKeyField())
							&& pData.IsMultiSelect()) {
						for (KeyPairItem tCheckedVal : tTempChecked) {
							if (tDataHMap.get(pData.GetPKeyField()).trim()
									.equals(tCheckedVal.gValue)) {
								tCbx.setChecked(true);
								pData.getMultiCheckHandler().addItem(
										tCheckedVal);
							}
						}
					}
				}

			}

		}


		// Final header sync for both modes: with no collected boxes the header is unticked, even
		// though the loop found no unticked box.
		if (tColNameList != null && tColNameList.size() > 0 && gCbxTitle != null) {
			boolean tIsAllChecked = true;
			for (CheckBox box : ((AdvGridViewData) gControlData)
					.GetCbxContainer()) {
				if (!box.isChecked()) {
					tIsAllChecked = false;
				}
			}

			if (((AdvGridViewData) gControlData).GetCbxContainer().size() == 0) {
				tIsAllChecked = false;
			}

			gCbxTitle.setChecked(tIsAllChecked);
		}
	}

	// Tags and wires every TextView cell of a structure-style item table; each cell's hint must
	// hold its column id, because getHint is read without a null check and becomes the tag's
	// ColID.
	private void SetStructureStyleListenerAndTag(final ItemModel pItem,
			TableLayout pTableLayout, final RelativeLayout pRelativeLayout) {

		int tRowCount = pTableLayout.getChildCount();
		for (int i = 0; i < tRowCount; i++) {
			View tTableLayoutChild = pTableLayout.getChildAt(i);
			if (tTableLayoutChild instanceof TableRow) {
				int tTextViewCount = ((TableRow) tTableLayoutChild)
						.getChildCount();
				for (int j = 0; j < tTextViewCount; j++) {
					View tTableRowChild = ((TableRow) tTableLayoutChild)
							.getChildAt(j);
					if (tTableRowChild instanceof TextView) {
						SetViewTag(tTableRowChild, ((TextView) tTableRowChild)
								.getHint().toString(), pItem);
						// Pressing marks the whole row pressed and selected; releasing keeps it
						// pressed and unselects the previously released row; a cancel clears the
						// row and closes any popup. Returning false lets click and long-click
						// handling continue.
						tTableRowChild.setOnTouchListener(new OnTouchListener() {
							public boolean onTouch(View v, MotionEvent event) {
								final int action = event.getAction();
								switch (action) {
								case MotionEvent.ACTION_DOWN:
									pRelativeLayout.setPressed(true);
	                                pRelativeLayout.setSelected(true);
									break;
								case MotionEvent.ACTION_UP:
								{
									pRelativeLayout.setPressed(true);
									if(gPressedRelativeLayout!=null&&gPressedRelativeLayout!=pRelativeLayout)
									{
										gPressedRelativeLayout.setSelected(false);
										gPressedRelativeLayout.setPressed(false);
									}
									gPressedRelativeLayout = pRelativeLayout;
									break;
								}
								case MotionEvent.ACTION_CANCEL:
									pRelativeLayout.setPressed(false);
									pRelativeLayout.setSelected(false);
									gQuickAction.dismiss();
									break;
								}
								return false;
							}
						});
						// A click passes the cell and its column id to PerformEvent.
						tTableRowChild.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								HashMap<String, String> tHMap = (HashMap) v
										.getTag();
								PerformEvent(v, tHMap.get("ColID"));
							}
						});
						// A long press opens a fresh QuickAction popup whose only item is the cell
						// text, shown only for non-blank text; returning true consumes the long
						// press so the click handler doesn't also run.
						tTableRowChild
								.setOnLongClickListener(new OnLongClickListener() {
									public boolean onLongClick(View v) {
										gQuickAction = new QuickAction(gContext);

										ActionItem tItem = new ActionItem(0,
												((TextView) v).getText()
														.toString(), null);

										gQuickAction.addActionItem(tItem);

										if (!((TextView) v).getText()
												.toString().trim().equals("")) {
											gQuickAction.show(v);
										}


										return true;
									}
								});
					}
				}
			}
		}

	}

	// Returns the last CheckBox child, or null when there is none; callers use the result
	// directly, so the container must supply one.
	private CheckBox GetCheckBoxForStructureStyle(RelativeLayout pRelativeLayout) {
		CheckBox tCbx = null;
		for (int i = 0, count = pRelativeLayout.getChildCount(); i < count; i++) {
			View child = pRelativeLayout.getChildAt(i);
			if (child instanceof CheckBox) {
				tCbx = (CheckBox) child;
			}
		}
		return tCbx;
	}

	// Returns the ImageView with id 3, or null if the container has none.
	private ImageView GetNextpageImageViewForStructureStyle(RelativeLayout pRelativeLayout) {
		ImageView tImageView = null;
		for (int i = 0, count = pRelativeLayout.getChildCount(); i < count; i++) {
			View child = pRelativeLayout.getChildAt(i);
			if (child instanceof ImageView) {
				// Id 3 marks the next-page image of the structure style container
				if (child.getId() == 3) {
					tImageView = (ImageView) child;
				}
			}
		}
		return tImageView;
	}

	// Also toggles the search bar, the search button, the page spinner, the table and the paging
	// arrows; the load-more button and the views inside existing rows keep their state.
	@Override
	public void SetEnable(boolean pEnable) {
		super.SetEnable(pEnable);
		gTxtSearchBar.setEnabled(pEnable);
		gBtnGoSearch.setEnabled(pEnable);
		gPageSpView.setEnabled(pEnable);
		gTableView.setEnabled(pEnable);
		gPrevImg.setEnabled(pEnable);
		gNextImg.setEnabled(pEnable);
	}

	// Stores the listener instead of registering it on this view, so taps on the grid itself don't
	// fire it; it receives the inner views that carry request tags.
	@Override
	public void setOnClickListener(OnClickListener l) {
		gEventHandler = l;
	}

	public void setSelectionOnClickListener(OnClickListener l) {
		gSelectionHandler = l;
	}

	public void SetActionOnClickListener(OnClickListener l) {
		gActionHandler = l;
	}

	// Spinner positions are zero-based, so page 3 selects position 2; a page beyond the total
	// selects position 0.
	private void SetPageNo() {
		if (((AdvGridViewData) gControlData).GetPageNo() <= ((AdvGridViewData) gControlData)
				.GetTotalPage()) {
			gPageSpView.setSelection(
					((AdvGridViewData) gControlData).GetPageNo() - 1, true);
		} else {
			gPageSpView.setSelection(0, true);
		}
	}

	// Rebuilds the page spinner with the labels "1" to N (3 pages give "1","2","3") and shows the
	// footer only when there are at least two pages.
	private void SetTotalPage() {
		if (((AdvGridViewData) gControlData).GetTotalPage() >= 1) {
			String[] tPages = new String[((AdvGridViewData) gControlData)
					.GetTotalPage()];
			for (int i = 1; i <= tPages.length; i++) {
				tPages[i - 1] = String.valueOf(i);
			}

			ArrayAdapter<CharSequence> tAdpter = new ArrayAdapter<CharSequence>(
					gContext, android.R.layout.simple_spinner_item, tPages);
			tAdpter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			gPageSpView.setAdapter(tAdpter);

			gPageSpView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parentView,
						View selectedItemView, int position, long id) {
					// Only a different page starts a request: choosing position 2 while on page 1
					// asks for page 3.
					if (((AdvGridViewData) gControlData).GetPageNo() != position + 1) {
						((AdvGridViewData) gControlData).GetDataTableList()
								.clear();
						gTxtSearchBar
								.setText(((AdvGridViewData) gControlData)
										.GetSearchCondition());
						HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
						tTagHMap.put(
								"EnumDataSetActionType",
								DrareNorEnums.EnumDataSetActionType.PageWebService);
						tTagHMap.put("PageWebService",
								((AdvGridViewData) gControlData)
										.GetPageServiceName());
						tTagHMap.put("TrailingValue",
								((AdvGridViewData) gControlData)
										.GetSearchCondition());
						tTagHMap.put("TrailingPageNo", position + 1);

						gPageSpView.setTag(tTagHMap);

						if (gEventHandler != null) {
							// The spinner is passed on, since it carries the parameter map as its
							// tag.
							gEventHandler.onClick(parentView);
						}
					}
				}

				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});

			// With the page in range, the selected position matches the current page, so the
			// listener issues no request if it fires.
			SetPageNo();
		} else {
			// With no pages the listener is removed, so the spinner can't issue requests.
			gPageSpView.setOnItemSelectedListener(null);
		}

		if (((AdvGridViewData) gControlData).GetTotalPage() <= 1) {
			gFooter.setVisibility(View.GONE);
		} else {
			gFooter.setVisibility(View.VISIBLE);
		}
	}

	// The grid never blocks form validation.
	@Override
	public boolean CheckRequiredField() {
		return true;
	}

	// Builds the plain header row with the same slots as the CreateBody rows: slot 0 the check
	// box, slots 1 to n the column titles and slot n+1 the arrow placeholder, so header and body
	// columns line up.
	private TableRow GetTitleRow(List<String> pColNameList,
			HashMap<String, String> pColShowNameHMap,
			DrareNorDecimalField pDrareNorDecimalField,
			DrareNorFontStyle pDrareNorFontStyle) {

		gIsShowTitle = false;

		TableRow tColRow = new TableRow(gContext);

		for (int i = 0; i < pColNameList.size() + 2; i++) {
			if (i == 0) {
				CheckBox tCbx = new CheckBox(gContext);
				// Replaces any previous header box.
				gCbxTitle = tCbx;
				tCbx.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						for (int i = 0; i < ((AdvGridViewData) gControlData)
								.GetCbxContainer().size(); i++) {
							((AdvGridViewData) gControlData)
									.GetCbxContainer().get(i)
									.setChecked(gCbxTitle.isChecked());
						}

						// Uses the key value as both value and text here, unlike the row boxes,
						// which take the text from the key plus "C" column.
						if (!((AdvGridViewData) gControlData).GetPKeyField()
								.equals("")) {
							List<ItemModel> tItemList = ((AdvGridViewData) gControlData)
									.GetLastDataTable().GetRowItemList();
							for (ItemModel tIM : tItemList) {
								String tCheckedVal = tIM
										.GetColumnsHashMap()
										.get(((AdvGridViewData) gControlData)
												.GetPKeyField());
								// As a row's own box does: checked adds the row, unchecked removes it.
								if (gCbxTitle.isChecked()) {
									((AdvGridViewData) gControlData).getMultiCheckHandler().addItem(
											new KeyPairItem(tCheckedVal, tCheckedVal));
								} else {
									((AdvGridViewData) gControlData).getMultiCheckHandler().removeItem(tCheckedVal);
								}
							}

						}
					}
				});
				// With a tip field set, widths come from weights: the box gets weight 1 and the
				// tip columns weight 2.
				if (!((AdvGridViewData) gControlData).GetTipField().trim()
						.equals("")) {
					tColRow.addView(tCbx, new TableRow.LayoutParams(0,
							LayoutParams.FILL_PARENT, 1));
				} else {
					tColRow.addView(tCbx, new TableRow.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
				}

				// INVISIBLE still takes space, so in multi-select the header keeps room matching
				// the row boxes; GONE removes the slot.
				if (((AdvGridViewData) gControlData).IsMultiSelect()) {
					tCbx.setVisibility(View.INVISIBLE);
				} else {
					tCbx.setVisibility(View.GONE);
				}
			} else if (i == pColNameList.size() + 1) {
				// The arrow image stays INVISIBLE, reserving the width of the row arrows, when
				// there is no selection listener and an association name exists; otherwise it is
				// GONE.
				ImageView tImgCallWork = new ImageView(gContext);

				tImgCallWork.setImageResource(ResourceWrapper.GetIDFromDrawable(
						gContext, "nextpage"));
				tImgCallWork.setPadding(0, 0, 10, 0);

				tColRow.addView(tImgCallWork, new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));

				List<ItemModel> tList = ((AdvGridViewData) gControlData)
						.GetLastDataTable().GetRowItemList();
				boolean tHasAssociationName = false;
				if (((AdvGridViewData) gControlData).GetAssociationName()
						.equals("")) {
					for (ItemModel tItem : tList) {
						if (!tItem.AssociationName.equals("")) {
							tHasAssociationName = true;
							break;
						}
					}
				} else {
					tHasAssociationName = true;
				}

				if (gSelectionHandler == null
						&& (tHasAssociationName || !((AdvGridViewData) gControlData)
								.GetAssociationName().equals(""))) {
					tImgCallWork.setVisibility(View.INVISIBLE);
				} else {
					tImgCallWork.setVisibility(View.GONE);
				}
			} else {
				View tCellBtn = new Button(gContext);
				String tColID = pColNameList.get(i - 1).trim();

				if (!((AdvGridViewData) gControlData).GetTipField().trim()
						.equals("")) {
					if (((AdvGridViewData) gControlData).GetTipFieldList()
							.contains(tColID)) {
						tColRow.addView(tCellBtn, new TableRow.LayoutParams(0,
								LayoutParams.FILL_PARENT, 2));
					} else {
						tColRow.addView(tCellBtn, new TableRow.LayoutParams(0,
								LayoutParams.FILL_PARENT, 1));
					}
				} else {
					tColRow.addView(tCellBtn, new TableRow.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.FILL_PARENT, 1));
				}

				// Falls back to the column id when no shown name exists.
				String tColName = tColID;
				if (pColShowNameHMap.containsKey(tColID)) {
					tColName = pColShowNameHMap.get(tColID);
				}
				// Character code 12288 is replaced with a plain space before the emptiness check.
				tColName = tColName.replace((char) 12288, ' ');
				if (!tColName.equals("")
						|| ((AdvGridViewData) gControlData).IsMultiSelect()) {
					gIsShowTitle = true;
				}

				((Button) tCellBtn).setGravity(Gravity.LEFT);
				((Button) tCellBtn).setTextColor(gContext.getResources()
						.getColor(
								ResourceWrapper.GetIDFromColor(gContext,
										"GridView_TitleFont")));
				((Button) tCellBtn).setText(tColName);
				((Button) tCellBtn).setBackgroundColor(Color
						.parseColor(gGridHBgColor));
				((Button) tCellBtn).setSingleLine(true);
				((Button) tCellBtn).setEllipsize(TextUtils.TruncateAt.END);

				((Button) tCellBtn).setTextSize(StyleAdjuster.GetGridFontSize());

				// A "DWDEFAULT" entry keeps the header colour; otherwise a per-column colour is
				// looked up by the shown name and gets a leading "#", so "FF0000" becomes
				// "#FF0000".
				String tColorNumber = "";
				if (gGridCBgColorHasMap.containsKey("DWDEFAULT")
						&& tCellBtn instanceof Button) {
					((Button) tCellBtn).setBackgroundColor(Color
							.parseColor(gGridHBgColor));
				} else if (gGridCBgColorHasMap != null
						&& gGridCBgColorHasMap.containsKey(tColName)
						&& tCellBtn instanceof Button) {
					if (gGridCBgColorHasMap.get(tColName) != null
							&& !((String) gGridCBgColorHasMap.get(tColName))
									.equals("")) {
						tColorNumber = (String) gGridCBgColorHasMap
								.get(tColName);
					}
					if (!tColorNumber.startsWith("#")) {
						tColorNumber = "#" + tColorNumber;
					}
					((Button) tCellBtn)
							.setBackgroundColor(Color.parseColor(tColorNumber));
				}
				// Font and decimal alignment are applied last, keyed by the column id.
				pDrareNorFontStyle.SetFontStyle(tCellBtn, tColID, true, -1);
				pDrareNorDecimalField.SetDecimalFieldAlign(tCellBtn, tColID);

				((Button) tCellBtn)
						.setOnLongClickListener(new OnLongClickListener() {
							public boolean onLongClick(View v) {
								gQuickAction = new QuickAction(gContext);

								ActionItem tItem = new ActionItem(0,
										((Button) v).getText().toString(), null);

								gQuickAction.addActionItem(tItem);

								if (!((Button) v).getText().toString().trim()
										.equals("")) {
									gQuickAction.show(v);
								}

								return true;
							}
						});
				((Button) tCellBtn).setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						final int action = event.getAction();
						switch (action) {
						
						case MotionEvent.ACTION_CANCEL:
							gQuickAction.dismiss();
							break;
						}
						return false;
					}
				});
				// The image column keeps its natural width; index i equals the table column index
				// because slot 0 is the box.
				if (!tColID.equals(((AdvGridViewData) gControlData)
						.GetImageField())) {
					gTableView.setColumnStretchable(i, true);
					gTableView.setColumnShrinkable(i, true);
				}

			}

			// Checked after every slot, so the last pass decides: the row shows only if some title
			// had text or multi-select is on, and the model enables title field names.
			if (gIsShowTitle && ((AdvGridViewData) gControlData)
					.IsShowTitleFieldName()) {
				tColRow.setVisibility(View.VISIBLE);
			} else {
				gIsShowTitle = false;
				tColRow.setVisibility(View.GONE);
			}

		}

		return tColRow;
	}

	// Appends one TableRow per record of the newest table, laid out in the header's slots, with
	// row colours, borders, check boxes, cell listeners and values; with no records it adds a
	// message instead.
	private void CreateBody(List<String> pColNameList,
			DrareNorDecimalField pDrareNorDecimalField,
			DrareNorFontStyle pDrareNorFontStyle) {

		// Replaced for every record; this first instance is never added.
		TableRow tColRow = new TableRow(gContext);

		List<ItemModel> tItemList = ((AdvGridViewData) gControlData)
				.GetLastDataTable().GetRowItemList();

		if (tItemList != null && tItemList.size() > 0) {

			// Snapshot taken before the clear below, so on a fresh draw only rows still present
			// get their check back, and items for rows not drawn now are dropped from the handler.
			Set<KeyPairItem> tTempChecked = new HashSet<KeyPairItem>();
			for (KeyPairItem tKeyValue : ((AdvGridViewData) gControlData)
					.getMultiCheckHandler().GetCheckedMap()) {
				tTempChecked.add(tKeyValue);
			}

			if (((AdvGridViewData) gControlData).NeedClear()
					|| ((AdvGridViewData) gControlData).GetPagingType() == 0) {
				((AdvGridViewData) gControlData).GetCbxContainer().clear();
				((AdvGridViewData) gControlData).getMultiCheckHandler()
						.Clearn();
			}

			for (int i = 0; i < tItemList.size(); i++) {
				HashMap<String, View> tViewsHMap = new HashMap<String, View>();

				tColRow = new TableRow(gContext);
				tColRow.setBackgroundResource(ResourceWrapper
						.GetIDFromDrawable(gContext, "shape_datarepeater_row"));
				TableLayout.LayoutParams tDataRowParams = new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				gAssociationName = tItemList.get(i).AssociationName;
				gTableView.addView(tColRow, tDataRowParams);

				int tCellGravity = Gravity.LEFT;

				final ImageView tImgCallWork = new ImageView(gContext);
				final CheckBox tCbx = new CheckBox(gContext);
				if (!((AdvGridViewData) gControlData).IsMultiSelect()) {
					tCbx.setVisibility(View.GONE);
				}
				
				// The arrow shows only when there is no selection listener and the record or the
				// grid has an association name.
				if (gSelectionHandler != null
						|| (tItemList.get(i).AssociationName.equals("") && ((AdvGridViewData) gControlData)
								.GetAssociationName().equals(""))) {
					tImgCallWork.setVisibility(View.GONE);
				}

				for (int j = 0; j < pColNameList.size() + 2; j++) {
					if (j == 0) {
						// The box carries the record's column map for GetDirectionData.
						tCbx.setTag(tItemList.get(i).GetColumnsHashMap());

						TableRow.LayoutParams tCbxRowParams = new TableRow.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.FILL_PARENT);

						// Borders are made from margins: the box takes the left, top and bottom
						// widths, and the row's background colour shows through the gaps.
						if (gRowBorderHashMap.containsKey(i) || gRowBorderHashMap.containsKey(-1)) {
							String[] tTempInfoArr = (String[]) gRowBorderHashMap
									.get(gRowBorderHashMap.containsKey(i) ? i : -1);
							int tLeft = Integer.valueOf(tTempInfoArr[2]).intValue();
                            int tTop = Integer.valueOf(tTempInfoArr[3]).intValue();
                            int tBottom = Integer.valueOf(tTempInfoArr[5]).intValue();
                            tCbxRowParams.setMargins(tLeft,tTop,0,tBottom); 
							tColRow.setBackgroundColor(Color
									.parseColor(tTempInfoArr[1]));
						}

						// With a tip field the box takes part in weight sharing from a 1-pixel
						// base width.
						if (!((AdvGridViewData) gControlData).GetTipField()
								.trim().equals("")) {
							tCbxRowParams.width = 1;
							tCbxRowParams.weight = 1;
							tColRow.addView(tCbx, tCbxRowParams);

						} else {
							tColRow.addView(tCbx, tCbxRowParams);
						}

						if (i % 2 == 0) {
							tCbx.setBackgroundColor(Color
									.parseColor(gOddRowColor));
						} else {
							tCbx.setBackgroundColor(Color
									.parseColor(gEvenRowColor));
						}
						// The plain colour set above becomes the normal state of a selector whose
						// pressed state is GridView_PressRowBg.
						tCbx.setBackgroundDrawable(ViewActionStyle
								.SetSelectorPressStateStyle(
										gContext,
										ViewActionStyle.EnumDrawType.Resource,
										ResourceWrapper.GetIDFromColor(
												gContext,
												"GridView_PressRowBg"),
										ViewActionStyle.EnumDrawType.Drawable,
										tCbx.getBackground()));

						((AdvGridViewData) gControlData).GetCbxContainer().add(
								tCbx);
						// Boxes get a check listener only when a key field is set and its name
						// contains no "§".
						if (!((AdvGridViewData) gControlData).GetPKeyField()
								.equals("")
								&& !((AdvGridViewData) gControlData)
										.GetPKeyField().contains("§")) {
							final String tCheckedValue = tItemList
									.get(i)
									.GetColumnsHashMap()
									.get(((AdvGridViewData) gControlData)
											.GetPKeyField());

							final String tCheckedValueC = tItemList
									.get(i)
									.GetColumnsHashMap()
									.get(((AdvGridViewData) gControlData)
											.GetPKeyField() + "C");

							tCbx.setOnClickListener(new OnClickListener() {
								public void onClick(View pView) {

									AdvGridViewData.MultiCheckHandler multiCheckHandler = 
											((AdvGridViewData) gControlData).getMultiCheckHandler();
									
									// Checking adds the key value with the key plus "C" column's
									// value as text; unchecking removes by value once an entry
									// with that value is found.
									if(((CheckBox) pView).isChecked()){
										KeyPairItem tKeyPairItem = new KeyPairItem(
												tCheckedValue, tCheckedValueC);
										multiCheckHandler.addItem(tKeyPairItem);
									} else if (!((CheckBox) pView).isChecked()) {
										 
									      Set<KeyPairItem> tCheckedSet = 
									    		  multiCheckHandler.GetCheckedMap();
									      Iterator<KeyPairItem> tIterator = tCheckedSet.iterator();
									      while (tIterator.hasNext()) {
									    	  KeyPairItem tItem = tIterator.next();
									        if (tItem.gValue.equals(tCheckedValue)) {
									        	multiCheckHandler.removeItem(tCheckedValue);
									          break;
									        }

									      }
									}

								}
							});
						}

					} else if (j == pColNameList.size() + 1) {
						tImgCallWork.setImageResource(ResourceWrapper
								.GetIDFromDrawable(gContext, "nextpage"));

						if (i % 2 == 0) {
							tImgCallWork.setBackgroundColor(Color
									.parseColor(gOddRowColor));
						} else {
							tImgCallWork.setBackgroundColor(Color
									.parseColor(gEvenRowColor));
						}
						tImgCallWork.setBackgroundDrawable(ViewActionStyle
								.SetSelectorPressStateStyle(
										gContext,
										ViewActionStyle.EnumDrawType.Resource,
										ResourceWrapper.GetIDFromColor(
												gContext,
												"GridView_PressRowBg"),
										ViewActionStyle.EnumDrawType.Drawable,
										tImgCallWork.getBackground()));
						// The arrow takes the right, top and bottom border widths, mirroring the
						// box on the left.
						TableRow.LayoutParams tImgCallWorkParams = new TableRow.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.FILL_PARENT);
						if (gRowBorderHashMap.containsKey(i) || gRowBorderHashMap.containsKey(-1)) {
							String[] tTempInfoArr = (String[]) gRowBorderHashMap
									.get(gRowBorderHashMap.containsKey(i) ? i : -1);
							int tLeft = Integer.valueOf(tTempInfoArr[2]).intValue();
                            int tTop = Integer.valueOf(tTempInfoArr[3]).intValue();
                            int tRight = Integer.valueOf(tTempInfoArr[4]).intValue();
                            int tBottom = Integer.valueOf(tTempInfoArr[5]).intValue();
                            tImgCallWorkParams.setMargins(0,tTop,tRight,tBottom); 
							tColRow.setBackgroundColor(Color
									.parseColor(tTempInfoArr[1]));
						}
						
						tImgCallWork.setPadding(0, 0, 10, 0);
						tColRow.addView(tImgCallWork, tImgCallWorkParams);
						// Tagged with ColID "", the arrow tap is sent as a call-work event, to the
						// selection listener first.
						SetViewTag(tImgCallWork, "", tItemList.get(i));
						tImgCallWork.setOnClickListener(new OnClickListener() {
							@SuppressLint("ClickableViewAccessibility")
							public void onClick(View pView) {
								HashMap<String, Object> tParaHMap = (HashMap<String, Object>) pView
										.getTag();
								tParaHMap.put("EnumDataSetActionType",
										DrareNorEnums.EnumDataSetActionType.DataCellCallWork);
								if (gSelectionHandler != null) {
									gSelectionHandler.onClick(pView);
								} else if (gEventHandler != null) {
									gEventHandler.onClick(pView);
								}
							}
						});
					} else {
						View tCellBtn;
						// The image column gets an ImageView, and every other column a Button
						// whose text SetViewValue fills.
						if (pColNameList
								.get(j - 1)
								.toString()
								.trim()
								.equals(((AdvGridViewData) gControlData)
										.GetImageField())) {
							tCellBtn = new ImageView(gContext);
							tCellBtn.setPadding(5, 7, 3, 7);
						} else {
							tCellBtn = new Button(gContext);

							((Button) tCellBtn).setGravity(tCellGravity);

							((Button) tCellBtn)
									.setTextColor(gContext
											.getResources()
											.getColor(
													ResourceWrapper
															.GetIDFromColor(
																	gContext,
																	"GridView_RowFont")));

							((Button) tCellBtn)
									.setTextSize(StyleAdjuster
											.GetGridFontSize());
							tCellBtn.setPadding(13, 12, 5, 12);
						}

						// Only text cells get the long-press popup, because its handler reads
						// Button text.
						if (!pColNameList
								.get(j - 1)
								.toString()
								.trim()
								.equals(((AdvGridViewData) gControlData)
										.GetImageField())) {
							tCellBtn.setOnLongClickListener(new OnLongClickListener() {
								public boolean onLongClick(View v) {
									gQuickAction = new QuickAction(gContext);

									ActionItem tItem = new ActionItem(0,
											((Button) v).getText().toString(),
											null);

									gQuickAction.addActionItem(tItem);

									if (!((Button) v).getText().toString()
											.trim().equals("")) {
										gQuickAction.show(v);
									}

									return true;
								}
							});
							tCellBtn.setOnTouchListener(new OnTouchListener() {
								public boolean onTouch(View v, MotionEvent event) {
									final int action = event.getAction();
									switch (action) {
									
									case MotionEvent.ACTION_CANCEL:
										gQuickAction.dismiss();
										break;
									}
									return false;
								}
							});
						}

						final String tColID = pColNameList.get(j - 1).trim();
						// After dispatching, the row is highlighted only without multi-select,
						// without a selection listener and with an association name; the
						// previously highlighted row is unselected.
						tCellBtn.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								HashMap<String, String> tHMap = (HashMap<String, String>) v
										.getTag();
								PerformEvent(v, tHMap.get("ColID"));
								if (!gHasCbx && gSelectionHandler == null
										&& (!gAssociationName.isEmpty() || !((AdvGridViewData) gControlData)
												.GetAssociationName().equals(""))) {
									((TableRow) v.getParent()).setSelected(true);
									if(null != gPressTableRow && gPressTableRow != (TableRow) v.getParent())
									{
										gPressTableRow.setSelected(false);
									} 
									gPressTableRow = (TableRow) v.getParent();
								}
							}
						});

						tViewsHMap.put(pColNameList.get(j - 1), tCellBtn);
						TableRow.LayoutParams tCellBtnParams = new TableRow.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.FILL_PARENT);

						if (gRowBorderHashMap.containsKey(i) || gRowBorderHashMap.containsKey(-1)) {
							String[] tTempInfoArr = (String[]) gRowBorderHashMap
									.get(gRowBorderHashMap.containsKey(i) ? i : -1);
							int tLeft = Integer.valueOf(tTempInfoArr[2]).intValue();
                            int tTop = Integer.valueOf(tTempInfoArr[3]).intValue();
                            int tRight = Integer.valueOf(tTempInfoArr[4]).intValue();
                            int tBottom = Integer.valueOf(tTempInfoArr[5]).intValue();
                            // Only outer cells take side borders: the first column takes the left
                            // width when the box is hidden, and the last column the right width
                            // when the arrow is hidden. With widths 2, neither shown and two or
                            // more columns, the first cell gets margins 2,2,0,2 and the last
                            // 0,2,2,2.
                            if(tCbx.getVisibility()!= View.VISIBLE && j==1){
                            	tCellBtnParams.setMargins(tLeft,tTop,0,tBottom);
                            } else if(tCbx.getVisibility()== View.VISIBLE && j==1) {
                            	tCellBtnParams.setMargins(0,tTop,0,tBottom);
                            } else if(tImgCallWork.getVisibility() != View.VISIBLE && j==pColNameList.size()) {
                            	tCellBtnParams.setMargins(0,tTop,tRight,tBottom);
                            } else if(tImgCallWork.getVisibility() == View.VISIBLE && j==pColNameList.size()) {
                            	tCellBtnParams.setMargins(0,tTop,0,tBottom);
                            } else {
                            	tCellBtnParams.setMargins(0,tTop,0,tBottom);
                            }
							tColRow.setBackgroundColor(Color
									.parseColor(tTempInfoArr[1]));
						}
						// A tip column gets twice the weight of a plain column and shows one
						// ellipsized line, so tip column A takes twice the share of plain column
						// B.
						if (!((AdvGridViewData) gControlData).GetTipField()
								.trim().equals("")) {
							if (((AdvGridViewData) gControlData).GetTipFieldList()
									.contains(
											pColNameList
													.get(j - 1)
													.toString().trim())) {

								if (!pColNameList
										.get(j - 1)
										.toString()
										.trim()
										.equals(((AdvGridViewData) gControlData)
												.GetImageField())) {
									((Button) tCellBtn).setSingleLine(true);
									((Button) tCellBtn)
											.setEllipsize(TextUtils.TruncateAt.END);
								}
								tCellBtnParams.width = 1;
								tCellBtnParams.weight = 2;
								tColRow.addView(tCellBtn, tCellBtnParams);

							} else {
								tCellBtnParams.weight = 1;
								tColRow.addView(tCellBtn, tCellBtnParams);
							}

						} else {
							tCellBtnParams.weight = 1;
							tColRow.addView(tCellBtn, tCellBtnParams);
						}

						// Parity colours go first; "DWDEFAULT" keeps them, otherwise a per-column
						// colour keyed by column id overrides them.
						if (i % 2 == 0) {
							tCellBtn.setBackgroundColor(Color
									.parseColor(gOddRowColor));
						} else {
							tCellBtn.setBackgroundColor(Color
									.parseColor(gEvenRowColor));
						}
						String tColorNumber = "";
						if (gGridCBgColorHasMap.containsKey("DWDEFAULT")
								&& tCellBtn instanceof Button) {
							if (i % 2 == 0) {
								tCellBtn.setBackgroundColor(Color
										.parseColor(gOddRowColor));
							} else {
								tCellBtn.setBackgroundColor(Color
										.parseColor(gEvenRowColor));
							}
						} else if (gGridCBgColorHasMap != null
								&& gGridCBgColorHasMap.containsKey(tColID)
								&& tCellBtn instanceof Button) {
							if (gGridCBgColorHasMap.get(tColID) != null
									&& !((String) gGridCBgColorHasMap
											.get(tColID)).equals("")) {
								tColorNumber = (String) gGridCBgColorHasMap
										.get(tColID);
							}
							if (!tColorNumber.startsWith("#")) {
								tColorNumber = "#" + tColorNumber;
							}
							((Button) tCellBtn).setBackgroundColor(Color
									.parseColor(tColorNumber));
						}

						// Whatever colour ended up on the cell becomes the normal state of the
						// pressed-state selector.
						tCellBtn.setBackgroundDrawable(ViewActionStyle
								.SetSelectorPressStateStyle(
										gContext,
										ViewActionStyle.EnumDrawType.Resource,
										ResourceWrapper.GetIDFromColor(
												gContext,
												"GridView_PressRowBg"),
										ViewActionStyle.EnumDrawType.Drawable,
										tCellBtn.getBackground()));

						// Tag first, so the click handler finds ColID; then the font by column and
						// row index, then the value.
						SetViewTag(tCellBtn, tColID, tItemList.get(i));
						pDrareNorFontStyle.SetFontStyle(tCellBtn, tColID, false,
								i);
						SetViewValue(tCellBtn, tColID, tItemList.get(i),
								pDrareNorDecimalField);
					}
				}

				HashMap<String, String> tRowsKeyValues = tItemList.get(i)
						.GetColumnsHashMap();
				String tPKField = ((AdvGridViewData) gControlData)
						.GetPKeyField();
				// Re-ticks rows whose trimmed key matches a saved value, refreshes the saved text
				// from the key plus "C" column when present, and adds the item back.
				if (tItemList.get(i).GetColumnsHashMap()
						.containsKey(((AdvGridViewData) gControlData)
								.GetPKeyField())
						&& ((AdvGridViewData) gControlData).IsMultiSelect()) {
					for (KeyPairItem tCheckedVal : tTempChecked) {
						if (tRowsKeyValues.get(tPKField).trim()
								.equals(tCheckedVal.gValue)) {
							tCbx.setChecked(true);
							if (tRowsKeyValues.containsKey(tPKField + "C")) {
								tCheckedVal.gText = tRowsKeyValues
										.get(tPKField + "C");
							}
							((AdvGridViewData) gControlData)
									.getMultiCheckHandler().addItem(
											tCheckedVal);
						}
					}

				}

				if (gIsWhite) {
					gIsWhite = false;
				} else {
					gIsWhite = true;
				}

				
			}
		} else {

			// No records: one message line, with the model's no-data text or the resource text
			// when that is empty.
			TextView tTextView = new TextView(gContext);
			tTextView.setTextColor(gContext
					.getResources()
					.getColor(
							ResourceWrapper.GetIDFromColor(gContext,
									"GridView_RowFont")));
			tTextView.setText(((AdvGridViewData) gControlData).GetNoDataMsg()
					.equals("") ? getResources().getString(ResourceWrapper.GetIDFromString(gContext,"GridView_NoMatchingData")) : ((AdvGridViewData) gControlData).GetNoDataMsg());
			tTextView.setTextSize(StyleAdjuster.GetGridFontSize());
			tTextView.setPadding(5, 15, 5, 15);
			gTableView.addView(tTextView, new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	// Takes the trimmed column value, or a single space when the record lacks the column, converts
	// line-break markup and hands the result to SetupViewValue.
	private void SetViewValue(View pView, String pColID, ItemModel pItem,
			DrareNorDecimalField pDrareNorDecimalField) {
		int tWidth = SizeCalculator.GetDisplayWidth(gContext);

		String tSourceText;
		if (pItem.GetColumnsHashMap().containsKey(pColID)) {
			tSourceText = pItem.GetColumnsHashMap().get(pColID);
			tSourceText = tSourceText.trim();
		} else {
			tSourceText = " ";
		}

		// Turns markup line breaks into CRLF and makes the cell multi-line. "&amp;" is dropped
		// entirely and "nbsp;" becomes a space. For example, "A<BR>B" shows as two lines.
		if (tSourceText.contains("<BR>") || tSourceText.contains("&lt;BR&gt;")) {
			tSourceText = tSourceText.replace("nbsp;", " ");
			tSourceText = tSourceText.replace("&amp;", "");
			tSourceText = tSourceText.replace("&lt;BR&gt;", "\r\n");
			tSourceText = tSourceText.replace("<BR>", "\r\n");
			SetupViewValue(pColID, tSourceText, pView, tWidth,
					pDrareNorDecimalField);
			((Button) pView).setSingleLine(false);
		} else if (tSourceText.contains("Chr(10),Chr(13)")) {
			tSourceText = tSourceText.replace(";Chr(10),Chr(13)", "\r\n");
			tSourceText = tSourceText.replace("Chr(10),Chr(13)", "\r\n");
			SetupViewValue(pColID, tSourceText, pView, tWidth,
					pDrareNorDecimalField);
			((Button) pView).setSingleLine(false);
		} else {
			SetupViewValue(pColID, tSourceText, pView, tWidth,
					pDrareNorDecimalField);
		}
	}

	// For the image column the value is resolved through the image map, inline Base64 data, a
	// product file or a download; other columns get formatted text. Images are sized to one
	// twelfth of the display width.
	private void SetupViewValue(String pColID, String pSourceText, View pView,
			int pWidth, DrareNorDecimalField pDrareNorDecimalField) {

		if (pColID.equals(((AdvGridViewData) gControlData).GetImageField())) {
			// Maps cell values to image names for the current user's product and the grid's image
			// map id; with no match the name stays empty.
			HashMap<String, String> tImgHashMap = Utility.GetMapParser()
					.GetImageMapInfo(
							IdentityContext.getCurrent().getUser()
									.getProduct(),
							((AdvGridViewData) gControlData).GetImgMapID());
			String tImageName = "";
			if (tImgHashMap != null && tImgHashMap.containsKey(pSourceText)) {
				tImageName = tImgHashMap.get(pSourceText);
			}
			Resources tRes = this.getResources();

			if (!tImageName.equals("")) {

				try {
					// Names starting with "@custom/" go to the custom icon loader at width/12
					// square.
					if (tImageName.contains("@custom/")) {
						Utility.GetCustomIconSrc(
								tImageName.replace("@custom/", ""),
								(ImageView) pView, pWidth / 12, pWidth / 12);

					} else {
						// Other names become drawable resource names: lower case, spaces removed,
						// extension dropped, so "Red Flag.PNG" becomes "redflag".
						tImageName = tImageName.toLowerCase().replace(" ", "")
								.split("[.]")[0];
						int tImageID = tRes.getIdentifier(tImageName,
								"drawable", gContext.getPackageName());

						Bitmap tTemp = BitmapFactory.decodeResource(
								this.getResources(), tImageID);

						// Scaled to width/12 wide, keeping the aspect ratio: on a 720-pixel
						// display a 100×50 image becomes 60×30.
						Bitmap tImageBM = Bitmap
								.createScaledBitmap(tTemp, pWidth / 12, pWidth
										/ 12 * tTemp.getHeight()
										/ tTemp.getWidth(), true);
						((ImageView) pView).setImageBitmap(tImageBM);
					}
					((ImageView) pView)
							.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				} catch (Exception ex) {
					LogContext.GetCurrent().Write(
							"DrareNorAdvGridView - SetValue()", LogLevel.Error,
							ex.getMessage(), ex);
				}
			} else if (!pSourceText.startsWith("http://")
					&& !pSourceText.startsWith("appdata:/External/")) {

				// A value that is neither a mapped name, an http link nor an app-data path is
				// decoded as Base64 image bytes; any failure leaves the view unchanged and is not
				// logged.
				try {
					byte[] tImgByteArray = Base64.decode(pSourceText);

					BitmapFactory.Options tOptions = new BitmapFactory.Options();
					tOptions.inJustDecodeBounds = true;
					tOptions.inSampleSize = 1;
					int tImageSize = pWidth / 12;
					tOptions = Utility.CalculateBitmapSize(tOptions, tImageSize,
							tImageSize);

					Bitmap tImgBitmap = BitmapFactory.decodeByteArray(
							tImgByteArray, 0, tImgByteArray.length, tOptions);

					// The thumbnail is width/12 wide, and its height follows the decoded aspect
					// ratio.
					tImgBitmap = ThumbnailUtils.extractThumbnail(tImgBitmap,
							tImageSize, tOptions.outHeight * tImageSize
									/ tOptions.outWidth);

					((ImageView) pView).setImageBitmap(tImgBitmap);
					((ImageView) pView)
							.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				} catch (Exception ex) {

				}

			} else if (pSourceText.startsWith("appdata:/External/")) {
				// Only the file name after the last "/" is used, looked up in the product's local
				// directory; a missing file leaves the view unchanged.
				String tFileName = pSourceText.substring(pSourceText
						.lastIndexOf("/") + 1);
				Directory tDir = LocalRepository.GetCurrent()
						.GetProductDirectory(
								IdentityContext.getCurrent().getUser()
										.getProduct());

				if (tDir.Exist(tFileName)) {
					try {
						String tFilePath = tDir.Get(tFileName, false)
								.GetFilePath();

						BitmapFactory.Options tExternOption = new BitmapFactory.Options();
						tExternOption.inJustDecodeBounds = true;
						// This decode only reads the bounds, filling the size fields that are
						// passed to CalculateBitmapSize.
						BitmapFactory.decodeFile(tFilePath, tExternOption);
						int tImageSize = pWidth / 12;
						tExternOption = Utility.CalculateBitmapSize(
								tExternOption, tImageSize, tImageSize);

						Bitmap tExternBitmap = BitmapFactory.decodeFile(
								tFilePath, tExternOption);
						tExternBitmap = ThumbnailUtils.extractThumbnail(
								tExternBitmap, tImageSize,
								tExternOption.outHeight * tImageSize
										/ tExternOption.outWidth);
						((ImageView) pView).setImageBitmap(tExternBitmap);
						((ImageView) pView)
								.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					} catch (Exception ex) {
						LogContext.GetCurrent().Write(
								"DrareNorImageControl-SetValue", LogLevel.Error,
								ex.getMessage(), ex);
					}
				}
			} else {
				// http links are fetched asynchronously and sized width/12 square.
				AsyncRequestImgTask tARIT = new AsyncRequestImgTask(
						(ImageView) pView, pSourceText);
				tARIT.SetImgSize(pWidth / 12, pWidth / 12);
				tARIT.execute();
			}

		} else {

			// Alignment and decimal formatting come from the column's decimal field settings.
			pDrareNorDecimalField.SetDecimalFieldAlign(pView, pColID);
			((Button) pView).setText(pDrareNorDecimalField
					.DecimalFieldFormat(pSourceText, pColID));
		}
	}

	// Puts on the view the parameter map that click handlers and listeners read: column id,
	// association, call-work mode, call-service flag and the record's column map.
	private void SetViewTag(View pView, String pColID, ItemModel pItem) {
		String tAssociName;
		// Association name priority: the record's own name, then the grid's name; only when both
		// are empty is a per-column call-work entry for this column id used, and failing that the
		// empty grid name.
		if (pItem.AssociationName.equals("")) {
			if (((AdvGridViewData) gControlData).GetAssociationName().equals(
					"")) {

				if (((AdvGridViewData) gControlData).GetColsCallWorkHMap() != null
						&& ((AdvGridViewData) gControlData).GetColsCallWorkHMap()
								.containsKey(pColID)) {
					tAssociName = ((AdvGridViewData) gControlData).GetColsCallWorkHMap()
							.get(pColID);
				} else {
					tAssociName = ((AdvGridViewData) gControlData)
							.GetAssociationName();
				}
			} else {
				tAssociName = ((AdvGridViewData) gControlData)
						.GetAssociationName();
			}
		} else {
			tAssociName = pItem.AssociationName;
		}

		HashMap<String, Object> tParamHMap = new HashMap<String, Object>();
		tParamHMap.put("ColID", pColID);
		tParamHMap.put("AssociationName", tAssociName);
		tParamHMap.put("CallWorkMode", pItem.CallWorkMode);
		tParamHMap.put("IsCallService",
				((AdvGridViewData) gControlData).IsCallService());
		tParamHMap.put("KeyValueMap", pItem.GetColumnsHashMap());
		pView.setTag(tParamHMap);
	}

	// Dispatches a cell tap by the column's type list: link, mail, phone and address cells add
	// ACTIONTYPE and INFORMATION (the cell text) to the tag map and go to gActionHandler; any
	// other cell is a call-work event.
	private void PerformEvent(View pView, String pColID) {
		if (((AdvGridViewData) gControlData).GetLinkFieldList()
				.contains(pColID)) {
			try {
				String tInternetSite = ((TextView) pView).getText()
						.toString();

				HashMap<String, Object> tParaHMap;

				if (pView.getTag() == null) {
					tParaHMap = new HashMap<String, Object>();
				} else {
					tParaHMap = (HashMap<String, Object>) pView.getTag();
				}
				tParaHMap.put("ACTIONTYPE", "link");
				tParaHMap.put("INFORMATION", tInternetSite);
				gActionHandler.onClick(pView);

			} catch (Exception ex) {
				LogContext.GetCurrent().Write("AdvGridView - VisitInternetSite",
						LogLevel.Error, ex.getMessage(), ex);
			}
		} else if (((AdvGridViewData) gControlData).GetEmailFieldList()
				.contains(pColID)) {
			// Mail and phone also pass the service name from the model and the key field name.
			try {
				String tMail = ((TextView) pView).getText().toString();

				HashMap<String, Object> tParaHMap;

				if (pView.getTag() == null) {
					tParaHMap = new HashMap<String, Object>();
				} else {
					tParaHMap = (HashMap<String, Object>) pView.getTag();
				}
				tParaHMap.put("ACTIONTYPE", "mail");
				tParaHMap.put("SERVICENAME",
						((AdvGridViewData) gControlData).GetMailAction());
				tParaHMap.put("INFORMATION", tMail);
				tParaHMap.put("PKEYFIELD",
						((AdvGridViewData) gControlData).GetPKeyField());
				gActionHandler.onClick(pView);

			} catch (Exception ex) {
				LogContext.GetCurrent().Write("AdvGridView - Email",
						LogLevel.Error, ex.getMessage(), ex);
			}
		} else if (((AdvGridViewData) gControlData).GetPhoneFieldList() != null
				&& ((AdvGridViewData) gControlData).GetPhoneFieldList()
						.contains(pColID)) {
			try {
				String tPhoneNum = ((TextView) pView).getText()
						.toString();

				HashMap<String, Object> tParaHMap;

				if (pView.getTag() == null) {
					tParaHMap = new HashMap<String, Object>();
				} else {
					tParaHMap = (HashMap<String, Object>) pView.getTag();
				}

				tParaHMap.put("ACTIONTYPE", "phone");
				tParaHMap.put("SERVICENAME",
						((AdvGridViewData) gControlData).GetPhoneAction());
				tParaHMap.put("INFORMATION", tPhoneNum);
				tParaHMap.put("PKEYFIELD",
						((AdvGridViewData) gControlData).GetPKeyField());
				gActionHandler.onClick(pView);

			} catch (Exception ex) {
				LogContext.GetCurrent().Write("DataRepeater", LogLevel.Error,
						"Phone Call", ex);
			}
		} else if (((AdvGridViewData) gControlData).GetAddressFieldList()
				.contains(pColID)) {
			String tAddress = ((TextView) pView).getText().toString();

			HashMap<String, Object> tParaHMap;

			if (pView.getTag() == null) {
				tParaHMap = new HashMap<String, Object>();
			} else {
				tParaHMap = (HashMap<String, Object>) pView.getTag();
			}
			tParaHMap.put("ACTIONTYPE", "address");
			tParaHMap.put("INFORMATION", tAddress);
			gActionHandler.onClick(pView);

		} else {
			// The tag set by SetViewTag is marked as a call-work event; the selection listener
			// wins over the event listener.
			HashMap<String, Object> tParaHMap = (HashMap<String, Object>) pView
					.getTag();
			tParaHMap.put("EnumDataSetActionType",
					DrareNorEnums.EnumDataSetActionType.DataCellCallWork);
			if (gSelectionHandler != null) {
				gSelectionHandler.onClick(pView);
			} else if (gEventHandler != null) {
				gEventHandler.onClick(pView);
			}
		}
	}

	// Resolves header, column, border and row colours, redraws the table when the model asks for
	// it, then refreshes the search text, the page spinner, the paging mode and the search bar
	// visibility.
	@Override
	public void SetValue() {
		AdvGridViewData tData = (AdvGridViewData) gControlData;
		gHasCbx = tData.IsMultiSelect();

		gGridHBgColor = ((AdvGridViewData) gControlData).GetGridHBgColor();

		// "DWDEFAULT" means use the GridView_TitleBg resource colour.
		if (gGridHBgColor.equals("DWDEFAULT")) {
			gGridHBgColor = ResourceWrapper.GetColorString(
					Utility.CurrentContext, "GridView_TitleBg");
		}

		gGridCBgColorHasMap = ((AdvGridViewData) gControlData)
				.GetGridCBgColorHashMap();
		gRowBorderHashMap = ((AdvGridViewData) gControlData).GetRowBorder();

		// A "DWDEFAULT" border entry is replaced by a single default entry with white colour and
		// zero widths.
		if (gRowBorderHashMap.containsKey("DWDEFAULT")) {
			gRowBorderHashMap.clear();
			String[] tDefaultRowBorderArr = {"-1", "#FFFFFF", "0", "0", "0", "0"};
			gRowBorderHashMap.put("-1", tDefaultRowBorderArr);
		}
		gTableBorderColorArr = ((AdvGridViewData) gControlData)
				.GetTableBorderColor();

		// An empty or default table border becomes white with width 0, and DrawTable still
		// replaces the table background with a white drawable.
		if (gTableBorderColorArr[0].equals("")
				|| gTableBorderColorArr[0].equals("DWDEFAULT")) {
			gTableBorderColorArr[0] = "#FFFFFF";
			gTableBorderColorArr[1] = "0";
		}
		// Guarantees that DrawTable can parse the width: "abc" is logged and becomes "0".
		try {
			Integer.valueOf(gTableBorderColorArr[1]);
		} catch (Exception ex) {
			LogContext.GetCurrent().Write("DrareNorAdvGridView-SetValue",
					LogLevel.Error, ex.getMessage(), ex);
			gTableBorderColorArr[1] = "0";
		}

		String tGridBgColor = ((AdvGridViewData) gControlData).GetGridBgColor();
		gOddRowColor = ((AdvGridViewData) gControlData).GetOddEvenRowColor()[0];
		gEvenRowColor = ((AdvGridViewData) gControlData).GetOddEvenRowColor()[1];
		// Default odd colour: with no grid background both colours come from resources (in
		// structure style the even colour equals the odd one); with a grid background such as
		// "EEEEEE", both rows become "#EEEEEE".
		if (gOddRowColor.equals("DWDEFAULT")) {
			if (tGridBgColor.equals("") || tGridBgColor.equals("DWDEFAULT")) {
				gOddRowColor = ResourceWrapper.GetColorString(
						Utility.CurrentContext, "GridView_OddRowBg");
				if (!tData.GetStructureStyle().equals("")) {
					gEvenRowColor = ResourceWrapper.GetColorString(
							Utility.CurrentContext, "GridView_OddRowBg");
				} else {
					gEvenRowColor = ResourceWrapper.GetColorString(
							Utility.CurrentContext, "GridView_EvenRowBg");
				}
			} else {
				gEvenRowColor = tGridBgColor.startsWith("#") ? tGridBgColor
						: "#" + tGridBgColor;
				gOddRowColor = gEvenRowColor;
			}
		} else {
			// Otherwise empty or default entries fall back to the grid background or to resources,
			// and both colours get a leading "#" if it is missing.
			if (gOddRowColor.equals("")) {
				if (tGridBgColor.equals("") || tGridBgColor.equals("DWDEFAULT")) {
					gOddRowColor = ResourceWrapper.GetColorString(
							Utility.CurrentContext, "GridView_OddRowBg");
				} else {
					gOddRowColor = tGridBgColor;
				}
			}
			if (tData.GetStructureStyle().equals("")) {
				if (gEvenRowColor.equals("") || gEvenRowColor.equals("DWDEFAULT")) {
					if (tGridBgColor.equals("") || tGridBgColor.equals("DWDEFAULT")) {
						gEvenRowColor = ResourceWrapper.GetColorString(
								Utility.CurrentContext, "GridView_EvenRowBg");
					} else {
						gEvenRowColor = tGridBgColor;
					}
				}
			} else {
				if (gEvenRowColor.equals("") || gEvenRowColor.equals("DWDEFAULT")) {
					if (tGridBgColor.equals("") || tGridBgColor.equals("DWDEFAULT")) {
						gEvenRowColor = ResourceWrapper.GetColorString(
								Utility.CurrentContext, "GridView_EvenRowBg");
					} else {
						gEvenRowColor = tGridBgColor;
					}
				}
			}
			gOddRowColor = gOddRowColor.startsWith("#") ? gOddRowColor
					: "#" + gOddRowColor;
			gEvenRowColor = gEvenRowColor.startsWith("#") ? gEvenRowColor
					: "#" + gEvenRowColor;
		}

		// Only draws when the model flags it; a fresh draw or numbered paging first clears the
		// column stretch and shrink flags of every column index in use and removes all rows, while
		// a load-more append keeps them.
		if (tData.NeedReDraw()) {
			if (tData.NeedClear() || tData.GetPagingType() == 0) {
				for (int i = 0; i < gTableView.getChildCount(); i++) {
					if (gTableView.getChildAt(i) instanceof TableRow) {
						TableRow tTempTableRow = (TableRow) gTableView
								.getChildAt(i);
						for (int j = 0; j < tTempTableRow.getChildCount(); j++) {
							gTableView.setColumnShrinkable(j, false);
							gTableView.setColumnStretchable(j, false);
						}
					}
				}
				gTableView.removeAllViews();
			}
			DrawTable(tData);
			// Resets the flags so the next draw is fresh unless load-more clears NeedClear again,
			// and so a later SetValue without new data doesn't redraw.
			SetAttribute("NeedClear", true);
			SetAttribute("NeedReDraw", false); 
		}
		
		// Triggers the text watcher, so TempSearchCondition matches the committed condition.
		gTxtSearchBar.setText(tData.GetSearchCondition());
		SetTotalPage();

		// Paging type 0 shows the numbered panel and type 1 the load-more button; other values
		// leave both as they were.
		if (tData.GetPagingType() == 0) {
			gBtnMorePage.setVisibility(View.GONE);
			gPagePanel.setVisibility(View.VISIBLE);
		} else if (tData.GetPagingType() == 1) {
			gBtnMorePage.setVisibility(View.VISIBLE);
			gPagePanel.setVisibility(View.GONE);
		}

		if (tData.IsUseSearchBar()) {
			gTitleContainer.setVisibility(View.VISIBLE);
		} else {
			gTitleContainer.setVisibility(View.GONE);
		}
	}

	// Joins location records as six fields separated by "§" (Latitude, Longitude, Address, Title,
	// ImgUri, AssociationName), with records separated by "├"; rows lacking any of the six keys
	// are skipped. Two rows give "la1§lo1§ad1§t1§i1§as1├la2§…".
	@Override
	public String GetDirectionData() {
		AdvGridViewData tData = (AdvGridViewData) gControlData;
		String tResult = "";
		// In multi-select only ticked boxes count, and only when the box count is above zero and
		// equals the total rows of all cached tables; otherwise the result is empty.
		if (tData.IsMultiSelect()) {
			List<CheckBox> tCkbList = tData.GetCbxContainer();
			int tItemListSize = 0;
			for (DataTableSource i : tData.GetDataTableList()) {
				tItemListSize += i.GetRowItemList().size();
			}
			if (tItemListSize == tCkbList.size() && tCkbList.size() > 0) {
				for (int i = 0; i < tCkbList.size(); i++) {
					if (tCkbList.get(i).isChecked()) {
						HashMap tHMap = (HashMap) tCkbList.get(i).getTag();
						if (tHMap.containsKey("Latitude")
								&& tHMap.containsKey("Longitude")
								&& tHMap.containsKey("Address")
								&& tHMap.containsKey("Title")
								&& tHMap.containsKey("ImgUri")
								&& tHMap.containsKey("AssociationName")) {
							tResult += String.format(
									"├%s§%s§%s§%s§%s§%s",
									tHMap.get("Latitude"),
									tHMap.get("Longitude"), tHMap.get("Address"),
									tHMap.get("Title"), tHMap.get("ImgUri"),
									tHMap.get("AssociationName"));
						}
					}
				}
			}

		} else {
			// Without multi-select every row of the first cached table counts, ticked or not; with
			// no tables the result is empty.
			for (ItemModel tItem : (tData.GetDataTableList().size() > 0 ? tData
					.GetDataTableList().get(0).GetRowItemList()
					: new ArrayList<ItemModel>())) {
				HashMap tHMap = tItem.GetColumnsHashMap();
				if (tHMap.containsKey("Latitude")
						&& tHMap.containsKey("Longitude")
						&& tHMap.containsKey("Address")
						&& tHMap.containsKey("Title")
						&& tHMap.containsKey("ImgUri")
						&& tHMap.containsKey("AssociationName")) {
					tResult += String.format("├%s§%s§%s§%s§%s§%s", tHMap
							.get("Latitude"), tHMap.get("Longitude"), tHMap
							.get("Address"), tHMap.get("Title"), tHMap
							.get("ImgUri"), tHMap.get("AssociationName"));
				}
			}
		}

		// Drops the separator before the first record.
		if (tResult.startsWith("├")) {
			tResult = tResult.substring(1, tResult.length());
		}

		return tResult;
	}

	// Counts only the newest table's rows, not rows appended earlier.
	public int GetRowItemListSize() {
		return ((AdvGridViewData) gControlData).GetLastDataTable()
				.GetRowItemList().size();
	}
}
