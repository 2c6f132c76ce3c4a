/*
 * Groups the condition items of one layout rule by serial number and returns them sorted by serial
 * so they can be checked in order. The name passed to the constructor is not stored.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/// <summary>
/// 排版設定條件
/// </summary>	
public class APFCondition {

	private HashMap<Integer, APFConditionItem> gAPFItemHMap=null;
	
	/// <summary>
	/// 排版設定條件
	/// </summary>
	/// <param name="pName">條件名稱</param>
	public APFCondition(String pName) {
		this.gAPFItemHMap=new HashMap<Integer, APFConditionItem>();
	}
	
	/// <summary>
	/// 加入條件項目
	/// </summary>
	/// <param name="pAPFItem">條件項目</param>
	public void AddConditionItem(APFConditionItem pAPFItem) throws Exception{
		// -1 is the initial value of the serial field in APFConditionItem; such an item is
		// rejected with a localized message.
		if (pAPFItem.GetSerial()==-1){
			throw new Exception(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "APFCondition_GetSerialErr")));
		}
		// An item whose serial is already present replaces the earlier one.
		this.gAPFItemHMap.put(pAPFItem.GetSerial(),pAPFItem);
	}
	
	/// <summary>
	/// 取得排好條件項目順序的清單
	/// </summary>	
	public List<APFConditionItem> GetOrderedAPFConditionItemList() {
		List<APFConditionItem> tRsltList=new ArrayList<APFConditionItem>();
		if (this.gAPFItemHMap!=null && this.gAPFItemHMap.size()>0) {
			Integer[] tOrderPatch=this.gAPFItemHMap.keySet().toArray(new Integer[0]);
			// Example: serials 5, 1, 3 come out as items 1, 3, 5; an empty map gives an empty
			// list, not null.
			Arrays.sort(tOrderPatch);    //進行升冪排序
			for (int i = 0; i < tOrderPatch.length; i++) {
				if (this.gAPFItemHMap.containsKey(tOrderPatch[i])) {
					APFConditionItem tAPFItem=this.gAPFItemHMap.get(tOrderPatch[i]);
					tRsltList.add(tAPFItem);
				}
			}
		}
		return tRsltList;
	}
}
