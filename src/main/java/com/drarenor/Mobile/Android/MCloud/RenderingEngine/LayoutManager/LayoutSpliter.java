/*
 * Turns a parsed layout XML DOM into a LayoutXMLContainer that the rendering engine reads.
 * SplitXML runs three passes in a fixed order: program metadata, screen areas with their toolbars
 * and controls, then the app process flow of services and conditions. Each pass writes into the
 * one container created by the constructor, and GetLayoutXMLContainer hands out that same
 * instance. Text values beginning with the ⓛ marker are swapped for localized text only when
 * SetGlobalLang has been called before SplitXML. Some parse errors are logged or swallowed, while
 * others propagate out of SplitXML.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.GlobalLang;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumAreaChildrenType;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumDrareNorCallWorkMode;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumDrareNorControlsType;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumDrareNorMobileEventType;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds one Document and fills one container from it; there is no reset, so calling SplitXML twice
 * appends every area again and overwrites the map entries with the same keys.
 */
public class LayoutSpliter
{
  /**
   * Created once in the constructor and never replaced, so callers holding the result of
   * GetLayoutXMLContainer see every later change.
   */
  private LayoutXMLContainer gLayoutXMLContainer = null;
  /**
   * When this is null, all three passes skip their work and the container keeps its defaults.
   */
  private Document gDocument = null;
  /**
   * Stays null unless SetGlobalLang is called; while it is null, ⓛ-prefixed strings are stored
   * unchanged.
   */
  private GlobalLang gGlobalLang = null;

  public LayoutSpliter(Document pDocument)
  {
    this.gLayoutXMLContainer = new LayoutXMLContainer();
    this.gDocument = pDocument;
  }

  /**
   * Returns the live container, not a copy, so it is only complete after SplitXML has returned.
   */
  public LayoutXMLContainer GetLayoutXMLContainer()
  {
    return this.gLayoutXMLContainer;
  }

  /**
   * Exceptions that escape a pass stop the later passes, so a bad Area can leave the process flow
   * unparsed while program info is already filled in.
   */
  public void SplitXML()
    throws Exception
  {
    // Program info goes first, but the three passes read separate parts of the document and do not
    // depend on each other's results.
    SplitProgramInfo();
    SplitLayoutArea();
    SplitAppProcFLow();
  }

  /**
   * Must be called before SplitXML; values already parsed are not re-localized.
   */
  public void SetGlobalLang(GlobalLang pGlobalLang)
  {
    this.gGlobalLang = pGlobalLang;
  }

  /**
   * Reads the Timeout attribute and the child elements of the first Program element; unknown child
   * tags are ignored, and a repeated tag keeps its last value.
   */
  private void SplitProgramInfo()
    throws Exception
  {
    if (this.gDocument != null)
    {
      try {
        // Any failure here is swallowed, whether Program is missing (null element) or Timeout is
        // not a number, so TransactionTimeOut keeps its default.
        String tTimeout = XmlParser.GetFirstNElementByTagName(this.gDocument.getDocumentElement(), "Program").getAttribute("Timeout");
        // The attribute is taken as seconds and stored as milliseconds, e.g. Timeout="30" gives
        // 30000; the product is int arithmetic, so values above 2147483 wrap around.
        this.gLayoutXMLContainer.TransactionTimeOut = (1000 * Integer.parseInt(tTimeout));
      }
      catch (Exception localException)
      {
      }
      // Going by how it is used, each entry of the returned list is the child-element list of one
      // Program element, and only the first one is read.
      List tPList = XmlParser.GetNCElementList(this.gDocument, "Program");

      if ((tPList != null) && (tPList.size() > 0))
      {
        List tEleList = (List)tPList.get(0);
        if (tEleList != null)
        {
          for (int i = 0; i < tEleList.size(); i++)
          {
            Element tEle = (Element)tEleList.get(i);
            String tNodeName = tEle.getNodeName().trim();
            String tValue = XmlParser.GetNTextValue(tEle);

            if (tNodeName.equals("ID"))
            {
              this.gLayoutXMLContainer.ProgramID = tValue;
            }
            else if (tNodeName.equals("Name"))
            {
              // Only Name, not ID, Type or Product, goes through localization in this method.
              if ((this.gGlobalLang != null) && (tValue.startsWith("ⓛ")))
                tValue = this.gGlobalLang.GetLangValue(tValue);
              this.gLayoutXMLContainer.ProgramName = tValue;
            }
            else if (tNodeName.equals("Type"))
            {
              this.gLayoutXMLContainer.ProgramType = tValue;
            }
            else if (tNodeName.equals("Product"))
            {
              this.gLayoutXMLContainer.ProductName = tValue;
            }
            else if (tNodeName.equals("Version"))
            {
              this.gLayoutXMLContainer.Version = tValue;
            }
            else if (tNodeName.equals("ScreenSize"))
            {
              // Accepted only when it contains an x in either case, e.g. "480x800"; any other
              // value is ignored and the earlier ScreenSize stays.
              if (tValue.toLowerCase().contains("x")) {
                this.gLayoutXMLContainer.ScreenSize = tValue;
              }
            }
            else if (tNodeName.equals("ProgramIcon"))
            {
              this.gLayoutXMLContainer.ProgramIcon = tValue;
            }
            else if (tNodeName.equals("IsApp"))
            {
              // Boolean.parseBoolean gives true only for "true" in any letter case; anything else,
              // including "1" or "yes", gives false.
              this.gLayoutXMLContainer.IsApp = Boolean.parseBoolean(tValue);
            }
            else if (tNodeName.equals("IsAllOffline"))
            {
              this.gLayoutXMLContainer.IsAllOffline = Boolean.parseBoolean(tValue);
            }
             else if (tNodeName.equals("BarcodeDeviceEnable"))
              {
                this.gLayoutXMLContainer.BarcodeDeviceEnable = Boolean.parseBoolean(tValue);
              }
          }
        }
      }
    }
  }

