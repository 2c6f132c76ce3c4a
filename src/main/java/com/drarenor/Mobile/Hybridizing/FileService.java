/*
 * Gives the page script an image file's contents as a Base64 string: the path from
 * getImgFileBase64StringCalled goes straight to the native getImgFileBase64String, whose return
 * value becomes the event's result.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.FuncEventHandler;

public final class FileService extends HybridService
{
	private IFileNativeService _nativeService = null;
	private IFileScriptService _scriptService = null;

	public FileService(IFileNativeService nativeService, IFileScriptService scriptService) 
	{
		super(nativeService, scriptService);
		if(null == nativeService)
		{
			throw new IllegalArgumentException();
		}
		if(null == scriptService)
		{
			throw new IllegalArgumentException();
		}
		_nativeService = nativeService;
		_scriptService = scriptService;
		_scriptService.getImgFileBase64StringCalled().add(new FuncEventHandler.Type1<String, String>()
		{
			@Override
			public String raise(String path) 
			{
				return FileService.this.scriptService_getImgFileBase64StringCalled(path);
			}	
		});
	}
	/**
	 * No check is made on the path, so a null path or a missing file is left to the native
	 * implementation.
	 */
	private String scriptService_getImgFileBase64StringCalled(String path)
	{
		return _nativeService.getImgFileBase64String(path);
	}

}
