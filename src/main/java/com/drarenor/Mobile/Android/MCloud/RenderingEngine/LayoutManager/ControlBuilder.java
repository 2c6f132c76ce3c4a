/*
 * Turns a parsed layout description into a page of Android views and a lookup table that the rest
 * of the engine reads. The first pass only records data: it creates one DrareNorType per toolbar
 * button, control, group member and list item, keyed by ID, and copies the flow and program data
 * across. The second pass creates one panel per area node, keyed by its joined area name. It then
 * creates the toolbar and every control, attaches listeners taken from the EventConvert, renders
 * each view and adds it to the panel whose key equals its area name. Every created view is also
 * registered in the same DrareNorHashMap, so callers get both tables and the panels through the
 * getters once building ends.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.drarenor.Mobile.Android.MCloud.ControlData.ButtonListData.EnumButtonListMode;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.AbsButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.AbsTitleControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorAdvGridView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButtonList;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorCalendar;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorChartControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorChatRoom;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorCheckBox;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorCheckBoxList;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorCheckInControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorDataRepeater;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorDateTimePicker;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorGroupControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorHybridControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorImageButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorImageControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorLabel;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorListBox;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorLocationControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorMediaControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorOpenQuery;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorPDFViewer;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorRadioButtonList;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorSpinner;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorStepsList;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTextBox;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorToolBar;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTreeView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorWebViewControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.EnumButtonListType;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumAreaChildrenType;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumDrareNorControlsType;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumDrareNorMobileEventType;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumOpenWinType;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a page in two passes. BuildDrareNorHashTable fills the type and event tables from
 * LayoutXMLContainer. BuildDrareNorPageControls then creates the views, places them in panels keyed
 * by area name, and registers them by ID. SetLayoutXMLContainer and SetEventConvert must be called
 * before building, because both passes dereference them.
 */
public class ControlBuilder
{
    /**
     * Used to construct every view and panel; the three view-building methods check it before
     * creating anything.
     */
    private Context gContext = null;
    /**
     * Holds the output of both passes: type tables, registered views, the offline and location
     * flags, and the timeout. GetParsingDrareNorHashMap hands out this same object.
     */
    private DrareNorHashMap gDWHashMap;
    /**
     * Panels keyed by area path, for example "WorkingArea_ToolBar". BuildDWControls looks its
     * container up here by the area enum's name, so every area key with controls needs a panel of
     * exactly that name.
     */
    private HashMap<String, LinearLayout> gPanelCollection;

    /**
     * Source for both passes; it is read directly, so it must be set before either build method
     * runs.
     */
    public LayoutXMLContainer LayoutXMLContainer = null;

    private EventConvert gEventConvert = null; // 事件轉置器
    /**
     * Gives each panel its creation order, depth first. Example: root 0, its first child 1, that
     * child's child 2, the root's second child 3.
     */
    private int gIndex = 0;
    /**
     * Prefix put in front of the localized "unsupported control" message thrown by BuildEventType.
     */
    public final static String CUSTOMMSGTAG = "Custom_Msg";

    /**
     * 控件創造工廠 ControlBuilder Constructor
     *
     * @param pContext
     */
    public ControlBuilder(Context pContext)
    {
        gContext = pContext;
        // One builder holds one page's tables. Building again on the same instance puts into the
        // same maps, so entries with equal keys are replaced.
        gDWHashMap = new DrareNorHashMap();
        gPanelCollection = new HashMap<String, LinearLayout>();
    }


    /**
     * 設定Layout Container
     *
     * @param pLayoutXMLContainer
     */
    public void SetLayoutXMLContainer(LayoutXMLContainer pLayoutXMLContainer)
    {
        // A null argument is ignored, and the previous container and offline flag stay in place.
        if (pLayoutXMLContainer != null)
        {
            this.LayoutXMLContainer = pLayoutXMLContainer;
            // Copies the offline flag into the table, so code holding only the hash map can read
            // it.
            this.gDWHashMap.IsAllOffline = pLayoutXMLContainer.IsAllOffline;
        }
    }

    /**
     * Returns the builder's own table, which the build methods keep adding to.
     */
    public DrareNorHashMap GetParsingDrareNorHashMap()
    {
        return this.gDWHashMap;
    }

    /**
     * Returns the live panel map; BuildDWControls adds views into these same panels.
     */
    public HashMap<String, LinearLayout> GetPanelCollection()
    {
        return this.gPanelCollection;
    }

    /**
     * Every listener attached during the second pass comes from this object, so it must be set
     * before BuildDrareNorPageControls.
     */
    public void SetEventConvert(EventConvert pEventConvert)
    {
        this.gEventConvert = pEventConvert;
    }


    /**
     * Order of the first pass: toolbar entries, then control entries, then flow data. No views are
     * created here.
     */
    public void BuildDrareNorHashTable() throws Exception
    {
        this.BuildHTToolBarButtons();
        this.BuildHTControls();
        this.BuildHTAppProFlow();
    }


    private void BuildHTToolBarButtons() throws Exception
    {
        // Only the WorkingArea_ToolBar list is read; other keys of ToolBarControls are not used by
        // this pass.
        List<ButtonXML> tWAToolBar = this.LayoutXMLContainer.ToolBarControls.get(EnumAreaChildrenType.WorkingArea_ToolBar);
        for (int i = 0; i < tWAToolBar.size(); i++)
        {
            ButtonXML tBtnXml = tWAToolBar.get(i);
            DrareNorType tDWType = new DrareNorType();

            // A non-empty IconImage makes an image button entry, and "" makes a plain button
            // entry. IconImage must not be null for this test.
            if (!tBtnXml.IconImage.equals(""))
            {
                tDWType.Type = EnumDrareNorControlsType.DrareNorImageButton;
            }
            else
            {
                tDWType.Type = EnumDrareNorControlsType.DrareNorButton;
            }

            tDWType.ID = tBtnXml.ID;
            tDWType.Title = tBtnXml.Text;
            tDWType.Events = tBtnXml.Events;
            // Keyed by button ID, so a repeated ID keeps only the last button's entry.
            this.gDWHashMap.ToolBarHashMap.put(tDWType.ID, tDWType);
        }
    }

