/*
 * Builds a set of buttons from the item models in ButtonListData and lays them out in one of three
 * ways: a single "more" button that opens a QuickAction menu, a single row of segments where one
 * is selected at a time, or a table with a fixed number of columns per row. The constructor
 * creates the containers. Render nests the table in a panel and places that panel either in a
 * horizontal scroll view or in a centering linear layout. SetValue then rebuilds the children into
 * the table, either right after Render or when the data reports NeedReDraw. Children are kept in
 * gBtnViews by item index, and their overridden SetValue copies text, enable and visible state
 * back into the matching item model. Clicks reach the listener stored by setOnClickListener
 * directly, through gResetBtnBGHandler for segments, or through the QuickAction menu.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.drarenor.Mobile.Android.MCloud.ControlData.ButtonListData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.w3c.dom.Document;

/**
 * DrareNorButtonList
 */
public class DrareNorButtonList extends DrareNorControl
{

	/**
	 * Set by setOnClickListener. Grid and image buttons receive it when they are built, so it must
	 * be set before SetValue builds them. Segment and QuickAction clicks read it only at click
	 * time.
	 */
	private View.OnClickListener gEventListener = null;

	private TableLayout gTableLayout = null;
	/**
	 * Holds the child buttons keyed by 0-based item index, and is replaced by a new map on each
	 * rebuild. The segment code looks buttons up with get(i) for i from 0 to size-1, which relies
	 * on the keys being consecutive from 0.
	 */
	private LinkedHashMap<Integer, IView> gBtnViews = null;
	
	/**
	 * Replaced by a new instance on every CreateQuickAction call, so outside references can go
	 * stale.
	 */
	public QuickAction QuickAct = null;

	/**
	 * gPanel stacks its children vertically and holds the table. gLinearLayout wraps gPanel only
	 * when the segment row does not scroll.
	 */
	private LinearLayout gPanel = null,gLinearLayout=null;

	private HorizontalScrollView gHorScroll = null;

	/**
	 * Set true at the end of Render and cleared at the end of SetValue, so the first SetValue
	 * after Render rebuilds even when NeedReDraw is false.
	 */
	private boolean gIsByControlBuilder = false;

