/*
 * A form field whose value is picked through an open-window handler or, when the control data says
 * manual, typed in or read from a barcode scanner device. OpenQueryData in gControlData drives
 * everything: Render builds the layout once, and SetValue refreshes text, focusability, key
 * handling (SetEditViewEventMode), hint (ChangHintString) and button/icon visibility (ChangeIcon).
 * Taps on the edit field are sorted on ACTION_UP into the read-mode handler, the registered touch
 * handler, or the soft keyboard; a title click replays that same path with a synthetic event.
 * gOriText is captured when editing or opening begins and compared on focus loss by
 * CompareForOnBlur to decide whether to fire the blur handler. Scan results arrive through a
 * TextWatcher that splits on a newline, or through the device manager's listener.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.BarcodeDeviceManager;
import com.drarenor.Mobile.Android.MCloud.ControlData.OpenQueryData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.OperatorTools;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.Listener.ScannerResultHandler;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumOpenWinType;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumReadMode;
import com.drarenor.ServiceLocator;

import java.util.HashMap;

/**
 * 可以开窗的搜寻栏位. 
 */
public class DrareNorOpenQuery extends AbsTitleControl{
	/**
	 * Status codes passed to ChangHintString and SetEditViewEventMode and only compared for
	 * equality; ChangHintString tests the literal 9, which matches OPENQUERY_STATUS1.
	 */
	private final int OPENQUERYSTATUS_DEFAULT = 16; 
	private final int OPENQUERY_STATUS1 = 9;
	
	private EditText gEditView;
	/**
	 * Captured before anything calls setKeyListener(null), so SetEditViewEventMode can make the
	 * field typeable again later.
	 */
	private KeyListener gOriKeyListener = null;						//输入框原本的按键监听
	private Button gClearBtn;
	private ImageView gImgIcon;										//读取模式下显示的按钮图示
	/**
	 * Filled by the overridden setOnTouchListener; called on a real ACTION_UP when not manual and
	 * not read-only, and directly by the clear button in manual mode.
	 */
	private OnTouchListener gTouchEventHandler = null;
	private OnClickListener gReadModeHandler = null;				//读取模式开窗事件
	private OnClickListener gOnClearHandler = null;
	/**
	 * The default "" means that if no snapshot was taken, any non-empty display text counts as a
	 * change in CompareForOnBlur.
	 */
	private String gOriText = "";									//记录原本栏位的字串以备 onBlur 比较
	private OnClickListener gOnBlurHandler = null;					//当 blur 时触发, 比较真实字串差异进行重整工作
	private ScannerResultHandler gScannerResultListener = null;		//扫码结果回调
	/**
	 * Stays null if the service lookup throws, because Initialize swallows the exception.
	 */
	private BarcodeDeviceManager gBarcodeDeviceManager = null; 
	
	/**
	 * 建構子
	 */
	public DrareNorOpenQuery(Context pContext){
		super(pContext);
		// Must run after super because it uses gContext and gTitleView, which this class never
		// assigns itself.
		Initialize();
	}

