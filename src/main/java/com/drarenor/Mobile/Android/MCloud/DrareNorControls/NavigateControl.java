/*
 * Builds an app navigation bar as a RelativeLayout with a left back button, a centred title, and a
 * right panel holding an image button, a config or "more" button and, for AppMenu only, a settings
 * button. Initialize reads the screen width and creates every child view, and Render must then be
 * called once to attach and size them, since all sizes are fractions of gWidth. The title and left
 * button each have a mirror object that is never attached; callers write to the mirror, and each
 * write is replayed onto the visible control on the UI thread. SetCustomConfig rebuilds the
 * quick-action menu and decides what the config button shows and does.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarenor.Mobile.Android.MCloud.Activities.AppMenu;
import com.drarenor.Mobile.Android.MCloud.Activities.SettingActivity;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class NavigateControl extends RelativeLayout
{

	private final int HEIGHT = 70;
	/**
	 * Screen width in pixels, read once at construction; the bar height, button sizes and control
	 * widths are all derived from it.
	 */
	private int gWidth;
	private int gHeight;

	private final int RIGHTBTNID = 13;

	private final int CONFIGBTNID = 14;

	private final int CUSTOM_CONFIGBTNID = 15;

	private Context gContext = null;

	private ImageButton gRightBtn = null;

	private LinearLayout gLeftPanel = null;
	private LinearLayout gRightPanel = null;
	private DrareNorLabel gTitleCtrl = null;

	/**
	 * Not added to the layout by Render; its SetAttribute and SetValue overrides replay each
	 * change onto gTitleCtrl.
	 */
	private DrareNorLabel gTitleCtrlMirror = null;

	private DrareNorLeftButton gDWLeftBtn = null;

	private DrareNorLeftButton gDWLeftBtnMirror = null;

	private DrareNorImageButton gSettingButton = null;
	/**
	 * Replaced by a fresh instance on each SetCustomConfig call; the button listeners read this
	 * field at click time, so they always show the newest menu.
	 */
	public QuickAction gQuickAction;
	public List<DrareNorButton> Contradistinguish=null;
	/**
	 * Receives the DrareNorButton mapped from a tapped action id; it is read only at click time,
	 * so it may be set after SetCustomConfig.
	 */
	private OnClickListener gCustomConfigListener = null;
	private DrareNorImageButton gConfigBtn = null;
	/**
	 * Handler for the settings entry with action id 10066329; SetCustomConfig attaches its value
	 * at call time, while the quick-action listener reads it at click time.
	 */
	private OnClickListener gMyConfigOnClickListener = null;
	/**
	 * The context must be an Activity, because Initialize casts it to read display metrics, and
	 * the mirrors cast it to post to the UI thread.
	 */
	public NavigateControl(Context context)
	{
		super(context);
		gContext = context;
		Initialize();
	}
	
	private void Initialize()
	{
		Contradistinguish=new ArrayList<DrareNorButton>();
		gQuickAction = new QuickAction(gContext);
		
		DisplayMetrics tDM = new DisplayMetrics();
		((Activity) gContext).getWindowManager().getDefaultDisplay().getMetrics(tDM);

		gWidth = tDM.widthPixels;
		gHeight = tDM.heightPixels;

		gRightBtn = new ImageButton(gContext);

		gRightBtn.setBackgroundColor(Color.TRANSPARENT);

		gRightBtn.setId(RIGHTBTNID);

		// Starts GONE and is shown only by SetConfigBtnEnable or SetCustomConfig.
		gConfigBtn=new DrareNorImageButton(gContext);
		gConfigBtn.setVisibility(View.GONE);
		
		gTitleCtrl = new DrareNorLabel(gContext);
		gTitleCtrl.SetID("DrareNorProgramTitle");
		gTitleCtrl.SetClass(DrareNorEnums.EnumDrareNorControlsType.DrareNorLabel);
		gTitleCtrl.SetAttribute("FontSize", "20");
		// The resource colour is turned into a "#" hex string by ColorParseToCode, because the
		// label takes its colour as a string attribute.
		gTitleCtrl.SetAttribute("FontColor", ColorParseToCode(gContext.getResources().getColor(ResourceWrapper.GetIDFromColor(gContext, "NavigateControl_Font"))));
		gTitleCtrl.SetAttribute("AlignType", "center");
		gTitleCtrl.Render();
		gTitleCtrl.SetValue();

		// Mirror label: every change is forwarded to the visible title on the UI thread
		gTitleCtrlMirror = new DrareNorLabel(gContext)
		{
			@Override
			public void SetAttribute(String pKey, Object pValue)
			{
				// The super call keeps the mirror's own state current, so GetID and its own
				// SetValue see the change before it is forwarded.
				super.SetAttribute(pKey, pValue);
				// These final copies let the Runnable capture the arguments.
				final String tKey = pKey;
				final Object tValue = pValue;
				((Activity) gContext).runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						gTitleCtrl.SetAttribute(tKey, tValue);
					}
				});
			}

			@Override
			public void SetValue()
			{
				super.SetValue();
				((Activity) gContext).runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						gTitleCtrl.SetValue();
					}
				});
			}

		};
		// The mirror gets the same ID as gTitleCtrl, so InsertDWHashMap registers it under
		// "DrareNorProgramTitle"; each SetAttribute call here is also replayed onto gTitleCtrl.
		gTitleCtrlMirror.SetID("DrareNorProgramTitle");
		gTitleCtrlMirror.SetClass(DrareNorEnums.EnumDrareNorControlsType.DrareNorLabel);
		gTitleCtrlMirror.SetAttribute("FontSize", "20");
		gTitleCtrlMirror.SetAttribute("FontColor", ColorParseToCode(gContext.getResources().getColor(ResourceWrapper.GetIDFromColor(gContext, "NavigateControl_Font"))));
		gTitleCtrlMirror.SetAttribute("AlignType", "center");
		gTitleCtrlMirror.Render();
		gTitleCtrlMirror.SetValue();

		gDWLeftBtn = new DrareNorLeftButton(gContext, gWidth);
		gDWLeftBtn.SetID("DrareNorLeftButton");
		gDWLeftBtn.SetClass(DrareNorEnums.EnumDrareNorControlsType.DrareNorLeftButton);

		gDWLeftBtn.SetAttribute("DWLBText", getResources().getString(ResourceWrapper.GetIDFromString(gContext, "NavigateControl_Previous")));

		gDWLeftBtn.Render();
		gDWLeftBtn.SetValue();

		// Mirror left button: every change is forwarded to the visible button on the UI thread
		gDWLeftBtnMirror = new DrareNorLeftButton(gContext, gWidth)
		{
			@Override
			public void SetAttribute(String pKey, Object pValue)
			{
				super.SetAttribute(pKey, pValue);
				final String tKey = pKey;
				final Object tValue = pValue;

				((Activity) gContext).runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						gDWLeftBtn.SetAttribute(tKey, tValue);
					}
				});
			}

			@Override
			public void SetValue()
			{
				super.SetValue();
				((Activity) gContext).runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						gDWLeftBtn.SetValue();
					}
				});
			}
		};
		gDWLeftBtnMirror.SetID("DrareNorLeftButton");
		gDWLeftBtnMirror.SetClass(DrareNorEnums.EnumDrareNorControlsType.DrareNorLeftButton);

		gDWLeftBtnMirror.SetAttribute("DWLBText", getResources().getString(ResourceWrapper.GetIDFromString(gContext, "NavigateControl_Previous")));
		gDWLeftBtnMirror.Render();
		gDWLeftBtnMirror.SetValue();

		
		// An icon-font glyph in the text view serves as the icon, and the image view is hidden;
		// Render adds this button only when the context is AppMenu.
		gSettingButton=new DrareNorImageButton(gContext);
		gSettingButton.SetAttribute("Orientation", 0);
		gSettingButton.Render();
		gSettingButton.setGravity(Gravity.CENTER);
		gSettingButton.SetTextTopMargin(0);
		gSettingButton.GetTextView().setGravity(Gravity.CENTER);
		gSettingButton.GetTextView().setVisibility(View.VISIBLE);
		gSettingButton.GetImageView().setVisibility(View.GONE);
		gSettingButton.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custom_config"));
		// The font is loaded from the assets of Utility.CurrentContext, cast to Activity, not from
		// gContext.
		Typeface font = Typeface.createFromAsset(((Activity)Utility.CurrentContext).getAssets(), "fonts/fontawesome-webfont.ttf");
		gSettingButton.GetTextView().setTypeface(font);
		gSettingButton .GetTextView().setTextSize(30);
		gSettingButton.GetTextView().setText(ResourceWrapper.GetString(gContext, "icon_setup"));
		gSettingButton.GetTextView().setTextColor(Color.WHITE);

		
		gSettingButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent tIntent = new Intent();
				tIntent.setClass(gContext, SettingActivity.class);
				((Activity) gContext).startActivity(tIntent);		
			}
		});

	}

	/**
	 * Integer.toHexString gives the ARGB int with alpha first and drops leading zero digits;
	 * opaque white 0xFFFFFFFF becomes "#ffffffff".
	 */
	private String ColorParseToCode(int pColor)
	{
		String tColorCode = "#";
		return tColorCode + Integer.toHexString(pColor);
	}

	/**
	 * Adds the children each time it runs, so it is meant to be called once. For a 1080 px wide
	 * screen the bar is 1080/7 = 154 px high, and each button is 1080*10/55 = 196 px wide by
	 * 154-16 = 138 px high.
	 */
	public void Render()
	{
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, gWidth / 7));
		this.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "bgblue"));

		LayoutParams tRelatLayoutParams = new RelativeLayout.LayoutParams(gWidth*10 / 55, gWidth / 7 - 16);
		tRelatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tRelatLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tRelatLayoutParams.setMargins(5, 0, 0, 0);
		addView(gDWLeftBtn, tRelatLayoutParams);

		// The right panel lays out gRightBtn, then gConfigBtn, then the optional gSettingButton,
		// from left to right.
		LayoutParams tRelatLayoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tRelatLayoutParams1.setMargins(0, 6, 6, 6);
		tRelatLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tRelatLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		LinearLayout tRightPanel = new LinearLayout(gContext);
		tRightPanel.setOrientation(LinearLayout.HORIZONTAL);
		tRightPanel.setPadding(0, 0, 0, 0);
		addView(tRightPanel, tRelatLayoutParams1);

		gRightBtn.setAdjustViewBounds(true);
		// This selector background shows the dark grey shape only while the button is pressed.
		gRightBtn.setBackgroundDrawable(ViewActionStyle.SetSelectorPressStateStyle(gContext, ViewActionStyle.EnumDrawType.Resource, ResourceWrapper.GetIDFromDrawable(gContext, "shape_darkgray"), ViewActionStyle.EnumDrawType.None, null));

		gRightBtn.setPadding(0, 3, 0, 3);
		tRightPanel.addView(gRightBtn, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		gConfigBtn.SetAttribute("Orientation", 0);
		gConfigBtn.Render();

		gConfigBtn.setGravity(Gravity.CENTER);
		gConfigBtn.SetTextTopMargin(0);
		gConfigBtn.GetTextView().setTextSize(14);
		gConfigBtn.GetTextView().setGravity(Gravity.CENTER);
		gConfigBtn.GetTextView().setTextColor(Color.WHITE);
		gConfigBtn.GetTextView().setVisibility(View.VISIBLE);
		gConfigBtn.GetImageView().setVisibility(View.GONE);
		gConfigBtn.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custom_config"));
		gConfigBtn.GetTextView().setSingleLine(true);
		gConfigBtn.GetTextView().setEllipsize(TextUtils.TruncateAt.MARQUEE);

		// A limit of -1 repeats the marquee forever; a TextView marquee scrolls only when selected
		// or focused, hence setSelected(true).
		gConfigBtn.GetTextView().setMarqueeRepeatLimit(-1);
		gConfigBtn.setSelected(true);
		gConfigBtn.SetValue();
		((LinearLayout.LayoutParams)gConfigBtn.GetTextView().getLayoutParams()).gravity=Gravity.CENTER;
		((LinearLayout.LayoutParams)gConfigBtn.GetTextView().getLayoutParams()).width=gWidth/7;
		((LinearLayout.LayoutParams)gConfigBtn.GetTextView().getLayoutParams()).setMargins(0, 0, 0, 0);
		((LinearLayout.LayoutParams)gConfigBtn.GetImageView().getLayoutParams()).width=gWidth/7;
		tRightPanel.addView(gConfigBtn,new LinearLayout.LayoutParams(gWidth*10/ 55, gWidth / 7 - 16));

		// The setting "SettingButtonDisplay" equal to "false" hides the settings button, but it is
		// still added to the panel.
		if(gContext instanceof AppMenu){
			if(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "SettingButtonDisplay").equals("false")){
				gSettingButton.setVisibility(View.GONE);
			}
			((LinearLayout.LayoutParams)gSettingButton.GetTextView().getLayoutParams()).gravity=Gravity.CENTER;
			((LinearLayout.LayoutParams)gSettingButton.GetTextView().getLayoutParams()).width=gWidth/7;
			((LinearLayout.LayoutParams)gSettingButton.GetTextView().getLayoutParams()).setMargins(0, 0, 0, 0);
			((LinearLayout.LayoutParams)gSettingButton.GetImageView().getLayoutParams()).width=gWidth/7;
			  
			LinearLayout.LayoutParams tLayoutParams=new LinearLayout.LayoutParams(gWidth*10 / 55,gWidth / 7 - 16);
			tRightPanel.addView(gSettingButton, tLayoutParams);	
		}
		
		// The title is half the display width and centred; single-line end ellipsis keeps long
		// titles within that width.
		RelativeLayout.LayoutParams tRelatLayoutParams2 = new RelativeLayout.LayoutParams(SizeCalculator.GetDisplayWidth(gContext) / 2, LayoutParams.WRAP_CONTENT);
		tRelatLayoutParams2.setMargins(5, 6, 5, 3);
		tRelatLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tRelatLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		gTitleCtrl.GetTextView().setSingleLine();
		gTitleCtrl.GetTextView().setEllipsize(TextUtils.TruncateAt.END);
		addView(gTitleCtrl, tRelatLayoutParams2);
		
	}

	/**
	 * Writes go through the mirror, so the visible title is updated on the UI thread.
	 */
	public void SetTitleName(String pName)
	{
		gTitleCtrlMirror.SetAttribute("Value", pName);
		gTitleCtrlMirror.SetValue();
	}

	/**
	 * This reads gTitleCtrl, not the mirror; when SetTitleName ran off the UI thread, the new
	 * value appears here only after the posted update has run.
	 */
	public String GetTitleName()
	{
		String tRsltStr = "";
		if (gTitleCtrl != null)
		{
			tRsltStr = gTitleCtrl.GetValue().toString();
		}
		return tRsltStr;
	}

	public void SetLeftOnClickListener(OnClickListener l)
	{
		gDWLeftBtn.SetDefaultHandler(l);
	}
	
	public void SetLeftBtnCustomListener(OnClickListener l)
	{
		gDWLeftBtn.SetClickHandler(l);
	}
	public void SetLeftEnable(boolean pEnable)
	{
		gDWLeftBtn.SetEnable(pEnable);
	}

	public void SetLeftVisible(boolean pVisible)
	{
		gDWLeftBtn.SetVisible(pVisible);
	}

	/**
	 * pTitle must not be null because of trim; blank or whitespace-only text restores the
	 * localized "previous" label.
	 */
	public void SetLeftText(String pTitle)
	{
		if(pTitle.trim().equals(""))
		{
			gDWLeftBtnMirror.SetAttribute("DWLBText", getResources().getString(ResourceWrapper.GetIDFromString(gContext, "NavigateControl_Previous")));	
		}
		else
		{
			gDWLeftBtnMirror.SetAttribute("DWLBText", pTitle);
		}
		gDWLeftBtnMirror.SetValue();
	}

	/**
	 * Returns true only when the button exists, is VISIBLE and was clicked programmatically.
	 */
	public boolean PerformLeftButtonClick()
	{
		boolean tRsltBln = false;
		if (gDWLeftBtn != null && gDWLeftBtn.getVisibility() == View.VISIBLE)
		{
			gDWLeftBtn.performClick();
			
			tRsltBln = true;
		}
		return tRsltBln;

	}
	
	public void SetRightImageSource(int pSrc)
	{
		gRightBtn.setImageResource(pSrc);
	}

	public void SetRightOnClickListener(OnClickListener pListener)
	{
		if (gRightBtn != null)
		{
			gRightBtn.setOnClickListener(pListener);
		}
	}

	public void SetRightEnable(boolean pEnable)
	{
		gRightBtn.setEnabled(pEnable);
	}

	/**
	 * GONE rather than INVISIBLE, so the right panel collapses the button's space.
	 */
	public void SetRightVisible(boolean pVisible)
	{
		if (pVisible)
		{
			gRightBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			gRightBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the button with the "app_setting" label when true, and hides it with GONE when false.
	 */
	public void SetConfigBtnEnable(boolean pVisible)
	{
		if (pVisible)
		{
			
			gConfigBtn.SetButtonText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "app_setting")));
			gConfigBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			gConfigBtn.setVisibility(View.GONE);
		}
	}
	
	public void SetConfigBtnEnabled(boolean pVisible)
	{
		gConfigBtn.SetEnable(pVisible);
	}
	
	/**
	 * Stored so SetCustomConfig and the quick-action settings item can use it; set it before
	 * SetCustomConfig so the button picks it up.
	 */
	public void SetMyConfigOnClickListener(OnClickListener l) {
		
		gMyConfigOnClickListener = l;
		gConfigBtn.setOnClickListener(gMyConfigOnClickListener);
	}
	
	/**
	 * A long press runs l.onClick with the button view and returns true, which consumes the event
	 * so no normal click follows.
	 */
	public void SetLeftonLongClickListener(OnClickListener l){
	gDWLeftBtn.setOnLongClickListener( new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			l.onClick(v);
			return true;
		}
	});
	}
	/**
	 * Only stored here; SetCustomConfig's handlers call it at click time.
	 */
	public void SetCustomConfigOnClickListener(OnClickListener l) {
		
		gCustomConfigListener = l;
	}
	/**
	 * Copies pQuickAct's items into a new gQuickAction and, when pHasConfig is set, appends a
	 * settings item with id 10066329; then it sets gConfigBtn's label and click action by item
	 * count. pBtnViews maps action ids to the buttons handed to gCustomConfigListener.
	 */
	public void SetCustomConfig(final QuickAction pQuickAct,final HashMap<Integer, IView> pBtnViews,boolean pHasConfig){
		gQuickAction=new QuickAction(gContext);
		int i=0;
			// Copy items until getActionItem runs past the last one and throws
			while(true)
			{
				try{
				ActionItem tItem=pQuickAct.getActionItem(i);
				gQuickAction.addActionItem(tItem);
				i++;
				}
				catch(Exception e){break;}
			}	
		// The app_setting label and listener set first are kept only if getActionItem(1) throws.
		// For example, with no copied items the menu holds just the settings item, so the catch
		// leaves that label and handler; with at least one copied item the button becomes "more"
		// and opens the menu.
		if(pHasConfig ){
			ActionItem tItem = new ActionItem(10066329, getResources()
					.getString(
							ResourceWrapper.GetIDFromString(gContext, "app_right_setting")), null);
			gQuickAction.addActionItem(tItem);
			try{
			gConfigBtn.SetButtonText(getResources()
					.getString(ResourceWrapper.GetIDFromString(gContext, "app_setting")));
				gConfigBtn.setOnClickListener(gMyConfigOnClickListener);

			gConfigBtn.setVisibility(View.VISIBLE);
			gQuickAction.getActionItem(1);
			
			
			gConfigBtn.SetButtonText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "app_more")));

			gConfigBtn.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View pView) {
					InputMethodManager tInputMethodManager = (InputMethodManager) gContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					 tInputMethodManager.hideSoftInputFromWindow(gConfigBtn.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				    gQuickAction.show(pView);
			}});
			
			}
			catch(Exception ex){}
		}
		else{
			
			// By default the button is a "more" button that opens the menu. With exactly one item,
			// getActionItem(1) throws, and the button then shows that item's title and calls
			// gCustomConfigListener directly; with no items, getActionItem(0) also throws and the
			// button is hidden.
			gConfigBtn.setVisibility(View.VISIBLE);

			gConfigBtn.SetButtonText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "app_more")));

			gConfigBtn.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View pView) {
					InputMethodManager tInputMethodManager = (InputMethodManager) gContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					 tInputMethodManager.hideSoftInputFromWindow(gConfigBtn.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					 gQuickAction.show(pView);
				}});
			
			
			try{
				gQuickAction.getActionItem(1);
			}
			catch(Exception ex){
				try{
					gConfigBtn.SetButtonText(gQuickAction.getActionItem(0).getTitle());
					gConfigBtn.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v) {
							
							gTitleCtrl.setFocusableInTouchMode(true);   
							gTitleCtrl.requestFocus(); 
							DrareNorButton tIV=(DrareNorButton) pBtnViews.get(gQuickAction.getActionItem(0).getActionId());
							InputMethodManager tInputMethodManager = (InputMethodManager) gContext.getSystemService(Context.INPUT_METHOD_SERVICE);
							 tInputMethodManager.hideSoftInputFromWindow(gConfigBtn.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
							gCustomConfigListener.onClick(tIV);
						}
						
					});
				}
				catch(Exception ex1){
					
					gConfigBtn.setVisibility(View.GONE);
				}

			}

			}
		
		// Id 10066329 calls gMyConfigOnClickListener with a new, unattached Button as its view;
		// any other id is looked up in pBtnViews, and a null map or an unknown id is ignored.
		gQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction quickAction, int pos,int actionId) {


				gTitleCtrl.setFocusableInTouchMode(true);   
				gTitleCtrl.requestFocus(); 
				if(actionId==10066329){
					gMyConfigOnClickListener.onClick(new Button(gContext));

				}
				else{
				if(pBtnViews==null) return;
				if(pBtnViews.containsKey(actionId)){
				
				 DrareNorButton tIV=(DrareNorButton) pBtnViews.get(actionId);
					gCustomConfigListener.onClick(tIV);
				}
				}
			}
		});
		

		
	}
	
	/**
	 * Sets the title and sends "DWLBClear" to the left button through the mirrors, then registers
	 * both mirrors under their IDs. Code that drives controls through the map thus updates the
	 * mirrors, which forward each change to the visible views.
	 */
	public void InsertDWHashMap(DrareNorHashMap pDWHMap, String pTitle)
	{

		gTitleCtrlMirror.SetAttribute("Value", pTitle);
		gTitleCtrlMirror.SetValue();

		gDWLeftBtnMirror.SetAttribute("DWLBClear", "");
		pDWHMap.InsertDrareNorControls(gTitleCtrlMirror.GetID(), gTitleCtrlMirror);
		pDWHMap.InsertDrareNorControls(gDWLeftBtnMirror.GetID(), gDWLeftBtnMirror);
	}

}
