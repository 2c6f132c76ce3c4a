/*
 * Hosts a ListView that shows a TreeViewData outline as a flat list. SetValue parses the data,
 * builds an AdvTreeViewAdapter over the outline list and then expands every item. After that,
 * tapping a row toggles it by adding or removing outline indices in the adapter's
 * TreeItemIndexList, which maps visible positions to outline entries. setOnClickListener has to be
 * called before SetValue, because the handler is passed to the adapter only there.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.drarenor.Mobile.Android.MCloud.ControlData.TreeViewData;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;

public class TreeViewBody extends LinearLayout {
	private TreeViewData gTreeViewData = null;
	private ListView gListViewTreeBody = null;
	private Context gContext = null;
	
	private OnClickListener gEventHandler = null;
	private AdvTreeViewAdapter gAdgTreeAdpter = null;

    /**
     * Maps the tapped position to an outline index through TreeItemIndexList, then collapses or
     * expands that entry; any exception is shown as a toast.
     */
    private AdapterView.OnItemClickListener OnListItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

            try {
                int tTreeItemPos = position;
                int intValue = gAdgTreeAdpter.TreeItemIndexList.get(position);
                if (gTreeViewData.GetOutlineTreeList().get(intValue).Expanded) {
                    gTreeViewData.GetOutlineTreeList().get(intValue).Expanded = false;
                    TreeViewData.TreeItemInfo pdfOutlineElement = gTreeViewData
                            .GetOutlineTreeList().get(intValue);
                    ArrayList<Integer> tempIndex = new ArrayList<Integer>();

                    // 收合:移除所有層級較深的後續項目
                    for (int i = intValue + 1; i < gTreeViewData
                            .GetOutlineTreeList().size(); i++) {
                        // The scan stops at the first later entry at the same or a shallower
                        // level. Example: levels [0,1,2,1,0] and a tap on index 0 collect 1, 2 and
                        // 3, and stop at 4.
                        if (pdfOutlineElement.Level >= gTreeViewData
                                .GetOutlineTreeList().get(i).Level)
                            break;
                        tempIndex.add(i);
                    }

                    // removeAll matches Integer values, not positions, so indices that were
                    // already hidden are simply skipped.
                    gAdgTreeAdpter.TreeItemIndexList.removeAll(tempIndex);
                    gAdgTreeAdpter.IsCheckBoxNeedSet = false;
                    gAdgTreeAdpter.notifyDataSetChanged();
                } else {
                    gTreeViewData.GetOutlineTreeList().get(intValue).Expanded = true;
                    int level = gTreeViewData.GetOutlineTreeList()
                            .get(intValue).Level + 1;
                    // Walks from the end and inserts each direct child right after the tapped
                    // position, so the children end up in ascending index order. Example: children
                    // at 5 and 7 insert 7, then 5, leaving pos, 5, 7.
                    for (int i = gTreeViewData.GetTreeItemsList().size() - 1; i >= 0; i--) {
                        TreeViewData.TreeItemInfo pdfOutlineElement = gTreeViewData
                                .GetOutlineTreeList().get(i);
                        if (pdfOutlineElement.ParentID
                                .equals(gTreeViewData
                                        .GetOutlineTreeList().get(intValue).ID)) {
                            // Children are set one level deeper and collapsed, so their own
                            // children stay hidden until tapped.
                            pdfOutlineElement.Level = level;
                            pdfOutlineElement.Expanded = false;
                            gAdgTreeAdpter.TreeItemIndexList.add(tTreeItemPos+1, i);
                        }
                    }
                    gAdgTreeAdpter.IsCheckBoxNeedSet = false;
                    gAdgTreeAdpter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                Toast.makeText(gContext, ex.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };
	
	public TreeViewBody(Context context,TreeViewData pData) {
		super(context);
		gContext = context;
		gTreeViewData = pData;
		Initialize();
	}
	
	public void Initialize(){
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		
		gListViewTreeBody = new ListView(gContext);
        // A transparent cache colour hint lets the list draw over the parent's background while
        // scrolling.
        gListViewTreeBody.setCacheColorHint(0);
		this.addView(gListViewTreeBody,
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

        gListViewTreeBody.setOnItemClickListener(OnListItemClick);
	}
	
	/**
	 * 從外層Activity設值給予click的EventHandler
	 */
	@Override
	public void setOnClickListener(OnClickListener l){
		// Overrides the View method: the handler is stored rather than attached to this layout. A
		// handler set after SetValue does not reach the adapter that is already built.
		gEventHandler = l;
	}
	
	public void SetValue(){
		try {
            //解析資料來源為樹狀項目清單
            gTreeViewData.ParseDTSrcToTreeInfoList();
            gAdgTreeAdpter = new AdvTreeViewAdapter(gContext, gTreeViewData.GetOutlineTreeList(),
                    gTreeViewData.IsMultiSelect(), gEventHandler);
            gListViewTreeBody.setAdapter(gAdgTreeAdpter);
            // ExpandAllItems uses gAdgTreeAdpter, so it has to run after the adapter is created.
            ExpandAllItems();
		} catch (Exception ex) {
			LogContext.GetCurrent().Write("TreeViewBody-SetValue", LogLevel.Error,ex.getMessage(),ex);
		}
	}

    /**
     * Expands the outline in place. Children are inserted right after their parent and the loop
     * bound is read again each pass, so each inserted child is visited next and expanded in turn,
     * which gives depth-first order. Example: R with children A and B, where A has C, goes [R] →
     * [R,A,B] → [R,A,C,B]. Items already marked Expanded are skipped.
     */
    private void ExpandAllItems() {
        if (gTreeViewData.GetOutlineTreeList() != null) {
            for (int position = 0; position < gTreeViewData.GetOutlineTreeList().size(); position++) {
                TreeViewData.TreeItemInfo tItem = gTreeViewData.GetOutlineTreeList().get(position);
                if (!tItem.Expanded) {
                    tItem.Expanded = true;
                    int level = gTreeViewData.GetOutlineTreeList().get(position).Level + 1;
                    for (int i = gTreeViewData.GetTreeItemsList().size() - 1; i >= 0; i--) {
                        TreeViewData.TreeItemInfo pdfOutlineElement = gTreeViewData.GetTreeItemsList().get(i);
                        if (pdfOutlineElement.ParentID
								.equals(gTreeViewData
										.GetOutlineTreeList().get(position).ID)) {
                            pdfOutlineElement.Level = level;
                            pdfOutlineElement.Expanded = false;
                            gTreeViewData.GetOutlineTreeList().add(position + 1,pdfOutlineElement);
                        }
                    }
                    // After each expansion the visible list is rebuilt as every outline index
                    // 0..size-1, so everything inserted so far is shown.
                    gAdgTreeAdpter.TreeItemIndexList.clear();
                    for (int i = 0; i < gTreeViewData.GetOutlineTreeList().size(); i++) {
                        gAdgTreeAdpter.TreeItemIndexList.add(i);
                    }
                    gAdgTreeAdpter.notifyDataSetChanged();
                }
            }
        }
    }

}
