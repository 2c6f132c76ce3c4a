/*
 * Turns an ordered map of sync-result rows into rows for an Android ListView. getCount and getItem
 * walk the map's values in insertion order. getView inflates the row layout only for a new view
 * and caches its five text views in a SyncViewTag stored as the view's tag. It then copies the
 * row's strings and parsed sync status into that tag and picks which of three status buttons to
 * show. The delete and warning buttons carry that same tag, so the click listeners given to the
 * constructor can read the clicked row's data through getTag.
 */
package com.drarenor.Mobile.Android.MCloud.Synchronize;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ViewActionStyle;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 
 *         <p>
 *         同步結果資料清單轉接器
 *         </p>
 * 
 */

public class SyncDataListAdapter extends BaseAdapter
{
    // SyncRusultActivity傳過來的同步資料資訊(資料庫名,同步結果等)
    private LinkedHashMap<String, HashMap<String, String>> gDataHMap = null;
    // 資料的Inflater
    private LayoutInflater gMyInflater;
    // 刪除的click事能處理
    private View.OnClickListener gDeleteDataHandler = null;
    // 警告的click事能處理
    private View.OnClickListener gWarningHandler = null;
    
    /**
     * Used on every getView call to resolve the row layout and view ids by name through
     * ResourceWrapper.
     */
    private Context gContext = null;
    
    /**
     * 建構元
     * 
     * @param pContext
     * @param pDataHMap
     * @param pDeleteListener
     * @param pWarningListener
     */
    public SyncDataListAdapter(Context pContext,
            LinkedHashMap<String, HashMap<String, String>> pDataHMap,
            View.OnClickListener pDeleteListener, View.OnClickListener pWarningListener)
    {
        gMyInflater = LayoutInflater.from(pContext);// 取得Inflater
        gContext = pContext;
        // A null map becomes an empty one, so getCount returns 0 and the list shows no rows. A
        // non-null map is kept by reference, so entries the caller adds or removes later are seen
        // by this adapter.
        if (pDataHMap == null)
        {
            // 同步資料資訊(資料庫名,同步結果等)
            gDataHMap = new LinkedHashMap<String, HashMap<String, String>>();
        }
        else
        {
            // 同步資料資訊(資料庫名,同步結果等)
            gDataHMap = pDataHMap;
        }
        // 刪除的click事能處理
        gDeleteDataHandler = pDeleteListener;
        // 警告的click事能處理
        gWarningHandler = pWarningListener;
        
    }
    
    // 取得同步資料總數目
    public int getCount()
    {
        // Row count equals the number of map entries; the map keys are never shown, only the value
        // maps.
        return gDataHMap.size();
    }
    
    // 取得某一筆同步資料，設定成一個匿名HashMap
    public Object getItem(int index)
    {
        Object tObj = null;
        
        // An index at or past the count returns null. Otherwise the values are walked in insertion
        // order until the counter matches: for index 2 the walk visits values 0, 1 and 2 and stops
        // on the third. Each call costs time proportional to the index.
        if (index < getCount())
        {
            Iterator<HashMap<String, String>> tIter = gDataHMap.values().iterator();
            int count = 0;
            while (tIter.hasNext())
            {
                tObj = tIter.next();
                if (count == index)
                {
                    break;
                }
                count++;
            }
        }
        
        return tObj;
    }
    
    public long getItemId(int position)
    {
        // The position doubles as the row id, so an id names a different row once entries before
        // it are added or removed.
        return position;
    }
    
    // 當listView在秀出資料時，會呼叫此方法，透過實作呼叫次方法的事件，來控制listview的資料呈現
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // convertView 如果是null，表示他原先的listitem內存沒有資料
        if (convertView == null)
        {
            // Only a new row reaches this inflate and the five findViewById lookups; a recycled
            // row reuses the SyncViewTag already stored on it.
            convertView = gMyInflater.inflate(ResourceWrapper.GetIDFromLayout(gContext,"datalistitem"), null);
            
            // TextView个數和ViewHolder中要顯示數據的結構一致
            SyncViewTag tViewTag = new SyncViewTag((TextView) convertView.findViewById(ResourceWrapper.GetIDFromID(gContext,"datalist_product")),
                    (TextView) convertView.findViewById(ResourceWrapper.GetIDFromID(gContext,"datalist_programid")),
                    (TextView) convertView.findViewById(ResourceWrapper.GetIDFromID(gContext,"datalist_programname")),
                    (TextView) convertView.findViewById(ResourceWrapper.GetIDFromID(gContext,"datalist_date")),
                    (TextView) convertView.findViewById(ResourceWrapper.GetIDFromID(gContext,"datalist_keyfield")));
            
            // 将ViewHolder存到convertView中
            convertView.setTag(tViewTag);
        }
        // 取得convertView中的ViewHolder
        SyncViewTag tViewTag = (SyncViewTag) convertView.getTag();
        
