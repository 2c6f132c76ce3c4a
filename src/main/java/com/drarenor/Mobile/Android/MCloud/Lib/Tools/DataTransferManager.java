package com.drarenor.Mobile.Android.MCloud.Lib.Tools;

import com.drarenor.Mobile.Android.MCloud.BadgeControlManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.DrareNorException;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class Name:  DataTransferManager
 * Description:  Class that handle data transmission with server.
 */
public class DataTransferManager {
    //資料傳遞的目標Document
    private Document gP2MDoc = null;

    /**
     * Function Name:  DataTransferManager
     * Description:  Constructor for new DataTransferMnager.Normally,this constructor will be called while received the data from server.
     *
     * @param pDocString Data in string format
     *
     */
    public DataTransferManager(String pDocString) throws Exception {
        //若整段字串被雙引號包住，先去掉外層引號並還原跳脫字元
        if (pDocString.indexOf("\"") == 0) {
            // Unwrapping happens only when the text both starts and ends with a double quote; a
            // string with just one outer quote is left as it is.
            if (pDocString.lastIndexOf("\"") == pDocString.length() - 1) {
                // Literal backslash-r-backslash-n sequences become real CRLF line breaks before
                // the outer quotes are removed.
                pDocString = pDocString.replace("\\r\\n", "\r\n");
                // Drops the leading quote; the next line drops the trailing one.
                pDocString = pDocString.substring(1);
                pDocString = pDocString.substring(0, pDocString.length() - 1);
                // Escaped inner quotes are restored only after the outer quotes are gone, so a
                // restored quote at either end is never stripped.
                if (pDocString.contains("\\\"")) {
                    pDocString = pDocString.replace("\\\"", "\"");
                }
            }
        }

        //不是XML格式時視為JSON，先轉換成XML
        if (!pDocString.startsWith("<") && !pDocString.endsWith(">")) {
            try {
                pDocString = ConvertTool.JSONToXML(pDocString);
            } catch (Exception ex) {
                // Any conversion failure is rethrown as DrareNorException with code "ERROR991",
                // keeping the original as cause.
                throw new DrareNorException("ERROR991", ex);
            }
        }
        // The field is assigned only after parsing, so a failed parse leaves no half-built
        // manager.
        gP2MDoc = XmlParser.GetXMLStringToDocument(pDocString);
    }

    /**
     * Function Name： DataTransferManager
     * Description：Constructor for new DataTransferManager.Normally,this constructor will be called while received the data from server.
     *
     * @param pDocument Data in Document format
     *
     */
    public DataTransferManager(Document pDocument) {
        // A null document is accepted; getters then return their empty or default values.
        gP2MDoc = pDocument;
    }

    /**
     * Function Name： GetTransactionTimeout
     * Description： Get the timeout specified in receive data.
     * Note:  Timeout unit in the received data = Second
     *
     * @return -1 no limit,other value is limit timeout(millisecond)
     *
     */
    public int GetTransactionTimeout() {
        // Stays -1 (no limit) when there is no Data element or the value is not numeric, because
        // every exception is swallowed below.
        int tTimeout = -1;
        try {
            String tTimeoutStr = XmlParser.GetFirstNElementByTagName(gP2MDoc.getDocumentElement(), "Data").getAttribute("Timeout");
            // DOM getAttribute returns "" for a missing attribute, so an absent Timeout also means
            // no limit.
            if (tTimeoutStr.equals("")) {
                tTimeout = -1;
            } else {
                // Seconds to milliseconds, e.g. "30" gives 30000.
                tTimeout = Integer.parseInt(tTimeoutStr) * 1000;
                // The limit is tested on the seconds value; "100000" yields 99999. Values up to
                // 99999 seconds give at most 99,999,000 ms, which fits in an int. Larger values
                // would overflow the multiplication, and they are replaced here.
                if (Integer.parseInt(tTimeoutStr) > 99999) {//timeout不可大於99999
                    tTimeout = 99999;
                }
            }
        } catch (Exception ex) {
        }
        return tTimeout;
    }

