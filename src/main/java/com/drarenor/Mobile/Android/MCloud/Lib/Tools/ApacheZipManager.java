/*
 * Hands a zip archive to the local repository's resource directory and mirrors its completion
 * events onto a progress bar. A handler registered on the archive copies the progress, maximum and
 * current file name into a bar held in a static field.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Tools;

import com.drarenor.ActionEventHandler;
import com.drarenor.Mobile.Accesses.LocalStoraging.FileException;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Accesses.LocalStoraging.ZipCompositeData;
import com.drarenor.Mobile.Accesses.LocalStoraging.ZipCompositeDataCompletedEventArgs;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorProgressBar;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipException;

public class ApacheZipManager
{
  /**
   * Every call shares this field and each call replaces it. Handlers read it only when they are
   * raised, so every registered handler updates the most recently supplied bar.
   */
  private static DrareNorProgressBar gDrareNorProgressBar = null;
  
  public static void DecompressResourceApacheZip(final ZipCompositeData pZipCompositeData, final DrareNorProgressBar pProgressDialog) 
    throws IOException, FileNotFoundException, ZipException, FileException
  {
    ApacheZipManager.gDrareNorProgressBar = pProgressDialog;
    

    final ZipCompositeData tZipCompositeData = pZipCompositeData;
    // The handler is registered before the archive is added below, so events raised while it is
    // being added reach the bar.
    tZipCompositeData.getZipCompositeDataCompleted().add(new ActionEventHandler.Type1<ZipCompositeDataCompletedEventArgs>()
    {
      public void raise(ZipCompositeDataCompletedEventArgs pEventArgs)
      {
        ApacheZipManager.gDrareNorProgressBar.Progress = pEventArgs.getProgress();
        ApacheZipManager.gDrareNorProgressBar.Max = pEventArgs.getMaxCount();
        ApacheZipManager.gDrareNorProgressBar.Description = (pEventArgs.getFileName() + "...");
        // Once real counts arrive, the bar switches from indeterminate to determinate.
        ApacheZipManager.gDrareNorProgressBar.SetIndeterminate(false);
        ApacheZipManager.gDrareNorProgressBar.UpdateProgress();
      }
    });
    LocalRepository.GetCurrent().GetResourceDirectory().Add(pZipCompositeData);
  }
}