	/**
	 * Attaches the containers to their parents, so it is meant to run once per instance; Android
	 * rejects adding a view that already has a parent.
	 */
	@Override
    public void Render()
    {
		LinearLayout.LayoutParams tLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		gPanel.addView(gTableLayout, tLayoutParams);

		// Scrolls only when the mode name contains "MultiSegment" and the scroll flag is set.
		// SetValue later sizes gHorScroll for that case.
		if (((ButtonListData) gControlData).GetMode().name().contains("MultiSegment") && ((ButtonListData) gControlData).GetMultuSegmentScroll())
		{
		    gHorScroll.setHorizontalScrollBarEnabled(false);

		    gPanel.setGravity(Gravity.CENTER_VERTICAL);

		    gHorScroll.addView(gPanel);

		    addView(gHorScroll);
		}
		else
		{
			gLinearLayout.addView(gPanel);

			gLinearLayout.setGravity(Gravity.CENTER);
			
		    // The wrapper fills the width and wraps its height, and Gravity.CENTER centers the
		    // panel inside it.
		    addView(gLinearLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		gIsByControlBuilder = true;
    }

	/**
	 * Does not register the listener on this view itself; it only stores it for the child buttons
	 * and menu items built later.
	 */
	@Override
    public void setOnClickListener(View.OnClickListener l)
    {
		gEventListener = l;
    }

	/**
	 * @return the child buttons by item index
	 */
	public HashMap<Integer, IView> GetItemsHashMap()
	{
		// Returns the live map, not a copy. It is null until a SetValue call has rebuilt with a
		// non-empty item list.
		return gBtnViews;
	}

	/**
	 * DrareNorButtonList
	 *
	 * @param context
	 */
	public DrareNorButtonList(Context context)
	{
		super(context);
		// Runs after super so that gContext is available for creating the child views.
		Initialize();
	}

	/**
	 * Creates the child views.
	 */
	private void Initialize()
	{
		gControlData = new ButtonListData();
		gTableLayout = new TableLayout(gContext);
		QuickAct = new QuickAction(gContext);		
		gPanel = new LinearLayout(gContext);
		gPanel.setOrientation(LinearLayout.VERTICAL);

		gHorScroll = new HorizontalScrollView(gContext);
		gLinearLayout=new LinearLayout(gContext);
	}

	/**
	 * check the required field has value
	 */
	@Override
	public boolean CheckRequiredField()
	{
		return true;
	}

	/**
	 * Creates the button for one item.
	 *
	 * @param pItemModelList
	 * @param pIdx
	 * @param pType
	 * @param pMode
	 * @param pRepeatColumns
	 *
	 * @return abstract Button
	 */
	private AbsButton BuildAbsButton(final List<ItemModel> pItemModelList, int pIdx, final EnumButtonListType pType, final ButtonListData.EnumButtonListMode pMode, int pRepeatColumns)
    {
		// Builds the button for item pIdx, stores it in gBtnViews under pIdx, copies the item's
		// ID, enable and visible state, then renders it and runs its SetValue. It returns null
		// when the item at pIdx is null.
		AbsButton tAbsBtn = null;
		ItemModel tItemModel = pItemModelList.get(pIdx);

		if (tItemModel != null)
		{
			switch (pType)
			{
				case Button:
				case LinkButton:

					// A segment is given the item count and its own index so it can pick its
					// background, such as the first, middle or last segment.
					if (pMode == ButtonListData.EnumButtonListMode.MultiSegment)
					{
						tAbsBtn = new DrareNorButton(gContext, pItemModelList.size(), pIdx, ((ButtonListData)gControlData).GetMultuSegmentScroll())
						{
                            @Override
                            public void SetValue()
                            {
                                // Hides every segment that is invisible or disabled and renumbers
                                // the rest. Example: with 4 segments where index 1 is hidden,
                                // segments 0, 2 and 3 get indexes 0, 1 and 2 and a count of 3.
                                // During a build this runs once per new button, over the buttons
                                // built so far.
                                super.SetValue();
                                List<IView> tTempIViews = new ArrayList<IView>();

                                // only visible and enabled segments are shown
                                for (int tIdx = 0; tIdx < DrareNorButtonList.this.gBtnViews.size(); tIdx++)
                                {
                                    if (DrareNorButtonList.this.gBtnViews.get(tIdx).GetVisible() && DrareNorButtonList.this.gBtnViews.get(tIdx).GetEnable())
                                    {
                                        ((DrareNorControl) DrareNorButtonList.this.gBtnViews.get(tIdx)).setVisibility(View.VISIBLE);
                                        tTempIViews.add(DrareNorButtonList.this.gBtnViews.get(Integer.valueOf(tIdx)));
                                    }
                                    else
                                    {
                                        ((DrareNorControl) DrareNorButtonList.this.gBtnViews.get(tIdx)).setVisibility(View.GONE);
                                    }
                                }

                                // renumber the shown segments so their backgrounds fit
                                for (int i = 0; i < tTempIViews.size(); i++)
                                {
                                    ((DrareNorButton) tTempIViews.get(i)).gItemCount = tTempIViews.size();
                                    ((DrareNorButton) tTempIViews.get(i)).gItemIndex = i;
                                    ((DrareNorButton) tTempIViews.get(i)).ResetButtonBG();
                                }

                                if (DrareNorButtonList.this.gControlData != null)
                                {
                                    ItemModel tModel = ((ButtonListData)DrareNorButtonList.this.gControlData).FindItemModelByID(this.GetID());
                                    if (tModel != null)
                                    {
                                        // Text is copied, and mirrored into Value, only when it is
                                        // not blank, so a blank button leaves the model's text
                                        // unchanged. Enable and Visible are always copied.
                                        if (!this.GetValue().GetValueByKey("Text").trim().equals(""))
                                        {
                                            tModel.Text = tModel.Value = this.GetValue().GetValueByKey("Text");
                                        }

                                        tModel.Enable = this.GetEnable();
                                        tModel.Visible = this.GetVisible();
                                    }
                                }
                            }

						    // When a "Selected" attribute is set, ChangeSelected runs to keep at
						    // most one segment selected.
						    @Override
						    public  void SetAttribute(String pKey, Object pValue)
						    {
							    super.SetAttribute(pKey,pValue);
							    if(pKey.equals("Selected"))
							        ChangeSelected(this);
						    }
						};
						// gResetBtnBGHandler is assigned by its field initializer before the
						// constructor body runs, so this check passes once construction is
						// complete.
						if (gResetBtnBGHandler != null)
						{
							((DrareNorButton) tAbsBtn).SetClickEventHandler(gResetBtnBGHandler);
						}
						
						((DrareNorButton)tAbsBtn).IsPress = Boolean.parseBoolean(tItemModel.Selected.equals("")?"false":tItemModel.Selected);
					}
					else
					{
						// Grid buttons get the column count and whether the item carries an
						// OnCallworkGo event.
						tAbsBtn = new DrareNorButton(gContext, pRepeatColumns, this.IsCallWork(tItemModel))
						{
                            @Override
                            public void SetValue()
                            {
                                super.SetValue();

                                if (DrareNorButtonList.this.gControlData != null)
                                {
                                    ItemModel tModel = ((ButtonListData)DrareNorButtonList.this.gControlData).FindItemModelByID(this.GetID());

                                    if (tModel != null)
                                    {
                                        if (!this.GetValue().GetValueByKey("Text").trim().equals(""))
                                        {
                                            tModel.Text = tModel.Value = this.GetValue().GetValueByKey("Text");
                                        }

                                        tModel.Enable = this.GetEnable();
                                        tModel.Visible = this.GetVisible();
                                    }
                                }
                            }
						};
						if (gEventListener != null)
						{
							((DrareNorButton) tAbsBtn).SetClickEventHandler(gEventListener);
						}
					}

					// Text is set from the item first, and the SetValue call at the end then
					// copies it back into the model.
					tAbsBtn.SetClass(DrareNorEnums.EnumDrareNorControlsType.DrareNorButton);
					tAbsBtn.SetAttribute("Text",tItemModel.Text);
					break;
					
				case ImageButton:
					tAbsBtn = new DrareNorImageButton(gContext, pRepeatColumns, this.IsCallWork(tItemModel)) 
                    {
                        @Override
						public void SetValue() 
						{
							super.SetValue();
							
							if (DrareNorButtonList.this.gControlData != null) 
							{
								DrareNorButtonList.this.UpdateItemModel(this);
							}
						}                    	
                    };
                    tAbsBtn.SetClass(DrareNorEnums.EnumDrareNorControlsType.DrareNorImageButton);                                                                                   
                    
					// The item's Image is the fallback. A ProgramIcon value read from XMLContent
					// replaces it when parsing succeeds.
					tAbsBtn.SetAttribute("ImageUrl", tItemModel.Image);
					
					((DrareNorImageButton)tAbsBtn).XMLContent =  tItemModel.XMLContent;
					
					// icon and name come from the item's XML content when available
					try
                    {
                        // The icon and the name are each read with their own parse and try block,
                        // so a failure in one does not skip the other.
                        Document tDoc = XmlParser.GetXMLStringToDocument(tItemModel.XMLContent);                        				        				                                  
                        String tIconStr = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "ProgramIcon");					        				        						        
				        tAbsBtn.SetAttribute("ImageUrl", (tIconStr));
                    }
                    catch (Exception ex)
                    {
                        LogContext.GetCurrent().Write("BuildAbsButton", LogLevel.Error, (ex.getMessage() == null) ? "ex.getMessage() is null" : ex.getMessage(), ex);             
                    }

                    try
                    {
                        Document tDoc = XmlParser.GetXMLStringToDocument(tItemModel.XMLContent);                        				        				                                  
                        String tProgramName = XmlParser.GetFirstNTextValueByTagName(tDoc.getDocumentElement(), "Name");					        				        						        
				        tAbsBtn.SetAttribute("Text", (tProgramName));
                    }
                    catch (Exception ex)
                    {
                        // When reading Name fails, the item's Text is used instead. When it
                        // succeeds, the item's Text is never applied to this button.
                        LogContext.GetCurrent().Write("BuildAbsButton", LogLevel.Error, (ex.getMessage() == null) ? "ex.getMessage() is null" : ex.getMessage(), ex);
                        tAbsBtn.SetAttribute("Text", tItemModel.Text);             
                    }                    
					
                    ((DrareNorImageButton)tAbsBtn).Product = tItemModel.Product;
                    
                    // Image buttons take the listener through setOnClickListener rather than
                    // SetClickEventHandler. After that each is sized to a square one twelfth of
                    // the display width, for example 60 px on a 720 px display.
                    if (gEventListener != null) 
                    {
						((DrareNorImageButton) tAbsBtn).setOnClickListener(gEventListener);
					}                    
                    
                    ((DrareNorImageButton)tAbsBtn).getLayoutParams().width = SizeCalculator.GetDisplayWidth(Utility.CurrentContext) / 12;
                    ((DrareNorImageButton)tAbsBtn).getLayoutParams().height = SizeCalculator.GetDisplayWidth(Utility.CurrentContext) / 12;		
                    
                    ((DrareNorImageButton)tAbsBtn).invalidate();      						
			    break;
			}

			// The button is stored before Render and SetValue so that the segment SetValue
			// override finds and counts it.
			gBtnViews.put(pIdx, tAbsBtn);
			tAbsBtn.SetID(tItemModel.ID);
			tAbsBtn.SetEnable(tItemModel.Enable);
			tAbsBtn.SetVisible(tItemModel.Visible);
			// Marks the child as owned by a button list.
			tAbsBtn.IsButtonListChild = true;
			tAbsBtn.Render();
			// Runs the overridden SetValue, which copies state back to the item model, and for
			// segments also renumbers them.
			tAbsBtn.SetValue();

		}
		return tAbsBtn;
	}
	
	/**
	 *check it has CallWork Event
	 * @param pItem
	 */
	private boolean IsCallWork(ItemModel pItem)
	{
		// Returns true when the item's event map has an OnCallworkGo key or its EventType string
		// equals "OnCallworkGo". Because && binds tighter than ||, the string check alone is
		// enough.
		boolean tResult = false;
		
	    Set<DrareNorEnums.EnumDrareNorMobileEventType> tType =  pItem.ItemEvents.keySet();
		if(tType.size()>0 && tType.contains(DrareNorEnums.EnumDrareNorMobileEventType.OnCallworkGo)|| pItem.EventType.equals("OnCallworkGo"))
		{
			tResult = true;
		}
		return tResult;
		
	}

	/**
	 * Copies the button's state back to its item model.
	 * @param tBtn
	 */
	private void UpdateItemModel(AbsButton tBtn)
	{
		// Unlike the inline SetValue overrides, this always overwrites Text, using "" when the
		// button has no text, and it leaves Value unchanged.
		ItemModel tItemModel = ((ButtonListData) gControlData).FindItemModelByID(tBtn.GetID());

		if (tItemModel != null)
		{
			DrareNorTransferData tData = tBtn.GetValue();

			tItemModel.Visible = tBtn.GetVisible();
			tItemModel.Enable = tBtn.GetEnable();
			tItemModel.Text = (tData.GetValueByKey("Text") == null)?"":tData.GetValueByKey("Text");
		}
	}

	/**
	 * Rebuilds the quick action menu from the visible and enabled buttons.
	 */
	private void CreateQuickAction()
	{
		// Each visible and enabled button becomes a menu item whose action id is its gBtnViews
		// key, in map order. Hidden or disabled items are left out.
		QuickAct = new QuickAction(gContext);
		for (Integer tKey : gBtnViews.keySet())
		{
			if (gBtnViews.get(tKey).GetVisible() && gBtnViews.get(tKey).GetEnable())
			{
				DrareNorTransferData tTransferData = ((DrareNorButton) gBtnViews.get(tKey)).GetValue();
				QuickAct.addActionItem(new ActionItem(tKey, (tTransferData.GetValueByKey("Text") == null)?"":tTransferData.GetValueByKey("Text")));
			}
		}

		QuickAct.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() 
		{				
			@Override
			public void onItemClick(QuickAction source,
					int pos, int actionId) 
			{

				if (gBtnViews != null)
				{
					// The click is forwarded with the button itself as the view. In this mode that
					// button is never added to the layout.
					if(gBtnViews.containsKey(actionId) && gEventListener != null)
					{
						DrareNorButton tIV = (DrareNorButton) gBtnViews.get(actionId);
						gEventListener.onClick(tIV);
					}
				}
			}
		});

	}

