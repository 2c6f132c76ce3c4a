/*
 * Shows a titled group of checkboxes, one per item of the CheckBoxListData, laid out in rows of a
 * set column count. Render builds the title and an empty gContainer table in the panel, and
 * SetValue fills that table, so Render must run first or gContainer is still null. SetValue also
 * records the text of selected items in the data's gWhoIsSelect, both from the initial Selected
 * values and on every later click.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.drarenor.Mobile.Android.MCloud.ControlData.CheckBoxListData;

public class DrareNorCheckBoxList extends AbsSelectionControl
{
    /**
     * Created anew by each Render and cleared by each SetValue; holds one TableRow per line of
     * checkboxes.
     */
    private TableLayout gContainer;

    // #region Contructor
    public DrareNorCheckBoxList(Context context)
    {
        super(context);
        gContainer = null;
        Initialize();
    }
    // #endregion

    // #region Private Methods
    /**
     * 初始化
     */
    private void Initialize()
    {
        gControlData = new CheckBoxListData();
    }
    // #endregion

    // #region Override Methods
    /** 以TableLayout的樣式產生出控制項 */
    @Override
    public void Render()
    {
        // Title on top: a full-width title row spanning two columns, then a body row whose nested
        // table holds gContainer, so the checkboxes get the full width.
        if (((CheckBoxListData) gControlData).GetTitleLocation().equals("Top"))
        {
            TableRow tTitleRow = new TableRow(gContext);
            tTitleRow.setLayoutParams(new TableLayout.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            gPanel.addView(tTitleRow);
            TableRow.LayoutParams tTitleParam = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            tTitleParam.gravity = Gravity.CENTER_VERTICAL;
            tTitleParam.span = 2;
            tTitleRow.addView(gTitleView, tTitleParam);

            TableRow tBodyRow = new TableRow(gContext);
            tBodyRow.setLayoutParams(new TableLayout.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            gPanel.addView(tBodyRow);

            TableRow.LayoutParams RowParam = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
            RowParam.span = 2;
            TableLayout tContainer = new TableLayout(gContext);
            tContainer.setStretchAllColumns(true);
            tContainer.setShrinkAllColumns(true);
            tContainer.setLayoutParams(RowParam);
            tBodyRow.addView(tContainer);

            TableRow tContainerRow = new TableRow(gContext);
            tContainer.addView(tContainerRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            gContainer = new TableLayout(gContext);
            gContainer.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            gContainer.setStretchAllColumns(true);
            gContainer.setShrinkAllColumns(true);

            tContainerRow.addView(gContainer);
        }
        else
        {
            // Otherwise the title and gContainer share one row, and "Right" only changes the
            // title's text alignment.
            TableRow tTitleRow = new TableRow(gContext);
            tTitleRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.FILL_PARENT));

            gPanel.addView(tTitleRow);
            tTitleRow.addView(gTitleView);

            gContainer = new TableLayout(gContext);
            gContainer.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            gContainer.setStretchAllColumns(true);
            gContainer.setShrinkAllColumns(true);

            tTitleRow.addView(gContainer);

            if (((CheckBoxListData) gControlData).GetTitleLocation().equals("Right"))
                gTitleView.setGravity(Gravity.RIGHT);
        }

        if (((CheckBoxListData) gControlData).IsShowTitle())
            gTitleView.setVisibility(View.VISIBLE);
        else
            gTitleView.setVisibility(View.GONE);

        gPanel.addView(gLine);
    }

    @Override
    public void SetValue()
    {
        // Clearing first lets SetValue be called again to rebuild the boxes without duplicates.
        gContainer.removeAllViews();
        TableRow tNewRow = null;

        CheckBoxListData tData = (CheckBoxListData) gControlData;
        ItemModelAdapter tDataSource = new ItemModelAdapter(gContext, tData.GetItemList().toArray(new ItemModel[tData.GetItemList().size()]));
        gTitleView.setText(tData.GetTitle());

        int tCount = 0;
        if (tDataSource == null)
            tCount = 0;
        else
            tCount = tDataSource.GetSize();

        // The modulo below divides by GetRepeatColumns, so a zero or negative count is first sent
        // to SetAttribute as "1".
        if (tData.GetRepeatColumns() <= 0)
            SetAttribute("RepeatColumns", "1");

        for (int i = 0; i < tCount; i++)
        {
            // A new row starts whenever the index is a multiple of the column count: with 5 items
            // and 2 columns, rows begin at 0, 2 and 4 and hold 2, 2 and 1 boxes.
            if (i % tData.GetRepeatColumns() == 0)
            {
                tNewRow = new TableRow(gContext);
                tNewRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
                gContainer.addView(tNewRow);
            }

            if (tNewRow != null)
            {
                CheckBox tCheckBox = new CheckBox(gContext);
                tCheckBox.setTextColor(Color.BLACK);
                tCheckBox.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.FILL_PARENT));
                tCheckBox.setText(tDataSource.getItem(i).Text);
                // The item text is both label and tag, and the tag is what the click handler adds
                // to or removes from gWhoIsSelect, so items with equal text share one key.
                tCheckBox.setTag(tDataSource.getItem(i).Text);
                tNewRow.addView(tCheckBox);
                // Boolean.parseBoolean gives true only for "true" in any letter case; null or any
                // other text leaves the box unchecked.
                tCheckBox.setChecked(Boolean.parseBoolean(tDataSource.getItem(i).Selected));

                // Brings gWhoIsSelect in line with the initial state, since the setChecked above
                // does not go through the click listener.
                if (tCheckBox.isChecked())
                    tData.gWhoIsSelect.add(tDataSource.getItem(i).Text);
                else
                    tData.gWhoIsSelect.remove(tDataSource.getItem(i).Text);

                // An OnClickListener rather than a change listener, so only user clicks update the
                // selection; by the time onClick runs the CheckBox has already toggled, so
                // isChecked gives the new state.
                tCheckBox.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View pView)
                    {
                        CheckBoxListData tData = (CheckBoxListData) gControlData;

                        if (((CheckBox) pView).isChecked())
                            tData.gWhoIsSelect.add((String) pView.getTag());
                        else
                            tData.gWhoIsSelect.remove(pView.getTag());
                    }
                });
            }
        }
    }
    // #endregion
}
