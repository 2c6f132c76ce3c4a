/*
 * Connects the login script and native services in both directions. The constructor subscribes
 * script events so that a login request and the four getters (last username, language, app server,
 * device ID) forward to native methods. It also subscribes the native loginCompleted event so that
 * results are passed back to the script through onLoginCompleted. The sign-in is asynchronous:
 * loginAsync starts it and only the completion event brings the outcome.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;
import com.drarenor.FuncEventHandler;

public final class LoginService extends HybridService {
	
	//----------Interfaces Start----------
	private ILoginNativeService _nativeService = null;
	private ILoginScriptService _scriptService = null;
	//----------Interfaces End----------
	
	//----------Constructors Start----------
	
	public LoginService(ILoginNativeService nativeService, ILoginScriptService scriptService) {
		// The base constructor runs before the null checks, as Java requires.
		super(nativeService, scriptService);
		
		// Null for either service is rejected with an IllegalArgumentException that has no
		// message.
		if (nativeService == null) {
            throw new java.lang.IllegalArgumentException();
        }

        if (scriptService == null) {
            throw new java.lang.IllegalArgumentException();
        }
        
        _nativeService = nativeService;
        _scriptService = scriptService;
        
        // Forwards the four strings unchanged and in the same order to the native loginAsync.
        _scriptService.loginAsyncCalled().add(new ActionEventHandler.Type4<String, String, String, String>()
		{
			@Override
			public void raise(String userName, String password, String language, String appServer) {
				scriptService_LoginAsyncCalled(userName, password, language, appServer);
			}
		});

		// Function-event handlers; each returns the native value straight to the script caller.
		_scriptService.getLastUsernameCalled().add(new FuncEventHandler.Type0<String>() {
            @Override
            public String raise() {
                return scriptService_getLastUsernameCalled();
            }
        });

        _scriptService.getLastLanguageCalled().add(new FuncEventHandler.Type0<String>() {
            @Override
            public String raise() {
                return scriptService_getLastLanguageCalled();
            }
        });

        _scriptService.getLastAppServerCalled().add(new FuncEventHandler.Type0<String>() {
            @Override
            public String raise() {
                return scriptService_getLastAppServerCalled();
            }
        });

		_scriptService.getDeviceIDCalled().add(new FuncEventHandler.Type0<String>() {
            @Override
            public String raise() {
                return scriptService_getDeviceIDCalled();
            }
        });

		//Native Service Event Regist
		_nativeService.loginCompleted().add(new ActionEventHandler.Type1<LoginServiceLoginCompletedEventArgs>()
		{
			@Override
			public void raise(LoginServiceLoginCompletedEventArgs eventArgs) {
				nativeService_LoginCompleted(eventArgs);
			}
		});
	}
	
	//----------Constructors End----------
	
	//----------Event Handlers Start----------
	private void scriptService_LoginAsyncCalled(String userName, String password, String language, String appServer) {
		// Returns before login finishes; the result comes through the loginCompleted handler.
		_nativeService.loginAsync(userName, password, language, appServer);	
	}
	
	private void nativeService_LoginCompleted(LoginServiceLoginCompletedEventArgs eventArgs) {
		// A null completion is rejected before it reaches the script side.
		if (eventArgs == null) {
            throw new java.lang.IllegalArgumentException();
        }

		_scriptService.onLoginCompleted(eventArgs);
	}

    private String scriptService_getLastUsernameCalled() {
        return _nativeService.getLastUsername();
    }

    private String scriptService_getLastLanguageCalled() {
        return _nativeService.getLastLanguage();
    }

    private String scriptService_getLastAppServerCalled() {
        return _nativeService.getLastAppServer();
    }

	private String scriptService_getDeviceIDCalled() {
        return _nativeService.getDeviceID();
    }

	//----------Event Handlers End----------
}
