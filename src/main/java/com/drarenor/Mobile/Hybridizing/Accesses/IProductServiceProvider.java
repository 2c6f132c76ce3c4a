/*
 * Contract for a host that reports company, product, version, user ID and query count as strings.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

public interface IProductServiceProvider
{
	public String getCompany();
	public String getProduct();
	public String getProductVersion();
	public String getProductUserID();
	public String getQueryCount();
}
