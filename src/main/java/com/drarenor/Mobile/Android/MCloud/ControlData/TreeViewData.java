/*
 * Holds the state of a tree-view control. A DataTableSource passed to SetAttribute is turned by
 * ParseDTSrcToTreeInfoList into TreeItemInfo nodes. Those nodes go into two lists: one flat list
 * of all items, and one list of top-level items whose child lists form the tree.
 * ParseDTSrcToTreeInfoList must run after the source is set, or both lists stay empty. GetElement
 * writes the source rows to XML, and GetValue joins the selection strings of the top-level items
 * with "§".
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import android.app.AlertDialog;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TreeViewData extends ControlData
{	
	// 設定屬性Flag
	private DataTableSource gDTSource = null;
	private boolean gExistMoreView = false;
	private boolean gMultiSelect = false;
	// 顯示Item列表(縮排功能，組成tree結構)
	private List<TreeItemInfo> gOutlineTreeList = new ArrayList<TreeItemInfo>();
	
	// 所有Item列表(沒有縮排結構)
	private List<TreeItemInfo> gTreeItemsList = new ArrayList<TreeItemInfo>();
	
	public TreeViewData()
	{

	}	
	
	/**
	 * The value is sorted by its type first and its key second, so a key given a value of the
	 * wrong type is ignored (for example "MultiSelect" with a Boolean). A null key or value
	 * changes nothing, and any exception is swallowed.
	 */
	public void SetAttribute(String pKey, Object pValue)
	{
		try
		{
			if (pKey == null || pValue == null)
				return;
			
			if (pValue instanceof Boolean)
			{
				if (pKey.equals("ExistMoreView"))
					gExistMoreView = (((Boolean)pValue).booleanValue());
			}
			else if (pValue instanceof String)
			{
				// Boolean.valueOf(String) is true only for "true" in any letter case, so "yes" or
				// "1" set the flag to false.
				if (pKey.equals("MultiSelect"))
					gMultiSelect = Boolean.valueOf((String)pValue);

			}
			else if (pValue instanceof DataTableSource)
			{
				if (pKey.equals("Value"))
					gDTSource = (DataTableSource)pValue;
			}
		}
		catch(Exception ex){ }
	}
	
	/**
	 * Writes Enable, Visible and MultiSelect, then a DataTable with one DataRow per source row,
	 * where each column becomes a child element named by its key. The DataTable element is left
	 * out when there is no source or no row list.
	 */
	public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible)
	{
		Element tEle = pDocument.createElement(pID);
		
		// Enable
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
		
		// Visible
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
		
		// MultiSelect
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "MultiSelect", String.valueOf(gMultiSelect)));
		
		// Value
		if (gDTSource!=null && gDTSource.GetRowItemList()!=null)
		{
			Element tDataTable = pDocument.createElement("DataTable");
			Element tDataRow;
			ItemModel tItem;
			List<ItemModel> tItemList = gDTSource.GetRowItemList();
			for (int i=0; i<tItemList.size(); i++)
			{
				tDataRow = pDocument.createElement("DataRow");
				
				tItem = tItemList.get(i);
				// This changes the source row's own column map: a "Selected" column is added or
				// overwritten, written out like any other column, and left in the map afterwards.
				tItem.GetColumnsHashMap().put("Selected", tItem.Selected); //新增被選取的欄位
				
				HashMap<String, String> tColsHMap = tItem.GetColumnsHashMap();
				if (tColsHMap != null)
				{
					String tKey;
					String tValue;
					Iterator<String> tIter = tColsHMap.keySet().iterator();
					while(tIter.hasNext())
					{
						tKey = tIter.next();
						tValue = tColsHMap.get(tKey);
						// An empty key would not be a valid element name, so that column is
						// skipped.
						if (tKey == null || tKey.equals(""))
							continue;
						tDataRow.appendChild(XmlParser.CreateElementText(pDocument, tKey, tValue));
					}
				}
				
				tDataTable.appendChild(tDataRow);
			}	
			
			tEle.appendChild(tDataTable);
		}
		
		return tEle;
	}	
	
	/**
	 * Reads only the top-level items. Each non-empty IsSubItemAndSelected is appended with a
	 * trailing "§", and the last separator is cut off: values "A", "" and "B" give "A§B". An empty
	 * list gives "".
	 */
	public DrareNorTransferData GetValue()
	{
		// 從OutlineTree的第一階Item中取出IsSubItemAndSelected(有選取的Item)。
		
		DrareNorTransferData tData = new DrareNorTransferData();
		StringBuilder tBuilder = new StringBuilder();
		if (gOutlineTreeList != null && !gOutlineTreeList.isEmpty())
		{
			for (TreeItemInfo tItem : gOutlineTreeList)
			{
				if (!tItem.IsSubItemAndSelected.equals(""))
				{
					tBuilder.append(tItem.IsSubItemAndSelected);
					tBuilder.append("§");
				}
			}
		}
		
		tData.FieldHMap.put("MultiSelect", String.valueOf(gMultiSelect));
		tData.TempTransMap.put("@Value", tBuilder.length() > 0 ? tBuilder.toString().substring(0, tBuilder.length() -1) : tBuilder.toString());
		
		return tData;
	}
	
	/**
	 * Rebuilds both lists from scratch. The first pass makes one TreeItemInfo per row, keyed by
	 * ID. The second pass links children to parents, sets Level, and propagates check states.
	 */
	public void ParseDTSrcToTreeInfoList()
	{
		// Convert DataTable format data to TreeView format data.
		
		gOutlineTreeList.clear();
		gTreeItemsList.clear();
		
		if (gDTSource == null)
			return;
		
		List<ItemModel> tRowItemList = gDTSource.GetRowItemList();
		if (tRowItemList == null)
			return;

		// 節點(Item)HashMap, 子節點包含父節點
		HashMap<String, TreeItemInfo> tTreeHMap = new HashMap<String, TreeItemInfo>();

		// 把原Item列表裡的Item加入HashMap
		for (int i=0; i<tRowItemList.size(); i++)
		{
			ItemModel tItemModel = tRowItemList.get(i);
			TreeItemInfo tTreeItem = new TreeItemInfo(tItemModel);			
			
			// 檢查是否有重複ID
			if (tTreeHMap.containsKey(tItemModel.ID))
			{
				String tWrongID = tItemModel.ID;
				tTreeHMap.clear();
				gOutlineTreeList.clear();
				gTreeItemsList.clear();
				
				AlertDialog.Builder tAlertDialog = new AlertDialog.Builder(Utility.CurrentContext);
				tAlertDialog.setTitle(ResourceWrapper.GetString(Utility.CurrentContext, "msgTiWrongFeed"));
				tAlertDialog.setMessage(ResourceWrapper.GetString(Utility.CurrentContext, "TreeView_WrongID") + tWrongID);
				tAlertDialog.setPositiveButton(ResourceWrapper.GetString(Utility.CurrentContext, "Utility_OK"), null);
				tAlertDialog.show();
				return;					
			}
			
			tTreeHMap.put(tItemModel.ID, tTreeItem);
				
			// ParentID為空則為第一階
			if (tTreeItem.ParentID.trim().equals(""))
				gOutlineTreeList.add(tTreeItem);
				
			// gTreeItemsList包含所有Item
			gTreeItemsList.add(tTreeItem);			
			
		}
		
		// 設置階層關係, 找出父ID不為空且父ID又在HashMap裡的Item，表示這個Item是子項目
		HashMap<String, TreeItemInfo> tTmpPHMap = new HashMap<String, TreeItemInfo>();
		TreeItemInfo tTreeItem;
		String tPID;
		// Runs at most one pass per item. Each pass links every remaining item whose trimmed
		// parent ID is already in tTmpPHMap, then removes the placed items. With a chain C→B→A met
		// in the order C, B, A, pass one places only A and pass two places B. An item whose parent
		// is never found keeps Level -1, stays out of the tree, and remains only in
		// gTreeItemsList.
		int tCount = tTreeHMap.size();
		List<String> tList = new ArrayList<String>();
		while(tTreeHMap.size() > 0 && tCount > 0)
		{
			tCount--;
			Iterator<TreeItemInfo> tIter = tTreeHMap.values().iterator();
			tList.clear();
						
			while(tIter.hasNext())
			{
				tTreeItem = tIter.next();
				tPID = tTreeItem.ParentID.trim();
				// 第一階(無ParentID)
				if (tPID.equals(""))
				{
					tTmpPHMap.put(tTreeItem.ID.trim(), tTreeItem);
					tList.add(tTreeItem.ID);
					
					// 已選取的項目設為勾選狀態
					if (tTreeItem.gSelected)
						tTreeItem.CheckBoxType = 16;
				}
				else
				{
					// 判斷是否有 parent,若有則 child,並從 tTreeHMap 中移除 (同層)
					if (tTmpPHMap.containsKey(tPID))
					{
						TreeItemInfo tPTreeInfo = tTmpPHMap.get(tPID);
						tPTreeInfo.HasChild = true;						
						tPTreeInfo.gChildItemList.add(tTreeItem);
						tTreeItem.ParentID = tPID;						
						// A child's Level is its parent's plus one, so roots are 0 and their
						// children are 1.
						tTreeItem.Level = tPTreeInfo.Level+1;
						tTreeItem.HasParent = true;						

						// 已選取的項目設為勾選狀態
						if (tTreeItem.gSelected)
							tTreeItem.CheckBoxType = 16;
						
						// 若選取完子項目後，同時會去勾選父項目。
						tTreeItem.SetParentTreeItemInfo(tPTreeInfo);
						tTreeItem.InvokeParent();
						
						// Registering the child lets later items in this pass or the next one use
						// it as their parent.
						tTmpPHMap.put(tTreeItem.ID.trim(), tTreeItem);						
						tList.add(tTreeItem.ID);
						
						
					}
				}
			}//while(tIter.hasNext())
			
			// remove 已找到parent的子項目
			for (int i=0; i<tList.size(); i++)
			{
				if (tTreeHMap.containsKey(tList.get(i)))
					tTreeHMap.remove(tList.get(i));
			}
		}//while(tTreeHMap.size() > 0 && tCount > 0)
	}
	
	public DataTableSource GetDataTableSource()
	{
		return gDTSource;
	}
	
	public boolean ExistMoreView()
	{
		return gExistMoreView;
	}
	
	public boolean IsMultiSelect()
	{
		return gMultiSelect;
	}
	public List<TreeItemInfo> GetOutlineTreeList()
	{
		return gOutlineTreeList;
	}
	
	public List<TreeItemInfo> GetTreeItemsList()
	{
		return gTreeItemsList;
	}	
	
	/**
	 * One tree node. Level is -1 until the node is placed, and 0 for roots. Only the ItemModel
	 * constructor keeps the model, so SetSelected can write back only for nodes built that way.
	 */
	public class TreeItemInfo
	{
		// Convert DataRowItem to TreeItemInfo		
			
		public boolean HasParent;
		public boolean HasChild;
	    public String ID;
	    public String Title;
	    public int Level;
	    public boolean Expanded;
	    public String ParentID;
	    public String AssociationName;
	    public String CallWorkMode;
	    private boolean gSelected;
	    public String IsSubItemAndSelected;
	    public int CheckBoxType;
	    
	    private TreeItemInfo gParentItemInfo = null;
	    public List<TreeItemInfo> gChildItemList;
	    private ItemModel gItemModel;
	    
	    public TreeItemInfo(ItemModel pItemModel)
	    {
	    	HasParent = false;
	    	HasChild = false;
	    	Level = -1;
	    	AssociationName = "";
	    	CallWorkMode = "";
	    	gSelected = false;
	    	IsSubItemAndSelected = "";
	    	CheckBoxType = 1;
	    	
	    	gChildItemList = new ArrayList<TreeItemInfo>();
	    	gItemModel = null;
	    
	    	ID = pItemModel.ID;
	    	Title = pItemModel.Text;
	    	ParentID = pItemModel.ParentID;
	    	Expanded = false;
	    	if (ParentID.trim().equals(""))
	    	{
	    		Level = 0;
	    		HasParent = false;
	    	}
	    	AssociationName = pItemModel.AssociationName;
	    	CallWorkMode = pItemModel.CallWorkMode;
	    	gSelected = Boolean.valueOf(pItemModel.Selected);
	    	gItemModel = pItemModel;
	    }
	    
	    /**
	     * This node has no ItemModel, so SetSelected changes only the local flag.
	     */
	    public TreeItemInfo(String pId, String pTitle, String pPID, boolean pExpanded, String pAssociName, String pCallWorkMode, String pSelected)
	    {
	    	HasParent = false;
	    	HasChild = false;
	    	Level = -1;
	    	AssociationName = "";
	    	CallWorkMode = "";
	    	gSelected = false;
	    	IsSubItemAndSelected = "";
	    	CheckBoxType = 1;	    	
	    	gChildItemList = new ArrayList<TreeItemInfo>();
	    	
	    	ID = pId;
	    	Title = pTitle;
	    	ParentID = pPID;
	    	Expanded = pExpanded;
	    	if (ParentID.trim().equals(""))
	    	{
	    		Level = 0;
	    		HasParent = false;
	    	}
	    	AssociationName = pAssociName;
	    	CallWorkMode = pCallWorkMode;
	    	gSelected = Boolean.valueOf(pSelected);
	    }
	    
	    /**
	     * Level, HasParent and HasChild are taken exactly as given. AssociationName and
	     * CallWorkMode stay "".
	     */
	    public TreeItemInfo(String pId, String pTitle, boolean pHasParent, boolean pHasChild, String pPID, int pLevel, boolean pExpanded, String pSelected)
	    {
	    	HasParent = false;
	    	HasChild = false;
	    	Level = -1;
	    	AssociationName = "";
	    	CallWorkMode = "";
	    	gSelected = false;
	    	IsSubItemAndSelected = "";
	    	CheckBoxType = 1;	    	
	    	gChildItemList = new ArrayList<TreeItemInfo>();	    	
	    	
	    	ID = pId;
	    	Title = pTitle;
	    	HasParent = pHasParent;
	    	HasChild = pHasChild;
	    	ParentID = pPID;
	    	Level = pLevel;
	    	Expanded = pExpanded;
	    	gSelected = Boolean.valueOf(pSelected);
	    }
	    
	    public void SetParentTreeItemInfo(TreeItemInfo pInfo)
	    {
	    	gParentItemInfo = pInfo;
	    }
	    
	    /**
	     * Sets this node's CheckBoxType to the bitwise AND of its children's values, then repeats
	     * the same step on each parent up to the root. Children 16 and 16 give 16. Children 16 and
	     * 1 give 0, and the loop stops early because further ANDs stay 0. With no children the
	     * value is unchanged.
	     */
	    public void InvokeParent()
	    {
	    	if (gChildItemList.size() > 0)
	    		CheckBoxType = gChildItemList.get(0).CheckBoxType;
	    	for (int i=1; i<gChildItemList.size(); i++)
	    	{
	    		CheckBoxType = (CheckBoxType & gChildItemList.get(i).CheckBoxType);
	    		if (CheckBoxType == 0)
	    			break;
	    	}
	    	
	    	if (gParentItemInfo != null)
	    		gParentItemInfo.InvokeParent();
	    }
	    
	    /**
	     * Writes "true" or "false" into the model's Selected field, which GetElement later writes
	     * out as the "Selected" column.
	     */
	    public void SetSelected(boolean pType)
	    {
	    	gSelected = pType;
	    	if (gItemModel != null)
	    		gItemModel.Selected = String.valueOf(pType);
	    }
	}// public class TreeItemInfo
}
