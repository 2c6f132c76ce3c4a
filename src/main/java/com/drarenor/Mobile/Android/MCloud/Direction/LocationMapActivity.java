/*
 * Shows a driving route through points passed in the intent, as lines and markers on a map and as
 * a numbered list of turn-by-turn steps. onCreate reads a HashMap<Integer, GeoEntity> from the
 * "DataGeoEntity" extra and builds a DirectionHandler, whose constructor starts an AsyncTask that
 * queries the Directions web service. On success, onPostExecute draws each step's polyline, adds a
 * marker per point and fills a DPointCollection with step text, distances and totals. The nav
 * bar's right button switches between the map fragment and the step list, which PathListControl
 * builds from that collection. The activity finishes with DIRECTIONMAP_BACK on back, with
 * DIRECTIONMAP_CALLWORK and an "AssociationName" extra when a marker's info window is tapped, or
 * plainly when an error dialog is confirmed.
 */
package com.drarenor.Mobile.Android.MCloud.Direction;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Android.Accesses.HttpClient;
import com.drarenor.Mobile.Android.Accesses.HttpException;
import com.drarenor.Mobile.Android.Accesses.HttpRequest;
import com.drarenor.Mobile.Android.Accesses.HttpResponse;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate hands the map back through
 * onMapReady.
 */
public class LocationMapActivity extends FragmentActivity implements OnMapReadyCallback
{
    /**
     * Result codes given to setResult, so the caller can tell the two exits apart: BACK when the
     * user leaves, CALLWORK when a marker's info window is tapped, with AssociationName in the
     * result intent.
     */
    public static final int DIRECTIONMAP_BACK = 84552;
    public static final int DIRECTIONMAP_CALLWORK = 56422;

    // 實體參照
    private IDirection gDirection = null;
    /**
     * Set only in onMapReady; route drawing and marker placement in onPostExecute use it, so they
     * depend on onMapReady having run first.
     */
    private GoogleMap gMapControl = null;
    /**
     * Hosts the map; its view is hidden while the step list is shown, and shown again when the
     * list is hidden.
     */
    private MapFragment gMapFragment = null;
    private NavigateControl gNaviCtl = null;
    /**
     * Its visibility is the only record of which view is showing: INVISIBLE means the map is up.
     * Both the toggle and the back handler test for INVISIBLE, so switching to GONE here would
     * break both checks.
     */
    private View gVPathLayout = null;


