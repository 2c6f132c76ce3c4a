/*
 * Bridges a web page hosted in a WebView to native direct printing. The constructor installs a new
 * DirectPrintingContext as the shared current context, and addPrinter registers a
 * ZebraLocalPrinter in it, keeping its id as the default target. printingAsync and
 * printingAllAsync turn the page's JSON into a PrintContent through parseContentJSON, call print
 * on the current context, and convert the promise's result, error and progress callbacks into
 * events. Outcomes are reported only through the five ActionEvent fields, raised by the matching
 * on* helpers. Success payloads for printing are strings made of "RESULT:" followed by JSON.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.webkit.WebView;

import com.telvovik.Action;
import com.telvovik.promises.Progress;
import com.telvovik.promises.ResultPromise;
import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Hybridizing.IPrintingNativeService;
import com.drarenor.Mobile.Hybridizing.PrintingServiceCompletedEventArgs;
import com.drarenor.Mobile.Hybridizing.PrintingServiceStateChangeEventArgs;
import com.drarenor.StringHelper;
import com.drarenor.mobile.engine.directprinting.BarcodeContent;
import com.drarenor.mobile.engine.directprinting.Content;
import com.drarenor.mobile.engine.directprinting.DirectPrintingContext;
import com.drarenor.mobile.engine.directprinting.PrintContent;
import com.drarenor.mobile.engine.directprinting.PrintStatus;
import com.drarenor.mobile.engine.directprinting.Printer;
import com.drarenor.mobile.engine.directprinting.QRcodeContent;
import com.drarenor.mobile.engine.directprinting.TextContent;
import com.drarenor.mobile.engine.directprinting.accesses.ZebraLocalPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列印 Service，此 Service 為網頁與 App 橋接
 */
public class PrintingNativeService implements IPrintingNativeService {
    private WebView _browser = null;
    /**
     * Passed to every ZebraLocalPrinter that addPrinter creates.
     */
    private Activity _activity = null;
    /**
     * Id returned by the most recent successful addPrinter. printingAsync uses it when the caller
     * gives no id. It starts as "", so printing with no id before any printer is added passes ""
     * to print.
     */
    private String _printerId = "";

    /**
     * Both arguments are required. Setting a new current context replaces any context installed
     * before, so printers registered through an earlier instance can no longer be reached through
     * getCurrent.
     */
    public PrintingNativeService(WebView browser, Activity activity) {
        if (browser == null) {
            throw new IllegalArgumentException();
        }
        if (activity == null) {
            throw new IllegalArgumentException();
        }
        _browser = browser;
        _activity = activity;

        // 啟用列印能力
        DirectPrintingContext.setCurrent(new DirectPrintingContext());
    }

    @Override
    public void addPrinter(String printMac) {

        if (StringHelper.isNullOrEmpty(printMac)) {
            onAddPrinterCompleted(new PrintingServiceCompletedEventArgs(new IllegalArgumentException()));
        } else {
            // No duplicate check is made here: adding the same MAC twice builds two printer
            // objects and calls add twice.
            Printer printer = new ZebraLocalPrinter(_activity, printMac);
            String printerId = DirectPrintingContext.getCurrent().add(printer);
            _printerId = printerId;
            onAddPrinterCompleted(new PrintingServiceCompletedEventArgs(printerId));
        }
    }

    @Override
    public void removePrinter(String printId) {
        if (StringHelper.isNullOrEmpty(printId)) {
            onRemovePrinterCompleted(new PrintingServiceCompletedEventArgs(new IllegalArgumentException()));
        } else {
            // Recreates an empty context if none is current, so remove never runs against null;
            // the printer then simply is not in the new context.
            if (DirectPrintingContext.getCurrent() == null) {
                DirectPrintingContext.setCurrent(new DirectPrintingContext());
            }
            try {
                DirectPrintingContext.getCurrent().remove(printId);
                // The success payload is the bare string "success", without the "RESULT:" prefix
                // the printing events use.
                onRemovePrinterCompleted(new PrintingServiceCompletedEventArgs("success"));
            } catch (Exception e) {
                onRemovePrinterCompleted(new PrintingServiceCompletedEventArgs(e));
            }
        }
    }

    @Override
    public HashMap<String, Printer> getPrinters() {
      return DirectPrintingContext.getCurrent().getPrinters();
    }

