/*
 * Singleton registry that keeps at most one handler per service type, held in an EnumMap keyed by
 * the type carried in ServiceParams. Handlers are registered through loadServiceHandler, and the
 * cancel, execute, error and reset entry points each look up the handler for the type in the given
 * params.
 */
package com.dorrifen.banking.android.commons.services;

import android.app.Activity;

import java.util.EnumMap;
import java.util.Map;

import app.core.AppMarkerInterface;

public enum ServiceManager {
	INSTANCE;
	
	private Map<ServiceParams.ServiceType, AppMarkerInterface> serviceHandlerMap;
	
	{
		// EnumMap rejects null keys, so loading a handler with a null service type throws instead
		// of storing it.
		serviceHandlerMap = new EnumMap<>(ServiceParams.ServiceType.class);
	}

	/**
	 * Stores the handler for the service type, replacing any handler
	 * already associated with it.
	 * 
	 * @param taskHandler
	 *            the handler to store.
	 * @param service
	 *            the service type.
	 */
	public final void loadServiceHandler(AppMarkerInterface taskHandler,
										 ServiceParams.ServiceType service) {
		serviceHandlerMap.put(service, taskHandler);
	}

	public final void cancel(ServiceParams serviceParams) {
		if (serviceParams == null) {
			return;
		}

		// get returns null when no handler has been loaded for this type.
		AppMarkerInterface taskHandler = serviceHandlerMap.get(serviceParams.serviceType);
	}

	public final void execute(Activity activity,
							  ServiceParams serviceParams,
							  ServiceParams.ServiceExecutionMode serviceExecutionMode) {

		AppMarkerInterface taskHandler =  serviceHandlerMap.get( serviceParams.serviceType);

	}

	public final void executeErrorTask(ServiceParams serviceParams) {

		if (serviceParams == null) {
			return;
		}
		AppMarkerInterface taskHandler = serviceHandlerMap.get(serviceParams.serviceType);
	}

	public final void reset(ServiceParams serviceParams) {

		if (serviceParams == null) {
			return;
		}

		AppMarkerInterface taskHandler = serviceHandlerMap.get(serviceParams.serviceType);
	}

}
