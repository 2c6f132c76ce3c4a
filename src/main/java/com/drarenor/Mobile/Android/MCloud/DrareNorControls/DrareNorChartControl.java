/*
 * Shows a chart with a title row, a summary area for the selected dimension, the chart itself and
 * a container of grid views, all stacked in one vertical frame. Render builds the view tree and
 * sets up the chart for the current type. SetValue reads the chart data tables from the shared
 * ChartControlData. It assigns colours, builds grids and series, and fills the summary area from
 * the last table, or from the Bar and Line tables for a mixed chart. A selection from the chart
 * (InvokeSelected) or from a radar point click writes the chosen dimension into every row's column
 * map, pushes the rows back into each grid and rewrites the summary text views. Clicks on the
 * navigation buttons and on summary values are forwarded to gEventHandler, with a tag map on the
 * clicked view that describes the action.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.ControlData.ChartControlData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTeeChart.EnumChartType;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ViewActionStyle.EnumDrawType;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ViewShapeStyle.EnumColorType;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumDataSetActionType;
import com.talverex.teechart.events.SeriesMouseAdapter;
import com.talverex.teechart.events.SeriesMouseEvent;
import com.talverex.teechart.styles.Pie;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Chart control built on DrareNorControl; Initialize swaps the inherited control data for a
 * ChartControlData, so the base class and this class work on the same state object.
 */
public class DrareNorChartControl extends DrareNorControl {

	/**
	 * The same object as the inherited gControlData, cast once in Initialize so chart-specific
	 * fields and methods can be reached without repeated casts.
	 */
	private ChartControlData gChartControlData;
	
	/**
	 * Root container that Render adds to this control; its children are, in order, the title
	 * panel, the summary area, the chart and the grid container.
	 */
	private LinearLayout gMainFrameLayout = null;
	
	/**
	 * Receives each grid view made by CreateGridView; SetValue empties it before rebuilding, and
	 * ShowComGV decides whether it is shown.
	 */
	private LinearLayout gGridViewContainer = null;
	private TextView gTxtTitle = null;																					// ChartControl 標題

	/**
	 * Navigation buttons; a click first stores a tag map with PVButton "next" or "previous", then
	 * passes the button to gEventHandler.
	 */
	private Button gBtnNext = null;
	private Button gBtnPre = null;

	/**
	 * Summary row that puts the domain label and the value list side by side; a LinearLayout is
	 * horizontal by default, and the weight-1 params set in InitSimpleAreaComponentParams split
	 * its width evenly.
	 */
	private LinearLayout gSimplePanel = null;
	private TextView gTxtSimpleSelectDomain = null;
	/**
	 * Vertical list with one TextView per row item, rebuilt by SetSimplePanel; InvokeSelected only
	 * rewrites existing children, and only when their count matches the current row count.
	 */
	private LinearLayout gSimpleSelectDataPanel = null;

	/**
	 * Outer frame of the whole summary area for every chart type; for Pie, InvokeSelected gives it
	 * the pie circle's width and a scaled background bitmap.
	 */
	private LinearLayout gPieOutSimplePanel = null;
	private TextView gTxtPieTitelDomain = null;																// Pie簡化資料區標題

	/**
	 * Anonymous subclass created in Initialize; its InvokeSelected override is where chart
	 * selections reach this control.
	 */
	private DrareNorTeeChart gTeeChart = null;
	/**
	 * Set through SetEventHandler; views wired with SetTextTag and the title buttons read this
	 * field at click time, so a later assignment still reaches them.
	 */
	public View.OnClickListener gEventHandler = null;

	/**
	 * Alternate summary used by Bar charts whose last table has exactly one row: an item label
	 * with the value under it and an arrow view on the right.
	 */
	private RelativeLayout gBarOutFrame = null;
	private TextView gTxtBarItem = null;
	private TextView gTxtBarValue = null;
	private TextView gTxtBarNextImg = null;
	
	/**
	 * Click handler passed to CreateRadar; the clicked point's value index is used as the
	 * dimension index into DimensionArr and DimenTitleArr.
	 */
	SeriesMouseAdapter tRadarSeriesHandler = new SeriesMouseAdapter() {

		@Override
		public void seriesClicked(SeriesMouseEvent e) {

			super.seriesClicked(e);

			List<ChartDataTable> tChartDataTableList = gChartControlData.GetChartDataTableList();
			String[] tDimensionArr = gChartControlData.DimensionArr;
			String[] tDimenTitleArr = gChartControlData.DimenTitleArr;
			// InvokeSelected compares new selections against CurrentIdx and skips a repeat, so the
			// radar click must record its index here as well.
			gChartControlData.CurrentIdx = e.getValueIndex();
			
			for (int i = 0; i < tChartDataTableList.size(); i++) {
				ChartDataTable tChartDataTable = tChartDataTableList.get(i);
				tChartDataTable.MySelectedColumn = tDimensionArr[e.getValueIndex()];
				DrareNorAdvGridView tDrareNorAdvGridView = tChartDataTable.DrareNorAdvGridView;

				try {

					// ColumnsName may hold the placeholders SelectedColumn or SelectedTitle; both
					// are replaced by the dimension's title. For example, "Name,SelectedTitle"
					// with titles ["Q1","Q2"] and index 1 becomes "Name,Q2". The raw key from
					// DimensionArr is used when DimenTitleArr is null or shorter than
					// DimensionArr. Any exception here is dropped, so the old header stays and the
					// value update below still runs.
					if (tChartDataTable.ColumnsName != null && tChartDataTable.ColumnsName.equals("") == false
							&& (tChartDataTable.ColumnsName.contains("SelectedColumn") || tChartDataTable.ColumnsName.contains("SelectedTitle"))) {

						String tColumnsName = new String(tChartDataTable.ColumnsName);
						String tTitle = tDimensionArr[e.getValueIndex()];
						if (tDimenTitleArr != null && tDimenTitleArr.length >= tDimensionArr.length) {
							tTitle = tDimenTitleArr[e.getValueIndex()];
						}
						tColumnsName = tColumnsName.replace("SelectedColumn", tTitle);
						tColumnsName = tColumnsName.replace("SelectedTitle", tTitle);
						tDrareNorAdvGridView.SetAttribute("ColumnsName", tColumnsName);
					
					}
				}
				catch (Exception e1) {

				}

				DataTableSource tDTSource = tChartDataTable.DTSource;

				if (tDrareNorAdvGridView != null && tDTSource != null) {

					List<ItemModel> tItemModels = tDTSource.GetRowItemList();

					// Each row gets the formatted value of the clicked dimension under
					// "SelectedColumn" and its title under "SelectedTitle", so grid columns bound
					// to those keys show the selection.
					for (int j = 0; j < tItemModels.size(); j++) {
						HashMap<String, String> tColumns = tItemModels.get(j).GetColumnsHashMap();
						String tNumericalFormatValue = gChartControlData.SetNumbericSymbols(tColumns.get(tDimensionArr[e.getValueIndex()]));
						tColumns.put("SelectedColumn", tNumericalFormatValue);
						tColumns.put("SelectedTitle", tDimenTitleArr[e.getValueIndex()]);
					}

					tDrareNorAdvGridView.gIsWhite = true;
					// Handing the data source back through the "Value" attribute makes the grid
					// take the rewritten rows.
					tDrareNorAdvGridView.SetAttribute("Value", tDTSource);

				}

			}

			// The summary reads the last table; the chart's gCurrentSeries chooses which row's
			// value and colour are shown.
			ChartDataTable tChartDataTable = tChartDataTableList.get(tChartDataTableList.size() - 1);
			List<ItemModel> tItemModels = tChartDataTable.DTSource.GetRowItemList();

			int tCurrentSeries = gTeeChart.GetTChart().getChart().GetCustomUserProperty().gCurrentSeries;
			gTxtSimpleSelectDomain.setText(tDimenTitleArr[e.getValueIndex()] + " " + gChartControlData.DimAxisTitle);

			int tDataSize = tItemModels.size();

			// A radar summary is built by SetSimplePanel with a single TextView, so only child 0
			// is rewritten, taking the colour of the current series.
			if (gSimpleSelectDataPanel.getChildCount() != 0) {
				String tText = ProcessSimValueFormat(tChartDataTable.SimValueFormat, tItemModels.get(tCurrentSeries).GetColumnsHashMap().get(tDimensionArr[e.getValueIndex()]));
				if (gSimpleSelectDataPanel.getChildCount() > 0 && gSimpleSelectDataPanel.getChildAt(0) != null) {
					((TextView) gSimpleSelectDataPanel.getChildAt(0)).setTextColor(tChartDataTable.ColorList.get(tCurrentSeries).getRGB());
					((TextView) gSimpleSelectDataPanel.getChildAt(0)).setText(tText);
					SetTextTag(tItemModels.get(tCurrentSeries), (TextView) gSimpleSelectDataPanel.getChildAt(0));
				}

			}

			// Stored so that SetSimplePanel rebuilds the radar summary on the same series and
			// dimension.
			gChartControlData.CurrentSeriesIndex = tCurrentSeries;
			gChartControlData.CurrentDimenIndex = e.getValueIndex();

		}

	};

	/**
	 * Calls Initialize after the base constructor, so every view exists before Render or SetValue
	 * runs.
	 */
	public DrareNorChartControl(Context context) {
		super(context);

		Initialize(context);
	}

