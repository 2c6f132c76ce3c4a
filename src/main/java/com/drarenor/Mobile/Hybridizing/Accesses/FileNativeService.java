package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.webkit.WebView;

import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Hybridizing.IFileNativeService;

import java.io.File;

import org.kobjects.base64.Base64;

/// <summary>
/// Represents File's native service which use this to provide temporary native module to work with script.
/// </summary>
public final class FileNativeService implements IFileNativeService
{
    /// <summary>
    /// Creates new File native service.
    /// </summary>
    /// <param name="browser">A web browser.</param>
    /// <param name="activity">A native activity.</param>
    public FileNativeService(WebView browser, Activity activity)
    {
        if (browser == null)
        {
            throw new IllegalArgumentException();
        }
        if (activity == null)
        {
            throw new IllegalArgumentException();
        }
    }

    /// <summary>
    /// Release the resources of current object.
    /// </summary>
    @Override
    public void dispose()
    {
    }

    /// <summary>
    /// Reads an image file into Base64 text, as DrareNorWebViewControl shares a file.
    /// </summary>
    /// <param name="path">The image file path.</param>
    /// <returns>The Base64 text; empty when the file cannot be read.</returns>
    @Override
    public String getImgFileBase64String(String path)
    {
        return Base64.encode(ConvertTool.FileToByteArray(new File(path)));
    }
}
