package com.drarenor.Mobile.Android.MCloud.Synchronize;

import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;

/**
 * <p>同步清單一列的檢視與資料(ViewHolder)</p>
 */
public class SyncViewTag
{
	public TextView TxtProduct = null;
	public TextView TxtProgramID = null;
	public TextView TxtProgramName = null;
	public TextView TxtDate = null;
	public TextView TxtKeyField = null;

	// 未上傳的通話紀錄，不可開啟編輯
	public boolean IsUnSyncCallLog = false;
	public String M2PXML = "";
	public String HistoryP2M = "";
	public String Id = "";
	public String Message = "";
	public DrareNorEnums.EnumSyncStatus SyncStatus = DrareNorEnums.EnumSyncStatus.INITIAL;

	public SyncViewTag(TextView pProduct, TextView pProgramID, TextView pProgramName, TextView pDate, TextView pKeyField)
	{
		TxtProduct = pProduct;
		TxtProgramID = pProgramID;
		TxtProgramName = pProgramName;
		TxtDate = pDate;
		TxtKeyField = pKeyField;
	}
}