  /**
   * Builds one AreaXML per Area element; its ToolBar and DrareNorControls children become child
   * AreaXMLs, and their contents go into the container maps keyed by an EnumAreaChildrenType.
   */
  private void SplitLayoutArea()
    throws Exception
  {
    if (this.gDocument != null)
    {
      // Each entry is treated as the child-element list of one Area element.
      List tPList = XmlParser.GetNCElementList(this.gDocument, "Area");
      if (tPList != null)
      {
        for (int i = 0; i < tPList.size(); i++)
        {
          // The area is added to AreaControls even when its child list is null, so an Area with
          // nothing readable still appears with default fields.
          AreaXML tAreaXML = new AreaXML();
          List tEleList = (List)tPList.get(i);
          if (tEleList != null)
          {
            for (int j = 0; j < tEleList.size(); j++)
            {
              Element tEle = (Element)tEleList.get(j);
              String tNodeName = tEle.getNodeName().trim();
              String tValue = XmlParser.GetNTextValue(tEle);

              if (tNodeName.equals("ID"))
              {
                tAreaXML.Type = tValue;
              }
              else if (tNodeName.equals("UI"))
              {
                // Integer.parseInt throws on a missing or non-numeric Index, and nothing here
                // catches it, so the whole SplitXML call fails.
                tAreaXML.Index = Integer.parseInt(XmlParser.GetNTextValue(XmlParser.GetFirstNElementByTagName(tEle, "Index")));
                tAreaXML.BackColor = XmlParser.GetNTextValue(XmlParser.GetFirstNElementByTagName(tEle, "BackColor"));
              }
              else if ((tNodeName.equals("ToolBar")) || (tNodeName.equals("DrareNorControls")))
              {
                // The child record carries the tag name as its Type and its own Index and
                // BackColor; these are read from inside the ToolBar or DrareNorControls element,
                // not from the Area's UI.
                AreaXML tAreaDWC = new AreaXML();
                tAreaDWC.Type = tNodeName;
                tAreaDWC.Index = Integer.parseInt(XmlParser.GetNTextValue(XmlParser.GetFirstNElementByTagName(tEle, "Index")));
                tAreaDWC.BackColor = XmlParser.GetNTextValue(XmlParser.GetFirstNElementByTagName(tEle, "BackColor"));
                tAreaXML.Children.add(tAreaDWC);

                // The enum constant name is built as "<Area ID>_<child tag>", for example
                // "WorkingArea_DrareNorControls". This needs the Area's ID child to come before its
                // ToolBar or DrareNorControls child. Otherwise Type is still null and the name
                // becomes "null_ToolBar".
                String tAreaType = String.format("%s_%s", new Object[] { tAreaXML.Type, tNodeName });
                // Enum.valueOf throws IllegalArgumentException when no constant has that name, so
                // an unknown Area ID combined with one of these child tags aborts parsing.
                EnumAreaChildrenType tEAreaType = Enum.valueOf(EnumAreaChildrenType.class, tAreaType);

                if (tNodeName.equals("DrareNorControls"))
                {
                  // Grouping runs first and sorting second, so a group is sorted as one entry by
                  // its smallest member Index, and then its members are sorted inside it.
                  List tCtlList = SortCtrlXmlList(SplitDrareNorControls(tEle));
                  this.gLayoutXMLContainer.DrareNorControls.put(tEAreaType, tCtlList);

                  // Counted after grouping, so two controls in the same group count as one entry
                  // and do not set MultipleViews; two ungrouped controls do.
                  if ((tEAreaType.equals(EnumAreaChildrenType.WorkingArea_DrareNorControls)) && (tCtlList.size() > 1)) {
                    this.gLayoutXMLContainer.MultipleViews = true;
                  }
                }
                else
                {
                  this.gLayoutXMLContainer.ToolBarControls.put(tEAreaType, SplitToolBarButtons(tEle));
                }
              }
            }
          }
          // Areas are kept in document order; nothing sorts them by their Index.
          this.gLayoutXMLContainer.AreaControls.add(tAreaXML);
        }
      }
    }
  }

  /**
   * Returns a new list ordered by ascending Index using insertion: each control goes before the
   * first entry with a strictly larger Index, so equal indices keep document order. Example:
   * indices 2(a), 1, 2(b) become [2a], then [1, 2a], then [1, 2a, 2b].
   */
  private List<ControlXML> SortCtrlXmlList(List<ControlXML> pOldList)
  {
    List tNewList = new ArrayList();

    for (ControlXML tTempXML : pOldList)
    {
      // Group placeholders hold their members in GroupList, and sorting them here orders the
      // controls inside each group as well; the recursion follows nested groups too.
      if ((tTempXML.GroupID != null) && (!tTempXML.GroupID.equals("")) && (tTempXML.GroupList != null) && (tTempXML.GroupList.size() > 0)) {
        tTempXML.GroupList = SortCtrlXmlList(tTempXML.GroupList);
      }

      // The first control has nothing to compare against, so it starts the list.
      if (tNewList.size() == 0)
      {
        tNewList.add(0, tTempXML);
        continue;
      }

      boolean tNeedInsert = false;
      int tIdx = 0;

      // The scan stops at the first larger Index; when none is found, tNeedInsert stays false.
      for (int i = 0; (!tNeedInsert) && (i < tNewList.size()); i++)
      {
        ControlXML tXML = (ControlXML)tNewList.get(i);
        // Strict less-than is what keeps equal indices in their original order; changing it to <=
        // would reverse the order of ties.
        if (tTempXML.Index < tXML.Index)
        {
          tIdx = i;
          tNeedInsert = true;
        }
      }

      if (tNeedInsert)
      {
        // Inserting shifts the larger entry and everything after it one place right.
        tNewList.add(tIdx, tTempXML);
      }
      else
      {
        // No entry has a larger Index, so this control belongs at the end.
        tNewList.add(tTempXML);
      }
    }

    return tNewList;
  }

