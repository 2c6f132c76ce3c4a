/*
 * Keeps a list of ItemModel options and one current value string for selection controls, and keeps
 * the items' "true"/"false" Selected strings in step with that value. CheckItemModelList takes the
 * value from items already flagged as selected. SetItemModelSelected instead uses the two
 * set-flags to decide whether gValue or the items' existing flags win, then rewrites every flag.
 * GetSelectedIndex turns gValue into a list position and falls back to the first item.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsSelectionControlData extends AbsTitleControlData{

	/**
	 * Ordered options; GetSelectedIndex reports positions in this list.
	 */
	protected List<ItemModel> gItemList = null;
	protected String gValue = "";
	
	/**
	 * When only the item list is marked as set, SetItemModelSelected lets the items' own Selected
	 * flags win; in every other combination gValue wins.
	 */
	protected boolean gIsValueSet = false;
	protected boolean gIsItemListSet = false;
	
	public AbsSelectionControlData(){
		this.gItemList = new ArrayList<ItemModel>();
	}
	

	
	/**
	 * 確認ItemModel的Selected狀態是否正確,沒有正確則更正
	 * */
	protected void CheckItemModelList(){
		boolean tMatchSelect = false;//Selected
		ItemModel tMatchValueModel = null;//是否與gValue符合
		
		for(ItemModel tItem : this.gItemList)
		{
			// Selected is matched case-insensitively, so "TRUE" counts. Each selected item
			// overwrites gValue, so the last selected one wins, and it skips the value-match
			// check.
			if(tItem.Selected.toLowerCase().equals("true"))
			{
				this.gValue = tItem.GetValue();
				tMatchSelect = true;
				continue;
			}
			if(tItem.Value.equals(this.gValue))
			{
				tMatchValueModel = tItem;
			}
		}
		
		// Only when no item was flagged: mark the item whose Value equals gValue, or else pick the
		// first item. For example, items A,B,C with none selected and gValue "X" end with gValue
		// A's value and A selected; an empty list leaves gValue "".
		if(!tMatchSelect)
		{
			if(tMatchValueModel != null)
			{
				tMatchValueModel.Selected = "true";
			}
			else{
				this.gValue = "";
				if(this.gItemList.size()>0){
					this.gValue = this.gItemList.get(0).GetValue();
					this.gItemList.get(0).Selected = "true";
				}	
			}
		}
		
	}
	
	/**
	 * 設定itemModel的值是true或false。
	 * 單選或下拉式選單只允許一個item選取，多選允許多個選取
	 * */
	public void SetItemModelSelected(){
		List<ItemModel> tOriginItemModelList = new ArrayList<ItemModel>();
		boolean tMatchValue = false;//是否與gValue對應到符合的item
		boolean tType = false;//true:value優先 false:itemModel優先
		
		// tType is false only when the item list was set without a value; then no item is chosen
		// by gValue and the original flags decide.
		if((gIsValueSet && gIsItemListSet) || (!gIsValueSet && !gIsItemListSet))
		{
			tType = true;
		}
		else if(!gIsValueSet && gIsItemListSet)
		{
			tType = false;
		}
		else if(gIsValueSet && !gIsItemListSet)
		{
			tType = true;
		}
		
		// Under value priority, every item equal to gValue is selected. All other items are
		// cleared, and those that were flagged before are remembered for a possible restore.
		for(ItemModel tItem : gItemList)
		{
			if(gValue.equals(tItem.GetValue()) && tType)
			{
				tItem.Selected = "true";
				tMatchValue = true;
				continue;
			}
			if(tItem.Selected.toLowerCase().equals("true"))
			{
				tOriginItemModelList.add(tItem);
			}
			tItem.Selected = "false";
		}
		
		// With no value match, every originally flagged item is reselected and gValue ends as the
		// last one's Value. For example, B and C flagged gives gValue = C.Value. With none
		// flagged, it falls back to the first item.
		if(!tMatchValue){
			this.gValue = "";
			if(tOriginItemModelList.size()>0){
				for(ItemModel tItem:tOriginItemModelList){
					tItem.Selected = "true";
					this.gValue = tItem.Value;
				}
			}
			else{
				this.gValue = "";
				if(this.gItemList.size()>0){
					this.gValue = this.gItemList.get(0).Value;
					this.gItemList.get(0).Selected = "true";
				}	
			}
		}
		
		
	}
	
	/**
	 * 回傳item選取的index
	 * @return tIndex
	 * */
	public int GetSelectedIndex(){
		// Returns the first index whose value equals gValue.
		int tIndex = 0;
		for(int i=0;i<this.gItemList.size();i++)
		{
			if(this.gValue.equals(this.gItemList.get(i).GetValue())){
				tIndex = i;
				return tIndex;
			}
		}
		//沒有符合的item時選第一個，清單為空時回傳-1
		if(this.gItemList.size() > 0){
			this.gValue = this.gItemList.get(0).GetValue();
			tIndex = 0;
		}
		else{
			tIndex = -1;
		}
		return tIndex;
	}
	
	public List<ItemModel> GetItemList()
	{
		return gItemList;
	}
	
}
