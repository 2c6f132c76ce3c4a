/*
 * Holds a time picker's state: SetAttribute parses a four-digit "HHmm" string into the hours and
 * minutes of a stored Date, and also takes the wheel step, title, title location and a Calendar.
 * GetValue turns that Date back into a zero-padded "HHmm" string together with the title fields,
 * while GetElement returns null.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;

import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * @filename DateTimePickerData.java
 * @function 储存滚轮时间资料
 */

public class DateTimePickerData extends AbsTitleControlData {
	/**
	 * 显示日期类
	 */
	private Calendar gCalendar = null;

	/**
	 * 滚轮间距
	 */
	private EnumTimeRange gTimeRange = EnumTimeRange.RangeBy1;

	/**
	 * Step between wheel values; the Span string must match a constant name exactly, such as
	 * "RangeBy15".
	 */
	public static enum EnumTimeRange {
		RangeBy1, RangeBy5, RangeBy10, RangeBy15,
	}

	/**
	 * 当前设置的日期
	 */
	private Date gSettingDate = new Date();

	public DateTimePickerData() {
		this.gCalendar = Calendar.getInstance();
		// Lenient mode lets out-of-range fields roll over rather than throw.
		this.gCalendar.setLenient(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarenor.Mobile.Android.MCloud.ControlData.ControlData#SetAttribute
	 * (java.lang.String, java.lang.Object)
	 */
	@Override
	public void SetAttribute(String pKey, Object pValue) {
		try {
			if ((pKey != null) && (pValue != null)) {
				if (pValue instanceof Calendar) {
					if (pKey.equals("Calendar")) {
						this.gCalendar = (Calendar) pValue;
					}
				} else if (pValue instanceof String) {
					if (pKey.equals("Value")) {
						// parseInt rejects non-digits, and the empty catch keeps the old time.
						// Only the first four characters are read as HHmm, so "0930" sets 09:30,
						// and a shorter string fails on array access.
						String tTime = pValue.toString().trim();
						// 校验是否为数字，否则抛出异常
						Integer.parseInt(tTime);
						char [] tTimeArr = tTime.toCharArray();
						// 转成HH:mm格式
						tTime = String.format("%s%s:%s%s", tTimeArr[0], tTimeArr[1],tTimeArr[2],tTimeArr[3]);
						String[] tTimes = tTime.split("[:]");
						String tHours = tTimes[0];
						String tMin = tTimes[1];
						// The Date setters roll over, so "2575" becomes 02:15 on the next day.
						gSettingDate.setHours(Integer.valueOf(tHours));
						gSettingDate.setMinutes(Integer.valueOf(tMin));
					} else if (pKey.equals("Span")) {
						// An unknown name throws and leaves the old step.
						this.gTimeRange = java.lang.Enum.valueOf(EnumTimeRange.class, pValue.toString().trim());
					} else if (pKey.equals("Title")) {
						this.gTitle = pValue.toString().trim();
					} else if (pKey.equals("TitleLocation")) {
						this.gTitleLocation = pValue.toString().trim();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarenor.Mobile.Android.MCloud.ControlData.ControlData#GetElement
	 * (org.w3c.dom.Document, java.lang.String, boolean, boolean)
	 */
	@Override
	public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarenor.Mobile.Android.MCloud.ControlData.ControlData#GetValue()
	 */
	@Override
	public DrareNorTransferData GetValue() {
		DrareNorTransferData tData = new DrareNorTransferData();

		// 时间格式化时分
		String tHour = String.valueOf(this.gSettingDate.getHours());
		String tMin = String.valueOf(this.gSettingDate.getMinutes());
		// 返回HHmm数据
		String tResult = String.format("%02d%02d", Integer.valueOf(tHour), Integer.valueOf(tMin));

		tData.TempTransMap.put("@Value", tResult);
		tData.FieldHMap.put("Title", this.gTitle);
		tData.FieldHMap.put("TitleLocation", this.gTitleLocation);
		tData.FieldHMap.put("ShowTitle", String.valueOf(this.gShowTitle));
		return tData;
	}

	/**
	 * 获取日期类
	 * 
	 * @return 日期类
	 */
	public Calendar GetCalendar() {
		return this.gCalendar;
	}

	/**
	 * 获取滚动时间间距
	 * 
	 * @return 滚动时间间距
	 */
	public EnumTimeRange GetTimeRange() {
		return this.gTimeRange;
	}

	/**
	 * 获取当前设置的日期
	 * 
	 * @return 当前设置的日期
	 */
	public Date GetSettingDate() {
		return this.gSettingDate;
	}
}
