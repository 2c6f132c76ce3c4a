package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 元件類型外型風格類別
 */
public class ViewShapeStyle 
{
	/*create color Drawable Object */	
	public static enum EnumColorType
    {
    	None,
        Color,
        String,
    } 

	/**
	 * 建立顏色類型GradientDrawable物件
	 * @param pRadius {@link Integer} 圓角
	 * @param pColorType {@link EnumColorType} 顏色類型
	 * @param pColor {@link Object} 顏色
	 * @param pStrokeWidth {@link Integer} 外框大小
	 * @param pStrokeType {@link EnumColorType} 外框顏色類型
	 * @param pStrokeColor {@link Object} 外框顏色
	 * @return {@link GradientDrawable} 包裝後物件
	 */
	public static GradientDrawable SetShapeDrawable(int pRadius, EnumColorType pColorType, Object pColor, int pStrokeWidth, EnumColorType pStrokeType, Object pStrokeColor)
    {
        //Declare Var.
        GradientDrawable tDrawable = new GradientDrawable(); 

        //Set Corner
        float tRadius = pRadius;
        try
        {
        	tDrawable.setCornerRadius(tRadius); 
        }
        catch (Exception ex)
        {}

        //Set Color
        int tColor = Color.WHITE;
        try
        {
        	// A null pColorType throws here and the catch keeps white, so the fill is never left
        	// unset.
        	switch (pColorType)
        	{
        		case String:
        			tColor = Color.parseColor((String)pColor);
        			break;
        		case Color:
        			tColor = (Integer)pColor;
        			break;
        	}
        }
        catch (Exception ex)
        {
        }
        tDrawable.setColor(tColor); 
        
        //Set Stroke
        if (pStrokeWidth > 0)
        {
        	// The stroke is black by default and falls back to black on a null type, a bad string
        	// or a non-Integer value.
        	int tStrokeColor = Color.BLACK;
            try
            {
            	switch (pStrokeType)
            	{
            		case String:
            			tStrokeColor = Color.parseColor((String)pStrokeColor); 
            			break;
            		case Color:
            			tStrokeColor = (Integer)pStrokeColor;
            			break;
            		case None:
            			tStrokeColor = Color.BLACK;
            	}
            }
            catch (Exception ex)
            {
            }
            tDrawable.setStroke(pStrokeWidth, tStrokeColor);
        }

        //Return Drawable 
        return tDrawable; 
    }
	
	public static GradientDrawable GetGridViewShapeStyle(int pColor)
    {
        GradientDrawable tDrawable = new GradientDrawable();
        
        //Set Color
        try
        {
        	tDrawable.setColor(pColor);
        }
        catch (Exception ex)
        {}
        
        //Set Cornor
        tDrawable.setCornerRadius(10);
        
        return tDrawable;
    }
	
	public static GradientDrawable GetCornerShapeStyle(int pRaduis)
    {
        GradientDrawable tDrawable = new GradientDrawable();
        try
        {
        	tDrawable.setCornerRadius(pRaduis);
        }
        catch (Exception ex)
        {}
        
        return tDrawable;
    }
	
	/// <summary>
    /// 取得一般繪圖風格物件
    /// </summary>
    /// <param name="pRaduis"></param>
    /// <param name="pColor"></param>
    /// <returns></returns>
	public static GradientDrawable GetCommonShapeStyle(int pRaduis, int pColor)
    {
        GradientDrawable tDrawable = new GradientDrawable();
        try
        {
        	tDrawable.setCornerRadius(pRaduis);
        }
        catch (Exception ex)
        {}

        //Set Color
        try
        {
        	tDrawable.setColor(pColor);
        }
        catch (Exception ex)
        {}

        //Return 
        return tDrawable;
    }
	
	/**
	 * 取得ListView Indicator物件 Drawable
	 * @return GradientDrawable
	 */
	public static GradientDrawable GetContentShapeStyle()
    {
		// Colors run from the top edge to the bottom edge in array order.
		GradientDrawable tDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF255779,0xFF3E7492, 0xFFA6C0CD});

        return tDrawable;
    }
	
}
