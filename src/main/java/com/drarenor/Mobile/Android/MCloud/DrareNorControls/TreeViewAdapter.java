/*
 * Builds a nested tree for an ExpandableListView out of the flat rows of a DataTableSource. Either
 * constructor runs StructuredRowItemList once, which groups rows by ParentID: rows under the main
 * parent ID become the groups, and every other ParentID keeps the ordered list of its child rows.
 * The group and child getters read that map by position. BuildGenericView draws groups and leaf
 * children as text rows. A child with children of its own becomes a nested
 * InnerLevelExpanListView, which gets its own TreeViewAdapter over just that subtree. Tapping a
 * group in a nested list resizes that list and asks the top-level list to lay out again.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TreeViewAdapter extends BaseExpandableListAdapter{
	
	private Context gContext = null;
	private ExpandableListView gTopExpanListView = null;
	private DataTableSource gDTSource = null;
	/**
	 * ParentID that marks the group rows; the three-argument constructor leaves it empty. A nested
	 * adapter gets the ParentID of the row it expands, which makes that row its single group.
	 */
	private String gMainPID = "";
	/**
	 * Under gMainPID this holds a HashMap keyed "0","1",... in source order, which gives groups a
	 * lookup by position; under every other ParentID it holds a List of that parent's rows. Stays
	 * null when the source or its row list is null, and the getters then report an empty tree.
	 */
	private HashMap<String, Object> gStructuredItemList = null;
	/**
	 * Handler for taps on leaf rows; it is only read when a tap happens, so it may be set after
	 * the adapter is built.
	 */
	private View.OnClickListener gEventHandler = null;
	
	
	public TreeViewAdapter(Context pContext,DataTableSource pDTSrc,ExpandableListView pTopExpanListView){
		gContext = pContext;
		gDTSource = pDTSrc;
		gTopExpanListView = pTopExpanListView;
		Initialize();
	}
	
	public TreeViewAdapter(Context pContext,DataTableSource pDTSrc,ExpandableListView pTopExpanListView,String pGpID){
		gContext = pContext;
		gDTSource = pDTSrc;
		gTopExpanListView = pTopExpanListView;
		gMainPID = pGpID;
		Initialize();
	}
	
	private void Initialize(){
		StructuredRowItemList();
	}
	
	
	
	/**
	 * Single pass over the source rows: the first row under gMainPID gets key "0" and each later
	 * one gets the map's current size, so keys run 0..n-1 with no gaps. Example: rows A(parent
	 * main), B(parent A), C(parent main), D(parent A) give main {"0":A,"1":C} and A→[B,D].
	 */
	@SuppressWarnings("unchecked")
	private void StructuredRowItemList(){
		if(gDTSource!=null){
			List<ItemModel> tRowItemList = gDTSource.GetRowItemList();
			if(tRowItemList!=null){
				gStructuredItemList = new HashMap<String, Object>();
				
				for(int i=0;i<tRowItemList.size();i++){
					ItemModel tItemModel = tRowItemList.get(i);
					String tPIDKey = tItemModel.ParentID;
					
					if(gStructuredItemList.containsKey(tPIDKey)){
						if(tPIDKey.equals(gMainPID)){
							HashMap<String, ItemModel> tHMap = (HashMap<String, ItemModel>)gStructuredItemList.get(tPIDKey);
							tHMap.put(String.valueOf(tHMap.size()),tItemModel);
						}
						else{
							List<ItemModel> tRowList = (List<ItemModel>)gStructuredItemList.get(tPIDKey);
							tRowList.add(tItemModel);
						}
					}
					else{
						if(tPIDKey.equals(gMainPID)){
							HashMap<String, ItemModel> tHMap = new HashMap<String, ItemModel>();
							tHMap.put("0", tItemModel);
							gStructuredItemList.put(gMainPID, tHMap);
						}
						else{
							List<ItemModel> tRowList = new ArrayList<ItemModel>();
							tRowList.add(tItemModel);
							gStructuredItemList.put(tPIDKey, tRowList);
						}
					}
				}
				
				//Key == gMainPID是最頂層,因為在上面已經作,所以插入RefDisplaEntryInfo無需作這步驟
				Iterator<String> tIter = gStructuredItemList.keySet().iterator();
				// Each non-top parent's child list goes back to the source through
				// InsertEntryInfo, keyed by that parent ID; the top key must be skipped because
				// its value is a HashMap and the List cast would fail.
				while(tIter.hasNext()){
					String tKey = tIter.next();
					if(tKey.equals(gMainPID)){
						continue;
					}
					List<ItemModel> tList = (List<ItemModel>)gStructuredItemList.get(tKey);
					gDTSource.InsertEntryInfo(tKey, tList);
				}
			}
		}
	}
	
	/**
	 * 從外層Activity設值給予click的EventHandler
	 */
	public void setOnClickListener(View.OnClickListener l){
		gEventHandler = l;
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		// Positions double as IDs, and hasStableIds reports them as stable.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getGroupCount() {
		//在這裡計算group的數量,也是算出gMainPID下有多少個Row
		int tRsltGPSize = 0;
		try{
			if(gStructuredItemList!=null&&gStructuredItemList.containsKey(gMainPID)){
				tRsltGPSize = ((HashMap<String,ItemModel>)gStructuredItemList.get(gMainPID)).size();
			}
		}
		catch(Exception ex){
			LogContext.GetCurrent().Write("getGroupCount", LogLevel.Error, 
					  (ex.getMessage()==null?"ex.getMessage() is null":ex.getMessage()) ,ex);
		}
		return tRsltGPSize;
	}

	/**
	 * Finds the group row by its position key, then counts the rows whose ParentID is that row's
	 * ID. A group with no such rows, an unknown position or a failure gives 0.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int getChildrenCount(int groupPosition) {
		//在這裡計算child的數量
		int tRsltChiSize = 0;
		try{
			if(gStructuredItemList!=null&&gStructuredItemList.containsKey(gMainPID)){
				HashMap<String,ItemModel> tHMap = ((HashMap<String,ItemModel>)gStructuredItemList.get(gMainPID));
				if(tHMap.containsKey(String.valueOf(groupPosition))){
					String tPID = tHMap.get(String.valueOf(groupPosition)).ID;
					if(gStructuredItemList.containsKey(tPID)){
						tRsltChiSize = ((List<ItemModel>)gStructuredItemList.get(tPID)).size();
					}
				}
			}
		}
		catch(Exception ex){
			LogContext.GetCurrent().Write("getChildrenCount", LogLevel.Error, 
					  (ex.getMessage()==null?"ex.getMessage() is null":ex.getMessage()) ,ex);
		}
		return tRsltChiSize;
	}
	
	/**
	 * Looks the row up by the decimal string of the position; returns null when the tree is empty
	 * or the position has no key.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object getGroup(int groupPosition) {
		ItemModel tRowItem = null;
		try{
			if(gStructuredItemList!=null&&gStructuredItemList.containsKey(gMainPID)){
				HashMap<String,ItemModel> tHMap = ((HashMap<String,ItemModel>)gStructuredItemList.get(gMainPID));
				if(tHMap.containsKey(String.valueOf(groupPosition))){
					tRowItem = tHMap.get(String.valueOf(groupPosition));
				}
			}
		}
		catch(Exception ex){
			LogContext.GetCurrent().Write("getGroup", LogLevel.Error, 
					  (ex.getMessage()==null?"ex.getMessage() is null":ex.getMessage()) ,ex);
		}
		return tRowItem;
	}
	
	/**
	 * Uses the same lookup as getChildrenCount, then indexes the child list. A childPosition at or
	 * past the end gives null; a negative one throws inside the try, is logged, and also gives
	 * null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ItemModel tRowItem = null;
		try{
			if(gStructuredItemList!=null&&gStructuredItemList.containsKey(gMainPID)){
				HashMap<String,ItemModel> tHMap = ((HashMap<String,ItemModel>)gStructuredItemList.get(gMainPID));
				if(tHMap.containsKey(String.valueOf(groupPosition))){
					String tPID = tHMap.get(String.valueOf(groupPosition)).ID;
					if(gStructuredItemList.containsKey(tPID)&&
					   ((List<ItemModel>)gStructuredItemList.get(tPID)).size()>childPosition){
						tRowItem = ((List<ItemModel>)gStructuredItemList.get(tPID)).get(childPosition);
					}
				}
			}
		}
		catch(Exception ex){
			LogContext.GetCurrent().Write("getChild", LogLevel.Error, 
					  (ex.getMessage()==null?"ex.getMessage() is null":ex.getMessage()) ,ex);
		}
		return tRowItem;
	}

	/**
	 * A fresh view is built on every call; convertView is never reused.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {

		View textView = BuildGenericView(true,groupPosition,-1);
		 
		return textView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		View textView = BuildGenericView(false,groupPosition,childPosition);
		
		return textView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	

	/**
	 * Group rows and leaf children come back as a vertical LinearLayout 100 px high that holds one
	 * TextView. A child whose ID is itself a ParentID comes back as the nested list instead, and
	 * the LinearLayout is dropped.
	 */
	@SuppressWarnings("unchecked")
	public View BuildGenericView(boolean pIsGroupView,int pGpPostion,int pChiPosition){
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 100);
		
		LinearLayout layout = new LinearLayout(gContext);
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams tParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 100);
		ViewGroup group = layout;
		if(pIsGroupView){
			TextView tTxtView = new TextView(gContext);
			tTxtView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			tTxtView.setPadding(80, 0, 0, 0);
			tTxtView.setText(((ItemModel)getGroup(pGpPostion)).Text);
			tTxtView.setTextColor(Color.BLACK);
			layout.addView(tTxtView, tParam);
		}else{
			ItemModel tRowItem = (ItemModel)getChild(pGpPostion, pChiPosition);
			//有CHILD的DATA就產生內層ExpanListView,否則產生TextView添加到LinearLayout裡
			if(gStructuredItemList.containsKey(tRowItem.ID)){
				List<ItemModel> tRowItemList = (List<ItemModel>)gStructuredItemList.get(tRowItem.ID);
				// The nested source holds this row followed by all rows below it. The nested
				// adapter's main PID is this row's ParentID, so this row becomes that adapter's
				// only group ("0") and its children become the group's children; a child with
				// children of its own nests again.
				DataTableSource tDTSrc = new DataTableSource();
				tDTSrc.AddRowItem(tRowItem);
				tDTSrc.AddRowItemByList(tRowItemList);
				// Starts at 1 because the children of row 0 were added just above. The size is
				// read again on each pass, so appended rows are visited too and every deeper level
				// is pulled in. Example: A with children B and C, where B has child D, gives
				// [A,B,C] then [A,B,C,D]. The instanceof check skips IDs with no entry and the
				// top-level HashMap.
				for (int i = 1; i < tDTSrc.GetRowItemList().size(); i++) {
					Object tChildren = gStructuredItemList.get(tDTSrc.GetRowItemList().get(i).ID);
					if (tChildren instanceof List) {
						tDTSrc.AddRowItemByList((List<ItemModel>) tChildren);
					}
				}
				// The nested source shares the outer source's entry info instead of building its
				// own.
				tDTSrc.SetEntryInfo(gDTSource.GetRefEntryInfo());
				
				InnerLevelExpanListView tExpanListView = new InnerLevelExpanListView(gContext);
				tExpanListView.setLayoutParams(lp);
                // With no parent view, CalculateRowsSize returns 1, so the nested list starts
                // sized for its group row alone, that is, collapsed.
                tExpanListView.SetRows(CalculateRowsSize(tRowItem.ID,null));
				tExpanListView.setAdapter(new TreeViewAdapter(gContext, tDTSrc, gTopExpanListView, tRowItem.ParentID));
	            // The listener belongs to this adapter and its map, and it carries this row's ID,
	            // so it can count the row's children when the nested group toggles.
	            tExpanListView.setOnGroupClickListener(new InnerGroupExpandListener(tRowItem.ID));
	            group = tExpanListView;
			}
			else{
				TextView tTxtView = new TextView(gContext);
				tTxtView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				tTxtView.setPadding(80, 0, 0, 0);
				tTxtView.setTextColor(Color.BLACK);

                tTxtView.setBackgroundDrawable(ViewActionStyle.GetTableCellColorStyle());
                // On a tap, the row's tag map gets the action type DataCellCallWork before the
                // outer handler, if one is set, receives the view.
                tTxtView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						HashMap<String, Object> tParaHMap = (HashMap<String, Object>)v.getTag();
						tParaHMap.put("EnumDataSetActionType",
							 DrareNorEnums.EnumDataSetActionType.DataCellCallWork);
						if(gEventHandler!=null){
							gEventHandler.onClick(v);
						}
					}
                });

                ItemModel tItem = (ItemModel)getChild(pGpPostion, pChiPosition);
                HashMap<String, Object> tParamHMap = new HashMap<String, Object>();
                String tMsg = tItem.Text;
                tParamHMap.put("AssociationName", tItem.AssociationName);
                tParamHMap.put("CallWorkMode", tItem.CallWorkMode);
                // The tag carries the row's AssociationName and CallWorkMode to the click handler
                // above.
                tTxtView.setTag(tParamHMap);
                tMsg = FormatMessage(tMsg);
                tTxtView.setText(tMsg);
                tTxtView.setLayoutParams(lp);
                layout.addView(tTxtView);
			}
		}
		
		return group;
	}
	
	/**
	 * Splits on "<br>" and joins the pieces with newlines. The first piece is kept as is; a later
	 * piece that contains "font" is cut down to the text between its first ">" and the next "<".
	 * Example: "Name<br><font color=red>Late</font>" gives "Name\nLate". Trailing "<br>" pieces
	 * are dropped by split, and an empty input gives "".
	 */
	private String FormatMessage(String pOriginStr) {
		String tRsltStr = "";
		
		String [] tStrArr = pOriginStr.split("<br>");
		
		if (tStrArr.length > 0) {
			tRsltStr += tStrArr[0];
			for (int i = 1; i < tStrArr.length; i++) {
				String tTmpStr = tStrArr[i].toString();
				if (tStrArr[i].contains("font")) {
					int tLeft = tTmpStr.indexOf(">");
					int tRight = tTmpStr.indexOf("<", tLeft);
					// If there is no ">" or no later "<", the piece is kept whole.
					if (tRight >= tLeft+1) {
						tTmpStr = tTmpStr.substring(tLeft+1, tRight);
					}
				}
				tRsltStr += String.format("\n%s", tTmpStr);
			}
		}
		
		return tRsltStr;
	}
	
    @SuppressWarnings("unchecked")
    private int CalculateRowsSize(String pSelfGpID,ExpandableListView pParentView){
    	int tRsltSize = 0;
    	
    	List<ItemModel> tRowItemList = (List<ItemModel>)gStructuredItemList.get(pSelfGpID);
    	//由於沒有增減自己的Group,所以直接延用
        int tParentSize = tRsltSize+1;
        //如果非null,代表是Child ExpanableListView
        if(pParentView!=null&&pParentView.isGroupExpanded(0)){
        	tParentSize = tRowItemList.size()+1;
        }
        
        return tParentSize;
    }
	
	/**
	 * Handles group taps on a nested list by toggling the group itself and resizing the list.
	 */
	class InnerGroupExpandListener implements ExpandableListView.OnGroupClickListener{
        
        private String gGroupID;
        
        public InnerGroupExpandListener(String pGpID){
            gGroupID = pGpID;
        }

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                int groupPosition, long id) {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition);
            }
            
            //重新計算內層ExpanableListView的列數(child數量加上group條目本身)
            View tView = parent;
            if(tView instanceof InnerLevelExpanListView){
                InnerLevelExpanListView tInnerExpanListView = (InnerLevelExpanListView)tView;
                tInnerExpanListView.SetRows(CalculateRowsSize(gGroupID,(ExpandableListView)tView));
            }
            //通知最上層ExpanableListView大小異動
            gTopExpanListView.requestLayout();
            
            // Returning true marks the click as handled, so ExpandableListView does not toggle the
            // group a second time and undo the toggle above.
            return true;
        }
        
    };
}
