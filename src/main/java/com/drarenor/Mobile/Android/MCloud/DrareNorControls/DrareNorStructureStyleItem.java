/*
 * Parses a structure-style string into rows of cells and renders one data or title record as a
 * TableLayout. Items are separated by "§" and their fields by ":". Each item is grouped under its
 * row number (the "R" prefix is stripped) as a column-number-prefixed string, and each row's list
 * is sorted. Per-row span sums and their maximum are computed once in the constructor. GetItem
 * uses them to weight cells and to pad shorter rows with a filler column. Selected item fields are
 * also handed to the font style object as a "§"-joined summary.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DrareNorStructureStyleItem
{

	// 处理定义的表格样式
	private DrareNorDecimalField gDrareNorDecimalField = null;// 数值类型控制
	private String gImageField = "";
	private Context gContext = null;
	/**
	 * Maps a row number to entries of the form "column:originalItem", for example
	 * "3:Name:R2:C3:...". After the split on ":", index 1 is the column ID and index 4 is read as
	 * the span.
	 */
	private HashMap<Integer, List<String>> gStructureStyleHashMap = null;
	private int gMaxRowSpanSum = 0; // 最大跨度
	private DrareNorFontStyle gDrareNorFontStyle = null;
	private boolean gHasImageField = false;
	/**
	 * Span sum per row, excluding the image column. It is compared with gMaxRowSpanSum to size the
	 * filler cell.
	 */
	private HashMap<Integer, Integer> gRowSpanSumHashMap;

	public DrareNorStructureStyleItem(Context pContext, String pStructureStyle, String pImageField, DrareNorDecimalField pDrareNorDecimalField, DrareNorFontStyle pDrareNorFontStyle)
	{
		gImageField = pImageField;
		gContext = pContext;
		gDrareNorDecimalField = pDrareNorDecimalField;
		// Every item is expected to have at least three fields, with an R-number and a C-number.
		// Otherwise the parseInt and get calls below throw.
		String[] tTempStructureStyleArr = pStructureStyle.split("[§]");// 将各Item分离
		gStructureStyleHashMap = new HashMap<Integer, List<String>>();
		gDrareNorFontStyle = pDrareNorFontStyle;

		String tTempStr = "";
		for (String i : tTempStructureStyleArr)
		{
			// 该Item中各元素用对应的下标取回
			// Item Schema : ColumnID:RowNumber:ColumnNumber:Format:RowSpan:MinimumPoint:DropDownItem
			List<String> temp = ConvertTool.Split(i, ":");
			if(temp.get(0).equals(gImageField))
			{
				gHasImageField = true;
			}
			if (temp.size() == 7 && !temp.get(0).equals(""))
			{
				// Only complete items with seven fields and a non-empty ID feed the font-style
				// summary. Fields 0, 4, 5 and 6 are joined with ":", and each group ends with "§".
				tTempStr += temp.get(0) + ":" + temp.get(4) + ":" + temp.get(5) + ":" + temp.get(6) + "§";
			}
			// 用哈希保存行序号，并搜集对应行的list，将列号作为前导，在后面的排序中不会影响数据的完整性
			if (gStructureStyleHashMap.containsKey(Integer.parseInt(temp.get(1).replace("R", ""))))
			{
				gStructureStyleHashMap.get(Integer.parseInt(temp.get(1).replace("R", ""))).add(Integer.parseInt(temp.get(2).replace("C", "")) + ":" + i);// 该元素为正在处理的,然后进行后续排序
			}
			else
			{
				List<String> tempList = new ArrayList<String>();
				tempList.add(Integer.parseInt(temp.get(2).replace("C", "")) + ":" + i);
				gStructureStyleHashMap.put(Integer.parseInt(temp.get(1).replace("R", "")), tempList);
			}
		}

		for (Integer k : gStructureStyleHashMap.keySet())
		{
			// The sort is a string sort on the prefixed entry, so the column prefix decides the
			// order within a row.
			Collections.sort(gStructureStyleHashMap.get(k));// 升序型排序
		}

		// 计算最大跨度
		gRowSpanSumHashMap = new HashMap<Integer, Integer>();
		List<Integer> tRowSpanSumList = new ArrayList<Integer>();
		for (Integer tkey : gStructureStyleHashMap.keySet())
		{
			int tSpanSum = 0;
			for (int i = 0; i < gStructureStyleHashMap.get(tkey).size(); i++)
			{
				// 取得对应的列ID,根据当前数据的列号+1
				String tID = gStructureStyleHashMap.get(tkey).get(i).split("[:]")[1].trim();
				if (gImageField.equals(tID) == false)// 跳过图片字段
				{
					// Reads index 4 of the prefixed entry, which is the fourth field of the
					// original item, as the cell's span. Image-column cells are left out of the
					// sum.
					tSpanSum += Integer.valueOf(gStructureStyleHashMap.get(tkey).get(i).split("[:]")[4]);
				}
			}
			gRowSpanSumHashMap.put(tkey, tSpanSum);
			tRowSpanSumList.add(tSpanSum);
		}
		Collections.sort(tRowSpanSumList);
		// The maximum is the last element after the ascending sort. The split always yields at
		// least one item, so the list is not empty.
		gMaxRowSpanSum = tRowSpanSumList.get(tRowSpanSumList.size() - 1);
		if (tTempStr.endsWith("§"))
		{
			tTempStr = tTempStr.substring(0, tTempStr.length() - 1);
		}
		// The trailing "§" is removed above before the summary is applied to the font style.
		gDrareNorFontStyle.SetStructureFontStyle(tTempStr);
	}

	/**
	 * Rows are emitted in ascending numeric row order. Each cell becomes a single-line TextView
	 * weighted by its span.
	 */
	public TableLayout GetItem(HashMap<String, String> pColumnsHashMap, boolean pIsTitle, int pRowIdx, HashMap pContentColorHashMap)
	{
		TableLayout tTableLayout = new TableLayout(gContext);// 定义多行的元素
		tTableLayout.setPadding(5, 10, 5, 10);
		tTableLayout.setStretchAllColumns(true);

		List<Integer> tkeyList = new ArrayList<Integer>();// 取得存储的key组，然后按key排序
		tkeyList.addAll(gStructureStyleHashMap.keySet());// 行号的key
		Collections.sort(tkeyList);

		// 对Row进行循环
		for (Integer key : tkeyList)
		{

			TableRow tTableRow = new TableRow(gContext);
			tTableLayout.addView(tTableRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// 对Column进行循环,并处理跨度
			for (int i = 0; i < gStructureStyleHashMap.get(key).size(); i++)
			{
				int tSpan = Integer.valueOf(gStructureStyleHashMap.get(key).get(i).split("[:]")[4]);// 跨度
				// 取得对应的列ID,根据当前数据的列号+1
				String tID = gStructureStyleHashMap.get(key).get(i).split("[:]")[1].trim();
				TextView tTextView = new TextView(gContext);
				tTextView.setSingleLine(true);
				tTextView.setEllipsize(TextUtils.TruncateAt.END);
				tTextView.setTextSize(StyleAdjuster.GetGridFontSize());// 设置字体大小
				// The hint starts empty and is set to the column ID only when the record has a
				// non-empty value for that column.
				tTextView.setHint("");
				if (pIsTitle) // 是否是标题
				{
					tTextView.setTextColor(gContext.getResources().getColor(ResourceWrapper.GetIDFromColor(gContext, "GridView_TitleFont")));
					gDrareNorFontStyle.SetFontStyle(tTextView, tID, true, pRowIdx);
				}
				else
				{
					tTextView.setTextColor(gContext.getResources().getColor(ResourceWrapper.GetIDFromColor(gContext, "GridView_RowFont")));
					gDrareNorFontStyle.SetFontStyle(tTextView, tID, false, pRowIdx);
				}

				if (pColumnsHashMap.containsKey(tID))
				{
					// A "DWDEFAULT" key forces a transparent background (color 0) for every cell
					// and overrides per-column colors.
					if (pContentColorHashMap != null && pContentColorHashMap.containsKey("DWDEFAULT"))
					{
						tTextView.setBackgroundColor(0);// 没这句话将会有背景颜色
					}
					else if (pContentColorHashMap != null && pContentColorHashMap.containsKey(tID) && pContentColorHashMap.get(tID) != null && !pContentColorHashMap.get(tID).equals(""))
					{
						String tColorNumber = (String) pContentColorHashMap.get(tID);
						// Accepts colors with or without "#". Example: "FF0000" becomes "#FF0000"
						// before Color.parseColor.
						if(!tColorNumber.startsWith("#")){tColorNumber = "#" + tColorNumber;}
						tTextView.setBackgroundColor(Color.parseColor(tColorNumber));
					}
					String tValue = pColumnsHashMap.get(tID).toString().trim();
					gDrareNorDecimalField.SetDecimalFieldAlign(tTextView, tID);
					tTextView.setText(gDrareNorDecimalField.DecimalFieldFormat(tValue, tID));// 数值字段的位数控制
					if (!tValue.equals(""))
					{
						tTextView.setHint(tID);
					}
				}
				// 实现不显示imagefield 功能
				if (gImageField.equals(tID))
				{
					// The image column keeps its cell in the row but is GONE, matching its
					// exclusion from the span sums.
					tTextView.setVisibility(View.GONE);
				}

				// 填充行
				TableRow.LayoutParams TableRowLayoutParams = new TableRow.LayoutParams(0, // 宽为0
						LayoutParams.WRAP_CONTENT, tSpan);// 设定跨度
				// With width 0, the span acts as the layout weight, so cells share the row width
				// in proportion to their spans.
				tTableRow.addView(tTextView, TableRowLayoutParams);

				// Pads short rows so that every row has the same total weight. Example: maximum 4
				// and row sum 3 add a filler cell of weight 1.
				if (i == gStructureStyleHashMap.get(key).size() - 1 && gMaxRowSpanSum != gRowSpanSumHashMap.get(key))// 如果是这行最后一个元素,并且最大跨度和行总跨度不相等，则补一空列
				{
					TextView tFeintColumn = new TextView(gContext);
					tFeintColumn.setHint("");
					int tOverageSpan = gMaxRowSpanSum - gRowSpanSumHashMap.get(key);
					TableRow.LayoutParams TableRowLayoutParams1 = new TableRow.LayoutParams(0, // 宽为0
							LayoutParams.WRAP_CONTENT, tOverageSpan);// 设定跨度
					tTableRow.addView(tFeintColumn, TableRowLayoutParams1);// 添加空列
				}
			}

		}
		return tTableLayout;
	}

	// 返回第一个非图片字段的列ID
	public String GetFirstTitleExceptImage()
	{
		String tResult = "";
		List<Integer> tIdxList = new ArrayList<Integer>(gStructureStyleHashMap.keySet());
		Collections.sort(tIdxList);
		for(int i=0;i<tIdxList.size();i++)
		{
			String tColumnID = FindTitleExceptImage(gStructureStyleHashMap.get(tIdxList.get(i)));
			if(tColumnID.equals("") == false)
			{
				tResult = tColumnID;
				break;
			}
		}
		return tResult;
	}
	
	/**
	 * Returns the column ID of the first entry in the list that is not the image field, or "" when
	 * there is none.
	 */
	private String FindTitleExceptImage(List<String> pList)
	{
		String tResult = "";
		for(String s:pList)
		{
			String tColumnID = s.split("[:]")[1];
			if(gImageField.equals(tColumnID) == false)// 跳过图片字段
			{
				tResult = tColumnID;
				break;
			}
		}
		return tResult;
	}
	
	/**
	 * True when any parsed item's first field equals the image field name passed to the
	 * constructor.
	 */
	public boolean HasStructureStyleImage()
	{
		return this.gHasImageField;
	}
}
