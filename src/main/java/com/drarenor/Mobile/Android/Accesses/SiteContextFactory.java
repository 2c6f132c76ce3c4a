/*
 * Builds a SiteContext whose TransactService gets three strategies in this order: plain Xml,
 * EncodeXml sending through EncodeSendProvider over its own HttpSendProvider, and Thrift. All
 * three share the given URL provider, and every call creates fresh instances.
 */
package com.drarenor.Mobile.Android.Accesses;

public class SiteContextFactory
{
	public static SiteContext Create(ISiteUrlProvider pProvider)
	{
		ITransactServiceStrategy[] tStrategys = new ITransactServiceStrategy[] 
		{
			new XmlTransactServiceStrategy("Xml", pProvider, new HttpSendProvider()),
			new XmlTransactServiceStrategy("EncodeXml", pProvider, new EncodeSendProvider(new HttpSendProvider())),
			new ThriftTransactServiceStrategy(pProvider)
		};
		TransactService tTransactServie = new TransactService(tStrategys);
		SiteContext tContext = new SiteContext(tTransactServie);
		return tContext;
	}
}
