/*
 * Checks the saved account against the server in the background and then acts on the code that
 * comes back. When it is run, it needs a Context and a Boolean: the Boolean says whether network
 * errors get a dialog. doInBackground first looks for a network, then probes the middleware, then
 * asks the Synchronizer to run the "ValidateAccount" service, and sends progress text to the
 * shared progress dialog along the way. onPostExecute picks an outcome by the result code: online
 * login, logout, an error dialog, or a forced close of the Activity. It then counts down the latch
 * in EventConvert, closes the dialog, and finally raises the event set through SetValidateEvent.
 */
package com.drarenor.Mobile.Android.MCloud.AsyncTasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.drarenor.Mobile.Android.Accesses.HttpClient;
import com.drarenor.Mobile.Android.Accesses.HttpException;
import com.drarenor.Mobile.Android.Accesses.HttpRequest;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorProgressBar;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.DeviceInfo;
import com.drarenor.Mobile.Android.MCloud.PushReceiver;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Android.MCloud.Synchronize.Synchronizer;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.CurrentMiddleware;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.ServiceLocator;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * <h1>AsyncOnLineVerification</h1>
 * <p>線上驗證帳號</p>
 */
public class AsyncOnLineVerification extends AsyncTask<Object, Object, DGWJSONObject> {

    /*
     * DrareNor ProgressDialog 控件
     */
    private DrareNorProgressBar gProgressDialog = null;
    /*
     * Activity Context
     */
    private Context gContext = null;
    /*
     * Synchronizer 同步控制項
     */
    private Synchronizer gSync = new Synchronizer();
    /*
     * 是否顯示網路錯誤 Alert 訊息
     */
    private boolean gAlertDialog = false;

    /**
     * Callback raised as the last step of onPostExecute, after every dialog has been shown and the
     * progress bar closed; it stays null unless SetValidateEvent is called.
     */
    private IValidateEvent gValidateEvent = null;

    /**
     * <p>Title: AsyncOnLineVerification</p>
     * <p>Description: 初始化 Constructor</p>
     *
     * @param pContext
     */
    public AsyncOnLineVerification(Context pContext) {
        // The progress bar is built here, on the thread that creates the task, and is later shared
        // with the Synchronizer; doInBackground replaces this context with params[0].
        this.gContext = pContext;
        gProgressDialog = new DrareNorProgressBar(gContext, 0);
    }

