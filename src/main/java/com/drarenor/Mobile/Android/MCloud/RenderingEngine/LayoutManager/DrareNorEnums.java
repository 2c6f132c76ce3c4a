package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

/**
 * Title      : 列舉類別
 * Description: 列舉類別
 */
public class DrareNorEnums
{
    /**
     * 行為
     */
    public static enum EnumFlowProcess
    {
        /**
         * 執行
         */
        CallworkGo,
        /**
         * 返回前一頁
         */
        BackToPrevious,
        /**
         * 返回Home
         */
        BackToHome
    }

    /**
     * 流程狀態行為
     */
    public static enum EnumProcessState
    {
        /**
         * 無
         */
        None,
        /**
         * 作業執行
         */
        CallWork,
        /**
         * 呼叫返回刷新
         */
        CallBackRefresh,
        /**
         * 呼叫返回
         */
        CallBack,
        /**
         * 返回刷新
         */
        BackRefresh
    }

    /**
     * 對齊Type
     */
    public static enum EnumAlignType
    {
        /**
         * These constant names are lowercase, and Enum.valueOf and name() match case exactly, so
         * any string read into this enum must use the same case.
         */
        left,
        right,
        center
    }

    /**
     * 同步狀態
     */
    public static enum EnumSyncStatus
    {
        /**
         * 初始狀態
         */
        INITIAL,
        /**
         * 成功
         */
        SUCCESS,
        /**
         * 失敗
         */
        FAILED
    }

    /**
     * 開窗型別
     */
    public static enum EnumOpenWinType
    {
        /**
         * These names match the OpenWin_ constants of EnumDrareNorMobileEventType, but this is a
         * separate type, and OpenWin_Address has no counterpart here.
         */
        OpenWin_Common,
        OpenWin_Date,
        OpenWin_Barcode,
        OpenWin_BarcodeDevice,
        OpenWin_NFC
    }

    /**
     * These constant names are lowercase too, so name-based lookups must match that case.
     */
    public static enum EnumReadMode
    {
        none,
        phone,
        email,
        address
    }

    /**
     * DataSet Action行為類型
     */
    public static enum EnumDataSetActionType
    {
        /**
         * 無
         */
        None,
        /**
         * 查詢WS
         */
        SearchWebService,
        /**
         * 分頁WS
         */
        PageWebService,
        /**
         * DataCell呼叫作業
         */
        DataCellCallWork,
        ChartControl
    }
    
    /**
     * 呼叫作業模式
     */
    public static enum  EnumDrareNorCallWorkMode
    {
		/**
		 * 新增(帶值出去)
		 */
		AddWithValue, 
		/**
		 * 新增(不帶值出去)
		 */
		AddWithoutValue, 
		/**
		 * 修改
		 */
		Modify, 
		/**
		 * 瀏覽
		 */
		Browser, 
		/**
		 * 無
		 */
		None
   	}
   	
   	/**
   	 * DrareNorMobileEventType
   	 */ 
    public static enum EnumDrareNorMobileEventType
    {
		/**
		 * 無
		 */
		None,
		/**
		 * 呼叫AP
		 */
		Invoke_App,
		/**
		 * 輸入後事件(補值)
		 */
		OnBlur,
		/**
		 * 按鈕點擊事件
		 */
		OnClick,
		/**
		 * 修改事件
		 */
		OnChange,
		/**
		 * 查詢事件
		 */
		OnQuery,
		/**
		 * 開窗
		 */
		OpenWin_Address,
		/**
		 * 日期挑選
		 */
		OpenWin_Date,
		/**
		 * 開窗
		 */
		OpenWin_Common,
		/**
		 * BARCODE掃描
		 */
		OpenWin_Barcode,
		/**
		 * BARCODE掃描設備
		 */
		OpenWin_BarcodeDevice,
		/**
		 * DATA CALLW返回
		 */
		OnCallworkBack,
		/**
		 * DATA CALLW至MENU
		 */
		OnCallworkMenu,
		/**
		 * 呼叫作業
		 */
		OnCallworkGo,
		/**
		 * SMS無返回呼叫作業
		 */
		CallworkToSMS,
		/**
		 * 開啟檔案
		 */
		OnOpenFile,
		/**
		 * 呼叫SharedPanel
		 */
		CallSharedPanel,
		/**
		 * 呼叫地圖
		 */
		CallworkToDirection,
		/**
		 * 下載PDB
		 */
		DOWNLOAD_PDB,
		/**
		 * 開啟NFC
		 */
		OpenWin_NFC,
		/*
		 * 寫入Tag
		 */
		WriteTag_NFC
	}
    
    /**
     * EventLevel
     */
    public static enum  EnumAreaChildrenType
    {
    	/**
         * 表頭控制項(Fix)
         */
		Header_DrareNorControls,
		/**
		 * 中介控制項(Fix)
		 */
		Config_DrareNorControls,
		/**
		 * areatype=Toolbar的區域物件(Fix)
		 */
		WorkingArea_ToolBar,
		/**
		 * areatype<>Toolbar的區域物件內控制項(Fix)
		 */
		WorkingArea_DrareNorControls,
		/**
		 * 含myworklist之常用選單
		 */
		Footer_DrareNorControls,
		/**
		 * 自主自訂
		 */
		CustomConfig_DrareNorControls;
	}
	
    /**
     * PanelLinearLayout.CheckMultipleView builds a class name by appending a constant's name to
     * the DrareNorControls package and loads it by reflection, so renaming a constant changes which
     * class is looked up.
     */
    public static enum EnumDrareNorControlsType
	{
        DrareNorButton,
        DrareNorChartControl,
        DrareNorCheckBox,
        DrareNorCheckBoxList,
        DrareNorDateTimePicker,
        DrareNorDropDownList,
        DrareNorGridView,
        DrareNorImageButton,
        DrareNorOpenQuery,
        DrareNorLabel,
        DrareNorLinkButton,
        DrareNorListBox,
        DrareNorRadioButtonList,
        DrareNorTextBox,
        DrareNorButtonList,
        DrareNorTimeRange,
        DrareNorPagedGridView,
        DrareNorAdvGridView,
        DrareNorDataRepeater,
        DrareNorTreeView,
        /**
         * PanelLinearLayout passes this constant to CheckMultipleView, which loads the
         * DrareNorControls class of exactly this name and calls its SetIsMultipleView method.
         */
        DrareNorImageControl,
        DrareNorMediaControl,
		DrareNorCalendarControl,
        Panel,
        TableCell,
        DrareNorChatRoom,
		DrareNorCheckInControl,
		DrareNorLocationControl,
        DrareNorToolBar,
        DrareNorWebView,
        DrareNorGroupControl,
		DrareNorLeftButton,
        DrareNorStepsList,
        DrareNorPDFControl,
		DrareNorHybridControl
    }
}
