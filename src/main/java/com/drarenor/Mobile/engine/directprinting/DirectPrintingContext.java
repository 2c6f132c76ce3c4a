package com.drarenor.mobile.engine.directprinting;

import com.telvovik.Action;
import com.telvovik.promises.Progress;
import com.telvovik.promises.ResultPromise;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

//直接列印的環境：以 id 保存印表機，並將列印交給對應的印表機
public class DirectPrintingContext {

	private static DirectPrintingContext _current = null;

	private final HashMap<String, Printer> _printers = new HashMap<String, Printer>();

	public static DirectPrintingContext getCurrent() {
		return _current;
	}

	public static void setCurrent(DirectPrintingContext context) {
		_current = context;
	}

	/**
	 * Keeps the printer under its own id and returns that id.
	 */
	public synchronized String add(Printer printer) {
		if (printer == null) {
			throw new IllegalArgumentException();
		}
		_printers.put(printer.getPrinterId(), printer);
		return printer.getPrinterId();
	}

	public synchronized void remove(String printerId) {
		if (!_printers.containsKey(printerId)) {
			throw new IllegalArgumentException("Printer not found: " + printerId);
		}
		_printers.remove(printerId);
	}

	public synchronized HashMap<String, Printer> getPrinters() {
		return new HashMap<String, Printer>(_printers);
	}

	/**
	 * Prints on the printer with the given id; an unknown id rejects the promise.
	 */
	public ResultPromise<PrintStatus> print(PrintContent content, String printerId) {
		Printer printer;
		synchronized (this) {
			printer = _printers.get(printerId);
		}
		if (printer == null) {
			ResultPromise<PrintStatus> resultPromise = new ResultPromise<PrintStatus>();
			resultPromise.reject(new IllegalArgumentException("Printer not found: " + printerId));
			return resultPromise;
		}
		return printer.print(content);
	}

	/**
	 * Prints on every printer and resolves, once all have answered, with one status per printer.
	 * A printer whose own promise fails counts as PrintFailed with the error's message. Progress of
	 * each printer is passed on.
	 */
	public ResultPromise<ArrayList<PrintStatus>> print(PrintContent content) {
		final ResultPromise<ArrayList<PrintStatus>> resultPromise = new ResultPromise<ArrayList<PrintStatus>>();
		final ArrayList<Printer> printers;
		synchronized (this) {
			printers = new ArrayList<Printer>(_printers.values());
		}
		final PrintStatus[] statuses = new PrintStatus[printers.size()];
		final int[] remaining = { printers.size() };
		if (printers.isEmpty()) {
			resultPromise.resolve(new ArrayList<PrintStatus>());
			return resultPromise;
		}
		for (int i = 0; i < printers.size(); i++) {
			final int index = i;
			final Printer printer = printers.get(i);
			printer.print(content).then(new Action.Type1<PrintStatus>() {
				@Override
				public void raise(PrintStatus status) throws Exception {
					done(statuses, remaining, index, status, resultPromise);
				}
			}).fail(new Action.Type1<Exception>() {
				@Override
				public void raise(Exception e) throws Exception {
					done(statuses, remaining, index, new PrintStatus(printer.getPrinterId(), PrintStatus.State.PrintFailed, e.getMessage()), resultPromise);
				}
			}).progress(new Action.Type1<Progress>() {
				@Override
				public void raise(Progress progress) throws Exception {
					resultPromise.notify(progress);
				}
			});
		}
		return resultPromise;
	}

	private static void done(PrintStatus[] statuses, int[] remaining, int index, PrintStatus status, ResultPromise<ArrayList<PrintStatus>> resultPromise) {
		synchronized (statuses) {
			statuses[index] = status;
			remaining[0]--;
			if (remaining[0] > 0) {
				return;
			}
		}
		resultPromise.resolve(new ArrayList<PrintStatus>(Arrays.asList(statuses)));
	}
}