    /**
     * Runs on the UI thread with the value returned by doInBackground; a null value means an
     * exception was thrown there.
     */
    @Override
    protected void onPostExecute(DGWJSONObject pResult) {
        String tCode = null;
        String tMsg = null;

        if (pResult != null) {
            tCode = pResult.GetCode();
            tMsg = pResult.Message;
            if (tMsg != null)
                /*
                 * 將"§"字元轉成Line Feed
				 */
                tMsg = tMsg.replace("§", "\n");

            // The match ignores case, so "S020" or "s020" both mean a successful online login: the
            // user is switched to online mode and the login time is saved as a fourteen-digit
            // yyyyMMddHHmmss string.
            if (tCode.toLowerCase().equals("s020")) {
                IdentityContext.getCurrent().getUser().setLoginMode(CurrentUser.LoginMode.Online);
                //設定認證時間
                ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System,
                        "LastLoginTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                // 向Notifier註冊取得推播服務

                try {
                    // Push registration is best effort; any failure here, including a missing
                    // service, is swallowed so the login still counts as successful.
                    PushReceiver tReceiver = (PushReceiver) ServiceLocator
                            .GetInstace().GetService(PushReceiver.class.getName());
                    tReceiver.Regist(gContext, 1);
                } catch (Exception e) {
                }

            } else if (tCode.toLowerCase().equals("m01")) {
                /*
                 * 此帳號已在其他設備登入
				 */
                Utility.ApplicationLogOutProcedure(gContext, true);
            } else if (tCode.equals("Error")) {
                //登入錯誤
                Utility.ShowAlertDialog(gContext, gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiLoginError")), tMsg);
            } else if (tCode.equals("msgNoNetwork") || tCode.equals("msgServerNotExist") || tCode.equals("ERROR992")) {
                // These three codes come from doInBackground's network checks; they only show a
                // dialog when the Boolean passed as params[1] was true. The code itself is also
                // the resource name used for the message.
                if (gAlertDialog) {
                    new AlertDialog.Builder(gContext)
                            .setCancelable(false)
                            .setTitle(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Utility_Warning")))
                            .setMessage(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, tCode)))
                            .setPositiveButton(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Utility_OK")), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            } else {
                // Any other code lands here.
                // tMsg is looked up as a resource name for the title. OK returns result 999 and
                // finishes the activity, so gContext must be an Activity.
                new AlertDialog.Builder(gContext)
                        .setCancelable(false)
                        .setTitle(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, tMsg)))
                        .setMessage(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "msgWillLogout")))
                        .setPositiveButton(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Utility_OK")), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Activity) gContext).setResult(999, new Intent());
                                ((Activity) gContext).finish();
                            }
                        }).show();

            }
        } else {
            // Reached when doInBackground returned null, which happens only after an unexpected
            // exception during the server probe or the account validation.
            String errMsg = "";
            if (pResult != null && pResult.Message != null) {
                errMsg = pResult.Message;
            } else {
                errMsg = gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiLoginError"));
            }

            // The title and message are resolved from string resources by name, and the dialog can
            // be dismissed without any further action.
            new AlertDialog.Builder(gContext)
                    .setTitle(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "Render_ErrMsg")))
                    .setMessage(errMsg)
                    .setPositiveButton(
                            ResourceWrapper.GetIDFromString(gContext, "login_chkIsDeclarationAgree"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface ssDialog, int ssWhich) {
                                }
                            }).show();

        }

        // The count is checked first so the shared latch is only decremented while it still has
        // counts; any thread waiting on it can continue once verification is done.
        if (EventConvert.gCountDownLatch != null && EventConvert.gCountDownLatch.getCount() > 0)
            EventConvert.gCountDownLatch.countDown();

        // The dialog is closed only after the outcome dialogs above have been built and shown.
        if (gProgressDialog != null)
            gProgressDialog.Close();

        cancel(true);

        // The validation event fires after every other step, so a handler sees login mode and the
        // saved login time already set when the code was s020.
        if (gValidateEvent != null)
            gValidateEvent.Raise();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Two values (title, description) open the dialog in indeterminate mode; a single value
        // only changes the description and calls UpdateProgress, so it does not open the dialog by
        // itself.
        if (values.length == 2) {
            gProgressDialog.Title = values[0].toString();
            gProgressDialog.Description = values[1].toString();
            gProgressDialog.SetIndeterminate(true);
            gProgressDialog.Open();
        } else {
            gProgressDialog.Description = values[0].toString();
            gProgressDialog.UpdateProgress();
        }

        super.onProgressUpdate(values);

    }

    @Override
    protected DGWJSONObject doInBackground(Object... params) {
        String tServiceName = "";
        HashMap<String, String> tLoginParams = null;
        DGWJSONObject tDGWJSONObject = null;
        String tResultMsg = "";

        // The parameter order is fixed: params[0] must be a Context and params[1] a Boolean, or
        // these casts throw before any work is done.
        gContext = (Context) params[0];
        gAlertDialog = (Boolean) params[1];

        /*
         * 設定同步MOC參數
         */
        tLoginParams = new HashMap<String, String>();
        // These entries are the request parameters for ValidateAccount. The user ID and password
        // come from the current user's saved login info, and the tenant ID is sent empty.
        tLoginParams.put("pTenantID", "");
        tLoginParams.put("pUserID", ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "UserID"));
        tLoginParams.put("pPassword", ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "Password"));
        /*
         * 取得手機號碼
         */
        tLoginParams.put("pTel", new DeviceInfo(Utility.CurrentContext).GetPhoneNumber());
        tLoginParams.put("pLang", Utility.transferToLanguageCode());
        tLoginParams.put("UserAgent", IdentityContext.getCurrent().getDevice().getLoginDeviceInfo(gContext));

        tDGWJSONObject = new DGWJSONObject();
        /*
         * 檢查網路狀態
		 */
        if (CurrentDevice.CheckNetworkState(gContext).equals("None")) {
            tResultMsg = "msgNoNetwork";
            tDGWJSONObject.SetCode(tResultMsg);
        } else {

            // This GET to the sub-middleware URL, with q=PersonalMask, only checks that the server
            // is reachable. Its response is ignored; only an exception changes the flow. It gets 3
            // retries and a 5-second timeout.
            try {

                publishProgress(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgIdentifyServer")));
                // try connect server
                HashMap<String, String> tParam = new HashMap<String, String>();
                tParam.put("q", "PersonalMask");
                URL url = new URL(Utility.getHttpGetUrl(CurrentMiddleware.getSubMiddlewareUrl(), tParam));
                HttpRequest httpRequest = new HttpRequest(url);
                httpRequest.setMethod(HttpRequest.HttpMethod.GET);

                HttpClient httpClient = new HttpClient();
                httpClient.setRetry(3);
                httpClient.setTimeout(5 * 1000);
                httpClient.send(httpRequest);

            } catch (HttpException e) {
                // A 408 timeout is mapped to "ERROR992"; any other status, or a site that cannot
                // be reached (status 0), to "msgServerNotExist".
                tResultMsg = (e.getStatusCode() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) ? "ERROR992" : "msgServerNotExist";
                tDGWJSONObject.SetCode(tResultMsg);
                return tDGWJSONObject;

            } catch (Exception e) {
                // Any failure other than an HttpException ends the task with null, which leads to
                // the generic error dialog.
                return null;
            }

            try {
                publishProgress(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiLogin")), gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgWaitting")));

                // The Synchronizer is handed this task's progress bar so it can report progress on
                // the same dialog.
                gSync.ProgressDialog = gProgressDialog;

                tServiceName = "ValidateAccount";

                publishProgress(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgLoginMValidate")));

                // If this throws, null is returned and the generic login-error dialog is shown.
                tDGWJSONObject = gSync.SynchronizeBasicDB(Synchronizer.EnumSyncType.HttpRequest, tLoginParams, gContext, tServiceName, true);
            } catch (Exception e) {
                return null;
            }
        }

        // The result is either the Synchronizer's response or the object holding "msgNoNetwork".
        return tDGWJSONObject;
    }

    /**
     * <p>Title: SetValidateEvent</p>
     * <p>Description: 設定驗證後事件</p>
     *
     * @param pValidateEvent
     */
    public void SetValidateEvent(IValidateEvent pValidateEvent) {

        // A null handler is rejected with IllegalArgumentException. Set the handler before the
        // task finishes, because onPostExecute reads it only once.
        if (pValidateEvent == null)
            throw new IllegalArgumentException();

        gValidateEvent = pValidateEvent;
    }


}
