/*
 * Adapter that shows a flattened tree in a list. gOutlineTreeList holds every node, and
 * TreeItemIndexList holds the node indices of the rows currently shown, so getCount and getView
 * work through that index list. Each row shows an indented expand or collapse icon, a checkbox in
 * multi-select mode, the HTML-rendered title, and a "next" image for nodes with an
 * AssociationName. Tapping a checkbox cascades the new state down through SetCheckType, calls
 * InvokeParent, and redraws. Tapping the next image passes a parameter map to the supplied
 * listener through the view's tag.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.ControlData.TreeViewData.TreeItemInfo;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdvTreeViewAdapter extends BaseAdapter {
	//内部类
    class ViewTag
    {
        /**
         * Row holder: filled once when a row is inflated, stored as the row's tag, and reused when
         * the row is recycled.
         */
        public ImageView ImgView=null;//图片区
        public TextView  TxtView=null;//文字区
        public CheckBox  CbxView=null;//选择区
        public ImageView ImgNext=null;//下一区  
    }
      
    
    //全局变量
    private List<TreeItemInfo> gOutlineTreeList = new ArrayList<TreeItemInfo>();
    private boolean gIsMultiSelect = false;
    public boolean IsCheckBoxNeedSet = true;
    /**
     * The adapter never fills this list; callers must fill it and call notifyDataSetChanged, and
     * while it is empty the list shows no rows.
     */
    public List<Integer> TreeItemIndexList = new  ArrayList<Integer>(); //显示项在 gOutlineTreeList 中的索引
      
    //绘制图片用到
    public static final int RECTANGLE  = 0;//方格
    /**
     * CheckBoxType codes: TICK draws "checkin", RECTANGLE draws "checksome", and any other value,
     * including NONE, draws "checkout".
     */
    public static final int NONE   = 1;//不画
    public static final int TICK       = 16;//勾
    
    
    private View.OnClickListener gEventHandler =null;
    private Context gContext = null;
    private Bitmap gIconCollapse;//收缩
    private Bitmap gIconExpand;  //展开
    private LayoutInflater gInflater;
    
    /**
     * 构造方法
     * 
     * @param pContext
     * @param pOutlineTreeList
     * @param pIsMultiSelect 是否显示复选框
     * @param pListener
     */
    public AdvTreeViewAdapter(Context pContext, 
    		List<TreeItemInfo> pOutlineTreeList,
    		boolean pIsMultiSelect, 
    		View.OnClickListener pListener){
          
        //创建视图
        gInflater = LayoutInflater.from(pContext);
        gContext = pContext;
        //获取图片加入到背景       
        gIconCollapse = BitmapFactory.decodeResource(pContext.getResources(), ResourceWrapper.GetIDFromDrawable(gContext, "outline_list_collapse"));
        gIconExpand = BitmapFactory.decodeResource(pContext.getResources(), ResourceWrapper.GetIDFromDrawable(gContext, "outline_list_expand"));
        // A null list keeps the empty list created at declaration, so later get calls need no null
        // check.
        if(pOutlineTreeList!=null)
            gOutlineTreeList = pOutlineTreeList;
        gIsMultiSelect=pIsMultiSelect;
		gEventHandler = pListener;
    }
    
    /**
     * 返回显示项数量
     *  
     * @return 
     */
    @Override
    public int getCount() 
    {
        return TreeItemIndexList.size();
    }
    
    /**
     * 返回对象
     * 
     * @param position
     * @return 
     */
    @Override
    public Object getItem(int position) {
        // Returns the row position itself, not the node.
        return position;
    }
  
    /**
     * 返回位置作为id
     * 
     * @param position
     * @return 
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 数据显示方法
     * 
     * @param position
     * @param convertView
     * @param parent
     * @return 
     */
    @SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag viewTag;
		if (convertView == null) {
			// 获得容器
			convertView = gInflater.inflate(ResourceWrapper.GetIDFromLayout(
					gContext, "treeviewitem"), null);
			// 初始化视图
			viewTag = new ViewTag();
			viewTag.TxtView = (TextView) convertView
					.findViewById(ResourceWrapper.GetIDFromID(gContext, "text"));
			viewTag.ImgView = (ImageView) convertView
					.findViewById(ResourceWrapper.GetIDFromID(gContext, "icon"));
			viewTag.CbxView = (CheckBox) convertView
					.findViewById(ResourceWrapper.GetIDFromID(gContext,
							"Cbxtreecbx"));
			viewTag.ImgNext = (ImageView) convertView
					.findViewById(ResourceWrapper.GetIDFromID(gContext,
							"ImgTreeViewNext"));
			convertView.setTag(viewTag);
		} else {
			viewTag=(ViewTag)convertView.getTag();
            // A recycled row is cleared first so no text, check state or images from its previous
            // node remain.
            viewTag.TxtView.setText("");
        	viewTag.CbxView.setChecked(false);
            viewTag.ImgNext.setBackgroundDrawable(null);
            viewTag.ImgView.setBackgroundDrawable(null);
        }
        final int tPosition=position;
        // Row position becomes node index: with TreeItemIndexList [0, 3, 4], row 1 shows node 3.
        position=TreeItemIndexList.get(position);
        int level = gOutlineTreeList.get(position).Level;
        //显示-、+、空白
        //缩进图片
        
        //当前的图片位数向右移动每层25像素
        viewTag.ImgView.setPadding((level+1)*25, viewTag.ImgView.getPaddingTop(),0,viewTag.ImgView.getPaddingBottom());
        
        if((gOutlineTreeList.get(position).HasChild==true)&&(gOutlineTreeList.get(position).Expanded==false))
        {
                viewTag.ImgView.setImageBitmap(gIconCollapse);
                viewTag.ImgView.setVisibility(View.VISIBLE);
            }
        else if((gOutlineTreeList.get(position).HasChild==true)&&(gOutlineTreeList.get(position).Expanded==true))
        {
                viewTag.ImgView.setImageBitmap(gIconExpand);
                viewTag.ImgView.setVisibility(View.VISIBLE);
            }
        else if(gOutlineTreeList.get(position).HasChild==false)
        {
                // Leaves get an INVISIBLE icon rather than GONE, so their text stays aligned with
                // sibling nodes that have icons.
                viewTag.ImgView.setImageBitmap(gIconCollapse);
                viewTag.ImgView.setVisibility(View.INVISIBLE);
            }
        
        // The tag holds the node index, not the row position, because the listener reads nodes
        // from gOutlineTreeList.
        viewTag.CbxView.setTag(position);
		viewTag.CbxView
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only user presses count; the setChecked calls later in getView also fire
						// this listener but are not pressed, so they are ignored.
						if (buttonView.isPressed()) {
							try{
								boolean tNewVal=isChecked;
								int tPosition = (Integer) buttonView
										.getTag();
								// A partly selected parent (RECTANGLE) is unchecked by the tap,
								// but the value is forced to true, so tapping it selects the whole
								// subtree.
								if (gOutlineTreeList.get(tPosition).HasChild
										&& gOutlineTreeList.get(tPosition).CheckBoxType == RECTANGLE) {
									tNewVal = true;
								}
								SetCheckType(
										gOutlineTreeList
												.get(tPosition),
										tNewVal);
								// After the subtree is updated the node calls InvokeParent, and
								// notifyDataSetChanged makes getView redraw every row from the new
								// CheckBoxType values.
								gOutlineTreeList.get(tPosition).InvokeParent();
								notifyDataSetChanged();
							}
							catch(Exception ex){
								
							}
						}
					}
				});

		if (gIsMultiSelect) {
			viewTag.CbxView.setVisibility(View.VISIBLE);
			// getView writes the selection back from CheckBoxType. TICK and RECTANGLE mark the
			// node selected, a ticked leaf stores its ID in IsSubItemAndSelected, and any other
			// value clears the selection and sets it to "".
			if (gOutlineTreeList.get(position).CheckBoxType == TICK) {
				gOutlineTreeList.get(position).SetSelected(true);
				viewTag.CbxView.setButtonDrawable(ResourceWrapper
						.GetIDFromDrawable(gContext, "checkin"));
				viewTag.CbxView.setChecked(true);
				if (!gOutlineTreeList.get(position).HasChild) {
					gOutlineTreeList.get(position).IsSubItemAndSelected = gOutlineTreeList
							.get(position).ID;
				}
			} else if (gOutlineTreeList.get(position).CheckBoxType == RECTANGLE) {
				gOutlineTreeList.get(position).SetSelected(true);
				viewTag.CbxView.setButtonDrawable(ResourceWrapper
						.GetIDFromDrawable(gContext, "checksome"));
				viewTag.CbxView.setChecked(true);
			} else {
				gOutlineTreeList.get(position).SetSelected(false);
				viewTag.CbxView.setButtonDrawable(ResourceWrapper
						.GetIDFromDrawable(gContext, "checkout"));
				viewTag.CbxView.setChecked(false);
				gOutlineTreeList.get(position).IsSubItemAndSelected = "";
			}
		} else {
			viewTag.CbxView.setVisibility(View.GONE);
		}      
        viewTag.TxtView.setPadding(0, 8, 0, 8);
        viewTag.TxtView.setTextSize(18);
        viewTag.TxtView.setMinHeight(50);
        
        viewTag.TxtView.setSingleLine(false);
        
        // Escaped angle brackets are restored so Html.fromHtml treats them as markup rather than
        // literal text.
        String tStrMsg =gOutlineTreeList.get(position).Title
        .replace("&lt;", "<")
        .replace("&gt;", ">");
        
        
        
        viewTag.TxtView.setText(Html.fromHtml(tStrMsg));
        // AssociationName must be non-null here, since equals is called on it.
        if(!gOutlineTreeList.get(position).AssociationName.equals("")){
        	viewTag.ImgNext.setVisibility(View.VISIBLE);
        	
        	
          	// The cast requires the context to be an Activity; the image side is one twentieth of
          	// the display width, for example 36 pixels on a 720-pixel display.
          	int tWidth =  ((Activity)gContext).getWindowManager().getDefaultDisplay().getWidth();
        	viewTag.ImgNext.getLayoutParams().width = tWidth / 20;
        	viewTag.ImgNext.getLayoutParams().height = tWidth / 20;
        	viewTag.ImgNext.invalidate();
			
        }
        else{
        	viewTag.ImgNext.setVisibility(View.INVISIBLE);
        }        
		// The node index is wrapped in a map under "position", because the click handler reads it
		// from there.
		final HashMap<String, Object> tHMap = new HashMap<String, Object>();
		tHMap.put("position", position);
		viewTag.ImgNext.setTag(tHMap);
		viewTag.ImgNext.setBackgroundDrawable(ViewActionStyle
				.GetTableCellColorStyle());
		viewTag.ImgNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tPosition = (Integer) ((HashMap<String, Object>) v.getTag())
						.get("position");
				TreeItemInfo tTreeInfo = gOutlineTreeList.get(tPosition);
				// Parents and nodes without an association do nothing on tap.
				if (tTreeInfo.HasChild
						|| tTreeInfo.AssociationName.equals("")) {
					//本步骤什么都不做
				} else {

					if (gEventHandler != null) {
						HashMap<String, Object> tParamHMap = new HashMap<String, Object>();
						tParamHMap.put("AssociationName",
								tTreeInfo.AssociationName);
						tParamHMap.put("CallWorkMode",
								tTreeInfo.CallWorkMode);
						tParamHMap.put("EnumDataSetActionType",
								DrareNorEnums.EnumDataSetActionType.DataCellCallWork);
						tParamHMap.put("position", tPosition);
						// The listener gets its data from the view tag. The new map keeps the
						// "position" key, so the next tap on the same image can still read it.
						v.setTag(tParamHMap);
						gEventHandler.onClick(v);
					}
				}

			}
		});
		return convertView;
	}
	/**
	 * 设置选择者类型
	 * 
	 * @param pInfo
	 * @param pType
	 */
	private void SetCheckType(TreeItemInfo pInfo, boolean pType) {
		// Recurses through the children first and then updates the node itself. true sets TICK and
		// false sets NONE, and a leaf then stores its ID in IsSubItemAndSelected or resets it to
		// "". A parent with two leaf children set to true ends with all three nodes TICK and the
		// two leaf IDs recorded.
		List<TreeItemInfo> tList = pInfo.gChildItemList;
		int tSize = pInfo.gChildItemList.size();
		for (int i = 0; i < tSize; i++) {
			SetCheckType(tList.get(i), pType);
		}
		pInfo.SetSelected(pType);
		pInfo.CheckBoxType = pType ? TICK : NONE;
		if (tSize == 0	&& pInfo.CheckBoxType == TICK) {
			pInfo.IsSubItemAndSelected = pInfo.ID;
		} else if (tSize == 0 && pInfo.CheckBoxType == NONE) {
			pInfo.IsSubItemAndSelected = "";
		}
	}

}
