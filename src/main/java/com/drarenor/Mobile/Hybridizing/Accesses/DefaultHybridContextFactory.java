/*
 * Builds the default HybridContext for one WebView and its Activity. For every feature it
 * constructs a native service and a script service from the same browser and activity, wraps the
 * pair in that feature's HybridService, collects all of them in a list, and hands the list, with
 * the browser and activity, to DefaultHybridContext. Constructing the script services has a side
 * effect: the ones shown register themselves on the WebView with addJavascriptInterface in their
 * constructors. Page script therefore only sees those bridge objects after Create has run and the
 * page has been loaded again.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.AddressBookService;
import com.drarenor.Mobile.Hybridizing.AppService;
import com.drarenor.Mobile.Hybridizing.BrowserService;
import com.drarenor.Mobile.Hybridizing.CalendarService;
import com.drarenor.Mobile.Hybridizing.CameraService;
import com.drarenor.Mobile.Hybridizing.DeviceService;
import com.drarenor.Mobile.Hybridizing.FileService;
import com.drarenor.Mobile.Hybridizing.HttpService;
import com.drarenor.Mobile.Hybridizing.HybridContext;
import com.drarenor.Mobile.Hybridizing.HybridService;
import com.drarenor.Mobile.Hybridizing.LocalRepositoryService;
import com.drarenor.Mobile.Hybridizing.MediaService;
import com.drarenor.Mobile.Hybridizing.MenuService;
import com.drarenor.Mobile.Hybridizing.NavigationService;
import com.drarenor.Mobile.Hybridizing.PDFService;
import com.drarenor.Mobile.Hybridizing.PhoneService;
import com.drarenor.Mobile.Hybridizing.PrintingService;
import com.drarenor.Mobile.Hybridizing.ProductService;
import com.drarenor.Mobile.Hybridizing.ProgramService;
import com.drarenor.Mobile.Hybridizing.SQLiteService;
import com.drarenor.Mobile.Hybridizing.ScanService;
import com.drarenor.Mobile.Hybridizing.SensorService;
import com.drarenor.Mobile.Hybridizing.SignatureService;
import com.drarenor.Mobile.Hybridizing.SiteService;
import com.drarenor.Mobile.Hybridizing.TransactService;
import com.drarenor.Mobile.Hybridizing.UserService;

import java.util.ArrayList;

/// <summary>
/// Represetns a hybrid context factory which creates default hybrid context implements.
/// </summary>
public class DefaultHybridContextFactory
{
    /// <summary>
    /// Creates new hybrid context.
    /// </summary>
    /// <param name="browser">A web browser.</param>
    /// <param name="activity">A native activity.</param>
    /// <returns>The new hybrid context.</returns>
    public static HybridContext Create(WebView browser, Activity activity)
    {
        // Both arguments are checked before any service is built, so a null input throws
        // IllegalArgumentException, with no message, without registering any bridge object on the
        // WebView.
        if (browser == null)
        {
            throw new IllegalArgumentException();
        }
        if (activity == null)
        {
            throw new IllegalArgumentException();
        }

        // Each line below pairs a native half and a script half for one feature, and the wrapper
        // type takes the native service first and the script service second. Adding a feature
        // means adding one more line of the same shape.
        ArrayList<HybridService> serviceList = new ArrayList<HybridService>();
        // Every native and script service receives the same browser and activity references, so
        // all of them share one WebView and one Activity for the lifetime of the context.
        serviceList.add(new SQLiteService(new SQLiteNativeService(browser, activity), new SQLiteScriptService(browser, activity)));
        serviceList.add(new TransactService(new TransactNativeService(browser, activity), new TransactScriptService(browser, activity)));
        serviceList.add(new PhoneService(new PhoneNativeService(browser, activity), new PhoneScriptService(browser, activity)));
        serviceList.add(new DeviceService(new DeviceNativeService(browser, activity), new DeviceScriptService(browser, activity)));
        serviceList.add(new UserService(new UserNativeService(browser, activity), new UserScriptService(browser, activity)));
        serviceList.add(new CameraService(new CameraNativeService(browser, activity), new CameraScriptService(browser, activity)));
        serviceList.add(new FileService(new FileNativeService(browser, activity), new FileScriptService(browser, activity)));
        serviceList.add(new NavigationService(new NavigationNativeService(browser, activity), new NavigationScriptService(browser, activity)));
        serviceList.add(new ScanService(new ScanNativeService(browser, activity), new ScanScriptService(browser, activity)));
        serviceList.add(new MediaService(new MediaNativeService(browser, activity), new MediaScriptService(browser, activity)));
        serviceList.add(new SignatureService(new SignatureNativeService(browser, activity), new SignatureScriptService(browser, activity)));
        serviceList.add(new MenuService(new MenuNativeService(browser, activity), new MenuScriptService(browser, activity)));
        serviceList.add(new SiteService(new SiteNativeService(browser, activity), new SiteScriptService(browser, activity)));
        serviceList.add(new ProductService(new ProductNativeService(browser, activity), new ProductScriptService(browser, activity)));
        serviceList.add(new ProgramService(new ProgramNativeService(browser, activity), new ProgramScriptService(browser, activity)));
        serviceList.add(new HttpService(new HttpNativeService(browser, activity), new HttpScriptService(browser, activity)));
        serviceList.add(new AppService(new AppNativeService(browser, activity), new AppScriptService(browser, activity)));
        serviceList.add(new LocalRepositoryService(new LocalRepositoryNativeService(browser, activity),new LocalRepositoryScriptService(browser,activity)));
        serviceList.add(new PDFService(new PDFNativeService(browser, activity), new PDFScriptService(browser, activity)));
        serviceList.add(new SensorService(new SensorNativeService(browser, activity), new SensorScriptService(browser, activity)));
        serviceList.add(new BrowserService(new BrowserNativeService(browser, activity), new BrowserScriptService(browser, activity)));
        serviceList.add(new PrintingService(new PrintingNativeService(browser, activity), new PrintingScriptService(browser, activity)));
        serviceList.add(new AddressBookService(new AddressBookNativeService(browser, activity), new AddressBookScriptService(browser, activity)));
        serviceList.add(new CalendarService(new CalendarNativeService(browser, activity), new CalendarScriptService(browser, activity)));

        // The list is passed in the order it was filled. Apart from the WebView's bridge
        // registrations, this method keeps no other reference to the list or the services, so the
        // returned context is the way to reach them.
        HybridContext hybridContext = new DefaultHybridContext(browser, activity, serviceList);
        // Every call builds a new context with new service instances.
        return hybridContext;
    }
}
