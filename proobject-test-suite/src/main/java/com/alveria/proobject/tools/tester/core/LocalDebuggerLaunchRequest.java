/*
 * Reads a request code sent by the server debugger from a stream; START and TERMINATED are the
 * known codes.
 */
package com.alveria.proobject.tools.tester.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalDebuggerLaunchRequest {
	public static final int START = 1;
	public static final int TERMINATED = 2;

	private InputStream input;

	public LocalDebuggerLaunchRequest(InputStream input) {
		this.input = input;
	}

	/**
	 * receive data from server debugger  
	 */
	public int getRequestType() {

		StringBuffer sb = new StringBuffer(1024);
		DataInputStream data = new DataInputStream(this.input);
		int i = 0;
		try {
			// Reads one big-endian four-byte int; on an I/O error the stack trace is printed and 0
			// is returned.
			i = data.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return i;

	}
}
