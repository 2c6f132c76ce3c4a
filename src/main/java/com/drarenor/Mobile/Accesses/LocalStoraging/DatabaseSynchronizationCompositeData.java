/*
 * Applies a zipped patch to a product's local data: the archive is copied from the given stream to
 * a temp file, unpacked into a timestamped folder under the base path, and its config.xml is read
 * into a map of patch type to version to Patch element. ProcessConfig then walks those patches in
 * a fixed order: copying a whole database, running ordered SQL scripts, moving JavaScript files,
 * and downloading, replacing or deleting product files. Tagged SQL lines are gathered and run
 * afterwards against the collection database. Progress, version and the final result are reported
 * only through the ActionEvent fields, so listeners must be attached before Save is called.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

import com.drarenor.ActionEvent;
import com.drarenor.ActionEventHandler;
import com.drarenor.StringHelper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.UtilTools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DatabaseSynchronizationCompositeData{
    /**
     * Only a pDBName equal to this value makes SQL patches run on the Database passed in; any
     * other name sends them to the product database from LocalRepository.
     */
    private static String BasicDatabase="DrareNorBasic.db";
	  private String gBasePath;
	  /**
	   * Each event below is created once and is final, so listeners can be added before Save and
	   * are never replaced; the matching private on... method raises it.
	   */
	  private final ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getResourceStringEventArgs = new ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs>();
	  private final ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseProgressTitleEventArgs = new ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs>();
	  private final ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseProgressDescriptionEventArgs = new ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs>();
	  private final ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseProgressBarParamsEventArgs = new ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs>();
	  private final ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseProgressCountEventArgs = new ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs>();
	  private final ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseProgressIndeterminateEventArgs = new ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs>();
	  private final ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseProgressUpdateProgressEventArgs = new ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs>();
	  private final ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseResultEventArgs = new ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs>();
	  private final ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseVersionEventArgs = new ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs>();
	  private final ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseDeCompressEventArgs = new ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs>();
	  /**
	   * Raised by DownloadFile with the running byte total when the expected length is unknown
	   * (passed as 0).
	   */
	  private final ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseDownloadCount= new ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs>();

	  /**
	   * The constructor fills these four fields and Save passes them to Process; gBasePath stays
	   * null until Save runs.
	   */
	  private String gProduct;
	  private String gDBFileName;
	  private InputStream gInputStream;
	  private Database gDatabase;

	/**
	 * Rejects a null or empty product id or file name and a null stream or database with
	 * NullPointerException, so Process can use all four fields without further checks.
	 */
	public DatabaseSynchronizationCompositeData(String pProductId, String pDBFileName, InputStream pInputStream, Database  pDatabase) {
		if (StringHelper.isNullOrEmpty(pProductId))
			throw new NullPointerException("ProductId can't be null or Empty.");
			if (StringHelper.isNullOrEmpty(pDBFileName))
				throw new NullPointerException("DBFileName can't be null or Empty.");
				if (pInputStream == null)
					throw new NullPointerException("InputStream can't be null.");
					if(pDatabase==null)
					throw new NullPointerException("InputStream can't be null.");			
				this.gProduct = pProductId;
				this.gDBFileName = pDBFileName;
				this.gInputStream = pInputStream;
				this.gDatabase = pDatabase;			
			}

	/**
	 * The path is joined to names by plain concatenation, so it must end with a separator:
	 * "/data/p/" and a timestamp of 12345 give the folder "/data/p/12345/".
	 */
	public void Save(String path)
	{
		 this.gBasePath = path;
		 Process(this.gInputStream, gBasePath, this.gDBFileName, this.gProduct, this.gDatabase);
	}
	/**
	 * Every outcome is reported through the result event rather than a return value or a thrown
	 * exception: on success the message is "dbName,msgSyncBasicDBSuc§success", and on failure it
	 * is the exception message alone, which is usually a resource key such as "msgSyncFail_97".
	 */
	public void Process(InputStream pInputStream, String pBasePath, String pDBName, String pProduct, Database pDatabase) {
		String tRsltMsg = "";
		// The current time in milliseconds names both the temp zip and the unpack folder, so two
		// runs in the same millisecond would share them.
		String tName = String.valueOf(System.currentTimeMillis());
		File tTempFile = LocalRepository.GetCurrent().GetTempDirectory().Get(String.format("%s.zip", tName),true).GetContent();
		String tTempDir = String.format("%s%s/", pBasePath,tName);
		try {
		     // A length of 0 makes DownloadFile report plain byte counts, because the stream's
		     // total size is not known here.
		     DownloadFile(pInputStream, tTempFile, 0);
			 UnZipFile(tTempFile, tTempDir);
			 HashMap<String, File> tFileList = ListAllFile(tTempDir);
			 if(tFileList==null)
				{
				   throw new Exception("msgSyncFail_97");
				}
				// Keys are lower-cased file names from ListAllFile, so a "Config.XML" in the
				// archive also matches.
				if(!tFileList.containsKey("config.xml"))
				{
					throw new FileNotFoundException("msgSyncFail_96");    //Patch config is missing.
				}
				HashMap<String, HashMap<String, Element>> tConfig = PhaseConfig(tFileList.get("config.xml"));			
				ProcessConfigResult tConfigResult =ProcessConfig(pBasePath, pDBName, pProduct, tConfig, tFileList, pDatabase);
				tRsltMsg = String.format("%s,%s",tConfigResult.GetDBName(), "msgSyncBasicDBSuc");	//Basic data syncing success.
				List<String> tLog=tConfigResult.GetLog();
				if(WriteLogToCollectionDB(tLog))
				{
					tRsltMsg = String.format("%s,%s",tConfigResult.GetDBName(), "msgSyncBasicDBSuc");
				}
				// These three events run only after ProcessConfig and the collection-database
				// write both succeed; any exception skips straight to the catch and to a single
				// result event.
				onGetProductDatabaseProgressDescriptionEventArgs(
				new DatabaseSynchronizationCompositeEventArgs("ProgressBar_Msg_SyncFinish")); //Sync finished.
				onGetProductDatabaseProgressUpdateProgressEventArgs(new DatabaseSynchronizationCompositeEventArgs());
				onGetProductDatabaseResultEventArgs(new DatabaseSynchronizationCompositeEventArgs(tRsltMsg + "§success"));
		} 
		catch (Exception e)
		{
			  tRsltMsg = e.getMessage();
			  onGetProductDatabaseResultEventArgs(new DatabaseSynchronizationCompositeEventArgs(tRsltMsg));
			  e.printStackTrace();
	    }
		  // Runs after both success and failure, so the unpacked folder is always removed before
		  // Process returns.
		  File tTargetFile = new File(tTempDir.substring(0,tTempDir.length()));
		  DeleteDirectory(tTargetFile);
	}
	/**
	 * The caller keeps ownership of pInputStream; only the output file is closed here. With
	 * pLength 0, 2500 bytes read in 1024-byte chunks raise download counts of 1024, 2048 and 2500;
	 * with a positive pLength, each chunk raises a decompress event carrying the total, the file
	 * name and the running count instead.
	 */
	public void DownloadFile(InputStream pInputStream, File pZipFile, int pLength) throws IOException {
			  if (pInputStream == null)
				  throw new NullPointerException("InputStream can't be null.");
			  if (pZipFile == null)
				  throw new NullPointerException("ZipFile can't be null.");
			  int tCurrent = 0;
			  byte[] buffer = new byte[1024];
			  FileOutputStream fos = new FileOutputStream(pZipFile);
			  int count = 0;
			  while ((count = pInputStream.read(buffer, 0, buffer.length)) != -1) {
				  // A read may return fewer bytes than the buffer holds, so only count bytes are
				  // added to the total and written.
				  if (count > 0) {
					  tCurrent += count;
					  if (pLength == 0) 
					  {						
						  onGetProductDatabaseProgressDescriptionEventArgs(
							new DatabaseSynchronizationCompositeEventArgs(String.format("%s,%s", pZipFile.getName(), "ProgressBar_Msg_URLDownLoad")));
						  onGetProductDatabaseDownloadCount(new DatabaseSynchronizationCompositeEventArgs(tCurrent));
					  }else
					  {
						  onGetProductDatabaseDeCompressEventArgs(
							new DatabaseSynchronizationCompositeEventArgs(pLength,String.format("%s,%s", pZipFile.getName(), "ProgressBar_Msg_URLDownLoad"), tCurrent));
					  }
					  fos.write(buffer, 0, count);
				  }
			  }
			  fos.close();
	}
	/**
	 * ZipHelper takes the folder and the file name separately, so the canonical path is cut after
	 * its last "/": "/tmp/a/123.zip" gives "/tmp/a/" and "123.zip".
	 */
	public void UnZipFile(File pTempFile, String pTempDir) throws Exception {
		String tFilePath = pTempFile.getCanonicalPath();
		String tBasePath = tFilePath.substring(0, tFilePath.lastIndexOf("/") + 1);
		String tFileName = pTempFile.getName();
		try {
			ZipHelper tZipHelper = new ZipHelper();
			
			// Forwards each ZipHelper progress report as a decompress event, so the listeners of
			// this class see extraction progress.
			tZipHelper.getZipHelperCompleted().add(
			new ActionEventHandler.Type1<ZipCompletedEventArgs>() {
				@Override
				public void raise(ZipCompletedEventArgs args) {
					long tProgress = args.getProgress();
					long tMax = args.getMaxCount();
					String tFileName = args.getFileName();
					onGetProductDatabaseDeCompressEventArgs(new DatabaseSynchronizationCompositeEventArgs(tMax,tFileName, tProgress));
				}
			});
			tZipHelper.DeCompressZipFile(tBasePath, tFileName, pTempDir);
	
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// Any extraction failure is replaced by this resource key as the message, with the
			// cause attached, and Process reports that message.
			throw new Exception("SyncPitchData_DeCompressZipFileErr", ex);
		}
	}
	/**
	 * Only the top level of the folder is listed, and subfolders become entries too. Keys are the
	 * lower-cased text after the last "/", so "/t/12345/Config.xml" is stored as "config.xml";
	 * names that differ only by case collide, and the one listed later wins. A missing folder
	 * yields an empty map.
	 */
	public HashMap<String, File> ListAllFile(String pDir) 	{
		File tUnZipFile = new File(pDir);
		HashMap<String, File> pFileList = new HashMap<String, File>();	
		File[] tFileListArr = tUnZipFile.listFiles();	    			
		if (tFileListArr != null) {	
			for (int i = 0; i < tFileListArr.length; i++) 	{	    		
				File tFile = tFileListArr[i];	    		
				pFileList.put(tFile.getPath().substring(tFile.getPath().lastIndexOf("/") + 1).toLowerCase(), tFile);	    		
			}	    		
		}	    		
			return pFileList;	    	
	}
	/**
	 * Builds type -> (version -> Patch element): <Patch type="basic" version="1.2"> lands at
	 * config["basic"]["1.2"]. Patches without a type are skipped, and non-byuser patches without a
	 * version are skipped too. A repeated type and version keeps the later element.
	 */
	public HashMap<String, HashMap<String, Element>> PhaseConfig(File pConfigFile) throws Exception 	{
		Document tSyncDoc = GetXMLStringToDocument(
		ConvertStreamToString(new FileInputStream(pConfigFile)).trim());

		HashMap<String, HashMap<String, Element>> pConfig = null;
		if (tSyncDoc != null) 
		{			
			// The helper returns null only for a null root element; a file with no Patch tags
			// gives an empty list and so an empty config, not this exception.
			List<Element> tPatchList = GetNElementsListByTagName(
			tSyncDoc.getDocumentElement(), "Patch");
			pConfig = new HashMap<String, HashMap<String, Element>>();			
			if (tPatchList == null)
				throw new Exception("SyncPitchData_NonExistItem");			
				for (int i = 0; i < tPatchList.size(); i++) 
				{
				    String tID,tType, tVersion;
					HashMap<String, Element> tHMap = null;
					Element tEle = tPatchList.get(i);					
					if (tEle.hasAttribute("type")) 
					{						
						tType = tEle.getAttribute("type").toString();
						// A byuser patch needs no version: it is stored under "byuser&<id>" with
						// the fixed version key "0.0", so each id has its own single-entry map. A
						// byuser patch without an id falls through to the version branch below
						// under the plain key "byuser".
						if (tType.equals("byuser")&& tEle.hasAttribute("id")) 
						{							
							tVersion="0.0";
							tID = tEle.getAttribute("id");
							tType = String.format("byuser&%s", tID);
							if (pConfig.containsKey(tType))
							{
								tHMap = new HashMap<String, Element>();
								tHMap.put(tVersion, tEle);
							}
							else 
							{
								tHMap = new HashMap<String, Element>();
								tHMap.put(tVersion, tEle);
								pConfig.put(tType, tHMap);
							}
						}
						else if (tEle.hasAttribute("version")) 
						{							
							tVersion = tEle.getAttribute("version").toString();
							if (pConfig.containsKey(tType)) 
							{
								tHMap = pConfig.get(tType);	
								tHMap.put(tVersion, tEle);
							}
							else 
							{
								tHMap = new HashMap<String, Element>();
								tHMap.put(tVersion, tEle);
								pConfig.put(tType, tHMap);
							}
						}
					}
				}
			}
			return pConfig;
	}
	/**
	 * Runs a "package" patch first (a whole database replaced by the .db file from the archive),
	 * then the SQL and JavaScript patches in the order basic, byuser keys, productjs, with each
	 * type's versions in sorted order. Returns the database name together with the lines collected
	 * for the collection database. Types other than these are ignored.
	 */
	public ProcessConfigResult ProcessConfig(String pBasePath, String pDBName, String pProduct,	HashMap<String, HashMap<String, Element>> pConfig,	HashMap<String, File> pFileList,
	Database pDatabase) throws Exception 
	{
	List<String> tLog=new ArrayList<String>(); 
	// Reused for each patch version: it maps a Process element's serial number to its unpacked
	// script file, and it is cleared before each version.
	HashMap<Integer, File> tOrderHMap = new HashMap<Integer, File>();
	String tDBPath = String.format("%s%s",pBasePath,pDBName);
	onGetProductDatabaseProgressTitleEventArgs(new DatabaseSynchronizationCompositeEventArgs("ProgressBar_Title_Sync"));
	onGetProductDatabaseProgressIndeterminateEventArgs(
	new DatabaseSynchronizationCompositeEventArgs());
	if (pConfig.containsKey("package")) 
	{			
		int  tDBFileCount=0;
		// The key only has to contain ".db", so "a.db.bak" counts here, while the copy loop below
		// tests the second dot-separated part.
		for(String tKey : pFileList.keySet())
		{
				if(tKey.contains(".db"))
				{
					tDBFileCount++;
				}
		}				
		if (tDBFileCount < 1) //No database file in the patch.
			throw new Exception("SyncPitchData_NonExistItem");				
		int i = 0;				
		// Exactly one package version is accepted; the resource event lets the UI show the message
		// before the exception ends the sync.
		if (pConfig.get("package").size() != 1)
		{
				onGetResourceStringEventArgs(
				new DatabaseSynchronizationCompositeEventArgs("SyncPitchData_MultiDBInZip"));	
				throw new Exception("SyncPitchData_MultiDBInZip");
		}
		for (String key : pFileList.keySet())
		{				   
			// "data.db" splits into "data" and "db", so it is copied to basePath + dbName. Every
			// archive entry, .db or not, advances the progress counter i out of pFileList.size().
			if (key.split("[.]")[1].equals("db"))  //DBName.Type
			{
				   if (!CopyFile(pFileList.get(key).toString(), tDBPath))
					   throw new Exception("msgSyncFail_97");
			}
			i++;
			onGetProductDatabaseProgressDescriptionEventArgs(
			new DatabaseSynchronizationCompositeEventArgs(String.format("%s,%s",pFileList.get(key), "ProgressBar_Msg_DataMoving")));
			onGetProductDatabaseProgressBarParamsEventArgs(
			new DatabaseSynchronizationCompositeEventArgs(Integer.valueOf(i),Integer.valueOf(pFileList.size()), i, pFileList.size()));
			onGetProductDatabaseProgressUpdateProgressEventArgs(new DatabaseSynchronizationCompositeEventArgs());
		}
		// Reports the installed package version as "product,version", for example "P1,3.0", once
		// for each key in the single-entry map.
		for (String key:pConfig.get("package").keySet())
		{
				onGetProductDatabaseVersionEventArgs(
				new DatabaseSynchronizationCompositeEventArgs(String.format("%s,%s",pProduct, key.toString())));				
		}
		onGetProductDatabaseResultEventArgs(new DatabaseSynchronizationCompositeEventArgs(String.format("%s,%s",pDBName, "msgSyncBasicDBSuc")));
	}
	// Fixes the order in which patch types run: basic first, then all byuser keys in TreeSet
	// (alphabetical) order, then productjs.
	List<String> tKeylist=new ArrayList<String>();
	if(pConfig.containsKey("basic")){
		tKeylist.add("basic");
	}
	// A byuser patch with an id is kept under "byuser&<id>".
	for (String tKey : new TreeSet<String>(pConfig.keySet())){
		if(tKey.equals("byuser") || tKey.startsWith("byuser&")){
			tKeylist.add(tKey);
		}
	}
	if(pConfig.containsKey("productjs")){
		tKeylist.add("productjs");
	}
	for (String key : tKeylist) 
	{
		HashMap<String, Element> tHMap = pConfig.get(key);
		String[] tOrderPatch = tHMap.keySet().toArray(new String[0]);
		// By version number, so 9.0 runs before 10.0.
		Arrays.sort(tOrderPatch, (pLeft, pRight) -> UtilTools.VersionCompared(pLeft, pRight) - 1);
		try
		{
			for (int i = 0; i < tOrderPatch.length; ++i) 
			{
				tOrderHMap.clear();
				Element tProcEle = tHMap.get(tOrderPatch[i]);
				// The id of the current version's Patch element; MoveJSFile uses it as the new
				// JavaScript file name.
				String tFileId=tProcEle.getAttribute("id");
				List<Element> tProcEleList = GetNElementsListByTagName(tProcEle, "Process");
				if ((tProcEleList != null) && (tProcEleList.size() > 0)) 
				{
					for (int j = 0; j < tProcEleList.size(); ++j) 
					{
						Element tEle = tProcEleList.get(j);
						String tLinkValue;
						// A Process element holding a non-blank fileaction acts on product files
						// directly; without one, a datalink and a serial add a script to the
						// ordered batch instead.
						if ((tEle.hasAttribute("fileaction")) && (tEle.hasAttribute("datalink")) && (!tEle.getAttribute("fileaction").trim().equals(""))) 
						{
						String tFileAction = tEle.getAttribute("fileaction");
						tLinkValue = tEle.getAttribute("datalink");
						// The file name is the last "/" segment of datalink: "a/b/c.sql" gives
						// "c.sql".
						String tFileName = tLinkValue.split("[/]")[(tLinkValue.split("[/]").length - 1)];
						try 
						{
								Directory tProductDir = LocalRepository.GetCurrent().GetProductDirectory(pProduct);
								// DeleteIfExists counts its progress as j + 1, while
								// ReplaceExisting below uses j.
								if ((tFileAction.equals("DeleteIfExists")) && (tProductDir.Exist(tFileName))) 
								{							
									onGetProductDatabaseProgressDescriptionEventArgs(
									new DatabaseSynchronizationCompositeEventArgs(String.format("%s,%s", tFileName, "ProgressBar_Msg_DataMoving")));
									onGetProductDatabaseProgressBarParamsEventArgs(
									new DatabaseSynchronizationCompositeEventArgs(Integer.valueOf(0), Integer.valueOf(1), j + 1, tProcEleList.size()));
									onGetProductDatabaseProgressUpdateProgressEventArgs(new DatabaseSynchronizationCompositeEventArgs());
									tProductDir.Delete(tFileName);
									onGetProductDatabaseProgressCountEventArgs(new DatabaseSynchronizationCompositeEventArgs());
					   
								} 
								else if (tFileAction.equals("ReplaceExisting")) 
								{
									// A local datalink must be in the archive; the lookup uses the
									// name as written, while archive keys are lower-cased, so only
									// a lower-case name is found.
									if ((!tLinkValue.startsWith("http")) && (pFileList.containsKey(tFileName)))
									{										
										onGetProductDatabaseProgressDescriptionEventArgs(
										new DatabaseSynchronizationCompositeEventArgs(String.format("%s,%s", tFileName, "ProgressBar_Msg_DataMoving")));
										onGetProductDatabaseProgressBarParamsEventArgs(
										new DatabaseSynchronizationCompositeEventArgs(Integer.valueOf(0), Integer.valueOf(1), j, tProcEleList.size()));
										onGetProductDatabaseProgressUpdateProgressEventArgs(new DatabaseSynchronizationCompositeEventArgs());																			
										if (!CopyFile(pFileList.get(tFileName).getAbsolutePath(),tProductDir.Get(tFileName, true).GetContent().getAbsolutePath()))
											throw new Exception("msgSyncFail_97");
										onGetProductDatabaseProgressCountEventArgs(new DatabaseSynchronizationCompositeEventArgs());
									}
									else if (tLinkValue.startsWith("http")) 
									{
										 HttpURLConnection connection=null;										 
										 try{
											 connection = (HttpURLConnection)
											 new URL(tLinkValue).openConnection();
											 connection.connect();
											 onGetProductDatabaseProgressTitleEventArgs(
											 new DatabaseSynchronizationCompositeEventArgs("ProgressBar_Title_Sync"));
											 onGetProductDatabaseProgressDescriptionEventArgs(
											 new DatabaseSynchronizationCompositeEventArgs(String.format("%s,%s", tFileName, "ProgressBar_Msg_URLDownLoad")));																				
											 // A content length of -1 (unknown) becomes 0, which
											 // puts DownloadFile into its byte-count reporting
											 // mode.
											 int i1 = connection.getContentLength() == -1 ? 0 : connection.getContentLength();
											 InputStream tInput = connection.getInputStream();	 
											 // Any old copy is deleted before the download writes
											 // to a freshly obtained file.
											 if (tProductDir.Exist(tFileName)) {tProductDir.Delete(tFileName);}
											 DownloadFile(tInput,tProductDir.Get(tFileName, true).GetContent(), i1);
										 }
										 finally {
											 if (connection != null)
											 connection.disconnect();				 
										 }				
									}
									// A .zip file, whether copied or downloaded, is unpacked into
									// its own folder within the product directory and then
									// deleted, so only its contents stay.
									if (tFileName.toLowerCase().endsWith(".zip"))
									{
										onGetProductDatabaseProgressCountEventArgs(new DatabaseSynchronizationCompositeEventArgs());
										File tZipFile = tProductDir.Get(tFileName, true).GetContent();
										ZipHelper tZipHelper = new ZipHelper();
										
										tZipHelper.getZipHelperCompleted().add(
										new ActionEventHandler.Type1<ZipCompletedEventArgs>() {
										@Override
										public void raise(ZipCompletedEventArgs args) {
											long tProgress = args.getProgress();
											long tMax = args.getMaxCount();
											String tFileName = args.getFileName();
											onGetProductDatabaseDeCompressEventArgs(new DatabaseSynchronizationCompositeEventArgs(tMax,tFileName,tProgress));
											}
										});
										tZipHelper.DeCompressZipFile(String.format("%s/", tZipFile.getParent()),tZipFile.getName(),String.format("%s/",tProductDir.Get(tFileName, true).GetContent().getParent()));
										if (tProductDir.Exist(tFileName))
										   {tProductDir.Delete(tFileName);}
									}								
								} 
								else if (tFileAction.equals("DeleteAll")) 
								{
									// Removes the whole basePath + product folder, which holds
									// every file of the product.
									File tDeleteFile = new File(String.format("%s%s", pBasePath, pProduct));
									DeleteDirectory(tDeleteFile);
								}								
						   }
						   catch (Exception e) 
						   {
								e.printStackTrace();
								// Any failure of a file action becomes "msgSyncFail_97" with the
								// cause attached, and this stops the remaining patches.
								throw new Exception("msgSyncFail_97", e);
						   }
						
						} 
						else if ((tEle.hasAttribute("datalink")) && (tEle.hasAttribute("serial"))) 
						{
							// Lower-cased so that it matches the lower-cased archive keys from
							// ListAllFile.
							tLinkValue = tEle.getAttribute("datalink").toLowerCase();
							String tSerialValue = tEle.getAttribute("serial");
							if (pFileList.containsKey(tLinkValue)) 
							{
								try 
								{
								   // A serial that is not an integer is only printed and that
								   // script is skipped; a repeated serial keeps the later file.
								   tOrderHMap.put(new Integer(Integer.parseInt(tSerialValue)), pFileList.get(tLinkValue));
								} 
								catch (Exception e) 
								{
								   e.printStackTrace();
								}
							}
					   }
	           	}                                                                                                                                                                            
	           	// Scripts run by ascending serial number, so serials 2, 10, 1 run as 1, 2, 10
	           	// whatever the order in the XML.
	           	Integer[] tOrderKey =tOrderHMap.keySet().toArray(new Integer[0]);
	           	Arrays.sort(tOrderKey);
	            if(key.contains("productjs"))
	           	{
	           		tLog.addAll(MoveJSFile(tFileId,tOrderHMap,tOrderKey));
	           	}
	            else
	           	{
	            	// The choice depends on the database name and not on the patch type, so basic
	            	// and byuser scripts go to the same database.
	            	if(pDBName.equals(BasicDatabase))
	            	{
	            			tLog.addAll(ProcessDBInfo(BasicDatabase,pDatabase, tOrderHMap,tOrderKey));
	            	}
	            	else
	            	{
	             	       tLog.addAll(ProcessDBInfo(pProduct,pDatabase, tOrderHMap,tOrderKey));						
	            	}
	           }					
			}		
			}
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
			// The message is kept, so a resource key thrown deeper still reaches Process and the
			// result event.
			throw new Exception(ex.getMessage(), ex);
		}       
	  }			
    ProcessConfigResult result = new ProcessConfigResult(pDBName,tLog);
	return result;
	
	}

	/**
	 * For each file in serial order, registers it with the JavaScript directory and, when its name
	 * differs from "<id>.js", renames it to that name and deletes the old name there. The returned
	 * list is always empty; any failure is wrapped as "SyncPitchData_UpdateErr".
	 */
	public List<String> MoveJSFile(String pFileId,HashMap<Integer, File> tOrderHMap ,Integer[] tOrderKey) throws FileNotFoundException, Exception
	{
		List<String> tExtraSQLList = new ArrayList<String>();
		String tNewFileName,tOldFileName,tFilePath,tHomeDir;
		try 
		{		
				for (int j = 0; j < tOrderKey.length; ++j) 
				{
						File tFile = tOrderHMap.get(tOrderKey[j]);
						tOldFileName=tFile.getName();
						tFilePath=tFile.getPath();
						LocalRepository.GetCurrent().GetJavaScriptDirectory().Add(new FileInfo(tFilePath));
						tHomeDir = tFilePath.substring(0,tFilePath.lastIndexOf("/"));
						tNewFileName=String.format("%s.js",pFileId);
						if(!tNewFileName.equals(tOldFileName))
						{
							if (tFile.renameTo(LocalRepository.GetCurrent().GetJavaScriptDirectory().Get(tNewFileName, true).GetContent()))
							{	
							    LocalRepository.GetCurrent().GetJavaScriptDirectory().Delete(tOldFileName);
							}
						}
				}				
				return tExtraSQLList;
			}
		    catch (Exception e) 
			{
			  throw new DatabaseException("SyncPitchData_UpdateErr", e);
		    } 		
	}	
	
	/**
	 * Runs every script in serial order inside one transaction on the chosen database.
	 * SetTransactionSuccessful is reached only if every command ran, and EndTransaction always
	 * runs. The returned list holds the tagged lines, with the tag removed, for the collection
	 * database.
	 */
	public List<String> ProcessDBInfo(String pProduct,Database pDatabase,HashMap<Integer, File> tOrderHMap ,Integer[] tOrderKey) throws FileNotFoundException, Exception
	{  
	    Database tDatabase;
	 	if(pProduct.equals(BasicDatabase))
		{
			tDatabase = pDatabase;
		}	
	 	else
	 	{
			tDatabase = LocalRepository.GetCurrent().GetProductDatabase(pProduct);			
	 	}
	 	List<String> tExtraSQLList = new ArrayList<String>();
	 	try {

	 		tDatabase.BeginTransaction();
	 		
	 		for (int j = 0; j < tOrderKey.length; ++j) 
	 		{
	 			File tFile = tOrderHMap.get(tOrderKey[j]);	
	 		
	 			String tSQLCommand = ConvertStreamToString(new FileInputStream(tFile));
	 			// A multi-line script is run line by line after tagged lines are moved out, while
	 			// a single-line script is run as one command and is never checked for the tag.
	 			if (tSQLCommand.split("\n").length > 1) 
	 			{
	 				String[] tSqlCmdItem = tSQLCommand.split("\n");

					List<String> tList=new ArrayList<String>();
					for(String tStr:tSqlCmdItem) 
					{
						tList.add(tStr);
					}
					// The same list instance is passed in and returned, so tagged lines pile up
					// across every file of this call.
					tExtraSQLList = CheckSQLCommandIsAllow(tExtraSQLList, tList);

					for (String tCmd : tList) 
					{
							tDatabase.ExecuteSQL(tCmd);
					}
	 			} 
	 			else 
	 			{
	 				tDatabase.ExecuteSQL(tSQLCommand);
	 			}
	 		}

	 		tDatabase.SetTransactionSuccessful();
	 	} 
	 	catch (Exception e) 
	 	{
	 		throw new DatabaseException("SyncPitchData_UpdateErr", e);
	 	} 
	finally 
		{
	         tDatabase.EndTransaction();			
		} 
	return tExtraSQLList;
  }
  /**
   * An empty log opens no database and just returns true; otherwise every line runs in one
   * transaction on the collection database. It returns true or throws, and never returns false.
   */
  public boolean WriteLogToCollectionDB(List<String> tLog) throws DatabaseException{
			Database tCollectionDB=null;
			String tCollectDBOperatingType = null;
	  try {
		if (!tLog.isEmpty()) 
		{

			tCollectionDB = LocalRepository.GetCurrent().GetCollectionDatabase();
			tCollectionDB.BeginTransaction();

			for (String tExtraSQLCommand:tLog) 
			{
				tCollectionDB.ExecuteSQL(tExtraSQLCommand);
			}
			tCollectDBOperatingType = "success";
		}

		// Set only when the loop above finished, so a failing command skips
		// SetTransactionSuccessful, and EndTransaction still runs in the finally block.
		if (tCollectDBOperatingType != null)
		{
			tCollectionDB.SetTransactionSuccessful();
		} 
	  } 
	  catch (Exception e) 
	  {
		throw new DatabaseException("SyncPitchData_WriteCommandErr",
				e);
	  }
	  finally 
	  {
		if (tCollectionDB != null)
			tCollectionDB.EndTransaction();
	  }

	  return true;
	}
	/**
	 * Decodes the whole stream as UTF-8 and returns an empty string for a null stream.
	 */
	private String ConvertStreamToString(InputStream pIStream) throws IOException {
		  String tResult = "";
		  if (pIStream != null) {
		  Writer writer = new StringWriter();

		  char[] buffer = new char[1024];
		  Reader reader = new BufferedReader(new InputStreamReader(pIStream, "UTF-8"));
		  int n;
		  while ((n = reader.read(buffer)) != -1) {
		    writer.write(buffer, 0, n);
		  }
		  tResult = writer.toString();
		  return tResult;
		  }
		  return tResult;
	}
	// Moves commands tagged for the collection database out of pSQLList into the extra list, skipping table drops and alters.
	private List<String> CheckSQLCommandIsAllow(List<String> pExtraSQLList, List<String> pSQLList) 
	{
		List<String> tExtraSQLList = pExtraSQLList;
		String tTag = "[drarenorDB].";
		String[] tNotDoCommand = { "drop table", "alter table" };
		List<String> tTempList = new ArrayList<String>();
		for (int i = 0; i < pSQLList.size(); i++) {
			// For example "insert into [drarenorDB].Notes values(1)" becomes "insert into Notes
			// values(1)" in the extra list and is removed from pSQLList. A tagged drop or alter
			// stays in pSQLList with its tag.
			if (pSQLList.get(i).contains(tTag)) {
				if (!pSQLList.get(i).toLowerCase().contains(tNotDoCommand[0])   && !pSQLList.get(i).toLowerCase().contains(tNotDoCommand[1])) {
					
					tExtraSQLList.add(pSQLList.get(i).replace(tTag, ""));
					tTempList.add(pSQLList.get(i));
				} 
			}
		}
		// Removal is deferred until after the scan so the indexed loop does not skip entries.
		// remove drops one equal line per entry, so duplicate lines are each removed.
		for (String tSql:tTempList) {
			if (pSQLList.contains(tSql))
			{
				pSQLList.remove(tSql);
			}
		}

		return tExtraSQLList;
  }
	/**
	 * Parses the config text with DOCTYPE declarations rejected where the parser supports that
	 * feature; if it does not, parsing goes on without the setting.
	 */
	private Document GetXMLStringToDocument(String pXmlStr) throws Exception 
	{
	        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        dbf.setCoalescing(true);
	        try {
	            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	        } catch (ParserConfigurationException e) {
	            // Parser does not support the feature.
	        }
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        // Strip surrounding CDATA wrappers before parsing.
	        while (pXmlStr.startsWith("<![CDATA[")) {
	            pXmlStr = pXmlStr.substring(9);
	        }
	        while (pXmlStr.endsWith("]]>")) {
	            pXmlStr = pXmlStr.substring(0, pXmlStr.length() - 3);
	        }
	        return db.parse(new ByteArrayInputStream(pXmlStr.getBytes()));		
	}
	/**
	 * Returns null only for a null element, and otherwise a list that may be empty.
	 * getElementsByTagName searches all descendants and not just direct children, and type 1 is
	 * Node.ELEMENT_NODE.
	 */
	private List<Element> GetNElementsListByTagName(Element pElement, String pTagName){
		List<Element> tRsltEleList = null;
		if (pElement != null) {
			tRsltEleList = new ArrayList<Element>();
			NodeList tNList = pElement.getElementsByTagName(pTagName);
			if ((tNList != null) && (tNList.getLength() > 0)) {
				for (int i = 0; i < tNList.getLength(); ++i) {
					Node tNode = tNList.item(i);
					if (tNode.getNodeType() == 1) {
						tRsltEleList.add((Element) tNode);
					}
				}
			}
		}
		return tRsltEleList;
	}
	/**
	 * Two paths are treated as the same file when they match after "/mnt/" is replaced by "/"
	 * ("/mnt/sdcard/a.db" and "/sdcard/a.db"); in that case it returns true without copying.
	 * Otherwise any existing target is deleted before the copy. A missing file is rethrown with a
	 * new message, and other I/O errors return false.
	 */
	private boolean CopyFile(String pSrFile, String pDtFile) throws FileNotFoundException 
	{
	       
        boolean tRsltBool;  
        try {        	
        	
        	if(pSrFile.replace("/mnt/", "/").equals(pDtFile.replace("/mnt/", "/")))
        	{
        		tRsltBool = true;
        	}
        	else
        	{	        	
	        	File tOriF = new File(pDtFile);
	        	if(tOriF.exists()==true)
	        	{
	        		tOriF.delete();
	        	}     	          
	            File tf1 = new File(pSrFile);  
	            File tf2 = new File(pDtFile);   
	           BufferedInputStream bufferedInputStream =new BufferedInputStream(new FileInputStream(tf1));   
	           BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tf2));  
	           byte[] data = new byte[1024];  
	           int tLen;
	           while((tLen = bufferedInputStream.read(data)) != -1){  
	               bufferedOutputStream.write(data, 0, tLen);  
	           }  
	           bufferedOutputStream.flush();  
	           bufferedInputStream.close();  
	           bufferedOutputStream.close();  
	           tRsltBool = true;
        	}
       }   
       catch(FileNotFoundException e){  
           throw new FileNotFoundException("找不到指定資料");
       }  
       catch(ArrayIndexOutOfBoundsException e){  
           e.printStackTrace();    
           tRsltBool = false;
       }  
       catch(IOException e){  
           e.printStackTrace();  
           tRsltBool = false;
       }  
       return tRsltBool;  		
	}
	/**
	 * Deletes files and subfolders depth first and then the folder itself, because a folder must
	 * be empty before it can be deleted; a path that does not exist is left alone.
	 */
	private void DeleteDirectory(File pPath) 
	{
		File[] tFiles = null;
		if (pPath.exists()) 
		{
			if (pPath.isDirectory()) 
			{
				tFiles = pPath.listFiles();
				for (int i = 0; i < tFiles.length; ++i) 
				{
					File tFile = tFiles[i];
					if (tFile.isDirectory()) 
					{
						DeleteDirectory(tFile);
					} 
					else 
					{
						tFile.delete();
					}
				}
			}
			pPath.delete();
		}
	}	
	  public ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getResourceStringEventArgs() {
		  return getResourceStringEventArgs;
	   }
	  /**
	   * Every on... method throws IllegalArgumentException for null arguments and then raises the
	   * event; the handler check never fails, because the fields are final and set at
	   * construction.
	   */
	  private void onGetResourceStringEventArgs(
			DatabaseSynchronizationCompositeEventArgs eventArgs) {
			if (eventArgs == null) {
				throw new IllegalArgumentException();
			}
	
			ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> handler = this
					.getResourceStringEventArgs();
			if (handler != null) {
				handler.raise(eventArgs);
			}
		
	   }
	  
	  public ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseProgressTitleEventArgs() {
		  return getProductDatabaseProgressTitleEventArgs;
	   }
	  private void onGetProductDatabaseProgressTitleEventArgs(
			DatabaseSynchronizationCompositeEventArgs eventArgs) {
			if (eventArgs == null) {
				throw new IllegalArgumentException();
			}
	
			ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> handler = this
					.getProductDatabaseProgressTitleEventArgs();
			if (handler != null) {
				handler.raise(eventArgs);
			}
		
	   }
	  
	  public ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseProgressDescriptionEventArgs() {
		  return getProductDatabaseProgressDescriptionEventArgs;
	   }
	  private void onGetProductDatabaseProgressDescriptionEventArgs(
			DatabaseSynchronizationCompositeEventArgs eventArgs) {
			if (eventArgs == null) {
				throw new IllegalArgumentException();
			}
	
			ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> handler = this
					.getProductDatabaseProgressDescriptionEventArgs();
			if (handler != null) {
				handler.raise(eventArgs);
			}
	  }	
	  public ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseProgressBarParamsEventArgs() {
		  return getProductDatabaseProgressBarParamsEventArgs;
	   }
	  private void onGetProductDatabaseProgressBarParamsEventArgs(
			DatabaseSynchronizationCompositeEventArgs eventArgs) {
			if (eventArgs == null) {
				throw new IllegalArgumentException();
			}
			ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> handler = this.getProductDatabaseProgressBarParamsEventArgs();
			if (handler != null) {
				handler.raise(eventArgs);
			}
		
	   }	  
	  public ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseProgressCountEventArgs() {
		  return getProductDatabaseProgressCountEventArgs;
	   }
	  private void onGetProductDatabaseProgressCountEventArgs(
			DatabaseSynchronizationCompositeEventArgs eventArgs) {
			if (eventArgs == null) {
				throw new IllegalArgumentException();
			}
			ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> handler = this.getProductDatabaseProgressCountEventArgs();
			if (handler != null) {
				handler.raise(eventArgs);
			}
		
	   }	  
	  public ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseProgressIndeterminateEventArgs() {
		  return getProductDatabaseProgressIndeterminateEventArgs;
	   }
	  private void onGetProductDatabaseProgressIndeterminateEventArgs(
			DatabaseSynchronizationCompositeEventArgs eventArgs) {
			if (eventArgs == null) {
				throw new IllegalArgumentException();
			}
			ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> handler = this.getProductDatabaseProgressIndeterminateEventArgs();
			if (handler != null) {
				handler.raise(eventArgs);
			}
		
	   }	  
	  public ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseProgressUpdateProgressEventArgs() {
		  return getProductDatabaseProgressUpdateProgressEventArgs;
	   }
	  private void onGetProductDatabaseProgressUpdateProgressEventArgs(
			DatabaseSynchronizationCompositeEventArgs eventArgs) {
			if (eventArgs == null) {
				throw new IllegalArgumentException();
			}
			ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> handler = this.getProductDatabaseProgressUpdateProgressEventArgs();
			if (handler != null) {
				handler.raise(eventArgs);
			}
		
	   }	  
	  public ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseResultEventArgs() {
		  return getProductDatabaseResultEventArgs;
	   }
	  private void onGetProductDatabaseResultEventArgs(
			DatabaseSynchronizationCompositeEventArgs eventArgs) {
			if (eventArgs == null) {
				throw new IllegalArgumentException();
			}
			ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> handler = this.getProductDatabaseResultEventArgs();
			if (handler != null) {
				handler.raise(eventArgs);
			}
		
	   }	  

	  public ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseVersionEventArgs() {
		  return getProductDatabaseVersionEventArgs;
	   }
	  private void onGetProductDatabaseVersionEventArgs(DatabaseSynchronizationCompositeEventArgs eventArgs) {
			if (eventArgs == null) {
				throw new IllegalArgumentException();
			}
			ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> handler = this.getProductDatabaseVersionEventArgs();
			if (handler != null) {
				handler.raise(eventArgs);
			}
		
	   }	  	  
	  public ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseDeCompressEventArgs() {
		  return getProductDatabaseDeCompressEventArgs;
	   }
	  private void onGetProductDatabaseDeCompressEventArgs(DatabaseSynchronizationCompositeEventArgs eventArgs) {
			if (eventArgs == null) {
				throw new IllegalArgumentException();
			}
			ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> handler = this.getProductDatabaseDeCompressEventArgs();
			if (handler != null) {
				handler.raise(eventArgs);
			}
		
	   }	  	  
	 
	  public ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> getProductDatabaseDownloadCount() {
		  return getProductDatabaseDownloadCount;
	   }
	  private void onGetProductDatabaseDownloadCount(DatabaseSynchronizationCompositeEventArgs eventArgs) {
			if (eventArgs == null) {
				throw new IllegalArgumentException();
			}
			ActionEvent.Type1<DatabaseSynchronizationCompositeEventArgs> handler = this.getProductDatabaseDownloadCount();
			if (handler != null) {
				handler.raise(eventArgs);
			}		
	   }	  
	  /**
	   * Carries the database name and the collection-database lines from ProcessConfig back to
	   * Process, which writes the lines and builds the result message.
	   */
	  private class ProcessConfigResult {
			String tDBName;	
			List<String> tLog;		
			public ProcessConfigResult(String pDBName,List<String> pLog) {
				tDBName=pDBName;
				tLog=pLog;
				
			}
			public String  GetDBName(){
				return tDBName;
			}
			public List<String> GetLog() 
			{
				return tLog;
			}	
			
	   }
}
