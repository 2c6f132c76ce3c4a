/*
 * Holds one control item's display data (text, value, image, flags, badge number), its event map
 * and a column map of named string values. The Parcel constructor and CREATOR rebuild an item by
 * reading fields in the exact order writeToParcel writes them, so the two methods must change
 * together. Columns are registered with AddColumnItem and later overwritten from
 * "key=value&key=value" strings by UpdateColumnsHashMapByString, which only touches keys that
 * already exist. clone builds a new item and copies fields one by one, giving it shallow copies of
 * both maps.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEvent;

import java.util.HashMap;

/**
 * 此類別為Digiwin專案中主要控制項內建資料集Model<br/>
 * 此資料集屬於通用Layout資料集架構內,內建所有控制項資料元素.<br/>
 * parcelable介面可以將此Model儲存並傳遞.<br/>
 */
public class ItemModel implements Parcelable{

    /**
     * 這個欄位是parcelable介面必須的欄位，必須是public且名字一定要是：CREATOR
     */
    public static final Parcelable.Creator<ItemModel> CREATOR = new Parcelable.Creator<ItemModel>() {

        /**
         * 由Parcel讀回已序列化的欄位並建立ItemModel。<br/>
         * 請注意它們必且用寫入的順序讀回並放入相應的欄位.
         */
        @Override
        public ItemModel createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which creates empty maps and then overwrites
            // every parcelled field through readFromParcel.
            ItemModel tItemModel = new ItemModel(source);
            return tItemModel;
        }

