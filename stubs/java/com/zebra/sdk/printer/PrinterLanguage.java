// Stand-in for the Zebra printer SDK (com.zebra.sdk): Zebra's own jar, not served by any registry.
package com.zebra.sdk.printer;

public enum PrinterLanguage
{
	CPCL
}
