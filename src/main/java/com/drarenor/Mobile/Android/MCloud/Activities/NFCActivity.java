/*
 * Reads or writes text on MIFARE Classic tags for a caller that starts this activity with extras,
 * then shows a result dialog and finishes. onCreate picks write or read mode from the event type
 * and parses the sector/block plan and the key set. It then registers for tags through reader mode
 * on newer releases and through foreground dispatch between onResume and onPause. Each discovered
 * tag goes to Parsetag, which connects, runs WriteData in write mode, then runs ReadData up to
 * three times. showAlert reports each outcome, and the gWriteFailed flag it sets cuts the read
 * loop short.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEvent;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.pstreets.nfc.dataobject.mifare.MifareBlock;
import com.pstreets.nfc.dataobject.mifare.MifareClassCard;
import com.pstreets.nfc.dataobject.mifare.MifareSector;
import com.pstreets.nfc.util.Converter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 此類別是專門實現NFC讀和寫
 *
 */
@SuppressLint("NewApi")
public class NFCActivity extends Activity
{
	/**
	 * Adapter, dispatch intent, filters and tech lists are static, so every instance shares them
	 * and the latest onCreate overwrites them.
	 */
	private static NfcAdapter mAdapter;
	private static PendingIntent mPendingIntent;
	private static IntentFilter[] mFilters;
	private static String[][] mTechLists;
	/**
	 * Set once in onCreate from the event type; decides whether Parsetag writes before reading and
	 * how ReadData reports its result.
	 */
	private boolean IsWriteMode = false;
	/**
	 * Set by showAlert for WRITE_DATA_FAIL and DATA_EXCEED and cleared at the start of each
	 * Parsetag call; while it is set, no further read pass runs for that tag.
	 */
	private boolean gWriteFailed = false;

	/**
	 * Alert codes passed to showAlert, which maps each one to a message string and an OK action.
	 */
	private static final int DEVICE_NOT_SUPPORTNFC = 8;
	private static final int TAG_NOT_MIFARE_TYPE = 9;
	private static final int READ_DATA_SUCEED = 10;
	private static final int READ_DATA_FAIL = 11;
	private static final int WRITE_DATA_SUCEED = 7;
	private static final int WRITE_DATA_FAIL = 6;
	private static final int DATA_EXCEED = 5;

	private DrareNorEvent gDrareNorEvent = null;
	/**
	 * One map per plan entry, in plan order, with the keys SectorIndex, BlockOrder and KeyID;
	 * ParseManipulate fills it and both WriteData and ReadData walk it.
	 */
	private List<HashMap<String, String>> gManipulateInfo = new ArrayList<HashMap<String, String>>();
	/**
	 * Used to encode the data to write and to decode the blocks read back; the value "ascii" makes
	 * ReadData use Converter.getStringByHex instead of a charset decode.
	 */
	private String gEncoding = "ascii";
	private String gDataToWrite = "";
	private String gReadData = "";
	/**
	 * Maps a key id from the plan to a key string whose bytes are tried as key A.
	 */
	private HashMap<String, String> gKeySetHashMap = new HashMap<String, String>();

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(ResourceWrapper.GetIDFromLayout(this, "nfcactivity"));

		RelativeLayout tProgressWaitingPanel = (RelativeLayout)findViewById(ResourceWrapper.GetIDFromID(this, "ProgramWaitingPanel"));
		TextView tProgressWaitingMessage = (TextView)findViewById(ResourceWrapper.GetIDFromID(this, "txtProgramWaitingMessage"));

