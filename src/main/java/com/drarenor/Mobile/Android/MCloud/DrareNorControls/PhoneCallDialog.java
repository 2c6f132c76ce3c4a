package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.ActionManager;

import java.util.HashMap;

/**
 * Dialog that lets the user choose between a normal phone call and a Skype call.
 */
public class PhoneCallDialog extends Dialog
{

    //#region Attributes


    /**
     * Registered status steps; the "phoneconfirm" key triggers a status check before calling.
     */
    public HashMap<String, String> StatusRegisterHMap = null;

    /**
     * Parameters of the call action.
     */
    public HashMap<String, Object> ParamsMap  = null;

    /**
     * Kept so the click handlers can resolve resources and start activities after construction.
     */
    private Context gContext = null;

    //#endregion


    //#region Constructor

    /**
     * Creates the dialog.
     *
     * @param pContext the owning context
     * @param pTheme the dialog theme
     */
    public PhoneCallDialog(Context pContext, int pTheme)
    {
        super(pContext, pTheme);
        gContext = pContext;
        // Initialize reads gContext, so it must run after the assignment above.
        Initialize();
    }

    //#endregion


    //#region Methods

    /**
     * Sets up the layout and the click handlers of both panels.
     */
    private void Initialize()
    {
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(ResourceWrapper.GetIDFromLayout(gContext, "phonecalldialog"));

        //	#region For Normal Phone
        RelativeLayout tNorPhoneCallPanel = (RelativeLayout) findViewById(ResourceWrapper.GetIDFromID(gContext, "RltNormalPhonePanel"));
        tNorPhoneCallPanel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each value stays empty when its key is absent or ParamsMap is null, so the calls
                // below never get null strings.
                String
                        tServiceName = "",
                        tPKeyField = "",
                        tInfos = "";

                //#region Get the parameters from Task/Run Object

                //Get the HashMap set into the seperated HashMaps
                HashMap<String, Object> tParamHMap = null;
                ActionManager.EnumActionType type = ActionManager.EnumActionType.None;

                if (ParamsMap != null)
                {
                    if (ParamsMap.containsKey("ServiceName")) //REST Service Name
                    {
                        tServiceName = ParamsMap.get("ServiceName").toString();
                    }

                    if (ParamsMap.containsKey("PKeyField"))//REST Request Data Key Value, Example: The EventID of Schedule Task as ID
                    {
                        tPKeyField = ParamsMap.get("PKeyField").toString();
                    }

                    if (ParamsMap.containsKey("Product"))                //Caller Application Name
                    {
                        ParamsMap.get("Product").toString();
                    }


                    if (ParamsMap.containsKey("ProgramID"))              //Caller Function Name
                    {
                        ParamsMap.get("ProgramID").toString();
                    }


                    if (ParamsMap.containsKey("Infos"))                  //Other Infomation
                    {
                        tInfos = ParamsMap.get("Infos").toString();
                    }


                    if (ParamsMap.containsKey("EnumActionType"))         //EnumActionType
                    {
                        // valueOf needs the exact constant name, case included, and throws
                        // IllegalArgumentException for any other string.
                        type = ActionManager.EnumActionType.valueOf(ParamsMap.get("EnumActionType").toString());
                    }

                    if (ParamsMap.containsKey("KeyValueMap"))//REST Request Data Key Values
                    {
                        // Unchecked cast: the entry must hold a HashMap<String, Object>, or a
                        // ClassCastException is thrown here.
                        tParamHMap = (HashMap<String, Object>) ParamsMap.get("KeyValueMap");
                    }

                }


                //#endregion


                //#region Get the Status Step Set Behavior

                if (StatusRegisterHMap.containsKey("phoneconfirm"))
                {
                    // With a "phoneconfirm" step registered, the report data are set first and the
                    // status check decides whether the call goes out. The action type passed is
                    // always Phone.
                    ActionManager tActionMgr = new ActionManager();
                    tActionMgr.SetReportDatasByPKeyField(tServiceName.toString(), tPKeyField.toString(), tParamHMap, false);
                    tActionMgr.CheckStatusAndDoAction(gContext, StatusRegisterHMap.get("phoneconfirm"), tInfos.toString(), ActionManager.EnumActionType.Phone);
                }
                else
                {
                    // Without that step, the number in Infos is dialed directly with no status
                    // check.
                    ActionManager tActionMgr = new ActionManager();
                    tActionMgr.MakePhoneCall(gContext, tInfos.toString());
                }


                // Closes the dialog on both branches, whatever the call outcome.
                dismiss();
            }


        });
        //	#endregion


        //	#region For Skype Phone

        RelativeLayout tSkyPhoneCallPanel = (RelativeLayout) findViewById(ResourceWrapper.GetIDFromID(gContext, "RltSkypePhonePanel"));
        tSkyPhoneCallPanel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // If Skype is missing, the user is sent to its store page instead of placing a
                // call.
                if (isSkypeClientInstalled(gContext))
                {
                    String tInfos = "";

                    if (ParamsMap != null)
                    {
                        if (ParamsMap.containsKey("Infos")) //Contact Phone String
                        {
                            tInfos = ParamsMap.get("Infos").toString();
                        }
                    }

                    // initiateSkypeUri repeats the install check, so it can also be called on its
                    // own.
                    initiateSkypeUri(gContext, tInfos);
                }
                else
                {
                    goToMarket(gContext);
                }

                dismiss();
            }


        });
        //	#endregion

    }


    /**
     * Opens a "tel:" URI with ACTION_VIEW for the given number, or the store page when the Skype
     * package is absent. If no activity handles the URI, nothing happens.
     */
    public void initiateSkypeUri(Context myContext, String mySkypeUri)
    {
        if (!isSkypeClientInstalled(myContext))
        {
            goToMarket(myContext);
        }
        else
        {
            try
            {
                Intent sky = new Intent("android.intent.action.VIEW");
                sky.setData(Uri.parse("tel:" + mySkypeUri));
                myContext.startActivity(sky);
            }
            catch (ActivityNotFoundException e)
            {

            }
        }
    }

    /**
     * Returns false only when the package manager reports "com.skype.raider" as not found.
     * NameNotFoundException is the not-installed signal.
     */
    public boolean isSkypeClientInstalled(Context myContext)
    {
        boolean tInstalled = true;
        PackageManager packageManager = myContext.getPackageManager();

        try
        {
            packageManager.getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            tInstalled = false;
        }

        return tInstalled;
    }

    /**
     * Opens the store page for the Skype package. FLAG_ACTIVITY_NEW_TASK lets this start from a
     * non-activity context.
     */
    public void goToMarket(Context pContext)
    {
        Uri marketUri = Uri.parse("market://details?id=com.skype.raider");
        Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pContext.startActivity(myIntent);
    }


    //#endregion

}
