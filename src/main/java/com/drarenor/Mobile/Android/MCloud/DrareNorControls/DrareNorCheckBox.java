/*
 * Shows a single checkbox with a title, as a form control built on AbsTitleControl. The
 * constructor creates the CheckBoxData and the CheckBox, whose change listener writes each new
 * state back through SetAttribute under "Value". Render places the title and checkbox in the
 * shared panel according to the data's title location. SetValue copies the title, the checked
 * state and the label from the data, and SetEnable toggles both views.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.drarenor.Mobile.Android.MCloud.ControlData.CheckBoxData;

public class DrareNorCheckBox extends AbsTitleControl
{
    private CheckBox gCheckBox;

    // #region Contructor
    public DrareNorCheckBox(Context context)
    {
        super(context);

        gCheckBox = null;

        Initialize();
    }
    // #endregion

    // #region Private Methods
    /**
     * 初始化
     */
    private void Initialize()
    {
        gControlData = new CheckBoxData();

        gCheckBox = new CheckBox(gContext);
        // Fires on any state change, including the setChecked call in SetValue when it changes the
        // state, so loading a value also passes it to SetAttribute.
        gCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton pButtonView, boolean pIsChecked)
            {
                SetAttribute("Value", pIsChecked);
            }
        });
    }
    // #endregion

    // #region Override Methods
    /** 以TableLayout的樣式產生出控制項 */
    @Override
    public void Render()
    {
        // With the title on top, the title row spans two columns and the checkbox sits in a nested
        // stretch-and-shrink table in the row below, so it can use the full width.
        if (((CheckBoxData) gControlData).GetTitleLocation().equals("Top"))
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
            TableRow.LayoutParams RowParam = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            RowParam.span = 2;

            TableLayout tContainer = new TableLayout(gContext);
            tContainer.setStretchAllColumns(true);
            tContainer.setShrinkAllColumns(true);
            tContainer.setLayoutParams(RowParam);
            tBodyRow.addView(tContainer);

            TableRow tContainerRow = new TableRow(gContext);
            tContainer.addView(tContainerRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            gCheckBox.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            gCheckBox.setTextColor(Color.BLACK);
            tContainerRow.addView(gCheckBox);
        }
        else
        {
            // Any other title location puts the title and checkbox side by side in one row; only
            // "Right" also right-aligns the title text.
            TableRow tTitleRow = new TableRow(gContext);
            tTitleRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

            gPanel.addView(tTitleRow);
            tTitleRow.addView(gTitleView);

            gCheckBox.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            gCheckBox.setTextColor(Color.BLACK);
            tTitleRow.addView(gCheckBox);

            if (((CheckBoxData) gControlData).GetTitleLocation().equals("Right"))
            {
                gTitleView.setGravity(Gravity.RIGHT);
            }
        }

        // GONE rather than INVISIBLE, so a hidden title takes no space in the row.
        if (((CheckBoxData) gControlData).IsShowTitle())
        {
            gTitleView.setVisibility(View.VISIBLE);
        }
        else
        {
            gTitleView.setVisibility(View.GONE);
        }

        // The divider is added last, so it sits below the rows added above; Render adds these
        // views to the panel, so it runs once per control.
        gPanel.addView(gLine);
    }

    @Override
    public void SetEnable(boolean pEnable)
    {
        super.SetEnable(pEnable);

        gTitleView.setEnabled(pEnable);
        gCheckBox.setEnabled(pEnable);
    }

    @Override
    public void SetValue()
    {
        // Only copies values into views created in Initialize, so it works whether or not Render
        // has run.
        gTitleView.setText(((CheckBoxData) gControlData).GetTitle());
        gCheckBox.setChecked(((CheckBoxData) gControlData).IsChecked());
        gCheckBox.setText(((CheckBoxData) gControlData).GetCheckBoxText());
    }
    // #endregion
}
