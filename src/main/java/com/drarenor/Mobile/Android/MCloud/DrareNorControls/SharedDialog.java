/*
 * Shows an AlertDialog with one icon per share type ("browser", "email" or "print") and a cancel
 * button, and opens a matching app on a file kept in Download/TempHtml on external storage.
 * Callers set the types with SetInvokeType, the target file with SetFileName, then fill it with
 * SetValue, which writes to gFile and so must come after SetFileName. show() renders the icons;
 * each carries its type in its content description, which the shared gInvokeHandle listener reads
 * back to build the intent. gIsCopying, true while a background download runs, lets a click tell
 * "still downloading" apart from "no file". The context must be an Activity, as it is cast for the
 * screen width and for startActivityForResult.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.drarenor.Mobile.Android.Accesses.HttpClient;
import com.drarenor.Mobile.Android.Accesses.HttpRequest;
import com.drarenor.Mobile.Android.Accesses.HttpResponse;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * Dialog that shares a file through the browser, e-mail or printing.
 *
 */
public class SharedDialog extends AlertDialog
{
    //#region Attributes

    /**
     * Owning context
     */
    private Context gContext = null;

    /**
     * Row holding the option icons
     */
    private TableRow gOptionsPanel = null;

    /**
     * Share types to show
     */
    private String[] gInvokeType = null;

    /**
     * Width of the dialog content
     */
    private int gWidth = -1;

    /**
     * File to share
     */
    private File gFile = null;

    /**
     * Whether the file is still being downloaded
     */
    private boolean gIsCopying = false;

    //#endregion


    //#region Constructor

    /**
     * Creates the dialog; call show() to display it.
     *
     * @param pContext the owning activity
     */
    public SharedDialog(Context pContext)
    {
        // Initialize reads gContext, so it is assigned before Initialize runs.
        super(pContext);
        gContext = pContext;
        Initialize();
    }

    //#endregion


    //#region Methods

    /**
     * Builds the layout
     */
    private void Initialize()
    {
        //Content is three quarters of the screen width
        gWidth = ((Activity) gContext).getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
        // Starting empty means show() without SetInvokeType renders no icons, and the loop in
        // Render that divides by the array length never runs.
        gInvokeType = new String[0];
        LinearLayout tPanel = new LinearLayout(gContext);
        tPanel.setOrientation(LinearLayout.VERTICAL);

        // The content view is handed to the AlertDialog before it is first shown, when it builds
        // its window.
        this.setView(tPanel);

        //Table for the option icons
        TableLayout tTable = new TableLayout(gContext);
        gOptionsPanel = new TableRow(gContext);

        tTable.setPadding(0, 5, 0, 5);
        // Shrinking and stretching every column makes the icons share the row width evenly.
        tTable.setShrinkAllColumns(true);
        tTable.setStretchAllColumns(true);
        tPanel.addView(tTable, new LinearLayout.LayoutParams(gWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        tTable.addView(gOptionsPanel, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        //Cancel button
        Button tBtnCancel = new Button(gContext);

        tBtnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View pView)
            {
                SharedDialog.this.dismiss();
            }
        });

        tBtnCancel.setText("\u53d6\u6d88");
        LinearLayout.LayoutParams tLinParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tLinParams.setMargins(0, 10, 0, 0);

        tPanel.addView(tBtnCancel, tLinParams);

    }