    /**
     * Function Name： GetMessage
     * Description：Get the Message specified in the recevied data
     *
     * @return Message.If no document is loaded,return empty string.
     *
     */
    public String GetMessage() throws Exception {
        String tRsltStr = "";
        if (null != gP2MDoc) {
            // Takes the first Message element found under the root.
            tRsltStr = XmlParser.GetFirstNTextValueByTagName(gP2MDoc.getDocumentElement(), "Message");
        }
        return tRsltStr;
    }

    /**
     * Function Name： GetResult
     * Description：Get the result specified in the recevied data
     *
     * @return  false:Fail ;true:Success
     *
     */
    public boolean GetResult() throws Exception {
        boolean tRsltBool = false;
        if (null != gP2MDoc) {
            try {
                String tBoolStr = XmlParser.GetFirstNTextValueByTagName(gP2MDoc.getDocumentElement(), "Result");
                // Boolean.valueOf is true only for "true" in any letter case; null or any other
                // text gives false.
                tRsltBool = java.lang.Boolean.valueOf(tBoolStr);
            } catch (Exception ex) {
                // Errors are logged and the result stays false.
                LogContext.GetCurrent().Write("DataTransferManager-GetResult", LogLevel.Error, ex.getMessage(), ex);
            }
        }
        return tRsltBool;
    }

    /**
     * Function Name： GetStatus
     * Description： Get the status specified in the received data
     *
     * @return Status value . If Status not found,return empty string.
     *
     */
    public String GetStatus() throws Exception {
        String tRsltStr = "";
        if (null != gP2MDoc) {
            try {
                tRsltStr = XmlParser.GetFirstNTextValueByTagName(gP2MDoc.getDocumentElement(), "Status");
            } catch (Exception ex) {
                LogContext.GetCurrent().Write("DataTransferManager-GetStatus", LogLevel.Error, ex.getMessage(), ex);
            }
        }
        // Only "&amp;" is decoded; other entities stay as received.
        return null == tRsltStr ? "" : tRsltStr.replace("&amp;", "&");
    }

    /**
     * Function Name： GetProgramSubTitle
     * Description：Get the program sub title specified in the received data
     *
     * @return program sub title . If programSubTitle not found,return empty string.
     *
     */
    public String GetProgramSubTitle() throws Exception {
        String tRsltStr = "";
        if (null != gP2MDoc) {
            tRsltStr = XmlParser.GetFirstNTextValueByTagName(gP2MDoc.getDocumentElement(), "ProgramSubTitle");
            // A null from the conversion is normalised to "" below.
            tRsltStr = ConvertTool.ConvertSqlSpecialChar(tRsltStr);
            if (null == tRsltStr) {
                tRsltStr = "";
            }
        }
        return tRsltStr;
    }

    /**
     * Function Name： GetResultControlProperty
     * Description： Get Result Control Property map,keyed by element name.
     * If value not found,return null
     * <p>
     * path：/MCloudResult/Data/DrareNorMobile/ResultControlProperty
     *
     * @return The Result Control Property map
     */
    public LinkedHashMap<String, Element> GetResultControlProperty() throws Exception {
        // Stays null when there is no document, no ResultControlProperty element, or no child
        // list.
        LinkedHashMap<String, Element> tRsltHMap = null;
        if (null != gP2MDoc) {
            Element tRCPEle = XmlParser.GetFirstNElementByTagName(gP2MDoc.getDocumentElement(), "ResultControlProperty");
            if (null != tRCPEle) {
                List<Element> tEList = XmlParser.GetNCElementList(tRCPEle);
                if (null != tEList) {
                    tRsltHMap = new LinkedHashMap<String, Element>();
                    Element tEle;
                    String tEleName;
                    for (int i = 0; i < tEList.size(); i++) {
                        tEle = tEList.get(i);
                        tEleName = tEle.getNodeName();
                        // Keyed by node name: a repeated name keeps the later element, in the
                        // position where that name first appeared.
                        tRsltHMap.put(tEleName, tEle);
                    }
                }
            }
        }
        return tRsltHMap;
    }

