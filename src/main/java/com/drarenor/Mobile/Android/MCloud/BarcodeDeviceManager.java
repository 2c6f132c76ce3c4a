package com.drarenor.Mobile.Android.MCloud;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import com.drarenor.IDisposable;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.BarcodeDeviceMode;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.InputStream;
import java.util.UUID;

/**
 * The Bluetooth barcode scanner (the device BarcodeDeviceMode looks for). It is reached over the
 * serial port profile; every code it sends, ended by CR or LF, goes to the listener from the
 * reading thread with "\n" at its end. Registered in ServiceLocator by class name.
 */
public class BarcodeDeviceManager implements IDisposable
{
	/**
	 * Receives each scanned code.
	 */
	public interface BarcodeScannerListener
	{
		void invokeBarcodeDevice(String pBarcodeResult);
	}

	private static final String SCANNER_ADDRESS = "00:1C:97:90:40:7E";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private BarcodeScannerListener gListener = null;
	private BluetoothSocket gSocket = null;

	public void SetBarcodeScannerListener(BarcodeScannerListener pListener)
	{
		gListener = pListener;
	}

	/**
	 * With Bluetooth off the user is asked to turn it on; that request returns under
	 * BarcodeDeviceMode.BARCODECONTINUOUS (4112), where the caller connects. With Bluetooth on
	 * the scanner is connected now.
	 */
	public void InvokeBarcodeScanner(Context pContext)
	{
		BluetoothAdapter tAdapter = BluetoothAdapter.getDefaultAdapter();
		if (tAdapter == null)
			return;

		if (tAdapter.isEnabled())
		{
			BarcodeScannerConnect(pContext);
		}
		else if (pContext instanceof Activity)
		{
			final Activity tActivity = (Activity) pContext;
			tActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					tActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), BarcodeDeviceMode.BARCODECONTINUOUS);
				}
			});
		}
	}

	/**
	 * Connects the bonded scanner unless already connected. When it is not bonded,
	 * BarcodeDeviceMode searches for it and tells the user what to do.
	 */
	public synchronized void BarcodeScannerConnect(Context pContext)
	{
		BluetoothAdapter tAdapter = BluetoothAdapter.getDefaultAdapter();
		if (tAdapter == null || !tAdapter.isEnabled() || gSocket != null)
			return;

		BluetoothDevice tScanner = null;
		for (BluetoothDevice tDevice : tAdapter.getBondedDevices())
		{
			if (tDevice.getAddress().equals(SCANNER_ADDRESS))
			{
				tScanner = tDevice;
			}
		}

		if (tScanner == null)
		{
			new BarcodeDeviceMode(pContext).Connect();
			return;
		}

		try
		{
			gSocket = tScanner.createRfcommSocketToServiceRecord(SPP_UUID);
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("BarcodeDeviceManager.BarcodeScannerConnect", LogLevel.Error, ex.getMessage(), ex);
			return;
		}

		final BluetoothSocket tSocket = gSocket;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				ReadCodes(tSocket);
			}
		}).start();
	}

	private void ReadCodes(BluetoothSocket pSocket)
	{
		try
		{
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
			pSocket.connect();
			InputStream tInput = pSocket.getInputStream();
			StringBuilder tCode = new StringBuilder();
			int tByte;
			while ((tByte = tInput.read()) != -1)
			{
				if (tByte == '\r' || tByte == '\n')
				{
					if (tCode.length() > 0 && gListener != null)
					{
						// With its line end: a scanner field's watcher takes a code when one arrives.
						gListener.invokeBarcodeDevice(tCode.toString() + "\n");
					}
					tCode.setLength(0);
				}
				else
				{
					tCode.append((char) tByte);
				}
			}
		}
		catch (Exception ex)
		{
			// Also reached when BarcodeScannerDisconnect closes the socket.
			LogContext.GetCurrent().Write("BarcodeDeviceManager.ReadCodes", LogLevel.Debug, String.valueOf(ex.getMessage()));
		}
		finally
		{
			synchronized (this)
			{
				if (gSocket == pSocket)
				{
					BarcodeScannerDisconnect();
				}
			}
		}
	}

	public synchronized void BarcodeScannerDisconnect()
	{
		if (gSocket != null)
		{
			try
			{
				gSocket.close();
			}
			catch (Exception ex)
			{
			}
			gSocket = null;
		}
	}

	@Override
	public void dispose()
	{
		BarcodeScannerDisconnect();
		gListener = null;
	}
}
