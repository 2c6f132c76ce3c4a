/*
 * Shows a map with the user's own location and a layer of tappable landmarks, and hands every data
 * operation to an AsyncLBSView task started with an Object array whose first element is an
 * EnumLBSActState. Initialize builds the navigation bar, tab host, map overlays and a hidden popup
 * bubble. onResume then starts the INITIAL load only on the first resume after creation. Search,
 * tab changes and taps on the bubble start SEARCH, CLASSTAB and CALLWORK tasks. Results come back
 * through the Handler returned by GetHandler, whose message 3 feeds server data into EventConvert
 * and reports messages and SQL errors.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncLBSView;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncLBSView.EnumLBSActState;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorLocationControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Location.AdvLandMarkOverlay;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.AppProcFlowResultArgs;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Element;

public class LBSControlActivity extends MapActivity implements Runnable,
		IRender {

	/**
	 * Initialize sets this to INITIAL and the finally block in onResume sets it back to NONE, so
	 * the initial load runs once per creation rather than on every resume.
	 */
	private EnumLBSActState gLBSState = EnumLBSActState.NONE;
	private EventConvert gEventConvert = null;
	private AsyncLBSView gAsyncLBSTask = null;

	private NavigateControl gNaviCtl = null;
	private TabHost gTabHost = null;
	private MapView gMapView = null;
	private MapController gMapController = null;
	private MyLocationOverlay gMyLayer = null;
	private AdvLandMarkOverlay gMarkLayer = null;
	private View gPopView = null;
	/**
	 * Held while SetupMap assigns the map fields and inside the first-fix callback, so the
	 * callback never works with the map while those fields are still being set.
	 */
	public Object gLock = new Object();

	private String gLayoutXML = null;
	private String gProduct = null;
	private String gProgramID = null;

	/**
	 * Never assigned in this class; while it is null, a tap on the bubble does nothing, and the
	 * SEARCH and CLASSTAB tasks receive null as their last parameter.
	 */
	public DrareNorLocationControl LBSControl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws an exception when
		// the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(ResourceWrapper.GetIDFromLayout(this,
				"lbsactivitylayout"));
		Initialize();
	}

	/**
	 * Reads the three intent extras, so the launching intent must carry extras or getExtras()
	 * returns null here. The popup is built after SetupMap because it is added as a child of
	 * gMapView, which SetupMap assigns.
	 */
	private void Initialize() {
		gLayoutXML = this.getIntent().getExtras().getString("XMLCONTENT");
		gProduct = this.getIntent().getExtras().getString("PRODUCT");
		gProgramID = this.getIntent().getExtras().getString("PROGRAMID");

		gEventConvert = new EventConvert(this);
		gLBSState = EnumLBSActState.INITIAL;

		LinearLayout tTitleContainer = (LinearLayout) findViewById(ResourceWrapper
				.GetIDFromID(this, "titlecontainer"));
		gNaviCtl = new NavigateControl(this);
		gNaviCtl.SetTitleName("Map");
		gNaviCtl.SetLeftText(getResources().getString(
				ResourceWrapper.GetIDFromString(this, "NavigateControl_Menu")));
		// The left button only closes this activity and returns to whatever started it.
		gNaviCtl.SetLeftOnClickListener(new OnClickListener() {

			public void onClick(View pView) {
				finish();
			}
		});
		gNaviCtl.SetRightImageSource(android.R.drawable.ic_search_category_default);
		// gPopView is created later in Initialize, but this listener only runs after Initialize
		// has finished, so it is set by then.
		gNaviCtl.SetRightOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				gPopView.setVisibility(View.GONE);
				gAsyncLBSTask = new AsyncLBSView(LBSControlActivity.this,
						gEventConvert, gMyLayer, gMarkLayer, gMapView, gNaviCtl);
				// SEARCH parameters in order: state, current tab tag, product, program id,
				// location control; the CLASSTAB task uses the same layout.
				Object[] tParaArr = new Object[] {
						EnumLBSActState.SEARCH,
						gTabHost.getCurrentTabTag(),
						gProduct,
						gProgramID,
						LBSControl
				};
				gAsyncLBSTask.execute(tParaArr);
			}
		});
		gNaviCtl.Render();
		tTitleContainer.addView(gNaviCtl);

		gTabHost = (TabHost) findViewById(ResourceWrapper.GetIDFromID(this,
				"tbhostclasstype"));
		gTabHost.setOnTabChangedListener(gTabChangeListener);

		synchronized (gLock) {
			SetupMap();
		}

		// Inflated with no parent and kept hidden until a marker is tapped.
		gPopView = LayoutInflater.from(this).inflate(
				ResourceWrapper.GetIDFromLayout(this, "overlay_pop"), null);
		gPopView.setVisibility(View.GONE);
		gPopView.setOnClickListener(gPopNameBtnClickHandler);

		// No map point yet, so the bubble has no position; ProcTapAction sets the point before
		// showing it, and BOTTOM_CENTER anchors the bubble's bottom edge on that point.
		MapView.LayoutParams lp = new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER);
		gMapView.addView(gPopView, lp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with disableMyLocation in onPause, so location updates stop while the activity is
		// not in front.
		gMyLayer.enableMyLocation();

		try {
			if (gLBSState.equals(EnumLBSActState.INITIAL) == true) {
				gAsyncLBSTask = new AsyncLBSView(LBSControlActivity.this,
						gMapView, gMapController, gMyLayer, gMarkLayer,
						gTabHost, gEventConvert, gNaviCtl);
				// INITIAL parameters are state, layout XML, product and program id; this
				// constructor also passes the controller and tab host the task needs to build the
				// tabs and move the map.
				Object[] tParam = new Object[] { gLBSState, gLayoutXML,
						gProduct, gProgramID };
				gAsyncLBSTask.execute(tParam);
			} else {
				gLBSState.equals(EnumLBSActState.NONE);
			}
		} catch (Exception e) {
		} finally {
			gLBSState = EnumLBSActState.NONE;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		gMyLayer.disableMyLocation();
	}

	/**
	 * Adds the own-location overlay first and the landmark overlay second, then asks the map to
	 * redraw from any thread.
	 */
	private void SetupMap() {

		gMapView = (MapView) findViewById(ResourceWrapper.GetIDFromID(this,
				"map"));
		gMapController = gMapView.getController();
		List<Overlay> overlays = gMapView.getOverlays();

		// 自己的位置
		gMyLayer = new MyLocationOverlay(this, gMapView);
		// 第一次對位增加的定作:
		gMyLayer.runOnFirstFix(new Runnable() {
			// On the first location fix, switches to street view, zooms to level 17 and pans to
			// the user's position.
			public void run() {
				synchronized (gLock) {
					gMapView.setStreetView(true);
					gMapController.setZoom(17);
					gMapController.animateTo(gMyLayer.getMyLocation());
				}
			}
		});
		overlays.add(gMyLayer); // 加入自己的位置

		// For a drawable with a minimum size of 40 by 40, the bounds below become (-20, -40, 20,
		// 0), so the star's bottom center sits on the landmark point.
		Drawable tDrawStore = this.getResources().getDrawable(
				android.R.drawable.btn_star_big_on);
		// anchor the marker's bottom center on the point
		tDrawStore.setBounds(tDrawStore.getMinimumWidth() / 2 * -1, tDrawStore
				.getMinimumHeight()
				* -1, tDrawStore.getMinimumWidth() / 2, 0);

		// Taps on landmarks are routed to gMarkTapEventAction, which shows or hides the popup
		// bubble.
		gMarkLayer = new AdvLandMarkOverlay(this, tDrawStore, gMapView);
		gMarkLayer.SetOnTopAction(gMarkTapEventAction);
		overlays.add(gMarkLayer); // 加入資料列的位置點
		gMapView.postInvalidate();
	}

	private TabHost.OnTabChangeListener gTabChangeListener = new OnTabChangeListener() {

		public void onTabChanged(String tabId) {
			// Tab changes are ignored unless the tab host's tag equals "finish"; only then does
			// the selected tab id start a CLASSTAB task.
			if (gTabHost == null || gTabHost.getTag() == null
					|| gTabHost.getTag().equals("finish") == false) {
				return;
			}

			gPopView.setVisibility(View.GONE);
			gAsyncLBSTask = new AsyncLBSView(LBSControlActivity.this,
					gEventConvert, gMyLayer, gMarkLayer, gMapView, gNaviCtl);
			Object[] tParaArr = new Object[] {
					EnumLBSActState.CLASSTAB,
					tabId,
					gProduct,
					gProgramID,
					LBSControl
			};
			gAsyncLBSTask.execute(tParaArr);
		}

	};

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this method; false reports that no route is drawn.
		return false;
	}

	/**
	 * Index of the marker whose bubble was last opened; -1 until the first tap.
	 */
	private int gIdxTapPopout = -1;
	private AdvLandMarkOverlay.onTapEventAction gMarkTapEventAction = new AdvLandMarkOverlay.onTapEventAction() {

		// Tapping the marker whose bubble is already visible hides the bubble; any other tap opens
		// it on that marker. For example, tapping marker 2 shows it, tapping 2 again hides it, and
		// tapping 3 moves the bubble. The tag is set in both cases, so a bubble click always sees
		// the last tapped item.
		public void ProcTapAction(int pIndex, AdvLandMarkOverlay.AdvOverlayItem pAdvItem,
				GeoPoint pGeoPt) {
			try {
				if (pIndex == gIdxTapPopout
						&& gPopView.getVisibility() == View.VISIBLE) {
					gPopView.setVisibility(View.GONE);

					// 因為要取得ItemModel中的資訊，所以將整個ItemModel傳過來即可。
					gPopView.setTag(pAdvItem.DataObj);

					return;
				}

				gIdxTapPopout = pIndex;
				gPopView.setVisibility(View.VISIBLE);

				// 因為要取得ItemModel中的資訊，所以將整個ItemModel傳過來即可。
				gPopView.setTag(pAdvItem.DataObj);

				// This cast holds because Initialize added the bubble with MapView.LayoutParams; x
				// 15 and y 5 shift it slightly off the point.
				MapView.LayoutParams gMapLP = (MapView.LayoutParams) gPopView
						.getLayoutParams();
				// Setting the View's points without moving the map
				gMapLP.point = pGeoPt;
				// Setting the offsets
				gMapLP.x = 15;
				gMapLP.y = 5;

				TextView tTitle = (TextView) gPopView
						.findViewById(ResourceWrapper.GetIDFromID(
								LBSControlActivity.this, "map_bubbleTitle"));
				tTitle.setText(pAdvItem.getTitle());

				TextView tSnippet = (TextView) gPopView
						.findViewById(ResourceWrapper.GetIDFromID(
								LBSControlActivity.this, "map_bubbleText"));
				tSnippet.setText(pAdvItem.getSnippet());

				// Applies the changed point and offsets so the bubble is drawn at the tapped
				// marker.
				gMapView.updateViewLayout(gPopView, gMapLP);
			} catch (Exception ex) {}
		}
	};

	private OnClickListener gPopNameBtnClickHandler = new OnClickListener() {
		public void onClick(View pView) {
			try {
				// The tag is the ItemModel stored by ProcTapAction.
				ItemModel tItem = (ItemModel) pView.getTag();
				if (tItem == null) {
					return;
				}

				if (LBSControl != null) {
					// The data row's own trimmed association name is used when it is not empty;
					// otherwise the name from the class type whose ID matches the current tab is
					// used. For example, a row name of "" with a tab type name of "A" gives "A".
					// If both are empty, nothing runs.
					String tDataRowAssociation = tItem.AssociationName.trim();
					String tClassTypeAssociation = "";

					String tTabTag = gTabHost.getCurrentTabTag();
					for (ItemModel tTypeItem : LBSControl.GetClassTypeList()) {
						if (tTypeItem.ID.equals(tTabTag)) {
							tClassTypeAssociation = tTypeItem.AssociationName;
							break;
						}
					}

					if (tDataRowAssociation.equals("")
							&& tClassTypeAssociation.equals("")) {
						return;
					}

					if (tDataRowAssociation.equals("") == false) {
						tClassTypeAssociation = tDataRowAssociation;
					}
					// This writes into the ItemModel held by the marker, so later clicks on the
					// same marker find the name already stored.
					tItem.AssociationName = tClassTypeAssociation;

					gAsyncLBSTask = new AsyncLBSView(LBSControlActivity.this,
							gEventConvert);
					// CALLWORK parameters: state, layout XML, product, program id, the tapped
					// item, and the location control's id.
					Object[] tParam = new Object[] { EnumLBSActState.CALLWORK,
							gLayoutXML, gProduct, gProgramID, tItem,
							LBSControl.GetID() };
					gAsyncLBSTask.execute(tParam);
				}
			} catch (Exception ex) {

			}
		}
	};

	private static final int REQUEST_CODE_LBSLIST = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a result code of 1 that carries a KeyValueMap extra is handled.
		switch (resultCode) {
		case REQUEST_CODE_LBSLIST:
			HashMap<String, String> tHMap = null;
			if (data.getExtras().containsKey("KeyValueMap")) {
				tHMap = (HashMap<String, String>) data.getExtras().get(
						"KeyValueMap");
			}

			if (tHMap != null) {
				// Degrees are converted to the integer microdegrees GeoPoint needs; for example,
				// 25.0330 gives 25033000.
				int tLatitude = (int) (Double.valueOf(tHMap
						.get("Latitude")) * 1E6), tLongitude = (int) (Double
						.valueOf(tHMap.get("Longitude")) * 1E6);
				GeoPoint tGeoPoint = new GeoPoint(tLatitude, tLongitude);
				gMapController.animateTo(tGeoPoint);
				gMapController.setZoom(17);

				// The key joins title, latitude and longitude with the § sign, for example
				// "Shop§25033000§121565000", and CheckExist finds the landmark with that key.
				String tIdentify = String.format("%s§%s§%s",
						tHMap.get("Title"), tLatitude, tLongitude);
				AdvLandMarkOverlay.AdvOverlayItem pAdvItem = gMarkLayer
						.CheckExist(tIdentify);
				int tIndex = gMarkLayer.GetIndex(pAdvItem);
				// Reuses the tap handler to open the bubble; if that marker's bubble is already
				// open, the call hides it instead.
				gMarkTapEventAction.ProcTapAction(tIndex, pAdvItem,
						tGeoPoint);
			}
			break;
		}
	}

	public void run() {
		try {
			// Runs on whatever thread calls run() and lets EventConvert relay its pending events.
			gEventConvert.EventRelay();
		} catch (Exception e) {
		}
	}

	@Override
	public Handler GetHandler() {
		// Message 3 carries the DTM, RCP, P2M and SqlExeExceptionList entries read below.
		return gLBSHandler;
	}

	private Handler gLBSHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 3 is processed; every message, of any kind, ends by stopping all
			// progress waiting objects.
			switch (msg.what) {
			case 3:

				// Stays true unless the app process flow condition stage returns IsJSKeep false.
				boolean tIsJSKeep = true;

				@SuppressWarnings("unchecked")
				HashMap<String, Object> tHMap = (HashMap<String, Object>) msg.obj;

				AppProcFlowResultArgs tAppProcessFlowResultArgs;
				if (tHMap != null) {
					DataTransferManager tDTM = (DataTransferManager) tHMap
							.get("DTM");
					LinkedHashMap<String, Element> tRCP = (LinkedHashMap<String, Element>) tHMap
							.get("RCP");
					String tProdToMCloud = "";
					if (tHMap.containsKey("P2M")) {
						tProdToMCloud = (String) tHMap.get("P2M");
					}

					try {
						gEventConvert.ProcessFeedBackData(tDTM, tRCP);

						// The condition stage runs only when a process flow service name is
						// configured.
						if (Utility.AppProcFlowServiceName.equals("") == false) // 判斷是否要執行排程
						{
							tAppProcessFlowResultArgs = gEventConvert
									.ExcuteAppProcFlowConditionStage();
							tIsJSKeep = tAppProcessFlowResultArgs.IsJSKeep;
						}

						// A non-empty message is shown as an alert and logged, together with the
						// P2M text, when the result failed, and shown as a short toast when it
						// succeeded.
						if (tDTM.GetMessage().equals("") == false) {
							if (tDTM.GetResult() == false) {
								Utility.InvokeUIThreadAlertDialog(
										LBSControlActivity.this, tDTM
												.GetMessage().toString());
								LogContext.GetCurrent().Write("WHATFeedDATA",
										LogLevel.Debug, tProdToMCloud);
								LogContext
										.GetCurrent()
										.Write("Render Handler WHATFeedDATA",
												LogLevel.Error,
												tDTM.GetMessage());
							} else {
								Toast.makeText(LBSControlActivity.this,
										tDTM.GetMessage().toString(),
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception ex) {
						LogContext
								.GetCurrent()
								.Write("Render Handler- FeedData",
										LogLevel.Error, ex.getMessage(), ex);
						Toast.makeText(LBSControlActivity.this, ex.getMessage(),
								Toast.LENGTH_LONG).show();
					}
				}

				if (tIsJSKeep) {
					// When there is no map the list is null, which always leads to the else branch
					// below.
					List<String> tSqlExeExceptionList = tHMap == null ? null
							: (List<String>) tHMap.get("SqlExeExceptionList");
					// A dynamic call work that finished with an empty exception list shows
					// RenderError001 and leaves the flag and the progress indicator unchanged.
					if (gEventConvert.GetDrareNorHashMap().DynamicCallWork == true
							&& tSqlExeExceptionList != null
							&& tSqlExeExceptionList.size() == 0) {
						Toast.makeText(
								LBSControlActivity.this,
								ResourceWrapper.GetString(
										LBSControlActivity.this,
										"RenderError001"), Toast.LENGTH_SHORT)
								.show();
					} else {
						gEventConvert.GetDrareNorHashMap().DynamicCallWork = false;
						Utility.StopProgressWaitingObject(LBSControlActivity.this);
						String tErrStr = "";
						if (tSqlExeExceptionList != null) {
							for (String tStr : tSqlExeExceptionList) {
								if (tErrStr.equals("")) {
									// The exception list ["a", "b"] is joined to "[a], [b]"; the
									// SQLError000 text is then added on a new line.
									tErrStr = String.format("[%s]", tStr);
								} else {
									tErrStr = String.format("%s, [%s]",
											tErrStr, tStr);
								}
							}
						}
						if (tErrStr.equals("") == false) {
							tErrStr = String
									.format("%s \n"
											+ ResourceWrapper.GetString(
													LBSControlActivity.this,
													"SQLError000"), tErrStr);
							Utility.InvokeUIThreadToast(
									LBSControlActivity.this, tErrStr, false);
						}
					}

					if (tSqlExeExceptionList != null) {
						// Empties the list in place, which is the same list object the message map
						// refers to.
						tSqlExeExceptionList.clear();
					}
				} else {
					// When the flow does not keep processing, only the progress indicator for this
					// activity is stopped here.
					Utility.StopProgressWaitingObject(LBSControlActivity.this);
				}

				break;
			}

			Utility.StopAllProgressWaitingObject();
			super.handleMessage(msg);
		}
	};
}
