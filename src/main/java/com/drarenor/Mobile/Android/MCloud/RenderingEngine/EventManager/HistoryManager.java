/*
 * Keeps a back-stack of TempData states: gCurrent is the state now in use, gHistoryList holds the
 * keys of earlier states in visit order, and gTempDataHMap maps each of those keys to its
 * TempData. AddToHistoryList either pushes the current state and makes the new one current, or
 * rewinds to a key already in history. GetLastData reads the newest history entry without removing
 * it.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/// <summary>
/// 歷史紀錄管理人
/// </summary>	
public class HistoryManager implements Serializable {
	 private static final long serialVersionUID=7060210544600464481L;
	/// <summary>
	/// 歷史紀錄清單
	/// </summary>	
	private List<String> gHistoryList=null;
	
	/// <summary>
	/// 暫存區
	/// </summary>	
	private HashMap<String, TempData> gTempDataHMap=null;
	
	/// <summary>
	/// 目前狀況
	/// </summary>	
	private TempData gCurrent=null;

	
	/// <summary>
	/// 建構子
	/// </summary>	
	public HistoryManager() {
		this.gHistoryList=new ArrayList<String>();
		this.gTempDataHMap=new HashMap<String, TempData>();
	}

	
	/// <summary>
	/// 清除所有資料
	/// </summary>	
	public void ClearAll() {
		// Unlike ClearHistoryRecords, this leaves gCurrent in place.
		this.gHistoryList.clear();
		this.gTempDataHMap.clear();
	}
	
	/// <summary>
	/// 取得歷史清單大小
	/// </summary>	
	public int GetHistorySize() {
		return this.gHistoryList.size();
	}
	
	/// <summary>
	/// 取得目前狀況
	/// </summary>	
	public TempData GetCurrentData() {
		return this.gCurrent;
	}

	/// <summary>
	/// 確認資料是否存在
	/// </summary>
	/// <param name="pPKey">該筆資料的Key</param>
	public boolean IsExist(String pPKey) {
		// Only history is searched; the key of gCurrent is not counted.
		return this.gHistoryList.contains(pPKey);
	}


	/// <summary>
	/// 放到歷史區
	/// </summary>
	public void AddToHistoryList(TempData pTempData) {
		// A key already in history means going back: that entry and every later one are dropped,
		// and its stored TempData, not the argument, becomes current. Example: history [A,B,C]
		// with current D; adding B leaves history [A] and current B.
		if (this.gHistoryList.contains(pTempData.PKey)) {
			int tSize=this.GetHistorySize();
			int tIndex=this.gHistoryList.indexOf(pTempData.PKey);
			for (int i = tSize-1; i >= tIndex; i--) {
				if (i == tIndex) {
					this.gCurrent=this.gTempDataHMap.get(this.gHistoryList.get(i));
				}
				this.gTempDataHMap.remove(this.gHistoryList.get(i));
				this.gHistoryList.remove(i);
			}
		} else {
			// gCurrent is null on the first call, so nothing is pushed; adding A then B gives
			// history [A] and current B.
			if (this.gCurrent != null) {
				this.gHistoryList.add(this.gCurrent.PKey);
				this.gTempDataHMap.put(this.gCurrent.PKey, this.gCurrent);
			}
			this.gCurrent=pTempData;
		}
	}
	

	/// <summary>
	/// 取得歷史紀錄清單尾端(上一筆)的資料
	/// </summary>	
	public TempData GetLastData() {
		TempData tData=null;
		if (this.gHistoryList!=null && this.gHistoryList.size()>0) {
			String tPKey=this.gHistoryList.get(this.gHistoryList.size()-1);
			if (this.gTempDataHMap.containsKey(tPKey)) {
				tData=this.gTempDataHMap.get(tPKey);
			}
		}
		return tData;
	}
		
	/// <summary>
	/// 清除歷史資料
	/// </summary>
	public void ClearHistoryRecords() {
		this.gHistoryList.clear();
		this.gTempDataHMap.clear();
		this.gCurrent=null;
	}
}
