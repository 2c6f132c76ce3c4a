/*
 * Displays a PDF inside this control with a MuPDFViewer, choosing where the file comes from by the
 * data's FileLink. SetValue opens local files directly, opens an already-downloaded temp file on
 * the UI thread, or downloads an http link into the temp directory behind a progress dialog and
 * opens it on success. Opening checks that the file exists in the temp or product directory and
 * asks for a password by dialog when one is needed. It then adds the viewer's AdapterView and
 * sizes it to a share of the screen height. Errors appear as a toast, and the static IsPDFViewer
 * flag tracks whether a touch began inside the page view.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.ControlData.PDFViewerData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DownloadService;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.Net.DownLoadHandler;
import com.drarenor.Mobile.Android.MCloud.Net.IsExternalNetwork;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class DrareNorPDFViewer extends DrareNorControl {
    /**
     * Shared by all instances: set by a touch down inside the viewer's current view while a PDF is
     * shown, and cleared on up or cancel.
     */
    public static boolean IsPDFViewer=false;

    private Context gContext=null;
    /**
     * Rendering backend created in the constructor; Display adds the view it returns, and the
     * touch and resize code read its current view.
     */
    private IPDFViewer viewer = null;
    private String gFileName = "";

    /**
     * False after a missing file or an error, which makes a touch down clear IsPDFViewer at once.
     */
    private boolean gPDFViewExists = true;
    /**
     * Raised by ShowErrorDialog and never reset in this class, so later error paths that check it
     * stay silent.
     */
    private boolean gIsShowErrorDialog = false;
    /**
     * Created on the UI thread just before a download starts; both download callbacks dismiss it.
     */
    private ProgressDialog _showProgressDialog =null;

    //建構式
    public DrareNorPDFViewer(Context pContext)throws Exception {
    	super(pContext);
    	gContext =pContext;
        gControlData = new PDFViewerData();
        // The viewer is built and initialised with the caller's context, and any exception passes
        // to whoever constructs this control.
        viewer = new MuPDFViewer();
        viewer.Initialize(pContext);
    }

    // Render
    @Override
    public void Render() {}

    private void Display(AdapterView<Adapter> adapterView) throws Exception {
        RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Adds the view at full width and content height; AdjustPdfView later replaces these
        // params with a fixed height.
        addView(adapterView, tParams);
    }

    // SetValue
    public void SetValue() {
        // Nothing is loaded while the control is hidden.
        if (GetVisible()) {
            try {
                //顯示本機端的PDF檔
                if (((PDFViewerData)gControlData).FileLink().startsWith("appdata:/External/") ||
                        ((PDFViewerData)gControlData).FileLink().equals("")) {
                    // The appdata external prefix or an empty link means the file is already on
                    // the device, so it is opened by the data's file name (null file).
                    OpenPDFViewFile(null);

                }
                //顯示遠端模擬環境的PDF檔
                else if (((PDFViewerData)gControlData).GetIsDwnled()) {
                    // 更新畫面
                    ((Activity) gContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the downloaded file from the temp directory by the data's file
                            // name; running on the UI thread keeps the view changes there.
                            File tFile=LocalRepository.GetCurrent().GetTempDirectory().Get(((PDFViewerData)gControlData).GetFileName(), false).GetContent();
                            OpenPDFViewFile(tFile);
                        }
                    });
                }
                //顯示遠端正式環境的PDF檔案
                else {
                    String tFileLink = ((PDFViewerData)gControlData).FileLink();
                    // Only links containing "http" are downloaded; anything else goes to the error
                    // branch.
                    if (!tFileLink.equals("") && (tFileLink.contains("http") || tFileLink.contains("https"))) {
                        String tIp = ConvertTool.FileLinkToIp(tFileLink);
                        String tFileName = ((PDFViewerData)gControlData).GetFileName();
                        String tFilePath;
                        URL tFileUrl;
                        HttpURLConnection tConn;

                        // Without a file name a clock-based name is used, e.g. a clock value of
                        // 12345 gives "12345.pdf".
                        if (tFileName.isEmpty()) {
                            tFileName = String.format("%s.pdf", String.valueOf(System.currentTimeMillis()));
                        }

                        // Target path inside the temp directory, where OpenPDFViewFile later finds
                        // the saved file by name.
                        tFilePath = LocalRepository.GetCurrent().GetTempDirectory().Get(tFileName, true).GetFilePath();

                        // Links to an inner IP are rewritten through DownLoadHandler and sent as
                        // GET with the MCDown header; any other link is fetched as given on a
                        // plain connection.
                        if (IsExternalNetwork.isInnerIP(tIp)) {
                            DownLoadHandler tDMHandler = new DownLoadHandler();
                            String tCombineString = tDMHandler.CombineMCloudURL(tFileLink, tFileName);
                            tFileUrl = new URL(tCombineString);
                            tConn = (HttpURLConnection) tFileUrl.openConnection();
                            tConn.setRequestMethod("GET");
                            tConn.addRequestProperty("MCDown", Utility.BuildDownloadParams());
                        } else {
                            tFileUrl = new URL(tFileLink);
                            tConn = (HttpURLConnection) tFileUrl.openConnection();
                        }

                        ((Activity) gContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _showProgressDialog = ProgressDialog.show(gContext, null, null);
                            }
                        });

                        DownloadService.DownloadFile(tFileUrl, tFilePath, tConn, new DownloadService.DownloadCallback() {
                            @Override
                            public void Success(final String path) {
                                ((Activity) gContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        _showProgressDialog.dismiss();
                                        // The file's name is what OpenPDFViewFile checks against
                                        // the temp and product directories.
                                        OpenPDFViewFile(new File(path));
                                    }
                                });
                            }

                            @Override
                            public void Failed(Exception e) {
                                // The progress dialog is always dismissed; a failure is reported
                                // only if no error has been shown yet.
                                _showProgressDialog.dismiss();
                                if (!gIsShowErrorDialog) {
                                    ShowErrorDialog();
                                }
                            }
                        });
                    } else {
                        // This call skips the gIsShowErrorDialog check, and the return also skips
                        // the height adjustment below.
                        ShowErrorDialog();
                        return;
                    }
                }
            } catch (Exception e) {

            }
            // Runs after any branch, even one that threw. Height is a percentage of the display: a
            // rate of 40 on a 2000 px display gives 40*2000/100 = 800, and a rate of 33.9 is first
            // truncated to 33, giving 660.
            int tRefHeight = SizeCalculator.GetDisplayHeight(gContext);
            int tNewHeight = ((PDFViewerData) gControlData).GetScreenHRate().intValue() * tRefHeight / 100;
            AdjustPdfView(tNewHeight);
        }
    }

    /**
     * Opens a file expected on the device. With no file, the name comes from the data, and the
     * file counts as present if either the temp directory or the current user's product directory
     * holds that name.
     */
    private void OpenPDFViewFile(final File pFile) {
        if (pFile == null) {
            gFileName = ((PDFViewerData) gControlData).GetFileName();
        }else {
            gFileName = pFile.getName();
        }

        String tProduct=IdentityContext.getCurrent().getUser().getProduct();

        //判斷檔案是否存在
        if (!LocalRepository.GetCurrent().GetTempDirectory().Exist(gFileName) && !
                LocalRepository.GetCurrent().GetProductDirectory(tProduct).Exist(gFileName))
        {
            gPDFViewExists = false;
            if (!gIsShowErrorDialog) {
                ShowErrorDialog();
            }
        } else {
            File tFile=pFile;

            // External links are read from the product directory; otherwise the given file is
            // used, and a null file is resolved from the temp directory by GetFilePath.
            if(((PDFViewerData)gControlData).FileLink().startsWith("appdata:/External/")){
                tFile=LocalRepository.GetCurrent().GetProductDirectory(tProduct).Get(gFileName, false).GetContent();
            }

            try {
                //取得檔案位置(TempFile或Assets)
                String tFilePath=GetFilePath(tFile);

                //有設定密碼則打開對話方塊要求輸入密碼
                if(viewer.IsRequirePassword(tFilePath)){
                    // A protected file is not shown yet; the password dialog reopens it through
                    // OpenPDFViewFileWithPassword.
                    AskPassword(tFile);
                }else{
                    AdapterView<Adapter> adapterView = viewer.OpenPDF(tFilePath);
                    Display(adapterView);
                }
                // Set even when only the password dialog was opened.
                gPDFViewExists = true;
            } catch (Exception ex) {
                LogContext.GetCurrent().Write("DrareNorPDFViewer-SetValue", LogLevel.Error, ex.getMessage(), ex);

                if (!gIsShowErrorDialog) {
                    ShowErrorDialog();
                }
            }
        }

        // Sizes the view after each open, so a view added from a callback or on the password path
        // is also resized.
        int tRefHeight = SizeCalculator.GetDisplayHeight(gContext);
        int tNewHeight = ((PDFViewerData) gControlData).GetScreenHRate().intValue() * tRefHeight / 100;
        AdjustPdfView(tNewHeight);
    }

    /**
     * Same existence check as OpenPDFViewFile, but pFile is used as given, which for external
     * links AskPassword already received resolved from the product directory.
     */
    private void OpenPDFViewFileWithPassword(File pFile,String pPassword) {
        if (pFile == null) {
            gFileName = ((PDFViewerData) gControlData).GetFileName();
        }else{
            gFileName = pFile.getName();
        }

        //判斷檔案是否存在
        String tProduct=IdentityContext.getCurrent().getUser().getProduct();
        if (!LocalRepository.GetCurrent().GetTempDirectory().Exist(gFileName) && !
                LocalRepository.GetCurrent().GetProductDirectory(tProduct).Exist(gFileName)) {
            gPDFViewExists = false;
            if (!gIsShowErrorDialog) {
                ShowErrorDialog();
            }
        } else {
            try {
                String tFilePath=GetFilePath(pFile);

                // A wrong password shows a toast and asks again, so the dialog repeats until the
                // right password is entered or the user cancels.
                if(!viewer.IsPasswordCorrect(tFilePath,pPassword)){
                    Toast.makeText(gContext, "您輸入的密碼錯誤", Toast.LENGTH_SHORT).show();
                    AskPassword(pFile);
                }else{
                    AdapterView<Adapter> adapterView = viewer.OpenPDF(tFilePath,pPassword);
                    Display(adapterView);
                }
                gPDFViewExists = true;
            } catch (Exception ex) {
                LogContext.GetCurrent().Write("DrareNorPDFViewer-SetValue", LogLevel.Error, ex.getMessage(), ex);

                if (!gIsShowErrorDialog) {
                    ShowErrorDialog();
                }
            }
        }

        int tRefHeight = SizeCalculator.GetDisplayHeight(gContext);
        int tNewHeight = ((PDFViewerData) gControlData).GetScreenHRate().intValue() * tRefHeight / 100;
        AdjustPdfView(tNewHeight);
    }

    /**
     * A given file wins; with null, the file named gFileName in the temp directory is used, so
     * gFileName must be set first.
     */
    private String GetFilePath(File pFile){
        String tFilePath;

        //有指定檔案時直接使用其路徑,否則取暫存目錄中的檔案
        if(pFile!=null){
            tFilePath =pFile.getPath();
        }
        else{
            File tTempFile= LocalRepository.GetCurrent().GetTempDirectory().Get(gFileName, false).GetContent();
            tFilePath =tTempFile.getPath();
        }

        return tFilePath;
    }

    /**
     * Single-line input dialog: OK retries opening with the typed text, while Cancel shows a toast
     * and finishes the hosting activity, which requires gContext to be an Activity.
     */
    private void AskPassword(final File pFile) {
        AlertDialog.Builder alert = new AlertDialog.Builder(gContext);
        final EditText edittext = new EditText(gContext);

        // Set an EditText view to get user input
        edittext.setSingleLine();

        alert.setMessage("請輸入密碼");
        alert.setTitle("此 PDF 受到密碼保護");
        alert.setView(edittext);
        alert.setPositiveButton("確定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String UserInput = edittext.getText().toString();
                try {
                    //根據要求輸入密碼後,開啟PDF
                    OpenPDFViewFileWithPassword(pFile, UserInput);
                }catch (Exception ignored){
                }
            }

            ;
        });

        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(gContext, "取消，回到MENU頁", Toast.LENGTH_SHORT).show();
                ((Activity) gContext).finish();//結束此畫面
            }
        });

        alert.show();
    }

    /**
     * Marks the view as missing and raises the flag that the other error paths check, then shows
     * gFileName followed by the msgNoFile text as a long toast on the UI thread.
     */
    private void ShowErrorDialog() {
        gPDFViewExists = false;
        gIsShowErrorDialog = true;

        ((Activity) gContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(gContext, gFileName + ResourceWrapper.GetString(gContext, "msgNoFile"), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Never intercepts: every path returns false, so touches always reach the page view, and the
     * method only maintains IsPDFViewer.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (viewer != null) {
            AdapterView<Adapter> currentView = viewer.GetCurrentView();
            if (currentView != null) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The down point must lie strictly inside the current view's bounds to set
                        // the flag.
                        if ((int) ev.getY() > currentView.getTop() && (int) ev.getY() < currentView.getBottom() && (int) ev.getX() > currentView.getLeft() && (int) ev.getX() < currentView.getRight()) {
                            IsPDFViewer = true;
                        }
                        // When no PDF is shown, the case falls through to ACTION_UP, which clears
                        // the flag set just above.
                        if (gPDFViewExists) {
                            return false;
                        }
                    case MotionEvent.ACTION_UP:
                        IsPDFViewer = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        IsPDFViewer = false;
                    default:
                        break;
                }
            }
        }

        return false;
    }

    /**
     * Gives the current page view full width, the requested height and 10 px left and right
     * margins; nothing happens until a view exists.
     */
    private void AdjustPdfView(int pNewHeight) {
        RelativeLayout.LayoutParams tLp = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(LayoutParams.FILL_PARENT, pNewHeight));
        tLp.setMargins(10, 0, 10, 0);

        if (viewer != null) {
            AdapterView<Adapter> currentView = viewer.GetCurrentView();
            if (currentView != null) {
                currentView.setLayoutParams(tLp);
            }
        }
    }
}
