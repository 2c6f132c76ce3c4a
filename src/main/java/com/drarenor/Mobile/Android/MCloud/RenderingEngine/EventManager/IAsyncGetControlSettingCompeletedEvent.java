/*
 * Declares one completion callback; implementers receive the DrareNorTransferData of the finished
 * action and a message string.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;

public interface IAsyncGetControlSettingCompeletedEvent {
	/// <summary>
	/// 非同步取得下拉式控制項資料結束事件
	/// </summary>
	/// <param name="pTransferData">動作內容</param>
	/// <param name="pMessage">訊息值</param>
	public void AsyncGetControlSettingCompeletedEvent(DrareNorTransferData pTransferData, String pMessage);
}