    /**
     * Function Name: GetResultData
     * Description: Get the result data list from server.
     * path：/MCloudResult/Data/DrareNorMobile/ResultData
     *
     * @return The result data list
     */
    public List<Element> GetResultData() throws Exception {
        // Null when there is no document or no ResultData element.
        List<Element> tEList = null;
        if (null != gP2MDoc) {
            Element tRCPEle = XmlParser.GetFirstNElementByTagName(gP2MDoc.getDocumentElement(), "ResultData");
            if (null != tRCPEle) {
                tEList = XmlParser.GetNCElementList(tRCPEle);
            }
        }
        return tEList;
    }

    /**
     * Function Name： GetBasicDBInfo
     * Description：
     * path：/MCloudResult/Data/DrareNorMobile
     *
     * @return 	Key                        value
     *          --------------------------------
     *          FileLink               data of file link
     *          BinaryData	            data of binary
     *          Version                data of Version
     *          Result                 data of Result
     *
     */
    public HashMap<String, String> GetBasicDBInfo() throws Exception {
        // Never null; empty when no document is loaded. Otherwise all four keys are always
        // present.
        HashMap<String, String> tBasic = new HashMap<>();
        if (null != gP2MDoc) {
            String tFileLink = XmlParser.GetFirstNTextValueByTagName(gP2MDoc.getDocumentElement(), "FileLink");
            String tBinaryData = XmlParser.GetFirstNTextValueByTagName(gP2MDoc.getDocumentElement(), "BinaryData");
            String tVersion = XmlParser.GetFirstNTextValueByTagName(gP2MDoc.getDocumentElement(), "Version");
            String tResult = XmlParser.GetFirstNTextValueByTagName(gP2MDoc.getDocumentElement(), "Result");
            tBasic.put("FileLink", tFileLink);
            tBasic.put("BinaryData", tBinaryData);
            tBasic.put("Version", tVersion);
            tBasic.put("Result", tResult);
        }
        return tBasic;
    }

    /**
     * *method list：
     * GetProductOfSQL()
     * *Path：/MCloudResult/Data/DrareNorMobile/PdofSql
     *
     * @return 	SQL list split by '§'，return 'List<String>'
     *
     */
    public List<String> GetProductOfSQL() throws Exception {
        List<String> tSQLList = new ArrayList<>();
        if (null != gP2MDoc) {
            String tPdOfSQL = XmlParser.GetFirstNTextValueByTagName(gP2MDoc.getDocumentElement(), "PdofSql");
            if (null != tPdOfSQL) {
                // "[§]" splits on the section sign; blank pieces are dropped and the rest trimmed,
                // e.g. "a §§ b" gives ["a", "b"].
                String[] tSQLAry = tPdOfSQL.split("[§]");
                for (String tSQL : tSQLAry) {
                    if (null != tSQL && !tSQL.trim().equals("")) {
                        tSQLList.add(tSQL.trim());  //加入前先trim
                    }
                }
            }
        }
        return tSQLList;
    }

    /**
     * method name：*GetMMTransactionTag
     * method parameter：*   pTagName*
     * return：
     * Return the value in Tag that defined by pTagName to called.
     * If Tag not found in receive data,then return empty string.
     * Function：
     * This method can get the Tag (include inline value).
     * If pTagName is value,then it will return value that included"value".
     * if pTagName is fun,then it will return value that included"fun".
     * Xml Path：
     * If the node in the Document is"DrareNor",
     * then it will return the value in the Tag node least than that"DrareNor".
     *
     * As below:
     * <DrareNor>
     * <value FieldName="gen04"/>
     * <fun FieldName="" Condition="" Value="">user</fun>
     * <SQL1>select gen,gen03,gen01 from gen_file</SQL1>
     * </DrareNor>
     */
    public String GetMMTransactionTag(String pTagName) throws Exception {
        String tRsltStr = "";
        if (null != gP2MDoc) {
            tRsltStr = XmlParser.GetFirstNTextValueByTagName(gP2MDoc.getDocumentElement(), pTagName);
            // A missing tag is normalised to "".
            if (null == tRsltStr) {
                tRsltStr = "";
            }
        }
        return tRsltStr;
    }

