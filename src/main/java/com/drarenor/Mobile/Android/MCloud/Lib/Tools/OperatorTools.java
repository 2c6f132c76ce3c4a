/*
 * Static file and soft-keyboard helpers: listing a directory's entries by modification time,
 * deleting a file or directory tree, and showing or hiding the input method for a view. Each
 * method stands alone and none keeps state.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Tools;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class OperatorTools
{

    /**
     * 依文件日期列出目錄中的檔案
     * 
     * @param pFile
     *            目錄檔
     * @param pAsc
     *            true: 依日期遞增排序後反向輸出;false: 依日期遞減排序後反向輸出
     * 
     * @return 排序過後的檔案list
     */
    public static List<File> FileSortByDate(File pFile, final boolean pAsc)
    {
        List<File> tList;

        if (pFile == null)
        {
            tList = null;
        }
        else
        {
            File[] tFileArr = pFile.listFiles();
            // With pAsc the comparator orders oldest first, otherwise newest first. It returns the
            // sign of the long difference instead of casting it to int, since a cast could
            // overflow and flip the order for timestamps far apart.
            Arrays.sort(tFileArr, new Comparator<File>()
            {
                @Override
                public int compare(File lhs, File rhs)
                {
                    int tValue;
                    long tDiffValue = lhs.lastModified() - rhs.lastModified();

                    if (pAsc)
                    {
                        if (tDiffValue > 0)
                            tValue = 1;
                        else if (tDiffValue == 0)
                            tValue = 0;
                        else
                            tValue = -1;
                    }
                    else
                    {
                        if (tDiffValue > 0)
                            tValue = -1;
                        else if (tDiffValue == 0)
                            tValue = 0;
                        else
                            tValue = 1;
                    }

                    return tValue;
                }
            });

            tList = new ArrayList<File>();

            // The list is filled from the end of the sorted array, so it reverses the comparator's
            // order. For files modified at 100, 200 and 300, pAsc true sorts them 100, 200, 300
            // and returns 300, 200, 100.
            for (int i = tFileArr.length - 1; i > -1; i--)
            {
                tList.add(tFileArr[i]);
            }

        }

        return tList;
    }

    /**
     * 刪除整個檔案或資料夾
     * 
     * @param pFile
     *            目錄檔
     * @param pPath
     *            檔案路徑
     * @param pDeleteSelf
     *            是否包含自己一起砍除
     */
    public static void FileDeleteAll(File pFile, String pPath, boolean pDeleteSelf)
    {
        if (pFile != null || pPath != null)
        {
            // pFile wins when both are given; pPath is used only when pFile is null.
            File tFile = pFile == null ? new File(pPath) : pFile;
            if (tFile.exists())
            {
                if (tFile.isFile())
                {
                    tFile.delete();
                }
                else
                {
                    File files[] = tFile.listFiles();

                    // Children are removed first because File.delete cannot remove a directory
                    // that still has entries. Each recursive call passes true so nested
                    // directories go entirely, while the top directory is kept unless pDeleteSelf
                    // is set.
                    for (int i = 0; i < files.length; i++)
                    {
                        FileDeleteAll(files[i], "", true);
                    }

                    if (pDeleteSelf)
                    {
                        tFile.delete();
                    }
                }
            }
        }
    }

    /**
     * 顯示鍵盤
     * 
     * @param pContext
     *            view的context
     * @param pView
     *            view的View
     */
    public static void ShowKeyBoard(Context pContext, View pView)
    {
        if (pContext != null && pView != null)
        {
            InputMethodManager imm = (InputMethodManager) pContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 requests the keyboard with no extra show options. Nothing happens when either
            // argument is null.
            imm.showSoftInput(pView, 0); // 第二個參數其實是一個標識符.
        }
    }

    /**
     * 關閉鍵盤
     * 
     * @param pContext
     *            view的context
     * @param pView
     *            view的View
     */
    public static void CloseKeyBoard(Context pContext, View pView)
    {
        InputMethodManager imm = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of pView selects the window whose keyboard is hidden, and flag 0 sets
        // no extra hide options.
        imm.hideSoftInputFromWindow(pView.getWindowToken(), 0);// 隐藏键盘
    }

}
