/*
 * Script side of direct printing, raising one event per request with the native method's
 * arguments. getPrintersCalled is a function event, so its handler supplies the name-to-Printer
 * map back to the script. Completion and state-change results flow the other way, into the on...
 * methods.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEvent;
import com.drarenor.mobile.engine.directprinting.Printer;

import java.util.HashMap;

import org.json.JSONObject;

public abstract interface IPrintingScriptService extends IScriptService {

	/**
	 * The handler's return value becomes the script's printer map.
	 */
	public abstract FuncEvent.Type0<HashMap<String, Printer>> getPrintersCalled();

	public abstract ActionEvent.Type1<String> addPrinterCalled();

	public abstract ActionEvent.Type1<String> removePrinterCalled();

	public abstract ActionEvent.Type2<String, JSONObject> printingAsyncCalled();

	public abstract ActionEvent.Type1<JSONObject> printingAllAsyncCalled();

	public abstract ActionEvent.Type1<PrintingServiceStateChangeEventArgs> printingStateChangedCalled();

	/**
	 * These five callbacks receive results raised by the matching native events.
	 */
	public abstract void onAddPrinterCompleted(PrintingServiceCompletedEventArgs e);

	public abstract void onRemovePrinterCompleted(PrintingServiceCompletedEventArgs e);

	public abstract void onPrintingCompleted(PrintingServiceCompletedEventArgs e);

	public abstract void onPrintingAllCompleted(PrintingServiceCompletedEventArgs e);

	public abstract void onPrintingStateChanged(PrintingServiceStateChangeEventArgs e);
}
