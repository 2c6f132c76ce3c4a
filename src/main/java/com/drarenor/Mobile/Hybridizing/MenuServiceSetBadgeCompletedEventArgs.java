/*
 * Completion data for setting badge counts, carrying no value: the no-argument constructor passes
 * a null exception and false to the base, and the exception constructor passes the exception and
 * true.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

/**
 *
 * 提供 SetBadgeCompletedEventArgs不須參數的非同步完成事件資料
 *
 */
public class MenuServiceSetBadgeCompletedEventArgs extends AsyncCompletedEventArgs
{
    /**
     *
     * 初始化新實例
     *
     */
    public MenuServiceSetBadgeCompletedEventArgs()
    {
        super(null, false, null);
    }

    /**
     *
     * 初始化新實例
     *
     * @param exception 錯誤訊息
     */
    public MenuServiceSetBadgeCompletedEventArgs(Exception exception)
    {
        super(exception, true, null);
    }
}