        /***
         * 這裡只需實例化一個你選擇的對象陣列並傳回
         */
        @Override
        public ItemModel[] newArray(int size) {
            // The returned array holds only nulls; the Parcel fills its slots later.
            return new ItemModel[size];
        }
    };

    /**
     * 項目ID<br/>
     * 主要用來辨識是否為相同項目
     * */
    public String ID = "";
    /**
     * 項目文字
     * */
    public String Text = "";
    /**
     * 項目代碼
     * */
    public String Value = "";
    /**
     * 是否選取
     * */
    public String Selected = "";
    /**
     * 顯示的圖片Url
     * */
    public String Image = "";
    /**
     * 完成標記
     * @exception "F" 完成
     * @exception "P" 未完成
     * */
    public String Finish = "";
    /**
     * 項目事件
     * */
    public HashMap<DrareNorEnums.EnumDrareNorMobileEventType, DrareNorEvent> ItemEvents = null;
    
    
    
    /**
     * 所屬的控制項編號
     * */
    public String ParentID = "";
    /**
     * 內建放置自定義資料,也可於Adapter內進行自訂解釋
     * */
    public String Data = "";
    /**
     * 回傳代碼。<br/>
     * 這個值由服務端透過Initial時給定。
     * 服務端會透過這個值來定義返回函數具體進行的處理邏輯。
     * */
    public String BackFlowID = "";
    /**
     * 事件型態<br/>
     * 透過GestureDetection來記錄當前發生的事件
     *
     * @exception "Click" 點擊事件
     * @exception "TouchDown" 觸控按下
     * @exception "TouchUp" 觸控放開
     * @exception "LongClick" 長按
     *
     * */
    public String EventType = "";
    /**
     * 列表關聯集合名稱
     * */
    public String AssociationName = "";
    /**
     * 任務模式參數
     * */
    public String CallWorkMode = "";
    /**
     * 任務參數
     * */
    public String WebServiceName = "";
    /**
     * 列表欄位項目
     * */
    private HashMap<String, String> ColumnsHMap = null;
    
    /**
     * 產品別
     */
    public String Product = "";
    
    /**
     * xml 模式輸入/輸出的 xml 檔格式字串。
     * 
     * */
    public String XMLContent = "";
    

    /**
     * 無Table表單項目的Column項目值。<br/>
     * 如"ItemEventName=Update&ItemEventType=1&ItemEventEnable=Y"。
     * */
    public String PartData = "";

    /**
     * 目前項目是否啟用，如果還沒有啟用，在Adapter中可以用來變更目前樣式。<br/>
     * Boolean型態，預設值為True，如果項目中去更改Enable屬性為False，則由Adapter內實作改變目前外觀。
    * */
    public boolean Enable = true;

    /**
     * 目前項目是否可視，在Adapter中可以用來變更目前樣式。<br/>
     * Boolean型態，預設值為True，如果項目中去更改Visible屬性為False，則由Adapter內實作改變目前外觀。
     * */
    public boolean Visible = true;

    /**
     * 在Badge控制項上顯示的數字數值
     * */
    public int BadgeNumber = 0;

    /**
     * 無參數的建構子
     */
    public ItemModel() {
        // 初始化
        ItemEvents = new HashMap<DrareNorEnums.EnumDrareNorMobileEventType, DrareNorEvent>();
        // Both maps must exist before use, because clone calls clone() on them and
        // UpdateColumnsHashMapByString returns early when ColumnsHMap is null.
        ColumnsHMap = new HashMap<String, String>();
    }

    /**
     * 單一參數建構子 - 傳入Parcel物件
     * @param pInParcel 建構用的單一參數
     */
    public ItemModel(Parcel pInParcel) {
        // 初始化
        ItemEvents = new HashMap<DrareNorEnums.EnumDrareNorMobileEventType, DrareNorEvent>();
        // These maps are placeholders; readFromParcel replaces both with the maps read from the
        // Parcel.
        ColumnsHMap = new HashMap<String, String>();
        // 讀傳入值
        readFromParcel(pInParcel);
    }

    /***
     * 覆寫建構子傳值
     * @param pID
     * @param pText
     * @param pValue
     */
    public ItemModel(String pID, String pText, String pValue)
    {
        ID = pID;
        Text = pText;
        Value = pValue;
        // 初始化
        ItemEvents = new HashMap<DrareNorEnums.EnumDrareNorMobileEventType, DrareNorEvent>();
        ColumnsHMap = new HashMap<String, String>();
    }

    /**
     * 取得項目說明文字
     * @return
     */
    public String GetText(){
        return Text;
    }
    /**
     * 取得項目代碼
     * @return
     */
    public String GetValue(){
        return Value;
    }

    /**
     * 若使用ArrayAdapter,直接顯示此值
     */
    @Override
    public String toString(){
        // ArrayAdapter shows an item by calling toString(), and ItemModelAdapter.getView uses it
        // too, so rows show Text rather than ID or Value.
        return this.Text;
    }
    
    /**
     *  建立clone物件
     *  @return ItemModel 複製後的item 物件
     * */
    @Override
    public ItemModel clone() throws CloneNotSupportedException {
    	
    	// The no-argument constructor gives the copy fresh maps, which are then replaced by
    	// HashMap.clone() copies. Those copies are shallow: the copy gets its own map, but the
    	// DrareNorEvent values inside ItemEvents are the same objects as in the source item.
    	ItemModel tCopyItem = new ItemModel();
    	
    	// Parent ControlID
    	tCopyItem.ParentID = this.ParentID;
    	// Data
    	tCopyItem.Data = this.Data;
    	// BackFlowID
    	tCopyItem.BackFlowID = this.BackFlowID;
    	// EventType
    	tCopyItem.EventType = this.EventType;
    	// AssociationName
    	tCopyItem.AssociationName = this.AssociationName;
    	// CallWorkMode
    	tCopyItem.CallWorkMode = this.CallWorkMode;
    	// WebServiceName
    	tCopyItem.WebServiceName = this.WebServiceName;
    	// ColumnsHMap
    	tCopyItem.ColumnsHMap = (HashMap<String, String>) this.ColumnsHMap.clone();
    	// Product
    	tCopyItem.Product = Product;
    	// XMLContent
    	tCopyItem.XMLContent = XMLContent ;
    	// PartData
    	tCopyItem.PartData = PartData ;
    	// Enable
    	tCopyItem.Enable = Enable ;
    	// Visible
    	tCopyItem.Visible = Visible ;
    	// Finish
    	tCopyItem.Finish = Finish;
    	// ID
    	tCopyItem.ID = this.ID ;
    	// Text
    	tCopyItem.Text = this.Text ;
    	// Selected
    	tCopyItem.Selected = Selected;
    	// Value
    	tCopyItem.Value = Value;
    	// Image
    	tCopyItem.Image = Image;
    	// ItemEvents
    	tCopyItem.ItemEvents = (HashMap<DrareNorEnums.EnumDrareNorMobileEventType, DrareNorEvent>) ItemEvents.clone();
    	
    	// Built with new rather than super.clone(), so this body never raises
    	// CloneNotSupportedException itself.
    	return tCopyItem;
    }


    /**
     * 新增Column項目
     * @param tColumnName Column名稱
     * @param tValue Column值
     * */
    public boolean AddColumnItem(String tColumnName, String tValue){

        // Returns true only when the key was new. AddColumnItem("Qty","1") gives true; a later
        // AddColumnItem("Qty","2") gives false and leaves "1" in place.
        boolean tRsltBool = false;
        // Recreates the map if it was set to null, so adding never fails on a missing map.
        if (ColumnsHMap == null) {
            ColumnsHMap = new HashMap<String, String>();
        }
        if (!ColumnsHMap.containsKey(tColumnName)) {
            ColumnsHMap.put(tColumnName, tValue);
            tRsltBool = true;
        }

        return tRsltBool;
    }

    /**
     * 取得Column項目陣列
     * */
    public HashMap<String, String> GetColumnsHashMap(){
        // Returns the live map, not a copy, so the caller's changes alter this item directly.
        return ColumnsHMap;
    }

    /**
     * 取得Column項目陣列大小
     * */
    public int GetColumnsSize(){

        // A null map counts as zero columns.
        int tRsltInt = 0;
        if (ColumnsHMap != null) {
            tRsltInt = ColumnsHMap.size();
        }
        return tRsltInt;
    }

    /**
     * 更新Column項目
     * @param pSubPartData 參數值字串
     * */
    public void UpdateColumnsHashMapByString(String pSubPartData){

        // An empty string returns before PartData is changed. A null argument throws
        // NullPointerException at this call.
        if ( pSubPartData.equals("") ) {
            return;
        }
        // With no map, nothing is parsed and PartData keeps its old value.
        if (ColumnsHMap == null) {
            return;
        }

        String tSubPartData = pSubPartData;
        // Splits on '&' only. A string that starts with '&' yields an empty first element, so the
        // check below skips every pair, although PartData is still replaced.
        String[] tPDColArr = tSubPartData.split("[&]");
        if (tPDColArr != null && !tPDColArr[0].equals("")) {

            for (int j = 0; j< tPDColArr.length; j++) {
                // "ItemEventName=Update" gives ["ItemEventName","Update"]. "Key=" gives ["Key"]
                // because trailing empty strings are dropped, so the value becomes "". "a=b=c"
                // gives three parts, which also stores "".
                String[] tPDItemArr = tPDColArr[j].split("=");
                if (tPDItemArr != null && !tPDItemArr[0].equals("")) {
                    String tPDKey = tPDItemArr[0].toString();
                    String tPDValue = "";
                    if (tPDItemArr.length == 2){
                        tPDValue = tPDItemArr[1].toString();
                    }

                    // Only columns already added with AddColumnItem are updated. With columns
                    // {ItemEventName, ItemEventType}, the string
                    // "ItemEventName=Update&ItemEventType=1&ItemEventEnable=Y" sets Update and 1,
                    // and the ItemEventEnable pair is ignored.
                    if (ColumnsHMap.containsKey(tPDKey)) {
                        ColumnsHMap.put(tPDKey, tPDValue);
                    }
                }
            }
        }
        // The raw string is kept even if no key matched, so PartData may name keys that are absent
        // from ColumnsHMap.
        this.PartData = pSubPartData;
    }

    /**
     * 覆寫parcelable函數
     */
    @Override
    public int describeContents(){
        // 這裡使用默認實現就可以
        return 0;
    }

    /**
     * 覆寫parcelable函數 - writeToParcel。<br/>
     * 請注意：值必須以和它們被方法readFromParcel()讀回時完全相同的順序寫入。
     * @param dest - 輸出用Parcel
     * @param flags - 特別旗標輸入參數
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 必須以和readFromParcel()相同的順序寫入！
        dest.writeString(ID);
        // Only the fields written below travel through the Parcel. WebServiceName comes back
        // with its field default.
        dest.writeString(Text);
        dest.writeString(Value);
        dest.writeString(Selected);
        dest.writeString(Image);
        // Maps are written whole with writeMap, and readFromParcel reads them back with
        // readHashMap at the same position.
        dest.writeMap(ItemEvents);
        dest.writeString(ParentID);
        dest.writeString(Data);
        dest.writeString(BackFlowID);
        dest.writeString(EventType);
        dest.writeString(AssociationName);
        dest.writeString(CallWorkMode);
        dest.writeMap(ColumnsHMap);
        dest.writeString(Finish);
        dest.writeString(Product);
        dest.writeString(XMLContent);
        dest.writeString(PartData);
        // Booleans travel as 1 or 0 because they are written with writeInt here and turned back
        // into booleans with "!= 0" when read.
        dest.writeInt(Enable ? 1 : 0);
        dest.writeInt(Visible ? 1 : 0);
        // BadgeNumber is the last value written, so readFromParcel must also end by reading it.
        dest.writeInt(BadgeNumber);
    }

    /**
     * 覆寫parcelable函數 - readFromParcel()方法必須以和writeToParcel()方法中
     * 相同的順序讀取值。
     * @param source 輸入用Parcel
     */
    public void readFromParcel(Parcel source) {
        // 必須以和writeToParcel()相同的順序讀取
        ID = source.readString();
        Text = source.readString();
        Value = source.readString();
        Selected = source.readString();
        Image = source.readString();
        // DrareNorEvent's class loader is passed so the map's values can be unmarshalled. It must
        // match the writeMap order above.
        ItemEvents = source.readHashMap(DrareNorEvent.class.getClassLoader());
        ParentID = source.readString();
        Data = source.readString();
        BackFlowID = source.readString();
        EventType = source.readString();
        AssociationName = source.readString();
        CallWorkMode = source.readString();
        // The read map replaces the one made in the constructor, so references taken earlier
        // through GetColumnsHashMap no longer point at this item's columns.
        ColumnsHMap = source.readHashMap(HashMap.class.getClassLoader());
        Finish = source.readString();
        Product = source.readString();
        XMLContent = source.readString();
        PartData = source.readString();
        // Any nonzero int reads as true, matching the 1 or 0 written for Enable and Visible.
        Enable = source.readInt() != 0;
        Visible = source.readInt() != 0;
        BadgeNumber = source.readInt();
    }

}