  /**
   * Reads the first AppProcessFlow element: each Process becomes an APFProcessXML keyed by its
   * servicename, and the first Conditions block becomes named APFCondition entries whose items may
   * carry control changes.
   */
  private void SplitAppProcFLow()
    throws Exception
  {
	  /* 解析APP流程 */
    if (gDocument != null) {
        // Without an AppProcessFlow element the method leaves both AppProFlowProcess and
        // APFCondition untouched.
        Element tAPFDoc = XmlParser.GetFirstNElementByTagName(gDocument.getDocumentElement(), "AppProcessFlow");
        if (tAPFDoc != null) {
            // 事件类型
            EnumDrareNorMobileEventType tEventType = EnumDrareNorMobileEventType.None;
    
            // 抓出流程
            List<Element> tPList = XmlParser.GetNElementsListByTagName(tAPFDoc, "Process");
    
            if (tPList != null) {
                for (int i = 0; i < tPList.size(); i++) {
                    // Reset for each Process so that a failed type parse on one process does not
                    // carry over the previous process's type.
                    tEventType = EnumDrareNorMobileEventType.None;
                    String tTitleName = "";
                    String tServiceName = "";
                    String tLink = "";
                    String tStatus = "";
                    Element tEle = tPList.get(i);
                    // 服務名稱
                    if (tEle.hasAttribute("servicename"))
                        tServiceName = tEle.getAttribute("servicename");
                    
                    //定义事件类型
                    if (tEle.hasAttribute("type")) {
                        try {
                            // An unknown type name is logged and the process keeps type None;
                            // parsing goes on.
                            tEventType = Enum.valueOf(EnumDrareNorMobileEventType.class, tEle.getAttribute("type"));
                        }
                        catch (Exception ex) {
                            // 模組名稱, 層級, 訊息, 例外狀況
                            LogContext.GetCurrent().Write("LayoutSpliter.SplitAppProcFLow()", LogLevel.Error, ex.getMessage(), ex);  
                        }
                    }
                    // 取得多語系的標題名稱
                    if (tEle.hasAttribute("subtitle")) {
                        String tTempSubTitle = tEle.getAttribute("subtitle");
                        // Both subtitle and status are localized when a GlobalLang is set; linked
                        // is always stored as written.
                        if ((gGlobalLang != null) && (tTempSubTitle.startsWith("ⓛ"))) {
                            tTitleName = gGlobalLang.GetLangValue(tTempSubTitle);
                        }
                        else
                            tTitleName = tTempSubTitle;
                    }
                    if (tEle.hasAttribute("linked"))
                        tLink = tEle.getAttribute("linked");
    
                    // 取得狀態Status
                    if (tEle.hasAttribute("status")) {
                        String tTempStatus = tEle.getAttribute("status");
                        if ((gGlobalLang != null) && (tTempStatus.startsWith("ⓛ")))
                            tStatus = gGlobalLang.GetLangValue(tTempStatus);
                        else
                            tStatus = tTempStatus;
                    }
    
                    // Keyed later by servicename in AppProFlowProcess; a Process without that
                    // attribute goes under "", and a repeated name replaces the earlier process.
                    APFProcessXML tAPFProc = new APFProcessXML(tServiceName);
                    tAPFProc.Type = tEventType;
                    tAPFProc.SubTitleName = tTitleName;
                    tAPFProc.Link = tLink;
                    tAPFProc.Status = tStatus;
    
                    // 抓出每個服務下的Control控制項
                    List<Element> tEleList = XmlParser.GetNElementsListByTagName(tEle, "Control");
                    if (tEleList != null) {
                        Element tCEle;
                        APFControl.EnumAPFControlType tType = APFControl.EnumAPFControlType.ALL;
                        // 依據每一個Control
                        for (int j = 0; j < tEleList.size(); j++) {
                            try {
                                // 取得目前的 Control Element Node
                                tCEle = tEleList.get(j);
                                // 取得 ID
                                String tCtlID = tCEle.getAttribute("id");

                                try {
                                    // 取得 Type
                                    tType = Enum.valueOf(APFControl.EnumAPFControlType.class, tCEle.getAttribute("type"));
                                }
                                catch (Exception ex) {            
                                	// The catch keeps the log message non-null, because
                                	// Enum.valueOf on an empty type string may give an exception
                                	// with no message.
                                	LogContext.GetCurrent().Write("SplitAppProcFLow", LogLevel.Error, (ex.getMessage()==null? "ex.getMessage() is null" : ex.getMessage()), ex);

                                }

                                // 建構 APFControl
                                APFControl tAPFControl = new APFControl(tType, tCtlID);

                                // Any exception from here on drops just this control, because
                                // adding it to Controls is the last step of the block and failures
                                // are swallowed.
                                try {

                                    // 取得 Command 節點的值
                                    String tCmd = XmlParser.GetFirstNTextValueByTagName(tCEle, "Command");
                                    if (tCmd == null)
                                        tCmd = "";
                                    // A missing Command element is stored as an empty string, so
                                    // readers never see null here.
                                    tAPFControl.Command = tCmd;

                                    // 取得所有Table節點
                                    List<Element> tTable = XmlParser.GetNElementsListByTagName(tCEle, "Table");

                                    if (tTable != null) {
                                        // 字串key值
                                        String tKey = "";
                                        // 字串value值
                                        String tValue = "";
                                        // 依據每一個Table
                                        for (int k = 0; k < tTable.size(); k++) {
                                            // 取得目前的 Element Node
                                            Element tElement = tTable.get(k);

                                            // 取得目前的 Key
                                            tKey = tElement.getAttribute("key");

                                            // 取得目前的 Value
                                            tValue = tElement.getAttribute("value");

                                            // Table and Parameter entries are keyed by their key
                                            // attribute, so a repeated key keeps the last value,
                                            // and a missing key or value is stored as "".
                                            tAPFControl.Tables.put(tKey, tValue);
                                        }
                                    }

                                    // 取得所有 Parameter的節點
                                    List<Element> tParameter = XmlParser.GetNElementsListByTagName(tCEle, "Parameter");
                                    if (tParameter != null) {

                                        // 字串key值
                                        String tKey = "";
                                        // 字串value值
                                        String tValue = "";

                                        // 依據每一個Parameter
                                        for (int k = 0; k < tParameter.size(); k++) {
                                            // 取得目前的 Element Node
                                            Element tElement = tParameter.get(k);
                                            // 取得目前的 Key
                                            tKey = tElement.getAttribute("key");

                                            // 取得目前的 Value
                                            tValue = tElement.getAttribute("value");
                                            tAPFControl.Parameters.put(tKey, tValue);
                                        }

                                    }

                                    // 分割號段FieldProperty
                                    SplitAPFControlFieldProperty(tCEle, tAPFControl);

                                    // 記錄HashMap底下
                                    tAPFProc.Controls.put(tAPFControl.GetCtlKey(), tAPFControl);
                                }// end try
                                catch (Exception e) {
                                }
                            }// end try
                            catch (Exception e) {
                            }// end catch
                        }// end for loop
                    }
                    // 記錄到HashMap底下
                    gLayoutXMLContainer.AppProFlowProcess.put(tServiceName, tAPFProc);
                }
            }
    
            // 取得所有Conditions標籤
            List<Element> tCondsList = XmlParser.GetNElementsListByTagName(tAPFDoc, "Conditions");
    
            // Only the first Conditions element is read; any later ones are ignored.
            if (tCondsList != null && tCondsList.size() > 0) {
                // 目前的 Conditions
                Element tConditions = tCondsList.get(0);
    
                // 取得所有 Condition
                List<Element> tCondList = XmlParser.GetNElementsListByTagName(tConditions, "Condition");
                if ((tCondList != null) && (tCondList.size() > 0)) {
                    // 依據每一個Condition
                    for (int i = 0; i < tCondList.size(); i++) {
                        // 目前的 Element Node
                        Element tEle = tCondList.get(i);
                        // A Condition without a name attribute is logged and skipped, and none of
                        // its CItems are read.
                        if (tEle.hasAttribute("name")) {
                            String tName = tEle.getAttribute("name");
                            // The condition is registered before its items are parsed, so it stays
                            // in the map even when every CItem fails; a repeated name replaces the
                            // earlier condition.
                            APFCondition tAPFCondition = new APFCondition(tName);
                            gLayoutXMLContainer.APFCondition.put(tName, tAPFCondition);
    
                            // 抓出所有ConditionItem
                            List<Element> tCItemList = XmlParser.GetNElementsListByTagName(tEle, "CItem");
                            if (tCItemList != null && tCItemList.size() > 0) {
                                // 依據每一個CItem
                                for (int j = 0; j < tCItemList.size(); j++) {
                                    Element tCEle;
                                    String tKey;
                                    String tValue;
                                    APFConditionItem tAPFItem = null;
                                    try {
                                        // 目前的 Element Node
                                        tCEle = tCItemList.get(j);
                                        // Every attribute has a default, so a CItem with no
                                        // attributes still builds an item with serial -1 and empty
                                        // strings.
                                        int tSerial = -1;
                                        String tDataType = "";
                                        tKey = "";
                                        String tOperator = "";
                                        tValue = "";
                                        String tConditionStatus = "";
                                        String tServiceLink = "";
    
                                        // 取得serial
                                        if (tCEle.hasAttribute("serial")) {
                                            try {
                                                // A serial that is not a number leaves the value at
                                                // -1 without logging.
                                                tSerial = Integer.valueOf(tCEle.getAttribute("serial"));
                                            }
                                            catch (Exception e) {
                                            }
                                        }
                                        // 取得datatype
                                        if (tCEle.hasAttribute("datatype")) {
                                            tDataType = tCEle.getAttribute("datatype");
                                        }
    
                                        // 取得key
                                        if (tCEle.hasAttribute("key")) {
                                            tKey = tCEle.getAttribute("key");
                                        }
    
                                        // 取得operator
                                        if (tCEle.hasAttribute("operator")) {
                                            tOperator = tCEle.getAttribute("operator");
                                        }
    
                                        // 取得value
                                        if (tCEle.hasAttribute("value")) {
                                            tValue = tCEle.getAttribute("value");
                                        }
    
                                        // 取得status
                                        if (tCEle.hasAttribute("status")) {
                                            tConditionStatus = tCEle.getAttribute("status");
                                        }
    
                                        // 取得servicelink
                                        if (tCEle.hasAttribute("ServiceLink")) {
                                            // This attribute name is matched case-sensitively with
                                            // a capital S and L, unlike the lower-case names
                                            // above.
                                            tServiceLink = tCEle.getAttribute("ServiceLink");
                                        }
    
                                        try {
                                            tAPFItem = new APFConditionItem(tSerial, tDataType, tKey, tOperator, tValue, tConditionStatus, tServiceLink);
                                        }
                                        catch (Exception ex) {
                                            String tErr = String.format("建構APFConditionItem失敗: %s", ex.getMessage());
                                            // Wrapping the failure sends it to the catch below,
                                            // which logs it and skips this CItem, so nothing is
                                            // added to the condition for it.
                                            throw new Exception(tErr);
                                        }
                                    }
                                    catch (Exception ex) {
                                        // The continue goes to the next CItem, skipping
                                        // AddConditionItem and control parsing for this one.
                                        LogContext.GetCurrent().Write("LayoutSpliter.SplitAppProcFLow", LogLevel.Error, ex.getMessage(), ex);
                                        continue;
                                    }

                                    // Failures in this block are swallowed silently: the item has
                                    // already been added, and any controls after the failing one
                                    // are lost.
                                    try {
                                        // 記錄到APFCondition
                                        tAPFCondition.AddConditionItem(tAPFItem);
    
                                        // 抓出此CItem下的Control控制項
                                        List<Element> tAPFCtlList = XmlParser.GetNElementsListByTagName(tCEle, "Control");
                                        // This continue moves to the next CItem and stays inside
                                        // the try block.
                                        if (tAPFCtlList == null)
                                            continue;
    
                                        // 有值才去設定
                                        if (tAPFCtlList.size() > 0) {
                                            // 依據每一個Control
                                            for (int k = 0; k < tAPFCtlList.size(); k++) {
                                                // 目前的 Control Element Node
                                                Element tDEle = tAPFCtlList.get(k);
    
                                                // 所有要修改控制項的屬性設定
                                                String tID = "";
                                                // Declared inside the loop, so each control starts
                                                // from ALL; a missing type or one that fails to
                                                // parse is treated as ALL.
                                                APFControl.EnumAPFControlType tType = APFControl.EnumAPFControlType.ALL;
                                                if (tDEle.hasAttribute("id")) {
                                                    // 要被設定的控制項
                                                    tID = tDEle.getAttribute("id");
                                                }
    
                                                if (tDEle.hasAttribute("type")) {
                                                    try {
                                                        tType = Enum.valueOf(APFControl.EnumAPFControlType.class, tDEle.getAttribute("type"));
                                                    }
                                                    catch (Exception ex) {
                                                        String tErr = String.format("APFConditionControl的Type轉型失敗：%s", ex.getMessage());
                                                        LogContext.GetCurrent().Write("LayoutSpliter.SplitAppProcFLow", LogLevel.Error, tErr, ex);
                                                    }
                                                }
    
                                                // A control is kept when it has a non-blank id or
                                                // its type is ALL. Example: type="X" with no id is
                                                // skipped, while no type and no id gives an ALL
                                                // control with id "".
                                                if (!tID.trim().equals("") || tType == APFControl.EnumAPFControlType.ALL) {
                                                    // 建構 APFControl
                                                    APFControl tAPFCtl = new APFControl(tType, tID);
    
                                                    // 取得 Command 節點的值
                                                    String tCmd = "";
                                                    // Command, Table, Parameter and FieldProperty are
                                                    // read the same way as for process controls above.
                                                    tCmd = XmlParser.GetFirstNTextValueByTagName(tDEle, "Command");
                                                    if (tCmd == null)
                                                        tCmd = "";
                                                    tAPFCtl.Command = tCmd;
    
                                                    // 取得所有Table節點
                                                    List<Element> tTable = XmlParser.GetNElementsListByTagName(tDEle, "Table");
                                                    if (tTable != null) {
                                                        // 依據每一個Table
                                                        for (int m = 0; m < tTable.size(); m++) {
                                                            // 取得目前的 Element Node
                                                            Element tElement = tTable.get(m);
                                                            // 取得目前的 Key
                                                            tKey = tElement.getAttribute("key");
    
                                                            // 取得目前的 Value
                                                            tValue = tElement.getAttribute("value");
    
                                                            // This reuses tKey and tValue from the CItem
                                                            // attributes; the item was built before this point,
                                                            // so overwriting them changes nothing already
                                                            // stored.
                                                            tAPFCtl.Tables.put(tKey, tValue);
                                                        }
                                                    }
                                                    // 取得所有Parameter節點 tAPFCtl.Parameters
                                                    List<Element> tParameter = XmlParser.GetNElementsListByTagName(tDEle, "Parameter");
                                                    if (tParameter != null) {
                                                        // 依據每一個Parameter
                                                        for (int m = 0; m < tParameter.size(); m++) {
                                                            // 取得目前的 Element Node
                                                            Element tElement = tParameter.get(m);
                                                            // 取得目前的 Key
                                                            String tKey1 = tElement.getAttribute("key");
    
                                                            // 取得目前的 Value
                                                            String tValue1 = tElement.getAttribute("value");
                                                            // Parameters use their own locals, but the effect is
                                                            // the same as for Tables: a repeated key keeps the
                                                            // last value.
                                                            tAPFCtl.Parameters.put(tKey1, tValue1);
    
                                                        }
                                                    }
                                                    // 分割號段FieldProperty
                                                    SplitAPFControlFieldProperty(tDEle, tAPFCtl);
    
                                                    // 將 APFConditionControl 放到 APFConditionItem內
                                                    tAPFItem.AddConditionControl(tAPFCtl);
                                                }
                                            }// end for loop
                                        }
                                    }
                                    catch (Exception e) {
                                    }
                                }// end for loop
                            }
                        }
                        else {
                            LogContext.GetCurrent().Write("LayoutSpliter.SplitAppProcFLow", LogLevel.Error, "錯誤的Condition標籤格式");
                        }
                    }
                }
            }
        }
    }

  }