		// A null adapter means the device has no NFC; the alert's OK button then finishes the
		// activity.
		mAdapter = NfcAdapter.getDefaultAdapter(this);
		if (mAdapter == null)
		{
			showAlert(DEVICE_NOT_SUPPORTNFC);
		}
		else
		{
			Bundle tBundle = this.getIntent().getExtras();
			gDrareNorEvent = (DrareNorEvent) tBundle.get("DrareNorEvent");

			gEncoding = tBundle.getString("Encoding");

			tProgressWaitingPanel.setVisibility(View.VISIBLE);

			// Only WriteTag_NFC selects write mode; every other event type reads. Without a plan
			// for the chosen mode there is nothing to do, so the activity finishes before it
			// registers for tags.
			if (gDrareNorEvent.EventType == DrareNorEnums.EnumDrareNorMobileEventType.WriteTag_NFC)
			{
				//寫
				tProgressWaitingMessage.setText(this.getResources().getString(ResourceWrapper.GetIDFromString(this, "NFC007")));
				IsWriteMode = true;
				if (tBundle.getString("WManipulate") == null || tBundle.getString("WManipulate").equals(""))
				{
					finish();
					return;
				}

				gDataToWrite = tBundle.getString("DataToWrite");
				ParseManipulate(tBundle.getString("WManipulate"));
			}
			else
			{
				tProgressWaitingMessage.setText(this.getResources().getString(ResourceWrapper.GetIDFromString(this, "NFC006")));
				IsWriteMode = false;
				if (tBundle.getString("RManipulate") == null || tBundle.getString("RManipulate").equals(""))
				{
					finish();
					return;
				}

				ParseManipulate(tBundle.getString("RManipulate"));
			}

			// Key sets are "id═value" pairs separated by "§". An entry without a value is loaded
			// with an empty value.
			if (tBundle.getString("NFCKeySet") != null && !tBundle.getString("NFCKeySet").equals(""))
			{
				String[] tAllKeySet = tBundle.getString("NFCKeySet").split("§");
				gKeySetHashMap.clear();

				if (tAllKeySet != null && tAllKeySet.length > 0)
				{
					for (int i = 0; i < tAllKeySet.length; i++)
					{
						gKeySetHashMap.put(tAllKeySet[i].split("═")[0], tAllKeySet[i].split("═").length > 1 ? tAllKeySet[i].split("═")[1] : "");
					}
				}
			}
			
			// Reader mode exists from API 19; on those releases tags also reach Parsetag through
			// this callback, limited to NFC-A, alongside the foreground dispatch set up below.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				NfcAdapter.ReaderCallback tReaderCallback = new NfcAdapter.ReaderCallback()
				{
					@Override
					public void onTagDiscovered(Tag pTag)
					{
						Parsetag(pTag);
					}
				};

				mAdapter.enableReaderMode(this, tReaderCallback, NfcAdapter.FLAG_READER_NFC_A, savedInstanceState);
			}

			// SINGLE_TOP makes a dispatched tag arrive in onNewIntent of this running instance
			// instead of starting a new activity.
			mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

			IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);

			try
			{
				// A wildcard MIME type cannot be malformed, so the checked exception is simply
				// rethrown as a RuntimeException.
				ndef.addDataType("*/*");
			}
			catch (IntentFilter.MalformedMimeTypeException e)
			{
				throw new RuntimeException("fail", e);
			}

			mFilters = new IntentFilter[] { ndef, };
			// Dispatch is limited to tags that report the MifareClassic technology.
			mTechLists = new String[][] { new String[] { MifareClassic.class.getName() } };

			Intent intent = getIntent();
			// Handles the case where a tag discovery intent itself started the activity.
			resolveIntent(intent);
		}
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	protected void onPause()
	{
		super.onPause();

		if (mAdapter != null)
		{
			// Foreground dispatch has to be released before the activity leaves the foreground;
			// onResume enables it again.
			mAdapter.disableForegroundDispatch(this);
		}
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume()
	{
		super.onResume();

		if (mAdapter != null)
		{
			mAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters, mTechLists);
		}
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	public void onNewIntent(Intent intent)
	{
		resolveIntent(intent);
	}

	/**
	 * Sets the failure flag synchronously, before the dialog is posted, so the read loop in
	 * Parsetag sees it at once. The dialog is shown on the UI thread of Utility.CurrentContext,
	 * cast to an Activity, but it is built for this activity.
	 */
	private void showAlert(final int alertCase)
	{
		if (alertCase == WRITE_DATA_FAIL || alertCase == DATA_EXCEED)
			gWriteFailed = true;

		((Activity)Utility.CurrentContext).runOnUiThread(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder tAlertbox = new AlertDialog.Builder(NFCActivity.this);

				switch (alertCase)
				{
					case DEVICE_NOT_SUPPORTNFC:
					{
						tAlertbox.setMessage(getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "NFC000")));
						break;
					}
					case TAG_NOT_MIFARE_TYPE:
					{
						tAlertbox.setMessage(getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "NFC001")));
						break;
					}
					case READ_DATA_SUCEED:
					{
						tAlertbox.setMessage(getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "NFC002")));
						break;
					}
					case READ_DATA_FAIL:
					{
						tAlertbox.setMessage(getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "NFC003")));
						break;
					}
					case WRITE_DATA_SUCEED:
					{
						tAlertbox.setMessage(getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "NFC004")));
						break;
					}
					case WRITE_DATA_FAIL:
					{
						tAlertbox.setMessage(getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "NFC005")));
						break;
					}
					case DATA_EXCEED:
					{
						tAlertbox.setMessage(getResources().getString(ResourceWrapper.GetIDFromString(Utility.CurrentContext, "NFC008")));
						break;
					}
				}

				// Every case ends the activity; only a successful read first returns gReadData as
				// the "Value" extra with result code 999.
				tAlertbox.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface arg0, int arg1)
					{
						switch (alertCase)
						{
							case DEVICE_NOT_SUPPORTNFC:
							case TAG_NOT_MIFARE_TYPE:
							{
								clearFields();
								break;
							}
							case READ_DATA_SUCEED:
							{
								Intent iData = new Intent();
								iData.putExtra("Value", gReadData);
								NFCActivity.this.setResult(999, iData);
								finish();
								break;
							}
							case READ_DATA_FAIL:
							{
								clearFields();
								break;
							}
							case WRITE_DATA_SUCEED:
							{
								clearFields();
								break;
							}
							case WRITE_DATA_FAIL:
							{
								clearFields();
								break;
							}
							case DATA_EXCEED:
							{
								clearFields();
								break;
							}
						}
					}
				});

				tAlertbox.show();
			}
		});
	}

	/**
	 * 結束NFCActivity
	 */
	private void clearFields()
	{
		finish();
	}

	void resolveIntent(Intent intent)
	{
		String action = intent.getAction();

		// Other actions, such as the launch intent of a normal start, are ignored.
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action))
		{
			Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			Parsetag(tagFromIntent);
		}
	}

	/**
	 * Expects entries separated by "§", each shaped as name═sectorIndex┬blockOrder┴name═keyId. For
	 * "S═1┬b0∥b1┴K═k1" the map holds SectorIndex "1", BlockOrder "b0∥b1" and KeyID "k1";
	 * "S═2┬b2┴K═" gives KeyID "" because split drops the trailing empty part. A malformed entry
	 * throws and the catch swallows it, leaving only the entries parsed before it.
	 */
	private void ParseManipulate(String Manipulate)
	{
		try
		{
			gManipulateInfo.clear();
			String[] tSectorInfo = Manipulate.split("§");

			for (int i = 0; i < tSectorInfo.length; i++)
			{
				HashMap<String, String> tSectorInfoHashMap = new HashMap<String, String>();
				tSectorInfoHashMap.put("SectorIndex", tSectorInfo[i].split("┬")[0].split("═")[1]);
				String tBlockOrder = tSectorInfo[i].split("┬")[1].split("┴")[0];
				tSectorInfoHashMap.put("BlockOrder", tBlockOrder);

				String tKeyID = tSectorInfo[i].split("┬")[1].split("┴")[1];

				if (tKeyID.split("═").length == 1)
				{
					tSectorInfoHashMap.put("KeyID", "");
				}
				else
				{
					tSectorInfoHashMap.put("KeyID", tKeyID.split("═")[1]);
				}

				gManipulateInfo.add(tSectorInfoHashMap);
			}
		}
		catch (Exception ex)
		{
		}
	}

	private void Parsetag(Tag pTag)
	{
		// get returns null for a tag without MIFARE Classic support.
		MifareClassic mfc = MifareClassic.get(pTag);
		MifareClassCard mifareClassCard = null;

		if (mfc == null)
		{
			showAlert(TAG_NOT_MIFARE_TYPE);
		}
		else
		{
			// If connecting fails, the exception is dropped and mifareClassCard stays null; the
			// write and reads below still run with it.
			try
			{
				mfc.connect();
				int tSecCount = mfc.getSectorCount();
				mifareClassCard = new MifareClassCard(tSecCount);
			}
			catch (Exception e)
			{
			}

			// Cleared for each tag, so a failure on an earlier tag does not block reading this
			// one.
			gWriteFailed = false;

			if (IsWriteMode)
				WriteData(mfc, mifareClassCard);

			// Reads up to three times with pass numbers 0 to 2, stopping once a write failure has
			// been shown. In write mode the success alert is tied to the last pass.
			for (int c = 0; c < 3 && !gWriteFailed; c++)
			{
				ReadData(mfc, mifareClassCard, c);
			}
		}
	}

	/**
	 * Copies the encoded data into 16-byte blocks in plan order and pads the last block with
	 * zeros.
	 */
	private void WriteData(MifareClassic pMfc, MifareClassCard pMifareClassCard)
	{
		try
		{
			byte[] tDataValue = gDataToWrite.getBytes(gEncoding);
			int tCountValue = 0;
			int tTotalBlockNumber = 0;

			for (HashMap<String, String> tManipulateInfo : gManipulateInfo)
			{
				// Capacity is 16 bytes per listed block: plans "b0∥b1" and "b2" give 3 blocks, so
				// up to 48 bytes fit, while 50 bytes raise DATA_EXCEED and nothing is written.
				tTotalBlockNumber = tTotalBlockNumber + tManipulateInfo.get("BlockOrder").split("∥").length;
			}

			if (tDataValue.length > tTotalBlockNumber * 16)
			{
				showAlert(DATA_EXCEED);
			}
			else
			{
				for (int j = 0; j < gManipulateInfo.size(); j++)
				{
					HashMap<String, String> tSectorInfo = gManipulateInfo.get(j);

					MifareSector mifareSector = new MifareSector();
					mifareSector.sectorIndex = Integer.valueOf(tSectorInfo.get("SectorIndex"));

					byte[] tKeyValue;
					String tKeyID = tSectorInfo.get("KeyID");

					// The default key is used when the plan has no key id, the id is not in the
					// key set, or its value is empty; otherwise the key string's bytes in the
					// platform default charset are used.
					if ((tKeyID.equals("") || tKeyID == null || (!gKeySetHashMap.containsKey(tKeyID)) || ((gKeySetHashMap.containsKey(tKeyID) && (gKeySetHashMap.get(tKeyID) == null || gKeySetHashMap.get(tKeyID).equals(""))))))
					{
						tKeyValue = MifareClassic.KEY_DEFAULT;
					}
					else
					{
						tKeyValue = gKeySetHashMap.get(tKeyID).getBytes();
					}

					// A sector that fails key A authentication is skipped without an error, and
					// tCountValue does not advance, so the data meant for it goes to the next
					// authenticated sector.
					boolean tAuth = pMfc.authenticateSectorWithKeyA(mifareSector.sectorIndex, tKeyValue);

					mifareSector.authorized = tAuth;

					if (tAuth)
					{
						// Tokens are lower-cased, so "B1" matches "b1"; any token other than b0 or
						// b1, including b2, selects block 2.
						String[] tBlockOrderInfo = tSectorInfo.get("BlockOrder").toLowerCase().split("∥");
						MifareSector tMifareSector = pMifareClassCard.getSector(mifareSector.sectorIndex);

						for (int l = 0; l < tBlockOrderInfo.length; l++)
						{
							int tBlockIndex;

							if (tBlockOrderInfo[l].equals("b0"))
								tBlockIndex = 0;
							else if (tBlockOrderInfo[l].equals("b1"))
								tBlockIndex = 1;
							else
								tBlockIndex = 2;

							// Example: 20 data bytes over b0∥b1 put bytes 0 to 15 in the first
							// block, and bytes 16 to 19 plus twelve zeros in the second.
							byte[] toWrite = new byte[16];

							for (int k = 0; k < 16; k++)
							{
								if (tCountValue < tDataValue.length)
								{
									toWrite[k] = tDataValue[tCountValue];
								}
								else
								{
									toWrite[k] = (byte)0;
								}
								tCountValue++;
							}

							// The target block number comes from the card model's sector entry,
							// not from sectorIndex * 4 as in ReadData.
							pMfc.writeBlock(tMifareSector.blocks[tBlockIndex].blockIndex, toWrite);
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			// This also sets gWriteFailed, so no read pass follows.
			showAlert(WRITE_DATA_FAIL);
		}
	}

	/**
	 * Reads the planned blocks and joins their text, then either checks it against the written
	 * data or stores it as the result; pCountNumber is the pass number from Parsetag.
	 */
	private void ReadData(MifareClassic pMfc, MifareClassCard pMifareClassCard, int pCountNumber)
	{
		try
		{
			ArrayList<String> blockData = new ArrayList<String>();

			for (int j = 0; j < gManipulateInfo.size(); j++)
			{
				HashMap<String, String> tSectorInfo = gManipulateInfo.get(j);

				MifareSector mifareSector = new MifareSector();
				mifareSector.sectorIndex = Integer.valueOf(tSectorInfo.get("SectorIndex"));

				byte[] tKeyValue;
				String tKeyID = tSectorInfo.get("KeyID");

				// Same key choice as in WriteData.
				if ((tKeyID.equals("") || tKeyID == null || (!gKeySetHashMap.containsKey(tKeyID)) || ((gKeySetHashMap.containsKey(tKeyID) && (gKeySetHashMap.get(tKeyID) == null || gKeySetHashMap.get(tKeyID).equals(""))))))
				{
					tKeyValue = MifareClassic.KEY_DEFAULT;
				}
				else
				{
					tKeyValue = gKeySetHashMap.get(tKeyID).getBytes();
				}

				boolean tAuth = pMfc.authenticateSectorWithKeyA(mifareSector.sectorIndex, tKeyValue);
				mifareSector.authorized = tAuth;

				if (tAuth)
				{
					String[] tBlockOrderInfo = tSectorInfo.get("BlockOrder").toLowerCase().split("∥");

					pMfc.sectorToBlock(mifareSector.sectorIndex);

					for (int i = 0; i < tBlockOrderInfo.length; i++)
					{
						int tBlockIndex;

						if (tBlockOrderInfo[i].equals("b0"))
							tBlockIndex = 0;
						else if (tBlockOrderInfo[i].equals("b1"))
							tBlockIndex = 1;
						else
							tBlockIndex = 2;

						// A sector holds four blocks, so sector 3 with b1 reads block 3 * 4 + 1 =
						// 13.
						int tBlockID = (mifareSector.sectorIndex * 4 + tBlockIndex);
						byte[] data = pMfc.readBlock(tBlockID);
						MifareBlock mifareBlock = new MifareBlock(data);
						mifareBlock.blockIndex = tBlockID;
						mifareSector.blocks[tBlockIndex] = mifareBlock;

						if (gEncoding.equals("ascii"))
						{
							blockData.add(Converter.getStringByHex(data, data.length));
						}
						else
						{
							blockData.add(new String(data, gEncoding));
						}
					}

					// Only authenticated sectors enter the card model and add text to the result.
					pMifareClassCard.setSector(mifareSector.sectorIndex, mifareSector);
				}
			}

			String tNFCData = ConvertTool.CollectionAddDelimiterToString(blockData, "");

			if (IsWriteMode)
			{
				// Only the trimmed lengths are compared, not the contents; trim removes leading
				// and trailing characters up to U+0020, which includes NUL characters when the
				// zero padding decodes to them.
				boolean tWriteDataFail = tNFCData.trim().length() == gDataToWrite.trim().length() ? false : true;

				// A mismatch on any pass ends the loop through gWriteFailed; success is reported
				// only when pass 2 also matches.
				if (tWriteDataFail)
					showAlert(WRITE_DATA_FAIL);

				else if (pCountNumber == 2)
					showAlert(WRITE_DATA_SUCEED);
			}
			else
			{
				// In read mode each pass overwrites gReadData and shows the success alert.
				gReadData = tNFCData;
				showAlert(READ_DATA_SUCEED);
			}
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("ReadData", LogLevel.Error, ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage(), ex);

			// The failure message follows the event type, not IsWriteMode; READ_DATA_FAIL does not
			// set gWriteFailed, so later passes still run.
			if (gDrareNorEvent.EventType == DrareNorEnums.EnumDrareNorMobileEventType.WriteTag_NFC)
			{
				showAlert(WRITE_DATA_FAIL);
			}
			else
			{
				showAlert(READ_DATA_FAIL);
			}
		}
	}
}
