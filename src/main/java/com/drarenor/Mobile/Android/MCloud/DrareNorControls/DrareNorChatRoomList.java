/*
 * Builds one chat message row: a RelativeLayout holding a text bubble with a small timestamp
 * beside it. The constructor sets the row's own margins and padding and creates the two TextViews.
 * GetView then styles them, picks the left or right side by comparing the sender with the public
 * Sender field and the current identity, and adds both views to this layout. Sender must be
 * assigned before GetView, or the left side can never be chosen.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Identity.IdentityContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DrareNorChatRoomList extends RelativeLayout
{
    private Context gContext;
    private TextView gTxtContent;
    private TextView gTxtReceiveTime;
    /**
     * View ids given to the bubble so the timestamp's RIGHT_OF, LEFT_OF and ALIGN_BOTTOM rules can
     * refer to it; one of the two is used per instance, chosen by the side.
     */
    private final int LEFTID = 4;
    private final int RIGHTID = 5;
    /**
     * Compared with the trimmed pSender in GetView; while it is null every message goes to the
     * right side.
     */
    public String Sender;

    // #region Constructor
    public DrareNorChatRoomList(Context context)
    {
        super(context);
        gContext = null;
        gTxtContent = null;
        gTxtReceiveTime = null;

        gContext = context;

        Initialize();
    }
    // #endregion

    // #region Private Methods
    /**
     * 初始化
     */
    private void Initialize()
    {
        LayoutParams tRelaParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        tRelaParam.setMargins(10, 5, 10, 5);

        setLayoutParams(tRelaParam);

        setPadding(10, 10, 10, 10);

        gTxtContent = new TextView(gContext);

        gTxtReceiveTime = new TextView(gContext);
    }
    // #endregion

    // #region Public Methods
    public RelativeLayout GetView(String pSender, String pReceiveTime, String pContent)
    {
        int tWidth = SizeCalculator.GetDisplayWidth(gContext);
        String tTime = "";
        String tDateString = pReceiveTime;

        SimpleDateFormat tSDF = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date tDate = new Date();

        // A receive time that does not match yyyy/MM/dd HH:mm:ss is caught and leaves tTime empty,
        // so the bubble shows with a blank timestamp. A match is reformatted onto two lines, the
        // date first and then the AM/PM marker with the 12-hour time, so 13:05:00 ends as the
        // marker and 01:05 under the date.
        try
        {
            tDate = tSDF.parse(tDateString);
            tSDF = new SimpleDateFormat("yyyy/MM/dd\na hh:mm");
            tTime = tSDF.format(tDate);
        }
        catch (ParseException e)
        {
        }

        gTxtContent.setAutoLinkMask(Linkify.ALL);
        gTxtContent.setText(pContent);
        gTxtContent.setTextSize(16);
        gTxtContent.setTextColor(Color.BLACK);
        gTxtContent.setPadding(10, 5, 10, 5);

        gTxtReceiveTime.setText(tTime);
        gTxtReceiveTime.setTextSize(10);
        gTxtReceiveTime.setTextColor(Color.BLUE);

        // The left side needs both a match with Sender and Sender differing from the current
        // identity's product mapping; every other case goes right.
        if (pSender.trim().equals(Sender) && !Sender.equals(IdentityContext.getCurrent().getUser().getProductUserMapping(IdentityContext.getCurrent().getUser().getProduct())))
        {
            gTxtContent.setId(LEFTID);
            gTxtContent.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "shape_chat_room_left"));
            // The bubble is 55% of the display width, for example 594 px on a 1080 px wide screen,
            // and the int cast drops any fraction.
            LayoutParams tRelaParam = new LayoutParams((int) (tWidth * 0.55), LayoutParams.WRAP_CONTENT);
            tRelaParam.setMargins(5, 5, 5, 5);
            tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.addView(gTxtContent, tRelaParam);

            LayoutParams tRelaParam1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tRelaParam1.setMargins(10, 5, 10, 5);
            tRelaParam1.addRule(RelativeLayout.RIGHT_OF, LEFTID);
            tRelaParam1.addRule(RelativeLayout.ALIGN_BOTTOM, LEFTID);
            this.addView(gTxtReceiveTime, tRelaParam1);
        }
        else
        {
            gTxtContent.setId(RIGHTID);
            gTxtContent.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "shape_chat_room_right"));
            LayoutParams tRelaParam = new LayoutParams((int) (tWidth * 0.55), LayoutParams.WRAP_CONTENT);
            tRelaParam.setMargins(5, 5, 5, 5);
            tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.addView(gTxtContent, tRelaParam);

            LayoutParams tRelaParam1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tRelaParam1.setMargins(10, 5, 10, 5);
            tRelaParam1.addRule(RelativeLayout.LEFT_OF, RIGHTID);
            tRelaParam1.addRule(RelativeLayout.ALIGN_BOTTOM, RIGHTID);
            this.addView(gTxtReceiveTime, tRelaParam1);
        }

        return this;
    }
    // #endregion
}
