/*
 * Carries one layout process: service name, subtitle, event type, target controls keyed by string,
 * link and status. It implements Parcelable, so Android can write it to a Parcel and rebuild it
 * through CREATOR. Fields are written and read in the same fixed order.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/// <summary>
/// 排版設定檔作業XML資料
/// </summary>	
public class APFProcessXML implements Parcelable {
	/// <summary>
	/// 服務名稱
	/// </summary>	
	private String gServiceName="";
	
	/// <summary>
	/// 副標題(For LOV後回來用)
	/// </summary>	
	public String SubTitleName="";
	
	/// <summary>
	/// 作業類型
	/// </summary>	
	public DrareNorEnums.EnumDrareNorMobileEventType Type=DrareNorEnums.EnumDrareNorMobileEventType.None;
	/// <summary>
	/// 控制項清單
	/// </summary>	
	public HashMap<String, APFControl> Controls=null;
	/// <summary>
	/// MD要執行的連結
	/// </summary>	
	public String Link="";
	/// <summary>
	/// 狀態
	/// </summary>	
	public String Status="";
	
	public APFProcessXML(Parcel source){
		this.Controls=new HashMap<String, APFControl>();
		readFromParcel(source);
	}

	/// <summary>
	/// 排版設定檔作業XML資料
	/// </summary>
	/// <param name="pServiceName">服務名稱</param>
	public APFProcessXML(String pServiceName) {
		this.gServiceName=pServiceName;
		this.Controls = new HashMap<String, APFControl>();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is service name, subtitle, type name, controls, link, status. readFromParcel
		// reads in exactly this order, so any change must be made in both methods.
		dest.writeString(this.gServiceName);
		dest.writeString(this.SubTitleName);
		dest.writeString(this.Type.toString());
		// writeMap writes each APFControl value through its own writeToParcel.
		dest.writeMap(this.Controls);
		dest.writeString(this.Link);
		dest.writeString(this.Status);
	}
	
	public static final Parcelable.Creator<APFProcessXML> CREATOR = new Creator<APFProcessXML>() {        
        @Override
        public APFProcessXML[] newArray(int size) {            
            return new APFProcessXML[size];
        }        
        
        @Override
        public APFProcessXML createFromParcel(Parcel source) {
        	APFProcessXML tAPFProc=new APFProcessXML(source);
            return tAPFProc;
        }
    };
    
	@SuppressWarnings("unchecked")
	public void readFromParcel(Parcel source){
		this.gServiceName=source.readString();
		this.SubTitleName=source.readString();
		// The stored name must match a constant of EnumDrareNorMobileEventType, or reading throws.
		this.Type=Enum.valueOf(DrareNorEnums.EnumDrareNorMobileEventType.class, source.readString());
		// APFControl's class loader lets the Parcel find APFControl's CREATOR when it rebuilds the
		// map values.
		this.Controls=source.readHashMap(APFControl.class.getClassLoader());
		this.Link=source.readString();
		this.Status=source.readString();
    }
}
