/*
 * Drives a Bluetooth printer at a given MAC address, keeping its link state in a status field that
 * each print call reads to choose what to do. While the printer is Connecting or Printing, print
 * answers at once with state Printing and sends nothing. When it is Connected, print reuses the
 * open connection, and when it is Disconnected, print opens one through connect. The content is
 * then turned into a CPCL command string by ZebraPrintContent and sent in the content's encoding.
 * A successful print closes the connection, and failures are reported by resolving the promise
 * rather than rejecting it.
 */
package com.drarenor.mobile.engine.directprinting.accesses;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telvovik.promises.Progress;
import com.telvovik.promises.ResultPromise;
import com.drarenor.mobile.engine.directprinting.LocalPrinter;
import com.drarenor.mobile.engine.directprinting.PrintContent;
import com.drarenor.mobile.engine.directprinting.PrintStatus;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;

//[Local]Zebra printer connected over Bluetooth
public class ZebraLocalPrinter extends LocalPrinter {

	private Connection _printerConnection = null;
	private Context _context = null;
	/**
	 * Starts as Disconnected, so the first print call opens a connection.
	 */
	private ZebraPrinterStatus _status = ZebraPrinterStatus.Disconnected;

	/**
	 * The MAC is kept by the base class and read through getMac in connect; the context must be
	 * non-null and, when Bluetooth is off, an Activity, since connect casts it.
	 */
	public ZebraLocalPrinter(Context context, String mac) {
		super(mac);
		if (context == null) {
			throw new IllegalArgumentException();
		}
		_context = context;
	}

    @Override
    public ResultPromise<PrintStatus> print(final PrintContent contents) {
		final ResultPromise<PrintStatus> resultPromise = new ResultPromise<PrintStatus>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				ZebraPrinter printer = null;
				switch (getStatus()) {
					case Connecting:
						// A call arriving during a connection attempt is not queued; it gets state
						// Printing with "Connecting Now" and returns.
						resultPromise.resolve(new PrintStatus(getPrinterId(), PrintStatus.State.Printing, "Connecting Now"));
						return;
					case Connected:
						try {
							// Reuses a connection left open by an earlier connect, or by a print
							// whose command could not be built.
							printer = ZebraPrinterFactory.getInstance(PrinterLanguage.CPCL, _printerConnection);
						} catch (Exception e) {
							resultPromise.resolve(new PrintStatus(getPrinterId(), PrintStatus.State.PrintFailed, e.getMessage()));
							return;
						}
						break;
					case Printing:
						resultPromise.notify(new Progress(0, 0, "Printing"));
						resultPromise.resolve(new PrintStatus(getPrinterId(), PrintStatus.State.Printing, "Printing Now"));
						return;
					case Disconnected:
						try {
							// connect returns null when open leaves the link unconnected;
							// sendCommand on that null then throws, and the catch below resets the
							// status to Disconnected.
							printer = connect(resultPromise);
						} catch (Exception e) {
							resultPromise.resolve(new PrintStatus(getPrinterId(), PrintStatus.State.ConnectFailed, e.getMessage()));
							resultPromise.notify(new Progress(0, 0, "Disconnected"));
							// connect had already set Connecting, so without this reset every
							// later call would stop at the Connecting case.
							setStatus(ZebraPrinterStatus.Disconnected);
							return;
						}
						break;
					default:
						resultPromise.notify(new Progress(0, 0, "Exception"));
						resultPromise.resolve(new PrintStatus(getPrinterId(), PrintStatus.State.Undefined, "Undefined"));
						return;
				}
				//打印
				setStatus(ZebraPrinterStatus.Printing);
				// The status was set to Printing just above, so calls arriving from now on get
				// "Printing Now" instead of sending over the same connection.
				resultPromise.notify(new Progress(0, 0, "Printing"));
				String printCommand = null;
				try {
					ZebraPrintContent zebraPrintContent = new ZebraPrintContent(contents);
					printCommand = zebraPrintContent.toCommand();
				} catch (Exception e) {
					// The connection stays open and the status returns to Connected, so the next
					// call reuses it.
					setStatus(ZebraPrinterStatus.Connected);
					resultPromise.resolve(new PrintStatus(getPrinterId(), PrintStatus.State.CommandError, e.getMessage()));
					return;
				}
				try {
					printer.sendCommand(printCommand, contents.getEncode());
					// Each successful job closes the link, leaving the printer Disconnected for
					// the next call.
					disconnect();
					setStatus(ZebraPrinterStatus.Disconnected);
					resultPromise.notify(new Progress(0, 0, "Success"));
					resultPromise.resolve(new PrintStatus(getPrinterId(), PrintStatus.State.Success));
				} catch (Exception e) {
					// A null printer means connect never reached a connected link.
					if (printer == null){
						setStatus(ZebraPrinterStatus.Disconnected);
						resultPromise.notify(new Progress(0, 0, "Disconnected"));
					} else{
						setStatus(ZebraPrinterStatus.Connected);
						resultPromise.notify(new Progress(0, 0, "Connected"));
					}
					resultPromise.resolve(new PrintStatus(getPrinterId(), PrintStatus.State.PrintFailed, e.getMessage()));
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	    return resultPromise;
    }

	/**
	 * Asks the user to enable Bluetooth when it is off but does not wait for the answer; the
	 * connection attempt follows at once, and exceptions from open or the printer factory
	 * propagate to print.
	 */
	public ZebraPrinter connect(ResultPromise<PrintStatus> resultPromise) throws ConnectionException, ZebraPrinterLanguageUnknownException {
		ZebraPrinter printer = null;
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (!bluetooth.isEnabled()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((Activity) _context).startActivityForResult(enableBTIntent, 0);
        }
		setStatus(ZebraPrinterStatus.Connecting);
		resultPromise.notify(new Progress(0,0,"Connecting"));
		_printerConnection = new BluetoothConnection(getMac());
		_printerConnection.open();
		if (_printerConnection.isConnected()) {
			setStatus(ZebraPrinterStatus.Connected);
			resultPromise.notify(new Progress(0,0,"Connected"));
			printer = ZebraPrinterFactory.getInstance(PrinterLanguage.CPCL, _printerConnection);
		}
		return printer;
	}

	/**
	 * Closes only a connection that was created; the field keeps the closed connection until
	 * connect replaces it.
	 */
	public void disconnect() throws ConnectionException {
        if (_printerConnection != null) {
        	_printerConnection.close();
			setStatus(ZebraPrinterStatus.Disconnected);
        }
	}

	private void setStatus(ZebraPrinterStatus status) {
		synchronized (_status) {
			_status = status;
		}
	}

	public ZebraPrinterStatus getStatus() {
		synchronized (_status) {
			return _status;
		}
	}

	private enum ZebraPrinterStatus {
		Connecting,
		Connected,
		Printing,
		Disconnected
	}
}
