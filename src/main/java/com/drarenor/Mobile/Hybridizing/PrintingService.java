/*
 * Bridges direct printing between the script side and a native printing service. Script requests
 * to list, add and remove printers and to print one job or all jobs are forwarded to the native
 * service. Native completion events for add, remove, print and print-all, and native printing
 * state changes, are forwarded back to the matching script callbacks. Each operation is therefore
 * split in two halves: a script call starts it, and the native side later raises a completed event
 * that this class relays. All subscriptions are made once in the constructor.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;
import com.drarenor.FuncEventHandler;
import com.drarenor.mobile.engine.directprinting.Printer;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提供了外殼與內容頁面之間針對 [直接列印] 飛燕間交互操作的無縫接軌機制
 *
 */
public class PrintingService extends HybridService
{
    /**
     *
     * 初始化新實例
     *
     * @param nativeService 一個實作了 [IPrintingNativeService] 介面的實例
     * @param scriptService 一個實作了 [IPrintingScriptService] 介面的實例
     * @throws IllegalArgumentException nativeService 或 scriptService 為 null
     */
    public PrintingService(IPrintingNativeService nativeService,IPrintingScriptService scriptService)
    {
    	// The null checks follow the base constructor call, so super already holds both services
    	// when they are validated.
    	super(nativeService,scriptService);

	    if(nativeService == null){
	    	throw new IllegalArgumentException();
	    }
	    if(scriptService == null){
	    	throw new IllegalArgumentException();
	    }
	    
	    this._nativeService = nativeService;
	    this._scriptService = scriptService;
	    
	    // This is the only synchronous query here: the printer map is returned directly from
	    // native getPrinters.
	    this._scriptService.getPrintersCalled().add(new FuncEventHandler.Type0<HashMap<String,Printer>>(){
			@Override
			public HashMap<String, Printer> raise() {
				return PrintingService.this.scriptService_getPrintersCalled();
			}
    	});
	    // The value arriving here is handed to addPrinter, while removal below takes a printer id,
	    // so printers are identified differently for adding and for removing.
	    this._scriptService.addPrinterCalled().add(new ActionEventHandler.Type1<String>(){
			@Override
			public void raise(String printerMac) {
				PrintingService.this.scriptService_addPrinterCalled(printerMac);
			}
    	});
	    // Each native completion subscription pairs with a script request above; without it, the
	    // script side would never learn the outcome.
	    this._nativeService.addPrinterCompleted().add(new ActionEventHandler.Type1<PrintingServiceCompletedEventArgs>(){
			@Override
			public void raise(PrintingServiceCompletedEventArgs eventArgs) {
				PrintingService.this.nativeService_addPrinterCompleted(eventArgs);
			}
    	});
	    this._scriptService.removePrinterCalled().add(new ActionEventHandler.Type1<String>(){
			@Override
			public void raise(String printerId) {
				PrintingService.this.scriptService_removePrinterCalled(printerId);
			}
    	});
	    this._nativeService.removePrinterCompleted().add(new ActionEventHandler.Type1<PrintingServiceCompletedEventArgs>(){
			@Override
			public void raise(PrintingServiceCompletedEventArgs eventArgs) {
				PrintingService.this.nativeService_removePrinterCompleted(eventArgs);
			}
    	});
	    this._scriptService.printingAsyncCalled().add(new ActionEventHandler.Type2<String,JSONObject>(){
			@Override
			public void raise(String printerId, JSONObject printContent) {
				PrintingService.this.scriptService_printingAsyncCalled(printerId,printContent);
			}
    	});
	    this._nativeService.printingCompleted().add(new ActionEventHandler.Type1<PrintingServiceCompletedEventArgs>(){
			@Override
			public void raise(PrintingServiceCompletedEventArgs eventArgs) {
				PrintingService.this.nativeService_PrintingCompleted(eventArgs);
			}
    	});
	    // Print-all carries only content and no printer id, so this class makes no choice of
	    // printer.
	    this._scriptService.printingAllAsyncCalled().add(new ActionEventHandler.Type1<JSONObject>(){
			@Override
			public void raise( JSONObject printContent) {
				PrintingService.this.scriptService_printingAllAsyncCalled(printContent);
			}
    	});
	    this._nativeService.printingAllCompleted().add(new ActionEventHandler.Type1<PrintingServiceCompletedEventArgs>(){
			@Override
			public void raise(PrintingServiceCompletedEventArgs eventArgs) {
				PrintingService.this.nativeService_PrintingAllCompleted(eventArgs);
			}
    	});
	    // Unlike the other native events, this one does not answer a specific script request in
	    // this class.
	    this._nativeService.printingStateChanged().add(new ActionEventHandler.Type1<PrintingServiceStateChangeEventArgs>(){
			@Override
			public void raise(PrintingServiceStateChangeEventArgs printingServiceStateChangeEventArgs) {
				PrintingService.this.nativeService_PrintingStateChanged(printingServiceStateChangeEventArgs);
			}
    	});
    }
    /**
     * Both references are assigned once in the constructor and are non-null afterwards.
     */
    private IPrintingNativeService _nativeService=null;
    private IPrintingScriptService _scriptService=null;
    /**
     *
     * (取得印表機)
     *
     * @return HashMap&lt;String, Printer&gt; (服務，印表機) 
     */
    private HashMap<String,Printer> scriptService_getPrintersCalled()
    {
        return this._nativeService.getPrinters();
    }
    /**
     *
     * (加入印表機)
     *
     * @param printMAC 印表機MAC位址
     */
    private void scriptService_addPrinterCalled(String printMAC)
    {
    	 // Returns nothing; the result comes back through the native addPrinterCompleted event.
    	 this._nativeService.addPrinter(printMAC);
    }
    /**
     *
     * (加入印表機完成事件)
     *
     * @param eventArgs 非同步完成事件資料
     * @throws IllegalArgumentException eventArgs為null
     */
    private void nativeService_addPrinterCompleted(PrintingServiceCompletedEventArgs eventArgs)
    {
        // A null event makes the handler throw IllegalArgumentException, so the script side
        // receives no onAddPrinterCompleted for that event.
        if (eventArgs == null)
            throw new IllegalArgumentException();

        this._scriptService.onAddPrinterCompleted(eventArgs);
    }
    /**
     *
     * (移除印表機)
     *
     * @param printerId ID
     */
    private void scriptService_removePrinterCalled(String printerId)
    {
    	this._nativeService.removePrinter(printerId);
    }
    /**
     *
     * (移除印表機完成事件)
     *
     * @param eventArgs 非同步完成事件資料
     * @throws IllegalArgumentException eventArgs為null
     */
    private void nativeService_removePrinterCompleted(PrintingServiceCompletedEventArgs eventArgs)
    {
        // Same null rule as the add completion: null stops the relay with
        // IllegalArgumentException.
        if (eventArgs == null)
            throw new IllegalArgumentException();
        this._scriptService.onRemovePrinterCompleted(eventArgs);
    }
    /**
     *
     * (列印)
     *
     * @param printerid ID
     * @param printContent JSONObject
     */
    private void scriptService_printingAsyncCalled(String printerid, JSONObject printContent)
    {
       // The content is forwarded as the same JSONObject, which this class neither checks nor
       // copies.
       this._nativeService.printingAsync(printerid,printContent);
    }
    /**
     *
     * (列印完成事件)
     *
     * @param eventArgs 非同步完成事件資料
     * @throws IllegalArgumentException eventArgs為null
     */
    private void nativeService_PrintingCompleted(PrintingServiceCompletedEventArgs eventArgs)
    {
        // Null events are rejected here too, before onPrintingCompleted is called.
        if (eventArgs == null)
            throw new IllegalArgumentException();

        this._scriptService.onPrintingCompleted(eventArgs);
    }
    /**
     *
     * (列印全部)
     *
     * @param printContent JSONObject 列印內容
     */
    private void scriptService_printingAllAsyncCalled( JSONObject printContent) 
    {
       // As with printingAsync, completion returns through a native event, here
       // printingAllCompleted.
       this._nativeService.printingAllAsync(printContent);
    }
    /**
     *
     * (列印全部完成事件)
     *
     * @param eventArgs 非同步完成事件資料
     * @throws IllegalArgumentException eventArgs為null
     */
    private void nativeService_PrintingAllCompleted(PrintingServiceCompletedEventArgs eventArgs)
    {
        if (eventArgs == null)
            throw new IllegalArgumentException();

        this._scriptService.onPrintingAllCompleted(eventArgs);
    }
    /**
     *
     * (列印狀態改變)
     *
     * @param eventArgs 列印狀態改變事件資料
     * @throws IllegalArgumentException eventArgs為null
     */
    private void nativeService_PrintingStateChanged(PrintingServiceStateChangeEventArgs eventArgs)
    {
        // Rejects null state data, so onPrintingStateChanged always receives an instance.
        if (eventArgs == null)
            throw new IllegalArgumentException();

        this._scriptService.onPrintingStateChanged(eventArgs);
    }
}
