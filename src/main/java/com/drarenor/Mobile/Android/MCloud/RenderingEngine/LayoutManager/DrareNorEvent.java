/*
 * Holds the settings of one control event and carries them across Android Parcels. writeToParcel
 * and readFromParcel are a pair that must keep the same field order, and CREATOR rebuilds
 * instances through the Parcel constructor. CheckHaveAction decides from three string fields
 * whether the event does anything.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title      : Event物件
 * Description:
 */
public class DrareNorEvent implements Parcelable
{
	/**
     * MV生成的InvokeApp,Manipulate,ReadManipulate,Encoding狀態
     */
    public String InvokeApp = "";
    public String WManipulate = "";
    public String RManipulate = "";
    public String Encoding = "";
    
    /**
     * (WSAPFWSSrv)呼叫WS名稱
     */
    public String WebServiceName = "";
    
    /**
     * (WSAPFWSSrv)AssociationName
     */
    public String AssociationName = "";
    
    /**
     * (APFCallWorkSrv)CallWorkMode
     */
    public DrareNorEnums.EnumDrareNorCallWorkMode CallWorkMode = DrareNorEnums.EnumDrareNorCallWorkMode.None;  
    
    /**
     * 連動控制項
     */
    public String EffectControl = "";
    
    /**
     * (WebButtonEvent)從哪一欄位取值過去
     */
    public String FromColumn = "";
        
    /**
     * (WebButtonEvent)效果欄位
     */
    public String EffectColumn = "";
    
    /**
     * (APFCallWorkSrv)新增帶值進去時做補值動作
     */
    public String Behavior = "";
    
    /**
     * (APFCallWorkSrv)時間格式
     */
    public String FormatDateType = "";
    
    /**
     * 輸入後事件相關服務
     */
    public String OnBlur = "";
    
    /**
     * 輸入後事件相關服務
     */
    public String OnClear = "";
    
    /**
     * 前置synclet
     */
    public String JSFunction = "";
        
    /**
     * 事件型別 
     */		
    public DrareNorEnums.EnumDrareNorMobileEventType EventType = DrareNorEnums.EnumDrareNorMobileEventType.None; 
    
    /**
     * 建構函式
     */
    public DrareNorEvent()
    {
    	
    }
    
    /**
     * 建構函式
     * @param in
     */
    public DrareNorEvent(Parcel in)
    {
    	// Delegates to readFromParcel, so fields come back in the order writeToParcel wrote them.
    	readFromParcel(in);
    }
	
	/**
	 * Parcelable.Creator Description:序列化與反序列化
	 */
	public static final Parcelable.Creator<DrareNorEvent> CREATOR = new Parcelable.Creator<DrareNorEvent>()
	{ 
		@Override 
		public DrareNorEvent createFromParcel(Parcel source)
		{
			DrareNorEvent tEvent = new DrareNorEvent(source);
			return tEvent; 
		} 
		
		@Override 
		public DrareNorEvent[] newArray(int size)
		{ 
			return new DrareNorEvent[size]; 
		} 
	}; 
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Object writeToParcel 型別:override
	 * @param dest
	 * @param flags
	 * @return void
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)  
	{
		// Only these nine values are written, so an instance rebuilt from the parcel keeps the
		// declared defaults in its other fields. Both enums are written as their constant names,
		// which readFromParcel turns back into constants with Enum.valueOf.
		dest.writeString(this.EventType.toString());
		dest.writeString(this.WebServiceName);
		dest.writeString(this.AssociationName);
		dest.writeString(this.CallWorkMode.toString());
		dest.writeString(this.EffectControl);
		dest.writeString(this.FromColumn);
		dest.writeString(this.EffectColumn);
		dest.writeString(this.Behavior);
		dest.writeString(this.FormatDateType);
	}
	
	/**
	 * Object readFromParcel 型別:void
	 * @param in
	 * @return void
	 */
	public void readFromParcel(Parcel in)
	{
		// Reads must follow the write order exactly. Enum.valueOf throws IllegalArgumentException
		// for a name that is not a constant of the enum, and NullPointerException for a null name.
		this.EventType = Enum.valueOf(DrareNorEnums.EnumDrareNorMobileEventType.class, in.readString());
		this.WebServiceName = in.readString();
		this.AssociationName = in.readString();
		this.CallWorkMode = Enum.valueOf(DrareNorEnums.EnumDrareNorCallWorkMode.class, in.readString());
		this.EffectControl = in.readString();
		this.FromColumn = in.readString();
		this.EffectColumn = in.readString();
		this.Behavior = in.readString();
		this.FormatDateType = in.readString();
	}

	/**
	 * Object CheckHaveAction 型別:boolean
	 * 是否有行為
	 * @return boolean
	 */
	public boolean CheckHaveAction()
	{
		// Returns false only when JSFunction, WebServiceName and OnBlur are all empty. For
		// example, WebServiceName "Q" with the other two empty still returns true.
		boolean tRtnBool = true;
        if (JSFunction.equals("") && WebServiceName.equals("") && OnBlur.equals(""))
        {
            tRtnBool = false;
        }            
		return tRtnBool;
	}
}
