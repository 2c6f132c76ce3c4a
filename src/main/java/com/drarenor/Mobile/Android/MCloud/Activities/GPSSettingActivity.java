/*
 * Android settings screen that edits the GPS reporting schedule: whether to report, a time period,
 * working hours, a date range and weekdays. Initialize builds the custom controls in code, adds
 * them to a panel from the layout, and fills them from Utility.getGPSConfig(). Each time the
 * screen pauses, SaveSettings reads the controls into a new DateTimeInterval and persists it
 * through ConfigurationContext, and onPause then restarts the GPS service with that interval. The
 * time and date text boxes share two touch listeners that open picker dialogs and write the chosen
 * value back as text.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorCheckBox;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorListBox;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorSpinner;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTextBox;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Location.DateTimeInterval;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GPSSettingActivity extends Activity {
	/**
	 * The seven controls are null until Initialize runs from onCreate; SaveSettings reads them
	 * back, so onPause relies on onCreate having completed.
	 */
	private DrareNorCheckBox gGPSReport = null;
	private DrareNorSpinner gSpinTimeUnit = null;
	private DrareNorTextBox gWorkTimeFrom = null;
	private DrareNorTextBox gWorkTimeTo = null;
	private DrareNorTextBox gExpiredDateFrom = null;
	private DrareNorTextBox gExpiredDateTo = null;
	private DrareNorListBox gWeekListBox = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Hide Title Bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title-bar request above has to come before setContentView, because Android refuses
		// window features requested after content is set.
		super.onCreate(savedInstanceState);

		// The layout is looked up by name, so it must contain the NavigatePanel and
		// GPSSettingPanel views that the steps below find.
		this.setContentView(ResourceWrapper.GetIDFromLayout(this,"gpssetting_activity"));
		
		this.Initialize();
	}
	
	private void Initialize(){
		// The navigation bar goes first; it only needs NavigatePanel from the content view just
		// set.
		this.SetNavigationControl();
		
		//Initialize controls list
		gGPSReport = new DrareNorCheckBox(this);
		gSpinTimeUnit = new DrareNorSpinner(this);
		gWorkTimeFrom = new DrareNorTextBox(this);
		gWorkTimeTo = new DrareNorTextBox(this);
		gExpiredDateFrom = new DrareNorTextBox(this);
		gExpiredDateTo = new DrareNorTextBox(this);
		gWeekListBox = new DrareNorListBox(this);
		
		//Set the layout
		LinearLayout tLinearLayout = (LinearLayout) this.findViewById(ResourceWrapper.GetIDFromID(this,"GPSSettingPanel"));
		// The order of addView sets the on-screen order: checkbox, spinner, the two times, the two
		// dates, then weekdays.
		tLinearLayout.addView(gGPSReport);
		tLinearLayout.addView(gSpinTimeUnit);
		tLinearLayout.addView(gWorkTimeFrom);
		tLinearLayout.addView(gWorkTimeTo);
		tLinearLayout.addView(gExpiredDateFrom);
		tLinearLayout.addView(gExpiredDateTo);
		tLinearLayout.addView(gWeekListBox);
		
		//Initial GPS settings
		InitialGPSSettings();
	}
	
	private void InitialGPSSettings(){
		String[] GPSTimePeriodArr = this.getResources().getStringArray(ResourceWrapper.GetIDFromArray(this,"GPSTimePeriod"));
        List<ItemModel> tTimePeriodList = new ArrayList<ItemModel>();
        int i=0;
        for(i=0;i<GPSTimePeriodArr.length;i++){
            // Each entry's value is its text with the last character removed, for example an entry
            // "30M" gives value "30"; that value is matched against the saved Interval below and
            // parsed as an integer in SaveSettings. An empty entry would make substring throw.
            ItemModel tItemModel = new ItemModel("GPSTimePeriod"+String.valueOf(i), GPSTimePeriodArr[i], GPSTimePeriodArr[i].substring(0,GPSTimePeriodArr[i].length()-1));
            tTimePeriodList.add(tItemModel);
        }
		
		//Set GPSSpinner control
		gSpinTimeUnit.SetAttribute("Title", ResourceWrapper.GetString(this,"set_txtTimePeriod"));
		// The spinner is rendered before it has items; the period list is assigned as its Value
		// further down and shown by SetValue.
		gSpinTimeUnit.Render();

		
		//Set work time from
		((EditText)gWorkTimeFrom.GetEditView()).setOnTouchListener(gTimePickerDialog);
		gWorkTimeFrom.SetAttribute("Title", ResourceWrapper.GetString(this,"set_txtWorkTimeFrm"));
		gWorkTimeFrom.Render();
		
		//Set work time to
		((EditText)gWorkTimeTo.GetEditView()).setOnTouchListener(gTimePickerDialog);
		gWorkTimeTo.SetAttribute("Title", ResourceWrapper.GetString(this,"set_txtWorkTimeTo"));
		gWorkTimeTo.Render();
		
		//Set expired date from
		((EditText)gExpiredDateFrom.GetEditView()).setOnTouchListener(gDatePickerDialog);
		gExpiredDateFrom.SetAttribute("Title", ResourceWrapper.GetString(this,"set_txtExpiredDateFrm"));
		gExpiredDateFrom.Render();
		
		//Set expired date to
		((EditText)gExpiredDateTo.GetEditView()).setOnTouchListener(gDatePickerDialog);
		gExpiredDateTo.SetAttribute("Title", ResourceWrapper.GetString(this,"set_txtExpiredDateTo"));
		gExpiredDateTo.Render();
		
		//Set GPSCheckbox control
		gGPSReport.SetAttribute("CheckBoxText", ResourceWrapper.GetString(this,"set_yes"));
		gGPSReport.SetAttribute("Title", ResourceWrapper.GetString(this,"set_txtIsReportGPS"));
		// SaveSettings parses this control's value with Boolean.valueOf, so any text other than
		// "true" (case ignored) is read as false.
		gGPSReport.SetAttribute("BoolStyle", "TrueFalse");
		gGPSReport.Render();
		
		//Set work day list
        Set<String> tWeekSelected=null;
		List<ItemModel> tWeekList = new ArrayList<ItemModel>();
		String[] tWeekTextArr ={ResourceWrapper.GetString(this,"set_PerdItem_Mon"),
								ResourceWrapper.GetString(this,"set_PerdItem_Tue"),
								ResourceWrapper.GetString(this,"set_PerdItem_Wed"),
								ResourceWrapper.GetString(this,"set_PerdItem_Thir"),
								ResourceWrapper.GetString(this,"set_PerdItem_Fri"),
								ResourceWrapper.GetString(this,"set_PerdItem_Sat"),
								ResourceWrapper.GetString(this,"set_PerdItem_Sun")};
		// The codes follow the java.util.Calendar day-of-week numbering, with Sunday 1 and Monday
		// 2, and item ids take the form "ID2".
		String[] tWeekValueArr = {"2","3","4","5","6","7","1"}; 
		for(i=0;i<tWeekTextArr.length;i++){
			ItemModel tModel = new ItemModel("ID"+tWeekValueArr[i], tWeekTextArr[i], tWeekValueArr[i]);
			tWeekList.add(tModel);
		}
		
		 // These are the values shown when no saved config exists: empty boxes, no weekday
		 // selected and reporting off.
		 String tStartTime = "";
		 String tEndTime = "";
		 String tStartDate = "";
		 String tEndDate = "";
        boolean tIsReportGPS = false;
		DateTimeInterval tInterval =Utility.getGPSConfig();
		if(tInterval!=null){
            for(i=0;i<tTimePeriodList.size();i++){
                // The saved Interval is matched as text against item values; if nothing matches,
                // the spinner keeps its default selection.
                if(tTimePeriodList.get(i).Value.equals(String.valueOf(tInterval.Interval))){
                    gSpinTimeUnit.SetSelectIndex(i);
                    tTimePeriodList.get(i).Selected="true";
                }
            }
            tStartTime = tInterval.GetStartTime();
            tEndTime = tInterval.GetEndTime();
            tStartDate = tInterval.GetStartDate();
            tEndDate = tInterval.GetEndDate();

            // The saved week list is comma-separated. Only codes 1 to 7 are kept, and the
            // LinkedHashSet drops duplicates while keeping their order, so "2,3,3,9" selects
            // {2,3}.
            String[] tWeekListArr = tInterval.GetWeekList().split(",");
            tWeekSelected = new LinkedHashSet<String>();
            if(tWeekListArr!=null && tWeekListArr.length>0){
                for(i=0;i<tWeekListArr.length;i++){
                    if(tWeekListArr[i].equals("1")||tWeekListArr[i].equals("2")||tWeekListArr[i].equals("3")||
                            tWeekListArr[i].equals("4")||tWeekListArr[i].equals("5")||tWeekListArr[i].equals("6")||tWeekListArr[i].equals("7"))
                        tWeekSelected.add(tWeekListArr[i]);
                }
            }

            tIsReportGPS = tInterval.IsReportGPS;
        }
        // Selection is set before Render and SetValue so that those calls can show it.
        if(tWeekSelected!=null)
            gWeekListBox.SetSelectedItem(tWeekSelected);
		gWeekListBox.SetAttribute("Title", ResourceWrapper.GetString(this,"set_txtPeriod"));
		gWeekListBox.Render();

        // The controls receive their values here, and the SetValue calls below push them into the
        // already rendered views.
        gGPSReport.SetAttribute("Value", tIsReportGPS);
        gSpinTimeUnit.SetAttribute("Value",tTimePeriodList);
		gWorkTimeFrom.SetAttribute("Value",tStartTime);
		gWorkTimeTo.SetAttribute("Value",tEndTime);
		gExpiredDateFrom.SetAttribute("Value",tStartDate);
		gExpiredDateTo.SetAttribute("Value",tEndDate);
		gWeekListBox.SetAttribute("Value", tWeekList);
		
		gGPSReport.SetValue();
		gSpinTimeUnit.SetValue();
		gWorkTimeFrom.SetValue();
		gWorkTimeTo.SetValue();
		gExpiredDateFrom.SetValue();
		gExpiredDateTo.SetValue();
		gWeekListBox.SetValue();
	}
	
	private void SetNavigationControl(){
		NavigateControl tNavigate = new NavigateControl(this);
		tNavigate.SetLeftText(ResourceWrapper.GetString(this,"menu_action_setting"));
		tNavigate.SetLeftOnClickListener(gBtnBackHandler);
		tNavigate.Render();
		tNavigate.SetTitleName(ResourceWrapper.GetString(this,"set_tab_gpsreport"));
		tNavigate.SetRightEnable(false);
		tNavigate.SetRightVisible(false);
		RelativeLayout tNavigatePanel = (RelativeLayout) this.findViewById(ResourceWrapper.GetIDFromID(this,"NavigatePanel"));
		tNavigatePanel.addView(tNavigate);
	}

	@Override
	protected void onPause() {
        // onPause runs whenever the screen leaves the foreground, including after the back button,
        // so settings are saved and applied on every exit.
        DateTimeInterval tNewInterval  = this.SaveSettings();
        // The service is stopped before it is started again, so the new interval replaces the
        // running one.
        Utility.GetGPSService().StopGPSService();
        Utility.GetGPSService().IsNeedReport = tNewInterval.IsReportGPS;
        Utility.GetGPSService().StartGPSService(this,tNewInterval);

		super.onPause();
	}
	
	private DateTimeInterval SaveSettings(){
		DateTimeInterval tInterval = new DateTimeInterval();
		// The list box value is split on "§" into weekday codes.
		tInterval.SetWeekList(this.GetWeekList());
		tInterval.SetStartTime(gWorkTimeFrom.GetValue().toString());
		tInterval.SetEndTime(gWorkTimeTo.GetValue().toString());
		tInterval.SetStartDate(gExpiredDateFrom.GetValue().toString());
		tInterval.SetEndDate(gExpiredDateTo.GetValue().toString());
		try{
			// If the spinner value is not an integer, the exception is swallowed and Interval
			// keeps the default from DateTimeInterval.
			tInterval.Interval = Integer.valueOf(gSpinTimeUnit.GetValue().toString());
		} catch(Exception e) {}
		// The period is always stored in minutes.
		tInterval.Unit = DateTimeInterval.IntervalUnit.MINUTE;
		tInterval.IsReportGPS = Boolean.valueOf(gGPSReport.GetValue().toString());
		
		// These keys form the persisted GPS config. Holder is copied as it stands on the fresh
		// DateTimeInterval.
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("StartDate",tInterval.GetStartDate());
		values.put("StartTime", tInterval.GetStartTime());
		values.put("EndDate", tInterval.GetEndDate());
		values.put("EndTime", tInterval.GetEndTime());
		values.put("Interval", String.valueOf(tInterval.Interval));
		values.put("Unit", String.valueOf(tInterval.Unit));
		values.put("WeekDay", tInterval.GetWeekList());
		values.put("Holder", tInterval.Holder);
		values.put("IsReportGps", String.valueOf(tInterval.IsReportGPS));
        ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.GPS, values);
		return tInterval;
	}
	
	private String[] GetWeekList(){
		String[] tWeekList = gWeekListBox.GetValue().toString().split("§");
		return tWeekList;
	}
	
	/**
	 * Back button clicked handler
	 * Close the GPS setting activity
	 */
	private View.OnClickListener gBtnBackHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GPSSettingActivity.this.finish();
		}
	};

	/**
	 * TimePickerDialog handler
	 * Pop up time picker dialog when the text box is touched
	 */
	private View.OnTouchListener gTimePickerDialog = new View.OnTouchListener() {
		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_UP:
				// Text like "08:30" gives hour 8 and minute 30. Any text that does not split into
				// two parts falls back to the current time. Two parts that are not numbers make
				// Integer.valueOf throw.
				String[] tTimes = ((EditText)v).getText().toString().split(":");
				Date tDate = new Date();
        		int tHour = tDate.getHours();
        		int tMinute = tDate.getMinutes();
        		if(tTimes != null && tTimes.length == 2){
					tHour = Integer.valueOf(tTimes[0]);
					tMinute = Integer.valueOf(tTimes[1]);
				}
        		// The dialog shows a 12-hour clock (the false flag), but the result is written as
        		// zero-padded 24-hour text; for example 9 and 5 become "09:05".
        		TimePickerDialog tDialog = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener(){
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						String tTime = String.format("%02d:%02d",hourOfDay,minute);
						((EditText)v).setText(tTime);
					}
        		},tHour,tMinute,false);
        		
        		tDialog.show();
				break;
			}
			
			// Returning true consumes every touch, so the EditText's own touch handling does not
			// run.
			return true;
		}
	};
	
	/**
	 * DatePickerDialog handler
	 * Pop up date picker dialog when the text box is touched
	 */
	private View.OnTouchListener gDatePickerDialog = new View.OnTouchListener() {
		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_UP:
				// The text is expected in yyyy/MM/dd form; the month is reduced by one because
				// DatePickerDialog months are zero-based. Any other shape falls back to today.
				String[] tDates = ((EditText)v).getText().toString().split("/");
				Date tDate = new Date();
        		// Date.getYear counts years from 1900, so 1900 is added to get the calendar year
        		// the dialog expects.
        		int tYear = tDate.getYear() + 1900;
        		int tMonth = tDate.getMonth();
        		int tDay = tDate.getDate();
				if(tDates != null && tDates.length == 3){
					tYear = Integer.valueOf(tDates[0]);
					tMonth = Integer.valueOf(tDates[1]) - 1;
					tDay = Integer.valueOf(tDates[2]);
				}
				DatePickerDialog tDialog = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener(){
					@Override
					public void onDateSet(DatePicker view,
							int year,
							int monthOfYear,
							int dayOfMonth) {
						// The Date constructor also takes the year minus 1900. The yyyy/MM/dd
						// format keeps the text in the shape that the split above parses.
						Date tDate = new Date(year - 1900, monthOfYear, dayOfMonth);
						tDate.setYear(year - 1900);
						tDate.setMonth(monthOfYear);
						tDate.setDate(dayOfMonth);
						String tDateStr = new SimpleDateFormat("yyyy/MM/dd").format(tDate);
						((EditText)v).setText(tDateStr);
					}
        		}, tYear, tMonth, tDay);
				tDialog.show();
				break;
			}
			
			// The touch is consumed for the same reason as in the time listener.
			return true;
		}
	};
}
