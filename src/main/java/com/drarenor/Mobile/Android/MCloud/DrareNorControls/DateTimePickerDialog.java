/*
 * Builds an AlertDialog in which the user picks a date and time from columns for year, month, day,
 * hour and minute, plus a morning/afternoon toggle. Each numeric column is a plus button, a
 * numeric text box and a minus button, added into LinearLayouts found by resource name in the
 * inflated "original_picker" layout. The constructor parses the initial string into gSettingDate,
 * and show() calls Render to build the title, hide unused columns, fill the columns and wire the
 * Setting and Cancel buttons. Every text change is range-checked, the columns are read back into
 * gSettingDate, and the title shows the formatted result. Holding a plus or minus button starts a
 * worker thread that keeps clicking it on the UI thread until the finger lifts.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the builder rather than the dialog, so the title, content view and buttons are set on
 * the builder inside show() before the dialog is created; the fields below are the state shared by
 * all the listeners.
 */
public class DateTimePickerDialog extends AlertDialog.Builder {
	/**
	 * Each constant is turned into a slash-separated SimpleDateFormat pattern by
	 * SetDateTimeFormat; SetDialogMode matches on that pattern string, not on the enum.
	 */
	public enum EnumDateTimeFormatType {
		yyyy, yyyyMM, yyyyMMdd, yyyyMMddHH, yyyyMMddHHmm, yyyyMMddHHmmss
	}

	/**
	 * Marks which column a button or text box belongs to; it is stored in the view tags, and the
	 * listeners read it back to choose the value range and the target text box.
	 */
	public enum EnumDateTimeType {
		none, year, month, day, hour, minute, mode
	}

	/**
	 * Working value of the picker: it is rebuilt from the columns on every text change, shifted by
	 * the toggle, reset to the current time on Cancel, and formatted on OK.
	 */
	private Date gSettingDate = null;
	/**
	 * Created once in Initialize and reused as the title label on every show().
	 */
	private TextView gTextView = null;
	private Context gContext = null;

	/**
	 * Doubles as the formatter pattern and as the key that SetDialogMode compares by exact string.
	 */
	private String gDateTimeFormat = "";
	/**
	 * Holds the raw initial input until Initialize replaces it with the formatted date; after OK
	 * it holds the separator-free digits, and after Cancel the formatted current time.
	 */
	private String gDateTimeValue = "";
	/**
	 * Receives the chosen value on OK; while null, OK only updates gDateTimeValue.
	 */
	public IView EffectView = null;
	/**
	 * When true, OK also calls CompareForOnBlur, but only if EffectView is a DrareNorOpenQuery.
	 */
	public boolean gHasOnBlur = false;

	/**
	 * Nothing in this class sets this to false, so the toggle column is hidden and hours range
	 * from 0 to 23.
	 */
	private boolean gIs24HourMode = true;
	/**
	 * Set by a long press and cleared on ACTION_UP; the repeating worker thread loops while it
	 * stays true.
	 */
	private boolean gIsPress = false;
	/**
	 * The button being held down; the worker thread clicks it repeatedly.
	 */
	private ImageButton gBtnCurrentView = null;

	private View.OnClickListener gOnBlurHandler = null;

	public void SetOnBlurListener(View.OnClickListener listener) {
		gOnBlurHandler = listener;
	}

	// ==================================================================================================
	// 初始化
	// ==================================================================================================
	public DateTimePickerDialog(Context context, String pInitValue) {
		super(context);

		gContext = context;
		gDateTimeValue = pInitValue;

		// Must run after gContext and gDateTimeValue are assigned, because it parses the value and
		// creates the title TextView with the context.
		Initialize();
	}

	@Override
	public AlertDialog show() {
		// The builder has to be filled before super.show() creates the dialog, and each call
		// rebuilds the picker view from the current gSettingDate.
		Render();
		return super.show();
	}

	// ==================================================================================================
	// 初始化，解析傳入的值，並產生起始時間
	// ==================================================================================================
	private void Initialize() {
		// Null comes back for empty or unrecognized input, and the current time is used instead.
		gSettingDate = ParsingStringToDate(gDateTimeValue);

		if (gSettingDate == null) {
			gSettingDate = new Date();
		}

		gTextView = new TextView(gContext);
		// The format is fixed here to yyyy/MM/dd HH:mm; a later SetDateTimeFormat call affects
		// Render and OK, but gDateTimeValue keeps this form until OK or Cancel.
		SetDateTimeFormat(EnumDateTimeFormatType.yyyyMMddHHmm);
		gDateTimeValue = GetDateTimeValueByFormat(gSettingDate,
				gDateTimeFormat);
	}

