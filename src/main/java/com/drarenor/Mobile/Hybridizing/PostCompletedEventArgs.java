/*
 * Completion data for a post operation, carrying the response text on success and null when built
 * from an exception.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.AsyncCompletedEventArgs;

public class PostCompletedEventArgs extends AsyncCompletedEventArgs 
{
    //region 初始化

    /**
     * 初始化新實例
     *
     * @param responsecontent 回應內容
     */
    public PostCompletedEventArgs(String responsecontent)
    {
        super(null, false, null);
        // The success constructor passes false to the base and stores the content, which may
        // itself be null.
        setResponseContent(responsecontent);
    }
    
    /**
     *
     * 初始化新實例
     *
     * @param exception 錯誤訊息
     */
    public PostCompletedEventArgs(Exception exception)
    {
        super(exception, true, null );
        setResponseContent(null);
    }

    //endregion 初始化

    //region 屬性

    private String _responsecontent;

    /**
     * 回應內容
     */
    public final String getResponseContent()
    {
        return _responsecontent;
    }

    /**
     * The setter is public, so the content can be replaced after construction.
     */
    public final void setResponseContent(String responseContent)
    {
        this._responsecontent = responseContent;
    }

    //endregion 屬性

}
