// Stand-in for the framework runtime's XML reader and writer of meta files (service group,
// application, service object, DTO, DBIO config).
package com.renmeno.proobject.commonbo.tool;

import com.renmeno.proobject.meta.application.ApplicationMeta;
import com.renmeno.proobject.meta.servicegroup.ServiceGroupMeta;
import com.renmeno.proobject.model.dbio.DbioConfigType;
import com.renmeno.proobject.model.dto.DtoType;
import com.renmeno.proobject.model.serviceobject.ServiceObjectType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Marshaller;

public class XMLObject {
	private static JAXBContext context;

	private static synchronized JAXBContext getContext() throws Exception {
		if (context == null) {
			context = JAXBContext.newInstance(ApplicationMeta.class, ServiceGroupMeta.class,
					ServiceObjectType.class, DtoType.class, DbioConfigType.class);
		}
		return context;
	}

	/**
	 * Returns the object of the document's root element; a document that is not well formed or
	 * whose root element is unknown fails with "[XMLObject] unmarshal ...". The stream stays open.
	 */
	public static Object unmarshal(InputStream is) throws Exception {
		try {
			return JAXBIntrospector.getValue(getContext().createUnmarshaller().unmarshal(is));
		} catch (Exception e) {
			throw new Exception("[XMLObject] unmarshal " + message(e), e);
		}
	}

	public static Object unmarshal(byte[] data) throws Exception {
		return unmarshal(new ByteArrayInputStream(data));
	}

	/**
	 * The object as an indented UTF-8 XML document.
	 */
	public static String marshal(Object o) throws Exception {
		try {
			Marshaller marshaller = getContext().createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			StringWriter out = new StringWriter();
			marshaller.marshal(o, out);
			return out.toString();
		} catch (Exception e) {
			throw new Exception("[XMLObject] marshal " + message(e), e);
		}
	}

	// JAXB keeps the parser's message in the linked exception when it has none of its own.
	private static String message(Exception e) {
		if (e.getMessage() == null && e.getCause() != null) {
			return e.getCause().getMessage();
		}
		return e.getMessage();
	}
}
