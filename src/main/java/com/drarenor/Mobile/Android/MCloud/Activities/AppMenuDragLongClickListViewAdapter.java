/*
 * Turns a list of program items into list rows. Each row is a RelativeLayout with a horizontal
 * image button (icon and name) on the left and a circular badge count on the right. Row, icon and
 * margin sizes come from the display height and width, read once in the constructor. getView
 * builds the row layout once per recycled view, keeps its two child views in a ViewHolder tag, and
 * rebinds the item's data on every call. SetProgramImage picks the list-style variant of the
 * item's image.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorImageButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;

import java.util.List;

/**
 * MCloud FrameWork 主選單上的AppList
 *
 */
public class AppMenuDragLongClickListViewAdapter extends ArrayAdapter<ItemModel>
{
    private Context gContext = null;
    private List<ItemModel> gProgram = null;
    /**
     * Display size in pixels, captured at construction only, so later size changes are not seen.
     */
    private int gHeight = 0, gWidth = 0;

    /**
     * 创建AppMenuDragLongClickListViewAdapter实例。
     *
     * @param pContext 上下文。
     * @param pProgram 模块列表。
     */
    public AppMenuDragLongClickListViewAdapter(Context pContext,
                               List<ItemModel> pProgram)
    {
        // Resource id 0 is passed because getView builds every row in code instead of inflating a
        // layout.
        super(pContext, 0, pProgram);
        this.gContext = pContext;
        this.gProgram = pProgram;
        this.gHeight = SizeCalculator.GetDisplayHeight(gContext);
        this.gWidth = SizeCalculator.GetDisplayWidth(gContext);
    }

    /*-------------------------------------------
     * Methods
     *-------------------------------------------
     */

    /**
     * 取得資料集合。
     *
     * @return 傳回資料集合。
     */
    public List<ItemModel> getList()
    {
        // Returns the same list object the adapter reads from, so edits made through it change
        // what getCount and getView see.
        return gProgram;
    }

    /**
     * 取得資料筆數。
     *
     * @return 返回資料筆數。
     */
    @Override
    public int getCount()
    {
        return this.gProgram.size();
    }

    /**
     * 取得指定位置的資料項目。
     *
     * @param position 指定位置。
     * @return 指定的資料項目。
     */
    @Override
    public ItemModel getItem(int position)
    {
        return this.gProgram.get(position);
    }

    @Override
    public long getItemId(int pPosition)
    {
        return pPosition;
    }