  /**
   * Grouping applies only to the listed classes. Each group becomes one synthetic
   * DrareNorGroupControl whose ID is the group name. It sits in the top-level list where its first
   * member appeared, and its members go into its GroupList. A control of any other class is kept
   * at top level, and its group attribute is dropped.
   */
  private List<ControlXML> SplitDrareNorControls(Element pEle)
    throws Exception
  {
    // Top-level result: ungrouped controls and group placeholders, in document order;
    // SortCtrlXmlList orders them afterwards.
    List tControlXMLs = new ArrayList();

    if (pEle != null)
    {
      List<Element> tCtrlEleList = XmlParser.GetNElementsListByTagName(pEle, "Control");

      // Maps each group name to its placeholder, so later members of the same group find the list
      // created for the first member.
      HashMap tGroupHMap = new HashMap();

      if (tCtrlEleList != null) {
        for (Element tTempEle : tCtrlEleList)
        {
          ControlXML tGroupXML;
          List tTempCtrlList;
          // getAttribute returns "" when there is no group attribute, which falls into the
          // ungrouped branch.
          String tGroupID = tTempEle.getAttribute("group");

          // BuildControlXml returns null only for a null child list, and such a control is
          // skipped.
          ControlXML tControlXML = BuildControlXml(XmlParser.GetNCElementList(tTempEle));

          if (tControlXML != null)
          {
            if ((tGroupID != null) && (!tGroupID.equals("")) && ((tControlXML.Class.equals("DrareNorCheckBox")) || (tControlXML.Class.equals("DrareNorCheckBoxList")) || (tControlXML.Class.equals("DrareNorCheckInControl")) || (tControlXML.Class.equals("DrareNorDateTimePicker")) || (tControlXML.Class.equals("DrareNorListBox")) || (tControlXML.Class.equals("DrareNorMediaControl")) || (tControlXML.Class.equals("DrareNorOpenQuery")) || (tControlXML.Class.equals("DrareNorRadioButtonList")) || (tControlXML.Class.equals("DrareNorDropDownList")) || (tControlXML.Class.equals("DrareNorTextBox")) || (tControlXML.Class.equals("DrareNorLabel"))))
            {
              tControlXML.GroupID = tGroupID;

              if (tGroupHMap.containsKey(tGroupID))
              {
                tGroupXML = (ControlXML)tGroupHMap.get(tGroupID);
                tTempCtrlList = tGroupXML.GroupList;

                // The placeholder keeps the smallest member Index, e.g. members with Index 5 then
                // 3 leave the group at 3, so sorting places the group by its earliest member.
                if (tGroupXML.Index > tControlXML.Index) {
                  tGroupXML.Index = tControlXML.Index;
                }
              }
              else
              {
                tTempCtrlList = new ArrayList();

                tGroupXML = new ControlXML();
                tGroupXML.ID = tGroupID;
                // Setting GroupID and a non-empty GroupList on the placeholder is what makes
                // SortCtrlXmlList recurse into it.
                tGroupXML.Class = EnumDrareNorControlsType.DrareNorGroupControl.toString();
                tGroupXML.GroupID = tGroupID;
                tGroupXML.GroupList = tTempCtrlList;
                tGroupXML.Index = tControlXML.Index;

                tGroupHMap.put(tGroupID, tGroupXML);

                // The placeholder is added only once, at the position of the group's first member.
                tControlXMLs.add(tGroupXML);
              }
            }
            else {
              // For ungrouped controls, the target list is the top-level list itself, so the
              // shared add below puts them there.
              tTempCtrlList = tControlXMLs;
              tControlXML.GroupID = "";
            }

            // Grouped controls go only into their group's list, never also at top level.
            tTempCtrlList.add(tControlXML);
          }
        }
      }
    }

    return tControlXMLs;
  }

