/*
 * Converts between data objects (DTOs) and test-data objects (TDOs) in both directions using
 * reflection. fillDto walks the DTO's field property map and reads matching values from the TDO
 * through TestCaseUtils. It parses each string by the property's numeric type code and calls the
 * DTO's set<Field> method, recursing for nested DTOs. A MapDataObject instead gets every TDO field
 * converted by its declared type name and passed to a generic set(String, Object). fillTdo goes
 * the other way: it reads each get<Field> value and appends text fields or nested TDOs, with
 * arrays cut to MAX_ARRAY_LENGTH.
 */
package com.alveria.proobject.tools.tester.util;

import com.google.common.collect.ArrayListMultimap;
import com.renmeno.promapper.engine.dto.record.common.FieldProperty;
import com.renmeno.proobject.dataobject.MapDataObject;
import com.renmeno.proobject.model.TestDataFieldType;
import com.renmeno.proobject.model.TestDataObjectType;
import com.renmeno.proobject.model.dataobject.DataObject;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DTOConverterUtil {

	//maximum number of array elements written into a TDO
	public static final int MAX_ARRAY_LENGTH = 1000;

	//this method fill in DTO with TDO
	public static void fillDto(DataObject dto, TestDataObjectType tdo) throws Exception
	{
		// Null on either side returns without doing anything; fillDtoInternal has no such guard
		// and calls dto.getClass() at once.
		if(dto == null || tdo == null)
			return;
		fillDtoInternal(dto, tdo);
	}

	public static void fillDtoInternal(DataObject dto, TestDataObjectType tdo) throws Exception
	{
		try	
		{
			// Nested DTO classes named by FieldProperty.getReference are loaded through the parent
			// DTO's own class loader.
			ClassLoader loader = dto.getClass().getClassLoader();
			// MapDataObject를 위한 처리

			if(dto != null){
				String className = dto.getClass().getCanonicalName();
				// The match is on the exact canonical class name, so a subclass of MapDataObject
				// takes the field-property path instead.
				if(className != null && className.equals(MapDataObject.class.getCanonicalName()) == true){
					// Groups converted values by field name, so TDO fields X=a, X=b, Y=c collect
					// into X->[a,b] and Y->[c].
					ArrayListMultimap<String, Object> multiMap = ArrayListMultimap.create();
					//  <XX, [a, b] >..
					for(TestDataFieldType testDataField : tdo.getTestDataField()){
						multiMap.put(testDataField.getFieldName(), createObject(testDataField.getField(), testDataField.getValue()));
					}
					// mapDataObject 를 처리함 ..
					if(multiMap.isEmpty() == false){
						for(Map.Entry<String, Collection<Object>> entry : multiMap.asMap().entrySet()){
							Method method = dto.getClass().getMethod("set", new Class[]{String.class, Object.class});
							// A single value is set as itself; two or more are set as an ArrayList
							// in TDO order, so X->[a] sets a but X->[a,b] sets the list [a,b].
							if(entry.getValue().size() == 1){
								ArrayList<Object> entryValue =  new ArrayList<Object>(entry.getValue()); 
								method.invoke(dto, entry.getKey(), entryValue.get(0));
							}else{
								method.invoke(dto, entry.getKey(), new ArrayList<Object>(entry.getValue()));
							}
						}
					}
					// MapDataObject handling ends here, and the field-property walk below is not
					// run for it.
					return;
				}
			}
			
			Map fieldPropertyMap = dto.getFieldPropertyMap();
			Iterator iter = fieldPropertyMap.keySet().iterator();
			while(iter.hasNext())
			{
				// Per-field try: a failure on one field, such as unparsable text or a missing
				// setter, is printed and the loop goes on, so the DTO can end up partly filled.
				try
				{
					String fieldName = (String)iter.next();		
					FieldProperty property = (FieldProperty) fieldPropertyMap.get(fieldName);
					// type 2: include dto
					if(property.getType() == 2)
					{
						//There are two kinds of include dto, one is an array and the other is an object.
						//They should be treated different.
						if(property.getArray() != null && !"".equals(property.getArray()))
						{	
							//If array
							DataObject[] innerDTOs = null;
							
							// Null means the TDO has no entry for this field, and the DTO field is
							// left as it was.
							List mapList = TestCaseUtils.getIncludeDataObjectList(tdo, fieldName);
							if(mapList == null)
								continue;
							
							try
							{
								// The array's runtime class is built from the reference class name
								// so that it matches the setter parameter looked up below; its
								// length equals the number of nested TDOs.
								innerDTOs = (DataObject[])Array.newInstance(loader.loadClass(property.getReference()), mapList.size());
							}
							catch(Exception e)
							{
								e.printStackTrace();
								throw new Exception(e);
							}
							for(int i=0; i < mapList.size(); i++)
							{
								// Each element is a fresh instance, filled recursively from the
								// nested TDO at the same index.
								innerDTOs[i] = (DataObject) loader.loadClass(property.getReference()).newInstance();
								fillDtoInternal(innerDTOs[i], (TestDataObjectType)mapList.get(i));
							}
							
							if(innerDTOs == null)
								continue;
							
							//STEP3. Find a proper method to put an inner object.
							Method method = dto.getClass().getMethod("set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1), 
									new Class[]{innerDTOs.getClass()});
							// The array is wrapped in Object[] so that invoke passes it as one
							// argument instead of spreading it.
							method.invoke(dto, new Object[]{innerDTOs});
						}
						else
						{
							//STEP 1. Get a inner dto object.
							DataObject innerDTO = (DataObject)loader.loadClass(property.getReference()).newInstance();
							
							List mapList = TestCaseUtils.getIncludeDataObjectList(tdo, fieldName);
							if(mapList == null)
								continue;
							// An empty list also leaves the field unset; for a non-array field
							// only the first nested TDO is used.
							if(mapList.size() < 1)
								continue;
							
							fillDtoInternal(innerDTO, (TestDataObjectType)mapList.get(0));
							
							//STEP3. Find a proper method to put an inner object.
							Method method = dto.getClass().getMethod("set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1), 
									new Class[]{innerDTO.getClass()});
							method.invoke(dto, innerDTO);
						}
					}
					else
					{
						Object obj = null;
						if(property.getArray() != null && !"".equals(property.getArray()))
						{
							List valueList = TestCaseUtils.getFieldValue(tdo, fieldName);
							if(valueList == null)
								continue;
							Object[] objs = null;
							
							// Type codes choose the element type: 129/161 Short, 130/162 Integer,
							// 98/131/163 Long, 33/67 Boolean, 132/164 Float, 133/165 Double, 166
							// BigInteger, 97/167 BigDecimal, 1/66 String, and 4/65 java.sql.Date
							// through TestCaseUtils.StringToSQLDate.
							switch(property.getType())
							{
							case 129:
							case 161:
								objs = new Short[valueList.size()];
								for(int i=0; i<valueList.size(); i++)
								{
									// Empty strings are not parsed and leave a null slot, so
									// ["1","","3"] under code 130 gives Integer[]{1,null,3}.
									if("".equals(valueList.get(i)))
										continue;
									Short element = new Short((String)valueList.get(i));
									objs[i] = element;
								}
								break;
							case 130:
							case 162:
								objs = new Integer[valueList.size()];
								for(int i=0; i<valueList.size(); i++)
								{
									if("".equals(valueList.get(i)))
										continue;
									Integer element = new Integer((String)valueList.get(i));
									objs[i] = element;
								}
								break;
							case 98:
							case 131:
							case 163:
								objs = new Long[valueList.size()];
								for(int i=0; i<valueList.size(); i++)
								{
									if("".equals(valueList.get(i)))
										continue;
									Long element = new Long((String)valueList.get(i));
									objs[i] = element;
								}
								break;
							case 33:
							case 67:
								objs = new Boolean[valueList.size()];
								for(int i=0; i<valueList.size(); i++)
								{
									if("".equals(valueList.get(i)))
										continue;
									Boolean element = new Boolean((String)valueList.get(i));
									objs[i] = element;
								}
								break;
							case 132:
							case 164:
								objs = new Float[valueList.size()];
								for(int i=0; i<valueList.size(); i++)
								{
									if("".equals(valueList.get(i)))
										continue;
									Float element = new Float((String)valueList.get(i));
									objs[i] = element;
								}
								break;
							case 133:
							case 165:
								objs = new Double[valueList.size()];
								for(int i=0; i<valueList.size(); i++)
								{
									if("".equals(valueList.get(i)))
										continue;
									Double element = new Double((String)valueList.get(i));
									objs[i] = element;
								}
								break;
								
							case 166:
								objs = new BigInteger[valueList.size()];
								for(int i=0; i<valueList.size(); i++)
								{
									if("".equals(valueList.get(i)))
										continue;
									BigInteger element = new BigInteger((String)valueList.get(i));
									objs[i] = element;
								}
								break;
							case 97:
							case 167:
								objs = new BigDecimal[valueList.size()];
								for(int i=0; i<valueList.size(); i++)
								{
									if("".equals(valueList.get(i)))
										continue;
									BigDecimal element = new BigDecimal((String)valueList.get(i));
									objs[i] = element;
								}
								break;	
							case 1:
							case 66:
								objs = new String[valueList.size()];
								// String values are copied as they are, empty strings included.
								valueList.toArray(objs);
								break;
							case 4:
							case 65:
								objs = new Date[valueList.size()];
								for(int i=0; i<valueList.size(); i++)
								{
									if("".equals(valueList.get(i)))
										continue;
									Date element = TestCaseUtils.StringToSQLDate((String)valueList.get(i));
									objs[i] = element;
								}
								break;
							}
							// The setter is found by the exact array class, so a field "amount"
							// with code 131 needs setAmount(Long[]).
							Method method = dto.getClass().getMethod("set" + fieldName.substring(0,1).toUpperCase() + fieldName.substring(1), 
									new Class[]{objs.getClass()});
							method.invoke(dto, new Object[]{objs});
						}
						else
						{
							//When the TDO does not have a field which coresponds with DTO, it needs to ignore it.
							List value = TestCaseUtils.getFieldValue(tdo, fieldName);
							if(value == null)
								continue;
							// Only a single value is converted; an empty string or several values
							// leave the field unset.
							if(value.size() == 1)
							{
								String val = (String)value.get(0);
								if("".equals(val))
									continue;

								// Uses the same type codes as the array branch; a code not listed
								// leaves obj null, and nothing is set.
								switch(property.getType())
								{
								case 129:
								case 161:
									obj = new Short(val);
									break;
								case 130:
								case 162:
									obj = new Integer(val);
									break;
								case 98:
								case 131:
								case 163:
									obj = new Long(val);
									break;
								case 33:
								case 67:
									obj = new Boolean(val);
									break;
								case 132:
								case 164:
									obj = new Float(val);
									break;
								case 133:
								case 165:
									obj = new Double(val);
									break;
									
								case 166:
									obj = new BigInteger(val);
									break;
								case 97:
								case 167:
									obj = new BigDecimal(val);
									break;	
								case 1:
								case 66:
									obj = val;
									break;
								case 4:
								case 65:
									obj = TestCaseUtils.StringToSQLDate(val);
									break;
								default:
									break;
								}

								if(obj != null)
								{
									// The setter is looked up by the value's runtime class, so
									// field "count" with code 130 needs setCount(Integer), not
									// setCount(int).
									Method method = dto.getClass().getMethod("set" + fieldName.substring(0,1).toUpperCase() + fieldName.substring(1), 
											new Class[]{obj.getClass()});
									method.invoke(dto, obj);
								}
							}
							else
							{
								//Not array based upon FieldProperty but the TDO has multiple field values.
								continue;
							}
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			return;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Failures outside the per-field loop, such as a null dto or a bad value in the
			// MapDataObject branch, are printed and rethrown wrapped in a plain Exception.
			throw new Exception(e);
		}
	}
	

	// 주어진 classTpye 으로 object를 만들어냄

	private static Object createObject(String classType, String value){

		// Converts one TDO field's text by its declared type name; null text becomes an empty
		// string, and a null type or an unmatched name returns the text unchanged.
		if(value == null){
			return "";
		}
		
		if( classType == null){
			return value;
		}

		if ( classType.equals("String")) {
			return value;
		} else if (classType.equals("Integer")) {
			return new Integer(value);
		} else if (classType.equals("Short")) {
			return new Short(value);
		} else if (classType.equals("Long")) {
			return new Long(value);
		} else if (classType.equals("Double")) {
			return new Double(value);
		} else if (classType.equals("Float")) {
			return Float.valueOf(value);
		} else if(classType.equals("Timestamp")) {
			// The text must be in JDBC escape form yyyy-mm-dd hh:mm:ss[.f...]; otherwise
			// Timestamp.valueOf throws IllegalArgumentException, which reaches fillDtoInternal's
			// outer catch.
			return Timestamp.valueOf(value);
		} else if(classType.equals("Date")) {
			try {
				// Yields a java.util.Date; text that does not fit the pattern falls back to the
				// raw string.
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").parse(value);
			} catch (ParseException e1) {
				//skip;
			}
			return value;
		} else if ( classType.equals("BigInteger") ) {
			return new BigInteger(value);
		} else if (classType.equals("BigDecimal")) {
			return new BigDecimal(value);
		} else if (classType.equals("Boolean")) {
			// Any text other than "true", ignoring case, gives false.
			if( value.equalsIgnoreCase("true")) return true;			 
			else return false;
		} else if (classType.equals("byte[]")){
			// String.getBytes() encodes with the platform default charset.
			return value.getBytes();
		} else if (classType.equals("int")) {
			return Integer.parseInt(value);
		} else if (classType.equals("short")) {
			return Short.parseShort(value);
		} else if (classType.equals("long")) {
			return Long.parseLong(value);
		} else if (classType.equals("double")) {
			return Double.parseDouble(value);
		} else if (classType.equals("float")) {
			return Float.parseFloat(value);
		} else if (classType.equals("boolean")) {
			if( value.equalsIgnoreCase("true")) return true;			
			else return false;
		} else if(classType.equals("byte")) {
			// The single "byte" type also returns the whole encoded byte array, as "byte[]" does.
			return value.getBytes();  
		} else {
			return value;
		}				
	}

	public static void fillTdo(DataObject dto, TestDataObjectType tdo) throws Exception
	{
		// Both arguments must be non-null; a null dto fails inside fillTdoInternal and is rethrown
		// wrapped in an Exception.
		fillTdoInternal(dto, tdo);
	}
	
	private static void fillTdoInternal(DataObject dto, TestDataObjectType tdo) throws Exception
	{
		try	
		{
			// A fresh TestCaseContext per call serves as the factory for new field and object
			// elements.
			TestCaseContext xmlObject = new TestCaseContext();

			// Fields come from the DTO's property map, so only declared properties are copied,
			// even for a MapDataObject.
			Map propertyMap = dto.getFieldPropertyMap();
			Iterator iter = propertyMap.keySet().iterator();
			while(iter.hasNext())
			{
				try 
				{
					//get name
					String fieldName = (String)iter.next();

					//get property
					FieldProperty property = (FieldProperty) propertyMap.get(fieldName);

					Object value = null;
					String className = dto.getClass().getCanonicalName();
					// get mapDataObject
					if(className != null && className.equals(MapDataObject.class.getCanonicalName()) == true){
						// MapDataObject values are read by name and written as plain fields
						// whatever their type; a null value is kept as a null-marked field.
						Method method = dto.getClass().getMethod("get", new Class[]{String.class});
						value = method.invoke(dto, fieldName);
						createNonIncludeField(xmlObject, tdo, fieldName, value);
					}else{
						Method method = dto.getClass().getMethod("get" + fieldName.substring(0,1).toUpperCase() + fieldName.substring(1), null);
						value = method.invoke(dto, null);
						// Null getter results are skipped, so no field entry is written for them.
						if(value == null)
							continue;
	
						//When includeDto
						if(property.getType() == 2)
						{
							if(property.getArray() != null && !"".equals(property.getArray()))
							{
								//When includeDto is an array
								DataObject[] innerDTOs = (DataObject[])value;
								if(innerDTOs == null)
									continue;
								
								//STEP2. get the array length.
								int size = innerDTOs.length;
								// Extra elements are dropped, so 1500 nested DTOs yield 1000
								// nested TDO fields.
								if(size > MAX_ARRAY_LENGTH){
									size = MAX_ARRAY_LENGTH;
									System.out.println(fieldName + " size is larger than " + MAX_ARRAY_LENGTH + ". Only " + MAX_ARRAY_LENGTH + " records will be saved.");
								}
	
								//STEP3. set inner dto to tdo.
								for(int i=0; i<size; i++)
								{
									// Each element becomes its own TDO field under the same name,
									// so the array is stored as repeated entries.
									createIncludeField(xmlObject, tdo, fieldName, innerDTOs[i]);
								}
							}
							else
							{
								//When includeDto is not an array
								createIncludeField(xmlObject, tdo, fieldName, value);
							}
						}
						else
						{
							//When General Field
							if(property.getArray() != null && !"".equals(property.getArray()))
							{	
								//When the General field is an array
								//STEP 1. get the array length.
								int size = Array.getLength(value);
								
								if(size > MAX_ARRAY_LENGTH){
									size = MAX_ARRAY_LENGTH;
									System.out.println(fieldName + " size is larger than " + MAX_ARRAY_LENGTH + ". Only " + MAX_ARRAY_LENGTH + " records will be saved.");
								}
								
								//STEP 2. get object array
								Object[] objs = new Object[size];
								for(int i=0; i<size; i++)
								{
									// Array.get boxes primitive elements, so an int[] element 5
									// becomes Integer 5 and can be turned to text below.
									Array.set(objs, i, Array.get(value, i));
								}
	
								//STEP 3. put value into tdo
								for(int i=0; i<objs.length; i++)
								{
										// Each element becomes a separate field entry under the
										// same field name; a null element is written as a
										// null-marked empty value.
										createNonIncludeField(xmlObject, tdo, fieldName, objs[i]);
								}
							}
							else
							{
								//When the General field is not an array
								createNonIncludeField(xmlObject, tdo, fieldName, value);
							}
						}	
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new Exception(e);
		}
	}
	private static void createNonIncludeField(TestCaseContext xmlObject, TestDataObjectType tdo, String fieldName, Object value) throws Exception
	{
		// Writes value.toString() as the text; a null value sets the null flag with an empty
		// string, so the field still appears in the TDO.
		TestDataFieldType field=null;
		field = xmlObject.createTestDataFieldType();
		field.setFieldName(fieldName);
		if(value == null){
			field.setNullValue(true);
			field.setValue("");
		}else{
			field.setValue(value.toString());
		}
		tdo.getTestDataField().add(field);

	}
	private static void createIncludeField(TestCaseContext xmlObject, TestDataObjectType tdo, String fieldName, Object value) throws Exception
	{
		// The nested DTO is converted recursively into a new TDO before being attached, so TDO
		// depth follows the DTO nesting.
		TestDataObjectType innerTdo = xmlObject.createTestDataObjectType();
		TestDataFieldType field = xmlObject.createTestDataFieldType();
		fillTdoInternal((DataObject)value, innerTdo);
		field.setFieldName(fieldName);
		field.setIncludeDataObject(innerTdo);
		tdo.getTestDataField().add(field);
	}
	
	
	// 테스트 용도
	public static void main(String[] args){
		String a = null;
		
		// Integer's String constructor throws NumberFormatException for a null argument, so the
		// print line below is not reached.
		Integer b = new Integer(a);
		
		System.out.println(b);
		
	}
	

}
