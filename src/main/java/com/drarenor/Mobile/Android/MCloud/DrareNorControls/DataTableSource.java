package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A table of ItemModel rows whose column names are collected from row keys. It is Parcelable so it
 * can travel in an Intent.
 */
public class DataTableSource implements Parcelable {

	private List<String> gColumnsNameList = null;
	private List<ItemModel> gItemModelList = null;
	private HashMap<String, List<ItemModel>> gEntryInfo = null;	
	
	public static final Parcelable.Creator<DataTableSource> CREATOR = new Parcelable.Creator<DataTableSource>()
	{
		public DataTableSource createFromParcel(Parcel source) 
		{
			DataTableSource tDTSrc = new DataTableSource(source);
			
			return tDTSrc;
		}
		public DataTableSource[] newArray(int size) 
		{
			return new DataTableSource[size];
		}
	};
	
	/**
	 * gEntryInfo stays null with this constructor, so InsertEntryInfo does nothing until
	 * SetEntryInfo is called.
	 */
	public DataTableSource(){
		gColumnsNameList = new ArrayList<String>();
		gItemModelList = new ArrayList<ItemModel>();
	}

	/**
	 * The lists and map must exist before readFromParcel, because it fills the given containers.
	 */
	public DataTableSource(Parcel source){
		gColumnsNameList = new ArrayList<String>();
		gItemModelList = new ArrayList<ItemModel>();
		gEntryInfo = new HashMap<String, List<ItemModel>>();
		readFromParcel(source);
	}
	
	/**
	 * Add a ItemModel obj by a ItemModel obj
	 * @param pRowItem : a ItemModel obj that user want to add to DataTableSource List
	 * **/
	public void AddRowItem(ItemModel pRowItem){
		if(gItemModelList == null){
			gItemModelList = new ArrayList<ItemModel>();
		}
		gItemModelList.add(pRowItem);
	}
	
	/**
	 * Add a string column name by a string column name
	 * @param pColumnName : a string column name that user want to add to DataTableSource
	 * **/
	public void AddColumnName(String pColumnName){
		// Duplicate names are ignored, and first-seen order is kept.
		if(!gColumnsNameList.contains(pColumnName)){
			gColumnsNameList.add(pColumnName);
		}
	}
	
	/**
	 * Add a ItemModel obj list by a ItemModel obj list
	 * @param pRowItemList : a ItemModel obj list that user want to add to DataTableSource
	 * **/
	public void AddRowItemByList(List<ItemModel> pRowItemList){
		if(pRowItemList != null){
			if(gItemModelList == null){
				gItemModelList = new ArrayList<ItemModel>();
			}
			for(int i = 0; i < pRowItemList.size(); i++){
				AddRowItem(pRowItemList.get(i));
			}
		}
	}
	
	/**
	 * @return List<ItemModel>
	 */
	public List<ItemModel> GetRowItemList(){
		return gItemModelList;
	}
	
	/**
	 * @return List<String>
	 */
	public List<String> GetColumnsNameList(){
		return gColumnsNameList;
	}
	
	/**
	 * Get x by x = gItemModelList.size()
	 * @return int
	 */
	public int GetRowItemListSize(){
		return gItemModelList.size();
	}
	
	/**
	 * Get pCell view equal width
	 * 
	 * @param pContext
	 * @return int
	 */
	public int GetEqualCellWidth(Context pContext){
		int tRsltWidth = 0;
		if(gColumnsNameList != null && gColumnsNameList.size() > 0){
			int tScreenSize = ((WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE)).
					getDefaultDisplay().getWidth();
			// Integer division, for example 480 px over 3 columns gives 160. With no columns the
			// result is 0.
			tRsltWidth = tScreenSize/gColumnsNameList.size();
		}
		return tRsltWidth;
	}
	