	/**
	 * Creates every view and sets its fixed styling but attaches none of them; Render and
	 * AddAllSimpleAreaView build the tree later.
	 */
	private void Initialize(Context pContext) {
		
		// Replaces the control data that the base class may have set up; both fields point to this
		// new object from here on.
		gControlData = new ChartControlData(pContext);
		gChartControlData = (ChartControlData) gControlData;
		
		gMainFrameLayout = new LinearLayout(pContext);
		
		gGridViewContainer = new LinearLayout(gContext);
		gTxtTitle = new TextView(gContext);
		gBtnNext = new Button(gContext);
		gBtnPre = new Button(gContext);
		
		gSimplePanel = new LinearLayout(gContext);
		// Both summary frames start invisible; SetShowSimGV, called during SetValue, decides what
		// is shown.
		gSimplePanel.setVisibility(View.INVISIBLE);
		gTxtSimpleSelectDomain = new TextView(gContext);
		gSimpleSelectDataPanel = new LinearLayout(gContext);
		gSimpleSelectDataPanel.setOrientation(LinearLayout.VERTICAL);

		gTxtSimpleSelectDomain.setTextColor(Color.BLACK);
		gTxtSimpleSelectDomain.setTextSize(18f);
		gTxtSimpleSelectDomain.setGravity(Gravity.CENTER);

		gPieOutSimplePanel = new LinearLayout(gContext);
		gPieOutSimplePanel.setOrientation(LinearLayout.VERTICAL);
		// Colour 0 is fully transparent ARGB, so until InvokeSelected sets a background only the
		// frame's children draw.
		gPieOutSimplePanel.setBackgroundColor(0);
		gPieOutSimplePanel.setVisibility(View.INVISIBLE);
		gTxtPieTitelDomain = new TextView(gContext);

		gTxtPieTitelDomain.setVisibility(View.INVISIBLE);
		gTxtPieTitelDomain.setTextSize(20f);
		gTxtPieTitelDomain.setGravity(Gravity.CENTER);

		gBarOutFrame = new RelativeLayout(gContext);
		gTxtBarItem = new TextView(gContext);
		// A fixed id is needed so that the RelativeLayout.BELOW rule in
		// InitSimpleAreaComponentParams can place gTxtBarValue under this label.
		gTxtBarItem.setId(7606872);
		gTxtBarItem.setTextSize(20f);
		gTxtBarNextImg = new TextView(gContext);
		gTxtBarValue = new TextView(gContext);

		gTeeChart = new DrareNorTeeChart(pContext) {

			@Override
			protected void InvokeSelected(int pIndex) {
				List<ChartDataTable> tChartDataTableList = gChartControlData.GetChartDataTableList();
				String[] tDimensionArr = gChartControlData.DimensionArr;
				String[] tDimenTitleArr = gChartControlData.DimenTitleArr;
				EnumChartType tCurrentType = gChartControlData.CurrentType;

				int tCurrentIndex;
				if (tCurrentType == EnumChartType.Pie) {
					tCurrentIndex = gChartControlData.CurrentDimenIndex;
				}
				else {
					tCurrentIndex = gChartControlData.CurrentIdx;
				}

				// A repeated selection does nothing; SetValue resets CurrentIdx to -1, so the
				// first selection after loading data always gets through.
				if (gChartControlData.CurrentIdx == pIndex) {
					return;
				}
				else {

					if (pIndex == -2 || tCurrentType == EnumChartType.Dashboard || tChartDataTableList == null) {
						if (gChartControlData.GetChartDataTableList() != null) {
							ChartDataTable tChartDataTable = gChartControlData.GetChartDataTableList().get(0);
							if (gChartControlData.CurrentType == EnumChartType.Pie) {
								// The frame takes the width of the first series' pie circle so
								// that the summary sits centred under the pie.
								LinearLayout.LayoutParams tlltPieParams = new LinearLayout.LayoutParams(((Pie) gTeeChart.GetTChart().getChart().getSeries(0)).getCircleWidth(),
										LinearLayout.LayoutParams.WRAP_CONTENT);
								tlltPieParams.setMargins(0, 0, 0, gTeeChart.DpToPix(1, -12) + gTeeChart.DpToPix(1, -1) / 100 * 90);
								gPieOutSimplePanel.setLayoutParams(tlltPieParams);
								gPieOutSimplePanel.setGravity(Gravity.CENTER);

								// Bitmap sized to the circle width, with a height of 19% of it for
								// Pie (see CalculateAndScaleBackGroundImg).
								Bitmap tTemp = CalculateAndScaleBackGroundImg("simplearea_pie", ((Pie) gTeeChart.GetTChart().getChart().getSeries(0)).getCircleWidth());

								gPieOutSimplePanel.setBackgroundDrawable(new BitmapDrawable(tTemp));

							}
							else if (tChartDataTable.DTSource.GetRowItemList().size() > 4 && gChartControlData.CurrentType != EnumChartType.Radar) {
								LinearLayout.LayoutParams tlltParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								gPieOutSimplePanel.setBackgroundDrawable(null);

								gPieOutSimplePanel.setLayoutParams(tlltParams);
								gPieOutSimplePanel.setBackgroundColor(Color.WHITE);
								gPieOutSimplePanel.setPadding(0, 0, 0, 0);
								gPieOutSimplePanel.invalidate();

							}
							else if (gChartControlData.CurrentType == EnumChartType.Bar || gChartControlData.CurrentType == EnumChartType.Line
									|| gChartControlData.CurrentType == EnumChartType.Dashboard || gChartControlData.CurrentType == EnumChartType.Radar) {
								// The frame is 80% of the chart width; for example, a 1000 px
								// chart gives 800, and Radar then gets a height of 25% of that,
								// 200.
								gPieOutSimplePanel.getLayoutParams().width = (int) Math.round(gTeeChart.GetTChart().getWidth() * 0.8);
								if (gChartControlData.CurrentType == EnumChartType.Radar) {
									gPieOutSimplePanel.getLayoutParams().height = gPieOutSimplePanel.getLayoutParams().width * 25 / 100;
								}
								else {
									// For fewer than three rows the height starts at 25% of the
									// width. If the bar frame is visible and that height does not
									// exceed its two labels, width + 10 is used instead. Then 10
									// times the display density is added: an 800 width with
									// density 2 gives 200 + 20 = 220.
									if (tChartDataTable.DTSource.GetRowItemList().size() < 3) {
										int tHeight = gPieOutSimplePanel.getLayoutParams().width * 25 / 100;
										if (gBarOutFrame.getVisibility() == View.VISIBLE && tHeight <= (gTxtBarItem.getHeight() + gTxtBarValue.getHeight())) {
											tHeight = gPieOutSimplePanel.getLayoutParams().width + 10;
										}
										gPieOutSimplePanel.getLayoutParams().height = (int) (tHeight + 10 * gTeeChart.DM.density);
									}
								}

								if (gChartControlData.CurrentType == EnumChartType.Dashboard) {
									gTeeChart.RotatePoint();
								}

							}
							
							// Regrids at the stored index, then restores any summary layout params
							// that are missing before the frame is redrawn.
							SetGridViewData(tCurrentIndex, tChartDataTableList, tDimensionArr, tDimenTitleArr, tCurrentType);

							CheckViewLayoutIsAlive();
							gPieOutSimplePanel.invalidate();
						}
					}
					else {
						// A real selection: record it first so that repeats are ignored, then
						// refresh every grid for the new dimension.
						gChartControlData.CurrentIdx = pIndex;
						tCurrentIndex = pIndex;
						SetGridViewData(tCurrentIndex, tChartDataTableList, tDimensionArr, tDimenTitleArr, tCurrentType);
						// A Bar chart whose last table has fewer than two rows uses the bar frame;
						// the loop runs at most once, writing that row's value and click tag into
						// gTxtBarValue.
						if (tCurrentType == EnumChartType.Bar && tChartDataTableList.get(tChartDataTableList.size() - 1).DTSource.GetRowItemList().size() < 2) {
							ChartDataTable tChartDataTable = tChartDataTableList.get(tChartDataTableList.size() - 1);
							List<ItemModel> tItemModels = tChartDataTable.DTSource.GetRowItemList();

							gTxtBarItem.setText(tDimenTitleArr[pIndex] + " " + gChartControlData.DimAxisTitle);
							int tDataSize = tItemModels.size();

							for (int i = 0; i < tDataSize; i++) {
								String tText = ProcessSimValueFormat(tChartDataTable.SimValueFormat, tItemModels.get(i).GetColumnsHashMap().get(tDimensionArr[pIndex]));
								gTxtBarValue.setText(tText);
								SetTextTag(tItemModels.get(i), gTxtBarValue);
							}

						}
						else if (tCurrentType == EnumChartType.Bar || tCurrentType == EnumChartType.Line) {
							ChartDataTable tChartDataTable = tChartDataTableList.get(tChartDataTableList.size() - 1);
							List<ItemModel> tItemModels = tChartDataTable.DTSource.GetRowItemList();

							gTxtSimpleSelectDomain.setText(tDimenTitleArr[pIndex] + " " + gChartControlData.DimAxisTitle);
							int tDataSize = tItemModels.size();

							// Children are only rewritten when SetSimplePanel built one per row;
							// otherwise the panel belongs to another data set and is left alone.
							if (gSimpleSelectDataPanel.getChildCount() == tDataSize) {
								if (tDataSize > 4) {
									for (int i = 0; i < tDataSize; i++) {

										String tText = ProcessSimValueFormat(tChartDataTable.SimValueFormat, tItemModels.get(i).GetColumnsHashMap().get(tDimensionArr[pIndex]));
										if (gSimpleSelectDataPanel.getChildCount() > i && gSimpleSelectDataPanel.getChildAt(i) != null) {
											((TextView) gSimpleSelectDataPanel.getChildAt(i)).setText(tText);
											SetTextTag(tItemModels.get(i), (TextView) gSimpleSelectDataPanel.getChildAt(i));
										}

									}
								}
								else {
									for (int i = 0; i < tDataSize; i++) {

										String tText = ProcessSimValueFormat(tChartDataTable.SimValueFormat, tItemModels.get(i).GetColumnsHashMap().get(tDimensionArr[pIndex]));
										if (gSimpleSelectDataPanel.getChildCount() > i && gSimpleSelectDataPanel.getChildAt(i) != null) {
											((TextView) gSimpleSelectDataPanel.getChildAt(i)).setText(tText);
											SetTextTag(tItemModels.get(i), (TextView) gSimpleSelectDataPanel.getChildAt(i));
										}

									}

								}

							}

						}
						else if (tCurrentType == EnumChartType.Mix_LineBar) {
							// Finds the two tables by DataTarget; if several tables share a
							// target, the last one in the list wins.
							ChartDataTable tBarChartDataTable = null;
							ChartDataTable tLineChartDataTable = null;

							for (int i = 0; i < tChartDataTableList.size(); i++) {
								if (tChartDataTableList.get(i).DataTarget.equals("Bar")) {
									tBarChartDataTable = tChartDataTableList.get(i);
								}
								else if (tChartDataTableList.get(i).DataTarget.equals("Line")) {
									tLineChartDataTable = tChartDataTableList.get(i);
								}

							}

							// The index is declared outside so that line rows continue after the
							// bar rows. With 3 bar rows and 2 line rows, the line values go to
							// children 3 and 4. With no bar table, line rows start at 0.
							int i = 0;
							if (gSimpleSelectDataPanel.getChildCount() == ((tBarChartDataTable != null ? tBarChartDataTable.DTSource.GetRowItemList().size() : 0)
									+ (tLineChartDataTable != null ? tLineChartDataTable.DTSource.GetRowItemList().size() : 0))) {
								if (tBarChartDataTable != null) {
									List<ItemModel> tItemModels = tBarChartDataTable.DTSource.GetRowItemList();
									for (i = 0; i < tItemModels.size(); i++) {
										((TextView) gSimpleSelectDataPanel.getChildAt(i)).setText(tItemModels.get(i).GetColumnsHashMap().get(tDimensionArr[pIndex]));
										SetTextTag(tItemModels.get(i), (TextView) gSimpleSelectDataPanel.getChildAt(i));
									}

								}

								if (tLineChartDataTable != null) {
									List<ItemModel> tItemModels = tLineChartDataTable.DTSource.GetRowItemList();
									for (int j = 0; j < tItemModels.size(); j++) {
										((TextView) gSimpleSelectDataPanel.getChildAt(i + j)).setText(tItemModels.get(j).GetColumnsHashMap().get(tDimensionArr[pIndex]));
										SetTextTag(tItemModels.get(j), (TextView) gSimpleSelectDataPanel.getChildAt(i + j));
									}

								}

							}

							gTxtSimpleSelectDomain.setText(tDimenTitleArr[pIndex] + " " + gChartControlData.DimAxisTitle);

						}
						else if (tCurrentType == EnumChartType.Pie) {
							// For Pie, colours belong to dimensions, so the title takes the colour
							// of the selected slice. The second label shows that slice's share
							// with at most two decimals: 33.3333 gives "33.33 %" and 25.0 gives
							// "25 %".
							ChartDataTable tChartDataTable = tChartDataTableList.get(tChartDataTableList.size() - 1);
							List<ItemModel> tItemModels = tChartDataTable.DTSource.GetRowItemList();

							gTxtPieTitelDomain.setText(tDimenTitleArr[pIndex] + " " + gChartControlData.DimAxisTitle);
							gTxtPieTitelDomain.setTextColor(tChartDataTable.ColorList.get(pIndex).getRGB());
							DecimalFormat tFormat = new DecimalFormat("#.##");
							gTxtSimpleSelectDomain.setText(tFormat.format(gTeeChart.GetSeriesPercent(pIndex)) + " %");
							int tDataSize = tItemModels.size();

							if (gSimpleSelectDataPanel.getChildCount() == tDataSize) {
								for (int i = 0; i < tDataSize; i++) {
									String tText = ProcessSimValueFormat(tChartDataTable.SimValueFormat, tItemModels.get(i).GetColumnsHashMap().get(tDimensionArr[pIndex]));
									if (gSimpleSelectDataPanel.getChildCount() > i && gSimpleSelectDataPanel.getChildAt(i) != null) {
										// The arrow drawable is added only when the table has
										// exactly one row and that row has a non-empty
										// AssociationName, which is the case where its value can
										// be followed.
										if (tItemModels.get(0).AssociationName != null && tItemModels.get(0).AssociationName.equals("") == false && tItemModels.size() == 1) {
											int tWidth = Math.round((gTeeChart.DpToPix(2, 18)) * gTeeChart.DM.density);

											Drawable tDrawable = GetMultiOverlayDrawable(tWidth, null, gTxtPieTitelDomain.getCurrentTextColor(), null, "chart_dircetbtnright");

											((TextView) gSimpleSelectDataPanel.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, tDrawable, null);

										}

										((TextView) gSimpleSelectDataPanel.getChildAt(i)).setText(tText);
										SetTextTag(tItemModels.get(i), (TextView) gSimpleSelectDataPanel.getChildAt(i));
									}

								}
								// Records the selected slice, the chart's current rotation and the
								// chart's value and degree lists, as strings, in the shared
								// control data.
								gChartControlData.CurrentDimenIndex = pIndex;
								gChartControlData.CurrentSeriesIndex = gTeeChart.GetCurrentRotateDegree();
								gChartControlData.PieListIndex = gTeeChart
										.GetValueListToString(gTeeChart.GetCurrentTeeChartNecessaryList("ValueList"));
								gChartControlData.PieDegreeListStr = gTeeChart
										.GetValueListToString(gTeeChart.GetCurrentTeeChartNecessaryList("DegreeList"));

							}

						}

						
					}
				}
			}
			
			// Refreshes every table's grid for one dimension. A negative index is clamped to 0, so
			// the -1 that SetValue leaves in CurrentIdx selects the first dimension. The header
			// placeholder renaming and the per-row value copy follow the radar click handler. In
			// addition, each row keeps the raw key under "SelectedDimen", and Pie rows get a
			// percentage prefix.
			private void SetGridViewData(int pIndex, List<ChartDataTable> tChartDataTableList, String[] tDimensionArr, String[] tDimenTitleArr, EnumChartType tCurrentType) {
				if (pIndex < 0) {
					pIndex = 0;
				}
				for (int i = 0; i < tChartDataTableList.size(); i++) {
					ChartDataTable tChartDataTable = tChartDataTableList.get(i);
					tChartDataTable.MySelectedColumn = tDimensionArr[pIndex];
					DrareNorAdvGridView tDrareNorAdvGridView = tChartDataTable.DrareNorAdvGridView;

					try {

						if (tChartDataTable.ColumnsName != null && tChartDataTable.ColumnsName.equals("") == false
								&& (tChartDataTable.ColumnsName.contains("SelectedColumn") || tChartDataTable.ColumnsName.contains("SelectedTitle"))) {

							String tColumnsName = new String(tChartDataTable.ColumnsName);
							String tTitle = tDimensionArr[pIndex];
							if (tDimenTitleArr != null && tDimenTitleArr.length >= tDimensionArr.length) {
								tTitle = tDimenTitleArr[pIndex];
							}
							tColumnsName = tColumnsName.replace("SelectedColumn", tTitle);
							tColumnsName = tColumnsName.replace("SelectedTitle", tTitle);
							tDrareNorAdvGridView.SetAttribute("ColumnsName", tColumnsName);
						}
					}
					catch (Exception e) {

					}

					DataTableSource tDTSource = tChartDataTable.DTSource;

					if (tDrareNorAdvGridView != null && tDTSource != null) {

						List<ItemModel> tItemModels = tDTSource.GetRowItemList();

						for (int j = 0; j < tItemModels.size(); j++) {
							HashMap<String, String> tColumns = tItemModels.get(j).GetColumnsHashMap();
							String tNumericalFormatValue = gChartControlData.SetNumbericSymbols(tColumns.get(tDimensionArr[pIndex]));
							tColumns.put("SelectedColumn", tNumericalFormatValue);
							// SelectedTitle is written only when titles exist; without them, grids
							// bound to that key keep whatever value they had before.
							if (tDimenTitleArr != null) {
								tColumns.put("SelectedTitle", tDimenTitleArr[pIndex]);
							}

							// Pie rows become "percent:value", the percentage being Percent's
							// result for the selected value over the row's total across all
							// dimensions. For example, with {A:20, B:30, C:50} and B selected,
							// Percent gets 30 of 100. A missing or non-numeric value makes
							// parseDouble throw, and the exception leaves this method.
							if (tCurrentType == EnumChartType.Pie) {
								double tSum = 0;
								for (int k = 0; k < tDimensionArr.length; k++) {
									tSum += Double.parseDouble(tColumns.get(tDimensionArr[k]));
								}

								tColumns.put("SelectedColumn", gChartControlData.Percent(Double.parseDouble(tColumns.get(tDimensionArr[pIndex])), tSum) + ":" + tNumericalFormatValue);
							}

							String tSelectedDimen = tDimensionArr[pIndex];
							tColumns.put("SelectedDimen", tSelectedDimen);
						}

						// The grid is given the rewritten source and then told to redraw from it.
						tDrareNorAdvGridView.gIsWhite = true;
						tDrareNorAdvGridView.SetAttribute("Value", tDTSource);
						tDrareNorAdvGridView.SetValue();
					}

				}
			}
		};
	}