    /**
     * 透過此方法設定模塊顯示的文字與圖片。
     *
     * @param pPosition    資料位置。
     * @param pConvertView 單一資料項目介面。
     * @param pParent      資料容器。
     * @return 單一資料項目介面。
     */
    @SuppressWarnings({ "unused", "deprecation" })
    @Override
    public View getView(int pPosition,
                        View pConvertView,
                        ViewGroup pParent)
    {
        ViewHolder tHolder;
        if (pConvertView == null)
        {
            pConvertView = new RelativeLayout(this.gContext);
            tHolder = new ViewHolder();

            RelativeLayout.LayoutParams tRelativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            tHolder.DrareNorImageButton = new DrareNorImageButton(gContext, true);

            tHolder.NumTxt = new TextView(this.gContext);
            tHolder.NumTxt.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "shape_circle"));
            // The badge is at least 25 dp square, converted to pixels for this screen, while its 5
            // px side padding is in raw pixels.
            tHolder.NumTxt.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                    gContext.getResources().getDisplayMetrics()));
            tHolder.NumTxt.setMinWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                    gContext.getResources().getDisplayMetrics()));
            tHolder.NumTxt.setPadding(5, 0, 5, 0);
            RelativeLayout.LayoutParams tFltParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Row height is a tenth of the display height; for example, 1920 px gives 192 px rows.
            // AbsListView params are used because the row is a direct child of the list.
            pConvertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.gHeight / 10));

            tHolder.DrareNorImageButton.SetAttribute("Orientation", 0);
            tHolder.DrareNorImageButton.GetTextView().setTextSize(StyleAdjuster.GetGridFontSize());
            // Render() runs before the icon and text view params are changed below, and those
            // changes cast the params to LinearLayout.LayoutParams. The icon becomes a square one
            // twelfth of the display height, for example 160 px when the height is 1920 px.
            tHolder.DrareNorImageButton.Render();

            ((LinearLayout.LayoutParams) tHolder.DrareNorImageButton.GetImageView().getLayoutParams()).width = this.gHeight / 12;
            ((LinearLayout.LayoutParams) tHolder.DrareNorImageButton.GetImageView().getLayoutParams()).height = this.gHeight / 12;

            ((LinearLayout.LayoutParams) tHolder.DrareNorImageButton.GetTextView().getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
            ((LinearLayout.LayoutParams) tHolder.DrareNorImageButton.GetTextView().getLayoutParams()).setMargins(this.gWidth / 40, 0,0, 0);

            tHolder.DrareNorImageButton.GetTextView().setGravity(Gravity.CENTER_VERTICAL);

            tRelativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The left margin is a fortieth of the display width, for example 27 px for 1080 px.
            // The same value spaces the text from the icon and the badge from the right edge.
            tRelativeParams.setMargins(this.gWidth / 40, 20, 0, 0);
            ((RelativeLayout) pConvertView).addView(tHolder.DrareNorImageButton, tRelativeParams);

            tHolder.NumTxt.setId(10121);
            tHolder.NumTxt.setTextSize(15.0f);
            tHolder.NumTxt.setTextColor(Color.WHITE);
            tHolder.NumTxt.setGravity(Gravity.CENTER);

            tFltParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tFltParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tFltParams.setMargins(0, 0, this.gWidth / 40, 0);

            ((RelativeLayout) pConvertView).addView(tHolder.NumTxt, tFltParams);

            pConvertView.setTag(tHolder);
        }
        else
        {
            tHolder = (ViewHolder) pConvertView.getTag();
        }

        RelativeLayout tRelativeLayout = (RelativeLayout) pConvertView;

        // Binding runs for both new and recycled rows and sets product, ID, XML content, image and
        // text each time, so a recycled row keeps nothing from its previous item.
        tHolder.DrareNorImageButton.Product = gProgram.get(pPosition).Product;
        tHolder.DrareNorImageButton.SetID(gProgram.get(pPosition).ID);
        tHolder.DrareNorImageButton.XMLContent = gProgram.get(pPosition).XMLContent;
        ItemModel pItemModel = gProgram.get(pPosition);
        SetProgramImage(tHolder.DrareNorImageButton, gProgram.get(pPosition));
        tHolder.DrareNorImageButton.SetAttribute("Text", pItemModel.Text);
        tHolder.DrareNorImageButton.SetValue();

        // Counts longer than three characters show as "999+": 1234 becomes "999+", while 999 stays
        // "999".
        String tBgStr = "" + getItem(pPosition).BadgeNumber;
        if (tBgStr.length() > 3)
            tBgStr = "999+";

        tHolder.NumTxt.setText(tBgStr);

        // 控制是否顯示BadgeNumber
        if (getItem(pPosition).BadgeNumber > 0)
            tHolder.NumTxt.setVisibility(View.VISIBLE);
        else
            tHolder.NumTxt.setVisibility(View.INVISIBLE);

        return tRelativeLayout;
    }

    // 保存資料的快取
    private static class ViewHolder
    {
        public TextView NumTxt = null;
        public DrareNorImageButton DrareNorImageButton = null;
    }

    private void SetProgramImage(DrareNorImageButton pDrareNorImageButton, ItemModel pItemModel)
    {
        String tImgSrc = "";
        // Names that are not custom get "_list" before the extension, so "mail.png" becomes
        // "mail_list.png". Only the first two dot-separated parts are kept, so "a.b.png" becomes
        // "a_list.b". If Image is null or has no dot, the exception is swallowed and the unchanged
        // value is used.
        try
        {
            tImgSrc = pItemModel.Image;
            // 非自定義圖片改用 _list 版本
            if (!tImgSrc.startsWith("@custom/"))
            tImgSrc = tImgSrc.split("[.]")[0] + "_list." + tImgSrc.split("[.]")[1];
        }
        catch (Exception ex)
        {
        }

        pDrareNorImageButton.SetAttribute("ImageUrl", tImgSrc);
    }
}
