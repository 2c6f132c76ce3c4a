/*
 * Writes a database received as a byte array to a path and opens it as a Database. Initialize
 * first overwrites the file with the bytes, then builds Database, which runs the version check on
 * the copied file; SetContext must be called before, as DatabaseRepository does, because Database
 * rejects a null Context.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

import android.content.Context;

import com.drarenor.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadedBase64BasicDatabaseInitializer implements
        IDatabaseInitializer {

    private final String DatabaseName = "DrareNorBasic.db"; // 資料庫名稱
    private byte[] gDatabaseBytes;
    private Context gContext;

    public DownloadedBase64BasicDatabaseInitializer(byte[] database) {
        gDatabaseBytes = database;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarenor.Mobile.Accesses.LocalStoraging.IDatabaseInitializer#Initialize
     * (java.lang.String)
     */
    @Override
    public Database Initialize(String pPath) throws IOException {
        if (StringHelper.isNullOrEmpty(pPath))
            throw new NullPointerException("Path can't be null or Empty.");
        CreateDownloadBase64BasicDatabase(pPath);
        Database tBasicDatabase = new Database(gContext, pPath);
        return tBasicDatabase;
    }

    /**
     * db store in local
     * @param pDBPath
     *            ex."/data/data/com.drarenor.SeekingCart/databases/DrareNorBasic.db"
     * @throws IOException
     *             if copy error
     */
    public boolean CreateDownloadBase64BasicDatabase(String pDBPath) throws IOException {
        if (gDatabaseBytes == null)
            throw new NullPointerException("DatabaseBytes can't be null.");
        boolean tRsltBool = false;
        // An empty array writes nothing and returns false, but Initialize does not check that
        // result and still opens the path, where an empty database is created if no file exists.
        if (gDatabaseBytes.length != 0) {
            // "/data/x/databases/DrareNorBasic.db" becomes "/data/x/databases/". replace removes
            // every occurrence of the name, not only the last.
            File tMyDBPath = new File(pDBPath.replace(DatabaseName, ""));
            if (!tMyDBPath.exists())
                tMyDBPath.mkdirs(); // 若DB路徑不存在則建立出來
            // 存檔到指定位置
            File tDBFile = new File(pDBPath);
            // Any earlier database at the path is removed before the new bytes are written.
            if (tDBFile.exists())
                tDBFile.delete();
            FileOutputStream fos = new FileOutputStream(tDBFile);
            fos.write(gDatabaseBytes);
            fos.close();
            tRsltBool = true;
        }
        return tRsltBool;
    }

    @Override
    public void SetContext(Context pContext) {
        gContext = pContext;
    }

}
