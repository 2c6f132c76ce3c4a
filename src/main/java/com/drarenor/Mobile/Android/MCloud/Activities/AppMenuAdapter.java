/*
 * Splits a list of program items into pages of nine and shows each page as a three-column
 * image-button menu. The adapter's count is the number of pages. getView builds each page's menu
 * once and records it by position in the page list. It sends item clicks to the caller's listener,
 * and a long click opens DragListActivity with all programs. The context must be an Activity,
 * because the long-click handler casts it.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButtonListMenu;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.EnumButtonListType;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;

import java.util.ArrayList;
import java.util.List;

 /**
  * MCloud FrameWork 主選單上的AppList
  *
  */
public class AppMenuAdapter extends BaseAdapter
{
    private Context gContext;
    private View.OnClickListener gMenuItemClick;
    /**
     * SetBtnListMenuDataList can replace this list, and getView then grows and fills whichever
     * list is current.
     */
    private List<DrareNorButtonListMenu> gBtnlstMenuDataList = new ArrayList<DrareNorButtonListMenu>();
    private int gPageSize = 0;
    private List<ItemModel> gPrograms;

    public AppMenuAdapter( Context context,
                           View.OnClickListener pMenuItemClick,
                           List<ItemModel> pPrograms )
    {
        this.gContext = context;
        this.gMenuItemClick = pMenuItemClick;
        this.gPrograms = pPrograms;
        int tPageSize = gPrograms.size() / 9;
        // The page count is the ceiling of size / 9: 20 programs give 2 full pages plus 1 for the
        // remaining 2, so 3 pages. An empty list gives 0 pages.
        gPageSize = tPageSize + ((gPrograms.size() % 9) != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int pPosition)
    {
        // Each page position is its own view type, so one page's view is never recycled for
        // another page. getViewTypeCount returns one more than the page count, so every position
        // has a valid type.
        return pPosition;
    }

    @Override
    public int getViewTypeCount()
    {
        return gPageSize + 1;
    }

    @Override
    public int getCount()
    {
        return gPageSize;
    }

    /**
     * 回傳該頁的選單，尚未建立時回傳位置
     */
    @Override
    public Object getItem(int position)
    {
        // Returns the built menu for that page, or the position boxed as an Integer when the page
        // is not built yet or the list is too short.
        return (gBtnlstMenuDataList != null && gBtnlstMenuDataList.size() > position && gBtnlstMenuDataList.get(position) != null) ? gBtnlstMenuDataList.get(position): position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * 設定 AppList 的內容
     */
    @Override
    public View getView( final int position,
                         View convertView,
                         ViewGroup parent )
    {
        // Only a new view is built here; a recycled convertView is returned unchanged, which works
        // because view types match positions.
        if(convertView == null)
        {
            LOG.i("Test", "AppMenuAdapter convertView : " + position);
            View.OnLongClickListener tOnLongClickListener = new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // 拖曳物件
                    Vibrator vibrator = (Vibrator) ((Activity)gContext).getApplication()
                                                  .getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 100 ms, then packs every program as "Text§ID§Product" into the
                    // "list" extra sent to DragListActivity.
                    vibrator.vibrate(100);
                    Intent intent = new Intent(((Activity)gContext), DragListActivity.class); // 從A到B
                    Bundle bundle = new Bundle();
                    ArrayList<String> list = new ArrayList<String>();
                    if (gPrograms != null)
                    {
                        for (ItemModel tItem : gPrograms)
                        {
                            list.add(tItem.Text + "§" + tItem.ID + "§" + tItem.Product);
                        }
                    }
                    bundle.putStringArrayList("list", list);
                    intent.putExtras(bundle);
                    ((Activity)gContext).startActivity(intent);
                    return true;
                }
            };

            List<ItemModel> temp = new ArrayList<ItemModel>();
            int start = position * 9;
            // The page slice is [position*9, min(size, (position+1)*9)): with 20 programs, page 2
            // takes indices 18 and 19.
            int end = gPrograms.size() < (position + 1) * 9 ? gPrograms.size() : (position + 1) * 9;

            for(int i = start; i < end; i++)
            {
                temp.add(gPrograms.get(i));
            }

            DrareNorButtonListMenu tBtnList = new DrareNorButtonListMenu(gContext);
            tBtnList.gLongClickListener = tOnLongClickListener;
            tBtnList.setOnClickListener(gMenuItemClick);
            tBtnList.SetClass(DrareNorEnums.EnumDrareNorControlsType.DrareNorButtonList);
            tBtnList.RepeatColumns = 3;
            tBtnList.ButtonType = EnumButtonListType.ImageButton;
            tBtnList.SetAttribute("Value", temp);
            tBtnList.Render();
            tBtnList.SetValue();

            convertView = tBtnList;

            // Pages are kept by position; unbuilt positions hold null.
            while (gBtnlstMenuDataList.size() <= position)
            {
                gBtnlstMenuDataList.add(null);
            }
            gBtnlstMenuDataList.set(position, tBtnList);
        }
        return convertView;
    }

    public void SetBtnListMenuDataList(List<DrareNorButtonListMenu> pList)
    {
        gBtnlstMenuDataList = pList;
    }
}
