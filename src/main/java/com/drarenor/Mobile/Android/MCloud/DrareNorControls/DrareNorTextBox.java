/*
 * Builds a titled text-entry control from an EditText and a trailing icon, set up from
 * TextBoxData. SetValue copies the title, text, length limit, text mode and input type into the
 * views, and Render places the title, divider line, edit field and icon into gPanel, either
 * stacked or in one row. When NumberType is "1", a TextWatcher checks each edit against the sign
 * type and the integer and decimal digit limits; a failed edit shows a toast and the prior text is
 * restored, and every edit is copied into the "Value" attribute. On focus loss the control trims
 * redundant zeros, and it calls the blur listener only when the text differs from gTempString;
 * key-up of BACK or ENTER does the same. The Check methods validate the text and color the title
 * red or black on the UI thread.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.drarenor.Mobile.Android.MCloud.Activities.Render;
import com.drarenor.Mobile.Android.MCloud.ControlData.TextBoxData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.HashMap;
import java.util.Scanner;

/**
 * 文字方块控件 Text Box. 
 * 
 * DrareNorTextBox 从 AbsTitleControl 继承.
 * 
 * 功能特性    : 文字方块（TextBox）、 密码方块（Password）、 电话方块（Telephone）
 */
public class DrareNorTextBox extends AbsTitleControl implements IDirectionSource{

	private EditText gEditView = null;
	/**
	 * Text as it stood when the blur listener last fired, or when SetValue last loaded a value;
	 * blur handling compares against it so the listener only fires for real changes.
	 */
	private String gTempString = "";
	
	private ImageView gImgIcon = null;
	/**
	 * Receives taps on a read-only field whose read mode is not none; see the touch listener for
	 * the tag it gets.
	 */
	private View.OnClickListener gReadModeHandler = null;
	/**
	 * Called on focus loss, on BACK or ENTER key-up, and after barcode input; the focus and key
	 * paths first set the view's tag to GetID().
	 */
	private View.OnClickListener gOnBlurHandler = null;
    
    public DrareNorTextBox(Context pContent) {
        super(pContent);
        // Initialize runs in the constructor, so the views and listeners exist before SetValue or
        // Render is called.
        Initialize();
    }
    