	// ==================================================================================================
	// Render
	// ==================================================================================================
	@SuppressWarnings("rawtypes")
    private void Render() {
		// 設定標題
		setIcon(android.R.drawable.ic_dialog_info);
		// Custom title: a horizontal row holding an info icon and gTextView, both vertically
		// centred with 10 px side margins.
		LinearLayout tTitleContainer = new LinearLayout(gContext);
		tTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
		tTitleContainer.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LayoutParams tLayoutParam = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tLayoutParam.gravity = Gravity.CENTER_VERTICAL;
		tLayoutParam.setMargins(10, 0, 10, 0);
		ImageView tImgView = new ImageView(gContext);
		tImgView.setImageResource(android.R.drawable.ic_dialog_info);
		tTitleContainer.addView(tImgView, tLayoutParam);
		// gTextView is reused across show() calls, and a View can have only one parent, so it is
		// detached from the previous title row before it is added again.
		if (gTextView.getParent() != null)
			((ViewGroup) gTextView.getParent()).removeView(gTextView);
		tTitleContainer.addView(gTextView, tLayoutParam);
		gTextView.setText(gContext.getResources().getString(
				ResourceWrapper.GetIDFromString(gContext,
						"DTDialog_PlsSelect")));
		// The title first shows a prompt string; afterTextChanged later replaces it with the
		// formatted value.
		setCustomTitle(tTitleContainer);

		LayoutInflater tFactory = LayoutInflater.from(gContext);
		// A fresh picker view is inflated on each Render, so its columns always start from the
		// current gSettingDate.
		View tDialog = tFactory.inflate(ResourceWrapper.GetIDFromLayout(
				gContext, "original_picker"), null);
		// Hiding only sets visibility, and InitOriginalView still fills hidden columns;
		// GetOriginallDate therefore reads their values too.
		SetDialogMode(tDialog);
		InitOriginalView(tDialog);
		setView(tDialog);

		// 設定[確定]按鈕
		setPositiveButton(
				gContext.getResources().getString(
						ResourceWrapper.GetIDFromString(gContext,
								"DTDialog_Setting")),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The date is formatted with the current pattern, then the separators are
						// stripped; a yyyy/MM/dd HH:mm value becomes a 12-digit string, a length
						// that ParsingStringToDate accepts back.
						String tFormatDateTimeValue = GetDateTimeValueByFormat(
								gSettingDate, gDateTimeFormat);
						gDateTimeValue = GetUnFormatDateTimeValue(tFormatDateTimeValue);
						if (EffectView != null) {
							// 將選擇好的日期時間，放入欄位中顯示
							HashMap<String, Object> tHMap = new HashMap<String, Object>();
							tHMap.put("DATETIMEPICKER", true);
							tHMap.put("FORMAT", tFormatDateTimeValue);
							tHMap.put("UNFORMAT", gDateTimeValue);
							EffectView.SetAttribute("Value", tHMap);
							EffectView.SetValue();
							// The blur comparison needs both the flag and the DrareNorOpenQuery
							// type.
							if (gHasOnBlur)
								if (EffectView instanceof DrareNorOpenQuery)
									((DrareNorOpenQuery)EffectView).CompareForOnBlur();
						}
					}
				});

		// 設定[取消]按鈕
		setNegativeButton(
				gContext.getResources().getString(
						ResourceWrapper.GetIDFromString(gContext,
								"DTDialog_Canceled")),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel discards the picked value: gSettingDate becomes the current time,
						// so the next show() starts from now.
						gSettingDate = new Date();
						gDateTimeValue = GetDateTimeValueByFormat(
								gSettingDate, gDateTimeFormat);
					}
				});
	}

	// ==================================================================================================
	// 調整旋轉資訊視圖
	// ==================================================================================================
	private void SetDialogMode(View pView) {
		// Columns finer than the format are hidden, so yyyy hides four columns and yyyy/MM/dd HH
		// hides only minutes; the two patterns with minutes hide nothing.
		if (gDateTimeFormat.equals("yyyy")) {
			GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "MonthOriginal"),
					pView).setVisibility(View.GONE);
			GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "DayOriginal"), pView)
					.setVisibility(View.GONE);
			GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "HourOriginal"),
					pView).setVisibility(View.GONE);
			GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "MinutesOriginal"),
					pView).setVisibility(View.GONE);
		} else if (gDateTimeFormat.equals("yyyy/MM")) {
			GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "DayOriginal"), pView)
					.setVisibility(View.GONE);
			GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "HourOriginal"),
					pView).setVisibility(View.GONE);
			GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "MinutesOriginal"),
					pView).setVisibility(View.GONE);
		} else if (gDateTimeFormat.equals("yyyy/MM/dd")) {
			GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "HourOriginal"),
					pView).setVisibility(View.GONE);
			GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "MinutesOriginal"),
					pView).setVisibility(View.GONE);
		} else if (gDateTimeFormat.equals("yyyy/MM/dd HH")) {
			GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "MinutesOriginal"),
					pView).setVisibility(View.GONE);
		} else if (gDateTimeFormat.equals("yyyy/MM/dd HH:mm")) {

		} else if (gDateTimeFormat.equals("yyyy/MM/dd HH:mm:ss")) {

		}
	}

	// ==================================================================================================
	// 設定日期時間格式
	// ==================================================================================================
	public void SetDateTimeFormat(EnumDateTimeFormatType pEnumType) {
		// An unmatched value leaves the previous pattern in place.
		switch (pEnumType) {
		case yyyy:
			gDateTimeFormat = "yyyy";
			break;
		case yyyyMM:
			gDateTimeFormat = "yyyy/MM";
			break;
		case yyyyMMdd:
			gDateTimeFormat = "yyyy/MM/dd";
			break;
		case yyyyMMddHH:
			gDateTimeFormat = "yyyy/MM/dd HH";
			break;
		case yyyyMMddHHmm:
			gDateTimeFormat = "yyyy/MM/dd HH:mm";
			break;
		case yyyyMMddHHmmss:
			gDateTimeFormat = "yyyy/MM/dd HH:mm:ss";
			break;
		default:
			break;
		}
	}

	// ==================================================================================================
	// 將字串轉為Date型態
	// ==================================================================================================
	private Date ParsingStringToDate(String pString) {

		// Returns null for null or empty input, and also when a compact string has an unsupported
		// length.
		Date tRsltDate = null;

		if (pString == null || pString.equals("")) {
			return tRsltDate;
		}

		// Dashes become slashes, so year-month-day input follows the slash path below.
		if (pString.contains("-")) {
			pString = pString.replace("-", "/");
		}

		// Digit-only input is split by its length (4, 6, 8, 10 or 12) and parsed with the matching
		// pattern; for example, 202302 becomes 2023/02 and parses to the first of that month at
		// midnight.
		if (!pString.contains("/")) {
			SimpleDateFormat tSDF = null;

			if (pString.length() == 4) {
				String tYear = pString.substring(0, 4);
				tSDF = new SimpleDateFormat("yyyy");
			} else if (pString.length() == 6) {
				String tYear = pString.substring(0, 4);
				String tMonth = pString.substring(4, pString.length());
				pString = String.format("%s/%s", tYear, tMonth);
				tSDF = new SimpleDateFormat("yyyy/MM");
			} else if (pString.length() == 8) {
				String tYear = pString.substring(0, 4);
				String tMonth = pString.substring(4, 6);
				String tDay = pString.substring(6, pString.length());
				pString = String.format("%s/%s/%s", tYear, tMonth, tDay);
				tSDF = new SimpleDateFormat("yyyy/MM/dd");
			} else if (pString.length() == 10) {
				String tYear = pString.substring(0, 4);
				String tMonth = pString.substring(4, 6);
				String tDay = pString.substring(6, 8);
				String tHour = pString.substring(8, pString.length());
				pString = String.format("%s/%s/%s %s", tYear, tMonth, tDay,
						tHour);
				tSDF = new SimpleDateFormat("yyyy/MM/dd HH");
			} else if (pString.length() == 12) {
				String tYear = pString.substring(0, 4);
				String tMonth = pString.substring(4, 6);
				String tDay = pString.substring(6, 8);
				String tHour = pString.substring(8, 10);
				String tMinu = pString.substring(10, pString.length());
				pString = String.format("%s/%s/%s %s:%s", tYear, tMonth, tDay,
						tHour, tMinu);
				tSDF = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			}

			// Any other length ends here with null, without reaching the split path.
			if (tSDF == null) {
				return tRsltDate;
			}

			// SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
			// rolls into the following year rather than failing; a ParseException falls through to
			// the split path with the rewritten string.
			try {
				tRsltDate = tSDF.parse(pString);
				return tRsltDate;
			} catch (ParseException ex) {

			}

		}

		String[] tValue = pString.trim().split("[ ]");
		if (tValue != null && !(tValue.length > 2)) {
			tRsltDate = new Date();

			for (int i = 0; i < tValue.length; i++) {
				if (i == 0) {
					// 將年月日拆開
					String[] tDateArr = tValue[0].split("[/]");
					if (tDateArr != null && !(tDateArr.length > 3)) {
						for (int j = 0; j < tDateArr.length; j++) {
							if (j == 0) {
								tRsltDate.setYear(Integer.valueOf(tDateArr[0]) - 1900);
							} else if (j == 1) {
								// The day is set to 1 before the month changes, so a current day
								// of 31 cannot push a 30-day target month into the next one; the
								// old day is then clamped to the new month's length.
								int tToday = tRsltDate.getDate();
								tRsltDate.setDate(1);
								tRsltDate.setMonth(Integer.valueOf(tDateArr[1]) - 1);
								tRsltDate.setDate(Math.min(tToday, GetDaysOfMonth(tRsltDate)));
							} else if (j == 2) {
								// An explicit day is set as given, so Date's lenient rollover
								// applies; day 31 in a 30-day month becomes day 1 of the next
								// month.
								tRsltDate.setDate(Integer.valueOf(tDateArr[2]));
							}
						}
					}
				} else if (i == 1) {
					// 將時分秒拆開
					String[] tTimeArr = tValue[1].split("[:]");
					if (tTimeArr != null && !(tTimeArr.length > 3)) {
						for (int j = 0; j < tTimeArr.length; j++) {
							if (j == 0) {
								// Integer.valueOf throws NumberFormatException for non-digit
								// parts, and it propagates out of the constructor; any seconds
								// part after the minutes is ignored.
								tRsltDate.setHours(Integer.valueOf(tTimeArr[0]));
							} else if (j == 1) {
								tRsltDate.setMinutes(Integer
										.valueOf(tTimeArr[1]));
							}
						}
					}
				}
			}
		}
		return tRsltDate;
	}

	// ==================================================================================================
	// 依據格式參數產生日期時間
	// ==================================================================================================
	private String GetDateTimeValueByFormat(Date pDate, String pFormat) {
		// Any formatting exception is logged and yields an empty string.
		String tRslt = "";

		try {
			// There is no seconds column, so seconds are always written as :00 rather than taken
			// from the Date.
			if (pFormat.equals("yyyy/MM/dd HH:mm:ss")) { // 清除秒的部分後，再補上":00"
				tRslt = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(pDate);
				tRslt += ":00";
			} else {
				tRslt = new SimpleDateFormat(pFormat).format(pDate);
			}
		} catch (Exception ex) {
			LogContext
					.GetCurrent()
					.Write("GetDateTimeValueByFormat",
							LogLevel.Error,
							ex.getMessage() == null ? "ex.getMessage() is null"
									: ex.getMessage(), ex);
		}

		return tRslt;
	}

	// ==================================================================================================
	// 將日期時間轉換後，傳出去的格式
	// ==================================================================================================
	private String GetUnFormatDateTimeValue(String pDateValue) {
		// Removes slashes, colons and spaces; for example, yyyy/MM/dd HH:mm output becomes
		// yyyyMMddHHmm digits.
		String tRslt = pDateValue;
		tRslt = tRslt.replace("/", "");
		tRslt = tRslt.replace(":", "");
		tRslt = tRslt.replace(" ", "");
		return tRslt;
	}

	// ==================================================================================================
	// 取得日期時間值
	// ==================================================================================================
	public String GetValue() {
		// Before OK or Cancel this returns the formatted initial value; after OK it returns the
		// digits-only form.
		return gDateTimeValue;
	}

	// ==================================================================================================
	// 初始化視圖的按鈕與文字方塊
	// ==================================================================================================
	private void InitOriginalView(View pView) {

		// All six columns are built whatever the format, because GetOriginallDate and the
		// day-range checks read them.
		SetOriginal(ResourceWrapper.GetIDFromID(gContext, "YearOriginal"),
				EnumDateTimeType.year, pView);
		SetOriginal(ResourceWrapper.GetIDFromID(gContext, "MonthOriginal"),
				EnumDateTimeType.month, pView);
		SetOriginal(ResourceWrapper.GetIDFromID(gContext, "DayOriginal"),
				EnumDateTimeType.day, pView);
		SetOriginal(ResourceWrapper.GetIDFromID(gContext, "HourOriginal"),
				EnumDateTimeType.hour, pView);
		SetOriginal(ResourceWrapper.GetIDFromID(gContext, "MinutesOriginal"),
				EnumDateTimeType.minute, pView);
		SetOriginal(ResourceWrapper.GetIDFromID(gContext, "APMOriginal"),
				EnumDateTimeType.mode, pView);
		if (gIs24HourMode)
			GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "APMOriginal"), pView)
					.setVisibility(View.GONE);
	}

	// ==================================================================================================
	// 從傳入值，取得指定的物件
	// ==================================================================================================
	private LinearLayout GetOriginalView(int pSrcID, View pView) {
		// The cast assumes every named container is a LinearLayout; findViewById returns null for
		// an ID that is absent from the layout.
		return (LinearLayout) pView.findViewById(pSrcID);
	}

	// ==================================================================================================
	// 取得旋轉資訊中的日期時間
	// ==================================================================================================
	private Date GetOriginallDate(View pView) {
		// Rebuilds a Date from the columns, starting from a copy of gSettingDate; a column with no
		// children, or an empty text box, falls back to the matching field of gSettingDate.
		String tYearStr = "";
		String tMonthStr = "";
		String tDayStr = "";
		String tHourStr = "";
		String tMinutesStr = "";
		String tModeStr = "";

		// Child index 1 is the text box because SetOriginal adds plus, text and minus in that
		// order; the toggle column holds its button at index 0.
		if (GetOriginalView(
				ResourceWrapper.GetIDFromID(gContext, "YearOriginal"), pView)
				.getChildCount() == 0) {
			tYearStr = String.valueOf(gSettingDate.getYear() + 1900);
		} else {
			tYearStr = ((EditText)GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "YearOriginal"),
					pView).getChildAt(1)).getText().toString();
		}

		if (GetOriginalView(
				ResourceWrapper.GetIDFromID(gContext, "MonthOriginal"), pView)
				.getChildCount() == 0) {
			tMonthStr = String.valueOf(gSettingDate.getMonth() + 1);
		} else {
			tMonthStr = ((EditText)GetOriginalView(ResourceWrapper
					.GetIDFromID(gContext, "MonthOriginal"), pView)
					.getChildAt(1)).getText().toString();
		}

		if (GetOriginalView(
				ResourceWrapper.GetIDFromID(gContext, "DayOriginal"), pView)
				.getChildCount() == 0) {
			tDayStr = String.valueOf(gSettingDate.getDate());
		} else {
			tDayStr = ((EditText)GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "DayOriginal"), pView)
					.getChildAt(1)).getText().toString();
		}

		if (GetOriginalView(
				ResourceWrapper.GetIDFromID(gContext, "HourOriginal"), pView)
				.getChildCount() == 0) {
			tHourStr = String.valueOf(gSettingDate.getHours());
		} else {
			tHourStr = ((EditText)GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "HourOriginal"), pView)
					.getChildAt(1)).getText().toString();
		}

		if (GetOriginalView(
				ResourceWrapper.GetIDFromID(gContext, "MinutesOriginal"), pView)
				.getChildCount() == 0) {
			tMinutesStr = String.valueOf(gSettingDate.getMinutes());
		} else {
			tMinutesStr = ((EditText)GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "MinutesOriginal"),
					pView).getChildAt(1)).getText().toString();
		}

		if (GetOriginalView(
				ResourceWrapper.GetIDFromID(gContext, "APMOriginal"), pView)
				.getChildCount() == 0) {
			if (gSettingDate.getHours() >= 12) {
				tModeStr = "下午";
			} else {
				tModeStr = "上午";
			}
		} else {
			tModeStr = ((Button)GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "APMOriginal"), pView)
					.getChildAt(0)).getText().toString();
		}

		int tYear = tYearStr.equals("") ? gSettingDate.getYear() + 1900
				: Integer.parseInt(tYearStr);
		int tMonth = tMonthStr.equals("") ? gSettingDate.getMonth() + 1
				: Integer.parseInt(tMonthStr);
		int tDay = tDayStr.equals("") ? gSettingDate.getDate() : Integer
				.parseInt(tDayStr);
		// The toggle adds 12 only outside 24-hour mode, and only when it reads 下午.
		int tHour = (tHourStr.equals("") ? gSettingDate.getHours() : Integer
				.parseInt(tHourStr))
				+ ((gIs24HourMode ? 0 : tModeStr.equals("下午") == true ? 12 : 0));
		int tMinutes = tMinutesStr.equals("") ? gSettingDate.getMinutes()
				: Integer.parseInt(tMinutesStr);

		// Minutes and hours are set before the date fields, so seconds and milliseconds carry over
		// from gSettingDate.
		Date tDate = new Date(gSettingDate.getTime());
		tDate.setMinutes(tMinutes);
		// A sum of 24 is folded to 0 so that setHours does not roll into the next day.
		if (tHour == 24)
			tHour = 0;
		tDate.setHours(tHour);
		tDate.setDate(1); // 先將日期設定為1，以防止如果選擇2月時，選定日期為30或31號的情況下，會直接跳到3月
		// Month and year are set before the day is clamped, so the count uses the final year; for
		// example, day 31 in a 30-day month is stored as 30.
		tDate.setMonth(tMonth - 1);
		tDate.setYear(tYear - 1900);
		int tDays = GetDaysOfMonth(tDate);
		if (tDay <= tDays) {
			tDate.setDate(tDay);
		} else {
			tDate.setDate(tDays);
		}

		return tDate;
	}

	// ==================================================================================================
	// 取得指定月份的天數
	// ==================================================================================================
	@SuppressWarnings("deprecation")
	private int GetDaysOfMonth(Date pDate) {
		// A copy is changed, so the caller's Date is untouched; the copy moves to the first of the
		// next month, and setDate(0) then steps back to the last day of the target month.
		Date tDate = new Date(pDate.getTime());
		tDate.setDate(1);
		int tTempMonth = tDate.getMonth();
		int tTempYear = tDate.getYear();

		// December (month 11) wraps to January of the following year.
		if (tTempMonth == 11) {
			tDate.setMonth(0);
			tDate.setYear(tTempYear + 1);
		} else {
			tDate.setMonth(tTempMonth + 1);
		}

		// 得到指定月的最後一天
		Date tTemp = new Date(tDate.getTime());
		// For February of a leap year, the first of March steps back to day 29, so 29 is returned.
		tTemp.setDate(0);

		// 得得最後一天的day
		return tTemp.getDate();
	}

	// ==================================================================================================
	// 替增加及減少的按鈕，註冊事件
	// ==================================================================================================
	private void AddOnClickListener(ImageButton pBtn, final View pView) {
		// Plus and minus clicks step the column's text box, wrapping at the ends of its range.
		pBtn.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				@SuppressWarnings("unchecked")
				List<Object> tTag = (List<Object>) v.getTag();
				// The tag is the list built in SetOriginal: the sign at index 0 and the column
				// type at index 1.
				String tText = tTag.get(0).toString();

				EnumDateTimeType tType = (EnumDateTimeType) tTag.get(1);
				EditText tEdt = null;
				int tMaxValue = 0;
				int tMinValue = 0;

				// Only the five numeric columns put their buttons into the layout, so a clickable
				// button always hits one of these cases; the day maximum comes from the month and
				// year currently shown.
				switch (tType) {
				case year:
					tMaxValue = 9999;
					tMinValue = 1;
					tEdt = (EditText) GetOriginalView(ResourceWrapper
							.GetIDFromID(gContext, "YearOriginal"), pView)
							.getChildAt(1);
					break;
				case month:
					tMaxValue = 12;
					tMinValue = 1;
					tEdt = (EditText) GetOriginalView(ResourceWrapper
							.GetIDFromID(gContext, "MonthOriginal"), pView)
							.getChildAt(1);
					break;
				case day:
					Date tDate = new Date(GetOriginallDate(pView).getTime());
					tMaxValue = GetDaysOfMonth(tDate);
					tMinValue = 1;
					tEdt = (EditText) GetOriginalView(ResourceWrapper
							.GetIDFromID(gContext, "DayOriginal"), pView)
							.getChildAt(1);
					break;
				case hour:
					if (gIs24HourMode) {
						tMaxValue = 23;
						tMinValue = 0;
					} else {
						tMaxValue = 12;
						tMinValue = 1;
					}
					tEdt = (EditText) GetOriginalView(ResourceWrapper
							.GetIDFromID(gContext, "HourOriginal"), pView)
							.getChildAt(1);
					break;
				case minute:
					tMaxValue = 59;
					tMinValue = 0;
					tEdt = (EditText) GetOriginalView(ResourceWrapper
							.GetIDFromID(gContext, "MinutesOriginal"), pView)
							.getChildAt(1);
					break;
				}

				// Wrap-around, for example: minute 59 plus gives 59 - 59 = 0, and month 1 minus
				// gives 1 + 11 = 12; setText then triggers the text watcher.
				if (tText.equals("＋")) {
					int tValue = Integer.parseInt(tEdt.getText().toString());
					tValue += tValue == tMaxValue ? -(tMaxValue - tMinValue)
							: 1;
					tEdt.setText(String.valueOf(tValue));
				} else if (tText.equals("－")) {
					int tValue = Integer.parseInt(tEdt.getText().toString());
					tValue += tValue == tMinValue ? tMaxValue - tMinValue : -1;
					tEdt.setText(String.valueOf(tValue));
				}
			}
		});

		// Lifting the finger clears gIsPress, which ends the repeat loop; returning false lets
		// click handling continue.
		pBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent pEvent) {
				switch (pEvent.getAction()) {
				case MotionEvent.ACTION_UP:
					gIsPress = false;
					break;
				}

				return false;
			}
		});

		// 替按鈕註冊長按時間
		pBtn.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The worker waits 500 ms, then posts performClick to the UI thread while gIsPress
				// stays true; gContext must be an Activity, and any exception simply ends the
				// loop.
				gIsPress = true;
				gBtnCurrentView = (ImageButton) v;

				Thread tThread = new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							int i = 0;
							// The pause is 200 - 10*i ms, so it shrinks from 200 ms at i=0 to 50
							// ms at i=15, then stays at 50 ms.
							while (gIsPress) {
								((Activity) gContext)
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												gBtnCurrentView.performClick();
											}
										});

								// 長按越久，重複點擊的間隔越短
								Thread.sleep(i > 15 ? 50 : 200 - 10 * i);
								i++;
							}
						} catch (Exception ex) {
						}
					}
				};
				tThread.start();
				return false;
			}
		});

	}

	// ==================================================================================================
	// 設定旋轉資訊
	// ==================================================================================================
	private void SetOriginal(int pSrcID, EnumDateTimeType pType, View pView) {
		// Sizes scale with the display; a 1080 px wide screen gives 252 px wide columns, 126 px
		// tall buttons and a 168 px tall text box.
		int tWidth = SizeCalculator.GetDisplayWidth(gContext) * 7 / 30;
		int tHeight = tWidth / 2;
		LinearLayout tOriginalLayout = GetOriginalView(pSrcID, pView);

		ImageButton tBtnPlus = new ImageButton(gContext);
		tBtnPlus.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
				"blueplus48dp"));
		// AddOnClickListener reads this list as sign and type.
		List<Object> tTag = new ArrayList<Object>();
		tTag.add("＋");
		tTag.add(pType);
		tBtnPlus.setTag(tTag);
		tBtnPlus.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
				gContext, "shape_datetime_original_button_up"));
		AddOnClickListener(tBtnPlus, pView); // 註冊該按鈕內容及長按事件

		final EditText tEdtText = new EditText(gContext);
		tEdtText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tEdtText.setSingleLine();
		tEdtText.setRawInputType(Configuration.KEYBOARD_12KEY);
		tEdtText.setTag(pType); // 將日期時間型態存放這個物件的tag,在OnTextChange判斷用
		// The watcher is registered before the initial setText in the switch below, so filling
		// each column already runs afterTextChanged; columns not yet built have no children and
		// fall back to gSettingDate.
		AddKeyLinstener(tEdtText, pView); // 註冊鍵盤事件

		LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(
				tWidth, tWidth * 2 / 3);
		tParams.setMargins(0, 2, 0, 2);
		tEdtText.setLayoutParams(tParams);
		tEdtText.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
				gContext, "shape_datetime_original_textview"));

		ImageButton tBtnMinus = new ImageButton(gContext);
		tBtnMinus.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,
				"blueminus48dp"));
		List<Object> tTag1 = new ArrayList<Object>();
		tTag1.add("－");
		tTag1.add(pType);
		tBtnMinus.setTag(tTag1);
		tBtnMinus.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
				gContext, "shape_datetime_original_button_down"));
		AddOnClickListener(tBtnMinus, pView); // 註冊該按鈕內容及長按事件

		Button tBtnMorning = new Button(gContext);
		tBtnMorning.setText("上午");
		LinearLayout.LayoutParams tParams1 = new LinearLayout.LayoutParams(
				tWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		tBtnPlus.setLayoutParams(tParams1);
		// The toggle flips its label and shifts gSettingDate by 12 hours in the matching
		// direction, then refreshes the title.
		tBtnMorning.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View pV) {
				if (((Button) pV).getText().toString().equals("上午")) {
					((Button) pV).setText("下午");
					int tHour = gSettingDate.getHours();
					gSettingDate.setHours(tHour + 12);
					gTextView.setText(GetDateTimeValueByFormat(gSettingDate,
							gDateTimeFormat));
				} else {
					((Button) pV).setText("上午");
					int tHour = gSettingDate.getHours();
					gSettingDate.setHours(tHour - 12);
					gTextView.setText(GetDateTimeValueByFormat(gSettingDate,
							gDateTimeFormat));
				}
			}
		});

		// Slot 0 takes the length cap chosen per column below, and slot 1 limits input to digits.
		InputFilter[] tFilters = new InputFilter[2];
		tFilters[1] = new DigitsKeyListener();

		// The text boxes are not focusable, so their values change through the buttons and code
		// rather than the keyboard.
		tEdtText.setFocusable(false);
		tEdtText.clearFocus();
		// Each numeric column gets plus, text and minus in this order, which GetOriginallDate and
		// the button listener rely on through child index 1.
		switch (pType) {
		case year:
			tOriginalLayout.addView(tBtnPlus, new LinearLayout.LayoutParams(
					tWidth, tHeight));
			tOriginalLayout.addView(tEdtText);
			tOriginalLayout.addView(tBtnMinus, new LinearLayout.LayoutParams(
					tWidth, tHeight));
			tEdtText.setText("" + (gSettingDate.getYear() + 1900));
			tFilters[0] = new InputFilter.LengthFilter(4);
			tEdtText.setFilters(tFilters);
			break;
		case month:
			tOriginalLayout.addView(tBtnPlus, new LinearLayout.LayoutParams(
					tWidth, tHeight));
			tOriginalLayout.addView(tEdtText);
			tOriginalLayout.addView(tBtnMinus, new LinearLayout.LayoutParams(
					tWidth, tHeight));
			tEdtText.setText("" + (gSettingDate.getMonth() + 1));
			tFilters[0] = new InputFilter.LengthFilter(2);
			tEdtText.setFilters(tFilters);
			break;
		case day:
			tOriginalLayout.addView(tBtnPlus, new LinearLayout.LayoutParams(
					tWidth, tHeight));
			tOriginalLayout.addView(tEdtText);
			tOriginalLayout.addView(tBtnMinus, new LinearLayout.LayoutParams(
					tWidth, tHeight));
			tEdtText.setText("" + gSettingDate.getDate());
			tFilters[0] = new InputFilter.LengthFilter(2);
			tEdtText.setFilters(tFilters);
			break;
		case hour:
			tOriginalLayout.addView(tBtnPlus, new LinearLayout.LayoutParams(
					tWidth, tHeight));
			tOriginalLayout.addView(tEdtText);
			tOriginalLayout.addView(tBtnMinus, new LinearLayout.LayoutParams(
					tWidth, tHeight));
			tEdtText.setText("" + gSettingDate.getHours());
			tFilters[0] = new InputFilter.LengthFilter(2);
			tEdtText.setFilters(tFilters);
			break;
		case minute:
			tOriginalLayout.addView(tBtnPlus, new LinearLayout.LayoutParams(
					tWidth, tHeight));
			tOriginalLayout.addView(tEdtText);
			tOriginalLayout.addView(tBtnMinus, new LinearLayout.LayoutParams(
					tWidth, tHeight));
			tEdtText.setText("" + gSettingDate.getMinutes());
			tFilters[0] = new InputFilter.LengthFilter(2);
			tEdtText.setFilters(tFilters);
			break;
		case mode:
			tOriginalLayout.addView(tBtnMorning);
			break;
		}
	}

	// ==================================================================================================
	// 設定日期時間的旋轉資訊中，文字方塊註冊TextChanged事件
	// ==================================================================================================
	private void AddKeyLinstener(final EditText pView, final View pDailog) {
		// Validates each edit of a numeric text box and then syncs gSettingDate, the title and the
		// day column.
		pView.addTextChangedListener(new TextWatcher() {
			String tStr = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Snapshot of the text before the change, used to revert an out-of-range edit.
				tStr = new String(pView.getText().toString());
			}

			@SuppressWarnings("deprecation")
			@Override
			public void afterTextChanged(Editable pEditable) {
				String tString = pView.getText().toString();
				EnumDateTimeType tType = (EnumDateTimeType) pView.getTag();
				int tMaxValue = 0;
				int tMinValue = 0;

				switch (tType) {
				case year:
					tMaxValue = 9999;
					tMinValue = 1;
					break;
				case month:
					tMaxValue = 12;
					tMinValue = 1;
					break;
				case day:
					Date tDate = new Date(GetOriginallDate(pDailog).getTime());
					tMaxValue = GetDaysOfMonth(tDate);
					tMinValue = 1;
					break;
				case hour:
					if (gIs24HourMode) {
						tMaxValue = 23;
						tMinValue = 0;
					} else {
						tMaxValue = 12;
						tMinValue = 1;
					}
					break;
				case minute:
					tMaxValue = 59;
					tMinValue = 0;
					break;
				}

				// Empty text is allowed through, and GetOriginallDate falls back to gSettingDate
				// for it; out-of-range text is reverted, which re-enters this method with the old
				// value.
				if (!tString.equals("")
						&& (Integer.parseInt(tString) > tMaxValue || Integer
								.parseInt(tString) < tMinValue)) {
					pView.setText(tStr);
				}
				// Keeps the cursor at the end after any revert.
				pView.setSelection(pView.getText().toString().length());

				// Every column is re-read, so an edit to one field can move the whole date; for
				// example, GetOriginallDate clamps day 31 when the month becomes 2.
				gSettingDate = new Date(GetOriginallDate(pDailog).getTime());
				gTextView.setText(GetDateTimeValueByFormat(gSettingDate,
						gDateTimeFormat));
				// Runs after gSettingDate is rebuilt, so the day box is compared with the month
				// that is now picked.
				CheckDateValue(pDailog);
			}
		});
	}

	// ==================================================================================================
	// 檢查日期輸入的合不合格
	// ==================================================================================================
	private void CheckDateValue(View pView) {
		// Only acts once the day column has been built; during SetOriginal the column may still be
		// empty.
		if (GetOriginalView(
				ResourceWrapper.GetIDFromID(gContext, "DayOriginal"), pView)
				.getChildCount() != 0) {
			String tStr = ((EditText)GetOriginalView(
					ResourceWrapper.GetIDFromID(gContext, "DayOriginal"), pView)
					.getChildAt(1)).getText().toString();
			// An empty day box counts as day 1, so it never exceeds the month's length.
			if (tStr.equals(""))
				tStr = "1";
			int tDay = Integer.parseInt(tStr);
			// If the shown day is too large, for example 31 after switching to a 30-day month, the
			// box is set to the month's length, which runs the text watcher again.
			int tDays = GetDaysOfMonth(gSettingDate);
			if (tDay > tDays)
				((EditText)GetOriginalView(
						ResourceWrapper.GetIDFromID(gContext, "DayOriginal"),
						pView).getChildAt(1)).setText(String.valueOf(tDays));
		}
	}
}
