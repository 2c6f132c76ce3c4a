/*
 * Lists every stored collection record and opens the chosen one for editing. On each start,
 * Initialize reads all rows of the "Collections" table into string maps keyed by the constants
 * below and hands them to DataListAdapter. The adapter fills each reused row view and keeps the
 * record's hidden values (id, XML, history) on a ViewTag attached to that view. When a row is
 * tapped, onListItemClick reads those values back from the tag and looks up the program's
 * XMLContent and the CollectionDataEdit setting in the basic database. It then passes everything
 * to Render as intent extras.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarenor.Mobile.Accesses.LocalStoraging.Database;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**顯示所有收集資料的列表*/
public class DataListView extends ListActivity
{
	// for DataListAdapter(models get value)
	public final String ID = "Id";
	/**
	 * ID, PRODUCT, PROGRAMID, PROGRAMNAME, DATE and KEYFIELD double as column names in the
	 * Collections query, so their text must match the table's column names exactly.
	 */
	public final String PRODUCT = "Product";
	public final String PROGRAMID = "ProgramID";
	public final String PROGRAMNAME = "ProgramName";
	public final String DATE = "Date";
	public final String XMLCONTENT = "XmlContent";
	/**
	 * MTOPXML and HistoryP2M are only map keys; the values stored under them come from the
	 * "XmlData" and "History" columns.
	 */
	public final String MTOPXML = "MCloudToProduct";
	public final String HistoryP2M = "HistoryProdToMCloud";
	public final String KEYFIELD = "KeyField";
	
	// adapter
	public class ViewTag {		
		/**
		 * Caches the row's text views so a recycled row skips the findViewById lookups, and
		 * carries the values that onListItemClick reads back from the tapped view.
		 */
		TextView gTxtProduct = null;
		TextView gTxtProgramID = null;
		TextView gTxtProgramName = null;
		TextView gTxtDate = null;
		TextView gTxtKeyField = null;
		/**
		 * These three are not displayed; they stay empty until getView binds a record to the row.
		 */
		String gM2PXML = "";
		String gHistoryP2M = "";
		String gId = "";
		
		public ViewTag(TextView pProd, TextView pProgID, TextView pProgName, TextView pDate, TextView pKeyField)
		{
			gTxtProduct = pProd;
			gTxtProgramID = pProgID;
			gTxtProgramName = pProgName;
			gTxtDate = pDate;
			gTxtKeyField = pKeyField;
		}
	}
	
	class DataListAdapter extends BaseAdapter
	{
		private List<HashMap<String, String>> gDataList = null;
		private Context gContext = null;
		private LayoutInflater gMyInflater;
		
		/**建構式*/
		public DataListAdapter(Context pContext, List<HashMap<String, String>> pDataList)
		{
			gMyInflater = LayoutInflater.from(pContext);
			gContext = pContext;
			// A null list becomes an empty one, so getCount returns 0 and the list shows its empty
			// view.
			if ( pDataList == null )
			{
				this.gDataList = new ArrayList<HashMap<String, String>>();
			}
			else
			{
				this.gDataList = pDataList;
			}
		}

		@Override
		public int getCount() 
		{
			return gDataList.size();
		}

		@Override
		public Object getItem(int arg0) 
		{
			return gDataList.get(arg0);
		}

		@Override
		public long getItemId(int position) 
		{
			// Rows have no stable ids, so the position itself serves as the id.
			return position;
		}

		/**編排ListView的內容*/
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewTag tViewTag;
			// A null convertView means a new row must be inflated and tagged; a recycled row
			// already carries its ViewTag, and only its contents are replaced.
			if ( convertView == null ) 
			{
				convertView = gMyInflater.inflate(ResourceWrapper.GetIDFromLayout(gContext, "datalistitem"), null);
				
				tViewTag = new ViewTag((TextView)convertView.findViewById(ResourceWrapper.GetIDFromID(gContext, "datalist_product")),
							(TextView)convertView.findViewById(ResourceWrapper.GetIDFromID(gContext, "datalist_programid")),
							(TextView)convertView.findViewById(ResourceWrapper.GetIDFromID(gContext, "datalist_programname")),
							(TextView)convertView.findViewById(ResourceWrapper.GetIDFromID(gContext, "datalist_date")),
							(TextView)convertView.findViewById(ResourceWrapper.GetIDFromID(gContext, "datalist_keyfield")));
				convertView.setTag(tViewTag);
			} 
			else 
			{
				tViewTag = (ViewTag)convertView.getTag();
			}
		
