/*
 * Holds one process-wide registry, created eagerly, that maps unique names to disposable services.
 * Registration rejects empty names, null services and duplicates, and lookups return null for
 * unknown names. Shutdown disposes every service, then empties the registry. Every map access
 * locks on the map itself.
 */
package com.drarenor;

import java.util.HashMap;

public class ServiceLocator {

	private static final ServiceLocator SingletonHandler = new ServiceLocator();
	private HashMap<String, IDisposable> gServices = null;

	private ServiceLocator() {
		gServices = new HashMap<String, IDisposable>();
	}

	public static ServiceLocator GetInstace() {
		return ServiceLocator.SingletonHandler;
	}

	public void SetService(String pServiceName, IDisposable pService)
			throws Exception {
		if (StringHelper.isNullOrEmpty(pServiceName)) {
			throw new Exception("ServiceName can't be null or Empty.");
		}
		if (pService == null) {
			throw new Exception("Service can't be null.");
		}
		synchronized (gServices) {
			if (gServices.containsKey(pServiceName)) {
				throw new Exception("ServiceName duplicate.");
			}
			gServices.put(pServiceName, pService);
		}
	}

	public IDisposable GetService(String pServiceName) throws Exception {
		if (StringHelper.isNullOrEmpty(pServiceName)) {
			throw new Exception("ServiceName can't be null or Empty.");
		}
		IDisposable pService = null;
		synchronized (gServices) {
			if (gServices.containsKey(pServiceName)) {
				pService = gServices.get(pServiceName);
			}
		}
		return pService;
	}

	public void ShutdownServices() {
		synchronized (gServices) {
			// An exception from one dispose call leaves the later services undisposed and the map
			// uncleared. After a full pass, the same names can be registered again.
			for (IDisposable pService : gServices.values()) {
				pService.dispose();
			}
			gServices.clear();
		}
	}
}