	/**
	 * 初始化
	 */
	private void Initialize(){
		// Every later (OpenQueryData) cast in this class depends on this assignment.
		gControlData = new OpenQueryData();
		
		// 初始化 BarcodeDeviceManager
		try
		{
			gBarcodeDeviceManager = (BarcodeDeviceManager)ServiceLocator.GetInstace().GetService(BarcodeDeviceManager.class.getName());
		}catch(Exception e){}

        gEditView = new EditText(gContext);
		// Read from the fresh EditText, so it holds the platform's default listener.
		gOriKeyListener = gEditView.getKeyListener();
		gEditView.setLongClickable(false);

		// Installed on the EditText directly; the overridden setOnTouchListener of this control
		// only stores a handler and is not involved here.
		gEditView.setOnTouchListener( new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				boolean tReturn = false;
				
				switch( event.getAction() ){
					// Down 时若为扫码装置模式则打开扫码功能
					case MotionEvent.ACTION_DOWN:
						// ACTION_DOWN acts only in non-manual barcode-device mode: it hides cursor
						// and keyboard, then connects the scanner and registers
						// tBarcodeScannerListener. tReturn stays false, so the EditText still
						// handles the down.
						if (!((OpenQueryData)gControlData).GetIsManual())
						{
							if (((OpenQueryData)gControlData).GetOpenType() == EnumOpenWinType.OpenWin_BarcodeDevice)
							{
								gEditView.setCursorVisible(false);
								gEditView.requestFocus();

								((Activity)gContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
								
								// 打开 Barcode 扫码器
								gBarcodeDeviceManager.InvokeBarcodeScanner(gContext);
								gBarcodeDeviceManager.BarcodeScannerConnect(gContext);
								gBarcodeDeviceManager.SetBarcodeScannerListener(tBarcodeScannerListener);
							}
						}
						break;
					// 手指离开屏幕的事件
					case MotionEvent.ACTION_UP:
						// Requesting then clearing focus runs the focus listener twice: it hides
						// the keyboard on gain and, on loss, resets the selection and in manual
						// mode calls CompareForOnBlur.
						if (((OpenQueryData)gControlData).GetOpenType() != EnumOpenWinType.OpenWin_BarcodeDevice)
						{
							gEditView.requestFocus();
							gEditView.clearFocus();
						}
						
						// 如果是可手动输入
						if (((OpenQueryData)gControlData).GetIsManual()){
							gEditView.requestFocus();
							OperatorTools.ShowKeyBoard(gContext, gEditView);
							
							// 改变提示文字
							ChangHintString(OPENQUERYSTATUS_DEFAULT);
							
							// 设置 EditView 的事件模式
							if (((OpenQueryData)gControlData).GetOpenType() == EnumOpenWinType.OpenWin_Common)
								SetEditViewEventMode(((OpenQueryData)gControlData).GetOpenType(),OPENQUERY_STATUS1);
							
							// 保存原本的字串
							gOriText = gEditView.getText().toString();
						}else{
							// 判断如果有设置readMode属性则不去开窗
							if (((OpenQueryData)gControlData).IsReadOnly() &&
									((OpenQueryData)gControlData).GetReadMode() != EnumReadMode.none ){
								// The throwaway View only carries the tag map with keys "ReadMode"
								// and "Value" to gReadModeHandler.
								View tView = new View(gContext);
								HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
								tTagHMap.put("ReadMode", ((OpenQueryData)gControlData).GetReadMode());
								tTagHMap.put("Value",gEditView .getText().toString());
								tView.setTag(tTagHMap);
								gReadModeHandler.onClick(tView);
							}else if (!((OpenQueryData)gControlData).IsReadOnly() && gTouchEventHandler != null){
								gTouchEventHandler.onTouch(v, event);
								// 保存原本的字串
								gOriText = gEditView.getText().toString();
							}
							// Consuming the up in non-manual mode stops the EditText from placing
							// a cursor or raising the keyboard.
							tReturn = true;
						}
						break;
	                default:
	                    break;
				}
				return tReturn;
			}
		} );
		gEditView.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 取得焦点时隐藏虚拟键盘
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) 
							gContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.hideSoftInputFromWindow(gEditView.getWindowToken(), 0);
				} else {
					// Scrolls long text back to its start when the field loses focus.
					gEditView.setSelection(0);
					if (((OpenQueryData)gControlData).GetIsManual()){
						CompareForOnBlur();
					}
				}
			}
		});
		// 点击标题时模拟栏位的触控事件
		gTitleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The synthetic event is an ACTION_UP at (0,0), 100 ms after its down time, with
				// no ACTION_DOWN sent first; a title click therefore never connects the barcode
				// device, it only runs the ACTION_UP path.
				long tDownTime = SystemClock.uptimeMillis();
				long tEventTime = SystemClock.uptimeMillis() + 100;
				
				float tX = 0.0f;
				float tY = 0.0f;
				int tMetaState = 0;
				MotionEvent tMotionEvent = null;
				try{
					tMotionEvent = MotionEvent.obtain(
					    tDownTime,
					    tEventTime, 
					    MotionEvent.ACTION_UP, 
					    tX, 
					    tY, 
					    tMetaState
					);
					gEditView.dispatchTouchEvent(tMotionEvent);
				} finally {
					// Returns the pooled MotionEvent; done in finally so it is released even if
					// dispatch throws.
					tMotionEvent.recycle();
				}
				
			}
		});

		gClearBtn = new Button(gContext);
		// 清空或切换输入模式的按钮
		gClearBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View pView) {
				// 手动输入情况下 如果是一般开窗(键盘)则切换回去键盘
				if (((OpenQueryData)gControlData).GetIsManual()){
					if (((OpenQueryData)gControlData).GetOpenType() == EnumOpenWinType.OpenWin_Common){
						// OPENQUERYSTATUS_DEFAULT makes SetEditViewEventMode remove the key
						// listener, turning typing off.
						SetEditViewEventMode(EnumOpenWinType.OpenWin_Common,OPENQUERYSTATUS_DEFAULT);
					}else if (((OpenQueryData)gControlData).GetOpenType() == EnumOpenWinType.OpenWin_BarcodeDevice){
						// 如果是 Barcode 装置扫码则切换提示文字并隐藏键盘
						ChangHintString(OPENQUERY_STATUS1);
						gEditView.setCursorVisible(false);
						gEditView.requestFocus();

						((Activity)gContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						
						// 保存原本的字串
						gOriText = gEditView.getText().toString();
					}
					//触发开窗事件
					MotionEvent tEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
					gTouchEventHandler.onTouch(gEditView, tEvent);
				}else{
					// Clears both attributes, then SetValue re-reads the control data so the
					// field, hint and icons reflect the empty value.
					SetAttribute("Value", "");
					SetAttribute("Text", "");
					// Reset的时候是用 SetValue 重新读及数据
					SetValue();
					
					// 判断是否自定义消息处理
					if (((OpenQueryData)gControlData).IsOnClear() && gOnClearHandler != null){
	            		// The tag carries this control's ID so a shared clear handler can tell
	            		// which field was cleared.
	            		pView.setTag(GetID());
						gOnClearHandler.onClick(pView);
					}
				}
         	}
		});
		
		gClearBtn.setEnabled(true);
		
		gImgIcon = new ImageView(gContext);
		gImgIcon.setFocusable(true);
		gImgIcon.setFocusableInTouchMode(true);
	}

	/**
	 * 输出
	 */
	@Override
	public void Render(){
		int tWidth = SizeCalculator.GetDisplayWidth(gContext);
		// The icon is a square of one sixteenth of the display width, e.g. 720 px wide gives 45 ×
		// 45 px.
		TableRow.LayoutParams tImgParams = new TableRow.LayoutParams(tWidth/16, tWidth/16);
		tImgParams.setMargins(0, 0, 10, 0);
		tImgParams.gravity = Gravity.CENTER_VERTICAL;
		gImgIcon.setLayoutParams(tImgParams);
		
		// 排版模式 预设为左侧
		if (((OpenQueryData)gControlData).GetTitleLocation().equals("Top")){
			// 标题跟下面整块的大栏位的容器
			TableRow tTitleRow = new TableRow(gContext);
			tTitleRow.setLayoutParams(new TableLayout.LayoutParams(android.widget.TableLayout.LayoutParams.MATCH_PARENT,
					android.widget.TableLayout.LayoutParams.WRAP_CONTENT));
			gPanel.addView(tTitleRow);
			TableRow.LayoutParams tTitleParam = new TableRow.LayoutParams(
					android.widget.TableRow.LayoutParams.MATCH_PARENT,
					android.widget.TableRow.LayoutParams.WRAP_CONTENT);
			tTitleParam.gravity = Gravity.CENTER_VERTICAL;
			// Spans both columns of the outer table so the title takes the full width.
			tTitleParam.span = 2;
			tTitleRow.addView(gTitleView, tTitleParam);
			
			// 下面输入框的容器
			TableRow tBodyRow = new TableRow(gContext);
			tBodyRow.setLayoutParams(new TableLayout.LayoutParams(android.widget.TableLayout.LayoutParams.MATCH_PARENT,
					android.widget.TableLayout.LayoutParams.WRAP_CONTENT));
			gPanel.addView(tBodyRow);
			
			// 里面输入框 + mini-button 的容器
			TableRow.LayoutParams tRowParam = new TableRow.LayoutParams(
					android.widget.TableRow.LayoutParams.MATCH_PARENT,
					android.widget.TableRow.LayoutParams.WRAP_CONTENT);
			tRowParam.span = 2;
			TableLayout tContainer = new TableLayout(gContext);
			tContainer.setColumnShrinkable(0, true);
			// Column 0 holds the edit field, so it absorbs extra width and gives way first,
			// keeping the button and icon at their natural size.
			tContainer.setColumnStretchable(0, true);
			tContainer.setLayoutParams(tRowParam);
			tBodyRow.addView(tContainer);
			
			// 正式放入元件的容器
			TableRow tContainerRow = new TableRow(gContext);
			tContainer.addView(tContainerRow, new TableLayout.LayoutParams
					(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));

			// 输入框位置
			TableRow.LayoutParams tEditParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
			tEditParams.setMargins(4, 4, 4, 4);
			gEditView.setLayoutParams(tEditParams);
			// Manual mode later re-enables touch focus near the end of Render and in SetValue.
			gEditView.setFocusable(false);  // 防呆预设是不能编辑的, 只能开窗选, 而启用手动输入之後才 setFocuable(true)
			tContainerRow.addView(gEditView);
			
			// 清空按扭位置
			gClearBtn.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
			gClearBtn.setText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "OpenQuery_Clear")));
			gClearBtn.setBackgroundColor(0);
			tContainerRow.addView(gClearBtn);
			
			// 图示位置
			tContainerRow.addView(gImgIcon);
		}else{
			// 全部 In 一行
			TableRow tTitleRow = new TableRow(gContext);
			TableRow.LayoutParams tRowLayout = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
			tRowLayout.gravity = Gravity.CENTER_VERTICAL ;
			tTitleRow.setLayoutParams(tRowLayout);
			gPanel.addView(tTitleRow);

			// 标题位置
			tTitleRow.addView(gTitleView);
			
			// 输入框位置
			TableRow.LayoutParams tEditParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
			tEditParams.setMargins(4, 4, 4, 4);
			gEditView.setLayoutParams(tEditParams);
			gEditView.setFocusable(false);  // 防呆预设是不能编辑的, 只能开窗选, 而启用手动输入之後才 setFocuable(true)
			EnumOpenWinType tType = ((OpenQueryData)gControlData).GetOpenType();
			// OpenWin_Barcode wraps the field in a FrameLayout and overlays a right-aligned QR
			// glyph drawn with the icon font, inset 20 px from the right.
			if(tType == EnumOpenWinType.OpenWin_Barcode){
				// BARCODE 的样式在 flow 的版面, 这个框变成一个 layout, 把这搜寻框跟最右侧的 QRCode 框包起来
				FrameLayout tFrameLayout = new FrameLayout(gContext); //一个 Layout
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT
				);
				lp.setMargins(5,5,20,5);

				TextView tTextView = new TextView(gContext);
				tTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				// Loads the font through Utility.CurrentContext rather than gContext.
				Typeface font = Typeface.createFromAsset(((Activity)Utility.CurrentContext).getAssets(),"fonts/fontawesome-webfont.ttf");
				tTextView.setTypeface(font);
				tTextView.setText(ResourceWrapper.GetString(gContext,"icon_qrcode"));
				tTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,35);


				tFrameLayout.addView(gEditView, new RelativeLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT
				)); // add 搜寻框

				tFrameLayout.addView(tTextView, lp); // 再加上QRCode图饰

				// tEditParams, which carry the 4 px margins, go to the frame rather than to the
				// edit field.
				tTitleRow.addView(tFrameLayout, tEditParams); // 再放进 Flow 元件
			}else{
				tTitleRow.addView(gEditView);
			}
			// 清空按扭位置
			gClearBtn.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.FILL_PARENT));
			gClearBtn.setText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "OpenQuery_Clear")));
			gClearBtn.setBackgroundColor(0);       	
			tTitleRow.addView(gClearBtn);
			
			// 图示位置
			tTitleRow.addView(gImgIcon);
			// "Right" only right-aligns the title text; the row order stays title, field, button,
			// icon.
			if (((OpenQueryData)gControlData).GetTitleLocation().equals("Right")){
				gTitleView.setGravity(Gravity.RIGHT);
			}
		}
			
		// 分隔线
		gPanel.addView(gLine);
		// 判断是否显示 Title
		if( ((OpenQueryData)gControlData).IsShowTitle() )
			gTitleView.setVisibility(View.VISIBLE);
		else
			gTitleView.setVisibility(View.GONE);
		
		// 如果是手动输入状态，设定为可编辑的
		if (((OpenQueryData)gControlData).GetIsManual()){
			gEditView.setFocusableInTouchMode(true);

			String tShowStr = "";
			
			EnumOpenWinType tType = ((OpenQueryData)gControlData).GetOpenType();
			if (tType == EnumOpenWinType.OpenWin_BarcodeDevice){
				tShowStr = ResourceWrapper.GetString(gContext, "OpenQuery_BtnBarcdoeDevice");
			}else if (tType == EnumOpenWinType.OpenWin_Common ){
				tShowStr = ResourceWrapper.GetString(gContext, "OpenQuery_BtnCommon");
			}
			gClearBtn.setText(tShowStr);
		}
	}
	
	/**
	 * 注册触控事件
	 */
	@Override
	public void setOnTouchListener(OnTouchListener pHandler){
		// Stores the handler instead of attaching it to a view; the field's own touch listener
		// decides when to call it.
		gTouchEventHandler = pHandler;
	}

	/**
	 * 设置元件的禁用属性.
	 */
	@Override
	public void SetEnable(boolean pEnable){
		// gEnabled is read only after super.SetEnable has run.
		super.SetEnable(pEnable);
		gTitleView.setEnabled(gEnabled);
		gEditView.setEnabled( gEnabled );
		gClearBtn.setEnabled( gEnabled );
	}
	
	/**
	 * 根据是否开窗或动手动输入模式转换栏位的输入提示文字
	 */
	private void ChangHintString(int pType){
		// Disabled fields get an empty hint; key or required fields always show the must-fill
		// hint; otherwise manual mode shows scan-wait for status 9 or enter-text for anything
		// else, and non-manual shows select.
		if (gEnabled)
		{ 
			if (((OpenQueryData)gControlData).IsKeyField() || ((OpenQueryData)gControlData).IsRequiredField()){
				gEditView.setHint(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "TextBox_HintMust")));
			}else{
				if (((OpenQueryData)gControlData).GetIsManual()){
					if (pType == 9){
						gEditView.setHint(ResourceWrapper.GetString(gContext, "OpenQuery_WaitBarcdoeScan"));
					}else{
						gEditView.setHint(ResourceWrapper.GetString(gContext, "OpenQuery_Enter"));
					}
				}else{
					gEditView.setHint(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "OpenQuery_Select")));
				}
			}

		}
		else
		{
			gEditView.setHint("");
		}
	}
	
	/**
	 * 栏位的属性 "RequiredField" 为 true 且排版的数据为空时，标题换成红字.
	 */
	@Override
	public boolean CheckRequiredField(){
		boolean tResult = false;
		
		// Passes when the field is neither required nor key, or its trimmed text is non-empty;
		// e.g. a required field holding "   " turns red and returns false. Colour changes are
		// posted to the UI thread, but the result is returned at once.
		if (!(((OpenQueryData)gControlData).IsRequiredField() || ((OpenQueryData)gControlData).IsKeyField()) || !gEditView.getText().toString().trim().equals("")){
			((Activity) gContext).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					gTitleView.setTextColor(Color.BLACK);
				}
			});
			tResult = true;
		}else{
			((Activity) gContext).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					gTitleView.setTextColor(Color.RED);
				}
			});
			tResult = false;
		}
		return tResult;
	}

	public void SetReadModeHandler(OnClickListener pHandler){
		gReadModeHandler = pHandler;
	}

	/**
	 * The clear button is shown only when enabled, UseBtnClear is set, and the field is neither
	 * required nor read-only; the icon can only appear for read-only fields.
	 */
	private void ChangeIcon(){
		if (gEnabled && ((OpenQueryData)gControlData).IsUseBtnClear()){
			
			if (((OpenQueryData)gControlData).IsRequiredField() || ((OpenQueryData)gControlData).IsReadOnly() ){
				gClearBtn.setVisibility(View.GONE);
				if (((OpenQueryData)gControlData).IsReadOnly()){
					ChangeReadModeIcon();
				}else{
					gImgIcon.setVisibility(View.GONE);
				}
			}else{
				gClearBtn.setVisibility(View.VISIBLE);
				gImgIcon.setVisibility(View.GONE);
			}
		}else{
			gClearBtn.setVisibility(View.GONE);
			
			if (((OpenQueryData)gControlData).IsReadOnly()){
				ChangeReadModeIcon();
			}else{
				gImgIcon.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 根据不同的性质显示的 icon
	 */
	private void ChangeReadModeIcon(){
		// 清除输入框焦点
		gEditView.clearFocus();
		
		// Any read mode not listed leaves the icon's visibility as it was.
		switch(((OpenQueryData)gControlData).GetReadMode()){
			case none:
				gImgIcon.setVisibility(View.GONE);
				break;
			case phone:
				gImgIcon.setVisibility(View.VISIBLE);
				gImgIcon.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "hangup48hp"));
				break;
			case email:
				gImgIcon.setVisibility(View.VISIBLE);
				gImgIcon.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "mail_un_green"));
				break;
			case address:
				gImgIcon.setVisibility(View.VISIBLE);
				gImgIcon.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "search48hp"));
				break;
			default:
				break;
		}
	}

	/**
	 * 注册清空按钮事件
	 */
	public void SetOnClearHandler(OnClickListener l){
		gOnClearHandler = l;
	}
	
	
	public void SetOnScannerResultListener(ScannerResultHandler l){
		gScannerResultListener = l;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void SetValue(){
		// The order matters: text first, then focusability, key handling, hint, and finally icons,
		// since ChangeReadModeIcon clears focus last.
		gTitleView.setText(((OpenQueryData)gControlData).GetTitle());
		gEditView.setText(((OpenQueryData)gControlData).GetDisplayText());
		
		// 是否可选/可编辑
		gEditView.setFocusableInTouchMode( !((OpenQueryData)gControlData).IsReadOnly() );
		// 是否可以选择剪贴复制
		gEditView.setLongClickable(!((OpenQueryData)gControlData).IsReadOnly());
		
		int tStatus = OPENQUERYSTATUS_DEFAULT;
		// Manual mode gets OPENQUERY_STATUS1, which lets common fields be typed into.
		if (((OpenQueryData)gControlData).GetIsManual()){tStatus = OPENQUERY_STATUS1;}
		SetEditViewEventMode(((OpenQueryData)gControlData).GetOpenType(), tStatus);
		
		// 改变提示文字
		ChangHintString(OPENQUERYSTATUS_DEFAULT);
		
		// 根据状态切换按钮与图示
		ChangeIcon();

    }

	/**
	 * 返回元件的 CText.
	 */
	public String GetCText() {
		return ((OpenQueryData)gControlData).GetCText();
	}
	
	/**
	 * 注册 onBlur 事件
	 */
	public void SetOnBlurHandler(OnClickListener l){
		gOnBlurHandler = l;
	}

	/**
	 * 对比原本的字串和当前的字串进行是否 BlurEvent 观察
	 */
	public void CompareForOnBlur(){
		// Compares with the control data's display text, not the EditText's current content, and
		// fires only when the OnBlur flag is set.
		String tOriText = gOriText;
		String tSelectText = ((OpenQueryData)gControlData).GetDisplayText();
		if ( ((OpenQueryData)gControlData).GetIsOnBlur() && !tOriText.equals(tSelectText))
		{
			if (gOnBlurHandler != null)
				gOnBlurHandler.onClick(gEditView);
		}
	}

	/**
	 * 根据开窗类型设置输入框的事件模式
	 */
	@SuppressLint("NewApi")
	@TargetApi(11)
	private void SetEditViewEventMode(EnumOpenWinType pType, int pStatus){
		// A new TextWatcher is added on every call with this type.
		if (pType == EnumOpenWinType.OpenWin_BarcodeDevice){
			// 扫码器输入以换行结尾, 取第一行作为扫码结果
			gEditView.addTextChangedListener(new TextWatcher(){
				@Override
				public void afterTextChanged(Editable s) {
					// E.g. a scanner typing "ABC123\n" yields "ABC123": the field and Value/Text
					// are reset, the code is written back and selected, then the listener gets a
					// tag map from this control's ID to the code. Input of just "\n" splits into
					// an empty array, so the code stays "".
					char lastCharacter = '\0';
					if (s.length() > 0){
						lastCharacter = s.charAt(s.length() - 1);
					}
					if ((lastCharacter == '\n' || s.toString().contains("\n")) && s.length() > 0){
						String tBarcodeWord = "";
						if (s.toString().split("\n").length > 0){
							tBarcodeWord = s.toString().split("\n")[0];
						}
						// Both clearing calls re-enter afterTextChanged with empty text, which the
						// length check ignores; writing back the code re-enters too, but without a
						// newline it is ignored.
						s.clear();
						gEditView.setText("");
						SetAttribute("Value", "");
						SetAttribute("Text", "");
						gEditView.setText(tBarcodeWord);
						gEditView.selectAll();
						if (gScannerResultListener != null){
							SetAttribute("Value", tBarcodeWord);
							SetAttribute("Text", tBarcodeWord);
							HashMap<String, Object> tHM = new HashMap<String, Object>();
							tHM.put(GetID(), tBarcodeWord);
							gEditView.setTag(tHM);
							gScannerResultListener.onClick(gEditView);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
			});
			// Selecting everything on focus lets the next scan replace the previous one.
			gEditView.setSelectAllOnFocus(true);
			// 禁用文字选取的操作菜单
			gEditView.setCustomSelectionActionModeCallback(new ActionMode.Callback(){
				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					return false;
				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					// Returning false here stops the selection action mode from starting, so no
					// cut/copy menu appears.
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}
			});
		}else{
			// Common type with OPENQUERY_STATUS1 restores the saved key listener and returns early
			// so it is not removed below; the OnKeyListener returns false, letting keys reach
			// normal handling.
			if (pType == EnumOpenWinType.OpenWin_Common && pStatus == OPENQUERY_STATUS1){
				if (gEditView.getKeyListener() == null){
					gEditView.setKeyListener(gOriKeyListener);
				}
				gEditView.setOnKeyListener(new View.OnKeyListener(){
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						return false;
					}
				});
				return;
			}
			// Every other case removes the key listener, so the field shows text but cannot be
			// typed into.
			gEditView.setKeyListener(null);
		}
	}

	/**
	 * Barcode 装置扫码监听.
	 */
	private BarcodeDeviceManager.BarcodeScannerListener tBarcodeScannerListener = new BarcodeDeviceManager.BarcodeScannerListener(){
		@Override
		public void invokeBarcodeDevice(final String pBarcodeResult){
			((Activity)gContext).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(!pBarcodeResult.equals("")){
						// 当 Barcode 扫描器扫完把结果丢到输入框
						gEditView.setText(pBarcodeResult);
						// 把当前栏位的文字反白
						gEditView.selectAll();
					}
				}
			});
		}
	};
	
}
