/*
 * Supplies a list or grid with button views built from ItemModel entries, each wrapped in a
 * FrameLayout that also carries a circular badge counter. BuildAbsButton turns one item into a
 * DrareNorButton or DrareNorImageButton according to the button type fixed at construction; the
 * constructor prebuilds one per item into a position-keyed map, while getView builds a fresh one
 * on every call. getView records each frame it returns and tags it with the position it shows, so
 * GetTextViewItem can later refresh one badge and ReSetTextViewItem can blank them all. Badge
 * placement and AppMenu image sizing are both derived from the window's visible display frame
 * through a cast of the context to Activity.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.Activities.AppMenu;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.MultiLanguageTransfer;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;

public class ButtonListAdapter extends BaseAdapter {
	
	private Context gContext = null;
	/**
	 * Overwritten on every getView call, so it only ever refers to the frame most recently handed
	 * out.
	 */
	private FrameLayout gConvertView = null;
	
	private List<ItemModel> gItemModelList = null;
	private EnumButtonListType gButtonType = null;
	private OnLongClickListener gLongClickListener = null;
	private OnClickListener gEventListener = null;
	
	/**
	 * Filled once at construction with prebuilt buttons keyed by list position; getView never
	 * reads it, and InsertItemsHashMap only replaces existing keys.
	 */
	private HashMap<Integer, View> gItemsHashMap = null;
	/**
	 * Grows with each distinct frame getView returns and is never pruned; recycled frames are
	 * retagged rather than added again.
	 */
	private List<FrameLayout> gConvertViewList = new ArrayList<FrameLayout>();
	
	public ButtonListAdapter(Context context,List<ItemModel> objects,
			EnumButtonListType buttonType, OnClickListener l) {
		gContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if(objects == null){
			gItemModelList = new ArrayList<ItemModel>();
		}else{
			gItemModelList = objects;
		}
		gButtonType = buttonType;
		gEventListener = l;
		gItemsHashMap = new HashMap<Integer,View>();
		// Runs after the click listener is stored so the prebuilt buttons get it; the long-click
		// listener is still null at this point.
		Initialize();
	}
	
	public ButtonListAdapter(Context context,List<ItemModel> objects,
			EnumButtonListType buttonType, OnClickListener l, OnLongClickListener pLongClickListener) {
		this(context,objects,buttonType,l);
		// Set only after this(...) has already prebuilt the map, so those buttons keep a null
		// long-click listener; only buttons built later in an AppMenu context receive this one.
		gLongClickListener = pLongClickListener;
	}
	
	/**
	 * Affects only buttons built afterwards, which includes every later getView call but not the
	 * buttons already in gItemsHashMap.
	 */
	public void SetEventListener(OnClickListener l){
		gEventListener = l;
	}
	
	private void Initialize(){
		if(gItemModelList != null){
			// A null item yields a null entry, because BuildAbsButton returns null for null input.
			for(int i = 0; i < gItemModelList.size(); i++){
				AbsButton tAbsBtn = BuildAbsButton(gItemModelList.get(i));
				gItemsHashMap.put(i, tAbsBtn);
			}
		}
	}

	@Override
	public int getCount() {
		return gItemModelList.size();
	}

	@Override
	public Object getItem(int arg0) {
		ItemModel tItem = null;
		try{
			// An out-of-range index is logged and yields null rather than propagating the
			// exception.
			tItem = gItemModelList.get(arg0);
		}catch(Exception ex){
			LogContext.GetCurrent().Write("getItem", LogLevel.Error, 
					(ex.getMessage() == null)?"ex.getMessage() is null":ex.getMessage(), ex);
		}
		return tItem;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		if (convertView == null) {
			// A new frame gets a white background everywhere except in an AppMenu context.
			gConvertView = new FrameLayout(gContext);
			if (!(gContext instanceof AppMenu)) {
				gConvertView.setBackgroundColor(Color.WHITE);
			}
		} else {
			gConvertView = (FrameLayout)convertView;
		}
		
		// Clearing first guarantees a recycled frame ends up with the button at child 0 and the
		// badge at child 1, which GetTextViewItem and ReSetTextViewItem index directly.
		gConvertView.removeAllViews();
		try {
			// A fresh button is built on every call instead of reusing the one cached in
			// gItemsHashMap.
			AbsButton tAbsBtn = BuildAbsButton(((ItemModel)getItem(position)));
			
			tAbsBtn.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_menugridview"));
			if (tAbsBtn != null) {				
				LinearLayout.LayoutParams tLinearParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				tLinearParam.gravity = Gravity.CENTER;
				
				gConvertView.addView(tAbsBtn, tLinearParam);
				gConvertView.bringChildToFront(tAbsBtn);
				
				// 建立掛載於DigiWinImageButton上的顯示數字NumTextView
				TextView tNumTxt = new TextView(gContext);

				// GetTextViewItem looks the badge up by this id, so the two values must stay
				// equal.
				tNumTxt.setId(10121);
				tNumTxt.setTextSize(15);
				tNumTxt.setTextColor(Color.WHITE);
				tNumTxt.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "shape_circle"));
				// 25 dp is converted to pixels for the current density; at density 2.0 the minimum
				// becomes 50 px.
				tNumTxt.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, gContext.getResources().getDisplayMetrics()));
				tNumTxt.setMinWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, gContext.getResources().getDisplayMetrics()));
				tNumTxt.setPadding(5, 0, 5, 0);
				FrameLayout.LayoutParams tFltParams = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT
				);		
				// Counts of four or more characters collapse to "999+": 999 is shown as is, while
				// 1500 shows "999+".
				String tBgStr = "" + ((ItemModel)this.getItem(position)).BadgeNumber;
				if (tBgStr.length() > 3) {
    				tBgStr = "999+";
    	    	}
				
				tNumTxt.setText(tBgStr);
				tNumTxt.setGravity(Gravity.CENTER);
				tFltParams.gravity = Gravity.CENTER;
				Rect frame = new Rect();
				((Activity)gContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			    // Example for a 720x1280 visible frame: height 1250, title 102, menu 1148, button
			    // height 382 and image width 180. That gives a left margin of 60 and a bottom
			    // margin of 382*13/40 = 124.
			    int tFrameWidth = frame.right - frame.left;
			    int tFrameHeight = (frame.bottom - frame.top) - 30;
			    int tTitleHeight = tFrameWidth / 7;
			    int tDrareNorButtonListMenuHeight = tFrameHeight - tTitleHeight;
			    int tImageButtonHeight = tDrareNorButtonListMenuHeight / 3;
			    int tImageViewWidth = tFrameWidth / 4;
			    tFltParams.setMargins(tImageViewWidth/3, 0, 0, tImageButtonHeight * 13 / 40);
				
				gConvertView.addView(tNumTxt, tFltParams);
				
				// The badge is always added and only toggled, so child index 1 exists even when
				// the count is zero or negative.
				if (((ItemModel)this.getItem(position)).BadgeNumber > 0) {
					tNumTxt.setVisibility(View.VISIBLE);
				} else {
					tNumTxt.setVisibility(View.INVISIBLE);
				}
			}			
		} catch(Exception ex) {			
			LogContext.GetCurrent().Write("getView", LogLevel.Error, 
					(ex.getMessage() == null)?"ex.getMessage() is null":ex.getMessage(), ex);
		}
		// Each distinct frame is stored once. Its tag holds the position it currently shows, and
		// GetTextViewItem matches on that tag.
		gConvertView.setTag(position);
		if (!gConvertViewList.contains(gConvertView)) {
			gConvertViewList.add(gConvertView);
		}
		
		// A Java exception inside the try block still returns the frame, possibly holding only the
		// button or nothing at all.
		return gConvertView;
	}
	
		/*
		 * Instantiates an AbsButton for the given item according to gButtonType.
		 * @param pItemModel  button info
		 */
		public AbsButton BuildAbsButton(ItemModel pItemModel){			
			// A null item returns null and skips all rendering.
			AbsButton tAbsBtn = null;
			if(pItemModel != null){
				// Switching on a null gButtonType throws a NullPointerException. Any type other
				// than the three cases leaves tAbsBtn null, so Render below would fail.
				switch(gButtonType){
				// Both types produce a DrareNorButton that shows the item's Text.
				case Button: case LinkButton:
					tAbsBtn = new DrareNorButton(gContext);
					tAbsBtn.SetID(pItemModel.ID);
					tAbsBtn.SetAttribute("Text",pItemModel.Text);
					if(gEventListener != null){
						((DrareNorButton)tAbsBtn).setOnClickListener(gEventListener);
					}
					break;
				case ImageButton:
					tAbsBtn = new DrareNorImageButton(gContext);
					tAbsBtn.SetID(pItemModel.ID);
					tAbsBtn.SetAttribute("ImageUrl",pItemModel.Image);
					((DrareNorImageButton)tAbsBtn).XMLContent = pItemModel.XMLContent;
					((DrareNorImageButton)tAbsBtn).GetTextView().setTextSize(16f);
					// The first ProgramIcon text in the item's XML replaces the Image URL set
					// above. On any parse failure, the item's Image is kept.
					try {
						Document tDoc = XmlParser.GetXMLStringToDocument(pItemModel.XMLContent);
						String tIconStr = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(),"ProgramIcon");
						tAbsBtn.SetAttribute("ImageUrl",tIconStr);
					}catch(Exception ex) {
						LogContext.GetCurrent().Write("BuildAbsButton", LogLevel.Error,
								(ex.getMessage() == null)?"ex.getMessage() is null":ex.getMessage(), ex);
					}
					// The XML is parsed again so that a name failure is independent of the icon.
					// The Name text is localised using Product and ID, and any failure falls back
					// to the item's Text.
					try {
						Document tDoc = XmlParser.GetXMLStringToDocument(pItemModel.XMLContent);
						String tProgramName = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(),"Name");
						tProgramName = 
								new MultiLanguageTransfer().GetProgramNameForMultiLanguag(
										gContext, pItemModel.Product, pItemModel.ID, tProgramName);
						tAbsBtn.SetAttribute("Text", tProgramName);
					} catch(Exception ex){
						LogContext.GetCurrent().Write("BuildAbsButton", LogLevel.Error,
								(ex.getMessage() == null)?"ex.getMessage() is null":ex.getMessage(), ex);
						tAbsBtn.SetAttribute("Text", pItemModel.Text);
					}
					((DrareNorImageButton)tAbsBtn).Product = pItemModel.Product;
					if(gEventListener != null){
						((DrareNorImageButton)tAbsBtn).setOnClickListener(gEventListener);
					}
					break;
				}			
				// Render and SetValue run only after all attributes and listeners are in place.
				tAbsBtn.Render();	
				tAbsBtn.SetValue();
				
				// This branch casts to DrareNorImageButton, so in an AppMenu context the adapter
				// must use ImageButton. Example: button height 234, image width 120 and text
				// height 40 give remainder 194 and margin 37. The image height is 231, and the
				// text is pulled up by 37.
				if (gContext instanceof AppMenu) {
					Rect frame = new Rect();
				    ((Activity)gContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				    TextView tTextView = ((DrareNorImageButton)tAbsBtn).GetTextView();
				    // Measuring with unspecified constraints gives the text's natural height
				    // before the view is laid out.
				    tTextView.measure(0, 0);
				    
				    //Calculate the location in grid view of drarenor button
				    int tFrameWidth = frame.right - frame.left;
				    // The same 30 px reduction and 1/7 title share are used in getView, so badge
				    // position and image size stay consistent.
				    int tFrameHeight = (frame.bottom - frame.top) - 30;
				    int tTitleHeight = tFrameWidth / 7;
				    int tTextViewHeight = tTextView.getMeasuredHeight();
				    int tDrareNorButtonListMenuHeight = tFrameHeight - tTitleHeight;
				    int tImageButtonHeight = tDrareNorButtonListMenuHeight / 3;
				    int tImageViewWidth = tFrameWidth / 4;
				    int tRemainderHeight = tImageButtonHeight - tTextViewHeight;
				    int tMargin = (tRemainderHeight - tImageViewWidth) / 2;
				    //End calculate the location in grid view of drarenor button
				    
				    ((DrareNorImageButton)tAbsBtn).GetImageView().getLayoutParams().width = tImageViewWidth;
			    	((DrareNorImageButton)tAbsBtn).GetImageView().getLayoutParams().height = tImageButtonHeight >= tRemainderHeight + tMargin ? 
			    			tRemainderHeight + tMargin : tImageButtonHeight;
			    	((DrareNorImageButton)tAbsBtn).GetImageView().invalidate();
					((DrareNorImageButton)tAbsBtn).SetTextTopMargin(-tMargin);
					((DrareNorImageButton)tAbsBtn).setOnLongClickListener(gLongClickListener);
				}				
			}	
			return tAbsBtn;
		}
		
		/**
		 * @return HashMap<Integer, View>
		 */
		public HashMap<Integer, View> GetItemsHashMap(){
			return gItemsHashMap;
		}
		
		
		/**
		 * Only replaces an existing position, and unknown positions are ignored. The visible and
		 * enabled states carry over from the old view, so both views must implement IView.
		 */
		public void InsertItemsHashMap(int position,View pView){
			if(gItemsHashMap.containsKey(position)){
				View tV = gItemsHashMap.get(position);
				boolean tVisible = ((IView)tV).GetVisible();
				boolean tEnable = ((IView)tV).GetEnable();
				((IView)pView).SetVisible(tVisible);
				((IView)pView).SetEnable(tEnable);
				gItemsHashMap.put(position,pView);
			}
		}
		
		/**
		 * 加上數字
		 * 
		 * @param pPositon
		 */
		public void GetTextViewItem(int pPositon) {
			// Only frames whose tag holds pPositon are updated. Frames without a badge (child
			// count 1) are skipped.
			if (gConvertViewList != null) {
				for (FrameLayout tFlt : gConvertViewList) {
					// Frames are matched by their tag rather than by list order, because recycled
					// frames can show any position.
					if (tFlt.getChildCount() > 1 && Integer.valueOf(pPositon).equals(tFlt.getTag())) {
						if (((ItemModel)this.getItem(pPositon)).BadgeNumber > 0) {
							String tBgStr = "" + ((ItemModel)this.getItem(pPositon)).BadgeNumber;
							if (tBgStr.length() > 3) {
								tBgStr = "999+";
					    	}
							((TextView)tFlt.findViewById(10121)).setText(tBgStr);
							((TextView)tFlt.getChildAt(1)).setVisibility(View.VISIBLE);
						} else {
							((TextView)tFlt.getChildAt(1)).setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}

		/**
		 * 將所有數字清除並隱藏
		 */
		public void ReSetTextViewItem() {
			// Relies on every recorded frame holding its badge at child index 1.
			if (gConvertViewList != null) {
				for (FrameLayout tFlt : gConvertViewList) {
					((TextView)tFlt.getChildAt(1)).setText("");
					((TextView)tFlt.getChildAt(1)).setVisibility(View.INVISIBLE);
				}
			}
		}
		
	}
