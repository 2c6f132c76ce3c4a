/*
 * Describes one control targeted by a layout rule: its type, ID and command, plus maps of tables,
 * parameters and field properties. It implements Parcelable, so Android can write it to a Parcel
 * and rebuild it through CREATOR. writeToParcel and readFromParcel must keep the same field order.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/// <summary>
/// 排版設定檔控制項XML資料
/// </summary>	
public class APFControl implements Parcelable {

	public enum EnumAPFControlType {
		ALL,
		GRIDVIEW,
		LIST,
		TEXTBOX,
		OPENQUERY,
		DDLIST,
		BUTTON,
		MEDIA,
		DATAREPEATER,
		TREEVIEW,
		COMMAND,
		JAVASCRIPT,
		DATATABLE
	}
	
	
	/// <summary>
	/// 控制項類型
	/// </summary>	
	public EnumAPFControlType Type=EnumAPFControlType.ALL;
	/// <summary>
	/// 控制項ID
	/// </summary>	
	public String ID="";
	/// <summary>
	/// 控制項命令,適用於類型為Command
	/// </summary>
	public String Command="";
	/// <summary>
	/// 資料表清單,適用於控制項為GridView與DataRepeater
	/// </summary>	
	public HashMap<String, String> Tables=null;
	/// <summary>
	/// 參數清單,適用於控制項為Button
	/// </summary>	
	public HashMap<String, String> Parameters=null;
	/// <summary>
	/// 欄位屬性設定(MasterField, 資料表階層), (欄位名稱,Visible、DefaultSearchHidden、MobileOnlySearch、MobileOnlyListing)
	/// </summary>	
	public HashMap<String ,HashMap<String, String>> FieldPropertyHMap=null;
	
	/**
	 * This constructor is used by CREATOR; the maps created here are then replaced by the ones
	 * readFromParcel reads.
	 */
	public APFControl(Parcel source){
		this.Tables=new HashMap<String, String>();
		this.Parameters=new HashMap<String, String>();
		this.FieldPropertyHMap=new HashMap<String, HashMap<String, String>>();
		readFromParcel(source);
	}

	public APFControl(EnumAPFControlType pType,String pID){
		this.Type=pType;
		this.ID=pID;
		this.Tables=new HashMap<String, String>();
		this.Parameters=new HashMap<String, String>();
		this.FieldPropertyHMap=new HashMap<String, HashMap<String, String>>();
	}
	
	/// <summary>
	/// 取得控制項項目的(類型-ID)
	/// </summary>
	public String GetCtlKey() {
		// Example: type BUTTON with ID "btnSave" gives "BUTTON-btnSave"; APFConditionItem uses
		// this string as its map key.
		return String.format("%s-%s", this.Type.toString(), this.ID);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is type name, ID, command, tables, parameters, field properties.
		// readFromParcel must read in exactly this order, because a Parcel is read back by
		// position.
		dest.writeString(this.Type.toString());
		dest.writeString(this.ID);
		dest.writeString(this.Command);
		dest.writeMap(this.Tables);
		dest.writeMap(this.Parameters);
		dest.writeMap(this.FieldPropertyHMap);
	}
	
	public static final Parcelable.Creator<APFControl> CREATOR = new Creator<APFControl>() {        
        @Override
        public APFControl[] newArray(int size) {            
            return new APFControl[size];
        }        
        
        @Override
        public APFControl createFromParcel(Parcel source) {
        	APFControl tAPFCtl=new APFControl(source);
            return tAPFCtl;
        }
    };

	@SuppressWarnings("unchecked")
	public void readFromParcel(Parcel source){
		// Type is stored by its enum name, so renaming a constant makes Enum.valueOf throw on data
		// written before the rename.
		this.Type=Enum.valueOf(EnumAPFControlType.class, source.readString());
		this.ID=source.readString();
		this.Command=source.readString();
		this.Tables=source.readHashMap(HashMap.class.getClassLoader());
		this.Parameters=source.readHashMap(HashMap.class.getClassLoader());
		this.FieldPropertyHMap=source.readHashMap(HashMap.class.getClassLoader());
    }
}
