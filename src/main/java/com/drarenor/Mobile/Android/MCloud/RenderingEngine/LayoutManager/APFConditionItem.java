/*
 * One condition of a layout rule: a typed comparison between the expected Value and an incoming
 * value, plus the controls to change, a status and a service link. The constructor decodes a few
 * XML escapes and checks that Value parses for the int and boolean types, throwing a localized
 * message otherwise. CheckCondition uses the data type to pick IntegerComparison, StringComparison
 * or BooleanComparison. Each of these matches the operator text, and an unknown operator or type
 * gives false. Controls are kept in insertion order under their type-ID key.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.LinkedHashMap;

/// <summary>
/// 排版設定條件項目
/// </summary>	
public class APFConditionItem {
	/// <summary>
	/// 流水號
	/// </summary>	
	private int gSerial=-1;
	/// <summary>
	/// 資料型別
	/// </summary>	
	private String gDataType="";	
	/// <summary>
	/// 索引鍵
	/// </summary>	
	private String gKey="";
	
	/// <summary>
	/// 運算子號
	/// </summary>	
	private String gOperator="";
	/// <summary>
	/// 運算值
	/// </summary>	
	public String Value="";
	/// <summary>
	/// JS命令
	/// </summary>	
	public String JSCommand="";
	
	/// <summary>
	/// 條件控制項清單
	/// </summary>	
	private LinkedHashMap<String, APFControl> gCondControls=null;
	
	/// <summary>
	/// 狀態
	/// </summary>	
	private String gStatus="";
	
	/// <summary>
	/// 服務連結
	/// </summary>	
	private String gServiceLink="";
	
	/// <summary>
	/// 排版設定條件項目
	/// </summary>
	/// <param name="pSerial">流水號</param>
	/// <param name="pDataType">資料型別</param>
	/// <param name="pKey">索引鍵</param>
	/// <param name="pOperator">條件標號</param>
	/// <param name="pValue">內容值</param>
	/// <param name="pStatus">狀態</param>
	/// <param name="pServiceLink">服務連結</param>
	public APFConditionItem(int pSerial, String pDataType, String pKey, String pOperator, String pValue, String pStatus, String pServiceLink) throws Exception {
		this.gSerial=pSerial;
		this.gDataType=pDataType;
		this.gKey=pKey;
		this.gStatus=pStatus;
		// Status and operator still carry XML escapes. Only &amp; in the status and &lt;/&gt; in
		// the operator are decoded, so "&lt;=" becomes "<=".
		this.gStatus=this.gStatus.replace("&amp;", "&");
		this.gServiceLink=pServiceLink;
		
		this.gOperator=pOperator;
		this.gOperator=this.gOperator.replace("&lt;", "<");
		this.gOperator=this.gOperator.replace("&gt;", ">");
		
		this.Value=pValue;
		// Value is also copied to JSCommand when it contains "drarenorJS". Value itself is
		// unchanged and is still used in comparisons.
		if (this.Value.contains("drarenorJS")){
			this.JSCommand=this.Value;
		}
		this.gCondControls=new LinkedHashMap<String, APFControl>();
		// Type names are trimmed and lower-cased, so "Int" or " INT " count. The parsed value is
		// discarded, so the call only checks the format. Example: Value "12" passes, but "1.5"
		// throws here even though CheckCondition accepts decimal inputs.
		if (this.gDataType.toLowerCase().trim().equals("int")) {
			try {
				@SuppressWarnings("unused")
				Integer tInt=Integer.valueOf(this.Value);
			} catch (Exception ex){
				String tErr=String.format("%s%s%s",Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "APFConditionItem_ParseString")),"int", Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "APFConditionItem_Fail")));
				throw new Exception(tErr);
			}
		} else if (this.gDataType.toLowerCase().trim().equals("boolean") || this.gDataType.toLowerCase().trim().equals("bool")) {
			try {
				@SuppressWarnings("unused")
				Boolean tBool=Boolean.valueOf(this.Value);
			} catch (Exception ex){
				String tErr=String.format("%s%s%s",Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "APFConditionItem_ParseString")),"boolean", Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "APFConditionItem_Fail")));
				throw new Exception(tErr);
			}
		}
	}

	/// <summary>
	/// 取得條件狀態
	/// </summary>
	/// <returns>狀態</returns>
	public String GetConditionStatus() {
		return this.gStatus;
	}
	
	/// <summary>
	/// 取得索引鍵
	/// </summary>
	/// <returns>索引鍵</returns>
	public String GetKey() {
		return this.gKey;
	}

	/// <summary>
	/// 取得流水號
	/// </summary>
	/// <returns>流水號</returns>
	public int GetSerial() {
		return this.gSerial;
	}
	
	/// <summary>
	/// 取得服務連結
	/// </summary>
	/// <returns>服務連結</returns>
	public String GetServiceLink() {
		return this.gServiceLink;
	}

	/// <summary>
	/// 加入條件控制項目
	/// </summary>
	public void AddConditionControl(APFControl pAPFCondCtl) {
		// Keyed by APFControl.GetCtlKey, so a control with the same type and ID replaces the
		// earlier one and keeps its original position in the LinkedHashMap.
		this.gCondControls.put(pAPFCondCtl.GetCtlKey(), pAPFCondCtl);
	}
	
	/// <summary>
	/// 設定條件控制項清單
	/// </summary>
	/// <param name="pCtlHMap">清單</param>
	public void SetConditionCtlHMap(LinkedHashMap<String, APFControl> pCtlHMap) {
		// The reference is stored directly, so later AddConditionControl calls write into the
		// caller's map.
		this.gCondControls=pCtlHMap;
	}
	
	/// <summary>
	/// 取得條件控制項清單
	/// </summary>
	/// <return>控制項清單</return>
	public LinkedHashMap<String, APFControl> GetConditionCtlHMap() {
		return this.gCondControls;
	}
	
	/// <summary>
	/// 符合條件比較
	/// </summary>
	/// <param name="pValue">被比較值</param>
	public boolean CheckCondition(String pValue) {
		// Stays false for any data type other than int, string, boolean or bool.
		boolean tRsltBool=false;
		try {
			if (this.gDataType.toLowerCase().trim().equals("int")) {
				try {
					// The incoming value is parsed as a double, so "12.0" equals an expected 12
					// and "12.5" is greater than it.
					double tCpareDouble=Double.parseDouble(pValue);
					tRsltBool = this.IntegerComparison(tCpareDouble);
				} catch (Exception ex){
					String tErr=String.format("%s%s%s",Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "APFConditionItem_ParseString")),"int", Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "APFConditionItem_Fail")));
					// This is caught by the outer catch, so a bad input is logged and the method
					// returns false instead of throwing.
					throw new Exception(tErr);
				}
			} else if (this.gDataType.toLowerCase().trim().equals("string")) {
				tRsltBool = this.StringComparison(pValue);
			} else if (this.gDataType.toLowerCase().trim().equals("boolean") || this.gDataType.toLowerCase().trim().equals("bool")) {
				try {
					// Boolean.valueOf gives true only for "true", ignoring case; any other text,
					// including null, becomes false.
					boolean tCpareBool=Boolean.valueOf(pValue);
					tRsltBool = this.BooleanComparison(tCpareBool);
				} catch (Exception ex){
					String tErr=String.format("%s%s%s",Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "APFConditionItem_ParseString")),"boolean", Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "APFConditionItem_Fail")));
					throw new Exception(tErr);
				}
			}
		} catch (Exception ex){
			LogContext.GetCurrent().Write("APFConditionItem-CheckCondition", LogLevel.Error, ex.getMessage(),ex);
		}
		return tRsltBool;
	}
	

	/// <summary>
	/// 整數比較
	/// </summary>
	/// <param name="pValue">比較值</param>
	private boolean IntegerComparison(double pValue) {
		boolean tRsltBool=false;
		// The int from Value is widened to double for each comparison below.
		int tExpectInt=Integer.valueOf(this.Value);
		// Only =, !=, >, <, <= and >= are recognized; any other operator is logged and the result
		// stays false.
		if (this.gOperator.toLowerCase().trim().equals("=")) {
			if (pValue == tExpectInt) {
				tRsltBool = true;
			} else {
				tRsltBool = false;
			}
		} else if (this.gOperator.toLowerCase().trim().equals("!=")) {
			if (pValue != tExpectInt) {
				tRsltBool = true;
			} else {
				tRsltBool = false;
			}
		} else if (this.gOperator.toLowerCase().trim().equals(">")) {
			if (pValue > tExpectInt) {
				tRsltBool = true;
			} else {
				tRsltBool = false;
			}
		} else if (this.gOperator.toLowerCase().trim().equals("<")) {
			if (pValue < tExpectInt) {
				tRsltBool = true;
			} else {
				tRsltBool = false;
			}
		} else if (this.gOperator.toLowerCase().trim().equals("<=")) {
			if (pValue <= tExpectInt) {
				tRsltBool = true;
			} else {
				tRsltBool = false;
			}
		} else if (this.gOperator.toLowerCase().trim().equals(">=")) {
			if (pValue >= tExpectInt) {
				tRsltBool = true;
			} else {
				tRsltBool = false;
			}
		} else {
			String tErr=String.format("%s: %s", "數值間比較無法使用運算符號", this.gOperator);
			LogContext.GetCurrent().Write("APFConditionItem-BooleanComparison", LogLevel.Error,tErr);
		}
		return tRsltBool;
	}
	
	/// <summary>
	/// 字串比較
	/// </summary>
	/// <param name="pValue">比較值</param>
	private boolean StringComparison(String pValue) {
		boolean tRsltBool=false;
		// Strings are compared exactly and case-sensitively. Only = and != apply, so "<" on a
		// string type is logged and gives false.
		if (this.gOperator.toLowerCase().trim().equals("=")) {
			if (this.Value.equals(pValue)) {
				tRsltBool = true;
			} else {
				tRsltBool = false;
			}
		} else if (this.gOperator.toLowerCase().trim().equals("!=")) {
			if (!this.Value.equals(pValue)) {
				tRsltBool = true;
			} else {
				tRsltBool = false;
			}
		} else {
			String tErr=String.format("%s: %s", "字串間比較無法使用運算符號", this.gOperator);
			LogContext.GetCurrent().Write("APFConditionItem-StringComparison", LogLevel.Error, tErr);
		}
		return tRsltBool;
	}
	
	/// <summary>
	/// 布林比較
	/// </summary>
	/// <param name="pValue">比較值</param>
	private boolean BooleanComparison(boolean pValue) {
		boolean tRsltBool=false;
		// Example: Value "TRUE" with operator "=" matches an input of "true". Value "yes" becomes
		// false, so it matches any input other than "true".
		boolean tExpectBool=Boolean.valueOf(this.Value);
		if (this.gOperator.toLowerCase().trim().equals("=")) {
			if (tExpectBool == pValue) {
				tRsltBool = true;
			} else {
				tRsltBool = false;
			}
		} else if (this.gOperator.toLowerCase().trim().equals("!=")) {
			if (tExpectBool != pValue) {
				tRsltBool = true;
			} else {
				tRsltBool = false;
			}
		} else {
			String tErr=String.format("%s: %s", "布林間比較無法使用運算符號", this.gOperator);
			LogContext.GetCurrent().Write("APFConditionItem-BooleanComparison", LogLevel.Error, tErr);
		}
		return tRsltBool;
	}
}
