/*
 * Builds StateListDrawable backgrounds so a view shows one drawable while pressed and another
 * otherwise. SetSelectorPressStateStyle turns each of its two style arguments into a Drawable
 * through BuildDrawableInstance, where the EnumDrawType tag decides how the untyped Object
 * argument is read, and it falls back to fixed colors when a conversion yields null. The
 * GetTableCell overloads build selectors directly from colors, from a three-entry array of
 * drawable resource ids, or from drawables looked up by name through ResourceWrapper. All behavior
 * is in static methods that return a new drawable on each call.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;

/**
 * 元件動作風格
 */
public class ViewActionStyle extends View
{
	/**
	 * Only present because the class extends View; every helper is static and needs no instance.
	 */
	public ViewActionStyle(Context context)
	{
		super(context);
		
	}
	
	/*create color Drawable Object */	
	public static enum EnumDrawType
    {
    	/**
    	 * Yields a transparent color whatever style object is passed.
    	 */
    	None,
        /**
         * The style object must already be a Drawable.
         */
        Drawable,
        /**
         * The style object must be an Integer ARGB color value.
         */
        Color,
        /**
         * The style object must be an Integer drawable resource id.
         */
        Resource,
        /**
         * The style object must be a color string starting with "#"; other strings give light
         * gray.
         */
        String,
    } 
    
	/// <summary>
    /// 設置指定按渶狀態風格
    /// </summary>
    /// <param name="pContext">目前Context</param>
    /// <param name="pPressType">按住狀態風格</param>
    /// <param name="pPressStyle">不同Type 輸入</param>
    /// <param name="pUnPressType">未按住狀態風格</param>
    /// <param name="pUnPressStyle">不同Type 輸入</param>
    /// <returns></returns>
	@SuppressWarnings("deprecation")
    public static StateListDrawable SetSelectorPressStateStyle(Context pContext, EnumDrawType pPressType, Object pPressStyle, EnumDrawType pUnPressType, Object pUnPressStyle)
    {
        StateListDrawable tSLD = new StateListDrawable(); 
        Drawable tPressDrawable = ViewActionStyle.BuildDrawableInstance(pContext, pPressType, pPressStyle);
        // BuildDrawableInstance returns null when the style object has the wrong type or cannot be
        // parsed, so pressed falls back to light gray.
        if (tPressDrawable == null)
        {
        	tPressDrawable = new ColorDrawable(Color.LTGRAY);
        }
        	
        Drawable tUnPressDrawable = ViewActionStyle.BuildDrawableInstance(pContext, pUnPressType, pUnPressStyle);
        // An unusable unpressed style falls back to transparent, leaving the view's normal look
        // unchanged.
        if (tUnPressDrawable == null)
        {
        	tUnPressDrawable = new ColorDrawable(Color.TRANSPARENT);
        }
        	
        // StateListDrawable uses the first entry whose states all match, so pressed and selected
        // must come before ENABLED; an enabled, pressed view matches this first entry, while an
        // enabled, unpressed one skips two entries and matches ENABLED.
        tSLD.addState(View.PRESSED_ENABLED_STATE_SET , tPressDrawable);
        tSLD.addState(View.SELECTED_STATE_SET, tPressDrawable);
        tSLD.addState(View.ENABLED_STATE_SET, tUnPressDrawable);
        // EMPTY_STATE_SET matches any state, so disabled views still get the unpressed drawable;
        // it must stay last or it would hide every later entry.
        tSLD.addState(View.EMPTY_STATE_SET, tUnPressDrawable);
        return tSLD;
    }
	
	/**
	 * Build Drawable Instance From Input Style
	 */
	@SuppressWarnings("deprecation")
	private static Drawable BuildDrawableInstance(Context pContext, EnumDrawType pDrawType, Object pInputStyle)
    {
        // Stays null if a cast, resource lookup or color parse throws, since the catch below
        // swallows it; a null tag also ends here through the switch's exception.
        Drawable tRsltDraw = null;
        try
        {
        	switch (pDrawType)
        	{
        		case None:
        			tRsltDraw = new ColorDrawable(Color.TRANSPARENT);
        			break;
        		case Drawable:
        			tRsltDraw = (Drawable)pInputStyle;
        			break;
        		case Color:
        			tRsltDraw = new ColorDrawable((Integer)pInputStyle);
        			break;
        		case Resource:
        			tRsltDraw = pContext.getResources().getDrawable((Integer)pInputStyle);
        			break;
        		case String:
        			String tColor = (String)pInputStyle;
        			// For example "#FF0000" parses to opaque red, while a malformed "#" string
        			// throws, is caught and returns null so the caller uses its fallback.
        			if (tColor.startsWith("#"))
        			{
        				tRsltDraw = new ColorDrawable(Color.parseColor(tColor));
        			}
        			else
        			{
        				// Unlike a parse failure, a string without "#" gives light gray here, so
        				// the caller's fallback is not applied.
        				tRsltDraw = new ColorDrawable(Color.LTGRAY);
        			}
        			break;
        	}
        }
        catch (Exception ex)
        {}
        return tRsltDraw;
    }
	