	/**
	 * Rebuilds only when Render has just run or the data asks for a redraw. With a null or empty
	 * item list nothing is rebuilt and the existing children stay, but the flag is still cleared.
	 */
	@Override
    public void SetValue()
    {
		if ((gIsByControlBuilder) || (((ButtonListData) gControlData).NeedReDraw()))
		{

			List<ItemModel> tItemModel = ((ButtonListData) gControlData).GetItemModelList();
			ButtonListData.EnumButtonListMode tMode = ((ButtonListData) gControlData).GetMode();
			EnumButtonListType tType = ((ButtonListData) gControlData).GetType();
			int tRepeatColumns = ((ButtonListData) gControlData).GetRepeatColumns();

            if ((tItemModel != null) && (tItemModel.size() > 0))
            {
    			// QuickAction mode creates buttons that are never shown. Their SetValue skips
    			// super entirely: it rebuilds the menu and then copies state to the model. Only a
    			// "more" button goes into the table.
    			if (tMode == ButtonListData.EnumButtonListMode.QuickAction)
    			{
    			    QuickAct = new QuickAction(gContext);
    
    				gBtnViews = new LinkedHashMap<Integer, IView>();
    				for (int tIdx = 0; tIdx < tItemModel.size(); tIdx++)
    				{
    					final ItemModel tItemMdl = tItemModel.get(tIdx);
    					final DrareNorButton tIV = new DrareNorButton(gContext) 
    					{ 
    						@Override 
					        public void SetValue() 
					        { 
					            DrareNorButtonList.this.CreateQuickAction();
					            DrareNorButtonList.this.UpdateItemModel(this);
					        }
    					};
    					
    					tIV.SetID(tItemMdl.ID);
    					tIV.SetClass(DrareNorEnums.EnumDrareNorControlsType.DrareNorButton);
    					tIV.SetAttribute("Text",tItemMdl.Text);
    					tIV.SetVisible(tItemMdl.Visible);
    					tIV.SetEnable(tItemMdl.Enable);
    					tIV.IsButtonListChild = true;
    					gBtnViews.put(tIdx, tIV);
    				}
    				// Builds the menu once after all items exist. Later child SetValue calls
    				// rebuild it again.
    				CreateQuickAction();
    
    				gTableLayout.removeAllViews();
    				TableRow tRowLayout = new TableRow(gContext);
    				TableRow.LayoutParams tRowLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
    				tRowLayout.setGravity(Gravity.CENTER);
    
    				Button tShowBtn = new Button(gContext);
    				// The label is looked up by the resource name BtnList_More.
    				tShowBtn.setText(getResources().getString(ResourceWrapper.GetIDFromString(gContext, "BtnList_More")));
    				
					// Horizontal padding is 50 px on each side, with none vertically.
					tShowBtn.setPadding(50, 0, 50, 0);
    
    				tRowLayout.addView(tShowBtn, tRowLayoutParams);
    
    				gTableLayout.addView(tRowLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    
    				tShowBtn.setOnClickListener(new View.OnClickListener()
    				{
    					@Override
    					public void onClick(View v)
    					{
    						// QuickAct is read at click time, so the most recently rebuilt menu is
    						// shown.
    						QuickAct.show(v);
    					}
    				});
    
    			}
    			else if (tMode == ButtonListData.EnumButtonListMode.MultiSegment)
    			{
    			    // Every segment goes into one centered row, each with a 5 px top and bottom
    			    // margin.
    			    gTableLayout.removeAllViews();
    			    gBtnViews = new LinkedHashMap<Integer, IView>();
    
    				TableRow tRowLayout = new TableRow(gContext);
    
    				tRowLayout.setGravity(Gravity.CENTER);
    
    				for (int tIdx = 0; tIdx < tItemModel.size(); tIdx++)
    				{
    					TableRow.LayoutParams tRowLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
    
    					AbsButton tBtn = this.BuildAbsButton(tItemModel, tIdx, tType, tMode, tRepeatColumns);
    
    					tRowLayoutParams.setMargins(0, 5, 0, 5);
    
    					tRowLayout.addView(tBtn, tRowLayoutParams);
    
    				}
    				
    				int tScrollWidth=0;
    				
    				// Up to 4 items, the scroll width is n/(n+1) of the display, with integer
    				// division first. Example: 1080 px and 3 items give 1080/4 = 270, times 3 =
    				// 810 px. More than 4 items always get 90 percent, which is 972 px here.
    				if (tItemModel.size() <= 4)
    				{
    					tScrollWidth = (SizeCalculator.GetDisplayWidth(gContext) / (((ButtonListData) gControlData).GetItemModelList().size() + 1))
    									* (((ButtonListData) gControlData).GetItemModelList().size());
    				}
    				else 
    				{
    					tScrollWidth = (SizeCalculator.GetDisplayWidth(gContext) * 9) / 10;
    				}
    
    				RelativeLayout.LayoutParams tLayoutParams = new RelativeLayout.LayoutParams(tScrollWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
    				// center the scroll view horizontally
    				tLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    				// These parameters matter only when Render put gHorScroll on screen.
    				gHorScroll.setLayoutParams(tLayoutParams);
    
    				gTableLayout.addView(tRowLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    
    			}
    			else
    			{
    				// Grid mode fills rows of tRepeatColumns cells. Each cell has width 1 and
    				// weight 1.0, so cells in a row share its width equally. The same parameter
    				// object is reused for every cell.
    				int tRowItems, tIdx, tCellWidthSize;
    				tCellWidthSize = 1;
    				gTableLayout.removeAllViews();
    
    				// Only the first tRepeatColumns columns are made stretchable and shrinkable.
    				for (tIdx = 0; tIdx < tRepeatColumns; tIdx++)
    				{
    					gTableLayout.setColumnStretchable(tIdx, true);
    					gTableLayout.setColumnShrinkable(tIdx, true);
    				}
    
    				tRowItems = 0;
    				gBtnViews = new LinkedHashMap<Integer, IView>();
    				TableRow tRowLayout = new TableRow(gContext);
    
    				tRowLayout.setGravity(Gravity.CENTER);
    
    				TableRow.LayoutParams tRowLayoutParams = new TableRow.LayoutParams(tCellWidthSize, TableRow.LayoutParams.WRAP_CONTENT, 1.0F);
    
    				for (tIdx = 0; tIdx < tItemModel.size(); tIdx++)
    				{
    					AbsButton tBtn = BuildAbsButton(tItemModel, tIdx, tType, tMode, tRepeatColumns);
    
    					tRowItems++;
    					tRowLayout.addView(tBtn, tRowLayoutParams);
    
    					// A full row is added to the table and a fresh one started. Example: 7
    					// items in 3 columns give rows of 3, 3 and 1.
    					if (tRowItems == tRepeatColumns)
    					{
    						gTableLayout.addView(tRowLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    						tRowLayout = new TableRow(gContext);
    						tRowLayout.setGravity(Gravity.CENTER);
    						tRowItems = 0;
    					}
    				}
					// fill the last row with invisible placeholders
					if ((tRowItems != 0) && (tRowItems < tRepeatColumns))
					{
						// Pads the last partial row with invisible buttons so its cells keep the
						// same width as full rows. In the 7-item example, 2 placeholders are
						// added.
						for (tIdx = 0; tIdx < (tRepeatColumns - tRowItems); tIdx++)
						{
							Button tBtn = new Button(gContext);
							tBtn.setVisibility(View.INVISIBLE);
							tRowLayout.addView(tBtn, tRowLayoutParams);
						}
						gTableLayout.addView(tRowLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
					}

    			}
            }
			// Cleared so that later SetValue calls rebuild only when NeedReDraw asks for it.
			gIsByControlBuilder = false;
		}
    }

    @Override
    public void SetEnable(boolean  pEnable)
    {
    	// The list's own state is set first, then the same value goes to every current child,
    	// overriding each item's own Enable.
    	super.SetEnable(pEnable);

    	if(gBtnViews != null)
    	{
    		Set<Integer> tSet =gBtnViews.keySet();
    		for(Integer tKey:tSet)
    		{
    			 ((DrareNorControl)gBtnViews.get(tKey)).SetEnable(pEnable);
    		}
    	}
    }

	/**
	 * change Button Item Attribute  Selected and background
	 */
	private void ChangeSelected(View pView)
	{
		// Selecting one button deselects every other one and updates their models and backgrounds.
		// Deselecting it changes only its own model.
		DrareNorButton tBtnMe = (DrareNorButton)pView;
		if(tBtnMe.GetSelected())
		{
			for(int i = 0; i < gBtnViews.size(); i++)
			{
				DrareNorButton tBtn = (DrareNorButton)gBtnViews.get(i);
				// Buttons are compared by ID, so the button that triggered the change keeps its
				// own state in the loop.
				if(! ((DrareNorButton)pView).GetID().equals(tBtn.GetID()))
				{
					tBtn.IsPress = false;
					((ButtonListData) gControlData).FindItemModelByID(tBtn.GetID()).Selected = "false";
					tBtn.SetSelected(false);
				}
				tBtn.ResetButtonBG();
			}
			((ButtonListData) gControlData).FindItemModelByID(tBtnMe.GetID()).Selected = "true";
			tBtnMe.IsPress =true;
		}
		else
		{
			((ButtonListData) gControlData).FindItemModelByID(tBtnMe.GetID()).Selected = "false";
			tBtnMe.IsPress =false;
		}
		tBtnMe.ResetButtonBG();
	}

	// marks the clicked segment as selected, resets the others, then forwards the click
	private View.OnClickListener gResetBtnBGHandler = new View.OnClickListener()
	{
		// Treats the clicked view's tag as an Integer index. The button under that key is marked
		// pressed and "true" in its model, and all others are marked not pressed and "false".
		@Override
		public void onClick(final View pView)
		{
			try
			{
				Integer tIdx = (Integer) pView.getTag();

				Set<Integer> tSet = gBtnViews.keySet();

				for (Integer tKey : tSet)
				{
					if (tKey.equals(tIdx))
					{
						((DrareNorButton) gBtnViews.get(tKey)).IsPress = true;
						((ButtonListData) gControlData).FindItemModelByID(((DrareNorButton) gBtnViews.get(tKey)).GetID()).Selected = "true";
					}
					else
					{
						((DrareNorButton) gBtnViews.get(tKey)).IsPress = false;
						((ButtonListData) gControlData).FindItemModelByID(((DrareNorButton) gBtnViews.get(tKey)).GetID()).Selected = "false";
					}
					((AbsButton) gBtnViews.get(tKey)).ResetButtonBG();
				}

				// Forwarded after the selection state is updated, so the listener sees the new
				// Selected values. A failure anywhere here, including a missing listener or a tag
				// that is not an Integer, is logged rather than thrown.
				gEventListener.onClick(pView);
			}
			catch (final Exception ex)
			{
				LogContext.GetCurrent().Write("onClick", LogLevel.Error, (ex.getMessage() == null) ? "ex.getMessage() is null" : ex.getMessage(), ex);
			}
		}
	};
}
