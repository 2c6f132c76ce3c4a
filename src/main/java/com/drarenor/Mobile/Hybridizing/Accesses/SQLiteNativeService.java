/*
 * Runs SQL against the database of the current product for a hybrid page. selectSql and executeSql
 * both work the same way. Each rejects empty text and reads the product from the activity through
 * IUserServiceProvider. It then opens that product's Database from the
 * LocalRepository.GetCurrent() instance and runs the command. Any failure comes back as an
 * IllegalArgumentException carrying only the message. No state is kept between calls, and dispose
 * does nothing.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.webkit.WebView;

import com.drarenor.Mobile.Accesses.LocalStoraging.Database;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Hybridizing.ISQLiteNativeService;
import com.drarenor.StringHelper;

/**
 * 本机数据库服务
 */
public final class SQLiteNativeService implements ISQLiteNativeService
{
    /**
     * 当前页面浏览器控件
     */
    private WebView _browser = null;

    /**
     * 当前页面的Activity实例
     */
    private Context _activity = null;

    /**
     * 构造函数
     * @param browser      浏览器控件
     * @param activity     Activity
     */
    public SQLiteNativeService(WebView browser, Activity activity)
    {
        // Both arguments are required. The stored activity must also implement
        // IUserServiceProvider, because both query methods cast it to that type.
        if (browser == null)
            throw new IllegalArgumentException();
        if (activity == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _activity = activity;
    }

    /**
     * 销毁服务
     */
    public void dispose()
    {

    }

    /**
     * 查询数据库数据
     * @param commandText    SQL
     * @return Cusror实例
     */
    public Cursor selectSql(String commandText)
    {
        if(StringHelper.isNullOrEmpty(commandText))
            throw new IllegalArgumentException();

        IUserServiceProvider activityContentProvider = (IUserServiceProvider)_activity;
        if (activityContentProvider == null)
            throw new IllegalArgumentException("activity must be an Instance of IUserServiceProvider");

        try
        {
            LocalRepository current = LocalRepository.GetCurrent();
            // Select gets no bind arguments, so the command must be complete SQL text. The
            // returned cursor passes to the caller, who owns it and must close it.
            return current.GetProductDatabase(activityContentProvider.getProduct()).Select(commandText, null);
        }
        catch (Exception exception)
        {
            // The original exception is not attached as a cause, so only its message reaches the
            // caller; its type and stack are dropped.
            throw new IllegalArgumentException(exception.getMessage());
        }
    }

    /**
     * 执行数据库操作SQL
     * @param commandText    SQL
     */
    public void executeSql(String commandText)
    {
        if(StringHelper.isNullOrEmpty(commandText))
            throw new IllegalArgumentException();

        IUserServiceProvider activityContentProvider = (IUserServiceProvider)_activity;
        if (activityContentProvider == null)
            throw new IllegalArgumentException("activity must be an Instance of IUserServiceProvider");

        try
        {
            LocalRepository current = LocalRepository.GetCurrent();
            // The database is looked up by product on every call. A different product on the
            // activity therefore takes effect on the next command.
            Database ipd = current.GetProductDatabase(activityContentProvider.getProduct());
            ipd.ExecuteSQL(commandText);
        }
        catch (Exception exception)
        {
            throw new IllegalArgumentException(exception.getMessage());
        }
    }
}
