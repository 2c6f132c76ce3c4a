package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import com.drarenor.Mobile.Android.MCloud.Activities.NFCActivity;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorOpenQuery;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTextBox;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEvent;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "UseSparseArrays" })
public class EventConvert {

	private Context gContext = null;

	private DrareNorHashMap gDrareNorHashMap = null;

	private IView gEventTriggerView = null;

	private HashMap<String, Object> gExtraAssociValueHMap = null;



	/**
	 * JavaScript在线解译
	 *
	 * @param pEvent
	 * @return
	 */
	private boolean ProcessJSOnlineEvent(DrareNorEvent pEvent) {
		boolean tResult = true;
		// A null event or an empty JSFunction counts as success.
		if (pEvent == null || pEvent.JSFunction.equals("")) {
			return tResult;
		}
		String tJSCmd = pEvent.JSFunction;
		// Takes the text between the first "(" and the last ")". A command without ")" throws
		// here. One without "(" starts at index 0, because -1 + 1 is 0.
		String tParamStr = tJSCmd.substring(tJSCmd.indexOf("(") + 1, tJSCmd.lastIndexOf(")"));
		Object[] tParamArr = ConvertTool.Split(tParamStr, "∥").toArray();
		for (Object tObj : tParamArr) {
			String tValue = ConvertTool.FindValueByFormattedType(tObj.toString(), gDrareNorHashMap);
			// replace swaps every occurrence of the parameter text anywhere in the command, not
			// only inside the parentheses, and does so one parameter at a time.
			tJSCmd = tJSCmd.replace(tObj.toString(), tValue);
		}

		HashMap<String, Object> tHMap = LaunchJSLogic(gDrareNorHashMap, tJSCmd);

		// A null result and a result without "jsresult" are both reported with the same failure
		// dialog and return false.
		if (tHMap == null) {
			((Activity) gContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utility.StopProgressWaitingObject(gContext);
					new AlertDialog.Builder(gContext).setCancelable(false)
							.setTitle(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Render_Msg")))
							.setMessage(ResourceWrapper.GetString(gContext, "Render_JSRunningFail"))
							.setPositiveButton(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Render_OK")), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}
			});
			tResult = false;
		} else if (!tHMap.containsKey("jsresult")) {
			((Activity) gContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utility.StopProgressWaitingObject(gContext);
					new AlertDialog.Builder(gContext).setCancelable(false)
							.setTitle(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Render_Msg")))
							.setMessage(ResourceWrapper.GetString(gContext, "Render_JSRunningFail"))
							.setPositiveButton(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Render_OK")), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}
			});
			tResult = false;
		} else {
			String tJsCmd;
			if (tHMap.containsKey("jscmd")) {
				tJsCmd = tHMap.get("jscmd").toString();
			} else {
				tJsCmd = null;
			}

			String tJsMsg;
			if (tHMap.containsKey("jsmsg")) {
				tJsMsg = tHMap.get("jsmsg").toString();
			} else {
				tJsMsg = null;
			}

			// An abort still writes the returned values to the controls but makes the method
			// return false. A non-empty jsmsg is shown; otherwise only the waiting indicator is
			// stopped.
			if (tJsCmd != null && tJsCmd.equals("drarenorAbort")) {
				tResult = false;
				if (tHMap != null) {
					ControlFormUpdater.UpdateSpecifyControlValueFromMap(tHMap, gDrareNorHashMap, true);
				}
				if (tJsMsg != null && !tJsMsg.equals("")) {
					final String tMessage = tJsMsg;
					((Activity) gContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utility.StopProgressWaitingObject(gContext);
							new AlertDialog.Builder(gContext).setCancelable(false)
									.setTitle(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Render_Msg")))
									.setMessage(tMessage)
									.setPositiveButton(gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "Render_OK")), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).show();
						}
					});
				} else {
					((Activity) gContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utility.StopProgressWaitingObject(gContext);
						}
					});
				}
			} else {
				// On the normal path the values are applied, true is returned and the waiting
				// indicator is left running.
				ControlFormUpdater.UpdateSpecifyControlValueFromMap(tHMap, gDrareNorHashMap, true);
			}
		}
		return tResult;
	}



	/**
	 * 系統呼叫APP
	 *
	 * @param pEvent
	 * @throws Exception
	 */
	public void ProcessInvokeApp(DrareNorEvent pEvent) throws Exception {
		String tInvokeAppStr = pEvent.InvokeApp;
		if (tInvokeAppStr != null) {
			// String.split drops trailing empty strings, so "pkg:" would give one element. The
			// added space keeps two, e.g. "pkg: " gives ["pkg", " "].
			if (tInvokeAppStr.endsWith(":")) {
				tInvokeAppStr += " ";
			}
			String[] tInvokeAppArr = tInvokeAppStr.split(":");
			// Anything other than exactly one ":" is ignored, and nothing is launched.
			if (tInvokeAppArr.length == 2) {
				String tPakageName = tInvokeAppArr[0];
				String tClassName = tInvokeAppArr[1];
				Intent tIntent = new Intent();
				tIntent.setClassName(tPakageName, tClassName);
				tIntent.setAction("android.intent.action.VIEW");
				((Activity) gContext).startActivityForResult(tIntent, 1);
			}
		}
	}



	/**
	 * 執行 掃描 ReadTag 與 WriteTag
	 *
	 * @param pEvent
	 * @throws Exception
	 */
	private void ProccessOpenWin_NFC(DrareNorEvent pEvent) throws Exception {
		try {
			Intent tIntent = new Intent();
			tIntent.putExtra("DrareNorEvent", pEvent);
			tIntent.putExtra("WManipulate", pEvent.WManipulate);
			tIntent.putExtra("RManipulate", pEvent.RManipulate);
			tIntent.putExtra("Encoding", pEvent.Encoding);
			if (pEvent.EventType == DrareNorEnums.EnumDrareNorMobileEventType.WriteTag_NFC) {
				// The control ID is the second "═"-separated segment of WebServiceName. Without a
				// "═" this throws, and the error is logged and rethrown below.
				String tControlID = pEvent.WebServiceName.split("═")[1];
				IView tIV = (IView) gDrareNorHashMap.GetDrareNorControlsHashMap().get(tControlID);
				// DataToWrite is only added when that control is a text box.
				if (tIV instanceof DrareNorTextBox) {
					tIntent.putExtra("DataToWrite", ((DrareNorTextBox) tIV).GetValue().toString());
				}
				if (gEventTriggerView instanceof DrareNorButton) {
					tIntent.putExtra("NFCKeySet", ((DrareNorButton) gEventTriggerView).GetValue().GetValueByKey("NFCKeySet"));
				}
			} else {
				if (gEventTriggerView instanceof DrareNorOpenQuery) {
					tIntent.putExtra("NFCKeySet", ((DrareNorOpenQuery) gEventTriggerView).GetValue().GetValueByKey("NFCKeySet"));
				}
			}
			// Both starting the activity and the error messages use Utility.CurrentContext, not
			// gContext.
			tIntent.setClass(Utility.CurrentContext, NFCActivity.class);
			((Activity) Utility.CurrentContext).startActivityForResult(tIntent, 0);
		} catch (Exception ex) {
			String tErr = String.format("%s\n%s:%s",
					ResourceWrapper.GetString(Utility.CurrentContext, "EventConvert_OpenWinCommonErr"),
					ResourceWrapper.GetString(Utility.CurrentContext, "EventConvert_ErrMsg"), ex.getMessage());
			LogContext.GetCurrent().Write("EventConvert-OpenWinCommon", LogLevel.Error, tErr, ex);
			throw ex;
		}
	}



	/**
	 * 產製與DigiWin Control無關聯的關聯值集合 (App->WS),以利後續執行動作
	 *
	 * @param pAssociationHMap
	 */
	private void BuildExtraHMap(HashMap<String, Object> pAssociationHMap) {
		Set<String> tKeySet = pAssociationHMap.keySet();
		// Clearing first keeps keys from an earlier call from carrying over. gExtraAssociValueHMap
		// must already be assigned.
		gExtraAssociValueHMap.clear();
		String tKey;
		for (Iterator itr = tKeySet.iterator(); itr.hasNext();) {
			tKey = (String) itr.next();
			// Only keys that are not control IDs are kept.
			if (!gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tKey)) {
				gExtraAssociValueHMap.put(tKey, pAssociationHMap.get(tKey));
			}
		}
		// "CallWorkFrom" is never kept as an extra value.
		if (gExtraAssociValueHMap.containsKey("CallWorkFrom")) {
			gExtraAssociValueHMap.remove("CallWorkFrom");
		}
	}


}
