/*
 * Runs the app's sign-in screen, in one of two modes chosen in Initialize: a native form of
 * account, password, server and language fields, or a WebView login page that calls back through
 * ILoginNativeProvider. onCreate builds the screen and may register a guest push token; onResume
 * refills the fields from saved configuration and onPause writes them back, so values survive
 * restarts. A login starts in LoginApp, which validates the fields, may go through push-token
 * registration (CheckRegistPushToken and gPushReceiverEvent), and ends in ProcessLoginProcedure
 * handing the parameters to an AsyncLogin task. gIsCallLeaveApp, once set, stops AutoLogin from
 * firing again.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Android.MCloud.AlarmReceiver;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncLogin;
import com.drarenor.Mobile.Android.MCloud.CallMonitorService;
import com.drarenor.Mobile.Android.MCloud.GCMRegistration;
import com.drarenor.Mobile.Android.MCloud.IPushReciverEvent;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ConstParams;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.DeviceInfo;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.PushReceiver;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Hybridizing.Accesses.ILoginNativeProvider;
import com.drarenor.Mobile.Hybridizing.Accesses.LoginHybridContextFactory;
import com.drarenor.Mobile.Hybridizing.LoginServiceLoginCompletedEventArgs;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.CurrentMiddleware;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.Mobile.java.Security.CloudCryptor;
import com.drarenor.ServiceLocator;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Login extends AbsBaseActivity implements ILoginNativeProvider {

    /**
     * Pairs a localized display label with the language code that is saved and sent to the server;
     * the code is what other methods compare against "Lang01", "Lang02" and "Lang03".
     */
    public class LangModel {

        public String Lang = "";
        public String Value = "";

        public LangModel(String pLang, String pValue) {
            this.Lang = pLang;
            this.Value = pValue;
        }

        /**
         * ArrayAdapter shows each item through toString, so the spinner displays the localized
         * label rather than the code.
         */
        @Override
        public String toString() {
            return this.Lang;
        }
    }

    // ======================================================== 成員變數
    private TextView gTitleShowName = null;
    private TextView gTitleShowPwd = null;
    private TextView gTitleLanguage = null;
    private TextView gTitleServer = null;

    private EditText gTxtShowName = null;
    private EditText gTxtShowPwd = null;
    private EditText gTxtServer = null;

    /**
     * Auto-login checkbox; onResume sets it to checked every time, and AutoLogin only logs in
     * automatically while it stays checked.
     */
    private CheckBox gIsAutoLogin = null;
    private Spinner gSpLanguage = null;

    /**
     * Language code used in hybrid mode instead of the spinner, which has no adapter there; filled
     * by HybridRender from saved input or by loginAsync from the page.
     */
    private String gLanguage = null;

    private CheckBox gIsDeclarationAgree = null;

    /**
     * Keyed by the localized label of each language; filled only in native mode, in the same order
     * as the spinner list.
     */
    private HashMap<String, LangModel> gLangHMap = new HashMap<String, LangModel>();

    public ConstParams.EnumLoginAppState LoginAppState = ConstParams.EnumLoginAppState.None;

    private AsyncLogin gAsyncLogin = null;

    /**
     * False until the spinner's first onItemSelected, which the adapter fires on its own when it
     * is attached; that first call only flips this flag, so just a later, user-made choice
     * triggers a locale change and restart.
     */
    private boolean gIsPassResume = false;
    /**
     * Set once in Initialize; when true the WebView page replaces the native form and onResume
     * leaves auto login to HybridRender.
     */
    private boolean gIsHybrid = false;

    private WebView gWebView = null;

    // 是否呼叫leaveapp
    private boolean gIsCallLeaveApp = false;

    /**
     * Counts push registration attempts for the current login; gPushReceiverEvent stops retrying
     * once it exceeds 2, and every path that moves on to ProcessLoginProcedure resets it to 0.
     */
    private int gPushTokenSendCount = 0;

    private OnClickListener gLsnrLogin = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            LoginApp(false);
        }

    };

    /**
     * Callback for a push registration attempt, used only on the manual login path. On success, or
     * after the count passes 2, it continues to the login; otherwise it registers again and
     * counts. Trace with repeated failures: the first attempt sets the count to 1, Raise(false)
     * retries to 2, then 3, and the next Raise(false) sees 3 > 2, shows msgC2DRegFail and logs in
     * without a token.
     */
    private IPushReciverEvent gPushReceiverEvent = new IPushReciverEvent() {
        @Override
        public void Raise(boolean pSuccess) {
            if (pSuccess || gPushTokenSendCount > 2) {
                if (gPushTokenSendCount > 2 && !pSuccess) {
                    // Raise can be called from the registration callback off the UI thread, so the
                    // toast is posted to the UI thread.
                    Login.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(Login.this, ResourceWrapper.GetIDFromString(Login.this, "msgC2DRegFail"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                ProcessLoginProcedure(false);
                gPushTokenSendCount = 0;
            } else {
                try {
                    GCMRegistration register = new GCMRegistration(Login.this);
                    register.regist(gPushReceiverEvent);
                    gPushTokenSendCount++;
                } catch (Exception ex) {
                    // A registration that throws still counts as an attempt, then recurses as a
                    // failure, so the count still reaches the limit and the login goes on.
                    gPushTokenSendCount++;
                    Raise(false);
                }
            }

        }
    };

    /**
     * Event that the hybrid login page subscribes to through loginCompleted(); onLoginCompleted
     * raises it.
     */
    private final ActionEvent.Type1<LoginServiceLoginCompletedEventArgs> _loginCompleted = new ActionEvent.Type1<LoginServiceLoginCompletedEventArgs>();

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        LOG.i("FLOW", "Login-onCreate");
        // A shared configuration context is created only when none exists yet; every later read of
        // saved input depends on it.
        if (ConfigurationContext.getCurrent() == null) {
            ConfigurationContext.setCurrent(new ConfigurationContext(getApplicationContext()));
        }

        // The locale is applied before the layout is inflated so its strings load in the chosen
        // language.
        Utility.SetupApplicationLocale(this);
        setContentView(ResourceWrapper.GetIDFromLayout(this, "login"));

        ((ImageView) findViewById(ResourceWrapper.GetIDFromID(this, "LoginTitleImageView"))).setImageBitmap(ResourceWrapper.GetBitMap(this, "logo"));
        // 執行程式初始化

        Utility.ApplicationInitialProcedure(this);
        Initialize();

        // show push dialog logic
        this.ProcessPushLogic(ResourceWrapper.GetString(Utility.CurrentContext, "DefaultServiceLocation"));
    }

    /**
     * Splits the path into directory and file name, lists that assets directory and looks for an
     * exact name match. For "Login.html" the parent is null, so the asset root "" is listed. Any
     * IOException leaves the result false.
     */
    private boolean assetExists(AssetManager assets, String name) {
        boolean exists = false;

        try {
            File f = new File(name);
            String parent = f.getParent();
            if (parent == null) {
                parent = "";
            }
            String fileName = f.getName();

            String[] files = assets.list(parent);
            if (files != null && files.length > 0) {
                for (String item : files) {
                    if (fileName.equals(item)) {
                        exists = true;
                        break;
                    }
                }
            }
        } catch (final IOException e) {

        }

        return exists;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever activity started from here returns, with any result, the app is taken as
        // leaving: auto login is blocked, background services stop and this screen finishes.
        LOG.i("FLOW", "Login-onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // 設定呼叫leaveapp為true
        gIsCallLeaveApp = true;

        // 停止alarm服務
        Intent tAlarmintent = new Intent(this, AlarmReceiver.class);
        tAlarmintent.setAction("arui.alarm.action");
        // Cancelling needs a PendingIntent equal to the one used when the alarm was set; the same
        // receiver, action and request code 0 are rebuilt here so the AlarmManager finds and
        // cancels it.
        PendingIntent tSender = PendingIntent.getBroadcast(this, 0, tAlarmintent, 0);
        AlarmManager tAM = (AlarmManager) getSystemService(ALARM_SERVICE);
        tAM.cancel(tSender);

        // 停止通話監控器
        Intent IntCall = new Intent(this, CallMonitorService.class);
        stopService(IntCall);

        stopApp();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        LOG.i("FLOW", "Login-onResume");

        // 更新使用者目前組態
        Utility.updateUserCurrentConfiguration(this);

        // 更新系統組態
        Utility.updateSystemConfiguration(this);

        // 前一次輸入過的資料
        HashMap<String, String> tSaveData = null;
        // Keys read back from the SystemPersistence/UserInput entries that onPause writes.
        List<String> keys = new ArrayList<String>();
        keys.add("UserID");
        keys.add("Language");
        keys.add("MiddlewareUrl");

        tSaveData = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.UserInput, keys);

        gTxtShowName.setText(tSaveData.get("UserID"));

        // Only the part before the first "/" is shown, e.g. a saved "host:8080/api" fills the
        // field with "host:8080"; with no saved URL the DefaultServiceLocation resource is used if
        // it is not empty.
        if (tSaveData.get("MiddlewareUrl") != null && !tSaveData.get("MiddlewareUrl").isEmpty()) {
            if (tSaveData.get("MiddlewareUrl").contains("/")) {
                int tSIdx = tSaveData.get("MiddlewareUrl").indexOf("/");
                gTxtServer.setText(tSaveData.get("MiddlewareUrl").substring(0, tSIdx));
            } else {
                gTxtServer.setText(tSaveData.get("MiddlewareUrl"));
            }
        } else if (!ResourceWrapper.GetString(Utility.CurrentContext, "DefaultServiceLocation").isEmpty()) {
            gTxtServer.setText(ResourceWrapper.GetString(Utility.CurrentContext, "DefaultServiceLocation"));
        }

        gIsAutoLogin.setChecked(true);

        // Saved codes map to spinner positions in Initialize's list order: Lang01 to 0, Lang03 to
        // 1, Lang02 to 2. An unknown code leaves the selection as it was.
        if (tSaveData.containsKey("Language") && !tSaveData.get("Language").isEmpty()) {
            if (tSaveData.get("Language").equals("Lang03")) {
                gSpLanguage.setSelection(1);
            } else if (tSaveData.get("Language").equals("Lang02")) {
                gSpLanguage.setSelection(2);
            } else if (tSaveData.get("Language").equals("Lang01")) {
                gSpLanguage.setSelection(0);
            }

        } else {
            // 無紀錄時依系統語系選擇
            Locale tLocale = Locale.getDefault();
            if (tLocale.equals(Locale.TRADITIONAL_CHINESE)) {
                gSpLanguage.setSelection(0);
            } else if (tLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
                gSpLanguage.setSelection(1);
            } else {
                gSpLanguage.setSelection(2);
            }
        }

        // The agreement box is restored from UserCurrent/LoginInfo; parseBoolean yields false for
        // null or any text other than "true" in any case.
        gIsDeclarationAgree.setChecked(Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "PersonalDataProtectionLaw")));

        // The box was just checked above, so the stored password is decrypted here; a decrypt
        // failure leaves the field empty instead of stopping onResume.
        if (gIsAutoLogin.isChecked()) {
            try {
                gTxtShowPwd.setText(CloudCryptor.decrypt(ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "Password")));
            } catch (Exception ex) {
                gTxtShowPwd.setText("");
            }

        } else {
            gTxtShowPwd.setText("");
        }

        // In hybrid mode HybridRender already called AutoLogin during onCreate, so it is not
        // repeated on every resume.
        if (!gIsHybrid) {
            AutoLogin();
        }
    }

    /**
     * Calls the parent finish directly, bypassing any finish override in this class.
     */
    private void stopApp() {
        super.finish();
    }

    /**
     * Restarts the screen so the new locale reloads every string; the IsChangeLanguage extra makes
     * AutoLogin skip logging in on the restarted instance.
     */
    private void refresh() {
        finish();
        Intent intent = new Intent(this, Login.class);
        intent.putExtra("IsChangeLanguage", true);
        startActivity(intent);// 重启本Activity

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();

        LOG.i("FLOW", "Login-onPause");

        // Hybrid mode has no spinner items, so the language comes from the field set by
        // HybridRender or loginAsync.
        String tLang;
        if (this.gIsHybrid) {
            tLang = gLanguage;
        } else {
            LangModel tLangModel = (LangModel) gSpLanguage.getSelectedItem();
            tLang = tLangModel.Value;
        }
        
        HashMap<String, String> systemLoginInfo = new HashMap<String, String>();
        systemLoginInfo.put("UserID", gTxtShowName.getText().toString());

        // The password is stored only in encrypted form; if encryption throws, an empty value is
        // saved rather than the plain text.
        try {

            systemLoginInfo.put("EncryptedPassword", CloudCryptor.encrypt(gTxtShowPwd.getText().toString()));
        } catch (Exception ex) {
            systemLoginInfo.put("EncryptedPassword", "");
        }

        systemLoginInfo.put("Language",tLang);
        systemLoginInfo.put("MiddlewareUrl", gTxtServer.getText().toString());

        // Written on every pause, so the next onResume or getLast* call sees the latest input,
        // even if no login was attempted.
        ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.UserInput, systemLoginInfo);

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        LOG.i("FLOW", "Login-onDestroy");
        // Stops timed logging when the screen goes away.
        TimerLogService.Clear();
        super.onDestroy();
    }

    private void Initialize() {
        try {
            Button tBtnLogin = (Button) findViewById(ResourceWrapper.GetIDFromID(this, "btnLogin"));
            tBtnLogin.setOnClickListener(gLsnrLogin);

            gTitleShowName = (TextView) findViewById(ResourceWrapper.GetIDFromID(this, "titleShowName"));
            gTitleShowPwd = (TextView) findViewById(ResourceWrapper.GetIDFromID(this, "titleShowPwd"));
            gTitleServer = (TextView) findViewById(ResourceWrapper.GetIDFromID(this, "titleServer"));
            gTitleLanguage = (TextView) findViewById(ResourceWrapper.GetIDFromID(this, "titleLanguage"));

            gTxtShowName = (EditText) findViewById(ResourceWrapper.GetIDFromID(this, "txtShowName"));
            gTxtShowPwd = (EditText) findViewById(ResourceWrapper.GetIDFromID(this, "txtShowPwd"));
            gTxtServer = (EditText) findViewById(ResourceWrapper.GetIDFromID(this, "txtServer"));

            gIsAutoLogin = (CheckBox) findViewById(ResourceWrapper.GetIDFromID(this, "chkAuto"));
            gSpLanguage = (Spinner) findViewById(ResourceWrapper.GetIDFromID(this, "spLanguage"));
            gIsDeclarationAgree = (CheckBox) findViewById(ResourceWrapper.GetIDFromID(this, "chkDeclaration"));

            TextView tCopyright = (TextView) findViewById(ResourceWrapper.GetIDFromID(this, "txtCopyRight"));
            final String DebugMode = "";
            ScrollView tLoginScrollView = (ScrollView) findViewById(ResourceWrapper.GetIDFromID(this, "LoginScrollView"));

            // Hybrid mode is used when a configured LoginPageLocation file exists, or, with no
            // location configured, when the packaged asset Login.html exists; otherwise the native
            // form stays.
            String tResource = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.Hybrid, "LoginPageLocation");
            if (tResource.isEmpty()) {
                String resourcePath = "Login.html";
                if (assetExists(getAssets(), resourcePath)) {
                    gIsHybrid = true;
                }
            } else {
                File tFile = new File(tResource);
                if (tFile.exists()) {
                    gIsHybrid = true;
                }
            }

            // The form fields are still looked up above in both modes, because HybridRender and
            // loginAsync write into them and the login reads them from there.
            if (gIsHybrid) {
                tLoginScrollView.setVisibility(View.GONE);
                gWebView = (WebView) findViewById(ResourceWrapper.GetIDFromID(this, "HybridLoginView"));
                gWebView.setVisibility(View.VISIBLE);

                HybridRender();
            } else {
                // Tapping a field's title label moves focus to its input, or opens the spinner for
                // the language title.
                gTitleShowName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        gTxtShowName.requestFocus();
                    }
                });

                gTitleShowPwd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gTxtShowPwd.requestFocus();
                    }
                });

                gTitleServer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gTxtServer.requestFocus();
                    }
                });

                gTitleLanguage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gSpLanguage.performClick();
                    }
                });

                // The order added here fixes the spinner positions that onResume and
                // onItemSelected rely on: 0 traditional Chinese, 1 simplified Chinese, 2 English.
                List<LangModel> tList = new ArrayList<LangModel>();
                LangModel tLangObj = new LangModel(getString(ResourceWrapper.GetIDFromString(this, "login_langItem_tradChinese")), "Lang01");
                gLangHMap.put(getString(ResourceWrapper.GetIDFromString(this, "login_langItem_tradChinese")), tLangObj);
                tList.add(tLangObj);

                tLangObj = new LangModel(getString(ResourceWrapper.GetIDFromString(this, "login_langItem_simpChinese")), "Lang03");
                gLangHMap.put(getString(ResourceWrapper.GetIDFromString(this, "login_langItem_simpChinese")), tLangObj);
                tList.add(tLangObj);

                tLangObj = new LangModel(getString(ResourceWrapper.GetIDFromString(this, "login_langItem_english")), "Lang02");
                gLangHMap.put(getString(ResourceWrapper.GetIDFromString(this, "login_langItem_english")), tLangObj);
                tList.add(tLangObj);

                ArrayAdapter<LangModel> tAdapter = new ArrayAdapter<LangModel>(this, android.R.layout.simple_spinner_item, tList);
                tAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                gSpLanguage.setAdapter(tAdapter);
                gSpLanguage.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> ssArg0, View ssArg1, int ssArg2, long ssArg3) {
                        if (gIsPassResume) {

                            Resources res = getResources();

                            // Change locale settings in the app.
                            DisplayMetrics dm = res.getDisplayMetrics();
                            android.content.res.Configuration conf = res.getConfiguration();

                            // The position maps to a locale in the same order the list was built;
                            // any other position leaves the current locale in conf.
                            switch (ssArg2) {
                                case 0:
                                    conf.locale = java.util.Locale.TRADITIONAL_CHINESE;
                                    break;
                                case 1:
                                    conf.locale = java.util.Locale.SIMPLIFIED_CHINESE;
                                    break;
                                case 2:
                                    conf.locale = java.util.Locale.ENGLISH;
                                    break;
                            }

                            // updateConfiguration only affects resources loaded afterwards, so
                            // refresh() recreates the activity to show the new language.
                            res.updateConfiguration(conf, dm);

                            refresh();
                        } else {
                            gIsPassResume = true;
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> ssArg0) {

                    }
                });

                gTxtServer.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable arg0) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                    }

                    // Removes every "/" as it is typed or pasted, e.g. "host/app" becomes
                    // "hostapp". The setText inside fires this watcher once more, but that second
                    // pass finds no "/" and stops.
                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                        if (arg0.toString().contains("/")) {// 自動去掉/符號
                            gTxtServer.setText(arg0.toString().replace("/", ""));
                        }
                    }
                });

                gIsAutoLogin.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking auto login only shows a warning; it does not change the
                        // stored password.
                        if (!isChecked) {
                            new AlertDialog.Builder(buttonView.getContext()).setTitle(buttonView.getContext().getString(ResourceWrapper.GetIDFromString(Login.this, "msgTiWaring")))
                                    .setMessage(buttonView.getContext().getString(ResourceWrapper.GetIDFromString(Login.this, "msgIsCheckedAutoLogin"))).show();

                        }

                    }
                });

                gIsDeclarationAgree.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking the agreement box shows the declaration text; unchecking shows
                        // nothing.
                        if (isChecked) {
                            new AlertDialog.Builder(buttonView.getContext()).setTitle(buttonView.getContext().getString(ResourceWrapper.GetIDFromString(Login.this, "msgTiDeclaration")))
                                    .setMessage(buttonView.getContext().getString(ResourceWrapper.GetIDFromString(Login.this, "msgDeclaration"))).show();

                        }

                    }
                });

                tCopyright.setText(getResources().getString(ResourceWrapper.GetIDFromString(this, "login_Version")) + getPackageManager().getPackageInfo(getPackageName(), 0).versionName
                        + DebugMode + tCopyright.getText().toString());
            }
        } catch (Exception ex) {
            // Any failure while wiring the screen, including a missing package info, is logged and
            // the screen stays as far as it was set up.
            LogContext.GetCurrent().Write("Initialize", LogLevel.Error, (ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage()), ex);
        }
    }

    /**
     * Attaches the native bridge to the WebView before loading the page, so the page can call
     * loginAsync and the getLast* methods once it runs.
     */
    private void HybridRender() {
        LoginHybridContextFactory.Create(gWebView, this);

        final String loginPageLocation = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.Hybrid, "LoginPageLocation");
        if (!loginPageLocation.isEmpty()) {
            gWebView.loadUrl(String.format("file://%s", loginPageLocation));
        } else {
            gWebView.loadUrl("file:///android_asset/Login.html");
        }

        // 登入狀態資訊

        HashMap<String, String> tLoginData = null;
        
        List<String> keys = new ArrayList<String>();
        keys.add("UserID");
        keys.add("Language");
        keys.add("MiddlewareUrl");

        tLoginData = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.UserInput, keys);

        // Saved input goes into the hidden native fields, because ProcessLoginProcedure reads the
        // account, password and server from them in both modes.
        if (tLoginData != null) {
            gTxtShowName.setText(tLoginData.get("UserID"));
            // A password that cannot be decrypted is left unset, so CheckRequiredInfo later
            // reports it as missing.
            try {
                gTxtShowPwd.setText(CloudCryptor.decrypt(ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "Password")));
            } catch (Exception e) {

            }
            gTxtServer.setText(tLoginData.get("MiddlewareUrl"));

            gLanguage = tLoginData.get("Language");

            AutoLogin();

        }

    }

    /**
     * 登入APP.
     */
    private void LoginApp(boolean autoLogin) {

        // CheckRequiredInfo returns the literal "success" when all three fields are filled,
        // otherwise the messages to show.
        String tCheckRslt = CheckRequiredInfo();
        if (!tCheckRslt.equals("success")) {
            // An auto login with missing fields fails silently; only a user-started login shows
            // the prompt.
            if (!autoLogin) {
                new AlertDialog.Builder(this).setTitle(getString(ResourceWrapper.GetIDFromString(this, "msgTiPrompt"))).setMessage(tCheckRslt).show();
            }
        } else {
            // 設定系統中使用者 Input 的中介軟體 URL
            CurrentMiddleware.setUserInputUrl(gTxtServer.getText().toString().trim());

            // The waiting dialog covers the push-token step; ProcessLoginProcedure closes it right
            // before the login task starts.
            Utility.ShowProgressWaitingObject(this, getString(ResourceWrapper.GetIDFromString(this, "msgTiLogin")), getString(ResourceWrapper.GetIDFromString(this, "msgWaitting")));

            // Only a user-started login goes through push-token registration first; auto login
            // uses whatever token is already stored.
            if (!autoLogin) {
                CheckRegistPushToken();
            } else {
                ProcessLoginProcedure(autoLogin);
            }
        }

    }

    /**
     * 檢查必要的資訊.
     * 
     * @return the string
     */
    private String CheckRequiredInfo() {
        // Collects one message per blank field (null or whitespace only), joined with newlines.
        // Example: blank account and server give the msgEnterAccount text, "\n", then the
        // msgEnterServer text.
        String tResult = "";
        if ((gTxtShowName.getText() == null) || gTxtShowName.getText().toString().trim().equals("")) {
            if (!tResult.equals("")) {
                tResult += "\n";
            }

            tResult += ResourceWrapper.GetString(this, "msgEnterAccount");
        }

        if ((gTxtShowPwd.getText() == null) || gTxtShowPwd.getText().toString().trim().equals("")) {
            if (!tResult.equals("")) {
                tResult += "\n";
            }

            tResult += ResourceWrapper.GetString(this, "msgEnterPassword");
        }

        if ((gTxtServer.getText() == null) || gTxtServer.getText().toString().trim().equals("")) {
            if (!tResult.equals("")) {
                tResult += "\n";
            }

            tResult += ResourceWrapper.GetString(this, "msgEnterServer");
        }

        if (tResult.equals("")) {
            tResult = "success";
        }

        return tResult;
    }

    /**
     * Registers a guest push token before any login, but only when the EnableGuestPush resource
     * contains "true", the given URL is not empty, and neither a user nor a guest token is stored
     * yet; any registration error is swallowed so the screen still opens.
     */
    private void ProcessPushLogic(String pServiceUrl) {
        boolean tIsEnableGuestPush = false;

        if (ResourceWrapper.GetString(Utility.CurrentContext, "EnableGuestPush").contains("true")) {
            tIsEnableGuestPush = true;
        }

        String tGuestID = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID.Guest");
        String tPushTokenID = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID");

        if (tIsEnableGuestPush && !pServiceUrl.equals("")) {
            if (tPushTokenID.equals("") && tGuestID.equals("")) {
                // Regist Token when no token has been registered yet
                CurrentMiddleware.setUserInputUrl(pServiceUrl);
                try {
                    ((PushReceiver) ServiceLocator.GetInstace().GetService(PushReceiver.class.getName())).Regist(Login.this, 0, null);
                } catch (Exception e) {

                }
            }

        }

    }

    /**
     * Makes sure a push token exists before a manual login. The login starts at once when a token
     * is stored, when the network state is "None", or when Google Play services are unavailable;
     * otherwise registration runs and gPushReceiverEvent continues the login when it reports back.
     */
    private void CheckRegistPushToken() {
        try {

            // 檢查手機是否有安裝Google Play服務
            GoogleApiAvailability tGoogleApiInstance = GoogleApiAvailability.getInstance();
            final int status = tGoogleApiInstance.isGooglePlayServicesAvailable(Login.this);

            String registId = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID");
            // 檢查網路狀態
            if ((!CurrentDevice.CheckNetworkState(Login.this).equals("None")) && (ConnectionResult.SUCCESS == status)) {
                if (!registId.equals("")) {
                    ProcessLoginProcedure(false);
                    gPushTokenSendCount = 0;
                } else {
                    // A registration that throws synchronously does not block sign-in; the login
                    // goes ahead without a token.
                    try {
                        GCMRegistration register = new GCMRegistration(Login.this);
                        register.regist(gPushReceiverEvent);
                        gPushTokenSendCount++;
                    } catch (Exception ex) {
                        ProcessLoginProcedure(false);
                        gPushTokenSendCount = 0;
                    }
                }
            } else {
                ProcessLoginProcedure(false);
                gPushTokenSendCount = 0;
            }
        } catch (Exception ex) {
            // An unexpected error here ends the attempt: the waiting dialog is closed and a
            // limited-network prompt is shown instead of logging in.
            Utility.StopAllProgressWaitingObject();
            new AlertDialog.Builder(Login.this).setTitle(getString(ResourceWrapper.GetIDFromString(Login.this, "msgTiPrompt")))
                    .setMessage(ResourceWrapper.GetIDFromString(Login.this, "msgLimitedNetworkCapacity")).show();
        }
    }

    /**
     * Starts the background login only when no earlier AsyncLogin exists or it has finished, so
     * repeated taps or a push callback arriving during a running login do not start a second one.
     */
    private void ProcessLoginProcedure(boolean autoLogin) {
        if ((gAsyncLogin == null) || (gAsyncLogin.getStatus() == AsyncTask.Status.FINISHED)) {
            try {

                // 執行登入動作
                gAsyncLogin = new AsyncLogin(this);

                HashMap<String, String> tPara = new HashMap<String, String>();
                tPara.put("pTenantID", "");
                tPara.put("pUserID", gTxtShowName.getText().toString().trim());
                // The password is trimmed and encrypted before it goes into the task parameters;
                // an encryption error lands in the catch below and no login starts.
                tPara.put("pPassword", CloudCryptor.encrypt(gTxtShowPwd.getText().toString().trim()));
                tPara.put("pServer", gTxtServer.getText().toString().trim());
                tPara.put("pTel", new DeviceInfo(this).GetPhoneNumber());

                String tLang;
                if (this.gIsHybrid) {
                    tLang = gLanguage;
                } else {
                    LangModel tLangModel = (LangModel) gSpLanguage.getSelectedItem();
                    tLang = tLangModel.Value;
                }

                tPara.put("pLang", tLang);
                tPara.put("DeviceInfo", IdentityContext.getCurrent().getDevice().getLoginDeviceInfo(this));

                final String pushToken = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID");
                // Fields are joined with "§". Example: version name "1.2" and no stored token give
                // "AppType=Android§AppVersion=1.2§AppPushToken=".
                final String tAppInfoStr = String.format("AppType=Android§AppVersion=%s§AppPushToken=%s", getPackageManager().getPackageInfo(getPackageName(), 0).versionName, pushToken);
                tPara.put("AppInfo", tAppInfoStr);

                // The task receives the activity, the parameter map and the auto-login flag as one
                // array, in that order.
                Object[] tObjects = { this, tPara, autoLogin };
                Utility.StopAllProgressWaitingObject();
                gAsyncLogin.execute(tObjects);
            } catch (Exception ex) {
                LogContext.GetCurrent().Write("LoginApp", LogLevel.Error, (ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage()), ex);
            }
        }

    }

    /**
     * Decides whether to log in without a tap: it is skipped after leaving the app, after a
     * language restart, or when the auto-login box is unchecked.
     */
    private void AutoLogin() {
        Intent tIntent = getIntent();
        boolean tIsChangeLanguage = false;
        if (tIntent != null && tIntent.getExtras() != null) {
            tIsChangeLanguage = tIntent.getExtras().getBoolean("IsChangeLanguage", false);
        }
        // Check is readable for SD card
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            AlertDialog.Builder tAlertDialog = new AlertDialog.Builder(this);
            tAlertDialog.setTitle(getString(ResourceWrapper.GetIDFromString(this, "login_NoSDTitle")));
            tAlertDialog.setMessage(getString(ResourceWrapper.GetIDFromString(this, "login_NoSDMessage")));
            tAlertDialog.setIcon(android.R.drawable.stat_notify_error);
            tAlertDialog.setCancelable(false);
            tAlertDialog.setNegativeButton(getString(ResourceWrapper.GetIDFromString(this, "login_chkIsDeclarationAgree")), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    stopApp();
                }
            });

            tAlertDialog.show();
            gIsCallLeaveApp = true;
        }

        // 已呼叫leaveapp時跳過自動登入
        if (gIsCallLeaveApp) {
            LOG.i("FLOW", "onResume-IsCallLeaveApp=true");
        }
        // 依自動登入勾選,決定是否要自動登入
        else if (this.gIsAutoLogin.isChecked() && !tIsChangeLanguage) {
            LoginApp(true);
        }
    }

    @Override
    public void loginAsync(final String userId, final String password, final String language, final String appServer) {
        // The page calls this on its bridge thread; the fields and the waiting dialog belong to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        gTxtShowName.setText(userId);
        gTxtShowPwd.setText(password);
        gLanguage = language;

        // A non-empty DefaultServiceLocation resource overrides the server the page sends.
        String tAppServer = !ResourceWrapper.GetString(Utility.CurrentContext, "DefaultServiceLocation").isEmpty() ? ResourceWrapper.GetString(Utility.CurrentContext, "DefaultServiceLocation") : appServer;
        gTxtServer.setText(tAppServer);

        // Passing false makes this a manual login: validation errors are shown and push-token
        // registration runs first.
        LoginApp(false);
            }
        });
    }

    @Override
    public ActionEvent.Type1<LoginServiceLoginCompletedEventArgs> loginCompleted() {
        return _loginCompleted;
    }

    /**
     * Called when a login outcome must reach the page; the handler is fetched once and raised on
     * the UI thread.
     */
    public void onLoginCompleted(final LoginServiceLoginCompletedEventArgs pEventArgs) {
        final ActionEvent.Type1<LoginServiceLoginCompletedEventArgs> handler = this.loginCompleted();
        if (handler != null) {
            // AsyncLogin reports a failure from its worker thread; the page hears of it on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler.raise(pEventArgs);
                }
            });
        }
    }

    /**
     * The getLast* methods give the page the values onPause last saved under
     * SystemPersistence/UserInput.
     */
    @Override
    public String getLastUsername() {
        return ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.UserInput, "UserID");
    }

    @Override
    public String getLastLanguage() {
        return ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.UserInput, "Language");
    }

    @Override
    public String getLastAppServer() {
        return ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.UserInput, "MiddlewareUrl");
    }

    @Override
    public String getDeviceID() {
        return ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "DeviceId");
    }

}
