/*
 * Script side of the file bridge; its handlers map a path string to Base64 text.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.FuncEvent;

public interface IFileScriptService extends IScriptService
{
	FuncEvent.Type1<String, String> getImgFileBase64StringCalled();
}
