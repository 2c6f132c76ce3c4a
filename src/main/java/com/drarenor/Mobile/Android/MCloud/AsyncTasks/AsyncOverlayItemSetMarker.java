/*
 * Replaces a map overlay item's marker with an image downloaded from a URL, shrunk while decoding
 * to about the requested size. doInBackground chooses how to download from the host:
 * DownLoadHandler for inner-network IPs, HttpClient for everything else. It reads the image bounds
 * first, then decodes the image with a power-of-two sample size. onPostExecute installs the bitmap
 * as the marker and asks the MapView to redraw. An empty or non-http URI, or any exception, leaves
 * no bitmap, so the marker stays unchanged.
 */
package com.drarenor.Mobile.Android.MCloud.AsyncTasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.drarenor.Mobile.Android.Accesses.HttpClient;
import com.drarenor.Mobile.Android.Accesses.HttpRequest;
import com.drarenor.Mobile.Android.Accesses.HttpResponse;
import com.drarenor.Mobile.Android.MCloud.Net.DownLoadHandler;
import com.drarenor.Mobile.Android.MCloud.Net.IsExternalNetwork;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.net.URL;

public class AsyncOverlayItemSetMarker extends AsyncTask<Void, Void, Void> {

    private OverlayItem gOverlayItem = null;
    private String gImgUri = "";
    private Bitmap gImgBitmap = null;
    /**
     * gWidth and gHeight are minimum target sizes; the sample size is chosen so the decoded image
     * does not fall below either of them.
     */
    private int gWidth = 0;
    private int gHeight = 0;
    private MapView gMapView = null;

    public AsyncOverlayItemSetMarker(OverlayItem pOverlayItem, String pImgUri, int pWidth, int pHeight, MapView pMapView) {
        gImgUri = pImgUri;
        gOverlayItem = pOverlayItem;
        gWidth = pWidth;
        gHeight = pHeight;
        gMapView = pMapView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        BitmapFactory.Options tOptions = null;
        byte[] tImageData = null;
        int tSampleSize = 0;
        int tWidth = 0;
        int tHeight = 0;
        boolean tNextSample = true;
        DownLoadHandler tDMHandler;
        if (gOverlayItem == null || gImgUri == null)
            return null;
        boolean tEmpty = gImgUri.equals("");
        try {
            if (!tEmpty) {
                if (gImgUri.contains("http")) {
                    String tIp = gImgUri.replace("//", "§").replace("/", "§").split("[§]")[1].split("[:]")[0];
                    if (IsExternalNetwork.isInnerIP(tIp)) {
                        tDMHandler = new DownLoadHandler();
                        // The file name is the last path segment, "a.png" in the example above.
                        String tFileName = gImgUri.split("[/]")[gImgUri.split("[/]").length - 1];
                        tImageData = tDMHandler.DownloadCustomicon(gImgUri, tFileName);
                    } else {
                        URL gImageURL = new URL(gImgUri);
                        HttpRequest httpRequest = new HttpRequest(gImageURL);
                        httpRequest.setMethod(HttpRequest.HttpMethod.GET);
                        HttpClient httpClient = new HttpClient();
                        HttpResponse httpResponse = httpClient.send(httpRequest);
                        tImageData = httpResponse.getContent();
                    }

                    // 先只讀取圖檔尺寸
                    tOptions = new BitmapFactory.Options();
                    // A bounds-only decode returns no bitmap and only fills outWidth and
                    // outHeight, so the full image is not held in memory yet.
                    tOptions.inJustDecodeBounds = true;
                    tOptions.inSampleSize = 1;
                    gImgBitmap = BitmapFactory.decodeByteArray(tImageData, 0, tImageData.length, tOptions);
                    tSampleSize = 1;
                    tWidth = tOptions.outWidth;
                    tHeight = tOptions.outHeight;

                    // Doubles the sample size for each halving that still meets both targets.
                    // For example, 800x600 with a 100x100 target goes 800x600, then 400x300, then
                    // 200x150, and stops because 75 is less than 100, giving a sample size of 4.
                    while (tNextSample) {
                        if (tWidth / 2 >= gWidth && tHeight / 2 >= gHeight) {
                            tSampleSize *= 2;
                            tWidth = tWidth / 2;
                            tHeight = tHeight / 2;
                        } else {
                            tNextSample = false;
                        }
                    }
                    // New options are used so that the bounds-only flag is off and the second
                    // decode produces real pixels.
                    tOptions = new BitmapFactory.Options();
                    tOptions.inSampleSize = tSampleSize;
                    gImgBitmap = BitmapFactory.decodeByteArray(tImageData, 0, tImageData.length, tOptions);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (gImgBitmap != null) {
            Drawable tDrawable = new BitmapDrawable(gImgBitmap);
            // The drawable's bounds are set to its own size so the marker is drawn at the decoded
            // image's dimensions.
            tDrawable.setBounds(0, 0, tDrawable.getIntrinsicWidth(), tDrawable.getIntrinsicHeight());
            gOverlayItem.setMarker(tDrawable);
            // postInvalidate schedules a redraw of the map so the new marker appears.
            gMapView.postInvalidate();
        }
        cancel(true);
    }
}
