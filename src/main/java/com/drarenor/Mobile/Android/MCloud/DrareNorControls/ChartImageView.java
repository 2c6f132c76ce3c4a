/*
 * A screen that shows a chart image passed in as a byte array under the "ImageSource" extra, below
 * a navigation bar titled from the TITLENAME extra. onCreate decodes the bitmap into an ImageView
 * first, then builds the vertical layout that hosts the bar and the image. The bar's left button
 * finishes the screen with no result set. A separate handler asks for confirmation in a dialog
 * and, on yes, finishes with result code Render.BACKTOHOME so the caller can tell that a return to
 * its home page was requested.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarenor.Mobile.Android.MCloud.Activities.AbsBaseActivity;
import com.drarenor.Mobile.Android.MCloud.Activities.Render;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

public class ChartImageView extends AbsBaseActivity {
    public static final int ChartImgReturn = 136;
    /**
     * Intent extra key for the navigation bar title; a missing value leaves the title empty.
     */
    public static final String TITLENAME = "TitleNameSV";
    
    private ImageView gImgView = null;
    
    private NavigateControl gNaviCtl = null;
    
    /** 返回上頁按鈕Click Handler */
    private OnClickListener gBackPreviewClickHandler = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
        	// No result is set, so the caller receives RESULT_CANCELED.
        	finish();
        }
    };
    
    /** 返回作業首頁按鈕Click Handler */
    private OnClickListener gBackHomeClickHandler = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // 返回首頁，Dialog做確認
                new AlertDialog.Builder(ChartImageView.this)

                .setTitle(getResources().getString(ResourceWrapper.GetIDFromString(
                        ChartImageView.this, "ChartImg_Asking")))
                .setMessage(getResources().getString(ResourceWrapper.GetIDFromString(
                        ChartImageView.this, "ChartImg_IsBackIndex")))
                .setPositiveButton(getResources().getString(ResourceWrapper.GetIDFromString(
                        ChartImageView.this, "ChartImg_Yes")),
                        new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent tIntent = new Intent();
                                // The empty intent carries no data; only the result code tells the
                                // caller to go home.
                                setResult(Render.BACKTOHOME,
                                        tIntent);
                                finish();
                            }
                        })
                .setNegativeButton(getResources().getString(ResourceWrapper.GetIDFromString(
                        ChartImageView.this, "ChartImg_No")),
                        new DialogInterface.OnClickListener() {
                            
                            // Choosing no does nothing beyond the dialog closing itself.
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                
                            }
                        }).show();
        }
    };

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Initialize must run first because Render adds gImgView, which Initialize creates.
        Initialize();
        Render();
    }
    
    /**
     * initialize component
     */
    private void Initialize(){
    	// The view is created before decoding so it still exists to be added if decoding fails.
    	gImgView = new ImageView(this);
    	byte[] tDataSource;
		try{
			  // Missing extras or a missing byte array throw here; the error is logged and the
			  // image stays blank. Undecodable bytes make decodeByteArray return null, which also
			  // shows nothing.
			  tDataSource = (byte[]) getIntent().getExtras().get("ImageSource");
			  Bitmap bitmap = BitmapFactory.decodeByteArray(tDataSource, 0, tDataSource.length); 
			  gImgView.setImageBitmap(bitmap); 
		  }catch(Exception ex){
			  LogContext.GetCurrent().Write("ChartImageView - Initialize()",
                      LogLevel.Error,ex.toString(),ex);
		  }
    }
      
    /**
     * setting ui component
     */
    private void Render(){
        LinearLayout tLinear = new LinearLayout(this);
        tLinear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));        
        setContentView(tLinear);
        tLinear.setBackgroundColor(Color.WHITE);        
        tLinear.setOrientation(LinearLayout.VERTICAL);
        
        // These params are filled in later and used only for the image view.
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);     
        
        // 標題
        gNaviCtl = new NavigateControl(this);
        // The left button goes back to the previous screen, and the right button is hidden.
        gNaviCtl.SetLeftOnClickListener(gBackPreviewClickHandler);        
        gNaviCtl.SetRightVisible(false);
        gNaviCtl.Render();
        tLinear.addView(gNaviCtl);
        
        // set gNaviCtl titleName
        String tTitleName = "";
        // if tTitleName haven't been set yet
        if (tTitleName.equals(""))
        {
            // get the title from the intent extras
            tTitleName = getIntent().getExtras().getString(TITLENAME);

            // fall back to an empty title
            if (tTitleName == null)
                tTitleName = "";
        }
        gNaviCtl.SetTitleName(tTitleName);
        
        // add image view
        tParams.setMargins(30, 0, 30, 0);
		// 30 px side margins are fixed in pixels and do not scale with density.
		tParams.gravity = Gravity.CENTER_HORIZONTAL;        
        tLinear.addView(gImgView, tParams);
    }
    
    /**
     * Returns the screen width as a percentage of 480 px, truncated; for example, 720 px gives
     * 150.
     */
    private int getScale() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay();
        // Get the width of the Screen.
        int width = display.getWidth();
        Double val = new Double(width) / new Double(480.0);
        val = val * 100d;
        return val.intValue();
    }
    
}
