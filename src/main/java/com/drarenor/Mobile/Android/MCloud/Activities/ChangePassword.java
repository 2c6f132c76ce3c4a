/*
 * Presents a change-password screen and exchanges encrypted requests with the server on a
 * background thread. On creation it derives the endpoint from the middleware URL, builds the form
 * and starts a verification request; the save button starts a second, change request once local
 * checks pass. Both requests go through run(), which picks its payload from gType, encrypts it
 * into a request header and reads an encrypted reply header. It then hands the decrypted reply to
 * gHandler on the UI thread. The handler parses a status code, and CheckStatus shows the matching
 * message and, for one code, saves the new password locally.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarenor.Mobile.Android.Accesses.HttpClient;
import com.drarenor.Mobile.Android.Accesses.HttpException;
import com.drarenor.Mobile.Android.Accesses.HttpRequest;
import com.drarenor.Mobile.Android.Accesses.HttpResponse;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.java.Security.CloudCryptor;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class ChangePassword extends Activity implements Runnable {
	private RelativeLayout gMainPanel = null;
	/**
	 * TITLEID through ERRORINFO are view ids; Render assigns them with setId and refers to them in
	 * its BELOW and ABOVE layout rules.
	 */
	private final int TITLEID = 0x1;
	private final int FOOTERID = 0x2;
	private final int BTNSAVE = 0x3;
	private final int ERRORINFO = 0x4;
	/**
	 * VERIFICATION and CHANGEPASSWORD are the gType values that decide which request
	 * GetResponseValue builds.
	 */
	private final int VERIFICATION = 0x5;
	private final int CHANGEPASSWORD = 0x6;
	/**
	 * Message codes that run() sends to gHandler.
	 */
	private final int WHAT_CLOSE = 0x7;
	private final int WHAT_CHANGECLOSE = 0x8;
	/**
	 * Error kinds for SetErrorMsg; ERR_NOTSAME is hex 0x10, i.e. 16.
	 */
	private final int ERR_REQUIERED = 0x9;
	private final int ERR_NOTSAME = 0x10;
	private int gScreenWidth = 0;
	/**
	 * Request kind for the worker thread, 0 when idle. It is written on the UI thread before
	 * Thread.start(), and start() makes the write visible to run().
	 */
	private int gType = 0;
	private TextView gTxtErrInfo = null;
	private TextView gTxtOldPasswordInfo = null;
	private TextView gTxtNewPasswordInfo = null;
	private TextView gTxtNewPasswordCheckInfo = null;

	private EditText gEdtAccount = null;
	private EditText gEdtOldPassword = null;
	private EditText gEdtNewPassword = null;
	private EditText gEdtNewPasswordCheck = null;

	/**
	 * Endpoint built once in Initialize; empty if the middleware URL could not be parsed, and then
	 * every request ends as WHAT_CLOSE.
	 */
	private String gURL = "";

	private View.OnClickListener gOnClickHandler = new View.OnClickListener() {

		@Override
		public void onClick(View pArg0) {
			// Clears the per-field messages from a previous attempt so only the current errors
			// show; the top banner keeps its old text until something overwrites it.
			gTxtOldPasswordInfo.setText("");
			gTxtNewPasswordInfo.setText("");
			gTxtNewPasswordCheckInfo.setText("");
			if (CheckRequired()) {
				String tNewPSW = gEdtNewPassword.getText().toString().trim();
				String tConfirmPSW = gEdtNewPasswordCheck.getText().toString().trim();
				// && short-circuits, so the progress dialog is shown only when both new passwords
				// match; gHandler stops the dialog after the worker reports back.
				if (tNewPSW.equals(tConfirmPSW) && Utility.ShowProgressWaitingObject(ChangePassword.this, getResources()
						.getString(ResourceWrapper.GetIDFromString(ChangePassword.this, "ChangePassword_Sending")), getResources()
						.getString(ResourceWrapper.GetIDFromString(ChangePassword.this, "ChangePassword_Wait")))) {
					Thread tThread = new Thread(ChangePassword.this);
					// gType must be set before start() because run() reads it to choose the change
					// request.
					gType = CHANGEPASSWORD;
					tThread.start();
				} else {
					SetErrorMsg(ERR_NOTSAME);
				}

			} else {
				SetErrorMsg(ERR_REQUIERED);
			}

		}

	};

	/**
	 * Created as a field, so it binds to the thread that constructs the Activity, the UI thread;
	 * run() posts here because views may only be touched on that thread.
	 */
	public Handler gHandler = new Handler() {
		@Override
		public void handleMessage(Message pMsg) {
			switch (pMsg.what) {
			case WHAT_CHANGECLOSE:
				// The decrypted reply is an &-separated list of key=value pairs, and the STATUS
				// value is kept. Example: "A=1&STATUS=S028" gives "S028", lowercased to "s028",
				// stripped to "028", parsed as 28. If no STATUS pair exists, the whole reply is
				// parsed instead.
				String tResult = pMsg.obj.toString();
				String[] tResultArr = tResult.split("[&]");
				for (String s : tResultArr) {
					String[] tArr = s.split("[=]");
					if (tArr.length == 2) {
						if (tArr[0].equals("STATUS")) {
							tResult = tArr[1];
						}
					}
				}
				int tStatus = Integer.parseInt(tResult.toLowerCase().replace("s", ""));
				CheckStatus(tStatus);
				// Back to idle, and the dialog opened before the request is dismissed.
				gType = 0;
				Utility.StopProgressWaitingObject(ChangePassword.this);
				break;
			case WHAT_CLOSE:
				// No usable reply: the password fields are disabled, so nothing can be submitted
				// after a failed verification.
				gType = 0;
				gEdtOldPassword.setEnabled(false);
				gEdtNewPassword.setEnabled(false);
				gEdtNewPasswordCheck.setEnabled(false);
				Utility.StopProgressWaitingObject(ChangePassword.this);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 初始化
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must be requested before setContentView adds content; Android rejects it afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		gMainPanel = new RelativeLayout(this);
		gMainPanel.setBackgroundColor(0xffffffff);
		setContentView(gMainPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		Initialize();
	}

	/**
	 * 初始化
	 */
	private void Initialize() {
		// Screen width drives every size in Render.
		gScreenWidth = SizeCalculator.GetDisplayWidth(this);
		gTxtErrInfo = new TextView(this);
		gTxtOldPasswordInfo = new TextView(this);
		gTxtNewPasswordInfo = new TextView(this);
		gTxtNewPasswordCheckInfo = new TextView(this);
		gEdtNewPasswordCheck = new EditText(this);
		gEdtOldPassword = new EditText(this);
		gEdtNewPassword = new EditText(this);
		gEdtAccount = new EditText(this);
		gEdtNewPasswordCheck.setSingleLine();
		gEdtOldPassword.setSingleLine();
		gEdtNewPassword.setSingleLine();
		// The three password fields are masked; the account field stays plain and is disabled
		// later.
		gEdtNewPasswordCheck.setTransformationMethod(PasswordTransformationMethod.getInstance());
		gEdtOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		gEdtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Built before the thread starts because run() reads gURL.
		gURL = BuildDIGIWINCHANGEPWDUrl();
		// Verification runs while Render builds the form. Its reply is handled by gHandler on this
		// same UI thread only after onCreate returns, so the views it touches already exist.
		Thread tThread = new Thread(ChangePassword.this);
		Utility.ShowProgressWaitingObject(ChangePassword.this,
				getResources().getString(ResourceWrapper.GetIDFromString(ChangePassword.this, "ChangePassword_Vreification")),
				getResources().getString(ResourceWrapper.GetIDFromString(ChangePassword.this, "ChangePassword_Wait")));
		gType = VERIFICATION;
		tThread.start();
		Render();

	}

	private String BuildDIGIWINCHANGEPWDUrl() {
		try {
			String tNewURL = "";
			URL tUrl = new URL(IdentityContext.getCurrent().getMiddleware().getMainMiddlewareUrl());
			if (tUrl.getPort() != -1) {
				tNewURL = String.format("%s://%s:%s%sAppChangePWD.aspx", tUrl.getProtocol(), tUrl.getHost(), tUrl.getPort(), tUrl.getPath().replace("MobileUtility.aspx", ""));
			} else {
				tNewURL = String.format("%s://%s%sAppChangePWD.aspx", tUrl.getProtocol(), tUrl.getHost(), tUrl.getPath().replace("MobileUtility.aspx", ""));
			}
			return tNewURL;
		} catch (MalformedURLException e) {
			// An empty URL makes new URL in GetResponseValue throw, so the worker reports
			// WHAT_CLOSE.
			return "";
		}
	}

	/**
	 * 繪製
	 */
	private void Render() {
		TextView tTxtTitle = new TextView(this);
		tTxtTitle.setText(getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_ChangePassword")));
		tTxtTitle.setTextColor(Color.WHITE);
		tTxtTitle.setTextSize(18);
		tTxtTitle.setGravity(Gravity.CENTER);
		tTxtTitle.setBackgroundColor(Color.parseColor("#457db5"));
		tTxtTitle.setId(TITLEID);
		// Title and footer are each a ninth of the screen width tall; on a 720-pixel-wide screen
		// that is 80 pixels.
		RelativeLayout.LayoutParams tMainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, gScreenWidth / 9);
		tMainParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		gMainPanel.addView(tTxtTitle, tMainParams);

		TextView tTxtFooter = new TextView(this);
		tTxtFooter.setTypeface(Typeface.DEFAULT_BOLD);
		tTxtFooter.setText(getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_Copyright")));
		tTxtFooter.setTextColor(Color.WHITE);
		tTxtFooter.setTextSize(15);
		tTxtFooter.setGravity(Gravity.CENTER);
		tTxtFooter.setBackgroundColor(Color.BLACK);
		tTxtFooter.setId(FOOTERID);
		RelativeLayout.LayoutParams tMainParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, gScreenWidth / 9);
		tMainParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gMainPanel.addView(tTxtFooter, tMainParams1);

		// Shared banner for validation errors and server status messages, hidden until SetErrorMsg
		// or CheckStatus shows it.
		gTxtErrInfo.setTextColor(Color.BLACK);
		gTxtErrInfo.setTextSize(15);
		gTxtErrInfo.setGravity(Gravity.CENTER);
		gTxtErrInfo.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(this, "shape_changepassword_erroeinfo"));
		gTxtErrInfo.setVisibility(View.GONE);
		gTxtErrInfo.setId(ERRORINFO);
		RelativeLayout.LayoutParams tMainParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, gScreenWidth / 10);
		tMainParams2.addRule(RelativeLayout.BELOW, TITLEID);
		tMainParams2.setMargins(0, 5, 0, 0);
		gMainPanel.addView(gTxtErrInfo, tMainParams2);

		Button tBtnSave = new Button(this);
		tBtnSave.setText(getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_Save")));
		tBtnSave.setTextColor(Color.BLACK);
		tBtnSave.setTextSize(18);
		tBtnSave.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(this, "selector_simplybutton_pressstate"));
		tBtnSave.setOnClickListener(gOnClickHandler);
		tBtnSave.setId(BTNSAVE);
		// Button and table are 70% of the width, 504 pixels on a 720-pixel screen, and centred.
		RelativeLayout.LayoutParams tMainParams3 = new RelativeLayout.LayoutParams(gScreenWidth * 7 / 10, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tMainParams3.addRule(RelativeLayout.BELOW, ERRORINFO);
		tMainParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tMainParams3.setMargins(0, 10, 0, 0);
		gMainPanel.addView(tBtnSave, tMainParams3);

		TableLayout tTable = new TableLayout(this);
		tTable.setColumnStretchable(0, true);
		RelativeLayout.LayoutParams tMainParams4 = new RelativeLayout.LayoutParams(gScreenWidth * 7 / 10, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tMainParams4.addRule(RelativeLayout.BELOW, BTNSAVE);
		// Anchored between the button and the footer so the form fills the space left between
		// them.
		tMainParams4.addRule(RelativeLayout.ABOVE, FOOTERID);
		tMainParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		gMainPanel.addView(tTable, tMainParams4);
		SetContentView(tTable);

	}

	/**
	 * 設置表格內容
	 * 
	 * @param pTable
	 */
	private void SetContentView(TableLayout pTable) {
		/**** 帳號 ***/
		TextView tTxtAccount = new TextView(this);
		// Every table row holds one view: a label row, then the field row, and under each password
		// field a red info row.
		String tAccountStr = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_Account"));
		SetRow(pTable, tTxtAccount, tAccountStr);
		// Shows the signed-in user id read-only; SetRow writes the text into it next.
		gEdtAccount.setEnabled(false);
		SetRow(pTable, gEdtAccount, IdentityContext.getCurrent().getUser().getUserId());
		/*** 舊密碼 ***/
		TextView tTxtOldPassword = new TextView(this);
		String tOldPasswordStr = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_OldPwd"));
		SetRow(pTable, tTxtOldPassword, tOldPasswordStr);
		SetRow(pTable, gEdtOldPassword, "");
		SetRow(pTable, gTxtOldPasswordInfo, "");
		/*** 新密碼 ***/
		TextView tTxtNewPassword = new TextView(this);
		String tNewPasswordStr = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_NewPwd"));
		SetRow(pTable, tTxtNewPassword, tNewPasswordStr);
		SetRow(pTable, gEdtNewPassword, "");
		SetRow(pTable, gTxtNewPasswordInfo, "");
		/** 確認密碼***/
		TextView tTxtNewPasswordCheck = new TextView(this);
		String tNewPasswordCheckStr = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_NewPwdCheck"));
		SetRow(pTable, tTxtNewPasswordCheck, tNewPasswordCheckStr);
		SetRow(pTable, gEdtNewPasswordCheck, "");
		SetRow(pTable, gTxtNewPasswordCheckInfo, "");
		// Runs after SetRow, which set these info rows black, so the red colour wins.
		gTxtOldPasswordInfo.setTextColor(Color.RED);
		gTxtNewPasswordInfo.setTextColor(Color.RED);
		gTxtNewPasswordCheckInfo.setTextColor(Color.RED);
	}

	/**
	 * 設置表格行
	 * 
	 * @param pTable
	 *            表格
	 * @param pView
	 *            內容
	 * @param pStr
	 *            字串
	 */
	private void SetRow(TableLayout pTable, TextView pView, String pStr) {
		// Column 0 is stretchable, so the single view fills the table width.
		TableRow tRow = new TableRow(this);
		tRow.addView(pView);
		pTable.addView(tRow);
		pView.setText(pStr);
		// EditTexts keep their default colour; labels are forced black.
		if (!(pView instanceof EditText))
			pView.setTextColor(Color.BLACK);
		pView.setTextSize(18);
	}

	/**
	 * 檢查是否有值
	 */
	private boolean CheckRequired() {
		// Values are trimmed, so whitespace-only input counts as empty; the account field is not
		// checked.
		if (gEdtOldPassword.getText().toString().trim().equals("") || gEdtNewPassword.getText().toString().trim().equals("")
				|| gEdtNewPasswordCheck.getText().toString().trim().equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 設製錯誤訊息
	 * 
	 * @param pType
	 *            錯誤類型
	 */
	private void SetErrorMsg(int pType) {
		String tErrinfo = "", tOldPasswordErr = "", tNewPasswordErr = "";
		switch (pType) {
		// A required error marks the old-password row and both new-password rows.
		case ERR_REQUIERED:
			tErrinfo = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_ErrRequiered"));
			tOldPasswordErr = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_Requiered"));
			tNewPasswordErr = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_Requiered"));
			break;
		// A mismatch marks only the two new-password rows.
		case ERR_NOTSAME:
			tErrinfo = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_ErrNotSame"));
			tNewPasswordErr = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_EnterSame"));
			break;
		default:
			break;
		}
		// An empty string means leave unchanged, so an unknown pType changes nothing.
		if (!tErrinfo.equals("")) {
			gTxtErrInfo.setText(tErrinfo);
			gTxtErrInfo.setVisibility(View.VISIBLE);
		}
		if (!tOldPasswordErr.equals("")) {
			gTxtOldPasswordInfo.setText(tOldPasswordErr);
		}
		if (!tNewPasswordErr.equals("")) {
			gTxtNewPasswordInfo.setText(tNewPasswordErr);
			gTxtNewPasswordCheckInfo.setText(tNewPasswordErr);
		}

	}

	/**
	 * 取得回應值
	 * 
	 * @return
	 */
	private String GetResponseValue() {
		String tResult = null;
		String tRequest = "";
		try {
			if (gType == CHANGEPASSWORD) {
				// The passwords are URL-encoded, so an & or = in them stays inside its value.
				tRequest = String
						.format("K=DIGIWINPWDCHANGEVal&BT=%s&TID=%s&UID=%s&OPWD=%s&NPWD=%s", "Android", IdentityContext.getCurrent().getUser().getTenantID(),
								IdentityContext.getCurrent().getUser().getUserId(), URLEncoder.encode(gEdtOldPassword.getText().toString().trim(), "UTF-8"), URLEncoder.encode(gEdtNewPassword.getText()
										.toString().trim(), "UTF-8"));

			} else if (gType == VERIFICATION) {
				// Verification sends only the user identity, no passwords.
				tRequest = String.format("K=DIGIWINPWDCHANGEReq&BT=%s&TID=%s&UID=%s", "Android", IdentityContext.getCurrent().getUser().getTenantID(), IdentityContext
						.getCurrent().getUser().getUserId());
			}

			// The encrypted text travels in a header, and header values cannot contain line
			// breaks, so any the cryptor emits are removed.
			tRequest = CloudCryptor.encrypt(tRequest).replace("\n", "");
			URL url = new URL(gURL);
			HttpRequest httpRequest = new HttpRequest(url);
			httpRequest.setMethod(HttpRequest.HttpMethod.POST);
			// The payload goes in the MCDown header, not in the body.
			httpRequest.setHeader("MCDown", tRequest);
			httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
			httpRequest.setHeader("Connection", "Close");
			httpRequest.setMethod(HttpRequest.HttpMethod.POST);
			HttpClient httpClient = new HttpClient();
			HttpResponse httpResponse = httpClient.send(httpRequest);
			// The server's answer is read from the RegistKey response header.
			tResult = httpResponse.getHeader().get("RegistKey");
		} catch (NoSuchAlgorithmException e) {

		} catch (MalformedURLException e) {

		} catch (HttpException e) {

		} catch (KeyManagementException e) {

		} catch (Exception e) {

		}
		return tResult;
	}

	/**
	 * 檢查狀態
	 * 
	 * @param pValue
	 */
	private void CheckStatus(int pValue) {
		String tMsg = "";
		// Fields are re-enabled by default, undoing the lock from WHAT_CLOSE or an earlier status
		// 24; status 24 disables them again.
		gEdtOldPassword.setEnabled(true);
		gEdtNewPassword.setEnabled(true);
		gEdtNewPasswordCheck.setEnabled(true);
		// Codes outside 23 to 28 show nothing and leave the banner as it was.
		switch (pValue) {
		case 23:
			gEdtAccount.setText(IdentityContext.getCurrent().getUser().getUserId());
			tMsg = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_S023"));
			break;
		case 24:
			gEdtOldPassword.setEnabled(false);
			gEdtNewPassword.setEnabled(false);
			gEdtNewPasswordCheck.setEnabled(false);
			tMsg = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_S024"));
			break;
		case 25:
			tMsg = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_S025"));
			break;
		case 26:
			tMsg = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_S026"));
			break;
		case 27:
			tMsg = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_S027"));
			break;
		case 28:
			tMsg = getResources().getString(ResourceWrapper.GetIDFromString(this, "ChangePassword_S028"));
			// Only status 28 stores the new password locally.
			ChangePwd();
			break;
		default:
			break;
		}
		if (!tMsg.equals("")) {
			gTxtErrInfo.setText(tMsg);
			gTxtErrInfo.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 密碼變更
	 */
	private void ChangePwd() {
		// Read before the fields are cleared below.
		String tNewPassword = gEdtNewPassword.getText().toString().trim();

		try {
			// Saved encrypted both in the user's login configuration and on the identity. If
			// encrypting or saving throws, the error is ignored and the fields are still cleared.
			ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.LoginInfo, "Password", CloudCryptor.encrypt(tNewPassword));
			IdentityContext.getCurrent().getUser().setEncryptedPassword(CloudCryptor.encrypt(tNewPassword));
		} catch (Exception e1) {

		}
		gEdtOldPassword.setText("");
		gEdtNewPassword.setText("");
		gEdtNewPasswordCheck.setText("");
	}

	/*************************************************************************************************
	 * 
	 * 
	 * Multi_Thread_Method
	 * 
	 */

	@Override
	public void run() {

		// Runs on the worker thread. It touches no views and reports only through gHandler.
		String tResult = GetResponseValue();
		LOG.w("aaa", "tResult:" + tResult);
		// A null or empty reply, or one that fails to decrypt, ends as WHAT_CLOSE.
		if (tResult == null || tResult.equals("")) {
			gHandler.sendEmptyMessage(WHAT_CLOSE);
		} else {
			Message tMsg = new Message();
			tMsg.what = WHAT_CHANGECLOSE;
			try {
				tMsg.obj = CloudCryptor.decrypt(tResult);
			} catch (Exception e) {
				tMsg.what = WHAT_CLOSE;
			}
			gHandler.sendMessage(tMsg);
		}

	}

}
