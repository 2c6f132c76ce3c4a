/*
 * Holds the result of the page's handling of a hardware back press in a Boolean field that
 * defaults to false.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

/**
 * 指出內容頁面是否已對物理返回按鈕進行處理
 *
 */
public class NavigationServiceDeviceBackCompletedEventArgs extends AsyncCompletedEventArgs
{
	public NavigationServiceDeviceBackCompletedEventArgs(Boolean handled)
    {
        super(null, false, null);
        // A null argument keeps the default, so new
        // NavigationServiceDeviceBackCompletedEventArgs(null).getHandled() returns false, while
        // true stays true.
        if (handled != null)
        {
           setHandled(handled);
        }
    }

    /**
     *
     * 初始化新實例
     *
     * @param exception 錯誤資訊
     */
    public NavigationServiceDeviceBackCompletedEventArgs(Exception exception)
    {
        super(exception, true, null);
        setHandled(false);
    }
    /**
     * The public setter accepts null, so getHandled can return null even though both constructors
     * avoid it.
     */
    private Boolean _handled = false;
    
	/**
     * 取得一值指示內容頁面是否已完成對物理返回按鈕點擊事件的處理程序。如果為 true，則表示物理返回按鈕被攔截或取消 若為 false，則表示外殼將繼續執行預設之返回動作回
     * @return 一個布林值，指示內容頁面是否已完成對物理返回按鈕點擊事件的處理程序
     */
	public final Boolean getHandled(){
		
		return _handled;
	}
    

    /**
     * 設定一值指示內容頁面是否已完成對物理返回按鈕點擊事件的處理程序。如果為 true，則表示物理返回按鈕被攔截或取消 若為 false，則表示外殼將繼續執行預設之返回動作回
     * @param value 一個布林值，指示內容頁面是否已完成對物理返回按鈕點擊事件的處理程序
     */
	public final void setHandled(Boolean value){
		 _handled = value;
	}
}
