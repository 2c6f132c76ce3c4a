/*
 * Shows a check-in control: a title, a location button with a current-location icon beside it, and
 * read-only Location and Address fields. Location lookup and check-in are handed to two listeners
 * supplied from outside. SetLocaitonListener stores the lookup handler and at once triggers a
 * lookup, and SetCheckInListener stores the handler that the button and the title forward to.
 * GetLocation puts a tag map on this view and calls the lookup handler with the control itself as
 * the clicked view. SetValue fills the fields and the button label from CheckInControlData.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.ControlData.CheckInControlData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;
import com.drarenor.Mobile.Identity.CurrentDevice;

import java.util.HashMap;

public class DrareNorCheckInControl extends AbsTitleControl
{
    /**
     * Check-in handler; the button reads it at click time, but Render hands the title its value at
     * that moment, so it must be set before Render for the title to respond.
     */
    public View.OnClickListener gEventHandler;
    /**
     * Location lookup handler called by GetLocation; it stays null until SetLocaitonListener, and
     * GetLocation calls it unconditionally.
     */
    private View.OnClickListener gActionHandler;
    private ImageView gImgNowLocation;
    private Button gBtnGetLocation;
    private EditText gEdtAddress;
    private EditText gEdtLocation;
    /**
     * Id of the icon inside gRelativeLayout, needed so the button's LEFT_OF rule can refer to it.
     */
    private final int IMAGE_VIEW_ID = 1;
    private TextView gTxtAddress;
    private TextView gTxtLocation;
    private RelativeLayout gRelativeLayout;

    // #region Contructor
    public DrareNorCheckInControl(Context context)
    {
        super(context);
        gEventHandler = null;
        gActionHandler = null;
        gImgNowLocation = null;
        gBtnGetLocation = null;
        gEdtAddress = null;
        gEdtLocation = null;
        gTxtAddress = null;
        gTxtLocation = null;
        gRelativeLayout = null;
        Initialize();
    }
    // #endregion

    // #region Private Methods
    /** 初始化 */
    private void Initialize()
    {
        gControlData = new CheckInControlData();

        gRelativeLayout = new RelativeLayout(gContext);

        gImgNowLocation = new ImageView(gContext);
        gImgNowLocation.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        gImgNowLocation.setImageResource(android.R.drawable.ic_menu_mylocation);
        gImgNowLocation.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_menugridview"));

        gBtnGetLocation = new Button(gContext);
        // The resource text is both passed to SetAttribute as "Text" and put on the button;
        // SetValue later replaces the button label with the data's button text.
        SetAttribute("Text", gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "CheckInControl_Select_location")));
        gBtnGetLocation.setText(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "CheckInControl_Select_location")));
        gBtnGetLocation.setTextSize(StyleAdjuster.GetGridFontSize());

        gTxtAddress = new TextView(gContext);
        gTxtAddress.setPadding(0, 5, 8, 0);
        gTxtAddress.setGravity(Gravity.RIGHT);
        gTxtAddress.setText(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "CheckInControl_Address")));
        gTxtAddress.setTextColor(Color.BLACK);
        gTxtAddress.setTextSize(StyleAdjuster.GetGridFontSize());

        gTxtLocation = new TextView(gContext);
        gTxtLocation.setPadding(0, 5, 8, 0);
        gTxtLocation.setGravity(Gravity.RIGHT);
        gTxtLocation.setText(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "CheckInControl_Location")));
        gTxtLocation.setTextColor(Color.BLACK);
        gTxtLocation.setTextSize(StyleAdjuster.GetGridFontSize());

        gEdtAddress = new EditText(gContext);
        // Neither field takes focus or long-click, so the user cannot type or paste into it; their
        // text comes only from SetValue.
        gEdtAddress.setFocusable(false);
        gEdtAddress.setLongClickable(false);

        gEdtLocation = new EditText(gContext);
        gEdtLocation.setFocusable(false);
        gEdtLocation.setLongClickable(false);
    }
    // #endregion

    // #region public Methods
    /** 以TableLayout的樣式產生出控制項 */
    @Override
    public void Render()
    {
        TableRow.LayoutParams tRightParams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        tRightParams.gravity = Gravity.CENTER_VERTICAL;
        tRightParams.setMargins(4, 4, 4, 4);

        // The label column width is copied from the title view's layout params, so gTitleView must
        // already have layout params when Render runs; the labels and the Top layout's spacer then
        // line up under the title.
        TableRow.LayoutParams tLeftParams = new TableRow.LayoutParams(gTitleView.getLayoutParams().width, TableRow.LayoutParams.WRAP_CONTENT);
        tLeftParams.gravity = Gravity.CENTER_VERTICAL;

        // Measuring with 0, 0 (unspecified) gives the button's natural height before layout, and
        // the icon is made 5 px shorter than that so it fits beside the button.
        gBtnGetLocation.measure(0, 0);
        gImgNowLocation.setId(IMAGE_VIEW_ID);
        gImgNowLocation.setPadding(10, 0, 10, 0);
        RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, gBtnGetLocation.getMeasuredHeight() - 5);
        tParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        gRelativeLayout.addView(gImgNowLocation, tParams);

        RelativeLayout.LayoutParams tParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The button is pinned to the left and stops at the icon, so it takes whatever width the
        // icon leaves.
        tParams1.addRule(RelativeLayout.LEFT_OF, IMAGE_VIEW_ID);
        gRelativeLayout.addView(gBtnGetLocation, tParams1);

        if (((CheckInControlData) gControlData).GetTitleLocation().equals("Top"))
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
            // Only column 1, the button column, stretches and shrinks, so column 0 keeps the
            // title's width.
            tContainer.setColumnShrinkable(1, true);
            tContainer.setColumnStretchable(1, true);
            tContainer.setLayoutParams(RowParam);
            tBodyRow.addView(tContainer);

            TableRow tContainerRow = new TableRow(gContext);
            tContainer.addView(tContainerRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            // Empty spacer in column 0 with the label width, so the button lines up with the
            // Location and Address fields below.
            FrameLayout tFeint = new FrameLayout(gContext);
            tContainerRow.addView(tFeint, tLeftParams);
            tContainerRow.addView(gRelativeLayout, tRightParams);
        }
        else
        {
            // Without a top title, the title and button share one row; "Right" only changes the
            // title's text alignment.
            TableRow tTitleRow = new TableRow(gContext);
            tTitleRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            tTitleRow.addView(gTitleView);
            gPanel.addView(tTitleRow);
            tTitleRow.addView(gRelativeLayout, tRightParams);

            if (((CheckInControlData) gControlData).GetTitleLocation().equals("Right"))
                gTitleView.setGravity(Gravity.RIGHT);
        }

        // The Location and Address rows are added in this order for every title location, reusing
        // the same left and right params.
        TableRow tTitleRow = new TableRow(gContext);
        tTitleRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tTitleRow.addView(gTxtLocation, tLeftParams);
        tTitleRow.addView(gEdtLocation, tRightParams);
        gPanel.addView(tTitleRow);

        TableRow tTitleRow1 = new TableRow(gContext);
        tTitleRow1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tTitleRow1.addView(gTxtAddress, tLeftParams);
        tTitleRow1.addView(gEdtAddress, tRightParams);
        gPanel.addView(tTitleRow1);

        if (((CheckInControlData) gControlData).IsShowTitle())
            gTitleView.setVisibility(View.VISIBLE);
        else
            gTitleView.setVisibility(View.GONE);

        // The icon asks for a location with NEEDTHREAD true, while the first lookup from
        // SetLocaitonListener passes false.
        gImgNowLocation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                GetLocation(true);
            }
        });

        gBtnGetLocation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When the network state is anything but "None", the click goes to gEventHandler
                // only if it is set and the location field is not blank, so nothing happens before
                // a location is filled in; with no network, a dialog with a plain OK button
                // reports it.
                if (!CurrentDevice.CheckNetworkState(Utility.CurrentContext).equals("None"))
                {
                    if (gEventHandler != null && !gEdtLocation.getText().toString().trim().equals("")) // 要注意onclick會不會被設定
                        gEventHandler.onClick(v);
                }
                else
                {
                    AlertDialog.Builder tAlertDialog = new AlertDialog.Builder(gContext);
                    tAlertDialog.setTitle(ResourceWrapper.GetString(gContext, "msgTiWrongFeed"));
                    tAlertDialog.setMessage(ResourceWrapper.GetString(gContext, "msgLimitedNetworkCapacity"));
                    tAlertDialog.setPositiveButton(ResourceWrapper.GetString(gContext, "AsyncAppMenu_OK"), null);
                    tAlertDialog.show();
                }
            }
        });

        // Passes the handler as it is now; a later SetCheckInListener does not reach the title.
        gTitleView.setOnClickListener(gEventHandler);
        gPanel.addView(gLine);
    }

    private void GetLocation(boolean pNeedThread)
    {
        // Tag map read by the lookup handler: ACTIONTYPE names this control type and NEEDTHREAD
        // carries the flag; it replaces any earlier tag on this view.
        HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
        tTagHMap.put("ACTIONTYPE", "checkincontrol");
        tTagHMap.put("NEEDTHREAD", pNeedThread);
        this.setTag(tTagHMap);

        gActionHandler.onClick(this);
    }

    @Override
    public void SetEnable(boolean pEnable)
    {
        super.SetEnable(pEnable);
        gImgNowLocation.setEnabled(gEnabled);

        // When the data's GetChooseLocation is true, the title and button stay disabled whatever
        // the enable state, while the icon still follows gEnabled.
        if (((CheckInControlData) gControlData).GetChooseLocation())
        {
            gTitleView.setEnabled(false);
            gBtnGetLocation.setEnabled(false);
        }
        else
        {
            gTitleView.setEnabled(gEnabled);
            gBtnGetLocation.setEnabled(gEnabled);
        }
    }

    public void SetCheckInListener(View.OnClickListener l)
    {
        gEventHandler = l;
    }

    public void SetLocaitonListener(View.OnClickListener l)
    {
        gActionHandler = l;

        // Triggers the first lookup at once with NEEDTHREAD false, which is why it comes after the
        // handler is assigned.
        GetLocation(false);
    }

    @Override
    public void SetValue()
    {
        CheckInControlData tData = ((CheckInControlData) gControlData);
        gTitleView.setText(tData.GetTitle());
        gEdtLocation.setText(tData.GetLocation());
        gEdtAddress.setText(tData.GetAddress());
        gBtnGetLocation.setText(tData.GetBtnText());
    }
    // #endregion
}
