// Stand-in for the framework runtime's service definition of the development server: the service
// name and the qualified name of its service model.
package com.renmeno.proobject.devserver.core.model.servicegroup;

public class ServiceDef {
	private String svcname;
	private String svcMdlname;

	public String getSvcname() {
		return svcname;
	}
	public void setSvcname(String svcname) {
		this.svcname = svcname;
	}
	public String getSvcMdlname() {
		return svcMdlname;
	}
	public void setSvcMdlname(String svcMdlname) {
		this.svcMdlname = svcMdlname;
	}
}
