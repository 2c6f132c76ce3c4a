/*
 * A titled form control that shows a time as a single "HH:mm" entry in a spinner and lets the user
 * change it in a dialog. Render builds the layout inside the parent class's panel, then SetValue
 * fills the title and spinner from DateTimePickerData and attaches the touch handler; SetEnable
 * needs the spinner that Render creates. Touching the spinner or clicking the title runs
 * gOpenTimeListener, which opens either the platform time dialog or a 24-hour TimePicker whose
 * changes pass through UpdateDisplay, which snaps minutes to the configured step. The chosen hour
 * and minute are kept in the data's setting date.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TimePicker;

import com.drarenor.Mobile.Android.MCloud.ControlData.DateTimePickerData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;

import java.util.Calendar;

public class DrareNorDateTimePicker extends AbsTitleControl
{
	/** Variables */
	private TimePicker gTimePicker = null;
	/**
	 * Stays null until Render creates it.
	 */
	private Spinner gSpTime = null;

	/**
	 * Opens the time dialog for the view passed as v; v is cast to Spinner in every branch, so
	 * this listener must only be given the time spinner.
	 */
	private OnTouchListener gOpenTimeListener = new OnTouchListener()
	{
		@Override
		public boolean onTouch(final View v, MotionEvent event)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_UP:
				int tHour;
				int tMinute;

				// set calendar
				SetAttribute("Calendar", Calendar.getInstance());

				// The start time comes from the data's calendar, handed the current time through
				// SetAttribute just before; a selected spinner entry such as "08:30" then
				// overrides it, split at ':' into hour 8 and minute 30.
				Calendar tCalendar = ((DateTimePickerData) gControlData).GetCalendar();

				tHour = tCalendar.get(Calendar.HOUR_OF_DAY);
				tMinute = tCalendar.get(Calendar.MINUTE);

				if (((Spinner) v).getSelectedItem() != null)
				{
					String[] tTimes = ((Spinner) v).getSelectedItem().toString().split(":");

					tHour = Integer.valueOf(tTimes[0]);
					tMinute = Integer.valueOf(tTimes[1]);
				}

				// At one-minute steps the platform dialog is used in 12-hour mode. Its result goes
				// into the spinner and into GetSettingDate.
				if (((DateTimePickerData) gControlData).GetTimeRange() == DateTimePickerData.EnumTimeRange.RangeBy1)
				{
					new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener()
					{
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute)
						{
							String tTime = String.format("%02d:%02d", hourOfDay, minute);

							ArrayAdapter<String> tAdptList = new ArrayAdapter<String>(v.getContext(),
									android.R.layout.simple_spinner_item, new String[] { tTime });

							((Spinner) v).setAdapter(tAdptList);
							((DateTimePickerData) gControlData).GetSettingDate().setHours(hourOfDay);
							((DateTimePickerData) gControlData).GetSettingDate().setMinutes(minute);
						}
					}, tHour, tMinute, false).show();
				}
				else
				{
					// Kept so Cancel can undo the live edits that UpdateDisplay makes to the
					// setting date while the wheel turns.
					final int tOldHour = ((DateTimePickerData) gControlData).GetSettingDate().getHours();
					final int tOldMinute = ((DateTimePickerData) gControlData).GetSettingDate().getMinutes();

					// generate time picker
					gTimePicker = new TimePicker(gContext);
					gTimePicker.setIs24HourView(true);
					// Each wheel change goes through UpdateDisplay, which snaps the minute and
					// writes hour and minute into the setting date at once.
					gTimePicker.setOnTimeChangedListener(mStartTimeChangedListener);
					gTimePicker.setCurrentHour(tHour);
					gTimePicker.setCurrentMinute(tMinute);

					// generate alert dialog container
					LinearLayout tDiaContainer = new LinearLayout(gContext);
					tDiaContainer.setOrientation(LinearLayout.VERTICAL);

					LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					tParams.gravity = Gravity.CENTER_HORIZONTAL;
					tDiaContainer.setLayoutParams(tParams);
					tDiaContainer.addView(gTimePicker, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));

					new AlertDialog.Builder(gContext)
					.setTitle(
							getResources().getString(
									ResourceWrapper.GetIDFromString(gContext, "DateTimePicker_Time")))
									.setView(tDiaContainer)
									.setPositiveButton(
											getResources().getString(
													ResourceWrapper.GetIDFromString(gContext, "DateTimePicker_Setup")),
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int which)
												{
													// The spinner text is rebuilt from the setting date
													// rather than read from the picker, since
													// UpdateDisplay has already stored the snapped time
													// there.
													String tTime = String.format("%02d:%02d",
															((DateTimePickerData) gControlData).GetSettingDate()
															.getHours(), ((DateTimePickerData) gControlData)
															.GetSettingDate().getMinutes());

													ArrayAdapter<String> tAdptList = new ArrayAdapter<String>(
															v.getContext(), android.R.layout.simple_spinner_item,
															new String[] { tTime });

													((Spinner) v).setAdapter(tAdptList);
													gTimePicker = null;
												}
											})
											.setNegativeButton(
													getResources().getString(
															ResourceWrapper.GetIDFromString(gContext, "DateTimePicker_Cancel")),
															new DialogInterface.OnClickListener()
															{
																@Override
																public void onClick(DialogInterface dialog, int which)
																{
																	((DateTimePickerData) gControlData).GetSettingDate().setHours(tOldHour);
																	((DateTimePickerData) gControlData).GetSettingDate().setMinutes(tOldMinute);
																	gTimePicker = null;
																}
															}).show();
				}

				// Returning true consumes the release, so the spinner's own handling of that
				// release does not run; every other action returns false and is passed on.
				return true;
			}
			return false;
		}
	};

	private TimePicker.OnTimeChangedListener mStartTimeChangedListener = new TimePicker.OnTimeChangedListener()
	{
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
		{
			UpdateDisplay(view, hourOfDay, minute);
		}
	};

	/**
	 * Swapped in while UpdateDisplay sets the minute itself, so that its own setCurrentMinute call
	 * does not run UpdateDisplay a second time.
	 */
	private TimePicker.OnTimeChangedListener mNullTimeChangedListener = new TimePicker.OnTimeChangedListener()
	{
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
		{
		}
	};

	/** Constructor */
	public DrareNorDateTimePicker(Context context)
	{
		super(context);

		Initialize();
	}

	/** Private Methods */
	private void Initialize()
	{
		// set control data
		this.gControlData = new DateTimePickerData();

		// init widgets
		gSpTime = null;
	}

	/** Override Methods */
	/**
	 * Render<br>
	 * 製作此控制項顯示的元件
	 */
	public void Render()
	{
		LinearLayout tDateTimeContainer = null;

		// "Top" puts the title on its own row above the spinner, spanning two columns; any other
		// location puts title and spinner side by side in one row, and "Right" also right-aligns
		// the title text.
		if (((DateTimePickerData) this.gControlData).GetTitleLocation().equals("Top"))
		{
			TableRow tTitleRow = new TableRow(this.gContext);
			tTitleRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			this.gPanel.addView(tTitleRow);

			android.widget.TableRow.LayoutParams tTitleParam = new android.widget.TableRow.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			tTitleParam.gravity = Gravity.CENTER_VERTICAL;
			tTitleParam.span = 2;
			tTitleRow.addView(this.gTitleView, tTitleParam);

			TableRow tBodyRow = new TableRow(this.gContext);
			tBodyRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			this.gPanel.addView(tBodyRow);

			android.widget.TableRow.LayoutParams RowParam = new android.widget.TableRow.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			RowParam.span = 2;

			TableLayout tContainer = new TableLayout(gContext);
			tContainer.setStretchAllColumns(true);
			tContainer.setShrinkAllColumns(true);
			tContainer.setLayoutParams(RowParam);
			tBodyRow.addView(tContainer);

			TableRow tContainerRow = new TableRow(gContext);
			tContainer.addView(tContainerRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));

			tDateTimeContainer = new LinearLayout(gContext);
			android.widget.TableRow.LayoutParams tParam = new android.widget.TableRow.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			tDateTimeContainer.setLayoutParams(tParam);

			tDateTimeContainer.setOrientation(LinearLayout.VERTICAL);
			tContainerRow.addView(tDateTimeContainer);
		}
		else
		{
			// create the title row
			TableRow tTitleRow = new TableRow(this.gContext);
			tTitleRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			this.gPanel.addView(tTitleRow);
			tTitleRow.addView(this.gTitleView);

			tDateTimeContainer = new LinearLayout(gContext);
			android.widget.TableRow.LayoutParams tParam = new android.widget.TableRow.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			tDateTimeContainer.setLayoutParams(tParam);

			tDateTimeContainer.setOrientation(LinearLayout.VERTICAL);
			tTitleRow.addView(tDateTimeContainer);

			if (((DateTimePickerData) this.gControlData).GetTitleLocation().equals("Right"))
			{
				this.gTitleView.setGravity(Gravity.RIGHT);
			}
		}

		// generate time spinner
		gSpTime = new Spinner(gContext);
		gSpTime.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		tDateTimeContainer.addView(gSpTime);

		gTitleView.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				// The title acts like a tap on the spinner: a synthetic ACTION_UP with the spinner
				// as the view runs the same dialog path, even before SetValue has attached the
				// listener to the spinner.
				gOpenTimeListener.onTouch(gSpTime,
						MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0.0f, 0.0f, 0, 0.0f, 0.0f, 0, 0));
			}
		});

		// generate seperate line view
		this.gPanel.addView(this.gLine);

		// visible
		if (((DateTimePickerData) this.gControlData).IsShowTitle())
		{
			gTitleView.setVisibility(View.VISIBLE);
		}
		else
		{
			gTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * 依時間間隔調整分鐘，並記錄到設定時間
	 */
	private void UpdateDisplay(TimePicker timePicker, int hourOfDay, int minute)
	{
		int tDiff = 0;
		int tRange = 1;
		int nextMinute = 0;

		// tDiff ends as 1 only when the wheel moved one minute down from the stored minute,
		// including the wrap from 0 to 59 (difference 59); a step up, the wrap from 59 to 0, or
		// any larger jump gives 0.
		tDiff = minute - ((DateTimePickerData) this.gControlData).GetSettingDate().getMinutes();
		if (Math.abs(tDiff) == 1 || tDiff == 59)
		{
			if (tDiff > 0 && Math.abs(tDiff) == 1)
			{
				tDiff = 0;
			}
			else
			{
				tDiff = 1;
			}
		}
		else
		{
			tDiff = 0;
		}

		// Ranges not listed here, RangeBy1 among them, keep a step of 1.
		switch (((DateTimePickerData) this.gControlData).GetTimeRange())
		{
		case RangeBy5:
			tRange = 5;
			break;
		case RangeBy10:
			tRange = 10;
			break;
		case RangeBy15:
			tRange = 15;
			break;
		}

		// For step 15 the list is 60, 45, 30, 15; taken modulo 60 these are the allowed minutes 0,
		// 45, 30, 15 in falling order.
		int[] RangeList = new int[60 / tRange];
		for (int i = 0; i < RangeList.length; i++)
		{
			if (i * tRange < 60)
			{
				RangeList[i] = 60 - i * tRange;
			}
		}

		// Takes the first listed minute that equals the new minute or whose lower neighbour is
		// below it, which rounds up to the next step and wraps minutes past the last step to 0:
		// with step 15, 16 gives 30 and 46 gives 0.
		for (int i = 0; i < RangeList.length; i++)
		{
			if (minute == RangeList[i % RangeList.length] % 60
					|| minute > RangeList[(i + 1) % RangeList.length] % 60)
			{
				nextMinute = RangeList[i % RangeList.length] % 60;
				break;
			}
		}

		// A one-minute step down lands one whole step below the rounded value, e.g. stored 30,
		// wheel 29, rounded 30, result 15; stored 0, wheel 59, rounded 0, result 45.
		nextMinute = (nextMinute - tDiff * tRange + 60) % 60;
		timePicker.setOnTimeChangedListener(mNullTimeChangedListener);
		timePicker.setCurrentMinute(nextMinute);
		timePicker.setOnTimeChangedListener(mStartTimeChangedListener);

		((DateTimePickerData) this.gControlData).GetSettingDate().setHours(hourOfDay);
		((DateTimePickerData) this.gControlData).GetSettingDate().setMinutes(nextMinute);
	}

	public void SetEnable(boolean pEnable)
	{
		super.SetEnable(pEnable);

		// set ui
		this.gTitleView.setEnabled(pEnable);
		// gSpTime is created by Render, so SetEnable must be called after Render.
		this.gSpTime.setEnabled(pEnable);
	}

	/**
	 * SetValue<br>
	 * 將此控制項的屬性中包含的值顯示出來
	 */
	@Override
	public void SetValue()
	{
		// visible
		if (((DateTimePickerData) this.gControlData).IsShowTitle())
		{
			gTitleView.setVisibility(View.VISIBLE);
		}
		else
		{
			gTitleView.setVisibility(View.GONE);
		}

		// title
		gTitleView.setText(((DateTimePickerData) this.gControlData).GetTitle());

		try
		{
			// init time spinner
			String tTime = String.format("%02d:%02d", ((DateTimePickerData) this.gControlData).GetSettingDate()
					.getHours(), ((DateTimePickerData) this.gControlData).GetSettingDate().getMinutes());
			// The spinner holds one formatted entry, e.g. 9:05 becomes "09:05"; the touch listener
			// attached next handles taps on it by opening the time dialog.
			gSpTime.setAdapter(new ArrayAdapter<String>(gContext, android.R.layout.simple_spinner_item,
					new String[] { tTime }));

			gSpTime.setOnTouchListener(gOpenTimeListener);
		}
		catch (Exception e)
		{
		}
	}

}
