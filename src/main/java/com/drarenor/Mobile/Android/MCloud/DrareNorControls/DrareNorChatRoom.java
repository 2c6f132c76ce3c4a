/*
 * Builds a chat-room control with three parts: a header row of edit and load-more buttons, a
 * scrolling column of message rows each paired with a checkbox, and a footer holding a text field
 * and a send button. Edit mode swaps the header for delete, delete-all and cancel buttons and
 * shows the checkboxes. No button calls a service itself: each handler stores a two-element list
 * (a service value from ChatRoomData, then a HashMap of parameters) as the clicked button's tag,
 * then hands that button to the listener given to SetChatRoomListener. ChatRoomData is the shared
 * state: checkboxes add and remove message keys in its delete list, and SetValue reads its flags
 * and row source to rebuild the table or add rows to it. Initialize runs in the constructor,
 * Render places the views, and SetValue fills them from the data.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.drarenor.Mobile.Android.MCloud.ControlData.ChatRoomData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on gContext, gControlData and SetAttribute inherited from DrareNorControl; gControlData
 * is always a ChatRoomData here, which is why every handler casts it.
 */
public class DrareNorChatRoom extends DrareNorControl {
	
	/**
	 * Initialize creates every child view and the ChatRoomData before anything else can run, so
	 * Render, SetEnable and SetValue can use the fields without null checks.
	 */
	public DrareNorChatRoom(Context pContext){
		super(pContext);
		this.Initialize();
	}
	
	/**
	 * Sibling ids used as RelativeLayout anchors: Render places the scroll view below the view
	 * with TITLEID (the edit button) and above the footer with FOOTERID, so the three values only
	 * need to differ from each other.
	 */
	private final int TITLEID=1;
    private final int TABLEID=2;
    private final int FOOTERID=3;

    /**
     * The single outward listener; while it is null, the buttons still build their tags but no
     * request leaves the control.
     */
    private View.OnClickListener gEventHandler=null;
    /**
     * Holds one checkbox per message row in the order the rows were added; edit and cancel toggle
     * their visibility, and delete-all checks all of them. It is cleared only when SetValue
     * rebuilds the table.
     */
    private List<CheckBox> gCbxList=null;
    private LinearLayout gTable=null;
    private ScrollView gScrollView = null;
    private EditText gTxtAddMsg=null;
    private Button gBtnDownlosdMsg=null;
    private Button gBtnSendMsg=null;
    private Button gBtnEditMsg=null;
    private Button gDeleteAll = null;
    private Button gCanceled=null;
    private Button gDelete = null;
    /**
     * Keeps the delete button that opened the confirmation dialog, so the dialog's YES callback
     * can pass that same button, whose tag it has just set, to gEventHandler.
     */
    private View gTempView=null;
    