    private void Initialize() {
    	// Replaces the control data with a TextBoxData; every cast to TextBoxData elsewhere in
    	// this class relies on this assignment.
    	gControlData = new TextBoxData();
    
		gImgIcon = new ImageView(gContext);
		gImgIcon.setFocusable(true);
		gImgIcon.setFocusableInTouchMode(true);
		gEditView = new EditText(gContext);
		
		gEditView.addTextChangedListener(new TextWatcher(){

			// Watcher state shared between callbacks: the trimmed text before the edit, the
			// trimmed text after it, the verdict and the cursor position to restore.
			String gOriginStr = "";
			String gChangedStr = "";
			boolean gAllowChange = false;
			int gIndexStart = 0;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Saves the pre-edit text only for numeric fields, so that a rejected edit can be
				// undone in onTextChanged.
				if(((TextBoxData)gControlData).GetNumberType().equals("1")){
					gOriginStr = s.toString().trim();
					gAllowChange = false;
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String tVerificationErrorHint = "";
				if(gEnabled && ((TextBoxData)gControlData).GetNumberType().equals("1")){//only check numeric string verification.

					//SignType: 1/3-不允许负号, 2/4-必须有负号; 1/2-值不可为0
					String tSignType = ((TextBoxData)gControlData).GetSignedType();
					// Cursor position just after the inserted text: typing one character at
					// position 2 gives start 2, before 0, count 1, so 1-0+2 = 3.
					gIndexStart = count-before+start;
					try{
						gChangedStr = s.toString().trim();
						
						// Checks run in order: empty passes, a leading dot fails, a lone minus
						// depends on the sign type, and anything else goes through the sign check
						// and then the digit-count and zero checks.
						if(gChangedStr.equals("")){//空白的话可以通过
							gAllowChange = true;
						}else if(gChangedStr.startsWith(".")){//验证小数点
							gAllowChange = false;
						}else if(gChangedStr.length()==1 && gChangedStr.equals("-")){//验证负号
							// A lone "-" is allowed as a first keystroke unless sign types 1 or 3
							// forbid the minus.
							if(!tSignType.equals("1") && !tSignType.equals("3")){
								gAllowChange = true;
							}else{
								gAllowChange = false;
								if(tSignType.equals("1")){
									tVerificationErrorHint = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "TextBox_SignType"+1+"Hint"));
								}else{
									tVerificationErrorHint = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "TextBox_SignType"+3+"Hint"));
								}
							}
						}else{
							// Sign types 2 and 4 need a leading minus, types 1 and 3 forbid it,
							// and any other value accepts either form.
							if(!tSignType.equals("1") && !tSignType.equals("3")){//先验证负号
								if(tSignType.equals("2") || tSignType.equals("4")){
									if(gChangedStr.startsWith("-")){
										gAllowChange = true;
									}else{
										gAllowChange = false;
										if(tSignType.equals("2")){
											tVerificationErrorHint = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "TextBox_SignType"+2+"Hint"));
										}else{
											tVerificationErrorHint = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "TextBox_SignType"+4+"Hint"));
										}
									}
								}else{
									gAllowChange = true;
								}
							}else{
								if(gChangedStr.startsWith("-")){
									gAllowChange = false;
									if(tSignType.equals("1")){
										tVerificationErrorHint = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "TextBox_SignType"+1+"Hint"));
									}else{
										tVerificationErrorHint = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "TextBox_SignType"+3+"Hint"));
									}
								}else{
									gAllowChange = true;
								}
							}
							
							if(gAllowChange){
								// Only the copy that gets parsed has a "0" appended: "12." becomes
								// "12.0", and the digit counts still use the text as typed.
								String tTmpChangedStr = gChangedStr;
								if(tTmpChangedStr.length()>1 && tTmpChangedStr.endsWith(".")){
									tTmpChangedStr = String.format("%s0", tTmpChangedStr);
								}
								
								// split drops trailing empty strings, so "12." gives one part and
								// an empty decimal part, while "12.5" gives "12" and "5". A
								// missing integer part counts as "0".
								String[] tStrArr = gChangedStr.split("[.]");
								String tIntStr = "";
								String tDecStr = "";
								
								if(tStrArr.length == 1){
									tIntStr = tStrArr[0].trim();
								}else if(tStrArr.length >= 2){
									if(tStrArr[0].trim().equals("")){
										tIntStr = "0";
									}else{
										tIntStr = tStrArr[0].trim();
									}
									if(tStrArr[1].trim().equals("")){
										tDecStr = "0";
									}else{
										tDecStr = tStrArr[1].trim();
									}
								}
					            
					            //负号不计入整数位的长度
								if((tIntStr.replace("-", "").length() <= ((TextBoxData)gControlData).GetNumOfInteger()) && (tDecStr.length() <= ((TextBoxData)gControlData).GetNumOfdecimal())){
					            	// With 3 integer and 2 decimal digits allowed, "-123.45"
					            	// passes, "1234" fails on the integer part and "1.234" fails
					            	// on the decimal part.
					            	gAllowChange = true;
					            }else{
					            	gAllowChange = false;
					            }
					            
					            // Input such as "1-2" makes parseDouble throw; the catch below
					            // logs the error and rejects the edit.
					            double tChangedDouble = Double.parseDouble(tTmpChangedStr);
					            // Only sign types 1 and 2 forbid zero, and only once no decimal place
					            // is left to make it nonzero: with 2 decimals "0" and "0.0" may still
					            // become 0.05, "0.00" is rejected. Types 3 and 4 accept zero.
					            if(gAllowChange && tChangedDouble==0.0 && tDecStr.length() >= ((TextBoxData)gControlData).GetNumOfdecimal() && (tSignType.equals("1") || tSignType.equals("2"))){
					            	gAllowChange = false;
					            	tVerificationErrorHint = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "TextBox_NotEqualZeroHint"));
					            }
							}
							
						}
					}catch(Exception ex){
			            LogContext.GetCurrent().Write("DrareNorTextBox-TextWatcher", LogLevel.Error, ex.toString(), ex);
						gAllowChange = false;
					}
					
					// The toast combines the title, a general verification message and the
					// specific hint; the hint is empty when only the digit limits failed. The
					// toast is posted through the Activity, so gContext has to be an Activity.
					if(!gAllowChange){
						if(gContext != null){
							final String tHintToShow = tVerificationErrorHint;
							((Activity)gContext).runOnUiThread(new Runnable(){
								@Override
								public void run() {
									
									Toast.makeText(gContext, String.format("%s \n%s %s", gTitleView.getText().toString(), gContext.getString(ResourceWrapper.GetIDFromString(gContext, "TextBox_ValueVerificationError")), tHintToShow), Toast.LENGTH_SHORT).show();
								}
							});
							
						}
						//验证失败时恢复原值
						gEditView.setText(gOriginStr);
						// Restores the saved text and puts the cursor back at the edit's start
						// offset.
						gEditView.setSelection(start);
						
					}else{
						// An accepted edit is written back only when trimming changed it, for
						// example when spaces were added around the number.
						if(!gEditView.getText().toString().trim().equals(gChangedStr)){
							gEditView.setText(gChangedStr);
							gEditView.setSelection(gIndexStart);
						}
					}
				}
				
			}

			@Override
			public void afterTextChanged(Editable pEditable) {
				// Runs for every edit, whatever the number type. It also runs after a rejected
				// edit has restored the old text, so "Value" follows what the field shows.
				String tValue = gEditView.getText().toString();
		        SetAttribute("Value", tValue);
			}
        });
        
        // Tapping the title moves focus to the edit field and asks the input method to show the
        // soft keyboard.
        gTitleView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View pView) {
				gEditView.requestFocus();
				InputMethodManager tInputMethodManager = (InputMethodManager) gContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				tInputMethodManager.showSoftInput(gEditView, 0);
			}
        });
        
        gEditView.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View pView, boolean pHasFocus) {
				// Skipped only when the field is read-only and has a read mode; those fields use
				// the touch path instead.
				if(!((TextBoxData)gControlData).IsReadOnly() || ((TextBoxData)gControlData).GetReadMode()==DrareNorEnums.EnumReadMode.none){
					if(((TextBoxData)gControlData).GetNumberType().equals("1") && !pHasFocus && ((TextBoxData)gControlData).IsTrimZero()){
						// Strips the sign, leading zeros and then fractional trailing zeros and
						// the dot, and restores the sign: "-007.500" becomes "7.500", then "7.5",
						// then "-7.5"; "0.0" becomes "0".
						String tValue = gEditView.getText().toString();
						//处理负数
						boolean tNegative = tValue.startsWith("-");
						
						//失去焦点时去掉多余的0和小数点
						tValue = tValue.replace("-", "");
						boolean tHasTrim = false;
						// Stops at one character, and before a "0." prefix, so "00" becomes "0"
						// and "0.5" keeps its zero.
						while(tValue.startsWith("0") && tValue.length()!=1 && !tValue.substring(1, 2).equals(".")){
							tValue = tValue.substring(1);
							tHasTrim = true;
						}
						
						if(tValue.contains(".")){
								while(tValue.endsWith("0")){
									tValue = tValue.substring(0, tValue.length()-1);
									tHasTrim = true;
								}
	
								if(tValue.endsWith(".")){
									tValue = tValue.substring(0, tValue.length()-1);
								}
						}
						
						if(tNegative){
							tValue = String.format("-%s", tValue);
						}
						
						// The text is rewritten only when a zero was removed.
						if(tHasTrim){
							gEditView.setText(tValue);
						}
					}
					// The blur listener is called only inside a Render activity and only when the
					// text differs from the last reported value. gTempString is updated first, so
					// a second blur without edits does nothing.
					if(((TextBoxData)gControlData).IsOnBlur() && gContext instanceof Render){
						if(!gEditView.getText().toString().equals(gTempString)){
							if(gOnBlurHandler != null){
								gTempString = gEditView.getText().toString();
								pView.setTag(GetID());
								gOnBlurHandler.onClick(pView);
							}
						}
					}
				}
			}
        });
        
        gEditView.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View pView, int pKeyCode, KeyEvent pEvent) {
				boolean tEventUsed = false;
				// Key-up of BACK or ENTER reports a changed value the same way as focus loss and
				// consumes the event; key-down events pass through.
				if(((TextBoxData)gControlData).IsOnBlur() && !gEditView.getText().toString().equals(gTempString) && gContext instanceof Render && (pKeyCode == KeyEvent.KEYCODE_BACK || pKeyCode == KeyEvent.KEYCODE_ENTER) && pEvent.getAction() == KeyEvent.ACTION_UP){
					gTempString = gEditView.getText().toString();
					pView.setTag(GetID());
					gOnBlurHandler.onClick(pView);
					tEventUsed = true;
				}
				return tEventUsed;
			}
        });
        
        gEditView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View pView, MotionEvent pEvent) {
				boolean tEventUsed = false;
				// A read-only field with a read mode hands the tap to the read-mode handler and
				// consumes the event, so no editing starts.
				if(pEvent.getAction() == MotionEvent.ACTION_UP && ((TextBoxData)gControlData).IsReadOnly() && ((TextBoxData)gControlData).GetReadMode()!=DrareNorEnums.EnumReadMode.none && gReadModeHandler != null){
					// A new, detached View only carries the tag: a map holding the EnumReadMode
					// under "ReadMode" and the current text under "Value".
					View tView = new View(gContext);
					HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
					tTagHMap.put("ReadMode", ((TextBoxData)gControlData).GetReadMode());//EnumReadMode
					tTagHMap.put("Value", gEditView.getText().toString());
					tView.setTag(tTagHMap);
					
					gReadModeHandler.onClick(tView);
					tEventUsed = true;
				}else if(pEvent.getAction() == MotionEvent.ACTION_DOWN){
					//不把scroll事件送到上面去.
					gEditView.getParent().requestDisallowInterceptTouchEvent(true);
				}
				return tEventUsed;
			}
        });
    }
    
	@Override
	public void Render(){
		// The icon is a square one sixteenth of the display width, with 10 pixels of space on its
		// right.
		TableRow.LayoutParams tImgParams = new TableRow.LayoutParams(SizeCalculator.GetDisplayWidth(gContext)/16, SizeCalculator.GetDisplayWidth(gContext)/16);
		tImgParams.setMargins(0, 0, 10, 0);
		tImgParams.gravity = Gravity.CENTER_VERTICAL;
		gImgIcon.setLayoutParams(tImgParams);
		
		
		// "Top" puts the title row and line above a body row; the body row holds a nested
		// one-column TableLayout with the edit field and icon. Any other location puts title, edit
		// field and icon in one row.
		if(((TextBoxData)gControlData).GetTitleLocation().equals("Top")){
			TableRow tTitleRow = new TableRow(gContext);
			tTitleRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			gPanel.addView(tTitleRow);
			gPanel.addView(gLine);

			TableRow.LayoutParams tTitleParam = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			tTitleParam.gravity = Gravity.CENTER_VERTICAL;
			tTitleRow.addView(gTitleView, tTitleParam);
			
			TableRow tBodyRow = new TableRow(gContext);
			tBodyRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			gPanel.addView(tBodyRow);
			
			// Column 0 can stretch and shrink, so the body row fills the panel's width without
			// pushing past it.
			gPanel.setColumnStretchable(0, true);
			gPanel.setColumnShrinkable(0, true);
			TableRow.LayoutParams tRowParam = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			TableLayout tContainer = new TableLayout(gContext);
			tContainer.setColumnStretchable(0, true);
			tContainer.setLayoutParams(tRowParam);
			
			tBodyRow.addView(tContainer);
			
			TableRow tContainerRow = new TableRow(gContext);
			tContainer.addView(tContainerRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			TableRow.LayoutParams tEditParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			tEditParams.gravity = Gravity.CENTER_VERTICAL;
			tEditParams.setMargins(4, 4, 4, 4); 
			gEditView.setLayoutParams(tEditParams);
			tContainerRow.addView(gEditView);
			tContainerRow.addView(gImgIcon);
			
		}else{
			TableRow tTitleRow = new TableRow(gContext);
			tTitleRow.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			tTitleRow.addView(gTitleView);
			gPanel.addView(tTitleRow);
			gPanel.addView(gLine);
			TableRow.LayoutParams tEditParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			tEditParams.gravity = Gravity.CENTER_VERTICAL;
			tEditParams.setMargins(4, 4, 4, 4); 
			gEditView.setLayoutParams(tEditParams);
			tTitleRow.addView(gEditView);
			tTitleRow.addView(gImgIcon);
			
			// "Right" only right-aligns the title text inside its view; the title still comes
			// before the edit field.
			if(((TextBoxData)gControlData).GetTitleLocation().equals("Right")){
				gTitleView.setGravity(Gravity.RIGHT);
			}
		}
		
	    if (((TextBoxData)gControlData).IsShowTitle()){
	    	gTitleView.setVisibility(View.VISIBLE);
	    }else{
	    	gTitleView.setVisibility(View.GONE);
	    }
	}
	@Override
	public void SetEnable(boolean pEnable)
	{
		// Reads gEnabled after the base call, so the views follow the state the base class stores.
		super.SetEnable(pEnable);
		
		// Focus, touch focus, click and cursor all follow the enabled state, and the text turns
		// gray while disabled.
		gTitleView.setEnabled(gEnabled);
		gEditView.setCursorVisible(gEnabled);
		gEditView.setFocusable(gEnabled);
		gEditView.setClickable(gEnabled);
		gEditView.setFocusableInTouchMode(gEnabled);
		
		//根据enable状态显示不同文字颜色
		if(gEnabled){
			gEditView.setTextColor(Color.BLACK);
		}else{
			gEditView.setTextColor(Color.GRAY);
		}
	}
	public View GetEditView() {
		return gEditView;
	}

	/**
	 * Disabled or read-only fields get no hint; key and required fields get the "must" hint, and
	 * all other fields get the plain hint.
	 */
	private void ChangHintString() {

		if(!gEnabled || ((TextBoxData)gControlData).IsReadOnly()){
			gEditView.setHint("");
		}else{
			if(!((TextBoxData)gControlData).IsKeyField() && !((TextBoxData)gControlData).IsRequiredField()){
				gEditView.setHint(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "TextBox_Hint")));
			}else{
				gEditView.setHint(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "TextBox_HintMust")));
			}
		}
	}
	
	@Override
	public boolean CheckRequiredField() {
		
		boolean result = true;
		
		// A key field counts as required, and text made only of whitespace counts as empty.
		if((((TextBoxData)gControlData).IsRequiredField() || ((TextBoxData)gControlData).IsKeyField()) && gEditView.getText().toString().trim().equals("") ){
			result = false;
			((Activity)gContext).runOnUiThread(new Runnable(){
				public void run(){
					gTitleView.setTextColor(Color.RED);
				}
			});
		}else{
			((Activity)gContext).runOnUiThread(new Runnable(){
				public void run(){
					gTitleView.setTextColor(Color.BLACK);
				}
			});
		}
		
		return result;
	}

	//身份证验证
	public boolean CheckPID() {
		
		// Empty optional input, or an invisible or disabled control, passes without a check and
		// gets a black title.
		final String tID = gEditView.getText().toString().trim();
		
		boolean result = false;
		
		if( (tID.equals("") && !((TextBoxData)gControlData).IsRequiredField()) || !gVisible || !gEnabled){
			result = true;
			((Activity)gContext).runOnUiThread(new Runnable(){
				public void run(){
					gTitleView.setTextColor(Color.BLACK);
				}
			});
		}else{
		
			// Only a ten-character value is checked; any other length fails and turns the title
			// red.
			if(tID.length()==10){
				byte[] tIDBytes = tID.toUpperCase().getBytes();
				// The first character, upper-cased, must be an ASCII letter A–Z (byte 65 to 90),
				// which also keeps the table index between 0 and 25.
				if(!(tIDBytes[0]<65 || tIDBytes[0]>90)){
					int[] tTransformedNum = new int[11];
					int[] tConversionTable = new int[]{10,11,12,13,14,15,16,17,34,18,19,20,21,22,35,23,24,25,26,27,28,29,32,30,31,33};
					// The letter's table entry is split into its tens and units digit, and the
					// next nine characters become slots 2 to 10 as digit values.
					tTransformedNum[0] = (tConversionTable[tIDBytes[0]-65])/10;
					tTransformedNum[1] = (tConversionTable[tIDBytes[0]-65])%10;
					
					for(int i=1; i<=9; i++) tTransformedNum[i+1] = tIDBytes[i] - 48;
					
					// Slot 0 counts once and slots 1 to 9 have weights 9 down to 1. The last digit
					// is added to the sum's units digit, and the check passes when that total is a
					// multiple of 10.
					int tSum = tTransformedNum[0];
					for(int i=1; i<=9; i++) tSum += tTransformedNum[i]*(10-i);
					
					if(((tSum%10) + tTransformedNum[10])%10 == 0) result = true;
				}
			}
		
			// The result is copied into a final variable so the UI-thread runnable can read it for
			// the title color.
			final boolean tBoolean = result;
			
			((Activity)gContext).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(tBoolean){
						gTitleView.setTextColor(Color.BLACK);
					}else{
						gTitleView.setTextColor(Color.RED);
					}
				}
			});
		}

		return result;
	}
	
	//公司编号验证
	private static int[] COMPANY_ID_LOGIC_MULTIPLIER = new int[]{1,2,1,2,1,2,4,1};
	
	public boolean CheckBID() {
		
		final String tID = gEditView.getText().toString().trim();
		
		boolean result = false;
		
		// Uses the same skip rule as CheckPID: empty optional input, an invisible control or a
		// disabled one passes.
		if( (tID.equals("") && !((TextBoxData)gControlData).IsRequiredField()) || !gVisible || !gEnabled){
			result = true;
			((Activity)gContext).runOnUiThread(new Runnable(){
				public void run(){
					gTitleView.setTextColor(Color.BLACK);
				}
			});
		}else{
		
			try{
				int tSum = 0;
				boolean tHasTen = false;
				// Only the first eight characters are read. A shorter value or a non-digit throws,
				// and the catch below turns the title red and returns false.
				for(int i=0;i<COMPANY_ID_LOGIC_MULTIPLIER.length;i++){
					int tMultiply = Integer.parseInt(tID.substring(i,i+1))*COMPANY_ID_LOGIC_MULTIPLIER[i];
					// The digits of each product are added: 7×2=14 gives 5 and 9×4=36 gives 9.
					// Only 7×4=28 gives 10, which may count as 1 or as 0.
					int tAddition = (tMultiply/10) + (tMultiply%10);
					if( tAddition == 10){
						tSum += 1;
						tHasTen = true;
					}else{
						tSum += tAddition;
					}
				}
				
				// With a product of 28 in the sum, the total may also be one above a multiple of
				// 10: "00000070" sums to 1, and 1-1 is 0, so it passes. "10000009" sums to 1+9 =
				// 10 and passes directly.
				if(tSum%10 == 0 || (tHasTen && (tSum-1)%10 == 0)) result = true;
				
				final boolean tBoolean = result;
				
				((Activity)gContext).runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if(tBoolean){
							gTitleView.setTextColor(Color.BLACK);
						}else{
							gTitleView.setTextColor(Color.RED);
						}
					}
				});
				result = (tSum%10 == 0 || (tHasTen && (tSum-1)%10 == 0)) ? true : false;
				
			}catch(Throwable e){
				
				((Activity)gContext).runOnUiThread(new Runnable(){
					@Override
					public void run() {
						gTitleView.setTextColor(Color.RED);
					}
				});
				
				result = false;
			}
		
		}
		
		return result;
	}	
	
    public boolean CheckMail() {
		
		final String tMail = gEditView.getText().toString().trim();
		
		boolean result = false;
		
		// Uses the same skip rule as the other checks: empty optional input, an invisible control
		// or a disabled one passes.
		if( (tMail.equals("") && !((TextBoxData)gControlData).IsRequiredField()) || !gVisible || !gEnabled){
			result = true;
			((Activity)gContext).runOnUiThread(new Runnable(){
				public void run(){
					gTitleView.setTextColor(Color.BLACK);
				}
			});
		}else{
		
			try{
				
				// Scanner.next takes the first whitespace-separated token, so only the text before
				// any inner space is matched.
				Scanner scanner_mail = new Scanner(tMail);
				String tString = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
						+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
				
				result = scanner_mail.next().matches(tString);
				
				final boolean tBoolean = result;
				
				((Activity)gContext).runOnUiThread(new Runnable(){
					@Override
					public void run() {

						if(tBoolean){
							gTitleView.setTextColor(Color.BLACK);
						}else{
							gTitleView.setTextColor(Color.RED);
						}
					}
				});	
				
			}catch(Throwable e){
				
				((Activity)gContext).runOnUiThread(new Runnable(){
					@Override
					public void run() {
						gTitleView.setTextColor(Color.RED);
					}
				});
				
				result = false;
			}
		
		}
		
		return result;
	}	
      
	private void ChangeIcon() {
		if(gImgIcon != null){
			
			// Editable fields never show the icon. Read-only fields lose focus and show an icon
			// for the phone, email or address read mode, and none for the none mode.
			if(!((TextBoxData)gControlData).IsReadOnly()){
				gImgIcon.setVisibility(View.GONE);
				
			}else{
				gEditView.clearFocus();
				switch(((TextBoxData)gControlData).GetReadMode()){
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
		}
	}

	public void SetReadModeHandler(View.OnClickListener pHandler){
		gReadModeHandler = pHandler;
	}
	
	public void SetOnBlurListener(View.OnClickListener  l) {
		gOnBlurHandler = l;
	}
	
	@Override
	public void SetValue(){
		// The control's title is set from the data here, so SetValue fills in the title as well as
		// the text.
		TextBoxData tData = (TextBoxData)gControlData;
		String tTempStr = tData.GetText();
		gTitleView.setText(tData.GetTitle());
		
		// A max length of 0 leaves the current input filters as they are.
		if(tData.GetMaxLength() != 0){
	        InputFilter[] FilterArray = {new InputFilter.LengthFilter(tData.GetMaxLength())};
	        gEditView.setFilters(FilterArray);
		}

		// The text mode is applied first; the number-type block below can then replace the input
		// type, for example for a Telephone field with NumberType "1".
		switch(tData.GetTextMode()){
			case SingleLine:
				gEditView.setSingleLine(true);
				gEditView.setLines(1);
				break;
			case MultiLine:
				if(gEnabled){				
					gEditView.setLines(((TextBoxData)gControlData).GetEditLines());
				}else{
					//浏览模式下的行数
					if(((TextBoxData)gControlData).GetBrowseLines() == 0){
						// A browse line count of 0 lets a disabled multi-line field show all its
						// lines instead of a fixed number.
						gEditView.setLines(0);
						gEditView.setSingleLine(false);
					}else{
						gEditView.setLines(((TextBoxData)gControlData).GetBrowseLines());
					}
				}
				break;
			case Password:
				gEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
				break;
			case Telephone:
				gEditView.setInputType(InputType.TYPE_CLASS_PHONE);
				break;
			default:
				break;
		}
		
		String tNumberType = tData.GetNumberType();
		// Only "1" turns on the watcher checks and the zero trimming; "4" and "5" only pick a
		// keyboard type.
		if(tNumberType.equals("1")){//numeric string, checked while editing.
			gEditView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}else if(tNumberType.equals("2") || tNumberType.equals("3")){//integer, input type left unchanged.
		}else if(tNumberType.equals("4")){//email address
			gEditView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}else if(tNumberType.equals("5")){//mobile number
			gEditView.setInputType(InputType.TYPE_CLASS_PHONE);
		}else{//0, after edited, not check nor trim.
			// Any unknown number type is stored back as "0".
			SetAttribute("NumberType", "0");
		}

		
		// While enabled, a read-only field can't take touch focus and has no long-click menu.
		if(gEnabled){
			gEditView.setFocusableInTouchMode(!tData.IsReadOnly());
			gEditView.setLongClickable(tData.IsReadOnly() ? false: true);
		}
		
		// "Value" is set before setText; setText then runs the watcher, whose afterTextChanged
		// writes "Value" again from the shown text.
		SetAttribute("Value", tTempStr);
		gEditView.setText(tTempStr);
		ChangHintString();
		// Taking the snapshot after setText means a freshly loaded value is not reported as a
		// change on the next blur.
		gTempString = gEditView.getText().toString();
		// The icon is chosen last and clears focus on read-only fields, so a loaded read-only
		// value starts unfocused.
		ChangeIcon();
	}
	
	@Override
	public String GetDirectionData() {
		// Returns the control's current value as text through the base class's GetValue.
		return GetValue().toString();
	}
	public String GetBodySchema(){
		// Returns an empty string when no control data is set.
		return (gControlData!=null) ? ((TextBoxData)gControlData).GetBodySchema() : "";
	}

	public void SetBarcodeInputValue(String pText) {
		// The barcode text goes through the watcher like typed input, and the blur listener is
		// then called directly with the edit view, with no IsOnBlur check and no change to
		// gTempString.
		gEditView.setText(pText);
		gOnBlurHandler.onClick(gEditView);
	}

	public void SetValueByBarcodeInput() {
		// The value is reloaded from the control data, which also refreshes the title, filters,
		// hint and icon.
		SetValue();
		//赋值之后直接触发OnBlur处理
		if(((TextBoxData)gControlData).IsOnBlur()){
			gOnBlurHandler.onClick(gEditView);
		}
	}
}