    /**
     * 初始化畫面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // 繼承父類別
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature request above must come before setContentView, since the window
        // rejects feature requests once content has been added.
        super.onCreate(savedInstanceState);
        // Layouts, ids and strings are looked up by name through ResourceWrapper, so every name
        // used here must exist in the resources.
        setContentView(ResourceWrapper.GetIDFromLayout(this, "map_view_detail"));
        RelativeLayout tRelativeLayout = (RelativeLayout) findViewById(ResourceWrapper.GetIDFromID(this, "titleLayout"));
        gVPathLayout = findViewById(ResourceWrapper.GetIDFromID(this, "pathLayout"));
        // Starts hidden so the map shows first.
        gVPathLayout.setVisibility(View.INVISIBLE);

        // 設置載入動畫
        View tProgress = findViewById(ResourceWrapper.GetIDFromID(this, "progress"));
        // Label of the loading overlay that ShowProgress and StopProgress toggle.
        TextView tTxtProgressText = (TextView) tProgress.findViewById(ResourceWrapper.GetIDFromID(this, "progresstext"));
        tTxtProgressText.setText(ResourceWrapper.GetString(this, "LocationMapActivity_ProgressText"));
        // Returning true consumes every touch on the overlay, so taps don't reach the views
        // beneath it while loading is shown.
        tProgress.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

        // 地圖控制項與實體地圖
        gMapFragment = (MapFragment) getFragmentManager().findFragmentById(ResourceWrapper.GetIDFromID(this, "map"));
        // The map arrives later through onMapReady.
        gMapFragment.getMapAsync(this);

        // 傳遞事件參數DataGeoEntity
        HashMap<Integer, GeoEntity> tData = (HashMap<Integer, GeoEntity>) getIntent().getExtras().getSerializable("DataGeoEntity");
        // The map must hold keys 0 to size-1: key 0 is the origin, the last key is the
        // destination, and keys in between are waypoints. Building the handler starts the network
        // request at once.
        gDirection = new DirectionHandler(tData);

        // 自訂控制項
        gNaviCtl = new NavigateControl(this);
        gNaviCtl.SetTitleName(ResourceWrapper.GetString(this, "LocationMapActivity_Title"));
        gNaviCtl.Render();
        gNaviCtl.SetRightEnable(true);
        gNaviCtl.SetRightVisible(true);
        gNaviCtl.SetLeftText(ResourceWrapper.GetString(this, "LocationMapActivity_LeftBtnText"));
        // Bar height is one seventh of the display width in integer division, e.g. 1080 px wide
        // gives 154 px.
        RelativeLayout.LayoutParams tReParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeCalculator.GetDisplayWidth(this) / 7);
        tReParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tRelativeLayout.addView(gNaviCtl, tReParams);

        // 返回事件
        gNaviCtl.SetLeftOnClickListener(gBtnBackHandler);

        // The right button first offers the step list.
        SetRightBtn(ResourceWrapper.GetString(this, "LocationMapActivity_RightBtnRoute"));
        gNaviCtl.SetCustomConfigOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View pView)
                {
                    // Map is showing, so hide it, show the list and relabel the button to lead
                    // back to the map.
                    if (gVPathLayout.getVisibility() == View.INVISIBLE)
                    {
                        gMapFragment.getView().setVisibility(View.INVISIBLE);
                        gVPathLayout.setVisibility(View.VISIBLE);
                        // A new PathListControl rebuilds the list from the current collection on
                        // every switch; its constructor does all the work, so no reference is
                        // kept. Before the route result arrives, the list shows whatever the
                        // collection holds at that moment.
                        new PathListControl(((DirectionHandler) gDirection).DPointCollection);
                        SetRightBtn(ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_RightBtnMap"));
                    }
                    else
                    {
                        // List is showing, so restore the map and the route label.
                        gVPathLayout.setVisibility(View.INVISIBLE);
                        gMapFragment.getView().setVisibility(View.VISIBLE);
                        SetRightBtn(ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_RightBtnRoute"));
                    }
                }
            });
    }

    /**
     * 設定右上角按鈕
     *
     * @param pTitle 標題
     */
    private void SetRightBtn(String pTitle)
    {
        // Rebuilds the nav bar's custom config on each call: a QuickAction with one item, id 0,
        // titled pTitle, and a map from id 0 to a new button. Each toggle calls this to swap the
        // label.
        QuickAction tQA = new QuickAction(this);
        tQA.addActionItem(new ActionItem(0, pTitle));
        HashMap<Integer, IView> tHashMap = new HashMap<Integer, IView>();

        tHashMap.put(0, new DrareNorButton(this));
        gNaviCtl.SetCustomConfig(tQA, tHashMap, false);
    }


    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // Stored first, because the route handling later draws onto this map.
        gMapControl = googleMap;
        LocationManager tService = (LocationManager) getSystemService(LOCATION_SERVICE);
        Criteria tCriteria = new Criteria();
        // An empty Criteria sets no constraints, and false allows a disabled provider to be
        // chosen, so getLastKnownLocation may return null; that case is handled below.
        String provider = tService.getBestProvider(tCriteria, false);
        Location location = tService.getLastKnownLocation(provider);

