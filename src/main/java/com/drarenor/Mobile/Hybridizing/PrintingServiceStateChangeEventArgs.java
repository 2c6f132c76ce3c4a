/*
 * Event data for printing state changes, holding a string value; the only constructor passes a
 * null exception and false to the base.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

/**
 * 列印狀態(PrintingState)非同步改變事件資料
 */
public class PrintingServiceStateChangeEventArgs extends AsyncCompletedEventArgs
{
    //region 初始化

    /**
     * 初始化新實例
     *
     * @param result 回傳結果(String)
     */
    public PrintingServiceStateChangeEventArgs(String result)
    {
        super(null, false, null);
        setValue(result);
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

    /**
     * The value can be replaced after construction.
     */
    public final void setValue(String value)
    {
        this._value = value;
    }

    //endregion 屬性
}