    @Override
    public void printingAsync(String printerId, JSONObject printContentJSON) {
        // Holds the id of the printer that will be targeted: the caller's id, or the stored
        // default.
        String s = "";

        // A null result means the JSON lacked a required key or had a wrong type, and is reported
        // as an IllegalArgumentException event. An unknown enum code inside parseContentJSON
        // instead throws IllegalArgumentException straight out of this method, because that parser
        // catches only JSONException.
        PrintContent printContent = parseContentJSON(printContentJSON);
        if (printContent == null) {
            onPrintingCompleted(new PrintingServiceCompletedEventArgs(new IllegalArgumentException()));
        } else {
            // Fallback example: after addPrinter reported id "A", printingAsync(null, json) and
            // printingAsync("", json) both print to "A".
            if (StringHelper.isNullOrEmpty(printerId))
                s = this._printerId;
            else
                s = printerId;

            // The three callbacks passed to then handle, in order, the final status, a failure and
            // intermediate progress.
            ResultPromise<PrintStatus> resultPromise = DirectPrintingContext.getCurrent().print(printContent, s);
            resultPromise.then(new Action.Type1<PrintStatus>() {
                                   @Override
                                   public void raise(PrintStatus status) throws Exception {
                                       JSONObject jsonObject = new JSONObject();
                                       PrintStatus.State statusEnum = status.getStatus();
                                       String s="";
                                       String msg = status.getMessage();
                                       String id = status.getPrinterId();
                                       // Maps each listed State to its own name. A State not
                                       // listed here leaves s as the empty string.
                                       switch(statusEnum){
                                           case Success:
                                               s = "Success";
                                               break;
                                           case PrintFailed:
                                               s = "PrintFailed";
                                               break;
                                           case Printing:
                                               s = "Printing";
                                               break;
                                           case ConnectFailed:
                                               s = "ConnectFailed";
                                               break;
                                           case CommandError:
                                               s = "CommandError";
                                               break;
                                           case Disconnect:
                                               s = "Disconnect";
                                               break;
                                           case Connecting:
                                               s = "Connecting";
                                               break;
                                           case Undefined:
                                               s = "Undefined";
                                               break;
                                       }
                                       jsonObject.put("printerId", id);
                                       jsonObject.put("status",s);
                                       jsonObject.put("message",msg);
                                       onPrintingCompleted(new PrintingServiceCompletedEventArgs("RESULT:"
                                                + jsonObject.toString()));
                                   }
                               },
                    new Action.Type1<Exception>() {
                        @Override
                        public void raise(Exception e) throws Exception {
                            onPrintingCompleted(new PrintingServiceCompletedEventArgs(e));
                        }
                    },
                    new Action.Type1<Progress>() {
                        @Override
                        public void raise(Progress progress) throws Exception {
                            // Exceptions thrown by progress listeners are printed and swallowed,
                            // so they do not reach the promise. The progress handler in
                            // printingAllAsync has no such guard.
                            try {
                                onPrintingStateChanged(new PrintingServiceStateChangeEventArgs(progress.getDescription()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void printingAllAsync(JSONObject printContentJSON) {
        PrintContent printContent = parseContentJSON(printContentJSON);
        if (printContent == null) {
            onPrintingAllCompleted(new PrintingServiceCompletedEventArgs(new IllegalArgumentException()));
            return;
        }
        ResultPromise<ArrayList<PrintStatus>> resultPromise = DirectPrintingContext.getCurrent().print(printContent);
        resultPromise.then(new Action.Type1<ArrayList<PrintStatus>>() {
            @Override
            public void raise(ArrayList<PrintStatus> printStatuses) throws Exception {
                // Statuses are written in list order; an empty list gives the payload "RESULT:[]".
                Iterator<PrintStatus> status = printStatuses.iterator();
                JSONArray jsonArray = new JSONArray();
                while (status.hasNext()) {
                    JSONObject jsonObject = new JSONObject();
                    PrintStatus s = status.next();
                    String id = s.getPrinterId();
                    PrintStatus.State state = s.getStatus();
                    String state_s= "";
                    String msg = s.getMessage();
                    // Same State-to-name mapping as in printingAsync; a State not listed leaves
                    // state_s empty.
                    switch(state){
                        case Success:
                            state_s = "Success";
                            break;
                        case PrintFailed:
                            state_s = "PrintFailed";
                            break;
                        case Printing:
                            state_s = "Printing";
                            break;
                        case ConnectFailed:
                            state_s = "ConnectFailed";
                            break;
                        case CommandError:
                            state_s = "CommandError";
                            break;
                        case Disconnect:
                            state_s = "Disconnect";
                            break;
                        case Connecting:
                            state_s = "Connecting";
                            break;
                        case Undefined:
                            state_s = "Undefined";
                            break;
                    }
                    jsonObject.put("printerId",id);
                    jsonObject.put("status",state_s);
                    jsonObject.put("message",msg);
                    jsonArray.put(jsonObject);
                }
                // One event for the whole batch, e.g.
                // RESULT:[{"printerId":"A","status":"Success","message":"ok"}].
                onPrintingAllCompleted(new PrintingServiceCompletedEventArgs("RESULT:"+jsonArray.toString()));

            }
        }, new Action.Type1<Exception>() {
            @Override
            public void raise(Exception e) throws Exception {
                onPrintingAllCompleted(new PrintingServiceCompletedEventArgs(e));
            }
        }, new Action.Type1<Progress>() {
            @Override
            public void raise(Progress progress) throws Exception {
                // A listener exception here is not caught and propagates into the promise's own
                // handling.
                onPrintingStateChanged(new PrintingServiceStateChangeEventArgs(progress.getDescription()));
            }
        });
    }

    /**
     * 當新增列表機動作完成時，會觸發該動作
     */
    private final ActionEvent.Type1<PrintingServiceCompletedEventArgs> _AddPrinterCompleted = new ActionEvent.Type1<PrintingServiceCompletedEventArgs>();

    /**
     * Returns the same final event object on every call, so subscribers attach to it once and the
     * on* helper below raises through this accessor.
     */
    @Override
    public ActionEvent.Type1<PrintingServiceCompletedEventArgs> addPrinterCompleted() {
        return _AddPrinterCompleted;
    }

    /**
     * 引發 AddPrinterCompleted 事件
     * @param eventArgs event parameter
     */
    private void onAddPrinterCompleted(PrintingServiceCompletedEventArgs eventArgs) {
        // A null payload is rejected with IllegalArgumentException. Handlers run on whatever
        // thread calls this method.
        if (eventArgs == null) {
            throw new IllegalArgumentException();
        }

        // Reads the event through the accessor rather than the field, so both paths always refer
        // to the same instance.
        ActionEvent.Type1<PrintingServiceCompletedEventArgs> handler = addPrinterCompleted();
        if (handler != null) {
            handler.raise(eventArgs);
        }
    }

    /**
     * 當移除列表機動作完成時，會觸發該動作
     */
    private final ActionEvent.Type1<PrintingServiceCompletedEventArgs> _RemovePrinterCompleted = new ActionEvent.Type1<PrintingServiceCompletedEventArgs>();

    /**
     * Event for removePrinter outcomes; its payload is "success" or the exception caught from
     * remove.
     */
    @Override
    public ActionEvent.Type1<PrintingServiceCompletedEventArgs> removePrinterCompleted() {
        return _RemovePrinterCompleted;
    }
    /**
     * 引發 RemovePrinterCompleted 事件
     * @param eventArgs event parameter
     */
    private void onRemovePrinterCompleted(PrintingServiceCompletedEventArgs eventArgs) {
        // Rejects a null payload, then raises synchronously on the caller's thread.
        if (eventArgs == null) {
            throw new IllegalArgumentException();
        }

        ActionEvent.Type1<PrintingServiceCompletedEventArgs> handler = removePrinterCompleted();
        if (handler != null) {
            handler.raise(eventArgs);
        }
    }

    /**
     * 當開始列印列表機時，且列印結束後會觸發該動作
     */
    private final ActionEvent.Type1<PrintingServiceCompletedEventArgs> _PrintingCompleted = new ActionEvent.Type1<PrintingServiceCompletedEventArgs>();
    /**
     * Event for single-printer jobs; its payload is a "RESULT:" string, an
     * IllegalArgumentException for a bad payload, or the promise's error.
     */
    @Override
    public ActionEvent.Type1<PrintingServiceCompletedEventArgs> printingCompleted() {
        return _PrintingCompleted;
    }
    /**
     * 引發 PrintingCompleted 事件
     * @param eventArgs event parameter
     * */
    private void onPrintingCompleted(PrintingServiceCompletedEventArgs eventArgs) {
        // For promise callbacks, listeners run on the thread that delivers the callback.
        if (eventArgs == null) {
            throw new IllegalArgumentException();
        }

        ActionEvent.Type1<PrintingServiceCompletedEventArgs> handler = printingCompleted();
        if (handler != null) {
            handler.raise(eventArgs);
        }
    }

    /**
     * 當開始列印所有列表機時，且結束後會觸發該動作
     */
    private final ActionEvent.Type1<PrintingServiceCompletedEventArgs> _PrintingAllCompleted = new ActionEvent.Type1<PrintingServiceCompletedEventArgs>();
    /**
     * Event for printingAllAsync; the payload holds a JSON array instead of one object.
     */
    @Override
    public ActionEvent.Type1<PrintingServiceCompletedEventArgs> printingAllCompleted() {
        return _PrintingAllCompleted;
    }
    /**
     * 引發 PrintingAllCompleted 事件
     * @param eventArgs event parameter
     * */
    private void onPrintingAllCompleted(PrintingServiceCompletedEventArgs eventArgs) {
        // Rejects a null payload before raising, like the other on* helpers.
        if (eventArgs == null) {
            throw new IllegalArgumentException();
        }

        ActionEvent.Type1<PrintingServiceCompletedEventArgs> handler = printingAllCompleted();
        if (handler != null) {
            handler.raise(eventArgs);
        }
    }

    /**
     * 當列印列表機狀態改變時，會觸發該動作
     */
    private final ActionEvent.Type1<PrintingServiceStateChangeEventArgs> _PrintingStateChanged = new ActionEvent.Type1<PrintingServiceStateChangeEventArgs>();
    /**
     * Carries progress descriptions from both printing methods; it gives no printer id or job
     * identity.
     */
    @Override
    public ActionEvent.Type1<PrintingServiceStateChangeEventArgs> printingStateChanged() {
        return _PrintingStateChanged;
    }
    /**
     * 引發 PrintingStateChanged 事件
     * @param eventArgs event parameter
     */
    private void onPrintingStateChanged(PrintingServiceStateChangeEventArgs eventArgs) {
        // Called from the progress callbacks. A throw here is caught in printingAsync but not in
        // printingAllAsync.
        if (eventArgs == null) {
            throw new IllegalArgumentException();
        }

        ActionEvent.Type1<PrintingServiceStateChangeEventArgs> handler = printingStateChanged();
        if (handler != null) {
            handler.raise(eventArgs);
        }
    }

    /**
     * 執行與釋放或重設 Managed 資源相關聯的應用程式定義的工作。
     */
    @Override
    public void dispose() {

    }

    /**
     * 將 Json 格式的 PrintContent 轉為 PrintContent 物件。
     * @param contentsJSON printContent 的 Json obj
     * @return 回傳 PrintContent
     */
    private PrintContent parseContentJSON(JSONObject contentsJSON) {
        // Stays null unless parsing reaches the PrintContent constructor, so a missing
        // "PrintContent" or "Content" key, or a missing required field, makes the method return
        // null. A null argument is not checked and throws NullPointerException from getJSONObject.
        // Expected shape:
        // {"PrintContent":{"Content":[{"TextContent":{"Content":"Hi","X":10}}],"Quantity":2}}.
        PrintContent printContent = null;
        // Filled in the order of the Content array. Entries with none of TextContent,
        // BarcodeContent or QRCodeContent are skipped silently, and a non-object entry fails the
        // cast with ClassCastException.
        List<Content> contentList = new ArrayList<Content>();
        try {
            //取得jsonObject裡面的key為PrintContent的obj
            JSONObject printContentJSON = contentsJSON.getJSONObject("PrintContent");
            //取得key為Content的JSONArray
            JSONArray contentJSONArray = printContentJSON.getJSONArray("Content");
            //遍歷content值
            for (int i = 0; i < contentJSONArray.length(); i++) {
                //取得Content裡面第i個Obj
                JSONObject contentObject = (JSONObject) contentJSONArray.get(i);
                //若Content裡面第i個Obj為TextContent
                if (contentObject.has("TextContent")) {
                    //取得第i個Obj裡面的TextContent的value
                    JSONObject jsonObject = contentObject.getJSONObject("TextContent");
                    //new一個textContent
                    TextContent textContent = new TextContent(jsonObject.getString("Content"));

                    // Codes 0 to 3 map to Default and to 90, 180 and 270 degrees counterclockwise.
                    // Any other code throws IllegalArgumentException, which escapes the
                    // JSONException catch.
                    if (jsonObject.has("TextOrientation")) {
                        switch (jsonObject.getInt("TextOrientation")) {
                            case 0: {
                                textContent.setOrientation(TextContent.TextOrientation.Default);
                                break;
                            }
                            case 1: {
                                textContent.setOrientation(TextContent.TextOrientation.Counterclockwise90);
                                break;
                            }
                            case 2: {
                                textContent.setOrientation(TextContent.TextOrientation.Counterclockwise180);
                                break;
                            }
                            case 3: {
                                textContent.setOrientation(TextContent.TextOrientation.Counterclockwise270);
                                break;
                            }
                            default:
                                throw new IllegalArgumentException("TextOrientation Error");
                        }
                    }
                    // Optional keys: each absent key leaves the TextContent value as the
                    // constructor set it.
                    if (jsonObject.has("Font")) {
                        textContent.setFont(jsonObject.getString("Font"));
                    }
                    if (jsonObject.has("Size")) {
                        textContent.setSize(jsonObject.getInt("Size"));
                    }
                    if (jsonObject.has("X")) {
                        textContent.setX(jsonObject.getInt("X"));
                    }
                    if (jsonObject.has("Y")) {
                        textContent.setY(jsonObject.getInt("Y"));
                    }
                    if (jsonObject.has("Height")) {
                        textContent.setHeight(jsonObject.getInt("Height"));
                    }

                    if (jsonObject.has("Width")) {
                        textContent.setWidth(jsonObject.getInt("Width"));
                    }
                    contentList.add(textContent);

                } else if (contentObject.has("BarcodeContent")) {
                    // An entry holding both TextContent and BarcodeContent is read only as text,
                    // because the text branch is tested first.
                    JSONObject jsonObject = contentObject.getJSONObject("BarcodeContent");
                    // BarcodeType and Content are required; if either is missing, getString throws
                    // JSONException and the whole parse returns null.
                    BarcodeContent barcodeContent = new BarcodeContent(jsonObject.getString("BarcodeType"), jsonObject.getString("Content"));
                    // 0 is Horizontal and 1 is Vertical; any other code throws.
                    if (jsonObject.has("BarcodeOrientation")) {
                        switch (jsonObject.getInt("BarcodeOrientation")) {
                            case 0: {
                                barcodeContent.setOrientation(BarcodeContent.BarcodeOrientation.Horizontal);
                                break;
                            }
                            case 1: {
                                barcodeContent.setOrientation(BarcodeContent.BarcodeOrientation.Vertical);
                                break;
                            }
                            default:
                                throw new IllegalArgumentException("BarcodeOrientation Error");
                        }
                    }
                    // Each optional barcode setting is applied only when its key is present.
                    if (jsonObject.has("Height")) {
                        barcodeContent.setHeight(jsonObject.getInt("Height"));
                    }
                    if (jsonObject.has("Ratio")) {
                        barcodeContent.setRatio(jsonObject.getInt("Ratio"));
                    }
                    if (jsonObject.has("Width")) {
                        barcodeContent.setWidth(jsonObject.getInt("Width"));
                    }
                    if (jsonObject.has("X")) {
                        barcodeContent.setX(jsonObject.getInt("X"));
                    }
                    if (jsonObject.has("Y")) {
                        barcodeContent.setY(jsonObject.getInt("Y"));
                    }

                    contentList.add(barcodeContent);

                } else if (contentObject.has("QRCodeContent")) {
                    JSONObject jsonObject = contentObject.getJSONObject("QRCodeContent");
                    QRcodeContent qrcodeContent = new QRcodeContent(jsonObject.getString("Content"));
                    // The key is spelled "QRcodeOrientation", while the entry key is
                    // "QRCodeContent". Codes are 0 for Horizontal and 1 for Vertical.
                    if (jsonObject.has("QRcodeOrientation")) {
                        switch (jsonObject.getInt("QRcodeOrientation")) {
                            case 0: {
                                qrcodeContent.setOrientation(QRcodeContent.QRcodeOrientation.Horizontal);
                                break;
                            }
                            case 1: {
                                qrcodeContent.setOrientation(QRcodeContent.QRcodeOrientation.Vertical);
                                break;
                            }
                            default:
                                throw new IllegalArgumentException("BarcodeOrientation Error");
                        }
                    }
                    if (jsonObject.has("ErrorCorrectionLevel")) {
                        // The codes do not follow reliability order: 0 is
                        // UltraHighReliabilityLevel, 1 is StandardLevel, 2 is HighReliabilityLevel
                        // and 3 is HighDensityLevel. The page must send the same numbering.
                        switch (jsonObject.getInt("ErrorCorrectionLevel")) {
                            case 0: {
                                qrcodeContent.setErrorCorrectionLevel(QRcodeContent.ErrorCorrectionLevel.UltraHighReliabilityLevel);
                                break;
                            }
                            case 1: {
                                qrcodeContent.setErrorCorrectionLevel(QRcodeContent.ErrorCorrectionLevel.StandardLevel);
                                break;
                            }
                            case 2: {
                                qrcodeContent.setErrorCorrectionLevel(QRcodeContent.ErrorCorrectionLevel.HighReliabilityLevel);
                                break;
                            }
                            case 3: {
                                qrcodeContent.setErrorCorrectionLevel(QRcodeContent.ErrorCorrectionLevel.HighDensityLevel);
                                break;
                            }
                            default:
                                throw new IllegalArgumentException("ErrorCorrectionLevel Error");
                        }
                    }
                    if (jsonObject.has("X")) {
                        qrcodeContent.setX(jsonObject.getInt("X"));
                    }
                    if (jsonObject.has("Y")) {
                        qrcodeContent.setY(jsonObject.getInt("Y"));
                    }
                    // This is the QR code's own Unit as an int, separate from the page-level Unit
                    // enum parsed below.
                    if (jsonObject.has("Unit")) {
                        qrcodeContent.setUnit(jsonObject.getInt("Unit"));
                    }
                    if (jsonObject.has("MaskNumber")) {
                        qrcodeContent.setMaskNumber(jsonObject.getInt("MaskNumber"));
                    }
                    contentList.add(qrcodeContent);
                }
            }

            // Page-level settings are applied after the object exists. A JSONException from a
            // later key, e.g. "Quantity":"abc", therefore returns this partly configured object
            // instead of null.
            printContent = new PrintContent(contentList);
            if (printContentJSON.has("PaperType")) {
                // 0 selects Default and any other integer selects Label, e.g. 5 gives Label, with
                // no error.
                printContent.setPaperType(printContentJSON.getInt("PaperType") == 0 ? PrintContent.PaperType.Default : PrintContent.PaperType.Label);
            }
            if (printContentJSON.has("X")) {
                // The page-level "X" key sets the offset.
                printContent.setOffset(printContentJSON.getInt("X"));
            }

            if (printContentJSON.has("Height")) {
                printContent.setHeight(printContentJSON.getInt("Height"));
            }
            if (printContentJSON.has("Quantity")) {
                printContent.setQuantity(printContentJSON.getInt("Quantity"));
            }
            if (printContentJSON.has("Encode")) {
                String encode = printContentJSON.getString("Encode");
                // Matching ignores case, e.g. "Big5" is stored as "BIG5". Any name other than
                // big5, utf-8 or gb2312 throws IllegalArgumentException.
                if (encode.toLowerCase().equals("big5")) {
                    printContent.setEncode("BIG5");
                } else if (encode.toLowerCase().equals("utf-8")) {
                    printContent.setEncode("UTF-8");
                } else if (encode.toLowerCase().equals("gb2312")) {
                    printContent.setEncode("GB2312");
                } else {
                    throw new IllegalArgumentException("Encode Error");
                }
            }
            if (printContentJSON.has("Unit")) {
                // The Dots start value only satisfies definite assignment; each case assigns a
                // unit or throws. 0 is Dots, 1 Inches, 2 Centimeter and 3 Millimeter.
                PrintContent.Unit unit = PrintContent.Unit.Dots;
                switch (printContentJSON.getInt("Unit")) {
                    case 0: {
                        unit = PrintContent.Unit.Dots;
                        break;
                    }
                    case 1: {
                        unit = PrintContent.Unit.Inches;
                        break;
                    }
                    case 2: {
                        unit = PrintContent.Unit.Centimeter;
                        break;
                    }
                    case 3: {
                        unit = PrintContent.Unit.Millimeter;
                        break;
                    }
                    default:
                        throw new IllegalArgumentException("Unit Error");
                }
                printContent.setUnit(unit);
            }

        } catch (JSONException e) {
            // The JSON error is only printed. The result is null if it came before the
            // PrintContent constructor, otherwise the partly configured object.
            e.printStackTrace();
        }
        // Callers treat null as invalid input and raise their completion event with an
        // IllegalArgumentException.
        return printContent;
    }

}
