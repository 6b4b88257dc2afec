/*
 * Tests drive LightParser against sample sources under TestResource and check the resulting
 * LightDtoInfo. They cover parent detection, the simple self name, which fields are kept and how
 * each is typed, raw lists, reuse of one parser, and a path that does not exist. Each test except
 * oneParserParsesTwice builds a new parser through the shared parse helper.
 */
package com.alveria.proobject.prominer.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alveria.proobject.prominer.light.model.LightDtoInfo;

public class Test {

	private LightDtoInfo parse(String fileToParse) {
		String[] classPathEntries = {""};
		// The source path root lets superclass and field types of the parsed files resolve to
		// package-qualified names, as the expected parent com.po7.test.dto.DtoB shows.
		String[] sourcePathEntries = {".//TestResource//"};
		
		// Null encodings means the platform default is used for the source path entries and the
		// parsed file.
		LightParser parser = new LightParser(classPathEntries, sourcePathEntries, null);
		return parser.parse(fileToParse);
	}

	@org.junit.Test
	public void test() {
		LightDtoInfo result = parse(".//TestResource//com//po7//test//dto//DtoC.java");
		
		assertTrue(result.isHasParentDO());
		// The parent is compared by qualified name while the self name below is only the simple
		// name.
		assertEquals("com.po7.test.dto.DtoB", result.getParentQName());
		assertEquals("DtoC", result.getSelfQName());
		// serialVersionUID, DTO_LOGICAL_NAME, *_nullable and isModified are generated and skipped.
		assertEquals("[name : count, type : int, isDto : false, isList : false, "
				+ "name : total, type : java.lang.Integer, isDto : false, isList : false, "
				+ "name : title, type : java.lang.String, isDto : false, isList : false, "
				+ "name : items, type : com.po7.test.dto.DtoA, isDto : true, isList : true, "
				+ "name : scores, type : int, isDto : false, isList : true]", result.getFieldList().toString());
	}

	@org.junit.Test
	public void plainDataObjectHasNoParent() {
		LightDtoInfo result = parse(".//TestResource//com//po7//test//dto//DtoB.java");
		
		assertFalse(result.isHasParentDO());
		assertNull(result.getParentQName());
		assertEquals("DtoB", result.getSelfQName());
	}

	@org.junit.Test
	public void classWithoutExtendsAndInterfaceHaveNoParent() {
		LightDtoInfo result = parse(".//TestResource//com//po7//test//dto//DtoD.java");
		
		assertFalse(result.isHasParentDO());
		assertEquals("DtoD", result.getSelfQName());
		// Only the one user field of DtoD is expected.
		assertEquals("[name : size, type : int, isDto : false, isList : false]", result.getFieldList().toString());
		
		// Codes is expected to have no parent, because a type without a superclass type is
		// recorded as having no parent DTO.
		result = parse(".//TestResource//com//po7//test//dto//Codes.java");
		assertFalse(result.isHasParentDO());
		assertEquals("Codes", result.getSelfQName());
	}

	@org.junit.Test
	public void rawListHoldsObjects() {
		LightDtoInfo result = parse(".//TestResource//com//po7//test//dto//DtoE.java");
		
		// A raw list resolves to java.lang.Object, which isPrimitive rejects, so isDto is true.
		assertEquals("[name : names, type : java.lang.Object, isDto : true, isList : true, "
				+ "name : rows, type : java.lang.Object, isDto : true, isList : true]", result.getFieldList().toString());
	}

	@org.junit.Test
	public void oneParserParsesTwice() {
		LightParser parser = new LightParser(new String[] {""}, new String[] {".//TestResource//"}, null);
		// The first result is discarded; the second parse must still resolve the parent, because
		// parse sets up the parser again on each call.
		parser.parse(".//TestResource//com//po7//test//dto//DtoB.java");
		
		assertEquals("com.po7.test.dto.DtoB", parser.parse(".//TestResource//com//po7//test//dto//DtoC.java").getParentQName());
	}

	@org.junit.Test
	public void missingFileGivesEmptyResult() {
		LightDtoInfo result = parse(".//TestResource//NoSuchDto.java");
		
		// The expected result for a missing file is a name that was never set and an empty field
		// list.
		assertNull(result.getSelfQName());
		assertTrue(result.getFieldList().isEmpty());
	}

}
