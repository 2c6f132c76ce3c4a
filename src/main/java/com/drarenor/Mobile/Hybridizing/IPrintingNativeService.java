/*
 * Native side of direct printing, which keeps printers keyed by name, adds and removes them, and
 * prints JSON data to one printer or to all. Each operation reports back through its own
 * completion event carrying PrintingServiceCompletedEventArgs. State changes during printing go
 * out through printingStateChanged.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;
import com.drarenor.mobile.engine.directprinting.Printer;

import java.util.HashMap;

import org.json.JSONObject;

public abstract interface IPrintingNativeService extends INativeService {

	public abstract HashMap<String, Printer> getPrinters();

	/**
	 * Adds a printer by service name, while removal and printing take a printer name.
	 */
	public abstract void addPrinter(String serviceName);

	public abstract void removePrinter(String printerName);

	/**
	 * Returns straight away; the result comes through printingCompleted.
	 */
	public abstract void printingAsync(String printerName, JSONObject data);

	public abstract void printingAllAsync(JSONObject data);

	public abstract ActionEvent.Type1<PrintingServiceStateChangeEventArgs> printingStateChanged();

	public abstract ActionEvent.Type1<PrintingServiceCompletedEventArgs> addPrinterCompleted();

	public abstract ActionEvent.Type1<PrintingServiceCompletedEventArgs> removePrinterCompleted();

	public abstract ActionEvent.Type1<PrintingServiceCompletedEventArgs> printingCompleted();

	public abstract ActionEvent.Type1<PrintingServiceCompletedEventArgs> printingAllCompleted();
}
