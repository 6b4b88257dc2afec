// Stand-in for the framework runtime's developer account record (the user a project works as).
package com.renmeno.proobject.commonbo.act.dbio.ent;

public class DevUserInfoVO {
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
