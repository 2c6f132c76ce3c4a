/*
 * Adapts an ItemModel array for list-type widgets by drawing each item as one black TextView with
 * the item's Text inside a horizontal LinearLayout. getView either builds a fresh row layout or
 * reuses the recycled one, clearing it before adding the new TextView. The original array is kept
 * so GetSourcArray and GetSize can report it.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;

/**
 * ItemModelAdapter 為我們自定義用來將 ItemModel 資料集，<br/>
 * 轉成顯示在控制項上的簡單UI項目。
 * */
public class ItemModelAdapter extends ArrayAdapter<ItemModel> {

    /**
     * 內部使用 - Android上下文架構參考<br/>
     * */
    private Context gContext = null;

    /***
     * 內部使用 - 轉型顯示用的 LinearLayout<br/>
     * */
    private LinearLayout gConvertView = null;

    /***
     * 內部使用 - 原始資料集<br/>
     * */
    private ItemModel[] gItemModelList = null;

    /**
     * 建構子<br/>
     */
    public ItemModelAdapter(Context context, ItemModel[] objects){
        // The resource id is -1 because getView builds every row itself and never inflates a
        // layout resource.
        super(context, -1, objects);

        // 參數儲存
        gContext =  context;
        // GetSize and GetSourcArray read this array directly rather than the adapter's internal
        // item list.
        gItemModelList = objects;

        // 初始化
        Initialize();
    }

    /**
     * 內部函數 - 初始化
     * */
    private void Initialize(){

        // 初始化
        gConvertView = new LinearLayout(gContext);
        // 水平顯示
        gConvertView.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 覆寫函數 - getView
     * @param convertView 轉型顯示Layout
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View tRsltView;
        // Initialize is called again so each new row gets its own LinearLayout; reusing the one
        // made in the constructor would put the same view in several rows.
        if (convertView == null) {
            Initialize();
            tRsltView = gConvertView;
        } else {
            // A recycled view is assumed to be a LinearLayout made by this adapter, since it is
            // cast to one below.
            tRsltView = convertView;
        }

        // 先移除原有View
        ((LinearLayout)tRsltView).removeAllViews();

        // 產生 TextView 元件
        {
            // A new TextView is created on every call, even for recycled rows, because
            // removeAllViews has just emptied the layout.
            TextView tShowView = new TextView(gContext);
            tShowView.setTextColor(Color.BLACK);
            tShowView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tShowView.setTextSize(StyleAdjuster.GetTileFontSize());

            // toString() returns the item's Text field.
            tShowView.setText(getItem(position).toString());
            ((ViewGroup)tRsltView).addView(tShowView);
        }

        // 回傳顯示用的 Layout
        return tRsltView;
    }

    /***
     * 回傳原始Adapter對應資料集合陣列<br/>
     * @return ItemModel 陣列
     */
    public ItemModel[] GetSourcArray(){
        return gItemModelList;
    }

    /**
     * 回傳資料集合陣列大小<br/>
     * @return
     */
    public int GetSize(){
        // Returns 0 when the adapter was built with a null array.
        int tRsltSize = 0;

        if(gItemModelList!=null){
            tRsltSize = gItemModelList.length;
        }
        return tRsltSize;
    }
}
