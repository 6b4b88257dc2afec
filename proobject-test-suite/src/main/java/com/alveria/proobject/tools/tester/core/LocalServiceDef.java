/*
 * Wraps a ServiceDef and exposes only its service name.
 */
package com.alveria.proobject.tools.tester.core;

import com.renmeno.proobject.devserver.core.model.servicegroup.ServiceDef;

public class LocalServiceDef {

	private ServiceDef impl;

	public LocalServiceDef(ServiceDef impl) {
		this.impl = impl;
	}

	public String getSvcName() {
		return impl.getSvcname(); 
	}
}
