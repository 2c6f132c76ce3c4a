/*
 * Gives page script access to SQL. The constructor registers this object on the WebView as
 * __drarenor_mobile_sqliteScriptService. The two @JavascriptInterface methods pass the SQL text to
 * native handlers through the executeSqlCalled and selectSqlCalled events. Script gets back a
 * string: RESULT: on success, or EXCEPTION: followed by the message on failure. A query result is
 * written as JSON: a Name of queryresult, a Fields array of column names, and a Rows array whose
 * items each hold a Cells array of strings.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Hybridizing.ISQLiteScriptService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * 本机sqlite调用脚本赋予本机的服务对象
 */
public final class SQLiteScriptService implements ISQLiteScriptService
{
    /**
     * 当前页面浏览器控件
     */
    private WebView _browser = null;

    /**
     * 当前页面的Activity实例
     */
    private Context _context = null;

    /**
     * 构造函数
     * @param browser          浏览器控件
     * @param context         Activity
     */
    public SQLiteScriptService(WebView browser, Context context)
    {
        if (browser == null)
            throw new IllegalArgumentException();
        if (context == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _context = context;
        // Registering in the constructor makes the methods reachable from script under this global
        // name. The injected object only shows up in pages loaded after this call.
        _browser.addJavascriptInterface(this, "__drarenor_mobile_sqliteScriptService");
    }

    /**
     * 销毁JS服务对象
     */
    public void dispose()
    {

    }

    private ActionEvent.Type1<String> _executeSqlCalled = new ActionEvent.Type1<String>();

    /**
     * 脚本执行无返回值SQL时被JS调用的事件
     * @return
     */
    public ActionEvent.Type1<String> executeSqlCalled()
    {
        return this._executeSqlCalled;
    }

    /**
     * 脚本执行无返回值SQL时被JS调用的事件
     * @param commandText
     * @return
     */
    @JavascriptInterface
    public String onExecuteSqlCalled(String commandText)
    {
        // Handlers run inside the script's call. A handler exception is therefore returned to
        // script as EXCEPTION: with its message instead of propagating into the WebView.
        String result;

        try
        {
            ActionEvent.Type1<String> executeSqlCalled = this.executeSqlCalled();
            if(executeSqlCalled != null)
                executeSqlCalled.raise(commandText);

            result = "RESULT:";
        }
        catch (Exception ex)
        {
            result = "EXCEPTION:" + ex.getMessage();
        }

        return result;
    }

    private FuncEvent.Type1<String, Cursor> _selectSqlCalled = new FuncEvent.Type1<String, Cursor>();

    /**
     * 脚本执行带返回值SQL时被JS调用的事件
     * @return
     */
    public FuncEvent.Type1<String,Cursor> selectSqlCalled()
    {
        return this._selectSqlCalled;
    }

    /**
     * 脚本执行带返回值SQL时被JS调用的事件
     * @param sql
     * @return
     */
    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public String onSelectSqlCalled(String sql)
    {
        // If no select event is present, this stays null, and script receives null rather than a
        // RESULT: or EXCEPTION: string.
        String result = null;

        FuncEvent.Type1<String, Cursor> selectSqlCalled = this.selectSqlCalled();
        if(selectSqlCalled != null)
        {
            Cursor tResult = null;
            try
            {
                // The cursor from the handler is owned here and is always closed in the finally
                // block. A null cursor fails at the first getColumnCount call and is reported as
                // EXCEPTION:.
                tResult = selectSqlCalled.raise(sql);

                JSONObject tQueryResult = new JSONObject();

                tQueryResult.put("Name", "queryresult");

                JSONArray tFields = new JSONArray();
                for (int index = 0; index < tResult.getColumnCount(); ++index)
                {
                    tFields.put(tResult.getColumnName(index));
                }
                tQueryResult.put("Fields", tFields);

                JSONArray tJRows = new JSONArray();
                // With zero rows the loop below never runs and Rows stays an empty array. A query
                // that matches nothing still returns its column names in Fields.
                if ((tResult.getCount() > 0) || (tResult.getColumnCount() > 0))
                {
                    // 查询返回结果当前光标，会停留在第0行之前，因此光标必须向后滚动
                    tResult.moveToFirst();
                    for (int index = 0; index < tResult.getCount(); ++index)
                    {
                        JSONArray tJCells = new JSONArray();
                        for (int column = 0; column < tResult.getColumnCount(); ++column)
                        {
                            String tValue = "";
                            // Cursor.getType only exists from API level 11, so older devices read
                            // every column with getString.
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                                tValue = tResult.getString(column);
                            else
                            {
                                switch (tResult.getType(column))
                                {
                                    default:
                                        tValue = tResult.getString(column);
                                        break;
                                    case Cursor.FIELD_TYPE_STRING:
                                        tValue = tResult.getString(column);
                                        break;
                                    case Cursor.FIELD_TYPE_NULL:
                                        // A SQL null is sent as the four-letter text NULL, not as
                                        // a JSON null, so every entry in Cells is a string.
                                        tValue = "NULL";
                                        break;
                                    case Cursor.FIELD_TYPE_FLOAT:
                                        tValue = Float2String(tResult, column);
                                        break;
                                    case Cursor.FIELD_TYPE_INTEGER:
                                        // Integers are read with getLong, so values beyond int
                                        // range keep all their digits; for example 5000000000
                                        // becomes the text 5000000000.
                                        Long tInt = tResult.getLong(column);
                                        tValue = Long.toString(tInt);
                                        break;
                                    case Cursor.FIELD_TYPE_BLOB:
                                        byte[] tBlob = tResult.getBlob(column);
                                        // The bytes are decoded with the platform default charset,
                                        // so bytes that are not valid text in that charset do not
                                        // come through unchanged.
                                        tValue = new String(tBlob);
                                        break;
                                }
                            }

                            tJCells.put(tValue);
                        }

                        JSONObject tJRow = new JSONObject();
                        tJRow.put("Cells", tJCells);
                        tJRows.put(tJRow);
                        // 光标下移
                        tResult.moveToNext();
                    }
                }

                tQueryResult.put("Rows", tJRows);
                // For one column id and one row holding 7, the payload carries Fields ["id"] and
                // Rows [{"Cells":["7"]}] after the RESULT: prefix.
                result = "RESULT:" + tQueryResult.toString();
            }
            catch(Exception ex)
            {
                result = "EXCEPTION:" + ex.getMessage();
            }
            finally
            {
                if (tResult != null)
                    tResult.close();
            }
        }

        return result;
    }

    /**
     * Formats a REAL column without an exponent or a needless fraction. Double.toString switches
     * to E notation for magnitudes of 10^7 and above or below 10^-3, so those strings go through
     * BigDecimal. For example, 12345678.0 prints as 1.2345678E7 and comes out as 12345678, and
     * 0.0005 prints as 5.0E-4 and comes out as 0.0005. Other whole values drop the .0, so 3.0
     * becomes 3, while fractions such as 2.5 stay as printed.
     */
    private static String Float2String(Cursor rs, int column)
    {
        Double tValue = rs.getDouble(column);
        String tRet = "";
        String tFltStr = Double.toString(tValue);
        // 如果数值已经超过7位，采用科学技术法表示
        if (tFltStr.contains("E"))
        {
            tRet = new BigDecimal(tFltStr).stripTrailingZeros().toPlainString();
        }
        else
        {
            tRet = (tValue == Math.floor(tValue)) ? Long.toString(tValue.longValue()) : tFltStr;
        }
        return tRet;
    }
}
