/*
 * Reads test data fields by name, parses date strings against a fixed list of formats, and loads
 * the service object targeted by an operation test. The field helpers scan the field list of a
 * TestDataSrcType and collect matches in field order, while StringToSQLDate tries each format in
 * turn until one parses.
 */
package com.alveria.proobject.tools.tester.util;

import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.model.TestDataFieldType;
import com.renmeno.proobject.model.TestDataSrcType;
import com.renmeno.proobject.model.serviceobject.ServiceObjectType;
import com.renmeno.proobject.model.util.JaxbUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TestCaseUtils {
	

	public static List getIncludeDataObjectList(TestDataSrcType tdo, String fieldName) {
		
		// Stays null until a TestDataFieldType is seen, so an empty field list returns null rather
		// than an empty list.
		ArrayList return_list = null;
		TestDataFieldType tdf = null;
		List flist = tdo.getTestDataField();
		for (int i = 0; i < flist.size(); i++) {
			if (flist.get(i) instanceof TestDataFieldType) {
				if (return_list == null) {
					return_list = new ArrayList();
				}
				
				tdf = (TestDataFieldType)flist.get(i);
				if (fieldName.equals(tdf.getFieldName())) {
					if (tdf.getIncludeDataObject() != null) {
						return_list.add(tdf.getIncludeDataObject());
					}
				}
				 
			} else {
				// An element of any other type ends the scan and returns null, discarding matches
				// already collected.
				return null;
			}
		}
		return return_list;
	}
	
	public static List<String> getFieldValue(TestDataSrcType tdo, String fieldName) {
		ArrayList<String> return_list = new ArrayList<String>();
		// Null input or a null field list gives null, while no match gives an empty list.
		if (tdo == null) return null;
		List<TestDataFieldType> flist = tdo.getTestDataField();
		if (flist == null) return null;
		
		for (TestDataFieldType tdf : flist ) {
			if (fieldName.equals(tdf.getFieldName())) {
				if (tdf.isNullValue()) {
					// A field marked as a null value adds a null entry, so the list size still
					// counts every matching field.
					return_list.add(null);
				} else {
					return_list.add(tdf.getValue());
				}
			}
		}
		return return_list;
	}

	/**
	 * Longer patterns come before their shorter prefixes because SimpleDateFormat.parse need not
	 * consume the whole text: yyyy-MM-dd alone would accept 2020-01-02 10:00:00 and drop the time.
	 * In this order that input fails the .SSS pattern and matches yyyy-MM-dd HH:mm:ss.
	 */
	public static String[] dateFormatList = 
		new String[] {
			"yyyy.MM.dd HH:mm:ss.SSS",
			"yyyy.MM.dd HH:mm:ss",
			"yyyy.MM.dd",
			"yyyy-MM-dd HH:mm:ss.SSS",
			"yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd",
			"yyyyMMdd HH:mm:ss.SSS",
			"yyyyMMdd HH:mm:ss",
			"yyyyMMdd"
		};
	
	public static java.sql.Date StringToSQLDate(String inputDate) {

		java.sql.Date date1 = null; 
		for (int i = 0; i < dateFormatList.length; i++) {
	        SimpleDateFormat formatter;

	        formatter = new SimpleDateFormat(dateFormatList[i]);

	        try {
				date1 = new java.sql.Date(formatter.parse(inputDate).getTime());
				System.out.println("found date format: " + dateFormatList[i]);
				break;
			} catch (ParseException e) {
				// 다음 형식으로 시도한다.
			}
		}
        
		// Null when no pattern parses the input.
		return date1;
	}
	
	public static void main(String[] args) {
		List temp = new ArrayList();
		// Prints [null, null, null].
		temp.add(null);
		temp.add(null);
		temp.add(null);
		System.out.println(temp);
	}
	
	public static ServiceObjectType getServiceObject(OperationTestType testCase) throws Exception {
		String metaPath = "/meta/" + 
		     testCase.getTargetPackageName() + "/" + testCase.getTargetPhysicalName() + ".so";
		// For example package "a/b" and name "Svc" give "/meta/a/b/Svc.so". It is opened as a
		// java.io.File under the project folder, user.dir, as the test case runner reads it.
		return JaxbUtil.unmarshalServiceObject(new File(System.getProperty("user.dir") + metaPath));
	}
	
}
