/*
 * A form control that holds one media item (a photo, a signature or an audio clip) and shows it
 * with open, action and delete buttons, an image preview and an audio play bar. Its state lives in
 * the MediaControlData kept in gControlData. SetValue reads that data; SetMediaContent then either
 * loads a picture or prepares a MediaPlayer from a local path, an http link or an
 * "appdata:/External/" path, and CheckMediaType labels the buttons and picks the activity they
 * launch. The public ProcessMediaData takes a Uri for newly picked or recorded media: pictures are
 * downsampled by PastePicture, and audio is named, moved by RecordAudio and loaded by PluginAudio.
 * Every playback path shares gMediaPlayer and drops the old player through RemoveMediaPlayer or
 * ReleaseAndNewMediaPlayer before building another.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.FileInfo;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Activities.IRender;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncRequestImgTask;
import com.drarenor.Mobile.Android.MCloud.ControlData.MediaControlData;
import com.drarenor.Mobile.Android.MCloud.Graphics.GrapicsActivity;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.PhotoExifInfo;
import com.drarenor.Mobile.Android.MCloud.Net.IsExternalNetwork;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DrareNorMediaControl extends AbsTitleControl {
	/**
	 * Intent extra keys. Every launch from this control tags the intent with the request kind and
	 * the control's ID.
	 */
	public static final String MEDIAACTION = "MEDIA_ACTION";
	public static final String MEDIAURI = "MEDIA_URI";
	public static final String CONTROLID = "CONTROL_ID";
	
	/**
	 * Request codes, each passed both to startActivityForResult and as the MEDIAACTION extra:
	 * DO_ACTION from the action button, SELECT_MEDIA from the open button and PREVIEW from tapping
	 * the image.
	 */
	public static final int DO_ACTION = 1;
	public static final int SELECT_MEDIA = 2;
	public static final int ADDITTION = 3;
	public static final int PREVIEW = 4;
	public static final int CROP = 5;
	public static final int SAVE = 6;
	public static final int LIMITSIZE = 400;
		
	private Button gBtnAction = null;
	private Button gBtnOpen = null;
	private ImageView gImgView = null;
	private TextView gTxtFileName = null;

	private TableRow gAudioRow = null;
	private Button gBtnAudio = null;
	/**
	 * Set by CheckMediaType from the media type; while it is null, both the action and the open
	 * buttons do nothing.
	 */
	private Class gTargetClass = null;
	private FrameLayout gContentPanel = null;
	private MediaPlayer gMediaPlayer = null;
	/**
	 * True until the user starts playback. The buffering listener restarts a stalled stream only
	 * while this is false.
	 */
	private boolean gIsPaused = true;
	/**
	 * Copied from gEnabled in SetEnable and sent as the EnableEditPic extra on every launch.
	 */
	private boolean gIsEnableEditPic = true;
	/**
	 * True when SetMediaContent prepared the player from a remote or external source. The play
	 * button then starts that player instead of rebuilding one from MediaSrcPath, and updatesb
	 * keeps polling even while playback is not running.
	 */
	private boolean gIsStream = false;
	private Button gBtnDelete = null;
	/**
	 * Stored by the overridden setOnClickListener and called only after the delete button has
	 * cleared the data.
	 */
	private OnClickListener gDeleteListener = null;
	
	/**
	 * Tapping the image opens the picture viewer for preview. A path to an existing file is
	 * preferred; if that file is gone, the bitmap held in memory is sent as bytes instead. If
	 * neither is available, nothing happens.
	 */
	private OnClickListener gViewPhotoDetailListener = new OnClickListener() {
		@Override
		public void onClick(View v) {	
			
			MediaControlData tData = (MediaControlData)gControlData;			
			String tMediaSrcPath = tData.GetMediaSrcPath();				
			// A stored path whose file no longer exists is treated as blank, which sends control
			// to the bitmap branch.
			if (!new File(tMediaSrcPath).exists()) 
				tMediaSrcPath = "";
			
			if (!tMediaSrcPath.equals("")){		
				Intent tIntent = new Intent();
				tIntent.setClass(gContext, DrareNorPhotoPictureView.class);
				tIntent.putExtra("ComeFrom", "MediaControl");
				tIntent.putExtra("FileName", tMediaSrcPath);
				tIntent.putExtra("EnableEditPic", gIsEnableEditPic);
				tIntent.putExtra(MEDIAACTION, PREVIEW);
				tIntent.putExtra(CONTROLID, GetID());
				((Activity)gContext).startActivityForResult(tIntent, PREVIEW);				
			}else if ((((MediaControlData)gControlData).GetBitmap() != null)){
				// When no file is available, the bitmap travels inside the intent as ImageData,
				// with the stale path sent as ByteArrayFileName.
				byte[] gImageData = ConvertTool.BitmapToByteArray(((MediaControlData)gControlData).GetBitmap());
				Intent tIntent = new Intent();
				tIntent.setClass(gContext, DrareNorPhotoPictureView.class);
				tIntent.putExtra("ComeFrom", "MediaControl");
				tIntent.putExtra("ByteArrayFileName", ((MediaControlData)gControlData).GetMediaSrcPath());
				tIntent.putExtra("ImageData", gImageData);	
				tIntent.putExtra("EnableEditPic", gIsEnableEditPic);
				tIntent.putExtra(MEDIAACTION, PREVIEW);
				tIntent.putExtra(CONTROLID, GetID());
				((Activity)gContext).startActivityForResult(tIntent, PREVIEW);				
			}	
		}
	};
		
	public DrareNorMediaControl(Context context) {		
		super(context);	
		// Initialize builds every view here; Render only arranges them, so it must run after
		// construction.
		Initialize();
	}

	/**
	 * 初始化 
	 */
	private void Initialize() {
		
		// Every cast to MediaControlData in this class relies on this assignment.
		gControlData = new MediaControlData();
		gBtnAction = new Button(gContext);
		gBtnOpen= new Button(gContext);
		
		//删除按钮
		gBtnDelete = new Button(gContext);
		// Delete stays disabled until content arrives; PastePicture, SetBitmap, PluginAudio and
		// the stream branch of SetMediaContent enable it.
		gBtnDelete.setEnabled(false);			
		gBtnDelete.setText(ResourceWrapper.GetString(gContext, "ChatRoom_Delete"));
		gBtnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View ssV) {
				// The flag is set first; then the link, path and name are blanked before SetValue
				// rebuilds the view from the emptied data.
				SetAttribute("IsPressedDelete", true);
				//清除数据
				SetAttribute("FileLink", "");
				SetAttribute("MediaSrcPath","");
				SetAttribute("FileName", "");
				String tMediaType = ((MediaControlData)gControlData).GetMediaType();

				// 手写签名和照片 清除Bitmap
				if (tMediaType.equals("Signature")|| tMediaType.equals("Photo")){
					SetAttribute("Bitmap", null);
						
				// 语音 清除MediaPlayer
				} else if (tMediaType.equals("Audio")) {
					gMediaPlayer = ReleaseAndNewMediaPlayer();
				}

				// Re-reads the now-empty data, which refreshes the content and may fall through to
				// ClearControlValue.
				SetValue();
				//清除FileName图片内容
				gTxtFileName.setText("");
				// The outside listener runs last, so it sees the data already cleared.
				if ( gDeleteListener != null)
				{
					gDeleteListener.onClick(ssV);
				}				
				
			}
		});
		
		
		
		gBtnAction.setOnClickListener(gDoActionListener);
		gBtnOpen.setOnClickListener(gOpenMediaSrcListener);

		LayoutInflater inflater = (LayoutInflater)gContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated layout holds every inner view looked up in this class: the file-name label,
		// the image, the picture and audio panels, the play bar, the play and pause buttons, the
		// seek bar and the play-bar label.
		gContentPanel = (FrameLayout)inflater.inflate(ResourceWrapper.GetIDFromLayout(gContext,"mediacontentxml"), null);
		gTxtFileName = (TextView)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"txtMediaCtlFileName"));
		gImgView = (ImageView)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"imgMediaCtlImage"));
		gImgView.setAdjustViewBounds(false);
		// The drawing cache is enabled here; PastePicture destroys it before each new picture so
		// that a stale cached image is not kept.
		gImgView.setDrawingCacheEnabled(true);
		gImgView.setOnClickListener(gViewPhotoDetailListener);
	
		gAudioRow = new TableRow(gContext);
		gAudioRow.setVisibility(View.GONE);
		gBtnAudio = new Button(gContext);
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.drarenor.Mobile.Android.MCloud.DrareNorControls.AbsControl#Render()
	 */
	@Override
	public void Render() {
		// Builds three table rows (title, buttons, content) in one of two layouts, depending on
		// where the title goes. With "Top", the title has a row of its own spanning two columns.
		// Otherwise the title shares its row with the button table. After the layout, the play,
		// pause and seek-bar listeners are wired to views inside the inflated panel, and the
		// separator goes last.
		if (((MediaControlData)gControlData).GetTitleLocation().equals("Top")){
			
			/**
			 * 行1 : 标题
			 */
			TableRow tTitleRow = new TableRow(gContext);
			tTitleRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			gPanel.addView(tTitleRow);
	
			
			TableRow.LayoutParams tTitleParam = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tTitleParam.gravity = Gravity.CENTER_VERTICAL;
			// A span of 2 stretches the title over both columns of the outer table.
			tTitleParam.span = 2;
			tTitleRow.addView(gTitleView, tTitleParam);

			/**
			 * 行2 : TableLayout
			 */
			TableRow tBodyRow = new TableRow(gContext);
			tBodyRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			gPanel.addView(tBodyRow);
					
			TableRow.LayoutParams RowParam = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			RowParam.span = 2;
			
			TableLayout tContainer = new TableLayout(gContext);
			// Stretching and shrinking all columns keeps the nested button table within the row
			// width.
			tContainer.setStretchAllColumns(true);
			tContainer.setShrinkAllColumns(true);
			tContainer.setLayoutParams(RowParam);
			tBodyRow.addView(tContainer);
	
			TableRow tContainerRow = new TableRow(gContext);
			tContainer.addView(tContainerRow,new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
	
			TableRow.LayoutParams RowParam1 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			RowParam1.span = 2;		
			TableLayout tTableLayout = new TableLayout(gContext);		
			tTableLayout.setLayoutParams(RowParam1);
			tContainerRow.addView(tTableLayout);
	
			// 按钮行
			TableRow tTableRow = new TableRow(gContext);
			tTableLayout.addView(tTableRow);
			// A width of 0 with weight 1 gives the open, action and delete buttons a third of the
			// row each.
			tTableRow.addView(gBtnOpen, new TableRow.LayoutParams(0,LayoutParams.MATCH_PARENT, 1));
			tTableRow.addView(gBtnAction, new TableRow.LayoutParams(0,LayoutParams.MATCH_PARENT, 1));	
			tTableRow.addView(gBtnDelete, new TableRow.LayoutParams(0,LayoutParams.MATCH_PARENT, 1));				
				

			/**
			 * 行3 : 内容panel
			 */
			TableRow tContentRow = new TableRow(gContext);
			tContentRow.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			gPanel.addView(tContentRow);
			
			// 在第一列 加入空的TextView
			TextView tFirstColumn = new TextView(gContext);
			tContentRow.addView(tFirstColumn);				
			
			
			TableRow.LayoutParams RowParam2 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			RowParam2.span = 2;
			gContentPanel.setLayoutParams(RowParam2);
			tContentRow.addView(gContentPanel);

			
		}else{
		
			/**
			 * 行1
			 */
			TableRow tTitleRow = new TableRow(gContext);
			// In the side layout, the title sits in the first cell and the button table fills the
			// rest of the same row.
			tTitleRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			gPanel.addView(tTitleRow);
	
			tTitleRow.addView(gTitleView);
					
			TableRow.LayoutParams RowParam = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			RowParam.span = 2;		
			TableLayout tTableLayout = new TableLayout(gContext);		
			tTableLayout.setLayoutParams(RowParam);
			tTitleRow.addView(tTableLayout);
	
			// 行2
			TableRow tTableRow = new TableRow(gContext);
			tTableLayout.addView(tTableRow);
			tTableRow.addView(gBtnOpen, new TableRow.LayoutParams(0,LayoutParams.MATCH_PARENT, 1));
			tTableRow.addView(gBtnAction, new TableRow.LayoutParams(0,LayoutParams.MATCH_PARENT, 1));	
			tTableRow.addView(gBtnDelete, new TableRow.LayoutParams(0,LayoutParams.MATCH_PARENT, 1));	
				
		
			/**
			 * 行3
			 */
			TableRow tContentRow = new TableRow(gContext);
			tContentRow.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			gPanel.addView(tContentRow);
			
			// 在第一列 加入空的TextView
			TextView tFirstColumn = new TextView(gContext);
			tContentRow.addView(tFirstColumn);				
			
			
			TableRow.LayoutParams RowParam1 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			RowParam1.span = 2;
			gContentPanel.setLayoutParams(RowParam1);
			tContentRow.addView(gContentPanel);
			
			// For any location other than "Top", only "Right" changes the title's alignment.
			if (((MediaControlData)gControlData).GetTitleLocation().equals("Right"))
				gTitleView.setGravity(Gravity.RIGHT);
			
		}
		
		// The IsShowTitle setting controls visibility alone; the rows are built the same either
		// way.
		if (((MediaControlData)gControlData).IsShowTitle()){
			gTitleView.setVisibility(View.VISIBLE);
		}
		else{
			gTitleView.setVisibility(View.GONE);
		}
		
		
		((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnplay"))).setOnClickListener(gBtnMediaPlayListener);
		((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnpause"))).setOnClickListener(gBtnMediaPauseListener);
		((SeekBar)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"seekbarview"))).setOnSeekBarChangeListener(gSeekBarChangeListener);
		// The separator line is added after the content row, so it sits at the bottom of the
		// control.
		gPanel.addView(gLine);
	}
	
	/**
	 * This does not make the control clickable. It only stores the listener that the delete button
	 * calls after clearing the data.
	 */
	@Override
	public void setOnClickListener(OnClickListener l)
	{
		gDeleteListener = l;
	}

	/**
	 * Loads the content named by FileData. An http link or an "appdata:/External/" path is handled
	 * asynchronously for pictures and by streaming for audio; any other value is treated as a
	 * local path and goes to PastePicture or PluginAudio. Other media types load nothing here.
	 */
	private void SetMediaContent() {
		String tFileData = ((MediaControlData)gControlData).GetFileData();
		String tMediaType = ((MediaControlData)gControlData).GetMediaType();
		
		// 线上 或 外部存储档案
		if (tFileData.contains("http") || tFileData.startsWith("appdata:/External/")){
				
	        // 照片
			if (tMediaType.equals("Photo")|| tMediaType.equals("Signature")){	
				// Reserves a new png name stamped to the millisecond in the image directory.
				// MediaSrcPath is set to that name before the download starts, and
				// AsyncRequestImgTask receives the view, the source, this control and the target
				// path. Any exception is swallowed and leaves the image as it was.
				try {
					String tFilePath = LocalRepository.GetCurrent().GetImageDirectory().Get(String.format("%s.png", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Calendar.getInstance().getTime())), true).GetFilePath();
					((MediaControlData)gControlData).SetAttribute("MediaSrcPath", tFilePath);			
					AsyncRequestImgTask tSO = new AsyncRequestImgTask(gImgView, tFileData, this, tFilePath);
					tSO.execute();
				} catch (Exception e) {
				}	
									
			// 语音	
			}else if (tMediaType.equals("Audio")){
				// Streaming mode makes the play button start this prepared player rather than
				// rebuilding one from a file.
				gIsStream = true;
				gBtnDelete.setEnabled(true);
		        ((LinearLayout)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"mediaplaybar"))).setVisibility(View.VISIBLE);;
		          
				// 读取MediaPlayer设定streaming data source  
				gMediaPlayer = ReleaseAndNewMediaPlayer();
				// The player is reset and given the music stream type before any data source is
				// set.
				gMediaPlayer.reset();
				gMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				try { 
					// 本地 语音档
					if (tFileData.startsWith("appdata:/External/")){
						// External "appdata" audio is resolved through the image directory, the
						// same repository that the picture branch uses.
						FileInfo tFileInfo = LocalRepository.GetCurrent().GetImageDirectory().Get(tFileData, false);
						File tFile = tFileInfo.GetContent();
						String tFileName = tFileInfo.GetFileName();
						
						// Only an "mp3" final extension passes, in any letter case. For example,
						// "memo.AAC" gives "aac" and is rejected, while "a.b.MP3" passes. A name
						// without a dot is compared as a whole.
						String[] tCheckMp3Array = tFileName.split("\\.");
		            	if (tCheckMp3Array.length > 0 && !tCheckMp3Array[tCheckMp3Array.length - 1].toLowerCase().equals("mp3")){
		            		// The error dialog and the early return happen only while the control
		            		// is visible or enabled. Otherwise the code goes on to the existence
		            		// check and to prepare.
		            		if ((gVisible || gEnabled)) {
								// The dialog is built on Utility.CurrentContext rather than
								// gContext. Its OK button disables play, because the player
								// returned early without a data source.
								new AlertDialog.Builder(Utility.CurrentContext)
								.setCancelable(false)
								.setTitle(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "Render_ErrMsg")))
								.setMessage(tFileName + Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "FileError000")))
								.setPositiveButton(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "Render_OK")),new DialogInterface.OnClickListener() {
	                                  @Override
	                                  public void onClick(DialogInterface dialog, int which) {                                  
	                                	  ((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnplay"))).setEnabled(false);
	                                  }
	                              }).show();   
								return;
							}
		            	}
						
						// A missing file gets the same treatment: a dialog, play disabled and an
						// early return, again only while visible or enabled.
						if (tFile.exists()) {
							gMediaPlayer.setDataSource(tFile.getPath());
						} else {
							if ((gVisible || gEnabled)) {
								new AlertDialog.Builder(Utility.CurrentContext)
								.setCancelable(false)
								.setTitle(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "Render_ErrMsg")))
								.setMessage(tFileName + Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "msgNoFile")))
								.setPositiveButton(Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "Render_OK")),new DialogInterface.OnClickListener() {
	                                  @Override
	                                  public void onClick(DialogInterface dialog, int which) {                                  
	                                	  ((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnplay"))).setEnabled(false);
	                                  }
	                              }).show();						
								return;
							}
						}

					// 网络 语音档
					} else {
						// The middleware host is the part of the user-entered URL before "@", or
						// the whole URL when there is no "@". It is compared with the host of the
						// link.
						String userInputeUrl  = IdentityContext.getCurrent().getMiddleware().getUserInputUrl();
						
						String tMSIp = "";
						if (userInputeUrl.contains("@"))
							tMSIp = userInputeUrl.substring(0, userInputeUrl.indexOf("@"));
						else
							tMSIp = userInputeUrl;
						
						String tIp = ConvertTool.FileLinkToIp(tFileData);
						// The file name is everything after the last slash of the link and is
						// passed along to the download task.
						String tFileName = tFileData.substring(tFileData.lastIndexOf("/") + 1, tFileData.length());
		                //如果语音档为内网档案
						if (!tIp.equals(tMSIp) && IsExternalNetwork.isInnerIP(tIp)){
							try {
								AsyncAudioDownload da = new AsyncAudioDownload();
								byte[] tAudioData = da.execute(tFileName, tFileData).get();
								      
						        // The temp file lives in the app cache directory and is marked for
						        // deletion when the VM exits.
						        File tempMp3 = File.createTempFile("xxx", null, gContext.getCacheDir());
						        tempMp3.deleteOnExit();
								FileOutputStream fos = new FileOutputStream(tempMp3);
								fos.write(tAudioData);
								fos.close();
								
								FileInputStream fis = new FileInputStream(tempMp3);
								gMediaPlayer.setDataSource(fis.getFD()); 
							} catch (Exception e) {
								
							}				  
						}else
							gMediaPlayer.setDataSource(gContext, Uri.parse(tFileData));
					}
										  		
					// prepare is synchronous, so for an http source this call waits on the
					// network.
					gMediaPlayer.prepare();
					// When a stream finishes, this listener tears the player down and calls
					// SetMediaContent again, which builds a freshly prepared player so that play
					// works a second time.
					gMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {				
						
						@Override
						public void onCompletion(MediaPlayer pMp) {
							gIsPaused = true;
							pMp.release();
							((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnplay"))).setVisibility(View.VISIBLE);
							((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnpause"))).setVisibility(View.GONE);	
							gMediaPlayer.release();
							gMediaPlayer = null;
							SetMediaContent();
						}
					});
					gMediaPlayer.setOnErrorListener(gMediaPlayerErrorListener);
					
					// The seek bar's maximum is the duration in milliseconds, which lets updatesb
					// and the seek listener use raw player positions.
					int tDuration = gMediaPlayer.getDuration();
					((SeekBar)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"seekbarview"))).setMax(tDuration);
					// Below 4% buffered, both buttons are disabled and a running player is paused
					// with gIsPaused set to true. From 4% up, the buttons come back, and the
					// player restarts only if it is not playing and gIsPaused is false. Example:
					// at 3%, playback pauses and gIsPaused becomes true, so reaching 5% re-enables
					// the buttons but does not resume.
					gMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener(){

						@Override
						public void onBufferingUpdate(MediaPlayer Mpz, int percent) {
							try {
							//依据mediaplayer缓存大小播放状态、定义点选取按钮
							//缓存小于4%
							
								if (percent < 4){
									((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnplay"))).setEnabled(false);
									((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnpause"))).setEnabled(false);
									// 缓存不足时，当前媒体播放暂停
									if(Mpz.isPlaying()){
										Mpz.pause();
										gIsPaused = true;
									}
								//缓存不小于4%
								}else if ( percent >= 4){
									((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnplay"))).setEnabled(true);
									((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnpause"))).setEnabled(true);
									
									//缓存足够且未被使用者暂停时，继续播放					
									if(!Mpz.isPlaying() && !gIsPaused){
										Mpz.start();									
									}								
								}
							} catch (Exception ex) {
								// Exceptions from the buffering callback are logged rather than
								// allowed to reach the player thread.
								LogContext.GetCurrent().Write("MediaControl.SetFileLink().BufferListener", LogLevel.Error, ex.toString(), ex);
							}				
						}
					});
					
				} catch (Exception ex) {					
					((TextView)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"txtMediaPlayFileName"))).setPadding(8, 0, 0, 0);
					((TextView)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"txtMediaPlayFileName"))).setText(ex.toString());
					// On any setup failure, the exception text is shown in the play-bar label, the
					// player is released and nulled, and pending seek-bar updates are cancelled.
					gMediaPlayer.release();
					gMediaPlayer = null;
					((IRender)gContext).GetHandler().removeCallbacks(updatesb);
					LogContext.GetCurrent().Write("MediaControl.SetFileLink().Audio", LogLevel.Error, ex.toString(), ex);
				}	
			}

		// 本地	
		}else{      

			// 照片
			if (tMediaType.equals("Photo")|| tMediaType.equals("Signature")){	
				try {
					// A local picture is loaded with a downsampling factor of 2, which applies to
					// files of 400 KiB and larger.
					PastePicture(tFileData, 2);
				} catch (Exception e) {
				}		
											
			// 语音	
			}else if (tMediaType.equals("Audio")){
				// Local audio is loaded from MediaSrcPath, not from FileData.
				PluginAudio();
			}
		}
	}

	/**
	 * 处理多媒体档案数据
	 * pUri
	 * pByAction
	 */
	public void ProcessMediaData(Uri pUri, boolean pByAction){
		// Resolves the Uri to a file path and stops early on an empty result. Pictures are pasted
		// directly. Audio first asks the user for a name, and the file is moved only after the
		// dialog is answered. Every exception is swallowed.
		try {
			String tSrcPath = GetMediaFilePath(gContext, pUri);		
			if (tSrcPath.equals("")) return;				
				
			//图片
			if (((MediaControlData)gControlData).GetMediaType().equals("Photo") || ((MediaControlData)gControlData).GetMediaType().equals("Signature")){
				PastePicture(tSrcPath, 2);
	
			//语音
			}else if (((MediaControlData)gControlData).GetMediaType().equals("Audio")){
				//作修改时 取预设名称和类别
				Date tDate = new Date();
				// Defaults used when the source name gives nothing better: a timestamp down to the
				// second and the type "aac".
				SimpleDateFormat tSDF = new SimpleDateFormat("yyyyMMddHHmmss");
				String tTmpDefaultName = tSDF.format(tDate);
				String tTemDefaultType = "aac";
				try{
					// The name and type come from the last path segment, and only when it contains
					// a dot. The name is the text before the first dot, unless that text is "new";
					// the type is the text between the first and second dots. Examples:
					// "/r/memo.m4a" gives "memo" and "m4a"; "/r/new.3gp" keeps the timestamp and
					// gives "3gp"; "/r/a.b.mp3" gives "a" and "b".
					String[] tNameArr = tSrcPath.split("/");
					if ((tNameArr != null) && (tNameArr.length >1) && (tNameArr[tNameArr.length-1].contains("."))){
						if(!tNameArr[tNameArr.length-1].split("[.]")[0].trim().equals("new")){
							tTmpDefaultName = tNameArr[tNameArr.length-1].split("[.]")[0];
						}
						tTemDefaultType = tNameArr[tNameArr.length-1].split("[.]")[1];
					}
				}catch(Exception ex){
					
				}
				final String tDefaultName = tTmpDefaultName;
				final String tDefaultType = tTemDefaultType;
				
		        // Both dialog buttons lead to RecordAudio, so cancelling does not abort. It only
		        // confirms the name, and a blank entry is replaced with the default first.
		        final LinearLayout tPanel = new LinearLayout(gContext);
		        final EditText tTxtName = new EditText(gContext);
		        tTxtName.setText(tDefaultName);
		        
		        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		        tParams.setMargins(10, 2, 10, 2);		       	       
		        tPanel.addView(tTxtName, tParams);
		        new AlertDialog.Builder(gContext)
		        .setTitle(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "MediaCtl_Hint")))
		        .setView(tPanel)
		        .setPositiveButton(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "MediaCtl_Ok")), new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int whichService) {
		            	if (tTxtName.getText().toString().trim().equals("")){
		            		tTxtName.setText(tDefaultName);
		            	}		            	
		            	RecordAudio(pUri, tSrcPath, tTxtName.getText().toString(), pByAction, tDefaultType);
		            }
		        })
		        .setNegativeButton(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "MediaCtl_Cancel")), new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int whichService) {
		            	if (tTxtName.getText().toString().trim().equals("")){
		            		tTxtName.setText(tDefaultName);
		            	}
		            	RecordAudio(pUri, tSrcPath, tTxtName.getText().toString(), pByAction, tDefaultType);
		            }
		        })
		        .show();
				
				// This runs as soon as the dialog is shown, because show() does not wait for an
				// answer, so delete is enabled before the file is moved.
				gBtnDelete.setEnabled(true);
				
			//视讯
			}else if (((MediaControlData)gControlData).GetMediaType().equals("Video")){			
				
			}	
		} catch (Exception ex) {
			
		}
	}
	

	@SuppressLint("InlinedApi")
	private void PastePicture(String pSrcPath, int pRate) {
		int tRate = 1;
		
		// Drops the view's cached drawing so that the old picture is not reused after the new
		// bitmap is set.
		gImgView.destroyDrawingCache();
		
		//照片位置信息处理
		PhotoExifInfo tPhotoExifInfo = ((MediaControlData)gControlData).GetPhotoExifInfo();
		// Location stamping needs the EnablePhotoLocation setting and an exif holder. A latitude
		// or longitude of -1 is taken as missing and replaced from the GPS service, then written
		// back to the file. Failures are logged and do not stop the paste.
		if (CheckEnablePhotoLocation() && tPhotoExifInfo != null){
			tPhotoExifInfo.GetExifPhotoInfo(pSrcPath);
			if (tPhotoExifInfo.Latitude == -1f || tPhotoExifInfo.Longitude == -1f) {
				try {
					Location tLocation = Utility.GetGPSService().GetLocation();
					tPhotoExifInfo.Latitude = (float)tLocation.getLatitude();
					tPhotoExifInfo.Longitude = (float)tLocation.getLongitude();
					tPhotoExifInfo.SetExifPhotoInfoToFile(pSrcPath);	
				} catch(Exception ex){
					LogContext.GetCurrent().Write("DrareNorMediaControl-PastePicture", LogLevel.Error, ex.getMessage(), ex);
				}
			}
		}
		
		try {
			
			// A length of 0 covers both an empty file and a missing one; either way the bitmap is
			// cleared.
			long tFileSize = new File(pSrcPath).length();
			if (tFileSize > 0){
				
				
				Options opts = new Options();		
				// A decode limited to the bounds fills outWidth and outHeight without allocating
				// pixels, which ComputeSampleSize needs.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(pSrcPath, opts);
								
				
				if (tFileSize < 400*1024)
					tRate = 1;
				else
					tRate = pRate;
	
				// The sample size aims for about one megapixel and is then multiplied by the rate.
				// Example: a 4000x3000, 2 MB photo gives ceil(sqrt(12000000/1048576)) = 4, which
				// rounds to 4, times a rate of 2 gives 8, so it decodes to 500x375.
				int tRatio = ComputeSampleSize(opts, -1, 1024*1024) * tRate;		
				opts.inSampleSize = tRatio;
				opts.inJustDecodeBounds = false;    		    
		    
			    try {
			    	// A decode that throws leaves the bitmap null; that null then hides the image
			    	// and clears the path below.
			    	SetAttribute("Bitmap", BitmapFactory.decodeFile(pSrcPath, opts));
			    } catch (Exception ex) {	    	
			    	SetAttribute("Bitmap", null);
			    }
				
				// MediaSrcPath is set only for a non-empty file; the null-bitmap branch below
				// blanks it again.
				SetAttribute("MediaSrcPath", pSrcPath);
			} else {
				SetAttribute("Bitmap", null);
			}
			
			if ((((MediaControlData)gControlData).GetBitmap() != null)){
				
				gImgView.setImageBitmap(((MediaControlData)gControlData).GetBitmap());		
				gImgView.setVisibility(View.VISIBLE);	
				gBtnDelete.setEnabled(true);
			}else{
				gImgView.setVisibility(View.GONE);
				SetAttribute("MediaSrcPath","");
				gBtnDelete.setEnabled(false);
			}
		} catch (Exception e) {
		}finally{			
			// FileName receives the whole source path, unlike PluginAudio, which stores only the
			// last segment. The label changes only when that value is non-empty.
			SetAttribute("FileName", ((MediaControlData)gControlData).GetMediaSrcPath());
			if (!((MediaControlData)gControlData).GetFileName().equals(""))
				gTxtFileName.setText(((MediaControlData)gControlData).GetFileName());
			
		}
	}
	
	/**
	 * 录制声音档
	 * @param pUri
	 * @param pSrcPath
	 * @param pName
	 * @param pByAction
	 * @param pSrcType
	 */
	private void RecordAudio(Uri pUri, String pSrcPath, String pName, boolean pByAction, String pSrcType){
		// Builds "name.type" (for example "memo.m4a"), reserves that name in the audio directory
		// and stores the result as MediaSrcPath. The source is then moved there, with pByAction
		// passed through. PluginAudio runs even if the move failed; it then finds no file and
		// resets the play bar.
		try {			
			String tTFileName = String.format("%s.%s", pName, pSrcType);
			SetAttribute("MediaSrcPath", LocalRepository.GetCurrent().GetAudioDirectory().Get(tTFileName, true).GetFilePath());
			Utility.MoveMediaFile(gContext, pUri, pSrcPath, ((MediaControlData)gControlData).GetMediaSrcPath(), pByAction);
		} catch (Exception ex) {
		}		
		try {
			PluginAudio();	
		} catch (Exception ex) {
		}
	}
	
	private void PluginAudio(){
		// Audio is accepted only if the file exists and is smaller than 204 KiB (208,896 bytes). A
		// larger file has its path cleared and a toast shown. A missing file hides the play bar
		// and disables delete.
		File tFile = new File(((MediaControlData)gControlData).GetMediaSrcPath());
		if (tFile.exists()){		
			 
			if (tFile.length() < 204*1024){
			        ((LinearLayout)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"mediaplaybar"))).setVisibility(View.VISIBLE);
			        gIsStream = false;
			        // 读取MediaPlayer设定data source   
			        gMediaPlayer = ReleaseAndNewMediaPlayer();	        
					try {
						gMediaPlayer.reset();
						gMediaPlayer.setDataSource(gContext, Uri.fromFile(tFile));	
					    
					    gMediaPlayer.prepare();
					    
						// The displayed name is the text after the last slash, or the whole path
						// when there is no slash.
						String tFileName = "";
						if(((MediaControlData)gControlData).GetMediaSrcPath().contains("/"))
							tFileName = ((MediaControlData)gControlData).GetMediaSrcPath().substring(((MediaControlData)gControlData).GetMediaSrcPath().lastIndexOf("/")+1, ((MediaControlData)gControlData).GetMediaSrcPath().length());
						else
							tFileName = ((MediaControlData)gControlData).GetMediaSrcPath();
						
						if (!tFileName.equals(""))
			        	((TextView)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"txtMediaPlayFileName"))).setText(tFileName);
						SetAttribute("FileName", tFileName);
						if (!((MediaControlData)gControlData).GetFileName().equals(""))
							gTxtFileName.setText(((MediaControlData)gControlData).GetFileName());
					} catch (Exception ex) {
					}
					
					// Shows play, hides pause and resets the seek bar to 0 so that a newly loaded
					// clip starts from the beginning.
					gMediaPlayer.setOnCompletionListener(gMediaPlayerCompleteListener);
				    int tDuration = gMediaPlayer.getDuration();
			        ((SeekBar)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"seekbarview"))).setMax(tDuration);
			        ((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnplay"))).setVisibility(View.VISIBLE);
			        ((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnpause"))).setVisibility(View.GONE);
			        ((SeekBar)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"seekbarview"))).setProgress(0);
			        RemoveMediaPlayer();
			}else{
				SetAttribute("MediaSrcPath", "");
				Toast.makeText(gContext, getResources().getString(ResourceWrapper.GetIDFromString(gContext, "MediaCtl_AudioOverSize")), Toast.LENGTH_SHORT).show();				
			}					
		}else{
			((LinearLayout)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"mediaplaybar"))).setVisibility(View.GONE);
			((TextView)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"txtMediaPlayFileName"))).setText("");
			SetAttribute("MediaSrcPath", "");
			gBtnDelete.setEnabled(false);
		}
	}

	@Override
	public void SetEnable(boolean pEnable) { 
		super.SetEnable(pEnable);
		
		if(pEnable){
			gBtnAction.setVisibility(View.VISIBLE);
			gBtnOpen.setVisibility(View.VISIBLE);
			gBtnDelete.setVisibility(View.VISIBLE);
		}else{
			gBtnAction.setVisibility(View.GONE);
			gBtnOpen.setVisibility(View.GONE);
			gBtnDelete.setVisibility(View.GONE);
		}
		gBtnAction.setEnabled(pEnable);
		gBtnOpen.setEnabled(pEnable);
		gBtnAudio.setEnabled(pEnable);
		gBtnDelete.setEnabled(pEnable);
		gIsEnableEditPic = this.gEnabled;
		
		if (!((MediaControlData)gControlData).GetEnableMediaLibrary())
			gBtnOpen.setVisibility(View.GONE);
		else
			gBtnOpen.setVisibility(View.VISIBLE);		
	}

	private void CheckMediaType(String pMediaType) {
		// Both labels start as the "non-functional" text; only the known types replace them.
		String tActText = getResources().getString(ResourceWrapper.GetIDFromString(gContext, "MediaCtl_NonFunctional"));
		String tOpenText = getResources().getString(ResourceWrapper.GetIDFromString(gContext, "MediaCtl_NonFunctional"));
		if (pMediaType.equals("Photo")){
			// Photo launches the picture view for both buttons, shows the picture panel and hides
			// the audio panel. The open button follows the media-library setting.
			gTargetClass = DrareNorPhotoPictureView.class;
			tActText = getResources().getString(ResourceWrapper.GetIDFromString(gContext, "MediaCtl_Picture"));
			tOpenText = getResources().getString(ResourceWrapper.GetIDFromString(gContext, "MediaCtl_Library"));
			
			((LinearLayout)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"picturepanel"))).setVisibility(View.VISIBLE);
			((LinearLayout)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"audiopanel"))).setVisibility(View.GONE);
			
			if (!((MediaControlData)gControlData).GetEnableMediaLibrary())
				gBtnOpen.setVisibility(View.GONE);
			else
				gBtnOpen.setVisibility(View.VISIBLE);
		} else if (pMediaType.equals("Video")){
			gTargetClass = null;
		} else if (pMediaType.equals("Audio")){
			// Audio launches the recorder for both buttons and swaps the panels the other way
			// round.
			gTargetClass = DrareNorAudioRecordView.class;
			tActText = getResources().getString(ResourceWrapper.GetIDFromString(gContext, "MediaCtl_Recording"));
			tOpenText = getResources().getString(ResourceWrapper.GetIDFromString(gContext, "MediaCtl_Library"));
			
			((LinearLayout)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"audiopanel"))).setVisibility(View.VISIBLE);
			((LinearLayout)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"picturepanel"))).setVisibility(View.GONE);
		} else if (pMediaType.equals("Signature")){
			// Signature launches the drawing activity and always hides the open button, whose
			// label stays non-functional. The audio panel's visibility is left as it was.
			gTargetClass = GrapicsActivity.class;
			tActText = getResources().getString(ResourceWrapper.GetIDFromString(gContext, "MediaCtl_SignView"));
			
			gBtnOpen.setVisibility(View.GONE);
			((LinearLayout)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"picturepanel"))).setVisibility(View.VISIBLE);
		} else {
			gTargetClass = null;
		}
		
		gBtnAction.setText(tActText);
		gBtnOpen.setText(tOpenText);
	}
	
	/**
	 * Launches the target activity with DO_ACTION as both the request code and the MEDIAACTION
	 * extra.
	 */
	public OnClickListener gDoActionListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			if (gTargetClass != null) {
				Intent tIntent = new Intent();			
				tIntent.putExtra(CONTROLID, GetID());
				tIntent.putExtra(MEDIAACTION, DO_ACTION);
				tIntent.putExtra("EnableEditPic", gIsEnableEditPic);
				tIntent.setClass(gContext, gTargetClass);
				((Activity)gContext).startActivityForResult(tIntent, DO_ACTION);
			}
		}
	};
	
	/**
	 * Launches the same target class as the action button; only SELECT_MEDIA in the request code
	 * and the extra tells the two launches apart.
	 */
	public OnClickListener gOpenMediaSrcListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			if (gTargetClass != null) {
				Intent tIntent = new Intent();
				tIntent.putExtra(CONTROLID, GetID());
				tIntent.putExtra(MEDIAACTION, SELECT_MEDIA);
				tIntent.putExtra("EnableEditPic", gIsEnableEditPic);
				tIntent.setClass(gContext, gTargetClass);
				((Activity)gContext).startActivityForResult(tIntent, SELECT_MEDIA);
			}
		}
	};
	
	@SuppressLint("NewApi")
	public static String GetMediaFilePath(Context pContext, Uri pSrcUri)
	{
		String tSrcPath = "";
		boolean tIsMediaUri = false;
		try {
			Cursor tCursor = null;
			// Document URIs from the media provider exist only on SDK 19 and above. Their document
			// id has the form "type:id", and the part after the colon is the MediaStore _ID. Audio
			// ids are looked up in the Audio table, all others in the Images table.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && pSrcUri.toString().contains("com.android.providers.media.documents")){ 
			  String tWholeID = DocumentsContract.getDocumentId(pSrcUri);
			  // Split at colon, use second item in the array
			  String tID = tWholeID.split(":")[1];
			  String[] tColumn = { MediaStore.Images.Media.DATA };        
			  // where id is equal to             
			  String tSel = MediaStore.Images.Media._ID + "=?";
			  tCursor = 
			  pContext.getContentResolver().
			                query("audio".equals(tWholeID.split(":")[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
			                         tColumn, tSel, new String[]{ tID }, null);
			  int columnIndex = tCursor.getColumnIndex(tColumn[0]);
			  if (tCursor.moveToFirst()) {
			      tSrcPath = tCursor.getString(columnIndex);
			  }
			  tCursor.close();
			}else{
				ContentResolver tContentResolver = pContext.getContentResolver();
				// A non-document Uri is queried directly for its DATA column, and the first row is
				// read without checking whether it exists; a missing row throws into the fallback.
				tCursor = tContentResolver.query(pSrcUri, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
				tCursor.moveToFirst();
				tSrcPath = tCursor.getString(0);
				tCursor.close();
			}
			// This flag is reached only when no step above threw, so the Uri-path fallback is
			// skipped.
			tIsMediaUri = true;
		} catch (Exception e) {
		}
		
		if (!tIsMediaUri)
			tSrcPath = pSrcUri.getPath();
		
		return tSrcPath;
	}
	
	/**
	 * Rounds the initial estimate up to a power of two while it is at most 8, and above that up to
	 * a multiple of 8. Examples: 3 gives 4, 5 gives 8, 9 gives 16, 13 gives 16 and 17 gives 24.
	 */
	public static int ComputeSampleSize(Options pOptions, int pMinSideLength, int pMaxNumOfPixels) {
	    int tInitialSize = ComputeInitialSampleSize(pOptions, pMinSideLength, pMaxNumOfPixels);

	    int tRoundedSize;
	    if (tInitialSize <= 8) {
	        tRoundedSize = 1;
	        while (tRoundedSize < tInitialSize) {
	            tRoundedSize <<= 1;
	        }
	    } else {
	        tRoundedSize = (tInitialSize + 7) / 8 * 8;
	    }

	    return tRoundedSize;
	}

	/**
	 * The lower bound is the shrink factor that brings width times height down to pMaxNumOfPixels.
	 * The upper bound keeps the shorter side at or above pMinSideLength, and defaults to 256. With
	 * -1 for the side and a pixel limit (as PastePicture passes), the lower bound is returned; for
	 * example, 1000x800 against 1048576 gives ceil(0.87) = 1.
	 */
	private static int ComputeInitialSampleSize(Options pOptions, int pMinSideLength, int pMaxNumOfPixels) {
	    double tW = pOptions.outWidth;
	    double tH = pOptions.outHeight;

	    int tLowerBound = (pMaxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(tW * tH / pMaxNumOfPixels));
	    int tUpperBound = (pMinSideLength == -1) ? 256 : (int) Math.min(Math.floor(tW / pMinSideLength), Math.floor(tH / pMinSideLength));

	    if (tUpperBound >= tLowerBound) {
	        // With no limits at all, no downsampling is needed; when a minimum side is given and
	        // fits, the largest allowed factor is used.
	        if ((pMaxNumOfPixels == -1) && (pMinSideLength == -1)) {
	            return 1;
	        } else if (pMinSideLength != -1) {
	        	return tUpperBound;
	        }
	    }
	    return tLowerBound;
	}
	
	/**
	 * Stores the bitmap and shows or hides the image and the delete button to match. Unlike
	 * PastePicture, it does not set the ImageView's bitmap or the path.
	 */
	public void SetBitmap(Bitmap pBitmap)
	{
		SetAttribute("Bitmap", pBitmap);
		if ((((MediaControlData)gControlData).GetBitmap() != null)){
			gImgView.setVisibility(View.VISIBLE);
			gBtnDelete.setEnabled(true);
		}else{
			gImgView.setVisibility(View.GONE);
			gBtnDelete.setEnabled(false);
		}
	}
	
	/**
	 * Copies the player position to the seek bar every 300 ms while a player exists and is playing
	 * or streaming. It stops rescheduling once neither holds, and RemoveMediaPlayer cancels it
	 * outright.
	 */
	Runnable updatesb = new Runnable() {
         @Override
         public void run() {
        	 if (gMediaPlayer != null && (gIsStream || gMediaPlayer.isPlaying())){ 
		             ((SeekBar)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"seekbarview"))).setProgress(gMediaPlayer.getCurrentPosition());
		             ((IRender)gContext).GetHandler().postDelayed(updatesb, 300);
        	 }
         }
    };
    
    /**
     * A stream restarts its existing prepared player. A local file gets a new player on every
     * press, so playback always starts from the beginning. Any exception leaves the buttons
     * unchanged.
     */
    public OnClickListener gBtnMediaPlayListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try {
				if (gIsStream){
					gIsPaused= false;	
					((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnplay"))).setVisibility(View.GONE);
					((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnpause"))).setVisibility(View.VISIBLE);
					gMediaPlayer.start();
					((IRender)gContext).GetHandler().post(updatesb);	                               
				}else{
					File tFile = new File(((MediaControlData)gControlData).GetMediaSrcPath());
					if (tFile.exists()){
						gMediaPlayer = ReleaseAndNewMediaPlayer();	
					    gMediaPlayer.reset();  
					    gMediaPlayer.setDataSource(gContext, Uri.fromFile(tFile));
					    
					    gMediaPlayer.prepare();
					    gMediaPlayer.start();
					    
					    gIsPaused = false;	
					    ((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnplay"))).setVisibility(View.GONE);
					    ((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnpause"))).setVisibility(View.VISIBLE);
					    
					    gMediaPlayer.setOnCompletionListener(gMediaPlayerCompleteListener);
					    int tDuration = gMediaPlayer.getDuration();
					    ((SeekBar)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"seekbarview"))).setMax(tDuration);
					    ((IRender)gContext).GetHandler().post(updatesb);	                               
					}
				}
			} catch (Exception ex) {
			}
		}
    };
    
    /**
     * Stops the current player without touching the buttons or the seek bar.
     */
    public OnClickListener gBtnMediaStopListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try {
				if (gMediaPlayer != null)
					gMediaPlayer.stop();
			} catch (Exception ex) {
			}
		}
    };
    
    /**
     * Toggles between pause and resume, swapping the pause button's icon between the forward and
     * pause drawables. Resuming posts updatesb before start, so the seek bar starts following
     * again.
     */
    public OnClickListener gBtnMediaPauseListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try {
			        	 if (gMediaPlayer != null){				        		 
				        	if (!gIsPaused)	{
				        		gMediaPlayer.pause();
				        		gIsPaused = true;
				        		((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnpause"))).setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,"forwardornext48hp"));
				        	}	
				        	else if (gIsPaused){				        		
				        		((IRender)gContext).GetHandler().post(updatesb);	
				        		gMediaPlayer.start();
				        		gIsPaused = false;
				        		((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnpause"))).setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,"pause48hp"));
				        	}
			        	 }
			} catch (Exception ex) {
			}
		}
    };
    
    /**
     * Seeks only when the drag ends, to the bar's value, which is in the same milliseconds as the
     * duration set as the maximum.
     */
    private SeekBar.OnSeekBarChangeListener gSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() { 
    	   @Override
    	   public void onStopTrackingTouch(SeekBar seekBar) { 
    		    if (gMediaPlayer != null)
    		    	gMediaPlayer.seekTo(((SeekBar)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"seekbarview"))).getProgress()); 
    	   } 

    	   @Override
    	   public void onStartTrackingTouch(SeekBar seekBar) { 
    	   } 

    	   @Override
    	   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { 
    	   } 
    };
    
    /**
     * Used for local files. It rewinds, puts the play button back, zeroes the seek bar and
     * releases the player; the next press of play rebuilds it from MediaSrcPath.
     */
    private MediaPlayer.OnCompletionListener gMediaPlayerCompleteListener = new MediaPlayer.OnCompletionListener() {				
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			gIsPaused = true;
			try {
				mp.seekTo(0);
			} catch (Exception ex) {
			}
			((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnplay"))).setVisibility(View.VISIBLE);
			((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnpause"))).setVisibility(View.GONE);	
			((SeekBar)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"seekbarview"))).setProgress(0);
			RemoveMediaPlayer();
		}
	};
	
	/**
	 * Resets the player and shows play again. Returning false means MediaPlayer also calls the
	 * completion listener.
	 */
	private MediaPlayer.OnErrorListener gMediaPlayerErrorListener = new MediaPlayer.OnErrorListener() {
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try {
				mp.reset();
			} catch (Exception ex) {
			}		
			((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnplay"))).setVisibility(View.VISIBLE);
			((ImageButton)gContentPanel.findViewById(ResourceWrapper.GetIDFromID(gContext,"btnpause"))).setVisibility(View.GONE);	
			return false;
		}
	};
	
	/**
	 * RemoveMediaPlayer nulls gMediaPlayer, so callers must assign the returned player themselves.
	 */
	private MediaPlayer ReleaseAndNewMediaPlayer(){
		RemoveMediaPlayer();
		return new MediaPlayer();
	}
	
	/**
	 * Stops playback only if it is running, since stop is not valid in every state. It then
	 * releases and nulls the player and cancels pending seek-bar updates.
	 */
	private void RemoveMediaPlayer(){
		if(gMediaPlayer!= null){
			if (gMediaPlayer.isPlaying())				
			gMediaPlayer.stop();
        	gMediaPlayer.release();
        	gMediaPlayer = null;
        	((IRender)gContext).GetHandler().removeCallbacks(updatesb);	
		}
	}		
	

	/**
	 * Returns FileName and FileData only when the multimedia value is non-empty; otherwise the map
	 * is empty.
	 */
	public HashMap<String, Object> GetSharedDataSource() {		
		HashMap<String, Object> tHMap = new HashMap<String, Object>();
		String tFileData = ((MediaControlData)gControlData).GetMultimediaDataValue();
		
		if (tFileData!= null && !tFileData.equals("")){		
			tHMap.put("FileName", ((MediaControlData)gControlData).GetFileName());
			tHMap.put("FileData", tFileData);
		}
		
		return tHMap;
	}
	
	@Override
	public void SetValue() {
		MediaControlData tData = (MediaControlData)gControlData;	
		
		// 设定多媒体内容 及 FileName
		SetMediaContent();
			
		CheckMediaType(tData.GetMediaType());
		gTitleView.setText(tData.GetTitle());

		// 签名或照片 显示FileName
		if ((((MediaControlData)gControlData).GetMediaType().equals("Signature") || tData.GetMediaType().equals("Photo")) && !tData.GetFileName().equals("")){
			gTxtFileName.setText(tData.GetFileName());
		}
		
		// 当Value为空时 清除此Control所有数据
		if (tData.GetMediaSrcPath().equals("") && tData.GetFileData().equals("") && tData.GetFileName().equals(""))
			ClearControlValue();					
	}
	
	/**
	 * Blanks the path, link and name directly on the data object, bypassing this control's
	 * SetAttribute.
	 */
	private void ClearControlValue(){
		
		if (gControlData != null) {
			((MediaControlData)gControlData).SetAttribute("MediaSrcPath", "");
			((MediaControlData)gControlData).SetAttribute("FileLink", "");
			((MediaControlData)gControlData).SetAttribute("FileName", "");
			gTxtFileName.setText("");
			// The bitmap is detached from the view before it is recycled, because drawing a
			// recycled bitmap fails. The recycled bitmap itself stays referenced in the data.
			gImgView.setImageBitmap(null);
			Bitmap tBitmap = ((MediaControlData)gControlData).GetBitmap();
			if (tBitmap != null && !tBitmap.isRecycled()) {
				tBitmap.recycle();
			}
			if (gMediaPlayer != null) {
				gMediaPlayer.release();
				gMediaPlayer= null;
			}		
		}			
	}
	
	/**
	 * Reads EnablePhotoLocation for the current user's product from the local ApplicationConfig
	 * table. The default is true, kept when no row exists or the query throws. Boolean.valueOf
	 * yields true only for "true" in any letter case, so any other stored text turns the feature
	 * off. The result is written to system configuration on every call.
	 */
	private boolean CheckEnablePhotoLocation(){
		Cursor tCursor = null;
		boolean tEnablePhotoLocation = true;
		try {
			tCursor = LocalRepository.GetCurrent().GetBasicDatabase().Select("ApplicationConfig", 
					new String[]{"ConfigKey", "ConfigValue"}, 
					"trim(Product) = '" + IdentityContext.getCurrent().getUser().getProduct() + "' AND trim(ConfigKey) = 'EnablePhotoLocation'", 
					null, 
					null, 
					null, 
					null);
			if (tCursor.getCount() > 0){
				tCursor.moveToFirst();
				tEnablePhotoLocation = Boolean.valueOf(tCursor.getString(tCursor.getColumnIndex("ConfigValue")));
			}
		} catch (Exception ex) {
		} finally{
			if (tCursor != null)
				tCursor.close();
		}
		
		ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "EnablePhotoLocation", String.valueOf(tEnablePhotoLocation));
		
		return tEnablePhotoLocation;
	}
}