    private void Initialize(){
    	gControlData = new ChatRoomData();
    	gCbxList = new ArrayList<CheckBox>();
    	//全部刪除按鈕
        gDeleteAll = new Button(gContext);
        gDeleteAll.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_simplybutton_pressstate"));
        // Checks every box first; each change fires the row's checkbox listener, which adds that
        // row's key to the delete list, so the size test below sees all rows. With no rows the
        // list stays empty and no dialog appears.
        gDeleteAll.setOnClickListener(new OnClickListener(){
            public void onClick(final View arg0) {
                for(CheckBox i:gCbxList){i.setChecked(true);}
                if(((ChatRoomData)gControlData).GetDeleteList().size()!=0) {
                    gTempView = arg0;
                    AlertDialog.Builder builder = new AlertDialog.Builder(gContext);
                    builder.setTitle(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChatRoom_Builder_Title")));
                    builder.setMessage(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChatRoom_Builder_DeleteAllMessage")));
                    builder.setNegativeButton(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChatRoom_Builder_NO")), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining unchecks every box, and each uncheck removes that row's
                            // key from the delete list again.
                            for (CheckBox i : gCbxList) {
                                i.setChecked(false);
                            }
                        }
                    });
                    builder.setPositiveButton(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChatRoom_Builder_YES")), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The tag holds the delete service at index 0 and a map at index 1:
                            // Sender, plus GetDetailTable, which is the delete-list keys joined by
                            // ConvertTool with the § delimiter.
                            List<Object> tTagList = new ArrayList<Object>();
                            tTagList.add(((ChatRoomData)gControlData).GetDeleteMsgService());
                            HashMap<String,Object> tTagHMap = new HashMap<String,Object>();
                            tTagHMap.put("Sender", ((ChatRoomData)gControlData).GetSender());
                            tTagHMap.put("GetDetailTable", ConvertTool.CollectionAddDelimiterToString(((ChatRoomData) gControlData).GetDeleteList(), "§"));
                            tTagList.add(tTagHMap);
                            gDeleteAll.setTag(tTagList);
                            if(gEventHandler!=null){ gEventHandler.onClick(gTempView); }
                            // Clicking cancel in code leaves edit mode after the request has been
                            // handed off, hiding the delete buttons and checkboxes.
                            gCanceled.performClick();
                        }
                    });
                    builder.show();
                }
            }
        });
        //刪除按鈕
        gDelete = new Button(gContext);
        gDelete.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_simplybutton_pressstate"));
        gDelete.setOnClickListener(new OnClickListener() {
            public void onClick(final View arg0) {
                // Deletes only the checked rows; with nothing checked, the else branch shows a
                // prompt asking for at least one row instead.
                if(((ChatRoomData)gControlData).GetDeleteList().size()!=0) {
                    gTempView=arg0;
                    AlertDialog.Builder builder = new AlertDialog.Builder(gContext);
                    builder.setTitle(getResources().getString(ResourceWrapper.GetIDFromString(gContext,"ChatRoom_Builder_Title")));
                    builder.setMessage(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChatRoom_Builder_DeleteMessage")));
                    // A null listener only dismisses the dialog, so the checked boxes and the
                    // delete list stay as they were.
                    builder.setNegativeButton(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChatRoom_Builder_NO")), null);
                    builder.setPositiveButton(getResources().getString(ResourceWrapper.GetIDFromString(gContext,"ChatRoom_Builder_YES")), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            List<Object> tTagList = new ArrayList<Object>();
                            tTagList.add(((ChatRoomData)gControlData).GetDeleteMsgService());
                            HashMap<String,Object> tTagHMap = new HashMap<String,Object>();
                            tTagHMap.put("Sender", ((ChatRoomData)gControlData).GetSender());
                            tTagHMap.put("GetDetailTable", ConvertTool.CollectionAddDelimiterToString(((ChatRoomData)gControlData).GetDeleteList(),"§"));
                            tTagList.add(tTagHMap);
                            gDelete.setTag(tTagList);
                            if(gEventHandler!=null){ gEventHandler.onClick(gTempView);}
                            gCanceled.performClick();
                        }
                    });
                    builder.show();
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(gContext);
                    builder.setTitle(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "msgTiPrompt")));
                    builder.setMessage(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChatRoom_Builder_AtLeastOneData")));
                    builder.setNegativeButton(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChatRoom_Builder_YES")), null);
                    builder.show();
                }
            }
        });
        //取消按鈕事件
        gCanceled = new Button(gContext);
        gCanceled.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_simplybutton_pressstate"));
        // Turning IsEditStatus off makes rows added later by SetValue start with hidden
        // checkboxes; the header switches back to the edit and load-more buttons and the input row
        // returns.
        gCanceled.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                SetAttribute("IsEditStatus",false);
                gDeleteAll.setVisibility(View.GONE);
                gCanceled.setVisibility(View.GONE);
                gDelete.setVisibility(View.GONE);
                //顯示編輯輸入欄位
                gBtnEditMsg.setVisibility(View.VISIBLE);
                gBtnDownlosdMsg.setVisibility(View.VISIBLE);
                gBtnSendMsg.setVisibility(View.VISIBLE);
                gTxtAddMsg.setVisibility(View.VISIBLE);
                for (CheckBox i:gCbxList) {
                    i.setVisibility(View.GONE);
                }
            }
        });
        //下載訊息
        gBtnDownlosdMsg = new Button(gContext);
        gBtnDownlosdMsg.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_simplybutton_pressstate"));
        gBtnDownlosdMsg.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // Asks for the next page only if one exists: with PageNo 2 and TotalPage 3, 3 <= 3
                // requests page 3; with PageNo 3, 4 > 3 and nothing happens. ChangeStatus false
                // tells the next SetValue to keep the existing rows and add the new page to them.
                if ((((ChatRoomData)gControlData).GetPageNo() + 1) <= (((ChatRoomData)gControlData).GetTotalPage())) {
                    SetAttribute("ChangeStatus",false);
                    List<Object> tTagList = new ArrayList<Object>();
                    tTagList.add(((ChatRoomData)gControlData).GetReadMsgService());
                    HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
                    tTagHMap.put("Sender", ((ChatRoomData)gControlData).GetSender());
                    // Only PageNo + 1 is sent; PageNo itself is not advanced here.
                    tTagHMap.put("PageNo", ((ChatRoomData)gControlData).GetPageNo() + 1);
                    tTagList.add(tTagHMap);
                    gBtnDownlosdMsg.setTag(tTagList);
                    if(gEventHandler!=null){gEventHandler.onClick(arg0);}
                }
            }
        });
        //貼文按鈕事件
        gBtnSendMsg = new Button(gContext);
        gBtnSendMsg.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_simplybutton_pressstate"));
        gBtnSendMsg.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                //收鍵盤方法
                InputMethodManager tInputMethodManager = (InputMethodManager) gContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                View tFocus = ((Activity)gContext).getCurrentFocus();
                if(tFocus!=null){tInputMethodManager.hideSoftInputFromWindow(tFocus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);}
                // Text is trimmed, so a blank or whitespace-only message sends nothing, though the
                // field is still cleared below either way.
                String tMsg = gTxtAddMsg.getText().toString().trim();
                if (!tMsg.equals("")) {
                    List<Object> tTagList = new ArrayList<Object>();
                    tTagList.add(((ChatRoomData)gControlData).GetSendMsgService());
                    HashMap<String, Object> tTagHMap = new HashMap<String, Object>();
                    tTagHMap.put("Sender", ((ChatRoomData)gControlData).GetSender());
                    tTagHMap.put("ContentTextBox", tMsg);
                    tTagList.add(tTagHMap);
                    gBtnSendMsg.setTag(tTagList);
                    if(gEventHandler!=null){gEventHandler.onClick(arg0);}
                }
                gTxtAddMsg.setText("");
            }
        });
        //編輯按鈕事件
        gBtnEditMsg = new Button(gContext);
        gBtnEditMsg.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_simplybutton_pressstate"));
        // Enters edit mode; setting IsEditStatus true makes rows added by SetValue show their
        // checkboxes at once.
        gBtnEditMsg.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                //收鍵盤方法
                InputMethodManager tInputMethodManager = (InputMethodManager) gContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                View tFocus = ((Activity)gContext).getCurrentFocus();
                if(tFocus!=null){tInputMethodManager.hideSoftInputFromWindow(tFocus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);}
                SetAttribute("IsEditStatus",true);
                //編輯按鈕-顯示刪除相關按鈕
                gDeleteAll.setVisibility(View.VISIBLE);
                gCanceled.setVisibility(View.VISIBLE);
                gDelete.setVisibility(View.VISIBLE);
                //隱藏編輯輸入欄位
                gBtnEditMsg.setVisibility(View.INVISIBLE);
                gBtnDownlosdMsg.setVisibility(View.GONE);
                gBtnSendMsg.setVisibility(View.GONE);
                gTxtAddMsg.setVisibility(View.GONE);
                for (CheckBox i:gCbxList) {
                    i.setVisibility(View.VISIBLE);
                }
            }
        });
        //訊息內容
        gTxtAddMsg = new EditText(gContext);
        gScrollView = new ScrollView(gContext);
        gTable = new LinearLayout(gContext);
    }
    
    @Override
    public void Render()
    {
    	// Widths below are fractions of the display width in pixels, read from SizeCalculator.
    	int tDisplay_width = SizeCalculator.GetDisplayWidth(gContext);
    	//設置背景
        RelativeLayout.LayoutParams tRelaParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.setLayoutParams(tRelaParam);
        this.setPadding(0, 5, 0, 0);
        this.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "chat_room_background"));

        //刪除按鈕
        gDelete.setText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChatRoom_Delete")));
        gDelete.setVisibility(View.GONE);
        // Three edit-mode buttons share the width minus 60: on a 720-wide display each is 660 / 3
        // = 220. Delete sits at the left, delete-all in the center and cancel at the right, all in
        // the same top row as the edit and load-more buttons; only one set is visible at a time.
        tRelaParam = new RelativeLayout.LayoutParams((SizeCalculator.GetDisplayWidth(gContext) - 60) / 3, LayoutParams.WRAP_CONTENT);
        tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tRelaParam.setMargins(10, 0, 0, 0);
        this.addView(gDelete, tRelaParam);
        //全部刪除按鈕
        gDeleteAll.setText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChatRoom_DeleteAll")));
        gDeleteAll.setVisibility(View.GONE);
        tRelaParam = new RelativeLayout.LayoutParams((SizeCalculator.GetDisplayWidth(gContext) - 60) / 3, LayoutParams.WRAP_CONTENT);
        tRelaParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(gDeleteAll, tRelaParam);
        //取消按鈕
        gCanceled.setText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChatRoom_Canceled")));
        gCanceled.setVisibility(View.GONE);
        tRelaParam = new RelativeLayout.LayoutParams((SizeCalculator.GetDisplayWidth(gContext) - 60) / 3, LayoutParams.WRAP_CONTENT);
        tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tRelaParam.setMargins(0, 0, 10, 0);
        this.addView(gCanceled, tRelaParam);

        //編輯按鈕
        gBtnEditMsg.setId(TITLEID);
        gBtnEditMsg.setText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChatRoom_Edit")));
        // Two normal-mode buttons share the width minus 40: on 720 each is 340, with a 10-pixel
        // outer margin on each side.
        tRelaParam = new RelativeLayout.LayoutParams((SizeCalculator.GetDisplayWidth(gContext) - 40) / 2, LayoutParams.WRAP_CONTENT);
        tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tRelaParam.setMargins(10, 0, 0, 0);
        this.addView(gBtnEditMsg, tRelaParam);

        //下載按鈕
        gBtnDownlosdMsg.setText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChatRoom_DownlosdMsg")));
        tRelaParam = new RelativeLayout.LayoutParams((SizeCalculator.GetDisplayWidth(gContext) - 40) / 2, LayoutParams.WRAP_CONTENT);
        tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tRelaParam.setMargins(0, 0, 10, 0);
        this.addView(gBtnDownlosdMsg,  tRelaParam);

        //輸入區域
        LinearLayout tLinearLayout = new LinearLayout(gContext);
        tLinearLayout.setId(FOOTERID);
        // The footer background is decoded and scaled to a tile of width / 15 by 10 pixels (48 x
        // 10 on a 720 display); as a view background, the drawable is stretched to the footer's
        // bounds.
        Bitmap tTemp = BitmapFactory.decodeResource(getResources(), ResourceWrapper.GetIDFromDrawable(gContext, "calendartoolbarbg"));
        Bitmap tImageBM = Bitmap.createScaledBitmap(tTemp, tDisplay_width / 15, 10, true);
        Drawable tDbm = new BitmapDrawable(tImageBM);
        tLinearLayout.setBackgroundDrawable(tDbm);
        tRelaParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(tLinearLayout, tRelaParam);

        //輸入訊息
        tRelaParam = new RelativeLayout.LayoutParams((int) (tDisplay_width * 0.8), LayoutParams.WRAP_CONTENT);
        tLinearLayout.addView(gTxtAddMsg, tRelaParam);
        tRelaParam = new RelativeLayout.LayoutParams((int) (tDisplay_width * 0.2), LayoutParams.WRAP_CONTENT);

        //貼文按鈕
        gBtnSendMsg.setText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "ChatRoom_SendMsg")));
        tLinearLayout.addView(gBtnSendMsg, tRelaParam);
        //主體區域-將整體放置在Scrollview中，此才能使其出現滾輪
        gScrollView.setId(TABLEID);
        tRelaParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        tRelaParam.setMargins(10, 0, 10, 0);
        tRelaParam.addRule(RelativeLayout.BELOW, TITLEID);
        tRelaParam.addRule(RelativeLayout.ABOVE, FOOTERID);
        this.addView(gScrollView, tRelaParam);
        LinearLayout.LayoutParams tLinearParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        gTable.setOrientation(LinearLayout.VERTICAL);
        gScrollView.addView(gTable,tLinearParam);
    }
    
    @Override
    public void SetEnable(boolean pEnable)
    {
    	// Besides the base behavior, only the edit button is enabled or disabled here; the other
    	// buttons keep their state.
    	super.SetEnable(pEnable);
    	gBtnEditMsg.setEnabled(pEnable);
    }
    
    /**
     * The listener receives the clicked button; it reads the request from that button's tag, a
     * list holding the service value and then the parameter map.
     */
    public void SetChatRoomListener(View.OnClickListener pOnClickListener){
    	this.gEventHandler=pOnClickListener;
    }
    
    @Override
    public void SetValue(){
    	// Visibility of the input row, the load-more button and the edit button follows the data's
    	// flags on every call; rows are only touched when a row source is present.
    	final ChatRoomData tData = (ChatRoomData)gControlData;
    	if(tData.IsShowInputScope()){gTxtAddMsg.setVisibility(View.VISIBLE);gBtnSendMsg.setVisibility(View.VISIBLE);
        }else{gTxtAddMsg.setVisibility(View.GONE);gBtnSendMsg.setVisibility(View.GONE);}
        if(tData.IsShowBtnReload()){gBtnDownlosdMsg.setVisibility(View.VISIBLE);}else{gBtnDownlosdMsg.setVisibility(View.GONE);}
        if(tData.IsShowBtnEdit()){gBtnEditMsg.setVisibility(View.VISIBLE);}else{gBtnEditMsg.setVisibility(View.GONE);}
        if(tData.GetDataTableSource()!=null){
            // For a normal refresh (ChangeStatus true) the rows, the delete list and the checkbox
            // list are all cleared, so no key from an old row can be sent for deletion. After a
            // load-more (false) the rows are kept and the flag is set back to true, so only that
            // one refresh adds rows instead of replacing them.
            if(tData.IsChangeStatus()){gTable.removeAllViews();tData.GetDeleteList().clear();gCbxList.clear();
            }else{SetAttribute("ChangeStatus",true);}
            // Each row's Sender, ReceiveTime and Content columns are drawn by
            // DrareNorChatRoomList, which is given this room's sender.
            for(ItemModel i:tData.GetDataTableSource().GetRowItemList()){
            	HashMap<String,String> tDataHMap = i.GetColumnsHashMap();
                //放置對話框
                RelativeLayout tRelativeLayout = new RelativeLayout(gContext);
                RelativeLayout.LayoutParams tRelaParam = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                tRelaParam.setMargins(10, 5, 10, 5);
                tRelativeLayout.setLayoutParams(tRelaParam);
                tRelativeLayout.setPadding(10, 10, 10, 10);

                //對話框內容
                DrareNorChatRoomList tDrareNorChatRoomList = new DrareNorChatRoomList(gContext);
                tDrareNorChatRoomList.Sender = tData.GetSender();
                tRelativeLayout = tDrareNorChatRoomList.GetView(tDataHMap.get("Sender"),tDataHMap.get("ReceiveTime"),tDataHMap.get("Content")); 

                //資料前方是否有Checkbox
                final CheckBox tCbx = new CheckBox(gContext);
                // The checkbox tag is the row's key, read from the column named by GetMessagePKey;
                // both the name and the value are trimmed, so a row lacking that column throws on
                // the trim.
                tCbx.setTag(tDataHMap.get(tData.GetMessagePKey().trim()).trim());
                // Keeps the delete list in step with the box: checking adds the key and unchecking
                // removes it.
                tCbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                        if (arg1) {
                            tData.GetDeleteList().add(arg0.getTag().toString());
                        }else{
                            tData.GetDeleteList().remove(arg0.getTag().toString());
                        }
                    }
                });
                gCbxList.add(tCbx);
                // Boxes start hidden unless edit mode is on, so rows loaded during edit mode are
                // selectable at once.
                if(!tData.IsEditStatus()){tCbx.setVisibility(View.GONE);}
                LinearLayout.LayoutParams tLinearParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                LinearLayout tLinearLayout = new LinearLayout(gContext);
                tLinearLayout.addView(tCbx, tLinearParam);
                tLinearLayout.addView(tRelativeLayout, tLinearParam);
                // Every row is inserted at index 0, so the list shows in reverse order: rows A, B,
                // C display as C, B, A, and a newly loaded page appears above the rows already
                // there.
                gTable.addView(tLinearLayout, 0, tLinearParam);
            }
            // Uses the same test as the load-more handler, so the button is disabled once the last
            // page has been loaded.
            if((tData.GetPageNo() + 1) <= (tData.GetTotalPage())){gBtnDownlosdMsg.setEnabled(true);
            }else{gBtnDownlosdMsg.setEnabled(false);}
        }
    }
}
