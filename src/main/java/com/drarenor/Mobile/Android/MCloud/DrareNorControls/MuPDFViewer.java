/*
 * Wraps the MuPDF library behind IPDFViewer. Initialize must run first, because every other call
 * builds a MuPDFCore from the stored Context. OpenPDF loads the document, wraps it in a
 * MuPDFReaderView fed by a MuPDFPageAdapter, and remembers that view for GetCurrentView; the
 * password overload authenticates first. IsRequirePassword and IsPasswordCorrect open a temporary
 * core only to ask their question, then destroy it. Failures inside the MuPDF calls are logged and
 * reported as null or false rather than thrown.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

/**
 * PDFViewer使用MuPDF框架作為PDF解析物件。
 */
public class MuPDFViewer implements IPDFViewer {
	
    /*********************************************************************
     * 內部屬性	
     *********************************************************************
     */
	
	
	/**
	 * 內部 - Activity Context 參考
	 * */
	private Context gContext = null;
	
	/**
	 * 內部 - 目前開啟的 PDF View
	 * */
	private AdapterView<Adapter> gAdapterView = null;
	
    
    /*********************************************************************
     * 公開方法	
     *********************************************************************
     */

    
    // Region 1 - 初始化使用函數
    
    /**
     * 初始化
     * 
     * @param pContext - PDFViewer 用的 Context 參考
     * @throws Exception 
     * */
	@Override
    public void Initialize(Context pContext) throws Exception{
        // Rejecting null here keeps a null Context from reaching the MuPDFCore constructor in
        // later calls.
        if (pContext==null) {
        	throw new Exception("Context is null.");
        }
        
        // 參數儲存
        gContext = pContext;
    }
    
    // Region 2 - 讀取PDF路徑使用函數
	
	/**
	 * 開啟PDF文件
	 * 
	 * @param pFilePath - PDF檔案路徑
	 * @return AdapterView&lt;Adapter&gt; - 解析後元件
	 * @throw Exception
	 * */
	@Override
    public AdapterView<Adapter> OpenPDF(String pFilePath) throws Exception{
		
		// An empty path throws; a null path throws NullPointerException from isEmpty().
		if (pFilePath.isEmpty()) {
			throw new Exception("FilePath is Empty.");
		}
		
		// 接值變數
		AdapterView<Adapter> tRsltAdapterView = null;
		
		try {
			
			// An unreadable or invalid file makes this constructor throw, which is logged below
			// and turned into a null result.
			MuPDFCore tDoc = new MuPDFCore(gContext, pFilePath);
			
			if (tDoc!=null) {
				// 產生Reader
				MuPDFReaderView tReaderView = new MuPDFReaderView(gContext);
				// 產生內建Adapter
				MuPDFPageAdapter tPageAdapter = new MuPDFPageAdapter(gContext, null, tDoc);
				// 設定Adapter
				tReaderView.setAdapter(tPageAdapter);
				// 設定顯示第一頁
				tReaderView.setDisplayedViewIndex(0);
				// 設定回傳接值
				tRsltAdapterView = (AdapterView<Adapter>)(Object)tReaderView;
				// 參數儲存
				gAdapterView = tRsltAdapterView;
			}
		} catch (Exception tExctpEx) {
			// On failure the method returns null, and gAdapterView keeps any view opened earlier.
			LogContext.GetCurrent().Write("MuPDFViewer.OpenPDF", LogLevel.Error, tExctpEx.getMessage());
			tRsltAdapterView = null;
		}
		
		return tRsltAdapterView;
    }
	
	/**
	 * 開啟PDF文件 - 具密碼保護
	 * 
	 * @param pFilePath - PDF 檔案路徑
	 * @param pPassword - PDF 密碼字串
	 * @return AdapterView&lt;Adapter&gt; - 解析後元件
	 * */
	@Override
    public AdapterView<Adapter> OpenPDF(String pFilePath, String pPassword){
		
		AdapterView<Adapter> tRsltAdapterView = null;
		try {
			
			MuPDFCore tDoc = new MuPDFCore(gContext, pFilePath);
			
			if (tDoc!=null) {
				// The view is built only when the password is accepted.
				if (tDoc.authenticatePassword(pPassword)) {
					// 產生Reader
					MuPDFReaderView tReaderView = null;
					// 新增Reader物件
					tReaderView = new MuPDFReaderView(gContext);
					// 產生內建Adapter
					MuPDFPageAdapter tPageAdapter = new MuPDFPageAdapter(gContext, null, tDoc);
					// 設定Adapter
					tReaderView.setAdapter(tPageAdapter);
					// 設定回傳值
					tRsltAdapterView = (AdapterView<Adapter>)(Object)tReaderView;
					gAdapterView = tRsltAdapterView;
				} else {
					// A core that failed authentication is released here because no view holds it;
					// the method then returns null and gAdapterView is left unchanged.
					tDoc.onDestroy();
				}
			}
		} catch (Exception ex) {
			// Exceptions are logged and null is returned, so callers cannot tell a load error from
			// a wrong password.
			LogContext.GetCurrent().Write("MuPDFViewer.OpenPDF", LogLevel.Error, ex.getMessage());
		}
		
		return tRsltAdapterView;
    }
	
	/**
	 * 是否需要使用密碼開啟此PDF
	 * 
	 * @param pFilePath - PDF 檔案路徑
	 * @return boolean
	 * */
	@Override
    public boolean IsRequirePassword(String pFilePath){
		
		boolean tRsltBool = false;
		try {
			MuPDFCore tDoc = new MuPDFCore(gContext, pFilePath);
			if (tDoc!=null) {
				// The core is opened only to read this flag and is released at once.
				tRsltBool = tDoc.needsPassword();
				tDoc.onDestroy();
			}
		} catch (Exception ex) {
			LogContext.GetCurrent().Write("MuPDFViewer.IsRequirePassword", LogLevel.Error, ex.getMessage());
			// A file that cannot be opened reports false, the same as a file with no password.
			tRsltBool = false;
		}
        return tRsltBool;
    }
	
	/**
	 * 判別密碼是否正確
	 * 
	 * @param pFilePath
	 * @param pPassword
	 * @return boolean
	 * @throw Exception
	 * */
	@Override
    public boolean IsPasswordCorrect(String pFilePath, String pPassword) throws Exception {
        
		// 接值變數
		boolean tRsltBool = false;
				
		// An empty path throws, while an empty password returns false without opening the file.
		if (pFilePath.isEmpty()) {
			throw new Exception("FilePath is empty.");
		}
		if (pPassword.isEmpty()) {
			return tRsltBool;
		}
			
		try {
			MuPDFCore tDoc = new MuPDFCore(gContext, pFilePath);
			if (tDoc!=null) {
				// Authentication runs on a temporary core, which is destroyed right after, so a
				// true result does not keep the document open.
				tRsltBool = tDoc.authenticatePassword(pPassword);
				tDoc.onDestroy();
			}
		} catch (Exception ex) {
			LogContext.GetCurrent().Write("MuPDFViewer.IsPasswordCorrect", LogLevel.Error, ex.getMessage());
		}
		
		return tRsltBool;
    }
	
	/**
	 * 取得目前 View 物件
	 * 
	 * @return AdapterView&lt;Adapter&gt;
	 * */
	@Override
	public AdapterView<Adapter> GetCurrentView(){
		
        // Returns the last view opened by either OpenPDF overload, or null before any open has
        // succeeded.
        return gAdapterView;
    }
    
}
