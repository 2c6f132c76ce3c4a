package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarenor.Mobile.Android.MCloud.ControlData.ControlData;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.IAsyncGetControlSettingCompeletedEvent;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * DrareNorControl
 * 
 * 所有控制元件的父類別
 * 
 */
public abstract class DrareNorControl extends RelativeLayout implements IView
{
	/** Variables **/
	protected Context gContext = null;
	/**
	 * Defaults to an empty string and is passed unchanged into the element that GetElementInfo
	 * builds.
	 */
	private String gID = "";
	private DrareNorEnums.EnumDrareNorControlsType gClass;
	protected boolean gVisible = true;
	/**
	 * Starts false. Here SetEnable only stores the flag; subclasses such as DrareNorDateTimePicker
	 * apply it to their widgets.
	 */
	protected boolean gEnabled = false;
	protected ControlData gControlData = null;

	/** Constructor */
	public DrareNorControl(Context pContext)
	{
		super(pContext);
		this.gContext = pContext;

		Initialize();
	}

	public DrareNorControl(Context pContext, AttributeSet pAttrs)
	{
		super(pContext, pAttrs);
		this.gContext = pContext;

		Initialize();
	}

	/** Private Methods */
	/**
	 * Initialize()<br>
	 * 初始化
	 */
	private void Initialize()
	{
		// Both constructors run this, so every control fills its parent's width and wraps its
		// content's height.
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Public Methods */
	/**
	 * GetID<br>
	 * 取得這個控制元件的ID
	 */
	public String GetID()
	{
		return gID;
	}

	/**
	 * SetID<br>
	 * 設定這個控制元件的ID
	 * 
	 * @param pID
	 *            這個控制元件的ID
	 */
	public void SetID(String pID)
	{
		this.gID = pID;
	}

	/**
	 * GetClass<br>
	 * 取得這個控制元件的Class
	 */
	public DrareNorEnums.EnumDrareNorControlsType GetClass()
	{
		return this.gClass;
	}

	/**
	 * SetClass<br>
	 * 設定這個控制元件的Class
	 * 
	 * @param pClassType
	 *            EnumDrareNorControlsType
	 */
	public void SetClass(DrareNorEnums.EnumDrareNorControlsType pClassType)
	{
		this.gClass = pClassType;
	}

	/**
	 * SetVisible<br>
	 * 設定這個控制元件的Visible
	 * 
	 * @param pVisible
	 */
	public void SetVisible(boolean pVisible)
	{
		this.gVisible = pVisible;
		// Hiding uses GONE rather than INVISIBLE, so a hidden control takes no space in the
		// layout.
		if (pVisible == true)
		{
			this.setVisibility(VISIBLE);
		}
		else
		{
			this.setVisibility(GONE);
		}
	}

	/**
	 * GetVisible<br>
	 * 取得這個控制元件的Visible
	 * 
	 * @return
	 */
	public boolean GetVisible()
	{
		return this.gVisible;
	}

	/**
	 * SetEnable<br>
	 * 設定這個控制元件的Enable
	 * 
	 * @param pEnable
	 */
	public void SetEnable(boolean pEnable)
	{
		this.gEnabled = pEnable;
	}

	/**
	 * GetEnable<br>
	 * 取得這個控制元件的Enable
	 * 
	 * @return
	 */
	public boolean GetEnable()
	{
		return this.gEnabled;
	}

	/**
	 * GetElementInfo<br>
	 * 取得這個控制元件的節點資訊
	 * 
	 * @param pDocument
	 *            Document
	 */
	public Element GetElementInfo(Document pDocument)
	{
		// gControlData starts null, so a subclass must assign it before this, SetAttribute or
		// GetValue is called.
		return this.gControlData.GetElement(pDocument, this.gID, this.gEnabled, this.gVisible);
	}

	/**
	 * CheckRequiredField<br>
	 * 取得檢查此欄位是否正確
	 * 
	 * @return ture:正確/false:錯誤
	 */
	public boolean CheckRequiredField()
	{
		// The base class accepts every value. Subclasses override this to apply their own checks.
		return true;
	}

	/**
	 * SetAttribute<br>
	 * 設定這個控制元件的屬性資料
	 * 
	 * @param pKey
	 *            屬性的key
	 * @param pValue
	 *            屬性的值
	 */
	public void SetAttribute(String pKey, Object pValue)
	{
		this.gControlData.SetAttribute(pKey, pValue);
	}

	/**
	 * 取得這個控制元件的綁定資料值
	 */
	public DrareNorTransferData GetValue()
	{
		return this.gControlData.GetValue();
	}

	/**
	 * These are empty hooks for subclasses to override.
	 */
	public void SetEvent(IAsyncGetControlSettingCompeletedEvent pEvent)
	{
	}

	public void onDestroy()
	{
	}
}