    /**
     * Function Name： GetSpecificTagValueList
     * Description：  Get the Element List that specified by pTagName to called.
     * If no document is loaded or pTagName is null,then return Null
     * Function:Get a list that contains Elements(Include all value of inline),and the tag is specified by pTagName.
     * Path：If the node in the Document is "DrareNor",
     * then it will find the value list that tag name is pTagName in the following node of"DrareNor".
     * As Below
     * <DrareNor>
     * <Data1 />
     * <Data2 />
     * <Data3 />
     * <Data3 />
     * <Data3 />
     * </DrareNor>
     *
     * @return The Element List
     *
     */
    public List<Element> GetSpecificTagValueList(String pTagName) throws Exception {
        List<Element> tRsltList = null;
        if (null != gP2MDoc && null != pTagName) {
            tRsltList = XmlParser.GetNElementsListByTagName(gP2MDoc.getDocumentElement(), pTagName);
        }
        return tRsltList;
    }

    /**
     * Function Name： GetSpecificTagValue
     * Description：Get value of specific tag name.
     *
     * @return Value of specific tag name.If no document is loaded,return empty string.
     *
     */
    public String GetSpecificTagValue(String pTag) throws Exception {
        String tRsltStr = "";
        if (null != gP2MDoc) {
            // Unlike GetMMTransactionTag, the value is returned without null normalisation.
            tRsltStr = XmlParser.GetFirstNTextValueByTagName(gP2MDoc.getDocumentElement(), pTag);
        }
        return tRsltStr;
    }

    /**
     * Function Name： GetSpecificTagContentValueList
     * Description：  Get the child element lists of every element with the specific tag name.
     *
     * @return List<List<Element>>.If no document is loaded or pTagName is null,return empty list.
     *
     */
    public List<List<Element>> GetSpecificTagContentValueList(String pTagName) throws Exception {
        List<List<Element>> tRCList = new ArrayList<>();
        if (null != gP2MDoc && null != pTagName) {
            // The empty list is the result only when there is no document or pTagName is null.
            tRCList = XmlParser.GetNCElementList(gP2MDoc.getDocumentElement(), pTagName);
        }
        return tRCList;
    }

