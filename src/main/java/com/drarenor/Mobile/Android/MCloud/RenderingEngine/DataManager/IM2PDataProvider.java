package com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager;

/**
 * M2P資訊提供者.
 */
public interface IM2PDataProvider {
	/**
	 * GetM2PInfo-取得M2P資訊.
	 * 
	 * @param pIndex
	 *            要取得的index.
	 * @return 目標data集合.
	 */
	public <T> T GetM2PInfo(int pIndex);
}
