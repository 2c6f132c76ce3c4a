/*
 * Loads an image into an ImageView from an http URL or from an "appdata:/External" file in the
 * current user's product directory. doInBackground fetches the bytes and records a status code; a
 * local read counts as HTTP OK. If the view is a DrareNorImageControl, it also receives the raw
 * bytes, and then the bytes are decoded. onPostExecute applies the bitmap: it may resize the view
 * to keep the image's aspect ratio, hands a null bitmap to image controls when the status was not
 * OK, optionally saves a PNG to gFilePath, and passes the bitmap to a DrareNorMediaControl.
 * SetImgSize must be called before execute, because doInBackground reads the target size.
 */
package com.drarenor.Mobile.Android.MCloud.AsyncTasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.HttpClient;
import com.drarenor.Mobile.Android.Accesses.HttpRequest;
import com.drarenor.Mobile.Android.Accesses.HttpResponse;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorImageControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorMediaControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Net.DownLoadHandler;
import com.drarenor.Mobile.Android.MCloud.Net.IsExternalNetwork;
import com.drarenor.Mobile.Identity.IdentityContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class AsyncRequestImgTask extends AsyncTask<Void, Void, Void> {

    private int gWidth = 0;
    private int gHeight = 0;
    private ImageView gImgView = null;
    private String gImgUrl = null;
    private Bitmap gImgBitmap = null;
    private String gFilePath = null;
    /**
     * Optional control that may receive the raw bytes (DrareNorImageControl) or the decoded bitmap
     * (DrareNorMediaControl); it is null for the constructors without it.
     */
    private IView pIView = null;

    /**
     * The download's HTTP status (either path); a successful local read counts as OK.
     */
    private int gURLResponseCode = 0;

    public AsyncRequestImgTask(ImageView pImgView, String pImgUrl) {
        gImgView = pImgView;
        gImgUrl = pImgUrl;
    }

    public AsyncRequestImgTask(ImageView pImgView, String pImgUrl, IView pIVew) {
        gImgView = pImgView;
        gImgUrl = pImgUrl;
        this.pIView = pIVew;
    }

    public AsyncRequestImgTask(ImageView pImgView, String pImgUrl, IView pIVew, String pFilePath) {
        gImgView = pImgView;
        gImgUrl = pImgUrl;
        this.pIView = pIVew;
        gFilePath = pFilePath;
    }

    public AsyncRequestImgTask(ImageView pImgView, String pImgUrl, String pFilePath) {
        gImgView = pImgView;
        gImgUrl = pImgUrl;
        gFilePath = pFilePath;
    }

    @Override
    protected Void doInBackground(Void... params) {
        BitmapFactory.Options tOptions = null;
        byte[] tImageData = null;
        ArrayList<byte[]> tBufferList = new ArrayList<byte[]>();
        DownLoadHandler tDMHandler;

        if (gImgView == null || gImgUrl == null)
            return null;
        try {
            if (gImgUrl.contains("http")) {
                String tIp = gImgUrl.replace("//", "§").replace("/", "§").split("[§]")[1].split("[:]")[0];
                if (IsExternalNetwork.isInnerIP(tIp)) {
                    tDMHandler = new DownLoadHandler();
                    String tFileName = gImgUrl.split("[/]")[gImgUrl.split("[/]").length - 1];
                    tImageData = tDMHandler.DownloadCustomicon(gImgUrl, tFileName);
                    gURLResponseCode = tDMHandler.GetConnectResponseCode();
                } else {
                    URL gImageURL = new URL(gImgUrl);
                    HttpRequest httpRequest = new HttpRequest(gImageURL);
                    httpRequest.setMethod(HttpRequest.HttpMethod.GET);
                    HttpClient httpClient = new HttpClient();
                    HttpResponse httpResponse = httpClient.send(httpRequest);
                    tImageData = httpResponse.getContent();
                    gURLResponseCode = httpResponse.getStatusCode();
                }
            }

            // The file name after the last "/" is looked up in the current user's product
            // directory. Setting HTTP OK here keeps onPostExecute from dropping the image.
            if (gImgUrl.contains("appdata:/External")) {
                File tFile = LocalRepository
                        .GetCurrent()
                        .GetProductDirectory(IdentityContext.getCurrent().getUser().getProduct())
                        .Get(gImgUrl.substring(gImgUrl.lastIndexOf("/") + 1), false)
                        .GetContent();
                tImageData = ConvertTool.InputStreamToByte(new FileInputStream(tFile));
                gURLResponseCode = HttpURLConnection.HTTP_OK;
            }
            // tOptions 調整圖檔大小
            tOptions = new BitmapFactory.Options();
            // The image control gets the undecoded bytes before decoding, so it receives them even
            // if decoding later fails.
            if (pIView != null && pIView instanceof DrareNorImageControl) {
                pIView.SetAttribute("ByteArray", tImageData);
            }

            // 檔案大約0.4MB使用較佳之規格
            int tRate = (new File(gImgUrl).length() < (400 * 1024)) ? 1 : 2;
            // With a target size, the first decode only measures the image.
            // Utility.CalculateBitmapSize then takes those measured options and the target size
            // and returns the options used for the real decode.
            if (gWidth != 0 && gHeight != 0) {
                tOptions.inJustDecodeBounds = true;
                tOptions.inSampleSize = tRate;
                gImgBitmap = BitmapFactory.decodeByteArray(tImageData, 0, tImageData.length, tOptions);
                gImgBitmap = BitmapFactory.decodeByteArray(tImageData, 0, tImageData.length, Utility.CalculateBitmapSize(tOptions, gWidth, gHeight));
            } else {
                // Without a target size, the image is decoded once using only the rate computed
                // above.
                tOptions.inSampleSize = tRate;
                gImgBitmap = BitmapFactory.decodeByteArray(tImageData, 0, tImageData.length, tOptions);
            }

        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (gImgView == null)
            return;
        gImgView.destroyDrawingCache();
        // When SetImgSize gave both dimensions, the bitmap is set directly and the status code is
        // ignored.
        if (gWidth != 0 && gHeight != 0) {
            gImgView.setImageBitmap(gImgBitmap);
            // A value of 1 or less on one side means that side follows the aspect ratio. For
            // example, a width of 200 with a 400x300 bitmap sets the height to 200*300/400 = 150.
            if (gWidth > 1 && gHeight <= 1 && gImgBitmap != null)
                gImgView.getLayoutParams().height = gWidth * gImgBitmap.getHeight() / gImgBitmap.getWidth();
            else if (gHeight > 1 && gWidth <= 1 && gImgBitmap != null)
                gImgView.getLayoutParams().width = gHeight * gImgBitmap.getWidth() / gImgBitmap.getHeight();

            gImgView.invalidate();

        } else {
            if (pIView instanceof DrareNorImageControl) {
                // For image controls, a non-OK status recycles any decoded bitmap and passes null,
                // so a failed download does not show partial or stale data.
                if (gURLResponseCode != HttpURLConnection.HTTP_OK) {
                    if (gImgBitmap != null && !gImgBitmap.isRecycled())
                        gImgBitmap.recycle();

                    gImgBitmap = null;
                }
                ((DrareNorImageControl) pIView).SetImage(gImgBitmap);
            } else {
                gImgView.setImageBitmap(gImgBitmap);
            }
        }
        if (gImgBitmap != null) {
            // The bitmap is saved as a PNG only when a non-empty path was given. PNG is lossless,
            // so the quality value 100 has no effect, and a path that cannot be opened is ignored.
            if (gFilePath != null && !gFilePath.equals("")) {
                try {
                    gImgBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(gFilePath)));
                } catch (FileNotFoundException e) {
                }
            }
            // A media control also receives the final bitmap; this happens only when a bitmap
            // exists, so a null is never passed here.
            if (pIView != null && pIView instanceof DrareNorMediaControl) {
                ((DrareNorMediaControl) pIView).SetBitmap(gImgBitmap);
            }
        }
        super.onPostExecute(result);
        cancel(true);
    }

    /**
     * Sets the target size that doInBackground and onPostExecute read. Both values must be
     * non-zero for the size-based decode and layout path to be used.
     */
    public void SetImgSize(int pWidth, int pHeight) {
        gWidth = pWidth;
        gHeight = pHeight;

    }
}
