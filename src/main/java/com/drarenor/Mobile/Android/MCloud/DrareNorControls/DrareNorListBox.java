/*
 * Shows a read-only text field that, when tapped, opens a dialog listing the items of its
 * ListBoxData, as check boxes or, when the select mode is "single", as radio buttons. Render
 * builds the title and field layout inside gPanel, and SetValue fills the title and text from the
 * data. The dialog's OK button writes the checked values back into the data's WhoIsSelect
 * collection. It also shows the checked item labels in the field, one per line.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;

import com.drarenor.Mobile.Android.MCloud.ControlData.ListBoxData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DrareNorListBox extends AbsSelectionControl {
    /**
     * Read-only display field; the click listener set in Initialize is what opens the selection
     * dialog.
     */
    private EditText gEditText = null;
    /**
     * Buttons of the dialog being built, rebuilt on every tap; the OK handler walks this list to
     * learn which items are checked.
     */
    private List<CompoundButton> gCompoundButtonList = null;

    public DrareNorListBox(Context context) {
        super(context);

        Initialize();
    }

    private void Initialize() {
        // The data object must be a ListBoxData because every method here casts gControlData to
        // that type.
        gControlData = new ListBoxData();

        gEditText = new EditText(gContext);
        gEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ItemModel> tItemList = ((ListBoxData) gControlData).GetItemList();
                String tSelectMode = ((ListBoxData) gControlData).GetSelectMode();

                //定義一個ScrollView承裝CheckBox用
                ScrollView tScrollView = new ScrollView(gContext);
                // One RadioGroup holds the buttons in both modes; in single mode the group keeps
                // its RadioButton children mutually exclusive, while check boxes inside it can all
                // be checked independently.
                RadioGroup tRadioGroup = new RadioGroup(gContext);
                gCompoundButtonList = new ArrayList<CompoundButton>();
                for (ItemModel i : tItemList) {
                    //新增CheckBox
                    CheckBox tCheckBox = new CheckBox(gContext);
                    tCheckBox.setText(i.toString());
                    tCheckBox.setTag(i.GetValue());
                    RadioButton tRadioButton = new RadioButton(gContext);
                    tRadioButton.setText(i.toString());
                    tRadioButton.setTag(i.GetValue());
                    // A CheckBox and a RadioButton are both made for each item, but only one joins
                    // the dialog; the mode test ignores case and surrounding spaces, so " Single "
                    // also gives radio buttons.
                    if (tSelectMode.trim().toLowerCase().equals("single")) {
                        gCompoundButtonList.add(tRadioButton);
                        tRadioGroup.addView(tRadioButton);
                    } else {
                        gCompoundButtonList.add(tCheckBox);
                        tRadioGroup.addView(tCheckBox);
                    }

                    //將此CheckBox設定為使用者所選的項目
                    for (String j : ((ListBoxData) gControlData).GetWhoIsSelect()) {
                        if (!tSelectMode.trim().toLowerCase().equals("single") && tCheckBox.getTag().toString().equals(j)) {
                            tCheckBox.setChecked(true);
                        } else if (tSelectMode.trim().toLowerCase().equals("single") && tRadioButton.getTag().toString().equals(j)) {
                            tRadioButton.setChecked(true);
                        }
                    }
                }

                //將CheckBox移至ScrollView內部容器
                tScrollView.addView(tRadioGroup);

                //新增RadioGroup選單對話方塊
                AlertDialog.Builder tBuilder = new AlertDialog.Builder(gContext);

                //設定標題
                tBuilder.setTitle(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ListBox_PlsSelect")));
                //加入專門顯示內容的容器(非指定用法的話可省略)
                tBuilder.setView(tScrollView);
                //加入確定與關閉鈕(可加可不加)
                tBuilder.setNegativeButton(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ListBox_Close")), null);
                tBuilder.setPositiveButton(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ListBox_Ok")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        List<String> tList = new ArrayList<String>();

                        //將所有選取的項目存入WhoIsSelect,未選取的移除
                        for (CompoundButton i : gCompoundButtonList) {
                            if (i.isChecked()) {
                                ((ListBoxData) gControlData).GetWhoIsSelect().add(i.getTag().toString());
                                tList.add(i.getText().toString());
                            } else {
                                ((ListBoxData) gControlData).GetWhoIsSelect().remove(i.getTag().toString());
                            }
                        }

                        gEditText.setText(ConvertTool.CollectionAddDelimiterToString(tList, "\n"));
                    }
                });
                //顯示對話方塊
                tBuilder.show();
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public void Render() {
        //生成一個TableRow當作最上層容器
        TableRow tTableRow = new TableRow(gContext);
        tTableRow.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        gPanel.addView(tTableRow);

        // An invisible placeholder put first in the row; being GONE it takes no space in the
        // layout.
        FrameLayout feint=new FrameLayout(gContext);
        feint.setVisibility(FrameLayout.GONE);
        tTableRow.addView(feint);

        //生成一個LinearLayout作為Title與控制項的容器
        LinearLayout tLinearLayout = new LinearLayout(gContext);
        tTableRow.addView(tLinearLayout);

        // Exact, case-sensitive match: "Top" stacks a full-width title above the field, "Right"
        // only right-aligns the title text, and any other value keeps the default horizontal
        // layout with the title left of the field.
        if (((ListBoxData) gControlData).GetTitleLocation().equals("Top")) {
            tLinearLayout.setOrientation(LinearLayout.VERTICAL);
            gTitleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        } else if (((ListBoxData) gControlData).GetTitleLocation().equals("Right")) {
            gTitleView.setGravity(Gravity.RIGHT);
        }

        if (((ListBoxData) gControlData).IsShowTitle()) {
            gTitleView.setVisibility(View.VISIBLE);
        } else {
            gTitleView.setVisibility(View.GONE);
        }

        //Title加入LinearLayout
        tLinearLayout.addView(gTitleView);

        //限制使用者不得任意輸入資料
        gEditText.setFocusable(false);
        //給予鼓勵點選完成動作之提示字串
        gEditText.setHint(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ListBox_ClickHint")));
        //使EditText填滿父容器空間並加入LinearLayout內
        LinearLayout.LayoutParams tLinearParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The field goes after the title, so in the horizontal layout it sits to the title's right
        // and takes the remaining width.
        tLinearLayout.addView(gEditText, tLinearParam);

        //加入底線
        gPanel.addView(gLine);
    }

    @Override
    public void SetEnable(boolean pEnable) {
        // Disabling the field also stops its click listener from firing, so a disabled list box
        // cannot open the selection dialog.
        super.SetEnable(pEnable);

        //Title與EditText也給開關
        gTitleView.setEnabled(pEnable);
        gEditText.setEnabled(pEnable);
    }

    /**
     * Passes the set under the attribute name "WhoIsSelect"; the field text is not changed here,
     * only by SetValue or by confirming the dialog.
     */
    public void SetSelectedItem(Set<String> pWhoIsSelect) {
        SetAttribute("WhoIsSelect", pWhoIsSelect);
    }

    @Override
    public void SetValue() {
        //獲知欲顯示的文字
        String tTitle = ((ListBoxData) gControlData).GetTitle();
        String tText = ((ListBoxData) gControlData).GetText();

        //載入畫面
        gTitleView.setText(tTitle);
        // The stored text is shown as given until the user confirms the dialog, which replaces it
        // with the checked labels.
        gEditText.setText(tText);
    }
}