    /**
     * Function Name： GetPNCountInfo
     * Description：Return the UpdateInfo(BadgeControlManager.UpdateInfo).
     * Path：DrareNorPNCount/PNCItems
     * Example:
     * <DrareNorPNCount>
     * <PNCItems>
     * <transaction mmpid="transaction" mmpt="alm_meeting">
     * <user puid=”" value="" action=""/>
     * </transaction>
     * </PNCItems>
     * </DrareNorPNCount>
     * Only users whose puid matches the current user's product user mapping are added.
     *
     * @return UpdateInfor(BadgeControlManager.UpdateInfo) . If DrareNorPNCount not found,then return null.
     *
     */
    public BadgeControlManager.UpdateInfo GetPNCountInfo() {
        BadgeControlManager.UpdateInfo tRsltInfo;
        Element tElement = null;
        if (null != gP2MDoc) {
            tElement = XmlParser.GetFirstNElementByTagName(gP2MDoc.getDocumentElement(), "DrareNorPNCount");
        }

        // A DrareNorPNCount element with no items still yields an empty UpdateInfo rather than
        // null.
        if (null != tElement && tElement.getNodeName().equals("DrareNorPNCount")) {
            tRsltInfo = new BadgeControlManager.UpdateInfo();
            List<Element> tEList = XmlParser.GetNCElementList(tElement);
            if (null != tEList && tEList.size() > 0) {
                for (int i = 0; i < tEList.size(); i++) {
                    Element tEle = tEList.get(i);
                    if (tEle.getNodeName().equals("PNCItems")) {
                        List<Element> tPNCItemList = XmlParser.GetNCElementList(tEle);
                        if (null != tPNCItemList) {
                            for (int j = 0; j < tPNCItemList.size(); j++) {
                                Element tPNCEle = tPNCItemList.get(j);
                                List<Element> tUserEleList = XmlParser.GetNCElementList(tPNCEle);
                                if (null != tUserEleList) {
                                    for (int k = 0; k < tUserEleList.size(); k++) {
                                        Element tUserElement = tUserEleList.get(k);
                                        String tPuid = tUserElement.getAttribute("puid");
                                        if (!tPuid.equals("")) {
                                            // The puid is compared with the current user's mapping
                                            // for this transaction's mmpt product.
                                            if (tPuid.equals(IdentityContext.getCurrent().getUser().getProductUserMapping(tPNCEle.getAttribute("mmpt")))) {
                                                BadgeControlManager.UpdateInfo tInfo = new BadgeControlManager.UpdateInfo();
                                                tInfo.Product = tPNCEle.getAttribute("mmpt");   //產品別
                                                tInfo.ProgramID = tPNCEle.getAttribute("mmpid"); //programID
                                                // An empty value means 0; non-numeric text throws
                                                // NumberFormatException, which is not caught in this
                                                // method.
                                                tInfo.Value = tUserElement.getAttribute("value").equals("") ? 0 : Integer.valueOf(tUserElement.getAttribute("value"));//要更改為的數字
                                                tInfo.OperatorAction = tUserElement.getAttribute("action");
                                                // Per the inline note, 3 requests a reset to Value.
                                                tInfo.DoAction = 3; //reset
                                                tRsltInfo.AddData(tInfo);
                                                // Only the first matching user per transaction is
                                                // added; later transactions are still scanned.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Null only when there is no document or no DrareNorPNCount element.
            tRsltInfo = null;
        }

        return tRsltInfo;
    }

    /**
     * Function Name:  GetProductUserMapping()
     * Description:    get the list of product user mapping
     */
    public List<List<Element>> GetProductUserMapping() {
        List<List<Element>> tList = new ArrayList<>();
        // Any failure, including a null document, ends in the catch and returns an empty list.
        try {
            Element tPElement = XmlParser.GetFirstNElementByTagName(gP2MDoc.getDocumentElement(), "productusermapping");
            if (tPElement == null) {
                return tList;
            }
            // Uses the DataRow children of the first productusermapping element.
            tList = XmlParser.GetNCElementList(tPElement, "DataRow");
        } catch (Exception ex) {
        }
        return tList;
    }

    /**
     * Function Name:  GetUserConfig()
     * Description:    get the list of user config
     */
    public List<List<Element>> GetUserConfig() {
        List<List<Element>> tList = new ArrayList<>();
        // As in GetProductUserMapping, any failure or a null document returns an empty list.
        try {
            Element tPElement = XmlParser.GetFirstNElementByTagName(gP2MDoc.getDocumentElement(), "userconfig");
            if (tPElement == null) {
                return tList;
            }
            tList = XmlParser.GetNCElementList(tPElement, "DataRow");
        } catch (Exception ex) {
        }
        return tList;
    }

    /**
     * Function Name:  GetPermission()
     * Description:    get the list of permission.
     */
    public List<List<Element>> GetPermission() {
        List<List<Element>> tList = new ArrayList<>();
        // As in GetProductUserMapping, any failure or a null document returns an empty list.
        try {
            Element tPElement = XmlParser.GetFirstNElementByTagName(gP2MDoc.getDocumentElement(), "Permission");
            if (tPElement == null) {
                return tList;
            }
            tList = XmlParser.GetNCElementList(tPElement, "DataRow");
        } catch (Exception ex) {
        }
        return tList;
    }

    /**
     * Function Name:  GetDrareNorPatchs()
     * Description:    get the list of DrareNorPatchs.
     */
    public List<Element> GetDrareNorPatchs() {
        List<Element> tList = new ArrayList<>();
        // Any failure or a null document returns an empty list. The element's own children are
        // returned without grouping.
        try {
            Element tPElement = XmlParser.GetFirstNElementByTagName(gP2MDoc.getDocumentElement(), "digiwinpatchs");
            if (tPElement == null) {
                return tList;
            }
            tList = XmlParser.GetNCElementList(tPElement);
        } catch (Exception ex) {
        }
        return tList;
    }
}