	/**
	 * Add Item Model By String
	 * 
	 * @param pSubPartDataStr
	 */
	public void AddItemModelByString(String pSubPartDataStr){
		if(gItemModelList == null){
			gItemModelList = new ArrayList<ItemModel>();
		}
		String tSubPartData = pSubPartDataStr;
		// The input must not be null. For example, "A=1&amp;B=2" yields columns A and B.
		if(!tSubPartData.equals("")){

			// "&amp;" is decoded first so it also acts as a pair separator.
			if(tSubPartData.contains("&amp;"))
				tSubPartData = tSubPartData.replace("&amp;", "&");
			
			String[] tPDColArr = tSubPartData.split("[&]");
			// Input that starts with "&" produces an empty first element, and then no row is added
			// at all.
			if(tPDColArr != null && !tPDColArr[0].equals("")){
				ItemModel tItem = new ItemModel();
				tItem.PartData = tSubPartData;
				for(int j = 0;j < tPDColArr.length;j++){
					// "K=" splits to one element, so its value is "". "K=a=b" splits to three
					// elements and also gets "".
					String[] tPDItemArr = tPDColArr[j].split("=");
					if(tPDItemArr != null && !tPDItemArr[0].equals("")){
						String tPDKey = tPDItemArr[0].toString();
						String tPDValue = "";
						if(tPDItemArr.length == 2)
							tPDValue = tPDItemArr[1].toString();
						try
						{
							// A failing pair is silently skipped; the rest of the row is still
							// added.
							AddColumnName(tPDKey);
							tItem.AddColumnItem(tPDKey,tPDValue);
						}
						catch(Exception ex) {
							
						}
					}
				}
				AddRowItem(tItem);
			}
		}
	}
	
	/**
	 * Remove ItemModel
	 * 
	 * @param pRmvItem
	 */
	public void RemoveItemModel(ItemModel pRmvItem){
		if(pRmvItem != null){
			if(gItemModelList != null){
				if(gItemModelList.contains(pRmvItem)){
					// Only the first equal element is removed.
					gItemModelList.remove(pRmvItem);
				}
			}
		}
	}
	
	/**
	 * Get ItemModel By P-Key field
	 * 
	 * @param pPKeyFieldHMap
	 * @return ItemModel
	 */
	public ItemModel GetItemModelByPKeyField(HashMap<String, String> pPKeyFieldHMap){
		// Returns the first row that has every key with an equal value. An empty key map matches
		// the first row, and the result is null when nothing matches.
		ItemModel tItemModel = null;
		if(gItemModelList != null && pPKeyFieldHMap != null){
			for(int i = 0;i < gItemModelList.size();i++){
				tItemModel = gItemModelList.get(i);
				HashMap<String, String> tColHMap = tItemModel.GetColumnsHashMap();
				
				Iterator<String> tIter = pPKeyFieldHMap.keySet().iterator();
				boolean tRsltBool = true;
				while(tIter.hasNext()){
					String tKey = tIter.next();
					String tValue = pPKeyFieldHMap.get(tKey);
					if(!tColHMap.containsKey(tKey)){
						tRsltBool = false;
						break;
					}else{
						if(!tColHMap.get(tKey).equals(tValue)){
							tRsltBool = false;
							break;
						}
					}
				}
				if(tRsltBool){
					return tItemModel;
				}else{
					tItemModel = null;
				}
			}
		}
		return tItemModel;
	}
	
	/**
	 * Set Entry Info
	 * 
	 * @param pRefEntryInfo
	 */
	public void SetEntryInfo(HashMap<String, List<ItemModel>> pRefEntryInfo){
		gEntryInfo = pRefEntryInfo;
	}
	
	/**
	 * @return HashMap<String, List<ItemModel>>
	 */
	public HashMap<String, List<ItemModel>> GetRefEntryInfo(){
		return gEntryInfo;
	}
	
	/**
	* Insert Main entry info to gEntryInfo
	*
	* @param pID  parts ID
	* @param pChildList  child item list
	*/
	public void InsertEntryInfo(String pID,List<ItemModel> pChildList){
		// A null list is ignored; an existing ID is replaced.
		if(pChildList != null && gEntryInfo != null){
			if(gEntryInfo.containsKey(pID)){
				gEntryInfo.remove(pID);
			}
			gEntryInfo.put(pID,pChildList);
		}
	}
	
	//---------------- Parcelable Method --------------------
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {		
		// The write order must match the order used in readFromParcel.
		dest.writeStringList(gColumnsNameList);
		dest.writeList(gItemModelList);
		dest.writeMap(gEntryInfo);
	}
	
	public void readFromParcel(Parcel source){		
		source.readStringList(gColumnsNameList);
		// The ItemModel class loader is needed to rebuild the rows.
		source.readList(gItemModelList,ItemModel.class.getClassLoader());
		source.readMap(gEntryInfo,ItemModel.class.getClassLoader());
	}
}