  /**
   * Maps known child tags of one Control onto a new ControlXML; unknown tags are ignored, and a
   * repeated tag keeps its last value.
   */
  private ControlXML BuildControlXml(List<Element> pEleList)
    throws Exception
  {
    ControlXML tControlXML = null;

    if (pEleList != null)
    {
      // Always returns a fresh ControlXML for a non-null list, even an empty one, leaving all its
      // fields at their defaults.
      tControlXML = new ControlXML();

      String tTempID = "";

      for (int j = 0; j < pEleList.size(); j++)
      {
        Element tEle = pEleList.get(j);

        String tNodeName = tEle.getNodeName().trim();
        String tValue = XmlParser.GetNTextValue(tEle);

        if (tNodeName.equals("Class"))
        {
          tControlXML.Class = tValue;
        }
        else if (tNodeName.equals("ID"))
        {
          tControlXML.ID = tValue;
          // Kept so that ControlEvent can name OnBlur/OnClear handlers; this only works when ID
          // comes before ControlEvent in the XML, otherwise "" is passed and no handler names are
          // set.
          tTempID = tValue;
        }
        else if (tNodeName.equals("Index"))
        {
          // A missing or non-numeric Index throws NumberFormatException, which no caller catches,
          // so SplitXML fails.
          tControlXML.Index = Integer.parseInt(tValue);
        }
        else if (tNodeName.equals("KeyField"))
        {
          tControlXML.KeyField = Boolean.parseBoolean(tValue);
        }
        else if (tNodeName.equals("RequiredField"))
        {
          tControlXML.RequiredField = Boolean.parseBoolean(tValue);
        }
        else if (tNodeName.equals("DataType"))
        {
          tControlXML.DataType = tValue;
        }
        else if (tNodeName.equals("TitleAttribute"))
        {
          tControlXML.Title = SplitAttributes(tEle);
        }
        else if (tNodeName.equals("Layout"))
        {
          tControlXML.Layout = SplitAttributes(tEle);
        }
        else if (tNodeName.equals("Position"))
        {
          tControlXML.Position = SplitAttributes(tEle);
        }
        else if (tNodeName.equals("Behavior"))
        {
          tControlXML.Behavior = SplitAttributes(tEle);
        }
        else if (tNodeName.equals("Extension"))
        {
          tControlXML.Extensions = SplitAttributes(tEle);
        }
        else if (tNodeName.equals("DataItems"))
        {
          tControlXML.DataItems = SplitItemModel(tEle);
        }
        else if (tNodeName.equals("ControlEvent"))
        {
          tControlXML.ControlEvents = SplitEvents(tEle, tTempID);
        }
        else if (tNodeName.equals("Validation"))
        {
          tControlXML.Validations = SplitValidation(tEle);
        }
      }//end--for

    }

    return tControlXML;
  }

