/*
 * Builds a program's screen from layout XML by pairing a LayoutSpliter, which parses the document,
 * with a ControlBuilder, which builds lookup tables and page panels. With the Document constructor
 * the expected order is SetGlobalLang, SpliteLayoutXML, BuildHashTable, BuildPageControls, and
 * then the getters and BuildPPDHandler. The list constructor skips parsing: it fills the builder's
 * container directly and turns on special mode, where no LayoutSpliter exists, so only calls that
 * avoid it work. After Destroy, methods that reach either helper fail.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import android.content.Context;
import android.database.Cursor;
import android.widget.LinearLayout;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.GlobalLang;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumAreaChildrenType;
import com.drarenor.Mobile.PPersonalMask.PPersonalDataHandler;

import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Title      : LayoutManager類別
 * Description:
 */
public class LayoutManager
{
	/**
	 * LayoutSpliter類別
	 */
	private LayoutSpliter gLayoutSpliter = null;

	/**
	 * ControlBuilder類別
	 */
	private ControlBuilder gControlBuilder = null;

	/**
	 * GlobalLang類別
	 */
	private GlobalLang gGlobalLang = null;

	/**
	 * 是否為特別解析模式
	 */
	private boolean gSpecialMode = false;

	/**
	 * 建構函式
	 * @param pContext
	 * @param pAreaXMLList
	 * @param pConfigCtlXMLList
	 */
	public LayoutManager(Context pContext, List<AreaXML> pAreaXMLList, List<ControlXML> pConfigCtlXMLList)
	{
		// In special mode the given lists go straight into a new container on the builder.
		// gLayoutSpliter stays null, which is why BuildPageControls skips its ProgramID check.
		this.gSpecialMode = true;
		this.gControlBuilder = new ControlBuilder(pContext);
		gControlBuilder.LayoutXMLContainer = new LayoutXMLContainer();
		gControlBuilder.LayoutXMLContainer.DrareNorControls.put(EnumAreaChildrenType.Config_DrareNorControls, pConfigCtlXMLList);
		gControlBuilder.LayoutXMLContainer.AreaControls = pAreaXMLList;
	}

	/**
	 * 建構函式
	 * @param pContext
	 * @param pDocument
	 */
	public LayoutManager(Context pContext, Document pDocument)
	{
		this.gLayoutSpliter = new LayoutSpliter(pDocument);
		this.gControlBuilder = new ControlBuilder(pContext);
	}

	/**
	 * 指派LayoutXML物件給LayoutSpliter
	 * @throws Exception
	 * @return void
	 */
	public void SpliteLayoutXML() throws Exception
	{
		this.gLayoutSpliter.SplitXML();
		// The builder receives the container only after SplitXML has filled it, so in the Document
		// flow this must run before BuildHashTable and BuildPageControls.
		this.gControlBuilder.SetLayoutXMLContainer(this.gLayoutSpliter.GetLayoutXMLContainer());
	}

	/**
	 * 設置GlobalLang
	 * @param pGlobalLang
	 * @return void
	 */
	public void SetGlobalLang(GlobalLang pGlobalLang)
	{
		this.gGlobalLang = pGlobalLang;
		// In special mode there is no LayoutSpliter, so the language is only kept here.
		if (this.gLayoutSpliter != null)
		{
			this.gLayoutSpliter.SetGlobalLang(this.gGlobalLang);
		}
	}