			// A failure while binding is logged rather than thrown, and the view is still returned
			// so the list keeps drawing.
			try
			{
				@SuppressWarnings("unchecked")
				HashMap<String, String> tHMap = (HashMap<String, String>)getItem(position);
				
				//Product
				tViewTag.gTxtProduct.setText(tHMap.get(PRODUCT));
				//ProgramID
				tViewTag.gTxtProgramID.setText(tHMap.get(PROGRAMID));
				//ProgramName
				tViewTag.gTxtProgramName.setText(tHMap.get(PROGRAMNAME));
				//Date
				tViewTag.gTxtDate.setText(tHMap.get(DATE));
				//KeyField
				tViewTag.gTxtKeyField.setText(tHMap.get(KEYFIELD));				
				//MCloudToProduct
				tViewTag.gM2PXML = tHMap.get(MTOPXML);
				//HistoryProdToMCloud
				tViewTag.gHistoryP2M = tHMap.get(HistoryP2M);
				//ID
				tViewTag.gId = tHMap.get(ID);
			}
			catch(Exception ex)
			{
				LogContext.GetCurrent().Write("getView", LogLevel.Error, ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage(), ex);
			}
			
			return convertView;
		}
	}
	
	/**程式開啟時的動作*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceWrapper.GetIDFromLayout(this,"datalistview"));
		// The view with android.R.id.empty from the layout is shown whenever the adapter has no
		// rows.
		getListView().setEmptyView(findViewById(android.R.id.empty));
	}

	/**啟動時從資料庫載入資料*/
	@Override
	protected void onStart()
	{
		// Runs on every start, before super.onStart, so returning from Render rebuilds the list
		// from the database.
		Initialize();
		
		super.onStart();
	}
	
	/**讀取所有收集資料並紀錄在HashMap中，並將所用的資料顯示於 ListView 上*/
	private void Initialize()
	{
		try
		{
			HashMap<String, String> tItemHMap;
			List<HashMap<String, String>> tDataListSrcList = new ArrayList<HashMap<String, String>>();
			
			// Null selection and order arguments read every row of Collections in whatever order
			// the database returns.
			Cursor tCursor = LocalRepository.GetCurrent().GetCollectionDatabase().Select("Collections", new String[] { ID , "ProgramID", "Date", "XmlData", "History", "Product", "ProgramName", "KeyField" }, null, null, null, null, null);
			try {
			// The loop below runs getCount times and advances after each row; with 3 rows it reads
			// positions 0, 1 and 2.
			tCursor.moveToFirst();
			if(tCursor.getCount() > 0)
			{
				for(int i = 0;i < tCursor.getCount(); i ++)
				{
					//清空物件及參數值，並給予即將填入資料的新資料(for當次迴圈)
					tItemHMap = new HashMap<String, String>();
					String tID = tCursor.getString(tCursor.getColumnIndex(ID));
					String tProgramID = tCursor.getString(tCursor.getColumnIndex(PROGRAMID));
					String tDate = tCursor.getString(tCursor.getColumnIndex(DATE));
					String tM2PXML = tCursor.getString(tCursor.getColumnIndex("XmlData"));
					String tHistoryP2M = tCursor.getString(tCursor.getColumnIndex("History"));
					String tProduct = tCursor.getString(tCursor.getColumnIndex(PRODUCT));
					String tProgramName = tCursor.getString(tCursor.getColumnIndex(PROGRAMNAME));
					String tKeyField = tCursor.getString(tCursor.getColumnIndex(KEYFIELD));
					
					tItemHMap.put(ID, tID);
					tItemHMap.put(PRODUCT, tProduct);
					tItemHMap.put(PROGRAMID, tProgramID);
					tItemHMap.put(PROGRAMNAME, tProgramName);
					tItemHMap.put(DATE, tDate);
					tItemHMap.put(MTOPXML, tM2PXML);
					tItemHMap.put(HistoryP2M, tHistoryP2M);
					tItemHMap.put(KEYFIELD, tKeyField);
					
					tDataListSrcList.add(tItemHMap);
					tCursor.moveToNext();
				}
			}
			} finally {
				// The cursor is closed even if reading a row throws; the outer catch then logs the
				// error and no adapter is set.
				tCursor.close();
			}
		
			//update listview
	        setListAdapter(new DataListAdapter(this, tDataListSrcList));
		}
		catch(Exception ex)
		{
			LogContext.GetCurrent().Write("Initialize", LogLevel.Error, ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage(), ex);
		}
	}	

	/**進入Modify程式頁面*/
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		String tModifyModeValue;
		
		try
		{
			//取得tag		
			ViewTag tViewTag = (ViewTag)v.getTag();
			
			//tag:ProgramID, ModifyID, Product, Key
			String tId = tViewTag.gId;
			String tM2PXML = tViewTag.gM2PXML;
			String tHistoryP2M = tViewTag.gHistoryP2M;
			// ProgramID and Product come from the displayed text and are the keys for the
			// ProgramInfo lookup below.
			String tProgramID = tViewTag.gTxtProgramID.getText().toString();
			String tProduct = tViewTag.gTxtProduct.getText().toString();
			// "true" is the edit mode used when no CollectionDataEdit entry exists or the lookup
			// fails.
			tModifyModeValue = "true";
			String tXMLContent = "";
			
			//取得程式的XMLContent，並在ApplicationConfig找到CollectionDataEdit這項目以設定編輯模式
			try
			{
				Database tBasicDB = LocalRepository.GetCurrent().GetBasicDatabase();
				// trim is applied only to the stored columns, not to the passed values; if several
				// rows match, the first one's XMLContent is used.
				Cursor tBasicCursor = tBasicDB.Select("ProgramInfo", new String[] {"XMLContent"}, "trim(ProgramID)=? AND trim(Product)=?", new String[] {tProgramID,tProduct}, null, null, null);
				tBasicCursor.moveToFirst();
				if(tBasicCursor.getCount() > 0)
				{
					tXMLContent = tBasicCursor.getString(tBasicCursor.getColumnIndex("XMLContent"));
				}
				tBasicCursor.close();
				
				// The whole config table is scanned in order, and the first row whose key is
				// CollectionDataEdit decides the mode.
				Cursor tFindModifyCursor = tBasicDB.Select("ApplicationConfig", new String[] {"ConfigKey", "ConfigValue"}, null, null, null, null, null);
				tFindModifyCursor.moveToFirst();
				if(tFindModifyCursor.getCount() > 0)
				{
					for(int i = 0 ; i < tFindModifyCursor.getCount(); i++)
					{
						if(tFindModifyCursor.getString(tFindModifyCursor.getColumnIndex("ConfigKey")).equals("CollectionDataEdit"))
						{
							tModifyModeValue = tFindModifyCursor.getString(tFindModifyCursor.getColumnIndex("ConfigValue"));
							// An empty ConfigValue counts as "true".
							if(tModifyModeValue.equals(""))
							{
								tModifyModeValue = "true";
							}
							break;
						}
						else
							tFindModifyCursor.moveToNext();
					}
				}
				// Errors in this lookup are swallowed, so Render still opens with the default mode
				// and possibly empty XMLContent.
				tFindModifyCursor.close();
			}
			catch(Exception ex)
			{
			}
											
			// start Render Activity & Intent
			Intent tIntent = new Intent();
			tIntent.setClass(DataListView.this, Render.class);
			// The mode is passed as a string, either "true" or the raw ConfigValue.
			tIntent.putExtra("MODIFYMODE", tModifyModeValue);
			tIntent.putExtra("XMLCONTENT", tXMLContent);
			tIntent.putExtra("MTOPXML", tM2PXML);
			tIntent.putExtra("HISTORYXML", tHistoryP2M);
			tIntent.putExtra("MODIFYID", tId);
			tIntent.putExtra("PROGRAMID", tProgramID);
			tIntent.putExtra("PRODUCT", tProduct);
			
			//將資料傳入Render中，並且開啟Render程式
			startActivity(tIntent);
		}
		catch(Exception ex)
		{
			LogContext.GetCurrent().Write("onListItemClick", LogLevel.Error, ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage(), ex);
		}

		// The base handler is called after Render is started, and also after a logged error.
		super.onListItemClick(l, v, position, id);
	}
}
