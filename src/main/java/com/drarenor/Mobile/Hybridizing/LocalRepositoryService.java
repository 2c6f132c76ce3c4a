/*
 * Bridges repository calls from the script side to the native side. The constructor subscribes
 * handlers to two script events; each handler forwards to the matching native method. The download
 * request is fire-and-forget, while the path lookup returns the native result to the script
 * caller.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;
import com.drarenor.FuncEventHandler;

public class LocalRepositoryService extends HybridService {
	
	//----------Interfaces Start----------
	private ILocalRepositoryNativeService _nativeService = null;
	private ILocalRepositoryScriptService _scriptService = null;
	//----------Interfaces End----------
	
	//----------Constructors Start----------
	
	public LocalRepositoryService(ILocalRepositoryNativeService nativeService, ILocalRepositoryScriptService scriptService) {
		// Java requires super first, so the base constructor sees the arguments before the null
		// checks below run.
		super(nativeService, scriptService);
		
		// A null service of either kind is rejected with an IllegalArgumentException that carries
		// no message.
		if (nativeService == null) {
            throw new java.lang.IllegalArgumentException();
        }

        if (scriptService == null) {
            throw new java.lang.IllegalArgumentException();
        }
        
        _nativeService = nativeService;
        _scriptService = scriptService;
        
        // Registers in the constructor, so script requests are forwarded from the moment the
        // object is built.
        _scriptService.downloadByProductCalled().add(new ActionEventHandler.Type0()
		{
			@Override
			public void raise() {
				scriptService_downloadByProduct();
			}
		});
        
        // The handler's return value is the absolute path the native side builds from the relative
        // one.
        _scriptService.getAbsolutePathByProductCalled().add(new FuncEventHandler.Type1<String, String>()
		{
			@Override
			public String raise(String relativePath) {
				return scriptService_getAbsolutePathByProduct(
						relativePath);
			}
		});
	}
	
	//----------Constructors End----------
	
	//----------Event Handlers Start----------
	private void scriptService_downloadByProduct() 
	{
		_nativeService.downloadByProduct();
	}
	
	private String scriptService_getAbsolutePathByProduct(String RelativePath) 
	{
		return _nativeService.getAbsolutePathByProduct(RelativePath);
	}
	
	//----------Event Handlers End----------
}
