/*
 * Completion data for direct-printing operations, holding a string result on success and null when
 * built from an exception.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

/**
 * 直接列印非同步完成事件資料
 */
public class PrintingServiceCompletedEventArgs extends AsyncCompletedEventArgs
{
    //region 初始化

    /**
     * 初始化新實例
     *
     * @param result 回傳結果(String)
     */
    public PrintingServiceCompletedEventArgs(String result)
    {
        super(null, false, null);
        // The base receives a null exception and false, then the result is stored; a null result
        // is kept as it is.
        setValue(result);
    }
    
    /**
     *
     * 初始化新實例
     *
     * @param exception 錯誤資訊
     */
    public PrintingServiceCompletedEventArgs(Exception exception)
    {
        super(exception, true, null);
        setValue(null);
    }

    //endregion 初始化

    //region 屬性

    private String _value;

    /**
     * 取得或設定回傳結果(String)
     */
    public final String getValue()
    {
        return _value;
    }

    public final void setValue(String value)
    {
        this._value = value;
    }

    //endregion 屬性
}
