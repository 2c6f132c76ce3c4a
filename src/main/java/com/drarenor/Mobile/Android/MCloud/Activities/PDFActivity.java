/*
 * Shows one PDF named by the intent extras, either from the product directory of the local
 * repository or by downloading it first. onCreate runs Initialize to read the extras, build the
 * title bar and create the MuPDFViewer, then starts run() on a worker thread. The worker either
 * opens the stored copy on the UI thread or downloads the link into the temp directory, with a
 * progress dialog, and opens the downloaded file from the callback. Opening checks whether a
 * password is needed and repeats a password dialog until one passes or the user cancels, which
 * finishes the activity. The fields are written in Initialize before the thread starts and are
 * then only read.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IPDFViewer;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.MuPDFViewer;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DownloadService;
import com.drarenor.Mobile.Android.MCloud.Net.DownLoadHandler;
import com.drarenor.Mobile.Android.MCloud.Net.IsExternalNetwork;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFActivity extends Activity
    implements Runnable 
{
	//#region Members
	private RelativeLayout		gPDFContent = null;
    /**
     * Created in Initialize; every open call goes through it on the UI thread.
     */
    private IPDFViewer			viewer = null;
    /**
     * Assigned on the UI thread just before the download starts, and dismissed by whichever
     * download callback fires.
     */
    private ProgressDialog		_showProgressDialog = null;
    
    /**
     * Text of the "FileName" extra, shown as the title only; lookups and toasts use gFileName.
     */
    private String gFileTitle = "";
    /**
     * Last segment of gFilePath. The local lookup, the download name and the error toasts all use
     * it.
     */
    private String gFileName = "";
    private String gFilePath = "";
    /**
     * Selects which product directory of LocalRepository is searched for the file.
     */
    private String gProduct = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceWrapper.GetIDFromLayout(this, "pdf_activity"));

		try 
		{
			// Missing extras or a missing "FilePath" raise a NullPointerException here. It is
			// logged and the activity closes before the worker thread exists.
			Initialize();
		} 
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("DrareNorPDFViewer-Initialize" ,LogLevel.Error, ex.getMessage(), ex);
			finish();
			return;
		}
		
		// The worker starts only after Initialize succeeds, so run() always sees the filled fields
		// and a created viewer.
		Thread tThread = new Thread(this);
	    tThread.start();

	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void Initialize()
		throws Exception
	{
		gFileTitle = getIntent().getExtras().getString("FileName");
		
		gFilePath = getIntent().getExtras().getString("FilePath");
		
		gFileName = gFilePath.substring(( gFilePath.lastIndexOf("/") + 1) , gFilePath.length());
		
		gProduct = getIntent().getExtras().getString("Product");
		
		RelativeLayout tTitleContainer = (RelativeLayout)findViewById(ResourceWrapper.GetIDFromID(this, "NavigatePanel"));
		
		//Add Title
		RelativeLayout.LayoutParams tTiltleLayoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT , android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		tTiltleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tTiltleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
	    TextView tTitle = new TextView(this);
	    tTitle.setText(gFileTitle); 
	    tTitle.setTextSize(20);
	    tTitle.setTextColor(Color.WHITE);
	    tTitleContainer.addView(tTitle, tTiltleLayoutParams);

		//Add backButton To Finish the Activity.
		RelativeLayout.LayoutParams tRelatLayoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT , android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		tRelatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tRelatLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tRelatLayoutParams.setMargins(0 , 0 , 5, 0);
		
		Button tBackButton = new Button(this);
		tBackButton.setText("x");
		tBackButton.setTextSize(20);
		tBackButton.setTextColor(Color.WHITE);
		tBackButton.setBackgroundColor(Color.TRANSPARENT);
		tBackButton.setOnClickListener(new View.OnClickListener() { 
		    @Override
		    public void onClick(View v) { 
		    	finish();
		    } 
		});
		
		tTitleContainer.addView(tBackButton, tRelatLayoutParams);

		// The viewer is initialized with this activity before any open call can reach it.
		viewer = new MuPDFViewer();
		viewer.Initialize(this);
		
		gPDFContent = (RelativeLayout)findViewById(ResourceWrapper.GetIDFromID(this, "MainPanel"));
	}
	
	/**
	 * The null checks throw before the try, so they reach the caller. AskPassword's listener
	 * catches them and drops them. A wrong password shows a toast and opens the dialog again, so
	 * retries go on until a password passes or Cancel finishes the activity.
	 */
	private void OpenPDFViewFileWithPassword(final File pFile, String pPassword)
        throws Exception
	{
		if(pFile == null)
		{
			throw new Exception("File is null.");
		}
		
		if(pPassword == null)
		{
			throw new Exception("Password is null.");
		}
		
		try
		{
			String tFilePath = GetFilePath(pFile);

			if (!viewer.IsPasswordCorrect(tFilePath, pPassword))
			{
				Toast.makeText(this, "您輸入的密碼錯誤", Toast.LENGTH_SHORT).show(); 
		        AskPassword(pFile);
			}
			else
			{
				AdapterView<Adapter> adapterView = viewer.OpenPDF(tFilePath, pPassword);
				// A null view is turned into an exception so that it ends in the catch below and
				// shows the msgNoFile toast. OpenPDFViewFile instead skips a null view without a
				// message.
				if (adapterView == null)
					throw new Exception();
	
				Display(adapterView);
			}
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("DrareNorPDFViewer-SetValue" ,LogLevel.Error, ex.getMessage(), ex);
			Toast.makeText(this, gFileName + ResourceWrapper.GetString(this, "msgNoFile"), Toast.LENGTH_LONG).show(); 
		}
	}
	
	/**
	 * A null pFile is allowed: GetFilePath then looks the file up again by gFileName in the
	 * product directory.
	 */
	private void OpenPDFViewFile(File pFile)
	{
		try 
		{			
			String tFilePath = GetFilePath(pFile);
			
			if (viewer.IsRequirePassword(tFilePath))
			{
				AskPassword(pFile);
			}
			else
			{
				AdapterView<Adapter> adapterView = viewer.OpenPDF(tFilePath);
				if (adapterView != null)
					Display(adapterView);
			}
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("DrareNorPDFViewer-SetValue" ,LogLevel.Error, ex.getMessage(), ex);
			Toast.makeText(this, gFileName + ResourceWrapper.GetString(this, "msgNoFile"), Toast.LENGTH_LONG).show(); 
		}
	}
	
	private String GetFilePath(File pFile)
	{
		String result = "";
		
		if (pFile != null)
		{
			result = pFile.getPath();
			
		}
		else
		{
			// Fallback used only when no File was passed in.
			result = LocalRepository.GetCurrent().GetProductDirectory(gProduct).Get(gFileName, false).GetFilePath();
		}
		
		return result;
	}
	
	private void Display(AdapterView<Adapter> adapterView)
	{
		RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT , android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each successful open adds one more child to MainPanel, at full width and content height.
		gPDFContent.addView(adapterView , tParams);
	}
	
	/**
	 * The positive button feeds the typed text to OpenPDFViewFileWithPassword, which calls this
	 * method again on a wrong password. The negative button closes the whole activity.
	 */
	private void AskPassword(final File pFile)
	{     
        AlertDialog.Builder alert = new AlertDialog.Builder(this); 
        final EditText edittext= new EditText(this);
        edittext.setSingleLine();
        alert.setMessage("請輸入密碼");
        alert.setTitle("此 PDF 受到密碼保護");
        alert.setView(edittext);
        

        alert.setPositiveButton("確定", new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) 
            {
                // An empty field yields "", not null, so it passes the null check and is tested as
                // a password.
                String UserInput = edittext.getText().toString();
                
                try
                {
                    OpenPDFViewFileWithPassword(pFile, UserInput);
                } 
                catch (Exception e) 
                {
				}
            }
        });

        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) 
            {
              finish();
            }
        });

        alert.show();
	}

	@Override
	public void run() 
	{
		// Toasts may be shown from this worker thread
		Looper.prepare();
		
		// Empty paths and paths starting with "appdata:/External/" open nothing. The activity
		// stays open with an empty content panel.
		if(gFilePath.startsWith("appdata:/External/") || gFilePath.equals(""))
		{
			try 
			{
				throw new Exception("run. FilePath error");
			} 
			catch (Exception e)
			{

			}

		}
		else
		{
			// Runs on the worker thread. The open itself is posted to the UI thread because it
			// shows dialogs, toasts and views.
			if( LocalRepository.GetCurrent().GetProductDirectory(gProduct).Exist(gFileName))
			{
				  runOnUiThread(new Runnable() 
				    {
				      @Override
				      public void run() 
				      {
				    	  File tFile = LocalRepository.GetCurrent().GetProductDirectory(gProduct).Get(gFileName, false).GetContent();
				    	  OpenPDFViewFile(tFile);
				      }
				    });
			}
			else
			{
				try
				{
					final String tFileLink = gFilePath;
						
					// Only links containing "http" are downloaded. Any other path that is missing
					// locally ends in the msgNoFile toast.
					if(!tFileLink.equals("")&& (tFileLink.contains("http") || tFileLink.contains("https")))
					{
						// The host IP decides how the request is built below.
						String tIp = ConvertTool.FileLinkToIp(tFileLink);
						
						String tFileName = gFileName;
						if (tFileName.isEmpty())
						{
							// Used when gFilePath ends in '/'. The name is the current millisecond
							// count followed by ".pdf".
							tFileName = String.format("%s.pdf", String.valueOf(System.currentTimeMillis()));
						}
						
						final String tFilePath = LocalRepository.GetCurrent().GetTempDirectory().Get(tFileName, true).GetFilePath();

						final URL tFileUrl;
						HttpURLConnection tConn;
						// For an inner IP, the URL is rebuilt with CombineMCloudURL and sent as a
						// GET with the "MCDown" header from Utility.BuildDownloadParams. Any other
						// host gets the raw link with default connection settings.
						if(IsExternalNetwork.isInnerIP(tIp))
						{
							DownLoadHandler  tDMHandler = new DownLoadHandler(); 
							String tCombineString = tDMHandler.CombineMCloudURL(tFileLink, tFileName);
							tFileUrl = new URL(tCombineString);
							tConn = (HttpURLConnection)tFileUrl.openConnection();
							tConn.setRequestMethod("GET"); 
							tConn.addRequestProperty("MCDown", Utility.BuildDownloadParams());
						}
						else
						{
							tFileUrl = new URL(tFileLink);
							tConn = (HttpURLConnection)tFileUrl.openConnection();
						}

				        // Posted to the UI thread because the dialog cannot be created on this
				        // worker.
				        runOnUiThread(new Runnable() 
				        {   
				            @Override
				            public void run() 
				            {  
				       
				            	_showProgressDialog = ProgressDialog.show(PDFActivity.this, null, null);
				            }
				        });
				        
						// Each callback posts its work to the UI thread before touching the dialog
						// or views. On success, the downloaded path goes through the same
						// password-aware open as a local file.
						DownloadService.DownloadFile(tFileUrl, tFilePath, tConn, new DownloadService.DownloadCallback()
						{

							@Override
							public void Success(final String path) 
							{
								runOnUiThread(new Runnable() 
								{
									@Override
									public void run()
									{
										_showProgressDialog.dismiss();
										
										OpenPDFViewFile(new File(path));
									}
								});
							}

							@Override
							public void Failed(Exception exp) 
							{
						    	runOnUiThread(new Runnable() 
						    	{
									@Override
									public void run() 
									{
										_showProgressDialog.dismiss();
										Toast.makeText(PDFActivity.this, gFileName + ResourceWrapper.GetString(PDFActivity.this, "msgNoFile"), Toast.LENGTH_LONG).show(); 
									}
						    	});

							}

						});
									
						
					}
					else
					{
						runOnUiThread(new Runnable() 
						{
							@Override
							public void run() 
							{
								Toast.makeText(PDFActivity.this, gFileName + ResourceWrapper.GetString(PDFActivity.this, "msgNoFile"), Toast.LENGTH_LONG).show(); 
							}
						});
					}			
				}
				catch(Exception e)
				{
					// URL or connection errors from the block above end here and show the toast
					// directly from this worker thread.
					Toast.makeText(this, gFileName + ResourceWrapper.GetString(this, "msgNoFile"), Toast.LENGTH_LONG).show();
				}
			}
			
		}

	}
}