	////////////////////////////////////////////////////////////////////////////
	//TableCell style
	@SuppressWarnings("deprecation")
    public static StateListDrawable GetTableCellPictureStyle(Context pContext, Integer[] pPicSrcArr)
    {
        // Default images by index: 0 pressed, 1 normal, 2 focused; any array passed in must follow
        // this order and have at least three elements.
        Integer[] tButtonState = {
        		
        		ResourceWrapper.GetIDFromDrawable(pContext, "adddocument148np"),
        		ResourceWrapper.GetIDFromDrawable(pContext, "mail_un_green"),
        		ResourceWrapper.GetIDFromDrawable(pContext, "backtopreviewpage"),
        		
        };

        StateListDrawable tStateListDraw = new StateListDrawable(); 

        if (pPicSrcArr != null)
        {
        	tButtonState = pPicSrcArr;
        }

        //Set Table Cell Style
        tStateListDraw.addState(View.PRESSED_ENABLED_STATE_SET, pContext.getResources().getDrawable(tButtonState[0].intValue()));
        // Enabled and focused comes before plain ENABLED so a focused cell shows image 2 instead
        // of image 1.
        tStateListDraw.addState(View.ENABLED_FOCUSED_STATE_SET, pContext.getResources().getDrawable(tButtonState[2].intValue()));
        tStateListDraw.addState(View.ENABLED_STATE_SET, pContext.getResources().getDrawable(tButtonState[1].intValue()));
        // Catches focused cells that are not enabled, which skipped the enabled entries above.
        tStateListDraw.addState(View.FOCUSED_STATE_SET, pContext.getResources().getDrawable(tButtonState[2].intValue()));
        // Last catch-all entry, so a disabled, unfocused cell still shows the normal image.
        tStateListDraw.addState(View.EMPTY_STATE_SET, pContext.getResources().getDrawable(tButtonState[1].intValue()));

        //Return Statelist
        return tStateListDraw;
    }
    
    /// <summary>
    /// 取得TableCellColor GetTableCellColorStyle 就是索取
    /// </summary>
    /// <returns></returns>
    public static StateListDrawable GetTableCellColorStyle()
    {
        //Declare Var.
        StateListDrawable tStateListDraw = new StateListDrawable();
        
        //Set TableCell Style
        tStateListDraw.addState(View.PRESSED_ENABLED_STATE_SET, new ColorDrawable(Color.LTGRAY));
        // With no EMPTY entry, a disabled cell matches neither state and draws no background.
        tStateListDraw.addState(View.ENABLED_STATE_SET, new ColorDrawable(Color.TRANSPARENT));

        //Return TableCell Style
        return tStateListDraw;
    }

    
    /// <summary>
    /// Get Table Cell Color Style 索取Drawable 依照Context
    /// </summary>
    /// <param name="pContext">目前Context</param>
    /// <returns></returns>
    @SuppressWarnings("deprecation")
	public static StateListDrawable GetTableCellColorStyle(Context pContext)
    {
        //Declare Var.
        StateListDrawable tStateListDraw = new StateListDrawable();

        //Set TableCell Style
        tStateListDraw.addState(View.PRESSED_ENABLED_STATE_SET, pContext.getResources().getDrawable(ResourceWrapper.GetIDFromDrawable(pContext, "shape_darkgray")));
        // The pressed drawable is found by its resource name, so renaming that drawable breaks
        // this lookup.
        tStateListDraw.addState(View.ENABLED_STATE_SET, new ColorDrawable(Color.TRANSPARENT));

        //Return TableCell Style
        return tStateListDraw;
    }
	
    /// <summary>
    /// 取得TableCellColor依照輸入色碼--顏色Drawable
    /// </summary>
    /// <param name="pColor">自訂底色</param>
    /// <returns></returns>
    public static StateListDrawable GetTableCellColorStyle(int pColor)
    {
        //Declare Var.
        StateListDrawable tStateListDraw = new StateListDrawable();

        //Set TableCell Style
        tStateListDraw.addState(View.PRESSED_ENABLED_STATE_SET, new ColorDrawable(Color.LTGRAY));
        // Only the normal color is custom; the pressed color stays light gray.
        tStateListDraw.addState(View.ENABLED_STATE_SET, new ColorDrawable(pColor));

        //Return TableCell Style
        return tStateListDraw;
    }
    
    /// <summary>
    /// 取得TableCellColor依照輸入色碼--顏色Drawable--點金時也可依照輸入色碼顯示按渤色
    /// </summary>
    /// <param name="EnableColor">自訂底色一般</param>
    /// <param name="PressColor">自訂底色按住</param>
    /// <returns></returns>
    public static StateListDrawable GetTableCellColorStyle(int EnableColor, int PressColor)
    {
        //Declare Var.
        StateListDrawable tStateListDraw = new StateListDrawable();

        //Set TableCell Style
        tStateListDraw.addState(View.PRESSED_ENABLED_STATE_SET, new ColorDrawable(PressColor));
        // Argument order is enabled then pressed, the reverse of the addState calls here.
        tStateListDraw.addState(View.ENABLED_STATE_SET, new ColorDrawable(EnableColor));

        //Return TableCell Style
        return tStateListDraw;
    }

    /// <summary>
    /// 取得GetTableCellPictureStyle
    /// </summary>
    /// <param name="pContext">pContext</param>
    /// <returns></returns>
    @SuppressWarnings("deprecation")
    public static StateListDrawable GetTableCellPictureStyle(Context pContext)
    {
        //Declare Var.
        StateListDrawable tStateListDraw = new StateListDrawable();

        //Set TableCell Style
        tStateListDraw.addState(View.PRESSED_ENABLED_STATE_SET, pContext.getResources().getDrawable(ResourceWrapper.GetIDFromDrawable(pContext, "tbcellcolor")));
        // Both states use the same drawable, so pressing the cell shows no visible change.
        tStateListDraw.addState(View.ENABLED_STATE_SET, pContext.getResources().getDrawable(ResourceWrapper.GetIDFromDrawable(pContext, "tbcellcolor")));

        //Return TableCell Style
        return tStateListDraw;
    }
}