	/**
	 * 建立HashTable
	 * @throws Exception
	 * @return void
	 */
	public void BuildHashTable() throws Exception
	{
		// A null or empty ProgramID refuses the build with a localized message. This check reads
		// gLayoutSpliter, so the method needs the Document constructor.
		if (this.gLayoutSpliter.GetLayoutXMLContainer().ProgramID == null || this.gLayoutSpliter.GetLayoutXMLContainer().ProgramID.equals(""))
		{
			throw new Exception(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "LayoutManager_NonProcSplite")));
		}
		else
		{
			this.gControlBuilder.BuildDrareNorHashTable();
		}
	}

	/**
	 * 建立表頭AreaControl與DigiWinControl
	 * @throws Exception
	 * @return void
	 */
	public void BuildPageControls() throws Exception
	{
		// The && short-circuits in special mode, so gLayoutSpliter, which is null there, is never
		// read.
		if ((this.gSpecialMode == false) && (this.gLayoutSpliter.GetLayoutXMLContainer().ProgramID == null || this.gLayoutSpliter.GetLayoutXMLContainer().ProgramID.equals("")))
		{
			throw new Exception(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "LayoutManager_NonProcSplite")));
		}
		else
		{
			gControlBuilder.BuildDrareNorPageControls();
		}
	}

	/**
	 * 取得DigiWinHashMap
	 * @return DrareNorHashMap
	 */
	public DrareNorHashMap GetDrareNorHashMap()
	{
		return this.gControlBuilder.GetParsingDrareNorHashMap();
	}

	/**
	 * 取得AppProcFlow的HashMap
	 * @return HashMap<String,APFProcessXML>
	 */
	public HashMap<String,APFProcessXML> GetAppProcFlowHashMap()
	{
		return this.gControlBuilder.LayoutXMLContainer.AppProFlowProcess;
	}

	/**
	 * 取得PanelList
	 * @return HashMap<String,LinearLayout>
	 */
	public HashMap<String,LinearLayout> GetPageCollection()
	{
		return this.gControlBuilder.GetPanelCollection();
	}

	/**
	 * 設定事件轉換處理
	 * @param pEventConvert
	 * @return void
	 */
	public void SetEventConvert(EventConvert pEventConvert)
	{
		this.gControlBuilder.SetEventConvert(pEventConvert);
	}

	/**
	 * 物件消滅
	 * @return void
	 */
	public void Destroy()
	{
		// After this, any method that dereferences gControlBuilder or gLayoutSpliter throws
		// NullPointerException.
		this.gLayoutSpliter = null;
		this.gControlBuilder = null;
	}

	/**
	 * 取得名稱
	 * @return String
	 */
	public String GetProgramName()
	{
		String tRsltName = "";
		// Returns "" instead of failing when the builder has no container.
		if (this.gControlBuilder.LayoutXMLContainer != null)
		{
			tRsltName = this.gControlBuilder.LayoutXMLContainer.ProgramName;
		}
		return tRsltName;
	}

	/**
	 * 取得BarCodeDeviceEnabled
	 * @return boolean
	 */
	public boolean GetBarcodeDeviceEnable()
	{
		boolean tBarcodeDeviceEnable = false;
		if (this.gControlBuilder.LayoutXMLContainer != null)
		{
			tBarcodeDeviceEnable = this.gControlBuilder.LayoutXMLContainer.BarcodeDeviceEnable;
		}
		return tBarcodeDeviceEnable;
	}

	/**
	 * 取得ConfigContrlXMLList
	 * @return List<ControlXML>
	 */
	public List<ControlXML> GetConfigContrlXMLList()
	{
		// HashMap.get gives null when no list was stored under this area type. In special mode it
		// returns the list passed to the constructor.
		return this.gControlBuilder.LayoutXMLContainer.DrareNorControls.get(EnumAreaChildrenType.Config_DrareNorControls);
	}

	/**
	 * 取得AreaXMLList
	 * @return List<AreaXML>
	 */
	public List<AreaXML> GetAreaXMLList()
	{
		return this.gControlBuilder.LayoutXMLContainer.AreaControls;
	}

	/**
	 * 取得CustomConfigContrlXMLList
	 * @return List<ControlXML>
	 */
	public List<ControlXML> GetCustomConfigContrlXMLList()
	{
		// The list constructor stores only the Config list, so in special mode this returns null.
		return this.gControlBuilder.LayoutXMLContainer.DrareNorControls.get(EnumAreaChildrenType.CustomConfig_DrareNorControls);
	}

	/**
	 * 建立PPersonalDataHandler
	 * @return PPersonalDataHandler
	 */
	public PPersonalDataHandler BuildPPDHandler() throws Exception
	{
		PPersonalDataHandler tPPDHandler = new PPersonalDataHandler();
		Cursor tCursor;
		// 字串常值中的單引號需跳脫
		StringBuffer tParam = new StringBuffer("trim(Product) = '");
		// Single quotes are doubled, so a value such as A'B becomes 'A''B' in the SQL text.
		// String.valueOf turns a null ProductName or ProgramID into the text "null", which is then
		// matched literally.
		tParam.append(String.valueOf(this.gLayoutSpliter.GetLayoutXMLContainer().ProductName).replace("'", "''"));
		tParam.append("' AND trim(ProgramID) = '");
		tParam.append(String.valueOf(this.gLayoutSpliter.GetLayoutXMLContainer().ProgramID).replace("'", "''"));
		tParam.append("'");
		try
		{
			// When the PPDataMask column does not exist, no query runs, but an empty handler is
			// still installed and returned.
			if (LocalRepository.GetCurrent().GetBasicDatabase().CheckColumnExist("ProgramInfo", "PPDataMask"))
			{
				tCursor=LocalRepository.GetCurrent().GetBasicDatabase().Select("ProgramInfo", new String[] {"PPDataMask"}, tParam.toString(), null, null, null, null);
				tCursor.moveToFirst();
				if (tCursor.getCount() > 0)
				{
					String tMaskMeta;
					// The mask of each matching row is fed to the same handler in turn, so with
					// two rows both masks are split into it.
					for (int j=0;j<tCursor.getCount();j++)
					{
						tMaskMeta = tCursor.getString(tCursor.getColumnIndex("PPDataMask"));
						tPPDHandler.SplitMaskXML(tMaskMeta);
						tCursor.moveToNext();
					}
				}
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		
		// This runs only when the query and mask parsing succeed. It replaces any handler set earlier.
		this.gControlBuilder.GetParsingDrareNorHashMap().SetPPersonalDataHandler(tPPDHandler);
		return tPPDHandler;
	}
}
