/*
 * Shows a numeric keypad as a floating panel anchored to a trigger view in the hosting Activity,
 * over a full-screen transparent overlay that catches touches outside the panel and dismisses it.
 * Construction first removes any earlier panel and overlay found by id. It then builds the
 * overlay, loads the panel background bitmap whose size fixes the panel size, builds the key grid,
 * and adds both views to the Activity content. Each layout pass of the overlay recomputes the
 * panel's margins so it sits below, above or beside the trigger within the given screen size. A
 * touch listener records which key was last touched, and a shared click listener uses that record
 * to report single keys or the Shift+Tab combination to the registered DWKeyboardListener.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;

/**
 * 自定義數字鍵盤
 */
public class DrareNorCustDigiKB extends LinearLayout {
    /**
     * Tags stored on the key ImageViews. DrawKB gives each of the seventeen single-key constants
     * to exactly one key. CombinedKey_Shift_Tab is never a tag and is only passed to
     * onCombinedKeyDown.
     */
    public enum KeyTagEvent {
        Key_1, Key_2, Key_3, Key_4, Key_5, Key_6, Key_7, Key_8, Key_9,
        Key_0, Key_00, Key_Space, Key_Enter, Key_Dot, Key_Shift, Key_Tab, Key_BackSpace,
        CombinedKey_Shift_Tab;
    }
    /*********** Properties(Private) ************/
    private Context gContext = null;
    /**
     * Id given to the full-screen overlay, which is this view. The constructor uses it together
     * with gKBViewID to find and remove an overlay left by an earlier instance.
     */
    private final int gBackgroundID = 0; // for findViewById
    /**
     * Id of the key panel gKBView. Finding it under the trigger's root view signals that an
     * earlier keyboard is still attached.
     */
    private final int gKBViewID = 111; // for findViewById
    /**
     * Screen size in pixels, supplied by the caller. It sizes the overlay and is the bound that
     * onLayout keeps the panel inside.
     */
    private int gScreenWidth = 0, gScreenHeight = 0;
    /**
     * Key panel, added to the Activity content as a sibling of the overlay rather than as its
     * child. It is null after OnDestroy, which makes onLayout stop positioning it.
     */
    private LinearLayout gKBView = null;
    /**
     * Tag of the key that last received a touch event. KBButtonTouchListener writes it, and
     * gKBButtonTouchListener compares it with the clicked key's tag.
     */
    private KeyTagEvent gWhichKey = null;
    /**
     * Receiver of key events. It is used without a null check, so SetDWKeyboardListener must be
     * called before any key is clicked.
     */
    private DWKeyboardListener gDWKBHandler = null;
    /**
     * View the panel is anchored to. Its screen position and size drive onLayout, and its root
     * view is searched for leftover keyboards.
     */
    private View gTriggerView = null;
    /*********** Constructor ************/
    public DrareNorCustDigiKB(Context context, View pTriggerView, int pScreenWidth, int pScreenHeight) {
        super(context);

        gContext = context;
        gTriggerView = pTriggerView;
        gScreenWidth = pScreenWidth;
        gScreenHeight = pScreenHeight;

        // remove-before-drawKB
        try {
            // Dismissal in this class only hides the panel and never detaches the panel or the
            // overlay, so an earlier pair can still be in the window. Both are removed from the
            // panel's parent before the new pair is added. Any exception here is swallowed, so a
            // failed cleanup does not stop construction.
            if (gTriggerView.getRootView().findViewById(gKBViewID) != null) {
                ViewGroup tViewGroup = (ViewGroup) gTriggerView.getRootView().findViewById(gKBViewID).getParent();
                tViewGroup.removeView(gTriggerView.getRootView().findViewById(gKBViewID));
                // Removing the overlay through the panel's parent relies on both having been added
                // to the same container, as Initialize does with addContentView.
                tViewGroup.removeView(gTriggerView.getRootView().findViewById(gBackgroundID));
            }
        } catch (Exception e) {}

        Initialize();
    }

