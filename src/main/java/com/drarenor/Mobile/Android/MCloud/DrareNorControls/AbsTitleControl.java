/*
 * Sets up the shared layout for titled controls. It creates a two-column TableLayout panel with
 * side margins, a wrapping black title label one third of the display wide, and a 2-pixel
 * separator line. Initialize adds only the panel to this view; the title and line are created but
 * left for subclasses to place. SetSeparatorVisible toggles the line afterwards.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;

/**
 * 继承DigiWinControl,抽象标题控件
 */
public abstract class AbsTitleControl extends DrareNorControl  {

		protected int gTitleWidth;
		//标题
		protected TextView gTitleView = null; 
		//分割线
		protected View gLine = null;
		//容器
		protected TableLayout gPanel = null;
		//初始化
		public AbsTitleControl(Context context) {
			super(context);
			Initialize();
		}

		private void Initialize() {
			// Integer division: a 1080-pixel-wide display gives a 360-pixel title column.
			gTitleWidth = SizeCalculator.GetDisplayWidth(gContext) / 3;
			gPanel = new TableLayout(gContext);
			
			RelativeLayout.LayoutParams tTableLayoutParam = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// Margins are 10 pixels on the left and right only.
			tTableLayoutParam.setMargins(10, 0, 10, 0);
			gPanel.setLayoutParams(tTableLayoutParam);
			// Column 1 both stretches and shrinks, so it takes whatever width the fixed-width
			// title in column 0 leaves, without overflowing the panel.
			gPanel.setColumnStretchable(1, true);
			gPanel.setColumnShrinkable(1, true);
			this.addView(gPanel);
			//标题
			gTitleView = new TextView(gContext);					 
			gTitleView.setGravity(Gravity.LEFT);
			gTitleView.setTextSize(StyleAdjuster.GetTileFontSize());
			// Multi-line so long titles wrap inside the fixed width instead of being cut off.
			gTitleView.setSingleLine(false);
			gTitleView.setTextColor(0xff000000);
			gTitleView.setPadding(10, 5, 8, 5);
			
			TableRow.LayoutParams tTitleParam = new TableRow.LayoutParams(
					gTitleWidth,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			tTitleParam.gravity = Gravity.CENTER_VERTICAL;
			
			gTitleView.setLayoutParams(tTitleParam);
			
			gLine = new View(gContext);
			// The line colour is looked up by resource name at runtime.
			gLine.setBackgroundResource(ResourceWrapper.GetIDFromColor(gContext, "TitleControl_SeparatorLine"));
			
			TableLayout.LayoutParams tLineParam = new TableLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					2);
			gLine.setLayoutParams(tLineParam);
			
		}

		/**
		 * 设置分割线显示
		 *
		 * @param pVisible
		 *            分割线是否显示
		 */
		protected void SetSeparatorVisible(boolean pVisible) {
			if (pVisible) {
				gLine.setVisibility(View.VISIBLE);
			} else {
				// GONE rather than INVISIBLE, so a hidden line also gives up its 2 pixels of
				// height.
				gLine.setVisibility(View.GONE);
			}
		}

		


}