	/**
	 * Builds the view tree once: the main frame fills this control and stacks the title panel (100
	 * px high), the summary area, the chart and the grid container. The chart is set up for the
	 * current type, and its reference is put into the control data before the title panel and the
	 * summary frame are laid out.
	 */
	@Override
	public void Render() {

		RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		gMainFrameLayout.setLayoutParams(tParams);
		gMainFrameLayout.setOrientation(LinearLayout.VERTICAL);
		gMainFrameLayout.setGravity(Gravity.CENTER);
		addView(gMainFrameLayout);
		
		gTeeChart.InitTeeChart(gChartControlData.CurrentType);

		gChartControlData.TeeChart = gTeeChart;
		InitChartOutFrame(gChartControlData.GetCurrentType());
		gGridViewContainer.setOrientation(LinearLayout.VERTICAL);
		gMainFrameLayout.addView(GetTitlePanel(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 100));
		AddAllSimpleAreaView();
		gMainFrameLayout.addView(gTeeChart, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		gMainFrameLayout.addView(gGridViewContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Sets the layout params of the summary views for the current chart type. Width 1 with weight
	 * 1 splits the summary row evenly between the domain label and the value list. Each branch
	 * also hides the frames that its type does not use. Area matches no branch, so only the redraw
	 * at the end runs.
	 */
	private void InitSimpleAreaComponentParams() {
		if (gChartControlData.CurrentType == EnumChartType.Pie) {
			LinearLayout.LayoutParams tlltParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			gTxtPieTitelDomain.setGravity(Gravity.CENTER);
			gTxtPieTitelDomain.setPadding(0, gTeeChart.DpToPix(1, 5), 0, 0);
			gTxtPieTitelDomain.setLayoutParams(tlltParams);

			LinearLayout.LayoutParams tlltSimple = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tlltSimple.gravity = Gravity.CENTER;

			tlltSimple.setMargins(gTeeChart.DpToPix(1, 5), gTeeChart.DpToPix(1, 5), gTeeChart.DpToPix(1, 5), gTeeChart.DpToPix(1, 5));

			gSimplePanel.setLayoutParams(tlltSimple);

			LinearLayout.LayoutParams tlltParams1 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			tlltParams1.gravity = Gravity.CENTER;
			gTxtSimpleSelectDomain.setLayoutParams(tlltParams1);

			LinearLayout.LayoutParams tlltParams2 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			tlltParams2.gravity = Gravity.CENTER;
			gSimpleSelectDataPanel.setLayoutParams(tlltParams2);
			gBarOutFrame.setVisibility(View.GONE);

		}
		else if (gChartControlData.CurrentType == EnumChartType.Bar) {
			LinearLayout.LayoutParams tlltParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tlltParams.gravity = Gravity.CENTER;

			tlltParams.setMargins(gTeeChart.DpToPix(1, 10), gTeeChart.DpToPix(1, 5), gTeeChart.DpToPix(1, 10), gTeeChart.DpToPix(1, 5));
			gSimplePanel.setLayoutParams(tlltParams);

			LinearLayout.LayoutParams tlltParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tlltParams1.setMargins(gTeeChart.DpToPix(1, 10), gTeeChart.DpToPix(1, 5), gTeeChart.DpToPix(1, 10), gTeeChart.DpToPix(1, 5));
			gBarOutFrame.setLayoutParams(tlltParams1);

			LinearLayout.LayoutParams tlltParams2 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			tlltParams2.gravity = Gravity.CENTER;
			gTxtSimpleSelectDomain.setPadding(gTeeChart.DpToPix(1, 5), 0, 0, 0);
			gTxtSimpleSelectDomain.setLayoutParams(tlltParams2);

			LinearLayout.LayoutParams tlltParams3 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			tlltParams3.gravity = Gravity.CENTER;
			gSimpleSelectDataPanel.setPadding(0, gTeeChart.DpToPix(1, 5), 0, gTeeChart.DpToPix(1, 5));
			gSimpleSelectDataPanel.setLayoutParams(tlltParams3);

			RelativeLayout.LayoutParams tRltParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Leaves room on both sides of the single-line, ellipsized item label; the arrow view
			// sits at the right, vertically centred.
			tRltParams.setMargins(gTeeChart.DpToPix(1, 40), 0, gTeeChart.DpToPix(1, 40), 5);

			gTxtBarItem.setGravity(Gravity.CENTER);
			gTxtBarItem.setLayoutParams(tRltParams);
			gTxtBarItem.setSingleLine();
			gTxtBarItem.setEllipsize(TextUtils.TruncateAt.END);

			RelativeLayout.LayoutParams tRltParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tRltParams1.addRule(RelativeLayout.BELOW, gTxtBarItem.getId());

			gTxtBarValue.setGravity(Gravity.CENTER);
			gTxtBarValue.setLayoutParams(tRltParams1);

			RelativeLayout.LayoutParams tRltParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tRltParams2.addRule(RelativeLayout.CENTER_VERTICAL);
			tRltParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tRltParams2.setMargins(gTeeChart.DpToPix(1, 20), 0, gTeeChart.DpToPix(1, 20), 0);
			gTxtBarNextImg.setLayoutParams(tRltParams2);

			gBarOutFrame.setGravity(Gravity.CENTER);
			gTxtPieTitelDomain.setVisibility(View.GONE);

		}
		else if (gChartControlData.CurrentType == EnumChartType.Mix_LineBar) {

			LinearLayout.LayoutParams tlltParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tlltParams.gravity = Gravity.CENTER_HORIZONTAL;
			gSimplePanel.setLayoutParams(tlltParams);

			LinearLayout.LayoutParams tlltParams1 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			tlltParams1.gravity = Gravity.CENTER;
			gTxtSimpleSelectDomain.setPadding(gTeeChart.DpToPix(1, 5), 0, 0, 0);
			gTxtSimpleSelectDomain.setLayoutParams(tlltParams1);

			LinearLayout.LayoutParams tlltParams2 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			tlltParams2.gravity = Gravity.CENTER;
			gSimpleSelectDataPanel.setPadding(0, gTeeChart.DpToPix(1, 5), gTeeChart.DpToPix(1, 5), gTeeChart.DpToPix(1, 5));
			gSimpleSelectDataPanel.setLayoutParams(tlltParams2);

		}
		else
			if (gChartControlData.CurrentType == EnumChartType.Line || gChartControlData.CurrentType == EnumChartType.Dashboard || gChartControlData.CurrentType == EnumChartType.Radar) {

			LinearLayout.LayoutParams tlltParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tlltParams.gravity = Gravity.CENTER;

			tlltParams.setMargins(gTeeChart.DpToPix(1, 10), gTeeChart.DpToPix(1, 5), gTeeChart.DpToPix(1, 10), gTeeChart.DpToPix(1, 5));

			gSimplePanel.setLayoutParams(tlltParams);

			LinearLayout.LayoutParams tlltParams1 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			tlltParams1.gravity = Gravity.CENTER;
			gTxtSimpleSelectDomain.setPadding(gTeeChart.DpToPix(1, 5), 0, 0, 0);
			gTxtSimpleSelectDomain.setLayoutParams(tlltParams1);

			LinearLayout.LayoutParams tlltParams2 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			tlltParams2.gravity = Gravity.CENTER;
			gSimpleSelectDataPanel.setPadding(0, gTeeChart.DpToPix(1, 5), 0, gTeeChart.DpToPix(1, 5));
			gSimpleSelectDataPanel.setLayoutParams(tlltParams2);

			gTxtPieTitelDomain.setVisibility(View.GONE);
			gBarOutFrame.setVisibility(View.GONE);

		}

		gPieOutSimplePanel.invalidate();

	}

	/**
	 * Nests the summary views: the outer frame holds the pie title, the summary row and the bar
	 * frame. Because a View can have only one parent, a second call would throw
	 * IllegalStateException, so this runs only once, from Render.
	 */
	private void AddAllSimpleAreaView() {

		gMainFrameLayout.addView(gPieOutSimplePanel);

		gPieOutSimplePanel.addView(gTxtPieTitelDomain);
		gPieOutSimplePanel.addView(gSimplePanel);
		gPieOutSimplePanel.addView(gBarOutFrame);

		gSimplePanel.addView(gTxtSimpleSelectDomain);
		gSimplePanel.addView(gSimpleSelectDataPanel);

		gBarOutFrame.addView(gTxtBarItem);
		gBarOutFrame.addView(gTxtBarValue);
		gBarOutFrame.addView(gTxtBarNextImg);

	}

	/**
	 * Bar, Line, Mix_LineBar, Dashboard, Area and Radar fall through to one shared full-width,
	 * centred layout; Pie instead gets a bottom margin computed from DpToPix. Any other type
	 * leaves the frame's params unchanged.
	 */
	private void InitChartOutFrame(EnumChartType pCurrentType) {
		switch (pCurrentType) {
			case Bar:

			case Line:

			case Mix_LineBar:

			case Dashboard:
			case Area:
			case Radar:
				LinearLayout.LayoutParams tlltSimple = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				gPieOutSimplePanel.setGravity(Gravity.CENTER);
				gPieOutSimplePanel.setLayoutParams(tlltSimple);

				break;
			case Pie:

				tlltSimple = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tlltSimple.setMargins(0, 0, 0, gTeeChart.DpToPix(1, -12) + gTeeChart.DpToPix(1, -1) / 100 * 90);

				gPieOutSimplePanel.setLayoutParams(tlltSimple);
				break;

		}

	}

	/**
	 * Builds the title row. A NavigateControl is rendered only to sample its background colour
	 * into RGBArr, which then tints the circular arrow icons of both buttons. The buttons are
	 * squares one tenth of the display width, set in from the edges by one twentieth: a 1080 px
	 * display gives 108 px buttons with 54 px margins.
	 */
	private RelativeLayout GetTitlePanel() {
		int tWidth = SizeCalculator.GetDisplayWidth(gContext);
		NavigateControl tControl = new NavigateControl(gContext);
		tControl.Render();
		int tBtntWidth = Math.round((gTeeChart.DpToPix(2, 20) * gTeeChart.DM.density));
		gChartControlData.RGBArr = GetRGBFromView(tControl);

		Drawable tDrawable = GetMultiOverlayDrawable(tBtntWidth, gChartControlData.RGBArr, 0, null, "chart_dircetbtnright");
		gBtnNext.setBackgroundDrawable(tDrawable);
		tDrawable = GetMultiOverlayDrawable(tBtntWidth, gChartControlData.RGBArr, 0, null, "chart_directbtnleft");
		gBtnPre.setBackgroundDrawable(tDrawable);

		gBtnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pView) {

				// The tag is built at click time, so the handler sees the current POVServiceName
				// and PointOfView, and it reads the tag from the view it is given.
				HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
				tTagHMap.put("EnumDataSetActionType", EnumDataSetActionType.ChartControl);
				tTagHMap.put("POVServiceName", gChartControlData.POVServiceName);
				tTagHMap.put("PointOfView", gChartControlData.PointOfView);
				tTagHMap.put("PVButton", "next");
				gBtnNext.setTag(tTagHMap);
				if (gEventHandler != null) {
					gEventHandler.onClick(pView);
				}
			}
		});

		gBtnPre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pView) {
				HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
				tTagHMap.put("EnumDataSetActionType", EnumDataSetActionType.ChartControl);
				tTagHMap.put("POVServiceName", gChartControlData.POVServiceName);
				tTagHMap.put("PointOfView", gChartControlData.PointOfView);
				tTagHMap.put("PVButton", "previous");
				gBtnPre.setTag(tTagHMap);
				if (gEventHandler != null) {
					gEventHandler.onClick(pView);
				}

			}
		});

		gTxtTitle.setTextSize(20f);
		gTxtTitle.setTextColor(Color.BLACK);

		RelativeLayout tTitlePanel = new RelativeLayout(gContext);

		tTitlePanel.setBackgroundColor(0);
		RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(tWidth / 10, tWidth / 10);

		tParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tParams.addRule(RelativeLayout.CENTER_VERTICAL);

		tParams.setMargins(0, 0, tWidth / 20, 0);
		tTitlePanel.addView(gBtnNext, tParams);
		RelativeLayout.LayoutParams tParams1 = new RelativeLayout.LayoutParams(tWidth / 10, tWidth / 10);
		tParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		tParams1.setMargins(tWidth / 20, 0, 0, 0);

		tTitlePanel.addView(gBtnPre, tParams1);
		RelativeLayout.LayoutParams tParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		tParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		tTitlePanel.addView(gTxtTitle, tParams2);
		tTitlePanel.setBackgroundColor(Color.WHITE);
		// Button visibility follows the current ShowNextPV and ShowPrePV; SetValue applies them
		// again after new data arrives.
		SetNextPV(gChartControlData.ShowNextPV);
		SetPrePV(gChartControlData.ShowPrePV);

		return tTitlePanel;

	}

	/**
	 * Rebuilds the summary value list. The first table fills it according to the chart type, and
	 * the second table's rows, the line rows of a mixed chart, are appended after them. Any
	 * exception stops the rebuild silently and leaves the panel partly filled.
	 */
	private void SetSimplePanel(ChartDataTable pChartDataTable1, ChartDataTable pChartDataTable2) {
		if (pChartDataTable1 != null) {
			gSimpleSelectDataPanel.removeAllViews();
			try {
				List<ItemModel> tItemModels = pChartDataTable1.DTSource.GetRowItemList();
				int tWidth = SizeCalculator.GetDisplayWidth(gContext);

				int tDataRowColumn = tItemModels.size();
				int tSeriesIndex = gChartControlData.CurrentSeriesIndex;
				int tDimenIndex = gChartControlData.CurrentDimenIndex;

				if (gChartControlData.GetCurrentType() == EnumChartType.Radar) {
					// If either stored index is unset (-1), both are reset to 0, so the first
					// series and first dimension are shown.
					if (tSeriesIndex == -1 || tDimenIndex == -1) {
						tSeriesIndex = 0;
						tDimenIndex = 0;
					}

					SetSimSelectDataTxt(pChartDataTable1, tSeriesIndex, tDimenIndex, pChartDataTable1.ColorList.get(tSeriesIndex).getRGB());
					gTxtSimpleSelectDomain.setTextColor(Color.parseColor("#595757"));
					tDimenIndex = tDimenIndex == -1 ? 0 : tDimenIndex;
					gTxtSimpleSelectDomain.setText(gChartControlData.DimenTitleArr[tDimenIndex] + " " + gChartControlData.DimAxisTitle);

				}
				else if (gChartControlData.GetCurrentType() == EnumChartType.Pie) {
					// For Pie, RGBArr is overwritten with the selected slice's colour, which then
					// tints the arrow drawables that SetSimSelectDataTxt and
					// SetBarSimSelectDataTxt draw later.
					gChartControlData.RGBArr[0] = pChartDataTable1.ColorList.get(tDimenIndex).getRed();
					gChartControlData.RGBArr[1] = pChartDataTable1.ColorList.get(tDimenIndex).getGreen();
					gChartControlData.RGBArr[2] = pChartDataTable1.ColorList.get(tDimenIndex).getBlue();
					SetSimSelectDataTxt(pChartDataTable1, 0, tDimenIndex, Color.parseColor("#595757"));
					gTxtPieTitelDomain.setTextColor(pChartDataTable1.ColorList.get(tDimenIndex).getRGB());
					gTxtPieTitelDomain.setText(gChartControlData.DimenTitleArr[tDimenIndex] + " " + gChartControlData.DimAxisTitle);
					DecimalFormat tFormat = new DecimalFormat("#.##");
					gTxtSimpleSelectDomain.setTextColor(Color.parseColor("#595757"));
					gTxtSimpleSelectDomain.setText(tFormat.format(gTeeChart.GetSeriesPercent(tDimenIndex)) + " %");

				}
				else if (gChartControlData.CurrentType == EnumChartType.Dashboard) {
					// The Dashboard value is read from the row's "SelectedColumn", spaces removed,
					// and parsed as an integer: " 75" becomes 75. The sector index it maps to is
					// used one-based, hence the -1. A non-integer text throws and ends the rebuild
					// through the catch below.
					String tStr = pChartDataTable1.DTSource.GetRowItemList().get(0).GetColumnsHashMap().get("SelectedColumn");
					tStr = tStr.replace(" ", "");
					int tIndex = gTeeChart.GetDashBoardPointSecotorIndex(Integer.valueOf(tStr));
					int tTxtColor = pChartDataTable1.ColorList.get(tIndex - 1).getRGB();
					SetSimSelectDataTxt(pChartDataTable1, 0, 0, tTxtColor);
					gTxtSimpleSelectDomain.setText(gChartControlData.DimenTitleArr[0] + " " + gChartControlData.DimAxisTitle);

				}
				else if (gChartControlData.CurrentType == EnumChartType.Bar) {
					// A single-row Bar table goes to the bar frame instead of the list; otherwise,
					// as in the final branch, each row gets one view in its own colour showing
					// dimension 0.
					if (pChartDataTable1.DTSource.GetRowItemList().size() == 1) {
						for (int i = 0; i < tDataRowColumn; i++) {
							int tTxtColor = pChartDataTable1.ColorList.get(i).getRGB();
							SetBarSimSelectDataTxt(pChartDataTable1, i, 0, tTxtColor);

						}
						gTxtBarItem.setTextColor(Color.parseColor("#595757"));
						gTxtBarItem.setText(gChartControlData.DimenTitleArr[0] + " " + gChartControlData.DimAxisTitle);

					}
					else {
						for (int i = 0; i < tDataRowColumn; i++) {
							int tTxtColor = pChartDataTable1.ColorList.get(i).getRGB();
							SetSimSelectDataTxt(pChartDataTable1, i, 0, tTxtColor);

						}
						gTxtSimpleSelectDomain.setText(gChartControlData.DimenTitleArr[0] + " " + gChartControlData.DimAxisTitle);

					}
				}
				else {
					for (int i = 0; i < tDataRowColumn; i++) {
						int tTxtColor = pChartDataTable1.ColorList.get(i).getRGB();
						SetSimSelectDataTxt(pChartDataTable1, i, 0, tTxtColor);
					}
					gTxtSimpleSelectDomain.setText(gChartControlData.DimenTitleArr[0] + " " + gChartControlData.DimAxisTitle);

				}

				if (pChartDataTable2 != null) {
					tItemModels = pChartDataTable2.DTSource.GetRowItemList();
					tDataRowColumn = tItemModels.size();

					// Second-table values show dimension 0 with a right margin of one tenth of the
					// display width; only rows with a non-empty AssociationName get the
					// "text_back" icon, a listener and a click tag.
					for (int j = 0; j < tDataRowColumn; j++) {
						LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						tParams.setMargins(0, 0, tWidth / 10, 0);
						HashMap<String, String> tColumnMap = tItemModels.get(j).GetColumnsHashMap();
						String tText = ProcessSimValueFormat(pChartDataTable2.SimValueFormat, tColumnMap.get(gChartControlData.DimensionArr[0]));
						TextView tTextView = GetSimpleText(pChartDataTable2.ColorList.get(j).getRGB(), tText, null);

						if (tItemModels.get(j).AssociationName != null && tItemModels.get(j).AssociationName.equals("") == false) {
							tTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceWrapper.GetIDFromDrawable(gContext, "text_back"), 0);

							tTextView.setOnClickListener(gEventHandler);

							SetTextTag(tItemModels.get(j), tTextView);

						}
						gSimpleSelectDataPanel.addView(tTextView, tParams);

					}

				}
				
				// Writes the indexes back; only the Radar branch can change them, by resetting an
				// unset -1 to 0.
				gChartControlData.CurrentDimenIndex = tDimenIndex;
				gChartControlData.CurrentSeriesIndex = tSeriesIndex;
			}
			catch (Exception e) {

			}

		}

	}

	/**
	 * Fills the bar frame instead of adding views: GetSimpleText, given gTxtBarValue, restyles
	 * that same view. Dashboard reads ValueField rather than a dimension column. The arrow
	 * background is drawn only for a single row with an association, but both views are made
	 * clickable and tagged.
	 */
	private void SetBarSimSelectDataTxt(ChartDataTable pChartDataTable, int pIndex, int pDimen, int pTextColor) {
		List<ItemModel> tItemModels = pChartDataTable.DTSource.GetRowItemList();
		int tWidth = Math.round((gTeeChart.DpToPix(2, 18) * gTeeChart.DM.density));
		int tDataRowColumn = tItemModels.size();

		HashMap<String, String> tColumnMap = tItemModels.get(pIndex).GetColumnsHashMap();
		String tValue;
		if (gChartControlData.CurrentType == EnumChartType.Dashboard) {
			tValue = tColumnMap.get(gChartControlData.ValueField);
		}
		else {
			tValue = tColumnMap.get(gChartControlData.DimensionArr[pDimen]);
		}
		String tText = ProcessSimValueFormat(pChartDataTable.SimValueFormat, tValue);
		gTxtBarValue = GetSimpleText(pTextColor, tText, gTxtBarValue);

		if (tItemModels.get(pIndex).AssociationName != null && tItemModels.get(pIndex).AssociationName.equals("") == false) {
			if (tDataRowColumn == 1) {
				Drawable tDrawable = GetMultiOverlayDrawable(tWidth, gChartControlData.RGBArr, 0, null, "chart_dircetbtnright");
				gTxtBarNextImg.setBackgroundDrawable(tDrawable);

			}
		}

		gTxtBarValue.setOnClickListener(gEventHandler);
		gTxtBarNextImg.setOnClickListener(gEventHandler);

		// SetTextTag replaces the listeners set just above with wrappers that call gEventHandler
		// only when it is not null.
		SetTextTag(tItemModels.get(pIndex), gTxtBarValue);
		SetTextTag(tItemModels.get(pIndex), gTxtBarNextImg);

	}

	/**
	 * Appends one value view for row pIndex and dimension pDimen, in the given colour. A single
	 * associated row gets a circular arrow tinted with RGBArr; with several rows, associated ones
	 * get the "text_back" resource instead.
	 */
	private void SetSimSelectDataTxt(ChartDataTable pChartDataTable, int pIndex, int pDimen, int pTextColor) {
		List<ItemModel> tItemModels = pChartDataTable.DTSource.GetRowItemList();
		int tWidth = Math.round((gTeeChart.DpToPix(2, 18) * gTeeChart.DM.density));

		int tDataRowColumn = tItemModels.size();

		LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tParams.setMargins(0, 0, tWidth, 0);
		HashMap<String, String> tColumnMap = tItemModels.get(pIndex).GetColumnsHashMap();
		String tText;
		if (gChartControlData.CurrentType == EnumChartType.Dashboard) {
			tText = tColumnMap.get(gChartControlData.ValueField);
		}
		else {
			tText = tColumnMap.get(gChartControlData.DimensionArr[pDimen]);
		}

		tText = ProcessSimValueFormat(pChartDataTable.SimValueFormat, tText);
		TextView tTextView = GetSimpleText(pTextColor, tText, null);
		if (tItemModels.get(pIndex).AssociationName != null && tItemModels.get(pIndex).AssociationName.equals("") == false) {
			if (tDataRowColumn == 1) {
				Drawable tDrawable = GetMultiOverlayDrawable(tWidth, gChartControlData.RGBArr, 0, null, "chart_dircetbtnright");
				tTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, tDrawable, null);
			}
			else {
				tTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceWrapper.GetIDFromDrawable(gContext, "text_back"), 0);
			}

		}
		// SetTextTag on the next line installs its own listener, replacing this one; both end at
		// gEventHandler.
		tTextView.setOnClickListener(gEventHandler);
		SetTextTag(tItemModels.get(pIndex), tTextView);

		gSimpleSelectDataPanel.addView(tTextView, tParams);

	}

	/**
	 * Styles either the given view or a new one: 18 sp centred text and a press-state selector
	 * built from a grey (#DDDDDD) rounded shape and a transparent shape.
	 */
	private TextView GetSimpleText(int pTextColor, String pText, TextView pTextView) {
		TextView tTextView;
		if (pTextView != null) {
			tTextView = pTextView;
		}
		else {
			tTextView = new TextView(gContext);
		}

		tTextView.setTextColor(pTextColor);
		tTextView.setTextSize(18f);
		tTextView.setGravity(Gravity.CENTER);
		tTextView.setText(pText);
		tTextView.setBackgroundDrawable(ViewActionStyle.SetSelectorPressStateStyle(gContext, EnumDrawType.Drawable,
				ViewShapeStyle.SetShapeDrawable(10, EnumColorType.Color, Color.parseColor("#DDDDDD"), 1, EnumColorType.Color, Color.parseColor("#DDDDDD")), EnumDrawType.Drawable,
				ViewShapeStyle.SetShapeDrawable(10, EnumColorType.Color, 0, 1, EnumColorType.Color, 0)));

		return tTextView;
	}

	/**
	 * Tags the view with everything a data-cell action needs: action type, the row's "EvnetType"
	 * value (the key is spelled this way on both sides), AssociationName and the row's column map.
	 * It then routes clicks to gEventHandler, skipping the call if no handler is set.
	 */
	private void SetTextTag(ItemModel pItemModel, TextView pTextView) {
		HashMap<String, String> tColumnMap = pItemModel.GetColumnsHashMap();
		String tEventType = tColumnMap.get("EvnetType");
		String tAssociationName = pItemModel.AssociationName;

		HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
		tTagHMap.put("EnumDataSetActionType", EnumDataSetActionType.DataCellCallWork);
		tTagHMap.put("EvnetType", tEventType);
		tTagHMap.put("AssociationName", tAssociationName);
		tTagHMap.put("KeyValueMap", tColumnMap);

		pTextView.setTag(tTagHMap);
		pTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gEventHandler != null) {
					gEventHandler.onClick(v);
				}

			}
		});

	}

	/**
	 * Adds nothing to the base control's value transfer.
	 */
	@Override
	public DrareNorTransferData GetValue() {
		return super.GetValue();
	}

	/**
	 * Loads data into the built views. A pending "IsChartTypeCange" entry triggers ReSetNewData,
	 * and the cache is cleared either way. With a null or empty table list only the title changes.
	 * Otherwise the summary layout is reset, CurrentIdx goes back to -1, the chart and grids are
	 * cleared, and each chart type builds colours, grids, series and the summary area from its
	 * tables. Any exception is swallowed and leaves the control partly filled.
	 */
	@Override
	public void SetValue() {
		LOG.i("Test", "SetValue Run");
		if (gChartControlData.CacheDataMap.containsKey("IsChartTypeCange")) {
			gChartControlData.ReSetNewData();
		}

		gChartControlData.CacheDataMap.clear();

		List<ChartDataTable> tChartDataTableList = gChartControlData.GetChartDataTableList();

		EnumChartType tCurrentType = gChartControlData.CurrentType;
		if (gChartControlData.Title != null) {
			gTxtTitle.setText(gChartControlData.Title);
		}
		try {

			if (tChartDataTableList != null && tChartDataTableList.size() > 0) {
				InitSimpleAreaComponentParams();
				gChartControlData.CurrentIdx = -1;
				gChartControlData.SetDimenColor(gChartControlData.DimenColor);
				gTeeChart.setVisibility(View.VISIBLE);
				gTeeChart.ClearChartData(tCurrentType);
				gGridViewContainer.removeAllViews();
				gTeeChart.gIsSimpleDataAreaRefresh = true;

				SetNextPV(gChartControlData.ShowNextPV);
				SetPrePV(gChartControlData.ShowPrePV);

				switch (tCurrentType) {
					case Bar:
						// Single-table types use the last table in the list. Colours are assigned
						// before the dimension check, so they are set even when the chart ends up
						// hidden.
						ChartDataTable tChartDataTable = tChartDataTableList.get(tChartDataTableList.size() - 1);

						AssigningColors(tChartDataTable, EnumChartType.Bar);

						// Without dimension keys or titles nothing can be plotted, so the chart
						// and summary are hidden and no grid or series is built.
						if (gChartControlData.DimensionArr == null || gChartControlData.DimenTitleArr == null) {
							gTeeChart.setVisibility(View.INVISIBLE);
							gPieOutSimplePanel.setVisibility(View.INVISIBLE);
							break;
						}

						CreateGridView(tChartDataTable);
						CreateBar(tChartDataTable);

						gChartControlData.SetMaxMin(gTeeChart);
						gChartControlData.ProcessDimTitleInterval(gTeeChart);

						createSimpleDataArea(tChartDataTable, null);

						break;
					case Line:
						tChartDataTable = tChartDataTableList.get(tChartDataTableList.size() - 1);

						AssigningColors(tChartDataTable, EnumChartType.Line);

						if (gChartControlData.DimensionArr == null || gChartControlData.DimenTitleArr == null) {
							gTeeChart.setVisibility(View.INVISIBLE);
							gPieOutSimplePanel.setVisibility(View.INVISIBLE);
							break;
						}

						CreateGridView(tChartDataTable);
						CreateLine(tChartDataTable);

						gChartControlData.SetMaxMin(gTeeChart);
						gChartControlData.ProcessDimTitleInterval(gTeeChart);

						createSimpleDataArea(tChartDataTable, null);
						break;

					case Mix_LineBar:

						ChartDataTable tBarChartDataTable = null;
						ChartDataTable tLineChartDataTable = null;
						int tBarIndex = 0;
						int tLine = 0;

						if (gChartControlData.DimensionArr == null || gChartControlData.DimenTitleArr == null) {
							gTeeChart.setVisibility(View.INVISIBLE);
							gPieOutSimplePanel.setVisibility(View.INVISIBLE);
							break;
						}

						// Finds the Bar and Line tables by DataTarget, remembering their positions
						// so that colours and grids follow the order of the tables in the list.
						for (int i = 0; i < tChartDataTableList.size(); i++) {
							if (tChartDataTableList.get(i).DataTarget.equals("Bar")) {
								tBarChartDataTable = tChartDataTableList.get(i);
								tBarIndex = i;
							}
							else if (tChartDataTableList.get(i).DataTarget.equals("Line")) {
								tLineChartDataTable = tChartDataTableList.get(i);
								tLine = i;
							}

						}

						// Series and the value range are built only when both tables exist; the
						// summary below still works with whichever tables were found.
						if (tBarChartDataTable != null && tLineChartDataTable != null) {
							if (tBarIndex < tLine) {
								AssigningColors(tBarChartDataTable, EnumChartType.Bar);
								AssigningColors(tLineChartDataTable, EnumChartType.Line);
								CreateGridView(tBarChartDataTable);
								CreateGridView(tLineChartDataTable);
							}
							else {
								AssigningColors(tLineChartDataTable, EnumChartType.Line);
								AssigningColors(tBarChartDataTable, EnumChartType.Bar);
								CreateGridView(tLineChartDataTable);
								CreateGridView(tBarChartDataTable);

							}
							CreateBar(tBarChartDataTable);
							CreateLine(tLineChartDataTable);

							gChartControlData.SetMaxMin(gTeeChart);

						}

						List<ItemModel> tBarAndLineItemModels = new ArrayList<ItemModel>();
						if (tBarChartDataTable != null && tBarChartDataTable.DTSource != null) {
							DataTableSource tDTSource = tBarChartDataTable.DTSource;
							List<ItemModel> tItemModels = tDTSource.GetRowItemList();
							tBarAndLineItemModels.addAll(tItemModels);
						}

						if (tLineChartDataTable != null && tLineChartDataTable.DTSource != null) {
							DataTableSource tDTSource = tLineChartDataTable.DTSource;
							List<ItemModel> tItemModels = tDTSource.GetRowItemList();
							tBarAndLineItemModels.addAll(tItemModels);
						}

						gChartControlData.ProcessDimTitleInterval(gTeeChart);
						// createSimpleDataArea does nothing when the bar table is null, so a mixed
						// chart without a Bar table gets no summary.
						createSimpleDataArea(tBarChartDataTable, tLineChartDataTable);

						break;
					case Dashboard:
						tChartDataTable = tChartDataTableList.get(tChartDataTableList.size() - 1);
						// Dashboard and Pie keep only the first row: the table's own row list is
						// cleared and refilled in place, so every later reader of this table sees
						// one row. An empty list throws here and ends SetValue.
						DataTableSource tDashboardDTSource = tChartDataTable.DTSource;
						List<ItemModel> tDashboardItemModels = tDashboardDTSource.GetRowItemList();
						ItemModel tItemModel = tDashboardItemModels.get(0);
						tDashboardItemModels.clear();
						tDashboardItemModels.add(tItemModel);

						AssigningColors(tChartDataTable, EnumChartType.Dashboard);

						// Dashboard only needs dimension keys, not titles.
						if (gChartControlData.DimensionArr == null) {
							gTeeChart.setVisibility(View.INVISIBLE);
							gPieOutSimplePanel.setVisibility(View.INVISIBLE);
							break;
						}

						CreateGridView(tChartDataTable);
						CreateDashboard(tChartDataTable);

						createSimpleDataArea(tChartDataTable, null);

						break;

					case Area:
						// Area has no dimension check and builds no summary area.
						tChartDataTable = tChartDataTableList.get(tChartDataTableList.size() - 1);

						AssigningColors(tChartDataTable, EnumChartType.Area);

						CreateGridView(tChartDataTable);
						CreateArea(tChartDataTable);
						gChartControlData.SetMaxMin(gTeeChart);

						break;

					case Radar:
						tChartDataTable = tChartDataTableList.get(tChartDataTableList.size() - 1);

						AssigningColors(tChartDataTable, EnumChartType.Radar);

						if (gChartControlData.DimensionArr == null || gChartControlData.DimenTitleArr == null) {
							gTeeChart.setVisibility(View.INVISIBLE);
							gPieOutSimplePanel.setVisibility(View.INVISIBLE);
							break;
						}

						CreateGridView(tChartDataTable);
						CreateRadar(tChartDataTable);

						gChartControlData.SetMaxMin(gTeeChart);

						createSimpleDataArea(tChartDataTable, null);
						break;

					case Pie:

						tChartDataTable = tChartDataTableList.get(tChartDataTableList.size() - 1);
						DataTableSource tPieDTSource = tChartDataTable.DTSource;
						List<ItemModel> tPieItemModels = tPieDTSource.GetRowItemList();
						ItemModel tPieItemModel = tPieItemModels.get(0);
						tPieItemModels.clear();
						tPieItemModels.add(tPieItemModel);

						AssigningColors(tChartDataTable, EnumChartType.Pie);

						if (gChartControlData.DimensionArr == null || gChartControlData.DimenTitleArr == null) {
							gTeeChart.setVisibility(View.INVISIBLE);
							gPieOutSimplePanel.setVisibility(View.INVISIBLE);
							break;
						}

						CreateGridView(tChartDataTable);
						CreatePie(tChartDataTable);

						createSimpleDataArea(tChartDataTable, null);
						break;
				}

			}

		}
		catch (Exception e) {

		}

	}

	/**
	 * Applies the ShowSimGV visibility and then rebuilds the value list. A mixed chart, or a table
	 * with more than four rows, also gets zero margins and no background bitmap, except for Radar.
	 */
	private void createSimpleDataArea(ChartDataTable pChartDataTable, ChartDataTable pChartDataTable1) {
		if (pChartDataTable != null) {
			SetShowSimGV(gChartControlData.ShowSimGV);

			if (gChartControlData.CurrentType == EnumChartType.Mix_LineBar || pChartDataTable.DTSource.GetRowItemList().size() > 4) {
				if (gChartControlData.CurrentType != EnumChartType.Radar) {
					LinearLayout.LayoutParams tlltParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

					tlltParams.setMargins(0, 0, 0, 0);
					gSimplePanel.setLayoutParams(tlltParams);
					gSimplePanel.invalidate();
					gPieOutSimplePanel.setBackgroundDrawable(null);
				}

			}

			SetSimplePanel(pChartDataTable, pChartDataTable1);
		}

	}

	/**
	 * Decodes a drawable resource scaled for the summary background. The height is 19% of the
	 * width for Pie and 25% otherwise: a 400 px width gives 76 or 100. The first decode reads only
	 * the image bounds without loading pixels; Utility.CalculateBitmapSize turns them and the
	 * target size into the options for the real decode.
	 */
	private Bitmap CalculateAndScaleBackGroundImg(String pResourceID, int pWidth) {

		int tHeight;
		int tDisplayWidth = SizeCalculator.GetDisplayWidth(gContext);
		int tDisplayHeight = SizeCalculator.GetDisplayHeight(gContext);

		if (gChartControlData.CurrentType == EnumChartType.Pie) {
			tHeight = Math.round((pWidth * 19f) / 100f);
		}
		else {
			tHeight = Math.round((pWidth * 25f) / 100f);
		}

		if (tDisplayWidth < tDisplayHeight && ((tDisplayHeight / 10) - (tDisplayWidth / 10)) > 50) {

		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		BitmapFactory.decodeResource(getResources(), ResourceWrapper.GetIDFromDrawable(gContext, pResourceID), options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(getResources(), ResourceWrapper.GetIDFromDrawable(gContext, pResourceID), Utility.CalculateBitmapSize(options, pWidth, tHeight));

	}

	/**
	 * These Create* methods delegate to ChartControlData with this control's chart.
	 */
	private void CreatePie(ChartDataTable pChartDataTable) {

		gChartControlData.CreatePie(pChartDataTable, gTeeChart);

	}

	/**
	 * The radar series also receives the click handler, so a tapped point updates the grids and
	 * the summary.
	 */
	private void CreateRadar(ChartDataTable pChartDataTable) {
		gChartControlData.CreateRadar(pChartDataTable, gTeeChart, tRadarSeriesHandler);

	}

	private void CreateLine(ChartDataTable pChartDataTable) {

		gChartControlData.CreateLine(pChartDataTable, gTeeChart);

	}

	private void CreateArea(ChartDataTable pChartDataTable) {
		gChartControlData.CreateArea(pChartDataTable, gTeeChart);

	}

	private void CreateBar(ChartDataTable pChartDataTable) {
		gChartControlData.CreateBar(pChartDataTable, gTeeChart);

	}

	private void CreateDashboard(ChartDataTable pChartDataTable) {
		gChartControlData.CreateDashboard(pChartDataTable, gTeeChart);

	}

	/**
	 * Appends the grid for a table, if one was made, and applies ShowComGV to the whole container,
	 * so the last call decides its visibility.
	 */
	private void CreateGridView(ChartDataTable pChartDataTable) {

		View tView = gChartControlData.CreateGridView(pChartDataTable, gEventHandler);
		if (tView != null) {
			gGridViewContainer.addView(tView);
		}

		if (gChartControlData.ShowComGV) {
			gGridViewContainer.setVisibility(View.VISIBLE);
		}
		else {
			gGridViewContainer.setVisibility(View.GONE);
		}

	}

	private void AssigningColors(ChartDataTable pChartDataTable, EnumChartType pChartType) {
		gChartControlData.AssigningColors(pChartDataTable, pChartType, gTeeChart);

	}

	/**
	 * Always reports success; this control has no required input to check.
	 */
	@Override
	public boolean CheckRequiredField() {

		return true;
	}

	/**
	 * Returns a new table with every field null; a ChartDataTable is an inner class and needs an
	 * enclosing control to be created.
	 */
	public ChartDataTable GetChartDataTable() {
		ChartDataTable tChartDataTable = new ChartDataTable();

		return tChartDataTable;

	}

	@Override
	public void SetAttribute(String pKey, Object pValue) {
		super.SetAttribute(pKey, pValue);

	}

	@Override
	public Element GetElementInfo(Document pDocument) {
		// 僅在輸出 Element 期間掛上 TeeChart
		gChartControlData.TeeChart = gTeeChart;

		// The chart reference is cleared again after the export, so anything reading the control
		// data's TeeChart later finds null. If the base call throws, the reference stays set.
		Element tEle = super.GetElementInfo(pDocument);

		gChartControlData.TeeChart = null;
		
		return tEle;

	}

	/**
	 * Replaces the handler. Views whose listener was set directly from this field keep the old
	 * handler; wrappers from SetTextTag and the title buttons read the field at click time.
	 */
	public void SetEventHandler(View.OnClickListener pClickEvent) {

		gEventHandler = pClickEvent;

	}

	/**
	 * GONE removes the button from the layout, so it takes no space in the title row.
	 */
	public void SetNextPV(boolean pValue) {
		if (pValue) {
			gBtnNext.setVisibility(View.VISIBLE);
		}
		else {
			gBtnNext.setVisibility(View.GONE);
		}

	}

	public void SetPrePV(boolean pValue) {
		try {
			if (pValue) {
				gBtnPre.setVisibility(View.VISIBLE);
			}
			else {
				gBtnPre.setVisibility(View.GONE);
			}

		}
		catch (Exception e) {

		}

	}

	/**
	 * Samples the colour at pixel (5, 5) of a view's background. A BitmapDrawable's bitmap is read
	 * directly; any other drawable is first drawn at its intrinsic size. A missing background or
	 * any failure, such as a drawable whose intrinsic size is -1, returns {0, 0, 0}.
	 */
	private int[] GetRGBFromView(View pView) {
		int[] tRGBArr = new int[3];
		try {

			if (pView.getBackground() != null) {
				Bitmap tBit;

				if (pView.getBackground() instanceof BitmapDrawable) {
					tBit = ((BitmapDrawable) pView.getBackground()).getBitmap();
				}
				else {
					tBit = Bitmap.createBitmap(pView.getBackground().getIntrinsicWidth(), pView.getBackground().getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					Canvas tCanvas = new Canvas(tBit);
					pView.getBackground().setBounds(0, 0, pView.getBackground().getIntrinsicWidth(), pView.getBackground().getIntrinsicHeight());
					pView.getBackground().draw(tCanvas);
				}

				if (tBit != null) {
					int tColor = tBit.getPixel(5, 5);
					tRGBArr[0] = Color.red(tColor);
					tRGBArr[1] = Color.green(tColor);
					tRGBArr[2] = Color.blue(tColor);
				}
			}

		}
		catch (Exception e) {

		}
		return tRGBArr;

	}

	/**
	 * Draws a square icon tWidth pixels wide: an opaque circle in the RGBArr colour, or in
	 * pColorInt when RGBArr is null, then the image stretched over the whole square with the same
	 * paint. For tWidth 60 the circle is centred at (30, 30) with a radius of 27. The image is
	 * pBit, or the named drawable when pBit is null.
	 */
	private Drawable GetMultiOverlayDrawable(int tWidth, int[] tRGBArr, int pColorInt, Bitmap pBit, String pDrawableString) {
		Bitmap mbmpTest;
		Canvas canvasTemp;
		Paint p;

		mbmpTest = Bitmap.createBitmap(tWidth, tWidth, Bitmap.Config.ARGB_8888);
		canvasTemp = new Canvas(mbmpTest);
		canvasTemp.drawColor(Color.TRANSPARENT);
		p = new Paint();
		if (tRGBArr != null) {
			p.setColor(Color.argb(255, tRGBArr[0], tRGBArr[1], tRGBArr[2]));
		}
		else {
			p.setColor(pColorInt);
		}
		canvasTemp.drawCircle(tWidth / 2, tWidth / 2, (float) (tWidth / 2 * 0.9), p);

		if (pBit == null) {
			canvasTemp.drawBitmap(BitmapFactory.decodeResource(gContext.getResources(), ResourceWrapper.GetIDFromDrawable(gContext, pDrawableString)), null,
					new Rect(0, 0, tWidth, tWidth), p);

		}
		else {
			canvasTemp.drawBitmap(pBit, null, new Rect(0, 0, tWidth, tWidth), p);
		}
		Drawable drawable = new BitmapDrawable(mbmpTest);

		return drawable;

	}

	/**
	 * A null value becomes an empty string; a null or empty format returns the text unchanged;
	 * otherwise the text is formatted as a decimal by DrareNorDecimalField.
	 */
	private String ProcessSimValueFormat(String pSimValueFormat, String pSourceStr) {
		if (pSourceStr == null) {
			pSourceStr = "";
		}
		else if (pSimValueFormat != null && !pSimValueFormat.equals("")) {
			DrareNorDecimalField tDecimalField = new DrareNorDecimalField();
			tDecimalField.SetDecimalField(pSimValueFormat);
			pSourceStr = tDecimalField.DecimalFieldFormat(pSourceStr, "decimal");
		}

		return pSourceStr;

	}

	/**
	 * Stores the flag and shows the summary views that suit the current type. For Bar, a last
	 * table with one row shows the bar frame instead of the summary row. Area matches no branch.
	 * The outer frame follows the flag for every type, so with false the whole area is GONE.
	 */
	public void SetShowSimGV(boolean pValue) {
		try {
			boolean tVisible = Boolean.valueOf(pValue);
			gChartControlData.ShowSimGV = tVisible;

			if (gChartControlData.CurrentType == EnumChartType.Pie) {
				if (gChartControlData.ShowSimGV) {
					gSimplePanel.setVisibility(View.VISIBLE);
					gTxtPieTitelDomain.setVisibility(View.VISIBLE);

				}
				gBarOutFrame.setVisibility(View.GONE);

			}
			else if (gChartControlData.CurrentType == EnumChartType.Bar) {
				List<ChartDataTable> tChartDataTableList = gChartControlData.GetChartDataTableList();
				if (tChartDataTableList.get(tChartDataTableList.size() - 1).DTSource.GetRowItemList().size() == 1) {
					gBarOutFrame.setVisibility(View.VISIBLE);
					gSimplePanel.setVisibility(View.GONE);
				}
				else {
					gBarOutFrame.setVisibility(View.GONE);
					gSimplePanel.setVisibility(View.VISIBLE);
				}
				gTxtPieTitelDomain.setVisibility(View.GONE);

			}
			else if (gChartControlData.CurrentType == EnumChartType.Line || gChartControlData.CurrentType == EnumChartType.Dashboard
					|| gChartControlData.CurrentType == EnumChartType.Radar || gChartControlData.CurrentType == EnumChartType.Mix_LineBar) {
				gBarOutFrame.setVisibility(View.GONE);
				gTxtPieTitelDomain.setVisibility(View.GONE);
				gSimplePanel.setVisibility(View.VISIBLE);
			}

			if (gChartControlData.ShowSimGV) {
				gPieOutSimplePanel.setVisibility(View.VISIBLE);
			}
			else {
				gPieOutSimplePanel.setVisibility(View.GONE);
			}

		}
		catch (Exception e) {
		}

	}

	/**
	 * Runs InitSimpleAreaComponentParams again when any of the seven summary views has no layout
	 * params, so that the resizing in InvokeSelected has params to work on.
	 */
	private void CheckViewLayoutIsAlive() {
		if (gTxtPieTitelDomain.getLayoutParams() == null || gSimplePanel.getLayoutParams() == null || gSimpleSelectDataPanel.getLayoutParams() == null
				|| gTxtSimpleSelectDomain.getLayoutParams() == null || gTxtBarItem.getLayoutParams() == null || gTxtBarValue.getLayoutParams() == null
				|| gTxtBarNextImg.getLayoutParams() == null) {
			InitSimpleAreaComponentParams();
		}

	}

	/**
	 * One data table behind the chart. DataTarget ("Bar" or "Line") places it in a mixed chart.
	 * ColumnsName may hold the SelectedColumn or SelectedTitle placeholders. ColorList gives one
	 * colour per row, or per dimension for Pie, and MySelectedColumn holds the current dimension
	 * key.
	 */
	public class ChartDataTable {
		public String DataTarget = null;
		public String StructureStyle = null;
		public String HeaderFont = null;
		public String DisplayColumn = null;
		public String ColumnsName = null;
		public DataTableSource DTSource = null;
		public DrareNorAdvGridView DrareNorAdvGridView = null;
		public List<com.talverex.teechart.drawing.Color> ColorList = null;
		public String MySelectedColumn = null;
		public String CTableVisible = null;
		public String SimValueFormat = null;

	}

}