        gMapControl.setMyLocationEnabled(true);
        if (location != null)
        {
            LatLng userLocation = new LatLng(location.getLatitude(), location.getLongitude());
            // Centers on the last fix at zoom 10; a successful route result later re-centers on
            // the origin at the same zoom.
            gMapControl.animateCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 10));
        }
    }

    /**
     * 按下手機的後退按鈕
     */
    @Override
    public void onBackPressed()
    {
        // The hardware back key shares the nav bar's left-button logic.
        gBtnBackHandler.onClick(null);
    }

    /**
     * 返回事件
     */
    private View.OnClickListener gBtnBackHandler = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            // Map showing: leave with BACK. List showing: only return to the map and keep the
            // activity open.
            if (gVPathLayout.getVisibility() == View.INVISIBLE)
            {
                setResult(DIRECTIONMAP_BACK);
                finish();
            }
            else
            {
                gVPathLayout.setVisibility(View.INVISIBLE);
                gMapFragment.getView().setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * 畫面繪圖處理程序
     */
    private class DirectionHandler implements IDirection
    {
        /**
         * Keys 0 to size-1, read by CallGoogleService, by marker placement and by the info-window
         * click.
         */
        public HashMap<Integer, GeoEntity> GeoCollection = null;
        /**
         * Filled in onPostExecute and read by PathListControl.
         */
        public DPointCollection DPointCollection = new DPointCollection();
        /**
         * Request URL built in CallGoogleService.
         */
        private String gDirectionAPI;

        /**
         * 建構函數
         *
         * @param pFromPoints 來源與目的地點點狀
         */
        public DirectionHandler(HashMap<Integer, GeoEntity> pFromPoints)
        {
            // Assigned before GetDirectionByJson, because the background task reads it.
            GeoCollection = pFromPoints;
            GetDirectionByJson();
        }

        /**
         * 呼叫Google服務
         *
         * @return 回傳結果
         */
        private String CallGoogleService()
        {
            // With 4 points keyed 0 to 3, the loop takes i = 1 and 2, giving
            // "|lat1,lng1|lat2,lng2" after "optimize:true". With 2 points or fewer it stays empty,
            // and only origin and destination are sent. A missing key yields null and throws.
            String tWayPoints = "";
            if (GeoCollection.size() > 2)
            {
                for (int i = 1; i < GeoCollection.size() - 1; i++)
                    tWayPoints += "|" + GeoCollection.get(i).Latitude + "," + GeoCollection.get(i).Longitude;
            }

            try
            {
                // The host comes from the "maps.server" system property, falling back to the
                // public endpoint.
                gDirectionAPI = System.getProperty("maps.server", "https://maps.googleapis.com") + "/maps/api/directions/json?";

                // The whole query is encoded, so '=' and '&' become %3D and %26. Replacing them
                // back restores them as parameter separators, while '|', ',' and ':' inside the
                // values stay percent-encoded.
                gDirectionAPI += URLEncoder.encode("origin=" + GeoCollection.get(0).Latitude + ","
                        + GeoCollection.get(0).Longitude + "&destination="
                        + GeoCollection.get(GeoCollection.size() - 1).Latitude + ","
                        + GeoCollection.get(GeoCollection.size() - 1).Longitude + "&waypoints=optimize:true"
                        + tWayPoints + "&sensor=false&units=metric&mode=driving&faq?hl=zh-TW", "UTF-8")
                        .replace("%3D", "=")
                        .replace("%26", "&");

                // Logs the full request URL.
                LOG.i("this", gDirectionAPI);
            }
            catch (UnsupportedEncodingException e)
            {
                // Only UTF-8 is requested, which every Java platform must support.
                LogContext.GetCurrent().Write(
                    "LocationMapActivity.CallGoogleService", LogLevel.Error, e.getMessage(), e);
            }
            // Sentinel strings returned instead of JSON. onPostExecute compares against these
            // exact literals, so both places must change together. An HttpException leaves this
            // default, so it is reported as a connection failure; any other exception becomes the
            // download-failure sentinel.
            String result = "gHttpTimeOutError";
            try
            {
                URL url = new URL(gDirectionAPI);
                HttpRequest httpRequest = new HttpRequest(url);
                httpRequest.setMethod(HttpRequest.HttpMethod.GET);

                HttpClient httpClient = new HttpClient();
                // Timeout in milliseconds: 20000 is 20 seconds.
                httpClient.setTimeout(20000);

                HttpResponse httpResponse = httpClient.send(httpRequest);

                byte[] response = httpResponse.getContent();
                // The body is decoded as UTF-8 and handed unchanged to onPostExecute.
                result = new String(response, "UTF-8");
            }
            catch (HttpException e)
            {
            }
            catch (Exception e)
            {
                result = "gHttpGetDataError";
            }

            return result;
        }

        /**
         * 利用Json來向Google取得資料
         */
        public void GetDirectionByJson()
        {
            // CallGoogleService runs off the main thread in doInBackground; the result is handled
            // on the main thread in onPostExecute. execute passes no arguments, so pUrls is empty.
            AsyncTask<String, Void, String> tReadInfoJsonFeedTask = new AsyncTask<String, Void, String>()
            {
                @Override
                protected String doInBackground(String... pUrls)
                {
                    // publishProgress makes onProgressUpdate show the overlay on the main thread,
                    // since views can't be touched from the background thread.
                    publishProgress();
                    return CallGoogleService();
                }

                @Override
                protected void onProgressUpdate(Void... values)
                {
                    super.onProgressUpdate(values);
                    ShowProgress();
                }

                @SuppressLint("NewApi")
                @Override
                protected void onPostExecute(String pResult)
                {
                    super.onPostExecute(pResult);
                    try
                    {
                        // Each sentinel leads to a dialog whose confirm button finishes the
                        // activity.
                        if (pResult.toString().equals("gHttpTimeOutError"))
                        {
                            new AlertDialog.Builder(LocationMapActivity.this).setTitle(ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_WrongMsg"))
                                    .setMessage(ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_HttpConnectionFail"))
                                    .setPositiveButton(ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_ConfirmBtn"), new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            LocationMapActivity.this.finish();
                                        }
                                    }).show();
                        }
                        else if (pResult.toString().equals("gHttpGetDataError"))
                        {
                            new AlertDialog.Builder(LocationMapActivity.this).setTitle(ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_WrongMsg"))
                                    .setMessage(ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_FailDownload") + "!")
                                    .setPositiveButton(ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_ConfirmBtn"), new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        LocationMapActivity.this.finish();
                                    }
                                }).show();
                        }
                        else
                        {
                            JSONObject tJsonObject = new JSONObject(pResult);
                            String tResultIsOkOrNot = tJsonObject.getString("status");
                            // Any status other than OK shows a dialog and finishes on confirm.
                            if (!tResultIsOkOrNot.equals("OK"))
                            {
                                // Parallel arrays: status code i maps to message resource i, so
                                // both must keep the same order and length.
                                String[] tWrongMessage = {"NOT_FOUND", "ZERO_RESULTS", "MAX_WAYPOINTS_EXCEEDED", "INVALID_REQUEST", "OVER_QUERY_LIMIT", "REQUEST_DENIED", "UNKNOWN_ERROR"};
                                String[] tWrongMessageInfo = {ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_GoogleErrorMsg1"),
                                        ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_GoogleErrorMsg2"),
                                        ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_GoogleErrorMsg3"),
                                        ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_GoogleErrorMsg4"),
                                        ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_GoogleErrorMsg5"),
                                        ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_GoogleErrorMsg6"),
                                        ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_GoogleErrorMsg7")};
                                // A status matching none of the listed codes falls back to the
                                // first message.
                                int tWhichMessage = 0;

                                for (int i = 0; i < tWrongMessage.length; i++)
                                {
                                    if (tResultIsOkOrNot.equals(tWrongMessage[i]))
                                    {
                                        tWhichMessage = i;
                                        break;
                                    }
                                }

                                new AlertDialog.Builder(LocationMapActivity.this).setTitle(ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_WrongMsg"))
                                        .setMessage(tWrongMessageInfo[tWhichMessage])
                                        .setPositiveButton(ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_ConfirmBtn"), new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            LocationMapActivity.this.finish();
                                        }
                                    }).show();
                            }
                            else
                            {
                                // Only the first route is used; it holds one leg per segment
                                // between consecutive points.
                                JSONArray tRoutesItems = new JSONArray(tJsonObject.getString("routes"));
                                JSONArray tLegsItems = new JSONArray(tRoutesItems.getJSONObject(0).getString("legs"));

                                // tTemp1 sums meters, tTemp2 sums seconds, and tSerial numbers
                                // steps across all legs.
                                double tTemp1 = 0;
                                int tTemp2 = 0;
                                int tSerial = 0;
                                NumberFormat tNumberFormat = NumberFormat.getInstance();
                                // Totals show at most one fractional digit.
                                tNumberFormat.setMaximumFractionDigits(1);

                                for (int i = 0; i < tLegsItems.length(); i++)
                                {
                                    JSONObject tLegsItem = tLegsItems.getJSONObject(i);

                                    //總距離計算
                                    JSONObject tTrip = tLegsItems.getJSONObject(i);
                                    JSONObject tDistance = tTrip.getJSONObject("distance");
                                    // The distance "value" is in meters and the duration "value"
                                    // is in seconds; both are parsed from their string form.
                                    double tTotalDistance = Double.parseDouble(tDistance.getString("value"));
                                    // The summed meters later become kilometers, e.g. 12345 m
                                    // gives 12.345, formatted as "12.3".
                                    tTemp1 += tTotalDistance;

                                    //總時間計算
                                    JSONObject tTime = tTrip.getJSONObject("duration");
                                    int tTotalTime = Integer.parseInt(tTime.getString("value"));
                                    tTemp2 += tTotalTime;

                                    //距離+ 路徑
                                    JSONArray tStepsItems = tLegsItem.getJSONArray("steps");
                                    // Each step becomes one list entry and one red polyline on the
                                    // map.
                                    for (int j = 0; j < tStepsItems.length(); j++)
                                    {
                                        DPointEntity tDPointEntity = new DPointEntity();
                                        JSONObject tStepsItem = tStepsItems.getJSONObject(j);
                                        JSONObject tStepsItemDistance = tStepsItem.getJSONObject("distance");
                                        // Strips tags and '[' characters, then swaps English
                                        // phrases for localized strings. Order matters: a longer
                                        // phrase comes before its parts, so "Turn left onto" is
                                        // replaced whole before "Turn left", "left onto", "onto"
                                        // or "left" could split it. The bare "onto", "left" and
                                        // "right" near the end catch words that are left over.
                                        // Reordering changes the output.
                                        tDPointEntity.Path = tStepsItem.getString("html_instructions").replace("[", "").replace("<b>", "").replace("</b>", "").replace("<div style=\"font-size:0.9em\">", "").replace("</div>", "")
                                                .replace("Head northeast on", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_HeadNortheastOn"))
                                                .replace("toward", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_Toward"))
                                                .replace("Slight right onto", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_SlightRightOnto"))
                                                .replace("Sharp right onto", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_SharpRightOnto"))
                                                .replace("Slight left", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_SlightLeft"))
                                                .replace("Continue to follow", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_ContinueToFollow"))
                                                .replace("Continue straight onto", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_ContinueStraightOnto"))
                                                .replace("turns slightly left and becomes", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_TurnsSlightlyLeftAndBecomes"))
                                                .replace("Take the ramp onto", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_TakeTheRampOnto"))
                                                .replace("Take the ramp to", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_TakeTheRampTo"))
                                                .replace("Take exit", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_TakeExit"))
                                                .replace("to merge onto", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_ToMergeOnto"))
                                                .replace("Turn left onto", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_TurnLeftOnto"))
                                                .replace("Turn right onto", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_TurnRightOnto"))
                                                .replace("Turn left", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_TurnLeft"))
                                                .replace("Turn right", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_TurnRight"))
                                                .replace("Turn right to stay on", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_TurnRightToStayOn"))
                                                .replace("Continue onto", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_ContinueOnto"))
                                                .replace("Keep left to continue on", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_KeepLeftToContinueOn"))
                                                .replace("Destination will be on the right", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_DestinationWillBeOnTheRight"))
                                                .replace("Destination will be on the left", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_DestinationWillBeOnTheLeft"))
                                                .replace("on the left", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_OnTheLeft"))
                                                .replace("on the right", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_OnTheRight"))
                                                .replace("Slight right", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_SlightRight"))
                                                .replace("to stay on", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_ToStayOn"))
                                                .replace("Head west on", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_HeadWestOn"))
                                                .replace("Head east on", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_HeadEastOn"))
                                                .replace("Head south on", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_HeadSouthOn"))
                                                .replace("Head north on", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_HeadNorthOn"))
                                                .replace("Head southwest on", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_HeadSouthwestOn"))
                                                .replace("Head northwest on", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_HeadNorthwestOn"))
                                                .replace("Head southeast on", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_HeadSoutheastOn"))
                                                .replace("right onto", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_RightOnto"))
                                                .replace("left onto", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_LeftOnto"))
                                                .replace("Take the 3rd", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_TakeThe3rd"))
                                                .replace("Take the 1st", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_TakeThe1st"))
                                                .replace("Take the 2nd", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_TakeThe2nd"))
                                                .replace("onto", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_OnTo"))
                                                .replace("left", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_left"))
                                                .replace("right", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_Right"))
                                                .replace("Make a U-turn", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_MakeAUTurn"))
                                                .replace("Keep", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_Keep"))
                                                .replace("Continue straight", ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_ContinueStraight"));
                                        // The step distance is kept as the service's display text.
                                        tDPointEntity.Distance = tStepsItemDistance.getString("text");

                                        //路徑規劃
                                        JSONObject tPrePoly = tStepsItem.getJSONObject("polyline");
                                        String tPolyline = tPrePoly.getString("points");

                                        // Decodes the step's encoded polyline into points.
                                        List<LatLng> tList = SplitDirectionResults(tPolyline);
                                        PolylineOptions tLineOptions = new PolylineOptions();
                                        tLineOptions.addAll(tList);
                                        tLineOptions.width(3f);
                                        tLineOptions.color(Color.RED);
                                        // Drawn straight onto gMapControl, so the map must be
                                        // ready by now.
                                        gMapControl.addPolyline(tLineOptions);

                                        //第幾步
                                        tSerial++;
                                        // Numbering starts at 1 and continues across legs, e.g.
                                        // legs of 3 and 2 steps give 1 to 5.
                                        tDPointEntity.Serial = tSerial;

                                        //加入集合
                                        DPointCollection.Collection.add(tDPointEntity);
                                    }
                                }

                                //總距離
                                DPointCollection.Distance = tNumberFormat.format(tTemp1 / 1000) + ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_Km");
                                //總時間
                                if (tTemp2 > 3600)
                                {
                                    // Over an hour: 5430 s gives 5430/3600 = 1 hr and
                                    // (5430%3600)/60 = 30 min. Exactly 3600 s takes the else
                                    // branch and shows 60 min. Leftover seconds are dropped.
                                    DPointCollection.Time = (tTemp2 / 3600) + ResourceWrapper.GetString(LocationMapActivity.this,
                                            "LocationMapActivity_Hr") + ((tTemp2 % 3600) / 60) + ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_Min");
                                }
                                else
                                    DPointCollection.Time = (tTemp2 / 60) + ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_Min");

                                // Re-centers on the origin (key 0). Latitude and Longitude are
                                // strings parsed here, so a non-numeric value throws and is caught
                                // below.
                                gMapControl.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(Double.parseDouble(GeoCollection.get(0).Latitude), Double.parseDouble(GeoCollection.get(0).Longitude)), 10));

                                //標點
                                final Marker[] tMarker = new Marker[GeoCollection.size()];
                                // Marker index i matches key i, and the array keeps them for the
                                // click lookup.
                                for (int i = 0; i < GeoCollection.size(); i++)
                                {
                                    tMarker[i] = gMapControl.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.parseDouble(GeoCollection.get(i).Latitude), Double.parseDouble(GeoCollection.get(i).Longitude)))
                                            .title(GeoCollection.get(i).Title));
                                }
                                // Opens the origin's info window; this needs at least one point.
                                tMarker[0].showInfoWindow();

                                //對話框顯示事件
                                gMapControl.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
                                {
                                    @Override
                                    public void onInfoWindowClick(Marker pMarker)
                                    {
                                        // Finds the tapped marker's index by comparing it against
                                        // the array and uses that index as the key into
                                        // GeoCollection. With no match, the extra is an empty
                                        // string.
                                        Intent tIntent = new Intent();
                                        Bundle tExtras = new Bundle();
                                        String tData = "";
                                        for (int pMark = 0; pMark < tMarker.length; pMark++)
                                        {
                                            if (pMarker.equals(tMarker[pMark]))
                                                tData = ((DirectionHandler) gDirection).GeoCollection.get(pMark).AssociationName;
                                        }
                                        tExtras.putString("AssociationName", tData);
                                        tIntent.putExtras(tExtras);
                                        // Returns CALLWORK with the chosen point's AssociationName
                                        // and closes.
                                        setResult(DIRECTIONMAP_CALLWORK, tIntent);
                                        finish();
                                    }
                                });

                            }
                        }
                    }
                    catch (Exception ex)
                    {

                        // Any parse or map error is only logged, with no dialog. getMessage can be
                        // null, so a fixed text stands in.
                        LogContext.GetCurrent().Write("onPostExecute", LogLevel.Error, ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage(), ex);
                    }
                    finally
                    {

                        // Hides the overlay whether handling succeeded or failed, including the
                        // dialog branches.
                        StopProgress();
                    }

                    //關閉執行緒
                    cancel(true);
                }
            };
            // Called from the constructor, so the request starts during onCreate.
            tReadInfoJsonFeedTask.execute();
        }

        @Override
        public void GetDirectionPathList()
        {

        }

        /**
         * 分割路線結果
         *
         * @param pEncoded 編碼後路線
         * @return 路線串列
         */
        private List<LatLng> SplitDirectionResults(String pEncoded)
        {
            // Decodes the encoded polyline format. Each coordinate delta is written as 5-bit
            // chunks, low chunk first. Each character is its chunk plus 63, with 0x20 set on every
            // chunk but the last. Latitude and longitude deltas alternate.
            List<LatLng> tPoly = new ArrayList<LatLng>();
            int tIndex = 0, tLen = pEncoded.length();
            int tLat = 0, tLng = 0;

            while (tIndex < tLen)
            {
                int tB, tShift = 0, tResult = 0;
                do
                {
                    // Example: 'A' (65) minus 63 is 2, below 0x20, so it is a single chunk and
                    // tResult is 2.
                    tB = pEncoded.charAt(tIndex++) - 63;
                    tResult |= (tB & 0x1f) << tShift;
                    tShift += 5;
                }
                while (tB >= 0x20);
                // The low bit marks a negative value: 2 is even, giving 1; '@' gives 1, which is
                // odd, giving ~0 = -1.
                int tDlat = ((tResult & 1) != 0 ? ~(tResult >> 1) : (tResult >> 1));
                // Each value is a delta from the previous point, so a running total is kept.
                tLat += tDlat;

                tShift = 0;
                tResult = 0;
                do
                {
                    tB = pEncoded.charAt(tIndex++) - 63;
                    tResult |= (tB & 0x1f) << tShift;
                    tShift += 5;
                }
                while (tB >= 0x20);
                int tDlng = ((tResult & 1) != 0 ? ~(tResult >> 1) : (tResult >> 1));
                tLng += tDlng;

                // Totals are in units of 1e-5 degrees, e.g. a total of 1 is 0.00001.
                LatLng tPathLatLng = new LatLng((double) tLat / 100000, (double) tLng / 100000);
                tPoly.add(tPathLatLng);
            }

            return tPoly;
        }
    }

    /**
     * 顯示步驟路線控制項
     */
    private class PathListControl
    {
        /**
         * The step data the list shows.
         */
        private DPointCollection gPointCollection;

        /**
         * 建構函數
         *
         * @param tTemp DPointCollection物件
         */
        public PathListControl(DPointCollection tTemp)
        {
            // The constructor does all the work, so callers needn't keep the instance.
            gPointCollection = tTemp;
            DisplayList();
        }

        /**
         * 顯示Listview清單
         */
        private void DisplayList()
        {
            View tView = findViewById(ResourceWrapper.GetIDFromID(LocationMapActivity.this, "pathLayout"));
            TextView tTxtTitle = (TextView) tView.findViewById(ResourceWrapper.GetIDFromID(LocationMapActivity.this, "title"));
            // The title is the route heading, a newline, then "distance,time" from the collection.
            tTxtTitle.setText(ResourceWrapper.GetString(LocationMapActivity.this, "LocationMapActivity_RouteTitle") + "\n" + gPointCollection.Distance + "," + gPointCollection.Time);

            ListView tShowList = (ListView) tView.findViewById(ResourceWrapper.GetIDFromID(LocationMapActivity.this, "listView1"));
            BaseAdapter tBaseAdapter = new BaseAdapter()
            {
                @Override
                public int getCount()
                {
                    // One row per step.
                    return gPointCollection.Collection.size();
                }

                @Override
                public Object getItem(int pPosition)
                {
                    // getView reads the collection directly by position, so these return fixed
                    // values.
                    return null;
                }

                @Override
                public long getItemId(int pPosition)
                {
                    return 0;
                }

                @Override
                public View getView(int tPosition, View tConvertView, ViewGroup pParent)
                {
                    // Inflates a fresh row on every call instead of reusing tConvertView, with no
                    // parent attached.
                    View tView = LocationMapActivity.this.getLayoutInflater().inflate(ResourceWrapper.GetIDFromLayout(LocationMapActivity.this, "path_detail"), null);
                    TextView tTxtNumber = (TextView) tView.findViewById(ResourceWrapper.GetIDFromID(LocationMapActivity.this, "number"));
                    TextView tTextView1 = (TextView) tView.findViewById(ResourceWrapper.GetIDFromID(LocationMapActivity.this, "pathdetail"));
                    TextView tTextView2 = (TextView) tView.findViewById(ResourceWrapper.GetIDFromID(LocationMapActivity.this, "textView2"));
                    tTextView1.setText(gPointCollection.Collection.get(tPosition).Path);
                    tTextView2.setText(gPointCollection.Collection.get(tPosition).Distance);
                    // Serial 3 shows as "3. ".
                    tTxtNumber.setText(gPointCollection.Collection.get(tPosition).Serial + ". ");
                    return tView;
                }
            };
            tShowList.setAdapter(tBaseAdapter);
        }
    }

    /**
     * 秀出載入動畫
     */
    private void ShowProgress()
    {
        // Shows the touch-blocking overlay.
        findViewById(ResourceWrapper.GetIDFromID(this, "progress")).setVisibility(View.VISIBLE);
    }

    /**
     * 關閉載入動畫
     */
    private void StopProgress()
    {
        // GONE removes the overlay from layout, so it stops intercepting touches.
        findViewById(ResourceWrapper.GetIDFromID(this, "progress")).setVisibility(View.GONE);
    }
}
