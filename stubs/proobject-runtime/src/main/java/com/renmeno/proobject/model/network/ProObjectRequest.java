// Stand-in for the framework runtime's request: application, header and message types.
package com.renmeno.proobject.model.network;

import com.renmeno.proobject.model.promapper.ProMapperMessageType;
import com.renmeno.proobject.network.protocol.proobject.request.Header;

public class ProObjectRequest implements Cloneable {

	private String application;
	private Header header;
	private ProMapperMessageType requestMessageType;
	private ProMapperMessageType responseMessageType;

	public ProObjectRequest() {
	}

	public ProObjectRequest(String application) {
		this.application = application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public void setRequestMessageType(ProMapperMessageType requestMessageType) {
		this.requestMessageType = requestMessageType;
	}

	public void setResponseMessageType(ProMapperMessageType responseMessageType) {
		this.responseMessageType = responseMessageType;
	}

	/**
	 * A copy with the same application, header and message types.
	 */
	@Override
	public ProObjectRequest clone() {
		try {
			return (ProObjectRequest) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
