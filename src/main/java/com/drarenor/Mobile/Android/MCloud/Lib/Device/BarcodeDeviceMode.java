/*
 * Checks over Bluetooth whether one barcode scanner, known by a fixed hardware address, is paired
 * and in range, then tells the user the outcome. Connect first scans the paired devices, registers
 * gReceiver for found-device and discovery-finished broadcasts, and starts discovery. The receiver
 * records a code in gResult as devices are reported. When discovery ends it unregisters itself,
 * settles the final code and shows either an error dialog leading to the Bluetooth settings or a
 * toast saying the scanner is ready. The context must be an Activity, because the result handling
 * casts it to one.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Device;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;

import java.util.Set;

public class BarcodeDeviceMode
{
    /**
     * Request code passed to startActivityForResult when a dialog opens the Bluetooth settings, so
     * the Activity's onActivityResult can recognize the return from that screen.
     */
    public static final int BARCODEDEVICE = 0x1009;
    public static final int BARCODECONTINUOUS = 0x1010;
    /**
     * Set by Connect when the scanner's address is among the paired devices; it is read only when
     * no discovery event has set gResult.
     */
    private boolean gHasBindedScannerDevice = false;
    private Context gContext = null;
    private BluetoothAdapter gBluetoothAdapter = null;
    /**
     * -1 means no outcome yet; the receiver replaces it with one of the four codes below, which
     * the UI-thread switch maps to a dialog or a toast.
     */
    private int gResult = -1;
    // 有註冊無法連線
    private final int gHasDeviceBindingNoConnection = 0; 
    // 有裝置無註冊無法連線
    private final int gHasDeviceNoBindingNoConnection = 1;
    // 找不到裝置
    private final int gDeviceNotFound = 2;
    // 裝置連線成功
    private final int gDeviceConnectionSuceed = 3;
    
    /**
     * Keeps the context for registering receivers and building dialogs, and fetches the default
     * Bluetooth adapter right away.
     */
    public BarcodeDeviceMode(Context pContext)
    {
        gContext = pContext;
        Initialization();
    }
    
    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, the case unregisterReceiver
     * checks for before cancelling discovery.
     */
    protected void Initialization()
    {
        // 得到藍芽裝置
        gBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }
    
    public void Connect()
    {
        // getBondedDevices lists devices already paired with the phone, whether or not they are in
        // range; it does not mean they are connected.
        Set<BluetoothDevice> tConnectedDevices = gBluetoothAdapter.getBondedDevices();
        gHasBindedScannerDevice = false;
        for (BluetoothDevice tBluetoothDevice : tConnectedDevices)
        {
            if (tBluetoothDevice.getAddress().equals("00:1C:97:90:40:7E"))
            {
                gHasBindedScannerDevice = true;
            }
        }
        // 註冊Receiver 來取得藍芽設備資訊
        IntentFilter tActionFoundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered twice, once per action; a single unregisterReceiver call
        // later removes both registrations.
        gContext.registerReceiver(gReceiver, tActionFoundFilter);
        // 註冊藍芽搜尋結束時的Receiver
        IntentFilter tDiscoveryFinishedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        gContext.registerReceiver(gReceiver, tDiscoveryFinishedFilter);
        // 尋找藍芽設備 (會將結果透過Receiver來接收)
        gBluetoothAdapter.startDiscovery();
    }
    
    // 建立一個接收者
    private BroadcastReceiver gReceiver = new BroadcastReceiver()
    {
        // Runs for each broadcast; discovery can report the same device more than once, and each
        // report overwrites gResult from that device's current bond state.
        @Override
        public void onReceive(Context pContext, Intent pIntent)
        {
            String tAction = pIntent.getAction();
            // found 代表的是找到藍芽設備
            if (BluetoothDevice.ACTION_FOUND.equals(tAction.trim()))
            {
                //BluetoothDevice.EXTRA_DEVICE用來識別Bluetooth device.
                BluetoothDevice tDevice = pIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (tDevice != null)
                {
                    if (tDevice.getAddress().equals("00:1C:97:90:40:7E"))
                    {
                        // Only BOND_NONE and BOND_BONDED change gResult; a device in BOND_BONDING
                        // leaves it as it was.
                        BluetoothDevice tScannerDevice = tDevice;
                        // 連線狀態
                        switch (tScannerDevice.getBondState())
                        {
                            case BluetoothDevice.BOND_NONE:
                                gResult = gHasDeviceNoBindingNoConnection;
                                break;
                            case BluetoothDevice.BOND_BONDED:
                                // A scanner that is paired and also seen during discovery gets
                                // code 0, the paired-but-not-connected dialog, not the success
                                // toast.
                                gResult = gHasDeviceBindingNoConnection;
                                break;
                        }
                    }
                }
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(tAction)) // 代表搜尋藍芽設備程序已經結束。
            {
                // Unregistering first stops further broadcasts before the outcome is shown; it
                // also cancels discovery and sets gReceiver to null.
                unregisterReceiver();
                // Worked cases: a scanner that is paired but never reported by discovery leaves
                // gResult at -1 with gHasBindedScannerDevice true, giving code 3 and the toast; a
                // scanner neither paired nor seen gives code 2; a scanner seen during discovery
                // keeps the code 0 or 1 set by the receiver.
                if (gResult == -1)
                {
                    if (!gHasBindedScannerDevice)
                    {
                        gResult = gDeviceNotFound;
                    }
                    else if (gHasBindedScannerDevice)
                    {
                        gResult = gDeviceConnectionSuceed;
                    }
                }
                
                ((Activity) gContext).runOnUiThread(new Runnable()
                {
                    
                    // The outcome is shown through runOnUiThread, which needs the stored context
                    // to be an Activity; any other context throws ClassCastException at the cast.
                    @Override
                    public void run()
                    {
                        Utility.StopProgressWaitingObject(gContext);
                        // The four code fields are final ints with constant initializers, which
                        // makes them compile-time constants usable as case labels.
                        switch (gResult)
                        {
                            // 有註冊無法連線
                            case gHasDeviceBindingNoConnection:
                                // setCancelable(false) forces a choice: the negative button turns
                                // Bluetooth off, and the positive one opens the system Bluetooth
                                // settings and reports back under BARCODEDEVICE.
                                new AlertDialog.Builder(gContext).setTitle(ResourceWrapper.GetString(gContext,
                                        "BarcodeDeviceMode_ErrorMsg"))
                                        .setMessage(ResourceWrapper.GetString(gContext, "BarcodeDeviceMode_BindedNoConnection"))
                                        .setNegativeButton(ResourceWrapper.GetString(gContext, "BarcodeDeviceMode_NO"),
                                                new AlertDialog.OnClickListener()
                                                {
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        // Declining turns off the whole Bluetooth adapter,
                                                        // not just this scan.
                                                        gBluetoothAdapter.disable();
                                                        dialog.dismiss();
                                                    }
                                                }).setPositiveButton(ResourceWrapper.GetString(gContext, "BarcodeDeviceMode_OK"),
                                                new AlertDialog.OnClickListener()
                                                {
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        dialog.dismiss();
                                                        ((Activity) gContext).startActivityForResult(new Intent(
                                                                android.provider.Settings.ACTION_BLUETOOTH_SETTINGS), BARCODEDEVICE);
                                                    }
                                                }).setCancelable(false).show();
                                break;
                            // 有裝置無註冊無法連線
                            case gHasDeviceNoBindingNoConnection:
                                // Same dialog as above, with the message for a scanner that is in
                                // range but not paired.
                                new AlertDialog.Builder(gContext).setTitle(ResourceWrapper.GetString(gContext,
                                        "BarcodeDeviceMode_ErrorMsg"))
                                        .setMessage(ResourceWrapper.GetString(gContext, "BarcodeDeviceMode_DeviceNoBinding"))
                                        .setNegativeButton(ResourceWrapper.GetString(gContext, "BarcodeDeviceMode_NO"),
                                                new AlertDialog.OnClickListener()
                                                {
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        gBluetoothAdapter.disable();
                                                        dialog.dismiss();
                                                    }
                                                }).setPositiveButton(ResourceWrapper.GetString(gContext, "BarcodeDeviceMode_OK"),
                                                new AlertDialog.OnClickListener()
                                                {
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        dialog.dismiss();
                                                        ((Activity) gContext).startActivityForResult(new Intent(
                                                                android.provider.Settings.ACTION_BLUETOOTH_SETTINGS), BARCODEDEVICE);
                                                    }
                                                }).setCancelable(false).show();
                                break;
                            // 找不到裝置                                
                            case gDeviceNotFound:
                                // Same dialog again, with the message for a scanner that is
                                // neither paired nor found.
                                new AlertDialog.Builder(gContext).setTitle(ResourceWrapper.GetString(gContext,
                                        "BarcodeDeviceMode_ErrorMsg"))
                                        .setMessage(ResourceWrapper.GetString(gContext, "BarcodeDeviceMode_NoDevice"))
                                        .setNegativeButton(ResourceWrapper.GetString(gContext, "BarcodeDeviceMode_NO"),
                                                new AlertDialog.OnClickListener()
                                                {
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        gBluetoothAdapter.disable();
                                                        dialog.dismiss();
                                                    }
                                                }).setPositiveButton(ResourceWrapper.GetString(gContext, "BarcodeDeviceMode_OK"),
                                                new AlertDialog.OnClickListener()
                                                {
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        dialog.dismiss();
                                                        ((Activity) gContext).startActivityForResult(new Intent(
                                                                android.provider.Settings.ACTION_BLUETOOTH_SETTINGS), BARCODEDEVICE);
                                                    }
                                                }).setCancelable(false).show();
                                break;

                            case gDeviceConnectionSuceed:
                                // Code 3 is reached when the scanner is paired but was not
                                // reported during discovery; the toast only prompts the user to
                                // scan.
                                Toast.makeText(gContext, ResourceWrapper.GetString(gContext, "BarcodeDeviceMode_WaitingforScan"),
                                        Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
            }
        }
    };
    
    /**
     * Public so callers can stop the scan early; it cancels discovery when an adapter exists,
     * removes both registrations of gReceiver and clears the field.
     */
    public void unregisterReceiver()
    {
        if (gBluetoothAdapter != null)
        {
            gBluetoothAdapter.cancelDiscovery();
        }
        gContext.unregisterReceiver(gReceiver);
        gReceiver = null;
    }

    public void Close()
    {
    }
    
    public String GetResult()
    {
        return "";
    }

}
