/*
 * Shows one database file as a table row holding its name, its version and a sync button, whose
 * click goes to a listener supplied from outside. Callers fill DBFileName, DBVersion and Product
 * and call SetOnClickListener before Render, because Render reads all four at that moment and
 * copies them into the row and into the button's tag.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;

import java.util.HashMap;

public class DrareNorDBFileItem extends TableLayout
{

	// variables
	private Context gContext = null;
	private View.OnClickListener gClickListener = null;

	public String DBFileName = "";
	public String DBVersion = "";
	public String Product = "";

	public DrareNorDBFileItem(Context context)
	{
		super(context);

		this.gContext = context;
	}

	/**
	 * SetOnClickListener<br>
	 * 設定按鈕的click事件
	 * 
	 * @param pListener
	 *            click事件
	 */
	public void SetOnClickListener(View.OnClickListener pListener)
	{
		// Only stored here; it reaches a button only when Render runs, so setting it after Render
		// leaves rows already built without this listener.
		gClickListener = pListener;
	}

	public void Render()
	{
		// Column 1 is the version column, so it takes any spare width in the row.
		this.setColumnStretchable(1, true);
		TableRow tRow = new TableRow(gContext);
		TextView tTxtFileName = new TextView(gContext);
		TextView tTxtVersion = new TextView(gContext);

		tTxtFileName.setText(DBFileName);
		tTxtFileName.setTextColor(Color.BLACK);
		// The name gets half and the version a fifth of the display width, e.g. 240 and 96 pixels
		// on a screen 480 pixels wide.
		tTxtFileName.setWidth(SizeCalculator.GetDisplayWidth(gContext) / 2);
		tTxtVersion.setText(DBVersion);
		tTxtVersion.setTextColor(Color.BLACK);
		tTxtVersion.setWidth(SizeCalculator.GetDisplayWidth(gContext) / 5);
		tTxtVersion.setPadding(5, 0, 5, 0);

		Button tBtnSyn = new Button(gContext);
		tBtnSyn.setText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "DBFile_Sync")));
		tBtnSyn.setOnClickListener(gClickListener);

		// The listener receives the clicked button, so its tag carries which file, product and
		// version to sync, under the keys DBFile, Product and Version.
		HashMap<String, String> tTagObject = new HashMap<String, String>();
		tTagObject.put("DBFile", DBFileName);
		tTagObject.put("Product", Product);
		tTagObject.put("Version", DBVersion);
		tBtnSyn.setTag(tTagObject);

		tRow.addView(tTxtFileName, new android.widget.TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		tRow.addView(tTxtVersion, new android.widget.TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		tRow.addView(tBtnSyn, new android.widget.TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		// Each call appends another row, so calling Render twice shows the item twice.
		this.addView(tRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

}