    private void BuildHTControls() throws Exception
    {
        // Each area's list is walked here. BuildEventType later sends Config_DrareNorControls
        // entries to their own table.
        Iterator<EnumAreaChildrenType> tItr = this.LayoutXMLContainer.DrareNorControls.keySet().iterator();
        while (tItr.hasNext())
        {
            EnumAreaChildrenType tEAreaType = tItr.next();
            List<ControlXML> tControlList = this.LayoutXMLContainer.DrareNorControls.get(tEAreaType);
            // An area key mapped to a null list is skipped.
            if (tControlList != null)
            {
                for (int i = 0; i < tControlList.size(); i++)
                {
                    ControlXML tConXML = tControlList.get(i);
                    this.BuildEventType(tConXML, tEAreaType);
                    // A group row gets its own entry and one entry per member, all under the same
                    // area, so each member's events can be found by its own ID.
                    if ( tConXML.Class.equals(EnumDrareNorControlsType.DrareNorGroupControl.toString()) ) 
                    {
                    		// 以下為Group內控件物件
                        for (ControlXML tTempCtrlXml : tConXML.GroupList)
                        {
                            this.BuildEventType(tTempCtrlXml, tEAreaType);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the DrareNorType entry for one control and adds it to the config or control table,
     * depending on the area. DrareNorType entries for ButtonList and Calendar data items are added
     * to ControlHashMap before the parent's own entry.
     */
    private void BuildEventType(ControlXML pCtrlXml, EnumAreaChildrenType pEAreaType) throws Exception
    {
        // The entry starts from the row's ID and field flags; type, title, events and lock are
        // filled in below.
        DrareNorType tDWType = new DrareNorType();
        tDWType.ID = pCtrlXml.ID;
        tDWType.KeyField = pCtrlXml.KeyField;
        tDWType.RequiredField = pCtrlXml.RequiredField;

        // region Enum
        try
        {
            // Class must be the exact name of an EnumDrareNorControlsType constant. Any other
            // value, such as "FooBox", becomes an exception whose message is the localized format
            // filled with "FooBox", prefixed with CUSTOMMSGTAG.
            tDWType.Type = Enum.valueOf(EnumDrareNorControlsType.class, pCtrlXml.Class);
        }
        catch (Exception e)
        {
            String tResultMsg = ResourceWrapper.GetString(gContext, "Render_NotSupportControl");
            throw new Exception(CUSTOMMSGTAG + String.format(tResultMsg, pCtrlXml.Class));
        }
        // endregion

        if (pCtrlXml.Title.size() > 0)
        {
            // Only the "Title" key is read; a non-empty map without that key leaves Title null.
            tDWType.Title = pCtrlXml.Title.get("Title");
        }

        
        
        // For ButtonList and Calendar, events live on the items, so the parent entry keeps
        // DrareNorType's default Events and only the items get events.
        if (tDWType.Type.equals(EnumDrareNorControlsType.DrareNorButtonList) || tDWType.Type.equals(EnumDrareNorControlsType.DrareNorCalendarControl))
        {
            // An empty ButtonType extension means Button. A non-empty value that names no
            // EnumButtonListType constant throws from valueOf and stops the pass.
            EnumButtonListType tBtnType = EnumButtonListType.Button;
            if( !pCtrlXml.GetExtensionValue("ButtonType").equals("") )
            {
                tBtnType = Enum.valueOf(EnumButtonListType.class, pCtrlXml.GetExtensionValue("ButtonType"));
            }

            HashMap<String, ItemModel> tItemModelHMap = pCtrlXml.DataItems;
            
            if( tItemModelHMap != null )
            {
                Iterator<ItemModel> tIter = tItemModelHMap.values().iterator();
                while( tIter.hasNext() )
                {
                    ItemModel tItemModel = tIter.next();
                    DrareNorType tItemType = new DrareNorType();
                    // Button and LinkButton items are typed as plain buttons, and ImageButton
                    // items as image buttons; any other ButtonType leaves the item's Type at its
                    // default.
                    if (tBtnType == EnumButtonListType.Button || tBtnType == EnumButtonListType.LinkButton)
                    {
                        tItemType.Type = EnumDrareNorControlsType.DrareNorButton;
                    }
                    else if (tBtnType == EnumButtonListType.ImageButton)
                    {
                        tItemType.Type = EnumDrareNorControlsType.DrareNorImageButton;
                    }

                    tItemType.ID = tItemModel.ID;
                    tItemType.Events = tItemModel.ItemEvents;
                    // Every list item is unlocked, whatever the parent's lock.
                    tItemType.DefaultLock = false; // Button lock

                    // Items always go into ControlHashMap, even when the parent sits in the config
                    // area. An item ID equal to another control's ID replaces that entry.
                    this.gDWHashMap.ControlHashMap.put(tItemType.ID, tItemType);
                }  
            }
        }
        else
        {
            // This shares the ControlXML's event map rather than copying it. Setting
            // FormatDateType below therefore also changes the DrareNorEvent objects that BuildEvent
            // later reads for OpenWin_Date.
            tDWType.Events = pCtrlXml.ControlEvents;
            // The one FormatDateType extension is written onto every event of this control, not
            // only OpenWin_Date events.
            String tDateFormat = pCtrlXml.GetExtensionValue("FormatDateType");
            if (tDWType.Events.values() != null)
            {
                Iterator<DrareNorEvent> tIter = tDWType.Events.values().iterator();
                while (tIter.hasNext())
                {
                    DrareNorEvent tEvent = tIter.next();
                    tEvent.FormatDateType = tDateFormat;
                }
            }
        }

        // These five types get DefaultLock false; every other type keeps DrareNorType's default.
        if ((tDWType.Type == EnumDrareNorControlsType.DrareNorImageControl))
        {
            tDWType.DefaultLock = false;
        }
        
        if ((tDWType.Type == EnumDrareNorControlsType.DrareNorGridView))
        {
            tDWType.DefaultLock = false;
        }
        
        if ((tDWType.Type == EnumDrareNorControlsType.DrareNorTreeView))
        {
            tDWType.DefaultLock = false;
        }
        
        if ((tDWType.Type == EnumDrareNorControlsType.DrareNorDataRepeater))
        {
            tDWType.DefaultLock = false;
        }
        
        if ((tDWType.Type == EnumDrareNorControlsType.DrareNorMediaControl))
        {
            tDWType.DefaultLock = false;
        }
         
        // DataType is copied for every type, including list parents.
        tDWType.DataType = pCtrlXml.DataType;

        // Config-area entries have their own table. All other areas share ControlHashMap, so the
        // same ID in two such areas keeps only the last one.
        if (pEAreaType == EnumAreaChildrenType.Config_DrareNorControls)
        {
            this.gDWHashMap.ConfigControlHashMap.put(tDWType.ID, tDWType);
        }
        else
        {
            this.gDWHashMap.ControlHashMap.put(tDWType.ID, tDWType);
        }
    }

    private void BuildHTAppProFlow() throws Exception
    {
        // References are copied as they are, with no check; null values pass through unchanged.
        this.gDWHashMap.AppProFlowProcess = this.LayoutXMLContainer.AppProFlowProcess;
        this.gDWHashMap.ProgramID = this.LayoutXMLContainer.ProgramID;
        this.gDWHashMap.APFConditionHMap = this.LayoutXMLContainer.APFCondition;
    }

    /**
     * 建立控件清單
     *
     * @throws Exception
     */
    public void BuildDrareNorPageControls() throws Exception
    {
    	// 取得 TransactionTimeOut 值
        this.gDWHashMap.TransactionTimeOut = this.LayoutXMLContainer.TransactionTimeOut;
        
        // Resetting here makes panel indices start from 0 on every build.
        gIndex = 0;
        // 建立各區域面板
        for (int i = 0; i < this.LayoutXMLContainer.AreaControls.size(); i++)
        {
            AreaXML tArea = this.LayoutXMLContainer.AreaControls.get(i);
            // Top-level areas get "" as parent, so their key is the bare Type and their
            // orientation is not set here (LinearLayout's default is horizontal).
            this.BuildAreas(tArea, "");
        }

        // 工具按鈕
        this.BuildDWToolBarButtons();

        // 其他按鈕與控件
        Iterator<EnumAreaChildrenType> tIter = this.LayoutXMLContainer.DrareNorControls.keySet().iterator();
        while (tIter.hasNext())
        {
            EnumAreaChildrenType tAreaType = tIter.next();
            // The enum name is both the panel key and the container ID. For example,
            // WorkingArea_ToolBar controls go into the panel built for child "ToolBar" under area
            // "WorkingArea".
            this.BuildDWControls(tAreaType.toString(), this.LayoutXMLContainer.DrareNorControls.get(tAreaType));
        }
    }

    private void BuildAreas(AreaXML pAreaXML, String pParentName) throws Exception
    {
        if (gContext == null)
        {
            throw new Exception(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ControlBuilder_ContextNull")));
        }
        
        PanelLinearLayout tPanelLayout = new PanelLinearLayout(gContext);
        // Panels fill the parent's width and take only the height their content needs.
        tPanelLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Post-increment: this panel takes the current value and the next panel gets the value
        // plus one.
        tPanelLayout.Index = gIndex++;

        tPanelLayout.Type = pAreaXML.Type;
        if (!pParentName.equals(""))
        {
            // Nested keys join the parent key and this type with "_". Example: parent "Header" and
            // child "DrareNorControls" give "Header_DrareNorControls".
            tPanelLayout.Type = String.format("%s_%s", pParentName, pAreaXML.Type);
            // Only a nested panel whose full key is exactly WorkingArea_ToolBar lays out
            // horizontally; every other nested panel stacks vertically.
            if (tPanelLayout.Type.equals(EnumAreaChildrenType.WorkingArea_ToolBar.toString()))
            {
                tPanelLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            else
            {
                tPanelLayout.setOrientation(LinearLayout.VERTICAL);
            }
        }

        // FREEREGION FOR CODING
        if (tPanelLayout.Type.equals("Footer"))
        {
        }
        // END FREEREGION
        this.gPanelCollection.put(tPanelLayout.Type, tPanelLayout);

        // 開始遞迴Area Children
        if (pAreaXML.Children != null && pAreaXML.Children.size() > 0)
        {
            int tAreaChildrenCount = pAreaXML.Children.size();
            for (int i = 0; i < tAreaChildrenCount; i++)
            {
                this.BuildAreas(pAreaXML.Children.get(i), tPanelLayout.Type);
            }
        }
    }

    /**
     * 透過LayoutXMLContiner之ToolBarControl產生DigiWinToolBar
     *
     * @throws Exception
     */
    private void BuildDWToolBarButtons() throws Exception
    {
        if (gContext == null)
        {
            throw new Exception(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ControlBuilder_ContextNull")));
        }

        // The toolbar is built from the same WorkingArea_ToolBar list that the first pass turned
        // into ToolBarHashMap entries.
        List<ButtonXML> tToolBarControls = this.LayoutXMLContainer.ToolBarControls.get(EnumAreaChildrenType.WorkingArea_ToolBar);
        DrareNorToolBar tToolBar = new DrareNorToolBar(gContext);
        tToolBar.setOnClickListener(this.gEventConvert.ClickListener);
        // Value is set before Render and SetValue after it, the same order BuildDWControls uses
        // for page controls.
        tToolBar.SetAttribute("Value", this.GetItemListByBtnXml(tToolBarControls));
        tToolBar.Render();
        tToolBar.SetValue();

        // The toolbar is registered under its own ID, then each of its items under the item's ID,
        // so handlers can reach single buttons.
        this.gDWHashMap.InsertDrareNorControls(tToolBar.GetID(), tToolBar);
        HashMap<Integer, IView> gItemHMap = tToolBar.GetItemsHashMap();
        if( gItemHMap != null )
        {
            Iterator<IView> tIter = gItemHMap.values().iterator();
            while( tIter.hasNext() )
            {
                IView tIV = tIter.next();
                this.gDWHashMap.InsertDrareNorControls(tIV.GetID(), tIV);
            }
        }
    }

    private void BuildDWControls(String pContainerID, List<ControlXML> pControlList) throws Exception
    {
        // Declared outside the loop. After a group row it holds the last member built, so the
        // ButtonList and Calendar checks below look at that member and not at the group.
        View tControl = null;
        
        for (int i = 0; i < pControlList.size(); i++)
        {
            ControlXML tConXML = pControlList.get(i);
            
            // 如果是由group組建而成
            View tTempControl;
            // A row is treated as a group only when it has a non-empty GroupID and at least one
            // member; otherwise the row is built from its own Class.
            if( tConXML.GroupID != null && !tConXML.GroupID.equals("") && tConXML.GroupList.size() > 0) 
            {
                // 1. 建立DigiWinGroupControl
                tTempControl = new DrareNorGroupControl(gContext);
                ((DrareNorGroupControl)tTempControl).SetID(tConXML.GroupID);
                ((DrareNorGroupControl)tTempControl).SetClass(EnumDrareNorControlsType.DrareNorGroupControl);
            
                // 2. 逐一建立Group內的Control
                for( ControlXML tTempXml : tConXML.GroupList )
                {
                    // Members are built with the group's container ID, so area-based choices in
                    // GetIVewControl apply to them too.
                    tControl = this.GetIVewControl(pContainerID, tTempXml);
                    
                    // 3. 將逐一建立的放入GroupControl內
                    if( tControl != null )
                    {
                        ((DrareNorGroupControl)tTempControl).AddControl(tControl);
                        // Members are registered here one by one. Render, SetValue and adding to a
                        // panel below act only on the group object.
                        this.gDWHashMap.InsertDrareNorControls(((IView)tControl).GetID(), (IView)tControl);
                    }
                }
            }
            else // 不屬於Group控件者
            {
                tControl = this.GetIVewControl(pContainerID, tConXML);
                tTempControl = tControl;
            }
            
            // A null result, which BuildBasicControl returns for classes it cannot build, is
            // skipped without adding anything.
            if( tTempControl != null )
            {
                ((IView)tTempControl).Render();
                // pContainerID is the area enum's name; if no panel has that key, get returns
                // null.
                this.gPanelCollection.get(pContainerID).addView(tTempControl);

                // Hybrid controls go into the async table and skip SetValue here. Every other
                // control gets SetValue after Render and goes into the normal table.
                if (tTempControl instanceof DrareNorHybridControl){
                    this.gDWHashMap.InsertDrareNorAsyncControls(((IView)tTempControl).GetID(), (IView)tTempControl);
                }else {
                    ((IView)tTempControl).SetValue();
                    this.gDWHashMap.InsertDrareNorControls(((IView)tTempControl).GetID(), (IView)tTempControl);
                }
            }
            
            // 需要註冊或是特殊處理
            if (tControl instanceof DrareNorButtonList)
            {
            	// 註冊ButtonList內的子控件
                HashMap<Integer, IView> gItemHMap = ((DrareNorButtonList)tControl).GetItemsHashMap();
                if( gItemHMap != null )
                {
                    Iterator<IView> tIter = gItemHMap.values().iterator();
                    while( tIter.hasNext() )
                    {
                        IView tIV = tIter.next();
                        this.gDWHashMap.InsertDrareNorControls(tIV.GetID(), tIV);
                    }
                }
            }
            else if (tControl instanceof DrareNorCalendar)
            {
            	// 註冊Calendar內的子控件
                List<DrareNorButton> gItems = ((DrareNorCalendar)tControl).Contradistinguish;
                for (DrareNorButton j : gItems)
                {
                    this.gDWHashMap.InsertDrareNorControls(j.GetID(), j);
                }
            }
        }
    }

    /**
     * Builds the view, then sets listeners according to its class; the container ID only matters
     * for ButtonList templates.
     */
    private View GetIVewControl(String pContainerID, ControlXML pCtrlXml) throws Exception
    {
        // 1. 建立基礎控件
    		EnumDrareNorControlsType tControlClass = Enum.valueOf(EnumDrareNorControlsType.class, pCtrlXml.Class);
        View tControl = this.BuildBasicControl(pCtrlXml, tControlClass);
        
        // 2. 依照container或是control特性建立監聽器
        if (tControl == null)
            tControl = null;
        else if (tControlClass.equals(EnumDrareNorControlsType.DrareNorAdvGridView))
        {
            // Grid and repeater clicks on the whole view go to the data-set listener, and per-item
            // actions go to the action listener.
            tControl.setOnClickListener(this.gEventConvert.DataSetClickListener);
            ((DrareNorAdvGridView)tControl).SetActionOnClickListener(this.gEventConvert.ActionListener);
        }
        else if (tControlClass.equals(EnumDrareNorControlsType.DrareNorDataRepeater))
        {
            tControl.setOnClickListener(this.gEventConvert.DataSetClickListener);
            ((DrareNorDataRepeater)tControl).SetActionOnClickListener(this.gEventConvert.ActionListener);
        }
        else if (tControlClass.equals(EnumDrareNorControlsType.DrareNorButtonList))
        {
            tControl.setOnClickListener(this.gEventConvert.ClickListener);
            // The container ID is always an enum name here, so valueOf succeeds. These templates
            // are set after BuildBasicControl applied Extensions, so they replace any Template
            // extension in these two areas.
            if (EnumAreaChildrenType.valueOf(pContainerID) == EnumAreaChildrenType.CustomConfig_DrareNorControls)
            {
                ((DrareNorButtonList)tControl).SetAttribute("Template", EnumButtonListMode.QuickAction.toString());
            }
            else if (EnumAreaChildrenType.valueOf(pContainerID) == EnumAreaChildrenType.Header_DrareNorControls)
            {
            		((DrareNorButtonList)tControl).SetAttribute("Template", EnumButtonListMode.MultiSegment.toString());
            		((DrareNorButtonList)tControl).SetAttribute("DWBtnListMultiSegScroll", "true");
            }
        }
        else if (tControlClass.equals(EnumDrareNorControlsType.DrareNorTreeView))
        {
            tControl.setOnClickListener(this.gEventConvert.DataSetClickListener);
        }
        else if (tControlClass.equals(EnumDrareNorControlsType.DrareNorDropDownList))
        {
            ((DrareNorSpinner)tControl).setAutoPostBackOnClickListener(this.gEventConvert.AutoPostbackListener);
            ((DrareNorSpinner)tControl).SetOnBlurListener(this.gEventConvert.OnBlurListener);
        }
        else if (tControlClass.equals(EnumDrareNorControlsType.DrareNorChatRoom))
        {
            ((DrareNorChatRoom)tControl).SetChatRoomListener(this.gEventConvert.ChatRoomListener);
        }
        else if (tControlClass.equals(EnumDrareNorControlsType.DrareNorCalendarControl))
        {
            ((DrareNorCalendar)tControl).SetCalendarListener(this.gEventConvert.CalendarListener);
            ((DrareNorCalendar)tControl).SetEventListener(this.gEventConvert.ClickListener);
            ((DrareNorCalendar)tControl).SetDetailListener(this.gEventConvert.DataSetClickListener);
        }
        else if (tControlClass.equals(EnumDrareNorControlsType.DrareNorTextBox))
        {
            ((DrareNorTextBox)tControl).SetReadModeHandler(this.gEventConvert.ReadModeListener);
            ((DrareNorTextBox)tControl).SetOnBlurListener(this.gEventConvert.OnBlurListener);
        }
        else if (tControlClass.equals(EnumDrareNorControlsType.DrareNorOpenQuery))
        {
            ((DrareNorOpenQuery)tControl).SetReadModeHandler(this.gEventConvert.ReadModeListener);
            ((DrareNorOpenQuery)tControl).SetOnClearHandler(this.gEventConvert.OnClearListener);
            ((DrareNorOpenQuery)tControl).SetAttribute("ReadOnly", "false");
            ((DrareNorOpenQuery)tControl).SetOnBlurHandler(this.gEventConvert.OnBlurListener);
        }
        else if (tControlClass.equals(EnumDrareNorControlsType.DrareNorChartControl))
        {
            ((DrareNorChartControl)tControl).SetEventHandler(this.gEventConvert.DataSetClickListener);
        }
        else if (tControlClass.equals(EnumDrareNorControlsType.DrareNorButton))
        {
            ((DrareNorButton)tControl).SetClickEventHandler(this.gEventConvert.ClickListener);
        }
        
        // May be null when BuildBasicControl could not build the class.
        return tControl;
    }

    /**
     * Creates the view for the class, applies type-specific attributes, then extensions, layout
     * text, common and title or button attributes, and finally event listeners.
     */
    private View BuildBasicControl(ControlXML pControlXML, EnumDrareNorControlsType pControlClass) throws Exception
    {
        IView tControl = null;
        
        if (gContext == null)
        {
            throw new Exception(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ControlBuilder_ContextNull")));
        }

        try
        {
            switch (pControlClass)
            {
            case DrareNorTextBox:
                tControl = new DrareNorTextBox(gContext);
                // IsOnBlur becomes true if any event of the control has a non-empty OnBlur; it is
                // never set to false here.
                for (DrareNorEvent i : pControlXML.ControlEvents.values())
                {
                    if (i.OnBlur != null && !i.OnBlur.equals("")){
                        tControl.SetAttribute("IsOnBlur", true);
                    }
                }

                // 只取第一組驗證設定
                try
                {
                    // Only the first key of Validations is used. Because it is a HashMap, which
                    // key comes first is not fixed when there are several.
                    Iterator<String[]> tIter = pControlXML.Validations.keySet().iterator();
                    if (tIter.hasNext())
                    {
                        String[] tPair = tIter.next();
                        // Sets the key pair and then its mapped value under the same attribute
                        // name, in that order.
                        tControl.SetAttribute("Validations", tPair);
                        tControl.SetAttribute("Validations", pControlXML.Validations.get(tPair));
                    }
                }
                catch (Exception ex)
                {
                    // A failure in the validation step is logged, and the text box is still built.
                    LogContext.GetCurrent().Write("ControlBuilder-BuildBasicControl-NumberType", LogLevel.Error, ex.getMessage(), ex);
                }

                try
                {
                    // A failure while setting these two flags is dropped, and building goes on.
                    tControl.SetAttribute("KeyField", pControlXML.KeyField);
                    tControl.SetAttribute("RequiredField", pControlXML.RequiredField);
                }
                catch (Exception ex)
                {
                    
                }
                break;
            case DrareNorImageControl:
                tControl = new DrareNorImageControl(gContext);         
                break;
            case DrareNorButton:
                tControl = new DrareNorButton(gContext);
                // 依照ControlXML之LayOut來設定按鈕
                if (pControlXML.Layout.containsKey("AlignType"))
                {
                    ((DrareNorButton)tControl).SetAttribute("AlignType", pControlXML.Layout.get("AlignType"));
                }
                
                if( pControlXML.Layout.containsKey("FullSize") )
                {
                    ((DrareNorButton)tControl).SetAttribute("FullSize", pControlXML.Layout.get("FullSize"));
                }

                if( pControlXML.Layout.containsKey("BackColor") )
                {
                    ((DrareNorButton)tControl).SetAttribute("BackColor", pControlXML.Layout.get("BackColor"));
                }

                if( pControlXML.Layout.containsKey("FontColor") )
                {
                    ((DrareNorButton)tControl).SetAttribute("FontColor", pControlXML.Layout.get("FontColor"));
                }

                if( pControlXML.Layout.containsKey("FontSize") )
                {
                    ((DrareNorButton)tControl).SetAttribute("FontSize", pControlXML.Layout.get("FontSize"));
                }
                break;
            case DrareNorImageButton:
                tControl = new DrareNorImageButton(gContext);
                break;
            case DrareNorCheckBox:
                tControl = new DrareNorCheckBox(gContext);
                break;
            case DrareNorCheckBoxList:
                tControl = new DrareNorCheckBoxList(gContext);
                // BuildDataItems hands over cloned items, so the control does not share ItemModel
                // objects with the ControlXML.
                tControl.SetAttribute("Value", this.BuildDataItems(pControlXML.DataItems, pControlXML.ID));
                break;
            case DrareNorRadioButtonList:
                tControl = new DrareNorRadioButtonList(gContext);
                tControl.SetAttribute("Value", this.BuildDataItems(pControlXML.DataItems, pControlXML.ID));
                break;
            case DrareNorDropDownList:
                tControl = new DrareNorSpinner(gContext);
                tControl.SetAttribute("Value", this.BuildDataItems(pControlXML.DataItems, pControlXML.ID));
                // 設定onBlur
                for (DrareNorEvent i : pControlXML.ControlEvents.values())
                {
                    if (i.OnBlur != null && !i.OnBlur.equals("")){
                        tControl.SetAttribute("IsOnBlur", true);
                    }
                }

                try
                {
                    tControl.SetAttribute("KeyField", pControlXML.KeyField);
                    tControl.SetAttribute("RequiredField", pControlXML.RequiredField);
                }
                catch (Exception ex)
                {
                    
                }
                break;
            case DrareNorLabel:
                tControl = new DrareNorLabel(gContext);
                
                // Unlike the button case, the label gets "" for each missing layout key rather
                // than no call.
                String tLblFontColor = pControlXML.Layout.containsKey("FontColor") ? pControlXML.Layout.get("FontColor") : "";
                tControl.SetAttribute("FontColor", tLblFontColor);
                
                String tAlign = pControlXML.Layout.containsKey("AlignType") ? pControlXML.Layout.get("AlignType") : "";
                tControl.SetAttribute("AlignType", tAlign);
                
                tControl.SetAttribute("FontSize", pControlXML.Layout.containsKey("FontSize") ? pControlXML.Layout.get("FontSize") : "");
                break;
            case DrareNorListBox:
                tControl = new DrareNorListBox(gContext);
                tControl.SetAttribute("Value", this.BuildDataItems(pControlXML.DataItems, pControlXML.ID));
                break;
            case DrareNorAdvGridView:
                tControl = new DrareNorAdvGridView(gContext);            
                break;
            case DrareNorDataRepeater:
                tControl = new DrareNorDataRepeater(gContext);
                break;
            case DrareNorTreeView:
                tControl = new DrareNorTreeView(gContext);
                // Tells the tree whether the page defines more than one view.
                tControl.SetAttribute("ExistMoreView", LayoutXMLContainer.MultipleViews);
                break;
            case DrareNorChartControl:
                tControl = new DrareNorChartControl(gContext);
                break;
            case DrareNorButtonList:
                tControl = new DrareNorButtonList(gContext);
                tControl.SetAttribute("Value", this.BuildDataItems(pControlXML.DataItems, pControlXML.ID));
                break;
            case DrareNorMediaControl:
            	 	tControl = new DrareNorMediaControl(gContext);
            	 	// CompressRate is set only when the application config is loaded and has that
            	 	// key; the stored value is passed as its string form.
            	 	if(Utility.CurrentApplicationConfig != null)
            	 	{
                 	if (Utility.CurrentApplicationConfig.containsKey("CompressRate") == true)
                 	{
                 		tControl.SetAttribute("CompressRate", Utility.CurrentApplicationConfig.get("CompressRate").toString());
                 	}
            	 	}
            	 break;
            case DrareNorTimeRange:
                // The TimeRange type is built as a DrareNorDateTimePicker.
                tControl = new DrareNorDateTimePicker(gContext);
                break;
            case DrareNorCalendarControl:
                // The calendar gets the program ID, and its data items go in as AdditionalEvents
                // rather than Value.
                tControl = new DrareNorCalendar(gContext, this.LayoutXMLContainer.ProgramID);
                tControl.SetAttribute("AdditionalEvents", this.BuildDataItems(pControlXML.DataItems, pControlXML.ID));
                break;
            case DrareNorChatRoom:
                tControl = new DrareNorChatRoom(gContext);
                break;
            case DrareNorOpenQuery:
                tControl = new DrareNorOpenQuery(gContext);
                try {
                    tControl.SetAttribute("KeyField", pControlXML.KeyField);
                    tControl.SetAttribute("RequiredField", pControlXML.RequiredField);
                } catch (Exception ex){
                    //Ignore
                }
                
                // Any event with a non-empty OnClear or OnBlur turns on the matching flag; several
                // events cannot turn it back off.
                for (DrareNorEvent i : pControlXML.ControlEvents.values())
                {
                    if (i.OnClear != null && !i.OnClear.equals(""))
                    {
                        tControl.SetAttribute("DWOQOnClear", true);
                    }
                    
                    if( i.OnBlur != null && !i.OnBlur.equals(""))
                    {
                        tControl.SetAttribute("DWOQOnBlur", true);
                    }
                }
                break;
            case DrareNorLocationControl:
                tControl = new DrareNorLocationControl(gContext);
                // Marks the table as soon as one location control is built; nothing here clears it
                // again.
                gDWHashMap.ExistLBSControl = true;
                tControl.SetAttribute("Value", this.BuildDataItems(pControlXML.DataItems, pControlXML.ID));
                
                break;
            case DrareNorCheckInControl:
                tControl = new DrareNorCheckInControl(gContext);
                
                // The page's offline flag is passed to the check-in control under this attribute.
                tControl.SetAttribute("DWCheckInControl_ChooseLocation" , LayoutXMLContainer.IsAllOffline);
               
                break;
            case DrareNorWebView:
                tControl = new DrareNorWebViewControl(gContext);
                tControl.SetAttribute("Value", this.BuildDataItems(pControlXML.DataItems, pControlXML.ID));
                break;
            case DrareNorStepsList:
                tControl = new DrareNorStepsList(gContext);
                tControl.SetAttribute("Value", this.BuildDataItems(pControlXML.DataItems, pControlXML.ID));
                break;
            case DrareNorPDFControl:
            	tControl = new DrareNorPDFViewer(gContext);
            	// A missing ScreenHRate is passed as "".
            	tControl.SetAttribute("ScreenHRate", pControlXML.Layout.containsKey("ScreenHRate") ? pControlXML.Layout.get("ScreenHRate") : "");
            	break;
            case DrareNorHybridControl:
                tControl = new DrareNorHybridControl(gContext);
                break;
            default:
                break;
            }
            
            // Any class with no case above leaves tControl null. The exception raised from here on
            // is caught below, logged, and the method returns null, which callers skip.
            tControl.SetClass(pControlClass);

            // 擴充屬性
            for (String tKey : pControlXML.Extensions.keySet())
            {
                tControl.SetAttribute(tKey, pControlXML.Extensions.get(tKey));
            }

            // 特殊處理
            if (pControlXML.Layout.containsKey("Text"))
            {
                if (tControl instanceof DrareNorTextBox)
                {
                    tControl.SetAttribute("Value", pControlXML.Layout.get("Text"));
                }
                else
                {
                    tControl.SetAttribute("Text", pControlXML.Layout.get("Text"));
                }
            }

            // Sets ID, enabled and visible on every control built here.
            this.ImportCommonControlBasicAttributes(tControl, pControlXML);

            // The title check comes first, so a control that is both a title control and a button
            // only gets the title attributes.
            if (tControl instanceof AbsTitleControl)
            {
                this.ImportTitleControlBasicAttributes((AbsTitleControl)tControl, pControlXML);
            }
            else if (tControl instanceof AbsButton)
            {
                this.ImportButtonControlBasicAttributes((AbsButton)tControl, pControlXML);
            }

            // Listeners are attached last, once the control is fully configured.
            this.BuildEvent(pControlXML.ControlEvents, (View)tControl);
        }
        catch (Exception ex)
        {
            // If a control exists, the error is rethrown as a new exception holding the control's
            // text and the original message, without the original as cause. If none exists, the
            // error is only logged.
            if( (View)tControl != null )
            {
                throw new Exception(String.format("Control: %s, Message: %s", ((View)tControl).toString(), ex.getMessage()));
            }
            else
            {
                LogContext.GetCurrent().Write("ControlBuilder.BuildBasicControl", LogLevel.Error, String.format("不支援%s控件", pControlClass.toString()), ex);
            }
            
        }

        return (View)tControl;
    }

    /**
     * 依事件類型設定控件監聽器
     * 
     * @param pEvents
     * @param pControl
     */
    private void BuildEvent(HashMap<EnumDrareNorMobileEventType, DrareNorEvent> pEvents, View pControl)
    {
        // With no control or no event map there is nothing to attach.
        if (pControl == null || pEvents == null)
            return;

        Iterator<EnumDrareNorMobileEventType> tIter = pEvents.keySet().iterator();
        while (tIter.hasNext())
        {
            EnumDrareNorMobileEventType tEnumKey = tIter.next();
            DrareNorEvent tEventValue = pEvents.get(tEnumKey);

            // Event types with no case here are ignored. A later event may replace a listener set
            // by an earlier one.
            switch (tEnumKey)
            {
            case OnClick:
                pControl.setOnClickListener(this.gEventConvert.ClickListener);
                break;

            // Open-file events attach a click listener only to buttons; other control types get
            // nothing.
            case OnOpenFile:
                // DrareNor Button
                if(pControl instanceof AbsButton )
                {
                    pControl.setOnClickListener(this.gEventConvert.ClickListener);
                }
                break;

            case OnCallworkGo:
                // Open-query controls react through the touch listener, and all others through the
                // click listener.
                if (pControl instanceof DrareNorOpenQuery)
                {
                    pControl.setOnTouchListener(this.gEventConvert.TouchListener);
                }
                else
                {
                    pControl.setOnClickListener(this.gEventConvert.ClickListener);
                }
                break;

            case OpenWin_Date:
                // In this case the control is cast to DrareNorOpenQuery, and the date format comes
                // from the FormatDateType the first pass wrote onto this event.
                pControl.setOnTouchListener(this.gEventConvert.TouchListener);
                ((DrareNorOpenQuery)pControl).SetAttribute("OpenType", EnumOpenWinType.OpenWin_Date);
                ((DrareNorOpenQuery)pControl).SetAttribute("FormatDateType", tEventValue.FormatDateType);
                break;

            case OpenWin_Common:
                // Only open-query and check-in controls are handled; for any other type this event
                // adds nothing.
                if (pControl instanceof DrareNorOpenQuery)
                {
                    ((DrareNorOpenQuery)pControl).SetAttribute("OpenType", EnumOpenWinType.OpenWin_Common);
                    pControl.setOnTouchListener(this.gEventConvert.TouchListener);
                }
                else if (pControl instanceof DrareNorCheckInControl)
                {
                    ((DrareNorCheckInControl)pControl).SetCheckInListener(this.gEventConvert.ClickListener);
                    ((DrareNorCheckInControl)pControl).SetLocaitonListener(this.gEventConvert.ActionListener);
                }
                break;
            case OpenWin_Barcode:
                ((DrareNorOpenQuery)pControl).SetAttribute("OpenType", EnumOpenWinType.OpenWin_Barcode);
                pControl.setOnTouchListener(this.gEventConvert.TouchListener);
                break;
                
            case OpenWin_BarcodeDevice:
                ((DrareNorOpenQuery)pControl).SetAttribute("OpenType", EnumOpenWinType.OpenWin_BarcodeDevice);
                pControl.setOnTouchListener(this.gEventConvert.TouchListener);
                ((DrareNorOpenQuery)pControl).SetOnScannerResultListener(this.gEventConvert.ScannerResultListener);
                break;
                
            case OpenWin_NFC:
                ((DrareNorOpenQuery)pControl).SetAttribute("OpenType", EnumOpenWinType.OpenWin_NFC);
                pControl.setOnTouchListener(this.gEventConvert.TouchListener);
                break;
            case WriteTag_NFC:
                // Writing an NFC tag is started by a click, whatever the control type.
                pControl.setOnClickListener(this.gEventConvert.ClickListener);
                break;
            case CallworkToSMS:
                // SMS, direction and shared-panel events attach the click listener only to
                // buttons.
                if( pControl instanceof AbsButton )
                {
                	pControl.setOnClickListener(this.gEventConvert.ClickListener);
                }
                break;
                
            case CallworkToDirection:
                if( pControl instanceof AbsButton )
                {
                	pControl.setOnClickListener(this.gEventConvert.ClickListener);
                }
                break;
                
            case CallSharedPanel:
            	if( pControl instanceof AbsButton )
                {
            		pControl.setOnClickListener(this.gEventConvert.ClickListener);
                }
            	break;
                
            case Invoke_App:
                // Starting another app is wired as a click on any control type.
                pControl.setOnClickListener(this.gEventConvert.ClickListener);
                break;
                
            }
        }
    }

    /**
     * Clones every item into a new list in HashMap iteration order, not the XML order. A null map
     * gives an empty list.
     */
    private List<ItemModel> BuildDataItems(HashMap<String, ItemModel> pDataItems, String pFieldID) throws Exception
    {
        List<ItemModel> tCollection = new ArrayList<ItemModel>();

        if (pDataItems != null)
        {
            Iterator<String> tIter = pDataItems.keySet().iterator();
            while (tIter.hasNext())
            {
                String tKey = tIter.next();
                ItemModel tItem = pDataItems.get(tKey).clone();
                tCollection.add(tItem);
            }
        }
        return tCollection;
    }

    /**
     * Boolean.valueOf returns true only for "true" in any letter case. So "True" enables, "yes"
     * disables, and a missing key also gives false and disables or hides the control.
     */
    private void ImportCommonControlBasicAttributes(IView pControl, ControlXML pControlXML)
    {
        pControl.SetID(pControlXML.ID);

        try
        {
            pControl.SetEnable(Boolean.valueOf(pControlXML.Behavior.get("Enabled")));
        }
        catch (Exception ex)
        {
            // 忽略
        }

        try
        {
            pControl.SetVisible(Boolean.valueOf(pControlXML.Behavior.get("Visible")));
        }
        catch (Exception ex)
        {
            // 忽略
        }
    }

    /**
     * Each Title entry is copied as an attribute with the same name, so keys other than "Title"
     * also reach the control.
     */
    private void ImportTitleControlBasicAttributes(AbsTitleControl pTitleControl, ControlXML pControlXML) throws Exception
    {
        HashMap<String, String> tTitleHMap = pControlXML.Title;
        if (tTitleHMap != null)
        {
            Iterator<String> tIter = tTitleHMap.keySet().iterator();
            while (tIter.hasNext())
            {
                String tKey = tIter.next();
                String tValue = tTitleHMap.get(tKey);
                pTitleControl.SetAttribute(tKey, tValue);
            }
        }
    }

    /**
     * Only the "Text" layout key is applied to buttons here; other layout keys are ignored.
     */
    private void ImportButtonControlBasicAttributes(AbsButton pButtonControl, ControlXML pControlXML) throws Exception
    {
        HashMap<String, String> tLayoutHMap = pControlXML.Layout;
        if (tLayoutHMap != null)
        {
            Iterator<String> tIter = tLayoutHMap.keySet().iterator();
            while (tIter.hasNext())
            {
                String tKey = tIter.next();
                String tValue = tLayoutHMap.get(tKey);

                if (tKey.equals("Text"))
                {
                    pButtonControl.SetAttribute("Text", tValue);
                }
            }
        }
    }

    /**
     * Turns toolbar button definitions into ItemModels in list order. A null list gives an empty
     * list.
     */
    private List<ItemModel> GetItemListByBtnXml(List<ButtonXML> pBtnList)
    {
        List<ItemModel> tItemList = new ArrayList<ItemModel>();
        if (pBtnList != null)
        {
            for (ButtonXML tBtnXml : pBtnList)
            {
                ItemModel tItem = new ItemModel();
                tItem.Enable = tBtnXml.Enable;
                tItem.Visible = tBtnXml.Visible;
                tItem.Text = tBtnXml.Text;
                tItem.ID = tBtnXml.ID;
                tItem.Image = tBtnXml.IconImage;
                // Reads the product from the current identity's user, so a signed-in identity with
                // a user must exist when the toolbar is built.
                tItem.Product = IdentityContext.getCurrent().getUser().getProduct();

                tItemList.add(tItem);
            }
        }
        return tItemList;
    }
}
