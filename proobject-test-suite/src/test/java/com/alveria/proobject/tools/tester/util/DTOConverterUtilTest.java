/*
 * Checks DTOConverterUtil.fillDto on two kinds of DTO: a MapDataObject, whose values take the type
 * named in each test data field, and a DataObject subclass whose array field gets one element per
 * field of the same name.
 */
package com.alveria.proobject.tools.tester.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.renmeno.promapper.engine.dto.record.common.FieldProperty;
import com.renmeno.proobject.dataobject.MapDataObject;
import com.renmeno.proobject.model.TestDataFieldType;
import com.renmeno.proobject.model.TestDataObjectType;
import com.renmeno.proobject.model.dataobject.DataObject;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/**
 * Test data values filled into the DTOs a local run hands to the service.
 */
public class DTOConverterUtilTest {

	/**
	 * A DataObject with only a Date array, declared by the single entry of its field property map;
	 * the public field lets the test read the filled array.
	 */
	public static class Days extends DataObject {
		private static final long serialVersionUID = 1L;
		public Date[] days;

		public void setDays(Date[] days) {
			this.days = days;
		}

		@Override
		public Map<String, FieldProperty> getFieldPropertyMap() {
			return Collections.singletonMap("days", new FieldProperty(4, "2", null));
		}
	}

	private static TestDataFieldType field(String name, String type, String value) {
		TestDataFieldType field = new TestDataFieldType();
		field.setFieldName(name);
		field.setField(type);
		field.setValue(value);
		return field;
	}

	@Test
	public void mapFieldsTakeTheirDeclaredType() throws Exception {
		TestDataObjectType tdo = new TestDataObjectType();
		tdo.getTestDataField().add(field("rate", "Double", "2.5"));
		tdo.getTestDataField().add(field("paid", "Boolean", "TRUE"));
		MapDataObject dto = new MapDataObject();
		DTOConverterUtil.fillDto(dto, tdo);
		// The text 2.5 becomes a Double, and the upper-case TRUE becomes a Boolean true.
		assertEquals(2.5, dto.get("rate"));
		assertEquals(true, dto.get("paid"));
	}

	@Test
	public void dateArrayElementsAreDatesToTheMillisecond() throws Exception {
		TestDataObjectType tdo = new TestDataObjectType();
		// Both fields are named days and have no type, so they fill the array in order; the date
		// without a time is expected as its midnight, and both expected values are built with
		// Timestamp.valueOf in the JVM's default time zone.
		tdo.getTestDataField().add(field("days", null, "2020-01-02 03:04:05.123"));
		tdo.getTestDataField().add(field("days", null, "2020-01-03"));
		Days dto = new Days();
		DTOConverterUtil.fillDto(dto, tdo);
		assertArrayEquals(new Date[] { new Date(Timestamp.valueOf("2020-01-02 03:04:05.123").getTime()),
				new Date(Timestamp.valueOf("2020-01-03 00:00:00").getTime()) }, dto.days);
	}
}