        // Exceptions while filling the tag are logged and swallowed, so the row still renders. On
        // a recycled view, any tag field not yet reached keeps the previous row's value.
        try
        {
            // 從適配器這相對的位置上取得同步資料項目
            HashMap<String, String> tHMap = (HashMap<String, String>) getItem(position);
            
            // 讀取HashMap中的Key資料，設定ViewHolder中數據的顯示
            if (tHMap != null)
            {
                tViewTag.TxtProduct.setText(tHMap.get("Product"));
                tViewTag.TxtProgramID.setText(tHMap.get("ProgramID"));
                
                String tTmpProgName = tHMap.get("ProgramName");
                
                // A program name containing the marker text sets IsUnSyncCallLog, and every
                // occurrence of the marker is removed before the name is shown. The flag is reset
                // to false otherwise, because the tag may come from a recycled row.
                if (tTmpProgName.contains("UNSYNCPHONECALLANDSMS\u251c\u00a7"))
                {
                    tTmpProgName = tTmpProgName.replace("UNSYNCPHONECALLANDSMS\u251c\u00a7", "");
                    tViewTag.IsUnSyncCallLog = true;
                }
                else
                {
                    tViewTag.IsUnSyncCallLog = false;
                }
                
                tViewTag.TxtProgramName.setText(tTmpProgName);
                tViewTag.TxtDate.setText(tHMap.get("Date"));
                tViewTag.TxtKeyField.setText(tHMap.get("KeyField"));
                
                // These fields are not displayed; they ride on the tag so the button listeners can
                // read them from the clicked view.
                tViewTag.M2PXML = tHMap.get("MCloudToProduct");
                tViewTag.HistoryP2M = tHMap.get("HistoryProdToMCloud");
                tViewTag.Id = tHMap.get("Id");
                
                // INITIAL is kept when SyncStatus is missing or is not an exact constant name,
                // since valueOf then throws and the exception is ignored. For example, "SUCCESS"
                // gives SUCCESS, but "success" stays INITIAL because the match is case-sensitive.
                DrareNorEnums.EnumSyncStatus tStatus = DrareNorEnums.EnumSyncStatus.INITIAL;
                
                try
                {
                    tStatus = Enum.valueOf(DrareNorEnums.EnumSyncStatus.class,
                            tHMap.get("SyncStatus"));
                }
                catch (Exception ex)
                {
                    // Do nothing.
                }
                
                tViewTag.SyncStatus = tStatus;
                
                // A missing or empty Message gives "". Any other message is rewritten by
                // ConvertTool.ErrorMessageRhetoric. The SUCCESS branch below tests this value for
                // "" to decide whether the warning button appears.
                String tMessage = (tHMap.get("Message") != null && !tHMap.get("Message").equals("")) ? tHMap.get("Message")
                        : "";
                
                tViewTag.Message = (tMessage.equals("")) ? "" : ConvertTool.ErrorMessageRhetoric(
                        convertView.getContext(), tHMap.get("Message"));
            }
            
        }
        catch (Exception ex)
        {
            LogContext
                    .GetCurrent()
                    .Write("getView",
                            LogLevel.Error,
                            (ex.getMessage() == null) ? "ex.getMessage() is null" : ex.getMessage(),
                            ex);
        }
        
        // The buttons are looked up on every call rather than cached in the tag, unlike the text
        // views.
        ImageButton tSuccessImgBtn = (ImageButton) convertView.findViewById(ResourceWrapper.GetIDFromID(gContext, "success"));
        tSuccessImgBtn.setBackgroundDrawable(ViewActionStyle.GetTableCellColorStyle(
                Color.WHITE, Color.WHITE));
        
        ImageButton tDeleteImgBtn = (ImageButton) convertView.findViewById(ResourceWrapper.GetIDFromID(gContext, "delete"));
        tDeleteImgBtn.setBackgroundDrawable(ViewActionStyle.GetTableCellColorStyle(
                Color.WHITE, Color.GREEN));
        // The delete and warning buttons both carry the row's tag, so one shared listener can tell
        // which row was clicked.
        tDeleteImgBtn.setTag(tViewTag);
        // 設定刪除按鈕的事件
        tDeleteImgBtn.setOnClickListener(gDeleteDataHandler);
        
        ImageButton tWarningImgBtn = (ImageButton) convertView.findViewById(ResourceWrapper.GetIDFromID(gContext, "warning"));
        tWarningImgBtn.setBackgroundDrawable(ViewActionStyle.GetTableCellColorStyle(
                Color.WHITE, Color.GREEN));
        tWarningImgBtn.setTag(tViewTag);
        tWarningImgBtn.setOnClickListener(gWarningHandler);
        
        // 給與SyncStatus，將所對應的圖示秀出，其餘隱藏
        switch (tViewTag.SyncStatus)
        {
        // 尚未同步，秀Delete圖示
            case INITIAL:
                tSuccessImgBtn.setVisibility(View.GONE);
                tDeleteImgBtn.setVisibility(View.VISIBLE);
                tWarningImgBtn.setVisibility(View.GONE);
                break;
            
            // 同步成功，秀Sucess圖示
            case SUCCESS:
                // A successful row still shows the warning button when a message is present, so
                // the message stays reachable through the warning handler.
                if (tViewTag.Message.equals(""))
                {
                    tSuccessImgBtn.setVisibility(View.VISIBLE);
                    tDeleteImgBtn.setVisibility(View.GONE);
                    tWarningImgBtn.setVisibility(View.GONE);
                }
                else
                {
                    tSuccessImgBtn.setVisibility(View.VISIBLE);
                    tDeleteImgBtn.setVisibility(View.GONE);
                    tWarningImgBtn.setVisibility(View.VISIBLE);
                }
                break;
            
            // 同步失敗，秀Warning與Delete圖示
            case FAILED:
                tSuccessImgBtn.setVisibility(View.GONE);
                tDeleteImgBtn.setVisibility(View.VISIBLE);
                tWarningImgBtn.setVisibility(View.VISIBLE);
                break;
            
        }
        
        return convertView;
    }// End getView
    
}