    /**
     * Draws one icon per share type
     */
    private void Render()
    {
        // Clearing the row first keeps a second show() from adding a duplicate set of icons.
        gOptionsPanel.removeAllViews();

        for (String tInvokeType : gInvokeType)
        {
            ImageView tImgView = new ImageView(gContext);
            tImgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            //Browser
            if (tInvokeType.toLowerCase().equals("browser"))
            {
                tImgView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "icon_broser"));
            }
            //Email
            else if (tInvokeType.toLowerCase().equals("email"))
            {
                tImgView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "icon_mail"));
            }
            //Print
            else if (tInvokeType.toLowerCase().equals("print"))
            {
                tImgView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "icon_print"));
            }

            //The click handler reads the share type from the content description
            tImgView.setContentDescription(tInvokeType);

            tImgView.setOnClickListener(gInvokeHandle);

            //Icons share two thirds of the content width
            TableRow.LayoutParams tRowParams = new TableRow.LayoutParams((gWidth * 2 / 3) / gInvokeType.length, (gWidth * 2 / 3) / gInvokeType.length);
            tRowParams.gravity = Gravity.CENTER_HORIZONTAL;
            gOptionsPanel.addView(tImgView, tRowParams);
        }


    }

    /**
     * Sets the share types
     *
     * @param pType share types separated by ';'
     */
    public void SetInvokeType(String pType)
    {
        // Splits on ';', e.g. "browser;email" gives two types; null becomes "", which splits to
        // one empty type and so one blank icon.
        gInvokeType = (pType == null ? "" : pType).split("[;]");
    }

    /**
     * Sets the name of the file to share
     *
     * @param pFileName file name
     */
    public void SetFileName(String pFileName)
    {
        // A null or empty name is ignored and any earlier gFile is kept.
        if (pFileName != null && !pFileName.equals(""))
        {
            // Accepts at most one dot: "a.pdf" and "report" (both indexes -1) pass, "a.b.pdf" is
            // ignored.
            if (pFileName.indexOf(".") == pFileName.lastIndexOf("."))
            {
                // Temporary directory on external storage
                String tDirStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download" + "/TempHtml";
                File tDirFile = new File(tDirStr);

                if (!tDirFile.exists())
                {
                    tDirFile.mkdirs();
                }

                // The file from an earlier call is deleted before gFile moves to the new name.
                if (gFile != null && gFile.exists())
                {
                    gFile.delete();
                }

                gFile = new File(tDirStr, pFileName);
            }
        }
    }

    /**
     * Writes the data to the file: downloads an http URL, otherwise writes Base64-decoded or plain text content
     *
     * @param pData URL or file content
     */
    public void SetValue(Object pData)
    {
        // Data that is not a String is ignored and gFile is left untouched.
        if (pData instanceof String)
        {
            //[URL]
            if (((String) pData).toLowerCase().startsWith("http"))
            {
                Object[] tParams = {String.valueOf(pData)};
                //Download in the background
                AsyncTask<Object, String, Boolean> tAsyncTask = new AsyncTask<Object, String, Boolean>()
                {
                    @Override
                    protected void onPostExecute(Boolean pResult)
                    {
                        super.onPostExecute(pResult);
                        // onPostExecute runs on the UI thread, so the flag is cleared and the
                        // failure toast shown there.
                        gIsCopying = false;
                        if (!pResult)
                        {
                            Toast.makeText(gContext, ResourceWrapper.GetString(gContext, "FileError002"), Toast.LENGTH_SHORT).show();
                        }
                        this.cancel(true);
                    }

                    @Override
                    protected Boolean doInBackground(Object... pParams)
                    {
                        // Set on the worker thread once the task starts, and cleared in
                        // onPostExecute.
                        gIsCopying = true;
                        String tUrlStr = pParams[0].toString();
                        boolean tResult = false;
                        try
                        {
                            URL tURL = new URL(tUrlStr);
                            ///Http Request
                            HttpRequest httpRequest = new HttpRequest(tURL);
                            //GET Method
                            httpRequest.setMethod(HttpRequest.HttpMethod.GET);
                            HttpClient httpClient = new HttpClient();
                            //send a http request.
                            HttpResponse httpResponse = httpClient.send(httpRequest);
                            // The whole response body is already in memory; it is copied into
                            // gFile in 2048-byte chunks.
                            InputStream inputStream = new ByteArrayInputStream(httpResponse.getContent());
                            OutputStream tOS = new FileOutputStream(gFile);
                            byte[] tBuffer = new byte[2048];

                            int tBytesRead = 0;
                            while ((tBytesRead = inputStream.read(tBuffer, 0, tBuffer.length)) != -1)
                            {
                                tOS.write(tBuffer, 0, tBytesRead);
                            }
                            tOS.close();
                            inputStream.close();
                            tResult = true;
                        }
                        catch (Exception pEx)
                        {
                        }
                        // Any exception (bad URL, network failure, gFile not set) leaves the
                        // result false, which shows the FileError002 toast.
                        return tResult;
                    }
                };
                // execute returns at once; the file is complete only after the download finishes,
                // which is what gIsCopying reports to clicks.
                tAsyncTask.execute(tParams);
            }
            else
            {
                //Try Base64 first
                boolean tIsBase64 = false;
                try
                {
                    // Base64.decode skips any character outside its alphabet, so text with other
                    // characters (a space, a point) is plain text, written as it is below.
                    if (!String.valueOf(pData).matches("[A-Za-z0-9+/=\\r\\n]+"))
                    {
                        throw new IllegalArgumentException("not Base64");
                    }
                    // With the pattern matched, a decode that still fails, such as on bad padding,
                    // throws and falls through to the plain-text write; a short word like "abcd"
                    // matches and is written decoded as 3 bytes.
                    FileOutputStream tFOS = new FileOutputStream(gFile.getPath());
                    tFOS.write(Base64.decode(String.valueOf(pData), Base64.DEFAULT));
                    tFOS.close();
                    tIsBase64 = true;
                }
                catch (Exception pEx)
                {
                }

                //Otherwise write the text as is
                if (!tIsBase64)
                {
                    try
                    {
                        // getBytes uses the platform default charset, UTF-8 on Android.
                        FileOutputStream tFOS = new FileOutputStream(gFile.getPath());
                        tFOS.write(String.valueOf(pData).getBytes());
                        tFOS.close();
                    }
                    catch (Exception pEx)
                    {
                    }
                }
            }
        }
    }
    //#endregion


    //#region OverRide Method

    /**
     * Shows the dialog and draws the options
     */
    public void show()
    {
        // Icons are built after the base show(); setCancelable(false) makes Back and outside taps
        // ignored, so only Cancel or an option closes the dialog.
        super.show();
        Render();
        setCancelable(false);
    }

    //#endregion


    //#region Private EventHandler

    /**
     * Handles a click on a share option
     */
    private View.OnClickListener gInvokeHandle = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            boolean tCanPrint = false;
            // The type is the string Render stored in the icon's content description.
            String tInvokeType = pView.getContentDescription().toString();

            //File exists
            if (gFile != null && gFile.exists())
            {
                LOG.v("bbb", "\u6a94\u6848\u5b58\u5728");

                Uri tUri = Uri.fromFile(gFile);
                // The MIME type comes from the file's extension, e.g. ".../TempHtml/a.pdf" gives
                // "pdf" and "application/pdf"; an unknown extension yields null.
                String tExt = MimeTypeMap.getFileExtensionFromUrl(tUri.toString());
                String tMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(tExt);
                Intent tIntent = new Intent();
                //Browser
                if (tInvokeType.toLowerCase().equals("browser"))
                {
                    LOG.v("bbb", "\u700f\u89bd\u5668");
                    tIntent.setAction(android.content.Intent.ACTION_VIEW);
                    tIntent.setData(tUri);
                    // Targets that browser component explicitly, and lets the user choose a viewer
                    // when it is not installed.
                    tIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    try
                    {
                        gContext.startActivity(tIntent);
                    }
                    catch (ActivityNotFoundException pEx)
                    {
                        // Clearing the explicit component lets the chooser list every app that
                        // handles the VIEW intent.
                        tIntent.setComponent(null);
                        gContext.startActivity(Intent.createChooser(tIntent, "Choose Browser"));
                    }
                }
                //Email
                else if (tInvokeType.toLowerCase().equals("email"))
                {
                    LOG.v("bbb", "\u90f5\u4ef6");
                    tIntent.setAction(android.content.Intent.ACTION_SEND);
                    tIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "\u6a19\u984c");
                    tIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\u5167\u6587");
                    // The file Uri is attached as the stream, and setType below narrows the
                    // chooser to apps accepting that MIME type.
                    tIntent.putExtra(android.content.Intent.EXTRA_STREAM, tUri);
                    tIntent.setType(tMimeType);
                    gContext.startActivity(Intent.createChooser(tIntent, "Choose Email Client"));
                }
                //Print
                else if (tInvokeType.toLowerCase().equals("print"))
                {
                    LOG.v("bbb", "\u5217\u5370");
                    // A custom print action; queryIntentActivities checks that some activity
                    // handles it before starting, since starting an unhandled intent throws
                    // ActivityNotFoundException.
                    tIntent.setAction("org.androidprinting.intent.action.PRINT");
                    tIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    tIntent.setDataAndType(tUri, tMimeType);

                    PackageManager tPackageManager = gContext.getPackageManager();
                    List<?> tListData = tPackageManager.queryIntentActivities(tIntent, 0);
                    //A print app is installed
                    if (tListData.size() > 0)
                    {
                        tCanPrint = true;
                    }

                    // The request codes 999 and 1001 come back to the owning Activity's
                    // onActivityResult.
                    if (tCanPrint)
                    {
                        ((Activity) gContext).startActivityForResult(tIntent, 999);
                    }
                    else
                    {
                        //Offer the print app in the market
                        Intent tIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.hp.android.print"));
                        ((Activity) gContext).startActivityForResult(tIntent2, 1001);
                    }
                }

            }
            else
            {
                //Still downloading
                if (gIsCopying)
                {
                    // A missing file during a running download gets FileError003; any other
                    // missing file gets FileError001.
                    Toast.makeText(gContext, ResourceWrapper.GetString(gContext, "FileError003"), Toast.LENGTH_SHORT).show();
                }
                //No file
                else
                {
                    Toast.makeText(gContext, ResourceWrapper.GetString(gContext, "FileError001"), Toast.LENGTH_SHORT).show();
                }
            }

            // The dialog closes after every click, whether or not an app was started.
            SharedDialog.this.dismiss();
        }
    };

    //#endregion
}
