/*
 * Backs up the signed-in user's configuration as Base64-encoded XML in "UserConfig_bk.txt" under
 * the log directory, and later restores it. BackUpUserConfig builds the XML through
 * GetUserConfigString, which fills DataRow elements from Utility.getMyConfigInfo plus the
 * CompanySettings JSON. ReloadUserConfig reads and decodes the file, then
 * UpdateUserConfigSharedPreferences applies its rows only when the stored TenantID and UserID
 * equal the current user's. The file name, the XML declaration literal and the
 * Profile/DataTable/DataRow layout are shared by the writing and reading paths, so they must
 * change together.
 */
package com.drarenor.Mobile.Android.MCloud.AsyncTasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.drarenor.Mobile.Accesses.LocalStoraging.FileInfo;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BKUserConfig {

    private Context gContext = null;

    public BKUserConfig(Context pcContext) {
        this.gContext = pcContext;
    }

    /**
     * 備份顧客設定
     */
    public void BackUpUserConfig(){
        String tUserConfigString = this.GetUserConfigString();
        // Base64.DEFAULT wraps the output into lines, and ReloadUserConfig reads it back line by
        // line before decoding; getBytes uses the platform default charset, mirrored by new String
        // on restore.
        String tEncodeString = Base64.encodeToString(tUserConfigString.getBytes(),  Base64.DEFAULT);

        try {
            // The same file name is what ReloadUserConfig checks for and reads; FileWriter
            // replaces any earlier backup rather than appending.
            FileInfo tOutputFile = LocalRepository.GetCurrent().GetLogDirectory().Get("UserConfig_bk.txt", true);

            BufferedWriter tWriter = new BufferedWriter(new FileWriter(tOutputFile.GetContent()));

            tWriter.write(tEncodeString);

            tWriter.close();

        }catch (IOException ex){
            LogContext.GetCurrent().Write("AppMenu - BackUpUserConfig()", LogLevel.Error, ex.toString(), ex);
        }
    }

    private String GetUserConfigString(){
        // The declaration literal, with its spaces around '=', must match exactly the string both
        // restore methods strip before parsing.
        String tResult = "<?xml version =\"1.0\" encoding =\"UTF-8\"?>\n";
        Document tDocument = null;
        DocumentBuilderFactory tDBFactory = DocumentBuilderFactory.newInstance();
        try {
            // If the builder cannot be created, tDocument stays null and no Profile element is
            // built below.
            tDocument = tDBFactory.newDocumentBuilder().newDocument();
        }catch (ParserConfigurationException e){
            //do nothing
        }

        // Resulting layout is Profile > TenantID, UserID, UserConfig > DataTable > DataRow*; the
        // restore side finds TenantID, UserID and DataTable by tag name.
        if(tDocument != null && IdentityContext.getCurrent().getUser()!=null){
            //建立根節點
            Element tRoot = tDocument.createElement("Profile");
            //建立資料表-租戶編號
            tRoot.appendChild(XmlParser.CreateElementText(tDocument, "TenantID", IdentityContext.getCurrent().getUser().getTenantID()));
            //建立資料表-使用者編號
            tRoot.appendChild(XmlParser.CreateElementText(tDocument, "UserID", IdentityContext.getCurrent().getUser().getUserId()));
            //建立顧客設定
            Element tUserConfig = tDocument.createElement("UserConfig");
            //建立顧客設定ROW
            Element tDataTable = tDocument.createElement("DataTable");
            this.GetUserConfigBySharedPreferences(tDocument, tDataTable);

            tUserConfig.appendChild(tDataTable);
            tRoot.appendChild(tUserConfig);
            tDocument.appendChild(tRoot);
        }else if(IdentityContext.getCurrent().getUser()==null){
            LogContext.GetCurrent().Write("BKUserConfig - GetUserConfigString", LogLevel.Error, "UserClass is NULL!");
        }

        // Output is the declaration prefix followed by the serialized document; the restore
        // methods remove that exact prefix.
        return tResult + ConvertTool.ConvertDocumentToString(tDocument);
    }

    private void GetUserConfigBySharedPreferences(Document pDocument, Element pDataTable){
        // Keys in this map have the form "ProgramID§ConfigKey"; the split at the DataRow loop
        // depends on that separator.
        HashMap<String, String> tConfigHMap =  Utility.getMyConfigInfo();

        String companySetting = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System,"CompanySettings");
        try {
            // CompanySettings entries are merged under program id "SETTING": {"Currency":"TWD"}
            // becomes key "SETTING§Currency" and a DataRow with ProgramID SETTING, ConfigKey
            // Currency, ConfigValue TWD. If the text is not a JSON object, JSONException is caught
            // and only the map entries are written.
            JSONObject jsonObject = new JSONObject(companySetting);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // put replaces an existing map entry with the same key, so a CompanySettings value
                // wins over an identical "SETTING§..." key.
                tConfigHMap.put(String.format("SETTING§%s",key), jsonObject.getString(key));
            }
        } catch (JSONException e) {
            //Do Nothing
        }

        // HashMap iteration order is unspecified, so DataRow order can differ between backups.
        Set<String> tKeySet = tConfigHMap.keySet();
        for (String tKey : tKeySet) {
            Element tDataRow = pDocument.createElement("DataRow");
            // Each key needs a "§"; for "P§A§B" only "P" and "A" are written, the part after the
            // second separator is dropped.
            tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "ProgramID", tKey.split("§")[0]));
            tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "ConfigKey", tKey.split("§")[1]));
            tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "ConfigValue", tConfigHMap.get(tKey).toString()));
            pDataTable.appendChild(tDataRow);
        }
    }

    /**
     * Writes every row of the UserConfig table as a DataRow with all eight columns trimmed; on any
     * exception it logs, clears Utility.CurrentApplicationConfig and keeps the rows already
     * appended.
     */
    private void  QueryUserConfigDB(Document pDocument, Element pDataTable){
        try
        {
            Cursor tCursor = LocalRepository.GetCurrent().GetBasicDatabase().Select("UserConfig", new String[] { "TenantID", "UserID", "ProgramID", "ConfigKey","KeyType","AcceptedValue","ConfigValue","Remark" }, null, null, null, null, null);
            // The cursor is positioned on the first row and advanced once per iteration, so
            // getCount iterations visit each row exactly once.
            tCursor.moveToFirst();
            if(tCursor.getCount() > 0){
                for(int j=0; j <tCursor.getCount(); j++){
                    Element tDataRow = pDocument.createElement("DataRow");
                    tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "TenantID", tCursor.getString(tCursor.getColumnIndex("TenantID")).trim()));
                    tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "UserID", tCursor.getString(tCursor.getColumnIndex("UserID")).trim()));
                    tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "ProgramID", tCursor.getString(tCursor.getColumnIndex("ProgramID")).trim()));
                    tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "ConfigKey", tCursor.getString(tCursor.getColumnIndex("ConfigKey")).trim()));
                    tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "KeyType", tCursor.getString(tCursor.getColumnIndex("KeyType")).trim()));
                    tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "AcceptedValue", tCursor.getString(tCursor.getColumnIndex("AcceptedValue")).trim()));
                    tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "ConfigValue", tCursor.getString(tCursor.getColumnIndex("ConfigValue")).trim()));
                    tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Remark", tCursor.getString(tCursor.getColumnIndex("Remark")).trim()));
                    pDataTable.appendChild(tDataRow);
                    tCursor.moveToNext();
                }
            }
        }
        catch (Exception ex)
        {
            LogContext.GetCurrent().Write("ReadUserConfig-AppMenu", LogLevel.Error, ex.getMessage(), ex);
            Utility.CurrentApplicationConfig = null;
        }
    }

    /**
     * 把UserConfig備份檔案讀取與更新
     */
    public void ReloadUserConfig(){
        StringBuilder tResultBuilder = new StringBuilder();

        try {
            // Without a backup file nothing is read or changed.
            if(LocalRepository.GetCurrent().GetLogDirectory().Exist("UserConfig_bk.txt")){
                File tFile = LocalRepository.GetCurrent().GetLogDirectory().Get("UserConfig_bk.txt", false).GetContent();

                BufferedReader tReader = new BufferedReader(new FileReader(tFile));

                String tLine = null;
                while((tLine = tReader.readLine())!=null){
                    // Each line is prefixed with CRLF, so the text handed to Base64.decode starts
                    // with a line break and has one between every wrapped chunk.
                    tResultBuilder.append("\r\n");
                    tResultBuilder.append(tLine);
                }
                tReader.close();

                String tDecodeString = new String(Base64.decode(tResultBuilder.toString(), Base64.DEFAULT));

                // The file is passed along so the restore step can delete it once applied.
                this.UpdateUserConfigSharedPreferences(tDecodeString, tFile);
            }
        }catch (Exception ex){
            // A read or decode failure is only logged; the backup file is left in place for a
            // later attempt.
            LogContext.GetCurrent().Write("AppMenu - ReloadUserConfig()", LogLevel.Error, ex.toString(),ex);
        }

    }

    /**
     *
     * @param pXml UserConfig的XML字串
     * @param pFile UserConfig的檔案
     */
    private void ParserUserConfigXml(String pXml, File pFile){
        // Same parse and identity check as UpdateUserConfigSharedPreferences, but matching rows go
        // into the UserConfig table via GetMatchUserConfig and UpdateUserConfigDB; the file is
        // deleted in both branches, while any exception is swallowed and the file kept.
        try {
            // Declaration and line breaks are stripped so the remaining text is a single Profile
            // element for the parser.
            pXml = pXml.replace("<?xml version =\"1.0\" encoding =\"UTF-8\"?>\n", "");
            pXml = pXml.replace("\r\n", "");
            pXml = pXml.replace("\n", "");

            Document tDoc = XmlParser.GetXMLStringToDocument(pXml);
            String tTenantID = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "TenantID");
            String tUserID = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "UserID");

            // A null current user throws here; the outer catch swallows it and the file survives.
            if(tTenantID.equals(IdentityContext.getCurrent().getUser().getTenantID()) &&
                    tUserID.equals(IdentityContext.getCurrent().getUser().getUserId())) {

                Element tDataTable = XmlParser.GetFirstNElementByTagName(tDoc.getDocumentElement(), "DataTable");
                List<List<Element>> tCEList = XmlParser.GetNCElementList(tDataTable, "DataRow");

                List<ContentValues> tCVList = this.GetMatchUserConfig(tCEList);

                for(ContentValues CV:tCVList){
                    //更新UserConfig資料表
                    this.UpdateUserConfigDB(CV);
                }

                pFile.delete();
            } else {
                pFile.delete();
            }
        }catch (Exception ex){
        }
    }

    /**
     * Restores each DataRow into the per-ProgramID JSON stored in Scope.UserCurrent,
     * Category.Statistics, and into Utility.setMyConfigInfo; exceptions are swallowed, leaving the
     * file in place.
     */
    private void UpdateUserConfigSharedPreferences(String pXml, File pFile){
        try {
            pXml = pXml.replace("<?xml version =\"1.0\" encoding =\"UTF-8\"?>\n", "");
            pXml = pXml.replace("\r\n", "");
            pXml = pXml.replace("\n", "");

            Document tDoc = XmlParser.GetXMLStringToDocument(pXml);
            String tTenantID = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "TenantID");
            String tUserID = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "UserID");

            if(tTenantID.equals(IdentityContext.getCurrent().getUser().getTenantID()) &&
                    tUserID.equals(IdentityContext.getCurrent().getUser().getUserId())) {

                Element tDataTable = XmlParser.GetFirstNElementByTagName(tDoc.getDocumentElement(), "DataTable");
                List<List<Element>> tCEList = XmlParser.GetNCElementList(tDataTable, "DataRow");

                ContentValues tCV = new ContentValues();
                boolean tHasCompanyName = false;

                // Children are matched by tag name; a missing ProgramID, ConfigKey or ConfigValue
                // stays "".
                for(List<Element> tElementList : tCEList){
                    String tProgramID = "";
                    String tConfigKey = "";
                    String tConfigValue = "";

                    for(Element tItem : tElementList){
                        if (tItem.getNodeName().equals("ProgramID")){
                            tProgramID = XmlParser.GetNTextValue(tItem);
                        }else if (tItem.getNodeName().equals("ConfigKey")){
                            tConfigKey = XmlParser.GetNTextValue(tItem);
                        }else if (tItem.getNodeName().equals("ConfigValue")){
                            tConfigValue = XmlParser.GetNTextValue(tItem);
                        }
                    }
                    //遇到公司別設定即略過,不刪除備份檔
                    if (tConfigKey.endsWith("_CompanyName")){
                        // This row is skipped and the delete further down is not done; the
                        // remaining rows are still applied.
                        tHasCompanyName = true;
                        continue;
                    }

                    // Example: row SETTING/Currency/TWD adds "Currency":"TWD" to the Statistics
                    // config named "SETTING" and calls
                    // setMyConfigInfo("SETTING","Currency","TWD").
                    String config = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.Statistics, tProgramID);
                    try {
                        // The stored config is parsed first, so if it is not a JSON object the row
                        // is skipped entirely, neither the in-memory nor the persisted value is
                        // updated.
                        JSONObject configJSON = new JSONObject(config);
                        configJSON.put(tConfigKey,tConfigValue);

                        Utility.setMyConfigInfo(tProgramID,tConfigKey,tConfigValue);

                        ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.Statistics,tProgramID,configJSON.toString());
                    }catch (Exception e){}
                }

                // Deleted only when no row has a "_CompanyName" key.
                if (!tHasCompanyName){
                    pFile.delete();
                }
            } else {
                // A backup belonging to another tenant or user is discarded without applying any
                // row.
                pFile.delete();
            }
        }catch (Exception ex){
        }
    }

    /**
     * 過濾符合條件的USERCONFIG
     * @param pCEList
     * @return
     */
    private List<ContentValues> GetMatchUserConfig(List<List<Element>> pCEList){
        // Builds one ContentValues per DataRow, using each child's tag name as column and its text
        // as value; only rows whose ConfigKey contains "_CompanyName" and whose stripped prefix is
        // a key of the user's mapping are kept.
        List<ContentValues> tCVList = new ArrayList<ContentValues>();

        HashMap<String,String> tUserMappingHM = IdentityContext.getCurrent().getUser().getUserMapping();

        for(int i=0; i<pCEList.size(); i++) {
            List<Element> tDataList = pCEList.get(i);
            ContentValues tCV = new ContentValues();
            boolean tMatchData = false;
            for (int j = 0; j < tDataList.size(); j++) {
                try {
                    Element tItem = tDataList.get(j);
                    String tItemName = tItem.getNodeName();
                    String tItemValue = XmlParser.GetNTextValue(tItem);
                    tCV.put(tItemName, tItemValue);
                    // Example: ConfigKey "A01_CompanyName" is kept only if getUserMapping contains
                    // "A01"; rows without such a key are dropped.
                    if (tItemName.equals("ConfigKey") && tItemValue.contains("_CompanyName")){
                        if (tUserMappingHM.containsKey(tItemValue.replace("_CompanyName", ""))){
                            tMatchData = true;
                        }
                    }
                } catch (Exception ex){
                    //do nothing!!
                }
            }
            if (tMatchData){
                tCVList.add(tCV);
            }
        }
        return tCVList;
    }

    /**
     * Returns true when at least one row was updated or the insert returned a row id other than
     * -1, false on failure or exception.
     */
    private boolean UpdateUserConfigDB(ContentValues pCV){
        boolean tIsSaved = false;
        // Rows are matched by trimmed ConfigKey alone, so every stored row with that key is
        // overwritten whatever its TenantID or UserID.
        String tWhere = "trim(ConfigKey) = ?";
        String[] tWhereArgs = new String[] { pCV.get("ConfigKey").toString() };

        try{
            int tUpdateCount = LocalRepository.GetCurrent().GetBasicDatabase().Update("UserConfig",pCV,tWhere, tWhereArgs);
            if(tUpdateCount==0){
                // Insert runs only when no existing row matched, giving update-or-insert per
                // ConfigKey.
                if ((LocalRepository.GetCurrent().GetBasicDatabase().Insert("UserConfig", null, pCV)) == -1){
                    tIsSaved = false;
                }else{
                    tIsSaved = true;
                }
            }else{
                tIsSaved = true;
            }

        } catch (Exception ex){
        }
        return tIsSaved;
    }
}