  /**
   * Builds one ButtonXML per Button element, in document order; ordering by Index is left to the
   * consumer.
   */
  private List<ButtonXML> SplitToolBarButtons(Element pEle)
    throws Exception
  {
    List tButtonXMLs = new ArrayList();
    if (pEle != null)
    {
      List tPList = XmlParser.GetNCElementList(pEle, "Button");

      if (tPList != null)
      {
        for (int i = 0; i < tPList.size(); i++)
        {
          List tEleList = (List)tPList.get(i);

          if (tEleList != null)
          {
            // A button with no recognised children is still added with default values.
            ButtonXML tBtnXML = new ButtonXML();

            String tTempID = "";

            for (int j = 0; j < tEleList.size(); j++)
            {
              Element tEle = (Element)tEleList.get(j);

              String tNodeName = tEle.getNodeName().trim();
              String tValue = XmlParser.GetNTextValue(tEle);

              if (tNodeName.equals("ID"))
              {
                tBtnXML.ID = tValue;
                // As with controls, ID must come before Events for the OnBlur/OnClear names to use
                // it.
                tTempID = tValue;
              }
              else if (tNodeName.equals("Index"))
              {
                // A non-numeric Index throws and aborts parsing, the same as for controls.
                tBtnXML.Index = Integer.parseInt(tValue);
              }
              else if (tNodeName.equals("Enabled"))
              {
                tBtnXML.Enable = Boolean.parseBoolean(tValue);
              }
              else if (tNodeName.equals("Visible"))
              {
                tBtnXML.Visible = Boolean.parseBoolean(tValue);
              }
              else if (tNodeName.equals("BackColor"))
              {
                tBtnXML.BackColor = tValue;
              }
              else if (tNodeName.equals("IconImage"))
              {
                tBtnXML.IconImage = tValue;
              }
              else if (tNodeName.equals("Text"))
              {
                if ((this.gGlobalLang != null) && (tValue.startsWith("ⓛ"))) {
                  tValue = this.gGlobalLang.GetLangValue(tValue);
                }
                tBtnXML.Text = tValue;
              }
              else if (tNodeName.equals("Events"))
              {
                tBtnXML.Events = SplitEvents(tEle, tTempID);
              }
              else if (tNodeName.equals("UseCircle"))
              {
                // Boolean.valueOf boxes the parsed value; an absent UseCircle leaves the field at
                // its default.
                tBtnXML.UseCircle = Boolean.valueOf(Boolean.parseBoolean(tValue));
              }
            }

            tButtonXMLs.add(tBtnXML);
          }
        }
      }
    }

    return tButtonXMLs;
  }

