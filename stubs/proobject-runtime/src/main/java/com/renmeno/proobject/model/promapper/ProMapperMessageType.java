// Stand-in for the framework runtime's message types of a request's body mapping.
package com.renmeno.proobject.model.promapper;

public enum ProMapperMessageType {
	NONE
}
