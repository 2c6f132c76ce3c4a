/*
 * Serializable value object holding one call log entry's name, number, date, end date, duration
 * and type, all kept as strings. Each field starts as an empty string, so a getter returns ""
 * rather than null until a setter stores another value.
 */
package com.drarenor.Mobile.Android.MCloud;

import java.io.Serializable;

public class CallMonitorVO implements Serializable{
	
	private String gCallLogName = "";
	private String gCallLogNumber = "";
	private String gCallLogDate = "";
	private String gCallLogDuration = "";
	private String gCallLogType = "";
	private String gCallLogEndDate = "";
	
	public String getCallLogName() {
		return gCallLogName;
	}
	public void setCallLogName(String pCallLogName) {
		gCallLogName = pCallLogName;
	}
	public String getCallLogNumber() {
		return gCallLogNumber;
	}
	public void setCallLogNumber(String pCallLogNumber) {
		gCallLogNumber = pCallLogNumber;
	}
	public String getCallLogDate() {
		return gCallLogDate;
	}
	public void setCallLogDate(String pCallLogDate) {
		gCallLogDate = pCallLogDate;
	}
	public String getCallLogDuration() {
		return gCallLogDuration;
	}	
	
	/**
	 * The end date accessors are spelled with capital Set and Get, unlike the other fields, so
	 * bean-style lookups by name will not pair them.
	 */
	public void SetCallLogEndDate(String pCallLogEndDate) {
		gCallLogEndDate = pCallLogEndDate;
	}
	
	public String GetCallLogEndDate() {
		return gCallLogEndDate;
	}
	
	public void setCallLogDuration(String pCallLogDuration) {
		gCallLogDuration = pCallLogDuration;
	}
	public String getCallLogType() {
		return gCallLogType;
	}
	public void setCallLogType(String pCallLogType) {
		gCallLogType = pCallLogType;
	}
}