    /*********** Methods(Private) ************/
    private void Initialize() {
        // The overlay covers the whole supplied screen size, so a touch anywhere outside the panel
        // reaches its dismiss listener.
        setId(gBackgroundID);
        FrameLayout.LayoutParams tMainParams = new FrameLayout.LayoutParams(gScreenWidth, gScreenHeight);
        setLayoutParams(tMainParams);

        // The cast requires kb_bg to resolve to a bitmap drawable. Its pixel size becomes the
        // fixed panel size, so the keys share exactly the background's area.
        BitmapDrawable tKBBackground = (BitmapDrawable)getResources().getDrawable(ResourceWrapper.GetIDFromDrawable(gContext, "kb_bg"));
        int tKBHeight = tKBBackground.getBitmap().getHeight();
        int tKBWidth = tKBBackground.getBitmap().getWidth();

        // KB drawable
        gKBView = new LinearLayout(gContext);
        FrameLayout.LayoutParams tKBViewParams = new FrameLayout.LayoutParams(tKBWidth, tKBHeight);
        gKBView.setId(gKBViewID);
        {
            ViewParent tView = gTriggerView.getParent();
            if (!(tView instanceof TableLayout)) { // 非TableLayout時, 向上尋找TableLayout
                while (tView != null) {
                    tView = tView.getParent();
                    if (tView == null || tView instanceof TableLayout) break;
                }
            }
        }
        gKBView.setLayoutParams(tKBViewParams);
        gKBView.setOrientation(LinearLayout.VERTICAL);
        gKBView.setBackgroundDrawable(tKBBackground);
        // draw key
        DrawKB(tKBBackground);

        // Add to view context
        ((Activity) gContext).addContentView(this, tMainParams);
        ((Activity) gContext).addContentView(gKBView, tKBViewParams);
        // The overlay is added first and the panel second, and bringToFront keeps the panel above
        // the overlay so that key touches reach the keys, not the dismiss listener. Both casts
        // above require the context to be an Activity.
        gKBView.bringToFront();
        // touching outside the keyboard closes it
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch coordinates are compared with the panel's edges using strict inequalities,
                // so a touch exactly on an edge counts as outside. For example, with the panel
                // spanning x 100 to 500, x=100 dismisses while x=101 does not.
                boolean tReturn = (int) event.getY() > gKBView.getTop() &&
                        (int) event.getY() < gKBView.getBottom() &&
                        (int) event.getX() > gKBView.getLeft() &&
                        (int) event.getX() < gKBView.getRight();
                if (!tReturn) {
                    gKBView.setVisibility(View.GONE);
                    OnDestroy();
                }
                // Returning true consumes every touch on the overlay, inside the panel bounds or
                // not, so views beneath it receive none while the listener is set.
                return true;
            }
        });
    }

    /**
     * Runs on the overlay's layout pass but moves the sibling panel. It rewrites the same
     * FrameLayout params object each time, so any margin not assigned in a pass keeps its previous
     * value. rightMargin and bottomMargin hold the panel's right and bottom edge coordinates, not
     * distances from the parent's edges.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) { // Calculate keyboard's position from trigger view.
        super.onLayout(changed, l, t, r, b);
        if (gKBView != null) {
            FrameLayout.LayoutParams tKBViewParams = (FrameLayout.LayoutParams) gKBView.getLayoutParams();
            // This is the size set in Initialize, which is the background bitmap's size.
            int tKBHeight = gKBView.getLayoutParams().height;
            int tKBWidth = gKBView.getLayoutParams().width;
            {
                /************ 取得trigger view absolute x及y **********/
                int[] locations = new int[2];
                // Get the x, y location and store it in the location[] array
                gTriggerView.getLocationOnScreen(locations);
                // Initialize the x and y co-ordinates
                int x = locations[0];
                int y = locations[1];

                tKBViewParams.leftMargin = x;
                // The trigger height is added in pixels. For example, y=200 and height=60 give
                // topMargin 260.
                tKBViewParams.topMargin = y + gTriggerView.getHeight();

                /************ 判斷KB是否超出螢幕範圍(高) **********/
                if (tKBViewParams.topMargin + tKBHeight > gScreenHeight) {
                    // The panel would run past the bottom of the screen, so it flips above the
                    // trigger: its bottom edge goes to the trigger's top y and its top edge sits
                    // kbHeight above that. Example: screen height 800, panel 300, y=600 and
                    // trigger height 60 give 660+300=960>800, so bottomMargin is 600 and topMargin
                    // is 300.
                    tKBViewParams.bottomMargin = tKBViewParams.topMargin - gTriggerView.getHeight();
                    tKBViewParams.topMargin = tKBViewParams.bottomMargin - tKBHeight;
                }
                /************ 判斷KB是否超出螢幕範圍(寬) **********/
                if (tKBViewParams.leftMargin + tKBWidth > gScreenWidth) {
                    // The panel is too wide for the space to its right. If the vertical placement
                    // is on screen, the panel is pinned to the right screen edge. For example,
                    // width 1080, panel 400 and x=900 give 1300>1080, so leftMargin becomes 680.
                    if (tKBViewParams.topMargin >= 0 && tKBViewParams.bottomMargin <= gScreenHeight) { // top & bottomMargin不超出螢幕範圍(高)
                        tKBViewParams.rightMargin = gScreenWidth;
                        tKBViewParams.leftMargin = gScreenWidth - tKBWidth;
                    } else { // top或bottomMargin超出螢幕範圍(高)
                        // The vertical placement is off screen too, so the panel moves to the
                        // screen top and to the left of the trigger, with its right edge at the
                        // trigger's x.
                        tKBViewParams.topMargin = 0;
                        tKBViewParams.bottomMargin = tKBHeight;
                        tKBViewParams.rightMargin = tKBViewParams.leftMargin;
                        tKBViewParams.leftMargin = tKBViewParams.rightMargin - tKBWidth;
                    }
                } else { // not exceed screen width
                    // The panel fits horizontally but its vertical placement is off screen, for
                    // instance after a flip that gave a negative top. It moves to the screen top
                    // and beside the trigger.
                    if (tKBViewParams.topMargin < 0 || tKBViewParams.bottomMargin > gScreenHeight) { // exceed up or bottom screen
                        tKBViewParams.topMargin = 0;
                        tKBViewParams.bottomMargin = tKBHeight;
                        // The panel goes to the trigger's right only if it fits strictly within
                        // the width, otherwise to its left. Example: width 1080, x=300, trigger
                        // width 200 and panel 400 give 900<1080, so leftMargin is 500. With x=600
                        // the sum is 1200, so leftMargin becomes 200.
                        if (tKBViewParams.leftMargin + gTriggerView.getWidth() + tKBWidth < gScreenWidth)
                            tKBViewParams.leftMargin = tKBViewParams.leftMargin + gTriggerView.getWidth();
                        else tKBViewParams.leftMargin = tKBViewParams.leftMargin - tKBWidth;
                        tKBViewParams.rightMargin = tKBViewParams.leftMargin + tKBWidth;
                    }
                }

                // Applying the params requests a new layout of the panel at the computed margins.
                gKBView.setLayoutParams(tKBViewParams);
            }
        }
    }
    /**
     * 繪製KB
     */
    private void DrawKB(BitmapDrawable pBitmapDrawable) {
        // Builds four rows into gKBView. Rows 0 to 2 hold 7 8 9 Backspace, 4 5 6 Tab and 1 2 3
        // Shift. Row 3 holds 0, 00 and Dot above a Space key, with Enter beside them. Row weights
        // of 1, 1, 1 and 2 split the panel's spare height 1:1:1:2, because the panel height is
        // fixed to the background bitmap.
        for (int y=0; y<4; ++y) {
            if (y < 3) { // KB 1~3 row
                // LinearLayout
                LinearLayout tLinearLayout = new LinearLayout(gContext);
                // These params are replaced by tRowParams when the row is added, so each row fills
                // the width and takes weight 1.
                LinearLayout.LayoutParams tMainParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                tLinearLayout.setLayoutParams(tMainParams);
                tLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams tRowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tRowParams.weight = 1;
                // Horizontal margins of 9 and 11 pixels inset the keys from the background's
                // sides. Row 3 uses the same inset.
                tRowParams.setMargins(9, 0, 11, 0);
                gKBView.addView(tLinearLayout, tRowParams);
                // ImageView
                for (int x=0; x<4; ++x) {
                    ImageView tImageView = new ImageView(gContext);
                    // These params are replaced by the identical tImgRowParams at addView, so the
                    // four keys take equal widths.
                    LinearLayout.LayoutParams tImgParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    tImageView.setLayoutParams(tImgParams);
                    // CENTER draws the key image unscaled in the middle of its cell.
                    tImageView.setScaleType(ImageView.ScaleType.CENTER);
                    // Row padding is set on each column pass but always to the same value, so each
                    // row gets a single top padding: 12 pixels for the first row and 3 for the
                    // others.
                    if (y==0) { // KB 1 row
                        if (x==0) {
                            tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_7"));
                            tImageView.setTag(KeyTagEvent.Key_7);
                        }
                        else if (x==1) {
                            tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_8"));
                            tImageView.setTag(KeyTagEvent.Key_8);
                        }
                        else if (x==2) {
                            tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_9"));
                            tImageView.setTag(KeyTagEvent.Key_9);
                        }
                        else { // backspace
                            tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_backspace"));
                            tImageView.setTag(KeyTagEvent.Key_BackSpace);
                        }
                        // layout
                        tLinearLayout.setPadding(0, 12, 0, 0);
                    }
                    else if (y==1) { // KB 2 row
                        if (x==0) {
                            tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_4"));
                            tImageView.setTag(KeyTagEvent.Key_4);
                        }
                        else if (x==1) {
                            tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_5"));
                            tImageView.setTag(KeyTagEvent.Key_5);
                        }
                        else if (x==2) {
                            tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_6"));
                            tImageView.setTag(KeyTagEvent.Key_6);
                        }
                        else {
                            tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_tab"));
                            tImageView.setTag(KeyTagEvent.Key_Tab);
                        }
                        // layout
                        tLinearLayout.setPadding(0, 3, 0, 0);
                    }
                    else { // KB 3 row
                        if (x==0) {
                            tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_1"));
                            tImageView.setTag(KeyTagEvent.Key_1);
                        }
                        else if (x==1) {
                            tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_2"));
                            tImageView.setTag(KeyTagEvent.Key_2);
                        }
                        else if (x==2) {
                            tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_3"));
                            tImageView.setTag(KeyTagEvent.Key_3);
                        }
                        else {
                            tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_shift"));
                            tImageView.setTag(KeyTagEvent.Key_Shift);
                        }
                        // layout
                        tLinearLayout.setPadding(0, 3, 0, 0);
                    }
                    // Field initializers run before the constructor body, so both listeners
                    // already exist when DrawKB is called from the constructor. Every key gets the
                    // same pair: the touch listener records the key, and the click listener
                    // reports it.
                    tImageView.setOnClickListener(gKBButtonTouchListener);
                    tImageView.setOnTouchListener(KBButtonTouchListener);
                    LinearLayout.LayoutParams tImgRowParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    if (x==0)
                        tImageView.setPadding(0, 0, 0, 0);
                    else if (x==1) {
                        tImageView.setPadding(2, 0, 0, 0);
                    }
                    else if (x==2) {
                        tImageView.setPadding(0, 0, 0, 0);
                    }
                    else {
                        tImageView.setPadding(2, 0, 0, 0);
                    }
                    tLinearLayout.addView(tImageView, tImgRowParams);
                }
            } else { // KB 4 row
                // In the bottom row, a vertical block of weight 3 (the digits row over Space) sits
                // next to Enter with weight 1, so Enter takes a quarter of the row width.
                LinearLayout tBelowLinearLayout = new LinearLayout(gContext);
                tBelowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // 0 . 0 Button
                LinearLayout tLeftMainLinearLayout = new LinearLayout(gContext);
                tLeftMainLinearLayout.setOrientation(LinearLayout.VERTICAL);
                for (int i=0; i<2; ++i) {
                    if (i==0) {
                        LinearLayout tLeftLinearLayout = new LinearLayout(gContext);
                        tLeftLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        for (int x=0; x<3; ++x) {
                            ImageView tImageView = new ImageView(gContext);
                            LinearLayout.LayoutParams tImgParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                            tImageView.setLayoutParams(tImgParams);
                            if (x == 0) {
                                tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_0"));
                                tImageView.setTag(KeyTagEvent.Key_0);
                            }
                            else if (x == 1) {
                                tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_00"));
                                tImageView.setTag(KeyTagEvent.Key_00);
                            }
                            else {
                                tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_dot"));
                                tImageView.setTag(KeyTagEvent.Key_Dot);
                            }
                            tImageView.setOnClickListener(gKBButtonTouchListener);
                            tImageView.setOnTouchListener(KBButtonTouchListener);
                            LinearLayout.LayoutParams tImgRowParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                            // In this horizontal row, the gravity sets the vertical alignment of
                            // 0, 00 and Dot.
                            tImgRowParams.gravity = Gravity.CENTER;
                            tLeftLinearLayout.addView(tImageView, tImgRowParams);
                        }
                        LinearLayout.LayoutParams tRowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                        // layout
                        tLeftLinearLayout.setPadding(0, 3, 0, 0);
                        tLeftMainLinearLayout.addView(tLeftLinearLayout, tRowParams);
                    }
                    else { // 1. Space Button
                        ImageView tImageView = new ImageView(gContext);
                        LinearLayout.LayoutParams tImgParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        tImgParams.gravity = Gravity.LEFT;
                        tImageView.setLayoutParams(tImgParams);
                        tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_space"));
                        tImageView.setTag(KeyTagEvent.Key_Space);
                        tImageView.setOnClickListener(gKBButtonTouchListener);
                        tImageView.setOnTouchListener(KBButtonTouchListener);
                        LinearLayout.LayoutParams tRowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                        // layout
                        tImageView.setPadding(2, 7, 0, 0);

                        tLeftMainLinearLayout.addView(tImageView, tRowParams);
                    }
                }
                LinearLayout.LayoutParams tBelowParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3);
                tBelowLinearLayout.addView(tLeftMainLinearLayout, tBelowParams);

                // 2. Enter Button
                ImageView tImageView = new ImageView(gContext);
                LinearLayout.LayoutParams tImgParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                tImgParams.gravity = Gravity.LEFT;
                tImageView.setLayoutParams(tImgParams);
                tImageView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custdigikb_enter"));
                tImageView.setTag(KeyTagEvent.Key_Enter);
                tImageView.setOnClickListener(gKBButtonTouchListener);
                tImageView.setOnTouchListener(KBButtonTouchListener);
                LinearLayout.LayoutParams tEnterRowParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                // layout
                tImageView.setPadding(4, -2, 0, 0);

                tBelowLinearLayout.addView(tImageView, tEnterRowParams);
                LinearLayout.LayoutParams tRowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                tRowParams.weight =2;
                tRowParams.setMargins(9, 0, 11, 0);
                gKBView.addView(tBelowLinearLayout, tRowParams);
            }

        }
    }
    /**
     * Callbacks for key presses. The click listener ignores their return values.
     */
    public interface DWKeyboardListener {
        boolean onCombinedKeyDown(View v, KeyTagEvent keyTag);
        boolean onKeyDown(View v, KeyTagEvent keyTag);
    }
    /**
     * Clears listeners and drops the panel reference, but does not remove the panel or the overlay
     * from the Activity content, which is why the constructor looks for leftovers. After this
     * call, onLayout no longer moves the panel.
     */
    public void OnDestroy() {
        removeAllViews();
        removeAllViewsInLayout();
        setOnTouchListener(null);
        gKBView.setOnTouchListener(null);
        gKBView = null;
    }
    /**
     * 設置監聽器
     */
    public void SetDWKeyboardListener(DWKeyboardListener listener) {
        // A later call replaces the earlier listener, so only one receiver gets events.
        this.gDWKBHandler = listener;
    }

    /*********** Event Action Callback ************/
    private OnClickListener gKBButtonTouchListener = new OnClickListener(){
        // for Combined Key(Shift+Tab or Tab+Shift) use
        private boolean tMultiPressed = false, tCombinedKeyTriggered = false;

        // tMultiPressed and tCombinedKeyTriggered persist across clicks on this keyboard. A plain
        // tap sets gWhichKey to the key itself, so onKeyDown fires. A click whose key differs from
        // gWhichKey sets tMultiPressed, which blocks onKeyDown for that click and also for the
        // next matching click, which then clears it.
        @Override
        public void onClick(View pView) {
            // Do not handle same click-event when for Combined-Key use
            if (gWhichKey != pView.getTag()) tMultiPressed = true;
            // Shift + Tab | Tab + Shift
            if (((KeyTagEvent) pView.getTag() == KeyTagEvent.Key_Shift && gWhichKey == KeyTagEvent.Key_Tab)
                    || ((KeyTagEvent) pView.getTag() == KeyTagEvent.Key_Tab && gWhichKey == KeyTagEvent.Key_Shift)) {
                // Reached when Shift is clicked while the last touched key is Tab, or the reverse,
                // for example when Shift is released while Tab is being touched. The flag set next
                // makes the following click, such as the other key's release, be swallowed and
                // reset both flags instead of reporting a key.
                gDWKBHandler.onCombinedKeyDown(pView, KeyTagEvent.CombinedKey_Shift_Tab);

                tCombinedKeyTriggered = true;
            }
            // reset after a combined key
            else if (tCombinedKeyTriggered) {
                tCombinedKeyTriggered = false;
                tMultiPressed = false;
            }
            // be able to trigger onKeyDown when not multi-pressed
            else {
                // onKeyDown fires only for a click that matches the last touched key while no
                // multi-press is pending.
                if (!tCombinedKeyTriggered && !tMultiPressed && gWhichKey == (KeyTagEvent)pView.getTag())
                    gDWKBHandler.onKeyDown(pView, (KeyTagEvent)pView.getTag());
                if (gWhichKey == (KeyTagEvent)pView.getTag())
                    tMultiPressed = false;
            }
        }
    };
    private OnTouchListener KBButtonTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Runs for every touch event on a key, including moves and releases. It returns false
            // so the ImageView still handles the event and can deliver the click.
            gWhichKey = (KeyTagEvent)v.getTag();

            return false;
        }
    };
}
