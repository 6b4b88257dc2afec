// Stand-in for the framework runtime's readers of the meta files servicegroup.xml,
// application.xml and <Service>.so.
package com.renmeno.proobject.model.util;

import com.renmeno.proobject.commonbo.tool.XMLObject;
import com.renmeno.proobject.meta.application.ApplicationMeta;
import com.renmeno.proobject.meta.servicegroup.ServiceGroupMeta;
import com.renmeno.proobject.model.serviceobject.ServiceObjectType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class JaxbUtil {

	public static ServiceGroupMeta unmarshalServiceGroupMeta(File file) throws Exception {
		return read(file, ServiceGroupMeta.class);
	}

	public static ApplicationMeta unmarshalApplicationMeta(File file) throws Exception {
		return read(file, ApplicationMeta.class);
	}

	public static ServiceObjectType unmarshalServiceObject(File file) throws Exception {
		return read(file, ServiceObjectType.class);
	}

	/**
	 * The stream is closed after reading.
	 */
	public static ServiceObjectType unmarshalServiceObject(InputStream is) throws Exception {
		try (InputStream in = is) {
			return as(XMLObject.unmarshal(in), ServiceObjectType.class, "stream");
		}
	}

	private static <T> T read(File file, Class<T> type) throws Exception {
		try (InputStream in = new FileInputStream(file)) {
			return as(XMLObject.unmarshal(in), type, file.getPath());
		}
	}

	// A well-formed meta file of another kind fails like an unknown root element.
	private static <T> T as(Object o, Class<T> type, String source) throws Exception {
		if (!type.isInstance(o)) {
			throw new Exception("[XMLObject] unmarshal " + source + " holds a "
					+ o.getClass().getSimpleName() + ", not a " + type.getSimpleName());
		}
		return type.cast(o);
	}
}