  /**
   * Turns each direct child element into a name/value entry, with the value trimmed and localized;
   * a repeated child name keeps the last value, and HashMap keeps no order.
   */
  private HashMap<String, String> SplitAttributes(Element pElement)
    throws Exception
  {
    HashMap tRsltHMap = new HashMap();
    if (pElement != null)
    {
      List tEList = XmlParser.GetNCElementList(pElement);

      if (tEList != null)
      {
        for (int i = 0; i < tEList.size(); i++)
        {
          Element tEle = (Element)tEList.get(i);
          String tName = tEle.getNodeName().trim();
          // The value is trimmed before the ⓛ check, so leading spaces do not stop localization.
          String tValue = XmlParser.GetNTextValue(tEle).trim();

          if ((this.gGlobalLang != null) && (tValue.startsWith("ⓛ"))) {
            tValue = this.gGlobalLang.GetLangValue(tValue);
          }
          tRsltHMap.put(tName, tValue);
        }
      }
    }

    return tRsltHMap;
  }

  /**
   * Returns a map with at most one entry, because only the first Type under this element is read;
   * pID is used only to build OnBlur/OnClear handler names.
   */
  private HashMap<EnumDrareNorMobileEventType, DrareNorEvent> SplitEvents(Element pElement, String pID)
    throws Exception
  {
    HashMap tEvents = new HashMap();

    if (pElement != null)
    {
      // A missing Type returns an empty map instead of throwing.
      String tType = XmlParser.GetFirstNTextValueByTagName(pElement, "Type");

      if (tType != null)
      {
        DrareNorEvent tEvent = new DrareNorEvent();
        // An unknown type name throws IllegalArgumentException, which propagates out of SplitXML.
        EnumDrareNorMobileEventType tEventType = Enum.valueOf(EnumDrareNorMobileEventType.class, tType);
        tEvent.EventType = tEventType;
        String tWebService;
        String tEncoding;
        String tWManipulate;
        String tRManipulate;
        String tIsOnBlur;
        // Invoke_App stores the Android value here and then also runs the else branch below, so it
        // gets WebServiceName and the other fields too.
        if (tEventType.equals(EnumDrareNorMobileEventType.Invoke_App))
        {
          String tAndroidValue = XmlParser.GetFirstNTextValueByTagName(pElement, "Android");
          if (tAndroidValue != null) {
            tEvent.InvokeApp = tAndroidValue;
          }
        }

        // OnCallworkGo reads only AssociationName and CallWorkMode; the web service fields and
        // OnBlur/OnClear stay at their defaults for this type.
        if (tEventType.equals(EnumDrareNorMobileEventType.OnCallworkGo))
        {
          String tAssociValue = XmlParser.GetFirstNTextValueByTagName(pElement, "AssociationName");
          if (tAssociValue != null) {
            tEvent.AssociationName = tAssociValue;
          }
          String tCallWorkMode = XmlParser.GetFirstNTextValueByTagName(pElement, "CallWorkMode");
          if (tCallWorkMode != null)
          {
            try
            {
              // An unknown mode falls back to None, but an absent CallWorkMode leaves the field at
              // its default.
              tEvent.CallWorkMode = Enum.valueOf(EnumDrareNorCallWorkMode.class, tCallWorkMode);
            }
            catch (Exception ex)
            {
              tEvent.CallWorkMode = EnumDrareNorCallWorkMode.None;
            }
          }
        }
        else
        {
          // The four web service values are trimmed, and a missing element becomes "".
          tWebService = XmlParser.GetFirstNTextValueByTagName(pElement, "WebServiceName");

          if (tWebService == null) {
            tWebService = "";
          }
          else
          {
            tWebService = tWebService.trim();
          }
          tEvent.WebServiceName = tWebService;

          tEncoding = XmlParser.GetFirstNTextValueByTagName(pElement, "Encoding");
          if (tEncoding == null) {
            tEncoding = "";
          }
          else
          {
            tEncoding = tEncoding.trim();
          }
          tEvent.Encoding = tEncoding;

          tWManipulate = XmlParser.GetFirstNTextValueByTagName(pElement, "WManipulate");
          if (tWManipulate == null) {
            tWManipulate = "";
          }
          else
          {
            tWManipulate = tWManipulate.trim();
          }
          tEvent.WManipulate = tWManipulate;

          tRManipulate = XmlParser.GetFirstNTextValueByTagName(pElement, "RManipulate");
          if (tRManipulate == null) {
            tRManipulate = "";
          }
          else {
            tRManipulate = tRManipulate.trim();
          }
          tEvent.RManipulate = tRManipulate;

          tIsOnBlur = XmlParser.GetFirstNTextValueByTagName(pElement, "OnBlur");
          if (tIsOnBlur == null) {
            tIsOnBlur = "";
          }
          else {
            // Lower-cased but not trimmed, so "TRUE" counts as true while " true" does not.
            tIsOnBlur = tIsOnBlur.toLowerCase();
          }

          // The handler name is the owner ID plus a suffix, e.g. ID "txtName" gives
          // "txtName_OnBlur"; with an empty ID nothing is set.
          if ((!pID.equals("")) && (tIsOnBlur != null) && (tIsOnBlur.equals("true"))) {
            tEvent.OnBlur = (pID + "_OnBlur");
          }

          String tIsOnClear = XmlParser.GetFirstNTextValueByTagName(pElement, "OnClear");
          if (tIsOnClear == null) {
            tIsOnClear = "";
          }
          else {
            tIsOnClear = tIsOnClear.toLowerCase();
          }

          if ((!pID.equals("")) && (tIsOnClear != null) && (tIsOnClear.equals("true"))) {
            // Built the same way as OnBlur, e.g. "txtName_OnClear".
            tEvent.OnClear = (pID + "_OnClear");
          }
        }

        // Read for every event type and stored untrimmed.
        String tJSFunction = XmlParser.GetFirstNTextValueByTagName(pElement, "JSFunction");
        if (tJSFunction == null) {
          tJSFunction = "";
        }
        tEvent.JSFunction = tJSFunction;

        // Keyed by event type, so the map never holds more than this single event.
        tEvents.put(tEventType, tEvent);
      }
    }

    return tEvents;
  }

