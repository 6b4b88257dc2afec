// Stand-in for the framework runtime's system helper: reads a stream to its end.
package com.renmeno.proobject.commonbo.util;

import java.io.IOException;
import java.io.InputStream;

public class SystemUtil {
	/**
	 * Every remaining byte of the stream; the stream stays open.
	 */
	public static byte[] getBytes(InputStream is) throws IOException {
		return is.readAllBytes();
	}
}
