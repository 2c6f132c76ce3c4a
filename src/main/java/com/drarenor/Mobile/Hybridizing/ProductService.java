/*
 * Answers script-side queries for product information by forwarding each one to the native
 * service: company, product, product user id, product version and query count. Every query is a
 * no-argument function handler that returns a String. The script side therefore gets native values
 * synchronously and unchanged, including null. Subscriptions are registered once in the
 * constructor.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.FuncEventHandler;

/**
 * 提供了外殼與內容頁面之間針對 [產品] 飛燕間交互操作的無縫接軌機制
 *
 */
public class ProductService extends HybridService
{
    /**
     *
     * 初始化新實例
     *
     * @param nativeService 一個實作了 [IProductNativeService] 介面的實例
     * @param scriptService 一個實作了 [IProductScriptService] 介面的實例
     * @throws IllegalArgumentException nativeService 或 scriptService 為 null
     */
    public ProductService(IProductNativeService nativeService,IProductScriptService scriptService)
    {
    	// super receives both services before they are checked for null.
    	super(nativeService,scriptService);

	    if(nativeService == null){
	    	throw new IllegalArgumentException();
	    }
	    if(scriptService == null){
	    	throw new IllegalArgumentException();
	    }
	    
	    this._nativeService = nativeService;
	    this._scriptService = scriptService;
	    
	    // Each handler returns the native value directly and none caches it, so every script call
	    // reaches the native service again.
	    this._scriptService.getCompanyCalled().add(new FuncEventHandler.Type0<String>(){
			@Override
			public String raise() {
				return ProductService.this.scriptService_getCompany();
			}
    	});
	    this._scriptService.getProductCalled().add(new FuncEventHandler.Type0<String>(){
			@Override
			public String raise() {
				return ProductService.this.scriptService_getProduct();
			}
    	});
	    this._scriptService.getProductUserIDCalled().add(new FuncEventHandler.Type0<String>(){
			@Override
			public String raise() {
				return ProductService.this.scriptService_getProductUserID();
			}
    	});
	    this._scriptService.getProductVersionCalled().add(new FuncEventHandler.Type0<String>(){
			@Override
			public String raise() {
				return ProductService.this.scriptService_getProductVersion();
			}
    	});
	    this._scriptService.getQueryCountCalled().add(new FuncEventHandler.Type0<String>(){
			@Override
			public String raise() {
				return ProductService.this.scriptService_getQueryCount();
			}
    	});
    }
    /**
     * Assigned once in the constructor; the query methods use them without checks.
     */
    private IProductNativeService _nativeService=null;
    private IProductScriptService _scriptService=null;
    /**
     *
     * (取得企業編號)
     *
     *
     * @return String
     *
     */
    private String scriptService_getCompany()
    {
        // No fallback is applied when the native service returns null or an empty value; that
        // value reaches the script side.
        return this._nativeService.getCompany();
    }
    /**
     *
     * (取得產品代碼)
     *
     * 例：BPM 取得 ‘BPM’
     *
     * @return String
     *
     */
    private String scriptService_getProduct()
    {
        return this._nativeService.getProduct();
    }
    /**
     *
     * (取得登入者代號)
     *
     *
     * @return String
     *
     */
    private String scriptService_getProductUserID()
    {
        return this._nativeService.getProductUserID();
    }
    /**
     *
     * (取得產品版次)
     *
     * 例：1.0 取得 ‘1.0’
     *
     * @return String
     *
     *
     */
    private String scriptService_getProductVersion()
    {
        return this._nativeService.getProductVersion();
    }
    /**
     *
     * (取得主功能查詢筆數)
     *
     * 例：預設 20筆 取得 ‘20’
     *
     * @return String
     *
     *
     */
    private String scriptService_getQueryCount()
    {
        // The count is a String, as with the other queries, so for a count of 20 the script side
        // receives "20" and must convert it itself if it needs a number.
        return this._nativeService.getQueryCount();
    }
}
