/*
 * Copies the DrareNorBasic.db asset out of the app package to a path when constructed with true,
 * then opens that path as a Database. With false, an existing file is opened as it is and a
 * missing one is created empty. SetContext must be called before Initialize, since the copy reads
 * assets through the Context.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.FileOutputStream;
import java.io.InputStream;

public class EmbeddedBasicDatabaseInitializer implements IDatabaseInitializer
{
    
	private Context gContext = null;
	final String DatabaseName = "DrareNorBasic.db"; // 資料庫名稱
	private boolean gNeedUpdateDB=false; // 用來決定是否需要產生Database
    
    /**
	 * @param pNeedUpdateDB 用來決定是否需要產生Database
	 */
	public EmbeddedBasicDatabaseInitializer(boolean pNeedUpdateDB)
    {
    	gNeedUpdateDB=pNeedUpdateDB;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarenor.Mobile.Accesses.LocalStoraging.IDatabaseInitializer#Initialize
     * (java.lang.String)
     */
    @Override
    public Database Initialize(String pPath)
    {
    	if(pPath.isEmpty()) {
    		throw new NullPointerException("Database's Path can't be Empty.");
    	}
    	//檔案必須要存在assets
    	// 只有需要的時候才產生Database
    	if(gNeedUpdateDB)
    	{
    		ProduceDatabase(pPath);
    	}

        // 開啟資料庫，沒有的話會產生，徒壞的話不會
        Database tBasicDatabase = new Database(gContext, pPath);
        return tBasicDatabase;
    }

	/**
	 * 產生Database
	 * @param pPath
	 */
	private void ProduceDatabase(String pPath) {
		AssetManager tAssetManager = gContext.getAssets();
		try
		{
			// list returns the entries under the name as a folder; only an empty result leads to
			// the copy, and a missing asset makes open throw.
			if (tAssetManager.list(DatabaseName).length <= 0)
			{ // DatabaseName不是Assets內的目錄時才複製
				InputStream tInput = tAssetManager.open(DatabaseName);
				FileOutputStream tOuput = new FileOutputStream(pPath);

				// 開始執行複製
				byte[] tByteArr = new byte[1024];
				int tReadCount = tInput.read(tByteArr);
				while (tReadCount != -1)
				{
					tOuput.write(tByteArr, 0, tReadCount);
					tReadCount = tInput.read(tByteArr);
				}
				tInput.close();
				tOuput.close();
			}
		}
		catch (Exception ex)
		{
			// Copy failures are only printed; Initialize still opens the path afterwards.
			ex.printStackTrace();
		}
	}


	@Override
	public void SetContext(Context pContext)
	{
		gContext=pContext;
		
	}

}
