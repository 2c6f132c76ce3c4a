/*
 * Native side supplying product version, product, company, product user ID and query count, all as
 * strings.
 */
package com.drarenor.Mobile.Hybridizing;

public abstract interface IProductNativeService extends INativeService {
	public abstract String getProductVersion();
	
	public abstract String getProduct();
	
	public abstract String getCompany();
	
    public abstract String getProductUserID();
	
	public abstract String getQueryCount();
}