  /**
   * Builds data items keyed by their localized Text; LinkedHashMap keeps document order for the
   * dropdown and list consumers.
   */
  private LinkedHashMap<String, ItemModel> SplitItemModel(Element pElement)
    throws Exception
  {
    LinkedHashMap tDataItems = new LinkedHashMap();

    if (pElement != null)
    {
      List tPList = XmlParser.GetNCElementList(pElement, "Item");
      if (tPList != null)
      {
        for (int i = 0; i < tPList.size(); i++)
        {
          List tEleList = (List)tPList.get(i);
          if (tEleList != null)
          {
            ItemModel tItemModel = new ItemModel();
            String tTempID = "";

            for (int j = 0; j < tEleList.size(); j++)
            {
              Element tEle = (Element)tEleList.get(j);
              // Unlike the other parsers, the node name is not trimmed here.
              String tNodeName = tEle.getNodeName();
              String tValue = XmlParser.GetNTextValue(tEle);

              if (tNodeName.equals("Text"))
              {
                if ((this.gGlobalLang != null) && (tValue.startsWith("ⓛ"))) {
                  tValue = this.gGlobalLang.GetLangValue(tValue);
                }
                tItemModel.Text = tValue;
              }
              else if (tNodeName.equals("ID"))
              {
                tItemModel.ID = tValue;
                // ID must come before ItemEvent for the item's event handler names to use it.
                tTempID = tValue;
              }
              else if (tNodeName.equals("Value"))
              {
                tItemModel.Value = tValue;
              }
              else if (tNodeName.equals("Selected"))
              {
                tItemModel.Selected = tValue;
              }
              else if (tNodeName.equals("Image"))
              {
                tItemModel.Image = tValue;
              }
              else if (tNodeName.equals("AssociationName"))
              {
                tItemModel.AssociationName = tValue;
              }
              else if (tNodeName.equals("ItemEvent"))
              {
                tItemModel.ItemEvents = SplitEvents(tEle, tTempID);
              }
              else if (tNodeName.equals("Finish"))
              {
                tItemModel.Finish = tValue;
              }

            }

            // Two items with the same Text keep the later item at the first item's position, and
            // an item without Text is stored under a null key.
            tDataItems.put(tItemModel.Text, tItemModel);
          }
        }
      }
    }

    return tDataItems;
  }

  /**
   * Returns a one-entry map from {Type, Number} to the texts of the Parameter elements in order;
   * an empty map means no Validation element.
   */
  public static HashMap<String[], String[]> SplitValidation(Element pElement)
    throws Exception
  {
    HashMap tValidate = new HashMap();

    if (pElement != null)
    {
      String tType = XmlParser.GetFirstNTextValueByTagName(pElement, "Type");
      String tNumber = XmlParser.GetFirstNTextValueByTagName(pElement, "Number");

      // Arrays use identity hashing, so this entry can only be found by iterating the map or by
      // holding this same array, not by building an equal array; either element may be null when
      // its tag is absent.
      String[] tVKey = { tType, tNumber };

      List tEleList = XmlParser.GetNElementsListByTagName(pElement, "Parameter");
      String[] tParameters;
      if (tEleList != null)
      {
        int tCount = tEleList.size();
        // The parameter array matches the element list one to one, so position i holds the text of
        // the i-th Parameter.
        tParameters = new String[tCount];

        for (int i = 0; i < tCount; i++)
        {
          Element tEle = (Element)tEleList.get(i);

          String tValue = XmlParser.GetNTextValue(tEle);

          tParameters[i] = tValue;
        }

      }
      else
      {
        tParameters = new String[0];
      }

      // A validation with no Parameter elements still gets an entry, with a zero-length array.
      tValidate.put(tVKey, tParameters);
    }

    return tValidate;
  }

  private void SplitAPFControlFieldProperty(Element tEle, APFControl pAPFControl)
			throws Exception {
		// APFControl底下FieldProperty節點
		Element tFieldEle = XmlParser.GetFirstNElementByTagName(tEle,"FieldProperty");
		// Without a FieldProperty element the control's FieldPropertyHMap is left unchanged.
		if (tFieldEle != null) {
			// 取出FieldProperty底下只有第一層的所有屬性
			List<Element> tFieldPropList = XmlParser.GetNCElementList(tFieldEle);
			// Only direct children are read; deeper nesting contributes only through each child's
			// text value.
			if (tFieldPropList != null) {
				// 第一層處理
				for (int k = 0; k < tFieldPropList.size();k++) {
					// Value字串值
					String tAttrValue = "";
					// 每個屬性的設定值
					HashMap<String,String> tHMap = new HashMap<String,String>();
					// 第一層的節點
					Element tFieldEle1 = tFieldPropList.get(k);
					// 取得每個節點的字串
					String tAttrID = tFieldEle1.getNodeName();
					// 取得每個屬性Value的值
					tAttrValue = XmlParser.GetNTextValue(tFieldEle1);
					// 是否為多國語系設定的字串
					if ((this.gGlobalLang != null) && (tAttrValue.startsWith("ⓛ")))
						tAttrValue = this.gGlobalLang.GetLangValue(tAttrValue);
					
					// 記錄自身Value
					tHMap.put("@Value",tAttrValue);
					// 處理每個屬性底下是否有其他屬性
					CheckAttribute(tFieldEle1,tHMap);	
					// 記錄在HashMap底下
					pAPFControl.FieldPropertyHMap.put(tAttrID,tHMap);
				}
			}
		}
	}
	
	/* 記錄節點的所有屬性 */
	private void CheckAttribute(Element pEle,
			HashMap<String, String> pHMap) {
		// 取得所有屬性
		NamedNodeMap tMap = pEle.getAttributes();
		// XML attribute names cannot start with @, so no attribute can overwrite the "@Value"
		// entry stored before this call.
		if (tMap != null) {
			for (int i = 0; i < tMap.getLength(); i++) {
				// 每個屬性的節點
				Node tNode = tMap.item(i);
				//　一個節點一個節點記錄
				pHMap.put(tNode.getNodeName(), tNode.getNodeValue());
			}
		}
	}
}
