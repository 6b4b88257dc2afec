package com.alveria.proobject.prominer.light;

import com.alveria.proobject.prominer.light.model.LightDtoInfo;

public class Test {

	@org.junit.Test
	public void test() {
		String[] classPathEntries = {""};
		String[] sourcePathEntries = {".//TestResource//"};
		String fileToParse = ".//TestResource//com//po7//test//dto//DtoC.java";
		
		// Null encodings means the platform default is used for the source path entries and the
		// parsed file.
		LightParser parser = new LightParser(classPathEntries, sourcePathEntries, null);
		LightDtoInfo result = parser.parse(fileToParse);
		
		// No assertions are made; the test fails only if parsing throws.
		System.out.println(result.toString());
		
	}

}
