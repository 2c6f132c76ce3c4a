/*
 * Loads a product's JavaScript file into a Rhino scope, calls named functions in it, and turns
 * their string results into maps for the rendering layer. LoadJSFile must run first. It reads the
 * source into gJsSource and builds gScope, and InvokeJSFunction then uses that scope for each
 * call. SplitResultToHash splits a returned string on its separator characters into plain values,
 * attribute maps and DataTableSource tables. Table rows that carry an EventType are also
 * registered as button controls in the passed DrareNorHashMap. The cached product name keeps the
 * scope until a different product or ClearProduct forces a reload.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Tools;

import com.drarenor.Mobile.Accesses.LocalStoraging.FileInfo;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorCalendar;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorDataRepeater;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorToolBar;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.GlobalLang;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorType;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class EmbeddedJS
{

    private static final String RHINO_LOG = "var log = Packages.io.vec.ScriptAPI.log; ";
	/** The loaded JavaScript source */
    private String gJsSource = "";
    /**
     * Path of the file read by the last LoadJSFile that found a product file; it is not changed
     * when the product has no .js file.
     */
    public String JSFilePath = "";

    /** The "scope" of the rhino js engine (the variables etc. ~= window in a browser) */
    private Scriptable gScope = null;
    
    /** 目前載入的JS產品名稱 **/
    private String gJSProduct = "";
    
    /**
     * Create its own Rhino scope and evaluate the loaded source in it.
     */
    private void initJSRhinoScope()
    {
        // Each load builds a fresh scope, so globals defined by an earlier product's script do not
        // carry over. Optimization level -1 runs the script in Rhino's interpreter instead of
        // compiling it to JVM classes.
        Context rhino = Context.enter();
        rhino.setOptimizationLevel(-1);
        gScope = rhino.initStandardObjects();
        // Wraps the class loader that loaded Rhino's Script class as a JS object, which scripts
        // can reach as the global javaContext.
        Object wrappedScript = Context.javaToJS(Script.class.getClassLoader(), gScope);
        ScriptableObject.putProperty(gScope, "javaContext", wrappedScript);

        // Running the whole source defines its top-level functions in gScope, where
        // InvokeJSFunction later looks them up by name.
        rhino.evaluateString(gScope, gJsSource, "ScriptAPI", 1, null); // -- evaluate the loaded source in the scope
    }

    /**
     * Calls the global JS function pServiceName with pParam, using gScope as both scope and this.
     * A String result is parsed by SplitResultToHash. A null result gives null when no source is
     * loaded and an empty map otherwise, and any other result type gives an empty map. An
     * exception also yields null, for example when the name is undefined or not a function so the
     * cast fails, or when gScope is still null because LoadJSFile never ran. Callers must
     * therefore treat null as failure.
     */
    public HashMap<?, ?> InvokeJSFunction(String pServiceName, Object[] pParam,
            DrareNorHashMap pDrareNorHashMap)
            throws MalformedURLException
    {

        Object obj;
        HashMap<String, Object> tHMap = new HashMap<String, Object>();
        Context tRhino = Context.enter();

        
        try
        {
            Function function = (Function) gScope.get(pServiceName, gScope);

            // The enter above is paired with the Context.exit in finally.
            obj = function.call(tRhino, gScope, gScope, pParam);

            if (obj == null)
            {
                if (gJsSource == null || gJsSource.equals(""))
                {
                	tHMap = null;
                }
            }
            else if (obj instanceof String)
            {
            	tHMap = SplitResultToHash((String) obj, pDrareNorHashMap);
            }
        }
        catch (Exception e)
        {

            tHMap = null;

            
            return tHMap;
        }
        finally
        {
            // leave the context entered for the call
            Context.exit();
        }

        return tHMap;
    }

    /**
     * Load the product's JS file and evaluate it into a new scope
     */
    public void LoadJSFile(String pProduct)
    {
        try
        {          
            // Reloads only when pProduct differs from the cached gJSProduct, so repeated calls for
            // the same product reuse the existing scope. A null pProduct does nothing.
            if(pProduct != null && !gJSProduct.equals(pProduct))
            {
            	// The file is looked up as the product name plus .js in the repository's
            	// JavaScript directory.
            	if (LocalRepository.GetCurrent().GetJavaScriptDirectory().Exist(pProduct + ".js"))
                    {
                        FileInfo tFileInfo = LocalRepository.GetCurrent().GetJavaScriptDirectory()
                                .Get(pProduct + ".js", false);

                        JSFilePath = tFileInfo.GetFilePath();
                        
                        File tProductFile = tFileInfo.GetContent();
					FileInputStream tIs = new FileInputStream(tProductFile);
					BufferedReader br = new BufferedReader(new InputStreamReader(tIs));
					String line;
					// Reset before reading so the new product's source replaces the old one
					// instead of being appended to it.
					gJsSource = "";

					// readLine strips line terminators, so each line gets a \n back. Without it, a
					// // comment in the script would swallow every line after it.
					while ((line = br.readLine()) != null)
					{
						gJsSource += line;   
						gJsSource += "\n";   
					}
					br.close();
					tIs.close();
                        

                        
                    }

                    gJSProduct = pProduct;
                    // The scope is built only after gJsSource holds the full text, because
                    // initJSRhinoScope evaluates it at once.
                    initJSRhinoScope();        			
            }
            
        }
        catch (IOException e)
        {
        }
    }

    /**
	 * 將字串轉換成HashMap&lt;String, Object&gt;
	 * 
	 * @param pString
	 *            原始字串
	 * @param pDrareNorHashMap
	 *            控制項資料
	 * @return 轉換後的HashMap&lt;String, Object&gt;
	 */
	private HashMap<String, Object> SplitResultToHash(String pString,
			DrareNorHashMap pDrareNorHashMap)
	{
		/** 將pString轉為HashMap 用來return **/
		HashMap<String, Object> tMainMap = new HashMap<String, Object>();
		// Top-level entries are separated by ┼, and each one is key═value. Example:
		// "title═Hello┼Main.Attrs═┬Text═A∥Color═red┴" gives title → "Hello" and Main.Attrs →
		// {Text=A, Color=red}.
		String[] tMainArr = pString.split("┼");
		String[] tSubArr = null;
		// pDrareNorHashMap must not be null; it is dereferenced here before any later null checks.
		GlobalLang tGlobalLang = pDrareNorHashMap.GlobalLang;
		
		for (String lItem : tMainArr)
		{
			// The limit of 2 splits only at the first ═, so a value may itself contain further
			// name═value pairs.
			tSubArr = lItem.trim().split("═", 2);
			
			/** *.Attributes/*.Attrs共同存在 **/
			String tAttributes = tSubArr[0].contains(".Attributes") ? ".Attributes" : ".Attrs";

			/** 如果是jsresult需要執行的jscmd或jsmsg不需要再做動作 **/
			if (tSubArr[0].contains("jsresult") || tSubArr[0].contains("jsmsg") || tSubArr[0].contains("jscmd"))
			{
				/** jscmd內容為空時以digiwinKeep代替 **/
				if (tSubArr[0].equals("jscmd") && tSubArr[1].equals(""))
					tSubArr[1] = "drarenorKeep";
				// Command-style values are stored as raw strings, so separators inside them are
				// not interpreted here.
				tMainMap.put(tSubArr[0], tSubArr[1]);
			}
			else if (tSubArr[0].contains(tAttributes))
			{
				// tAttributes is ".Attributes" when the key contains it and ".Attrs" otherwise. A
				// key containing neither therefore falls through to the general branch below.
				HashMap<String, Object> tAttributeMap = new HashMap<String, Object>();

				tSubArr[1] = tSubArr[1].replace("┬", "").replace("┴", "");
				String[] tAttrsArr = tSubArr[1].split("∥");
				
				for (String tAttrs : tAttrsArr)
				{
					if (tAttrs.contains("═"))
					{
						// The value is everything after the first ═ of the pair; pairs without ═
						// are skipped.
						String tValue = tAttrs.substring(tAttrs.indexOf("═") + 1, tAttrs.length());
						
						/** 如果是多語言格式的話 **/
						if (tGlobalLang != null && tValue.startsWith("ⓛ"))
						{
							// Values starting with ⓛ are resolved through GlobalLang. With no
							// GlobalLang the marked text is kept as it is.
							tValue = tGlobalLang.GetLangValue(tValue);
						}
						
						tAttributeMap.put(tAttrs.substring(0, tAttrs.indexOf("═")),tValue );
					}
				}

				tMainMap.put(tSubArr[0], tAttributeMap);
			}
			else /** 一般資料 **/
			{
				/** 內容包含Table資料 **/
				if (tSubArr[1].contains("┬") && tSubArr[1].contains("┴"))
				{
					// A value wrapped in ┬ and ┴ becomes a DataTableSource: rows split on ├ and
					// columns on ∥, each column being name═value. Example:
					// "List═┬ID═1∥Text═A├ID═2∥Text═B┴" yields two rows with ID and Text set.
					DataTableSource tDTS = new DataTableSource();
					tSubArr[1] = tSubArr[1].replace("┬", "").replace("┴", "");
					String[] tCValueArr = tSubArr[1].split("├");
					ItemModel tRowItem;
					IView tIV = null;
					try
					{
						//寫入binding view作為判斷的依據
						tIV = pDrareNorHashMap.GetDrareNorControlsHashMap().get(tSubArr[0]);
						
						for (int i=0; i < tCValueArr.length; i++)
						{
							String[] tColumnArr = tCValueArr[i].split("∥");
							tRowItem = new ItemModel();

							for (String tColumn : tColumnArr)
							{
								if(tColumn.contains("═"))
								{
									String tItemName = tColumn.substring(0, tColumn.indexOf("═"));
									String tItemValue = tColumn.substring(tColumn.indexOf("═") + 1, tColumn.length());
									
									// These columns update the row's event only when
									// tRowItem.EventType is already non-empty at this point. The
									// EventType column must therefore come earlier in the row for
									// the event to change.
									if(tItemName.equals("AssociationName"))
									{
										tRowItem.AssociationName = tItemValue;

										if(!tRowItem.EventType.equals(""))
										{
											// Enum.valueOf throws for a name that is not an
											// EnumDrareNorMobileEventType constant. The outer
											// catch then stops parsing the rest of the table.
											DrareNorEnums.EnumDrareNorMobileEventType tEventTyep = Enum.valueOf(DrareNorEnums.EnumDrareNorMobileEventType.class,tRowItem.EventType);
											if (tRowItem.ItemEvents.containsKey(tEventTyep))
											{
												tRowItem.ItemEvents.get(tEventTyep).AssociationName = tItemValue;
											}
										}

										tRowItem.AddColumnItem(tItemName,tItemValue);
									}
									else if(tItemName.equals("CallWorkMode"))
									{
										// CallWorkMode and WebServiceName are kept only in row
										// fields and events, never as table columns.
										tRowItem.CallWorkMode = tItemValue;

										if(!tRowItem.EventType.equals(""))
										{
											DrareNorEnums.EnumDrareNorMobileEventType tEventTyep = Enum.valueOf(DrareNorEnums.EnumDrareNorMobileEventType.class,tRowItem.EventType);
											if (tRowItem.ItemEvents.containsKey(tEventTyep))
											{
												try
												{
													// An unknown call work mode is logged and leaves the
													// event's mode unchanged without stopping the row.
													tRowItem.ItemEvents.get(tEventTyep).CallWorkMode = Enum.valueOf( DrareNorEnums.EnumDrareNorCallWorkMode.class,tItemValue);
												}
										        catch (Exception ex)
										        {
										        	LogContext.GetCurrent().Write("SplitResultToHash", 
							        						LogLevel.Error, 
							        						(ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage()), 
							        						ex);
										        }
											}
										}								
									}
									else if(tItemName.equals("WebServiceName"))
									{
										tRowItem.WebServiceName = tItemValue;

										if(!tRowItem.EventType.equals(""))
										{
											DrareNorEnums.EnumDrareNorMobileEventType tEventTyep = Enum.valueOf(DrareNorEnums.EnumDrareNorMobileEventType.class,tRowItem.EventType);
											if (tRowItem.ItemEvents.containsKey(tEventTyep))
											{
												tRowItem.ItemEvents.get(tEventTyep).WebServiceName = tItemValue;
											}
										}	
									}
									else if(tItemName.equals("EventType") && pDrareNorHashMap != null)
									{
										try
										{
										// EventType is stored on the row. It becomes a table
										// column only when the bound view is a DrareNorCalendar or
										// DrareNorDataRepeater.
										tRowItem.EventType = tItemValue;
											if (tIV != null && tIV instanceof DrareNorCalendar)
											{
												tRowItem.AddColumnItem(tItemName, tItemValue);
												tDTS.AddColumnName(tItemName);
											}
											else if (tIV != null && tIV instanceof DrareNorDataRepeater)
											{
												tRowItem.AddColumnItem(tItemName, tItemValue);
												tDTS.AddColumnName(tItemName);
											}
										}
										catch(Exception ex)
                            			{
                            			}
									}
									else
									{	
										// Every other column goes into the row's column items and
										// the table's column names. Known names also fill the
										// matching ItemModel field.
										tRowItem.AddColumnItem(tItemName,tItemValue);
										
										if(tItemName.equals("ID"))
										{
											tRowItem.ID = tItemValue;
										}
										else if(tItemName.equals("Text"))
										{
											// The Text field gets the ⓛ language lookup, while the
											// column item added above keeps the raw marked text.
											if(tGlobalLang != null && tItemValue.startsWith("ⓛ"))
											{
												tRowItem.Text = tGlobalLang.GetLangValue(tItemValue);
											}
											else
											{
												tRowItem.Text = tItemValue;
											}
										}
										else if(tItemName.equals("ParentID"))
										{
											tRowItem.ParentID = tItemValue;
										}
										else if(tItemName.equals("Data"))
										{
											tRowItem.Data = tItemValue;
										}
										else if(tItemName.equals("BackFlowID"))
										{
											tRowItem.BackFlowID = tItemValue;
										}
										else if(tItemName.equals("Selected"))
										{
											tRowItem.Selected  = tItemValue;
										}
										else if(tItemName.equals("Image"))
										{
											tRowItem.Image  = tItemValue;
										}
										else if(tItemName.equals("Value"))
										{
											tRowItem.Value  = tItemValue;
										}
										else if(tItemName.equals("Enable"))
										{
											// Boolean.valueOf yields true only for "true" in any
											// letter case, so any other text gives false.
											tRowItem.Enable = Boolean.valueOf(tItemValue);
										}
										else if(tItemName.equals("Visible"))
										{
											tRowItem.Visible = Boolean.valueOf(tItemValue);
										}
																													
										tDTS.AddColumnName(tItemName);
									}
								}								
							}

							tDTS.AddRowItem(tRowItem);
							
							/** 有EventType的row，以row為主加入digiwinHashMap中control的events，
							 *  已存在的ID會更新events內容
							 *  DrareNorButton,DrareNorImageButton
							 * **/
							if (pDrareNorHashMap != null && !tRowItem.EventType.equals(""))
							{
								// A row with an EventType becomes an ImageButton when Image is
								// non-empty and a plain Button otherwise. It carries the row's ID
								// and events and is not locked by default.
								DrareNorType tItemType = new DrareNorType();
								if (tRowItem.Image.equals(""))
								{
									tItemType.Type = DrareNorEnums.EnumDrareNorControlsType.DrareNorButton;
								}
								else
								{
									tItemType.Type = DrareNorEnums.EnumDrareNorControlsType.DrareNorImageButton;
								}
								
								tItemType.ID = tRowItem.ID;
								tItemType.Events = tRowItem.ItemEvents;
								tItemType.DefaultLock = false;

								// Rows bound to a DrareNorToolBar go to ToolBarHashMap and all
								// others go to ControlHashMap, keyed by the row ID.
								if (tIV instanceof DrareNorToolBar)
								{
									pDrareNorHashMap.ToolBarHashMap.put(tItemType.ID, tItemType);
								}
								else
								{
									pDrareNorHashMap.ControlHashMap.put(tItemType.ID, tItemType);
								}
							}
						}
					}
					catch(Exception ex)
					{
					}
					// The table is stored even when an exception cut parsing short, holding the
					// rows added before it.
					tMainMap.put(tSubArr[0], tDTS);
				}
				else
				{
					// A value without table markers is stored as a plain string.
					tMainMap.put(tSubArr[0], tSubArr[1]);
				}
			}
		}

		return tMainMap;
	}


    /**
     * Clearing the cached name makes the next LoadJSFile reload and re-evaluate the file, even for
     * the same product.
     */
    public void ClearProduct()
    {
        gJSProduct = "";
    }
    
}
