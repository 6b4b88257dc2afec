/*
 * Converts test data between its stored form (a TestDataSrcType holding TestDataFieldType entries)
 * and the editor's TestDataObjectModel tree of TestDataFieldModel objects. Loading first builds a
 * template field list, from DTO meta or, for MapDataObject, from the stored fields themselves. It
 * then clones each template field into the target model, fills values from stored entries found by
 * getField, and recurses into include fields with a new nested model. Saving clears the stored
 * list and writes the model tree back recursively. loadPOHeaderData does the same walk from a
 * header description, and initTestDataFieldByReflection builds fields from a DataObject class's
 * field properties.
 */
package com.alveria.proobject.tools.tester.util;

import com.renmeno.promapper.engine.dto.record.common.FieldProperty;
import com.renmeno.proobject.devserver.dto.TestDataField;
import com.renmeno.proobject.devserver.dto.TestDataObject;
import com.renmeno.proobject.model.ObjectFactory;
import com.renmeno.proobject.model.TestDataFieldType;
import com.renmeno.proobject.model.TestDataObjectType;
import com.renmeno.proobject.model.TestDataSrcType;
import com.renmeno.proobject.model.dataobject.DataObject;
import com.renmeno.proobject.model.dto.DtoFieldType;
import com.renmeno.proobject.model.dto.DtoType;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataFieldModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestDataObjectModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * Static helpers only, with no shared state; each load or save call works through the model and
 * stored object it is given, and recursion passes a nested pair down for each include field.
 */
public class ModelConverterUtil
{
    /**
     * Sets the DTO name and path on tdo and appends the loaded fields to model's list; nothing
     * here clears that list first, so loading twice into the same model adds every field twice.
     */
    public static void loadTestData( IProject project, String dtoResourcePath,
                                     String dtoPhysicalName,
                                     TestDataObjectModel model,
                                     TestDataSrcType tdo )
            throws Exception
    {
        loadTestDataInternal( project, dtoResourcePath, dtoPhysicalName, model, tdo );
    }

    /**
     * Recursive worker for one nesting level: build a template for the DTO, then for each template
     * field add one or more clones to model, taking values or nested objects stored in tdo under
     * the same field name.
     */
    private static void loadTestDataInternal( IProject project,
                                              String dtoResourcePath,
                                              String dtoPhysicalName,
                                              TestDataObjectModel model,
                                              TestDataSrcType tdo )
            throws Exception
    {
        try
        {
        	// Written before anything can fail, so tdo records which DTO it belongs to even when
        	// the field walk throws.
        	tdo.setDataObjectPhysicalName( dtoPhysicalName );
        	tdo.setDataObjectResourcePath( dtoResourcePath );
        	
            // Scratch model that only holds the template fields; it is never attached to model,
            // and only the clones made from it end up there.
            TestDataObjectModel defaultModel = new TestDataObjectModel( null, project );

            // MapDataObject 는 DTO 메타 대신 테스트 데이터의 필드로 구성
            if ( dtoPhysicalName != null && dtoPhysicalName.equals("MapDataObject") 
            	&& dtoResourcePath != null && dtoResourcePath.equals("com/renmeno/proobject/dataobject"))
            {
            	// MapDataObject has no fixed fields, so the template is the stored field list
            	// itself; for example, a tdo holding fields a and b gives a template of a and b,
            	// each already holding its stored value.
            	initTestDataField( project, defaultModel, tdo );
            }
            else
            {
            	// Any other DTO takes its template from the .dto meta file; when that file is
            	// missing the template stays empty and this level adds no fields.
            	initTestDataField( project, dtoResourcePath, dtoPhysicalName, defaultModel );
            }

            List defaultFieldList = defaultModel.getDataFieldModelList();

            Iterator iter = defaultFieldList.iterator();
            while ( iter.hasNext() )
            {
                TestDataFieldModel defaultDataFieldModel = ( TestDataFieldModel ) iter.next();
                String fieldName = defaultDataFieldModel.getPhysicalName();
                
                // Include fields hold a nested data object rather than a value, so they recurse
                // instead of copying values.
                if ( "include".equals( defaultDataFieldModel.getFieldType() ) )
                {
                    // Only emptiness of the array attribute is tested, not its content: any
                    // non-empty string makes the field repeat once per stored element.
                    if ( defaultDataFieldModel.getArray() != null
                            && !"".equals( defaultDataFieldModel.getArray() ) )
                    {
                        // When nothing is stored under this name, one empty nested object is used
                        // so the editor still shows a single entry; an empty (non-null) list is
                        // kept, so the loop below then adds no copy.
                        List mapList = TestCaseUtils.getIncludeDataObjectList(tdo, fieldName);
                        if ( mapList == null )
                        {
                            mapList = new LinkedList();
                            TestDataObjectType innerDataObject = new ObjectFactory().createTestDataObjectType();
                            mapList.add( innerDataObject );
                        }

                        // One field copy per stored nested object; for example, three stored
                        // objects give three field models, each with its own nested model loaded
                        // from the matching element.
                        for ( int i = 0; i < mapList.size(); i++ )
                        {
                            // Cloned with the flag set to false; only map-object fields in the
                            // single-value branch below pass true.
                            TestDataFieldModel testDataFieldModel = TestDataFieldModel
                                    .clone( project, model, defaultDataFieldModel,
                                            false );
                            model.getDataFieldModelList().add( testDataFieldModel );

                            TestDataObjectModel includeDataObject = new TestDataObjectModel(
                                    testDataFieldModel, project );

                            // Recursion uses the clone's include structure path and name, so the
                            // nested level reads its own DTO meta and fills from the i-th stored
                            // object.
                            loadTestDataInternal( project, testDataFieldModel
                                    .getIncludeStructurePath(),
                                    testDataFieldModel.getIncludeStructureName(),
                                    includeDataObject,
                                    ( TestDataObjectType ) mapList.get( i ) );

                            // Attached only after the recursive load has filled it, so the field
                            // never points at a half-built nested model.
                            testDataFieldModel
                                    .setIncludeDataObject( includeDataObject );
                        }
                    }
                    else
                    {
                        TestDataFieldModel testDataFieldModel = TestDataFieldModel
                                .clone( project, model, defaultDataFieldModel,
                                        false );
                        model.getDataFieldModelList().add( testDataFieldModel );

                        TestDataObjectModel testDataObject = new TestDataObjectModel(
                                testDataFieldModel, project );

                        // Unlike the array branch, an empty list is also replaced here, which
                        // guarantees that index 0 below exists.
                        List mapList = TestCaseUtils.getIncludeDataObjectList(tdo, fieldName);
                        if ( mapList == null || ( mapList != null && mapList.size() < 1 ) )
                        {
                            mapList = new LinkedList();
                            TestDataObjectType innerDataObject = new ObjectFactory().createTestDataObjectType();
                            mapList.add( innerDataObject );
                        }
                        loadTestDataInternal( project, testDataFieldModel
                                .getIncludeStructurePath(),
                                testDataFieldModel.getIncludeStructureName(),
                                testDataObject, ( TestDataObjectType ) mapList.get( 0 ) );
                        testDataFieldModel.setIncludeDataObject( testDataObject );
                    }
                }
                else
                {
                    // Repeated plain fields get one model per stored value, in stored order.
                    if ( defaultDataFieldModel.getArray() != null
                            && !"".equals( defaultDataFieldModel.getArray() ) )
                    {
                        // getField returns null only when tdo or its field list is missing;
                        // otherwise the list may be empty when no entry has this name.
                        List valueList = getField( tdo, fieldName );
                        TestDataFieldModel testDataFieldModel = null;
                        if ( valueList != null )
                        {
                            // testDataFieldModel keeps the last clone made, which the check after
                            // the loop uses to tell whether anything was added.
                            for ( int i = 0; i < valueList.size(); i++ )
                            {
                                testDataFieldModel = TestDataFieldModel.clone( project,
                                        model, defaultDataFieldModel, false );

                                if ( valueList.get( i ) != null )
                                {
                                	Field field = (Field) valueList.get( i );
                                
								    testDataFieldModel.setAssertType( field.getAssertType() );
								    testDataFieldModel.setValue( field.getValue() );
								    testDataFieldModel.setExpected( field.getExpected() );
								    testDataFieldModel.setStatus( field.getStatus() );
								    testDataFieldModel.setResultMessage( field.getResultMessage() );
                                }

                                model.getDataFieldModelList().add( testDataFieldModel );
                            }
                        }

                        // Still null means there were no stored values (null or empty list), so
                        // one blank copy is added and the array field still appears once.
                        if ( testDataFieldModel == null )
                        {
                            testDataFieldModel = TestDataFieldModel.clone( project, model,
                                    defaultDataFieldModel, false );

                            model.getDataFieldModelList().add( testDataFieldModel );
                        }
                    }
                    else
                    {
                        // Single-value plain field: exactly one model is added whatever is stored.
                        List value = getField( tdo, fieldName );
                        
                        boolean valueCopy = false;
                        // Map-object template fields already carry the stored value set when the
                        // template was built; these are the only clones made with the flag set to
                        // true.
                        if ( defaultDataFieldModel.isMapDataObjectField() )
                        {
                        	valueCopy = true;
                        }
                        
                        TestDataFieldModel testDataFieldModel = TestDataFieldModel.clone( project,
                                model, defaultDataFieldModel, valueCopy );

                        // Stored values are applied only when exactly one entry matches; with zero
                        // or with two entries named, say, amount, the clone keeps the template's
                        // values.
                        if ( value != null && value.size() == 1 && value.get(0) != null )
                        {
                            Field field = (Field) value.get(0);
                            testDataFieldModel.setAssertType( field.getAssertType() );
                            testDataFieldModel.setValue( field.getValue() );
                            testDataFieldModel.setExpected( field.getExpected() );
                            testDataFieldModel.setStatus( field.getStatus() );
                            testDataFieldModel.setResultMessage( field.getResultMessage() );
                        }

                        model.getDataFieldModelList().add( testDataFieldModel );
                    }
                }
            }
        }
        catch ( Exception e )
        {
            // Each recursion level catches and rewraps, so a failure several includes deep reaches
            // the caller wrapped once per level and printed at each level.
            e.printStackTrace();
            throw new Exception( e );
        }
    }

    /*
     * 테스트 데이터 필드 값 정보
     */
    static class Field
    {
        String assertType;

        String expected;

        String value;
        
        String resultMessage;
        
        String status;

        public String getAssertType()
        {
            return assertType;
        }

        public void setAssertType( String assertType )
        {
            this.assertType = assertType;
        }

        public String getExpected()
        {
            return expected;
        }

        public void setExpected( String expected )
        {
            this.expected = expected;
        }

        public String getValue()
        {
            return value;
        }

        public void setValue( String value )
        {
            this.value = value;
        }
        
        /**
         * Leaves status and resultMessage null; getField uses the no-argument constructor and the
         * setters instead.
         */
        public Field( String assertType, String expected, String value )
        {
            this.assertType = assertType;
            this.expected = expected;
            this.value = value;
        }

        public Field()
        {
        }

		public String getResultMessage() {
			return resultMessage;
		}

		public void setResultMessage(String resultMessage) {
			this.resultMessage = resultMessage;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
    }

    /**
     * 
     * TestDataSrcType 에서 fieldName 에 해당하는 필드 값 정보를 반환한다. The list elements are
     * ModelConverterUtil.Field
     */
    public static List getField( TestDataSrcType tdo, String fieldName )
    {
        // Created before the null checks, so callers can tell a missing source (null) apart from
        // no matches (an empty list).
        List list = new LinkedList();

        if ( tdo == null )
        {
            return null;
        }

        List fieldList = tdo.getTestDataField();
        if ( fieldList == null )
        {
            return null;
        }

        for ( int i = 0; i < fieldList.size(); i++ )
        {
            TestDataFieldType field = null;
            // Entries that are not TestDataFieldType are skipped silently.
            if ( fieldList.get( i ) instanceof TestDataFieldType )
            {
                field = ( TestDataFieldType ) fieldList.get( i );

                // Exact, case-sensitive match; fieldName must be non-null once any typed entry
                // exists, or equals throws. Duplicate names are all returned, in stored order.
                if ( fieldName.equals( field.getFieldName() ) )
                {
                    Field result = new Field();
                    result.setAssertType( field.getAssertType() );
                    result.setExpected( field.getExpected() );
                    result.setValue( field.getValue() );
                    result.setStatus( field.getStatus() );
                    result.setResultMessage( field.getResultMessage() );
                    list.add( result );
                }
            }
        }

        return list;
    }

    /**
     * Builds a template field list from the DTO meta file named by path and physical name,
     * appending one TestDataFieldModel per field of the root DTO and of each super DTO; values are
     * left unset.
     */
    public static void initTestDataField( IProject project,
                                          String dtoResourcePath,
                                          String dtoPhysicalName,
                                          TestDataObjectModel model )
            throws Exception
    {
        try
        {

            // A null model is ignored without error, as is a missing meta file below.
            if ( model == null )
            {
                return;
            }

            // The lookup asks for the meta file of kind "dto" under the given path and name.
            IFile metaFile = PluginUtils.getMetaFile( project, dtoResourcePath, dtoPhysicalName,
                    "dto" );

            if ( !metaFile.exists() )
            {
                return;
            }

            List testDataFieldModelList = model.getDataFieldModelList();

            // The meta file's own project is passed here rather than the project argument, so a
            // DTO found in another project is read there.
            PODtoUtilModel dtoModel = new PODtoUtilModel( dtoResourcePath,
                    dtoPhysicalName, metaFile.getProject() );

            Map parentDtos = dtoModel.getSuperDTOs( metaFile.getProject() );

            DtoType structure = dtoModel.getRootDTO();
            // Root DTO fields come first, then each parent's fields in the map's iteration order;
            // this order becomes the field order in the editor. Names found in both are not
            // merged, so both copies are kept.
            List structureFieldList = new ArrayList();
            structureFieldList.addAll( structure.getDtoField() );

            Iterator parentIter = parentDtos.values().iterator();
            while ( parentIter.hasNext() )
            {
                DtoType parentStructure = ( DtoType ) parentIter.next();
                structureFieldList.addAll( parentStructure.getDtoField() );
            }

            Iterator iter = structureFieldList.iterator();
            while ( iter.hasNext() )
            {
                DtoFieldType structureField = ( DtoFieldType ) iter.next();
                // Copies only structural attributes from meta (names, length, array flag, type and
                // include target); assert type, value and expected stay unset.
                TestDataFieldModel testDataFieldModel = new TestDataFieldModel( project, model );
                testDataFieldModel.setPhysicalName( structureField.getPhysicalName() );
                testDataFieldModel.setLogicalName( structureField.getLogicalName() );
                testDataFieldModel.setLength( structureField.getLength() );
                testDataFieldModel.setArray( structureField.getArray() );
                testDataFieldModel.setFieldType( structureField.getFieldType() );
                testDataFieldModel.setIncludeStructurePath( structureField
                        .getIncludeDtoPath() );
                testDataFieldModel.setIncludeStructureName( structureField
                        .getIncludeDtoName() );
                testDataFieldModelList.add( testDataFieldModel );
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            throw new Exception( e );
        }
    }

    /**
     * Builds the MapDataObject template straight from the stored entries, keeping each one's name,
     * type and value.
     */
    private static void initTestDataField( IProject project,
                                           TestDataObjectModel model,
                                           TestDataSrcType tdo )
    {
        List testDataFieldModelList = model.getDataFieldModelList();

        // A null stored list leaves the template empty rather than failing.
        if (tdo.getTestDataField() == null) return;
        
        Iterator<TestDataFieldType> iter = tdo.getTestDataField().iterator();
        while ( iter.hasNext() )
        {
            TestDataFieldType dataField = iter.next();
            TestDataFieldModel testDataFieldModel = new TestDataFieldModel( project, model );
            testDataFieldModel.setPhysicalName( dataField.getFieldName() );
            // An empty array attribute sends every map field through the single-value branch of
            // the loader.
            testDataFieldModel.setArray( "" );
            testDataFieldModel.setValue( dataField.getValue() );
            // The type comes from the stored entry, so a stored include entry still takes the
            // loader's include branch.
            testDataFieldModel.setFieldType( dataField.getField() );
            testDataFieldModel.setMapDataObjectField( true );
            
            testDataFieldModelList.add( testDataFieldModel );
        }
    }

	/**
	 * Builds template fields from a DataObject class loaded by name instead of from a meta file;
	 * unlike the other methods, dtoResourcePackage is joined with a dot, so it must use dots
	 * rather than slashes.
	 */
	public static void initTestDataFieldByReflection( IProject project,
													  String dtoResourcePackage,
													  String dtoPhysicalName,
													  TestDataObjectModel model )
			throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{

		if ( model == null )
		{
			return;
		}

		List testDataFieldModelList = model.getDataFieldModelList();
		
		// Uses the current thread's context class loader; an unknown name throws
		// ClassNotFoundException to the caller.
		Class dtoCls = Thread.currentThread().getContextClassLoader().loadClass(
				dtoResourcePackage + "." + dtoPhysicalName );
		
		// Needs an accessible no-argument constructor; otherwise newInstance throws one of the
		// declared exceptions.
		DataObject dto = ( DataObject ) dtoCls.newInstance();
		
		Map fieldPropertyMap = null;
		// Only the direct superclass is checked: when it is not DataObject itself, its property
		// map becomes the base and the subclass's entries are put over it, so a subclass property
		// replaces a superclass one with the same name.
		if ( !dtoCls.getSuperclass().equals( DataObject.class ) )
		{
			DataObject superDto = ( DataObject ) dtoCls.getSuperclass().newInstance();
						if ( superDto != null )
							fieldPropertyMap = superDto.getFieldPropertyMap();
		}
		
		if ( fieldPropertyMap == null )
			fieldPropertyMap = dto.getFieldPropertyMap();
		else
			fieldPropertyMap.putAll( dto.getFieldPropertyMap() );
		
		// Each property has its own try block, so a property that fails is printed and skipped
		// while the rest are still added.
		for ( Iterator iter = fieldPropertyMap.keySet().iterator(); iter.hasNext(); )
		{
			try
			{
				String fieldName = ( String ) iter.next();
				FieldProperty property = ( FieldProperty ) fieldPropertyMap.get( fieldName );
	
				TestDataFieldModel testDataFieldModel = new TestDataFieldModel( project, model );
				testDataFieldModel.setPhysicalName( fieldName );
				testDataFieldModel.setLogicalName( property.getLogicalName() );
				// The numeric length is stored as text, matching the string lengths that come from
				// DTO meta.
				testDataFieldModel.setLength( String.valueOf( property.getLength() ) );
				testDataFieldModel.setArray( property.getArray() );
				testDataFieldModel.setFieldType( getTestDataFieldType( property.getType() ) );
				// The reference is split at its last dot; for example a.b.Item gives include path
				// a.b and name Item, while a name without a dot leaves both unset.
				String includeDtoFqnc = property.getReference();
				if ( includeDtoFqnc != null )
				{
					int index = includeDtoFqnc.lastIndexOf( '.' );
					if ( index != -1 )
					{
						testDataFieldModel.setIncludeStructurePath( includeDtoFqnc.substring( 0, index ) );
						testDataFieldModel.setIncludeStructureName( includeDtoFqnc.substring( index + 1, includeDtoFqnc.length() ) );
					}
				}
	
				testDataFieldModelList.add( testDataFieldModel );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
	}
	
	// FieldProperty 타입 코드를 테스트 데이터 필드 타입 이름으로 변환
	private static String getTestDataFieldType( int type )
	{
		// Unlisted codes give an empty string, which the loaders then treat as a plain,
		// non-include field.
		String ret = "";

		// Several codes share a name: 98 and 162 both give Integer, 1 and 66 give String, 4 and 65
		// give Date.
		switch ( type )
		{
		case 2:
			ret = "include";
			break;
		case 129:
			ret = "short";
			break;
		case 130:
			ret = "int";
			break;
		case 131:
			ret = "long";
			break;
		case 132:
			ret = "float";
			break;
		case 133:
			ret = "double";
			break;
		case 33:
			ret = "boolean";
			break;
		case 97:
			ret = "Number";
			break;
		case 161:
			ret = "Short";
			break;
		case 98:
		case 162:
			ret = "Integer";
			break;
		case 163:
			ret = "Long";
			break;
		case 164:
			ret = "Float";
			break;
		case 165:
			ret = "Double";
			break;
		case 166:
			ret = "BigInteger";
			break;
		case 167:
			ret = "BigDecimal";
			break;
		case 1:
		case 66:
			ret = "String";
			break;
		case 4:
		case 65:
			ret = "Date";
			break;
		case 67:
			ret = "Boolean";
			break;
		}
		return ret;
	}
	
    public static void saveTestData( TestDataObjectModel model,
                                     TestDataSrcType tdo )
            throws Exception
    {
        // Clearing first makes the save replace the stored content; stored entries with no field
        // model are dropped. Only the top list is cleared, as nested objects are created new.
        tdo.getTestDataField().clear();

        fillTdoInternal( model, tdo );
    }

    private static void fillTdoInternal( TestDataObjectModel model,
                                         TestDataSrcType tdo )
            throws Exception
    {
        try
        {
            Iterator iter = model.getDataFieldModelList().iterator();
            while ( iter.hasNext() )
            {
                TestDataFieldModel fieldModel = ( TestDataFieldModel ) iter.next();
                // Include entries store only name, type and nested object; the field model's own
                // value and assert settings are not written for them.
                if ( "include".equals( fieldModel.getFieldType() ) )
                {
                    // A new nested object for each include field, so repeated include copies each
                    // save as a separate entry under the same name.
                    TestDataObjectType innerTdo = 
                    	new ObjectFactory().createTestDataObjectType();
                    
                    TestDataFieldType field = 
                    	new ObjectFactory().createTestDataFieldType();
                    
                    // The include field must have its nested model attached, as the loaders do;
                    // filled before it is linked to the entry.
                    fillTdoInternal( fieldModel.getIncludeDataObject(), innerTdo );
                    
                    field.setFieldName( fieldModel.getPhysicalName() );
                    field.setField( fieldModel.getFieldType() );
                    field.setIncludeDataObject( innerTdo );
                    
                    tdo.getTestDataField().add( field );
                }
                else			// include 아닌 거
                {
                    TestDataFieldType field = new ObjectFactory().createTestDataFieldType();
                    
                    field.setFieldName( fieldModel.getPhysicalName() );
                    field.setValue( fieldModel.getValue() );
                    field.setAssertType( fieldModel.getAssertType() );
                    field.setStatus( fieldModel.getStatus() );
                    field.setResultMessage( fieldModel.getResultMessage() );
                    field.setExpected( fieldModel.getExpected() );
                    field.setField( fieldModel.getFieldType() );
                    // Value-of-field is written here, though none of the loaders in this class
                    // read it back into the model.
                    field.setValueOfField( fieldModel.getValueOfField() );
                    
                    tdo.getTestDataField().add( field );
                }
            }
        }
        catch ( Exception e )
        {
            // Wraps without printing, unlike the load methods.
            throw new Exception( e );
        }
    }

    /**
     * 
     * load system header field information.
     * from tc's system header info to tester
     * The return type is void
     */
    public static void loadSystemHeaderData( IProject project,
                                             TestDataObjectModel systemHeaderModel,
                                             TestDataObjectType systemHeaderImpl,
                                             List<String> list ) throws Exception
    {
        // One field model per name in list, added in list order; names with no stored value are
        // still added, with their value left unset.
        Iterator iter = list.iterator();
        
        while ( iter.hasNext() )
        {
            String fieldName = ( String ) iter.next();
            
            TestDataFieldModel testDataField = new TestDataFieldModel( project, systemHeaderModel );
            testDataField.setPhysicalName( fieldName );
            
            // Only a single non-null stored value is applied, converted with toString; zero or
            // several values leave the field empty.
            List valueList = TestCaseUtils.getFieldValue(systemHeaderImpl, fieldName);
            if ( valueList != null && valueList.size() == 1 && valueList.get( 0 ) != null )
            {
                testDataField.setValue( valueList.get( 0 ).toString() );
            }
            
            systemHeaderModel.addDataFieldModel( testDataField );
        }
    }

    /**
     * 
     * load POHeader information from po meta info 
     * The return type is void
     */
	public static void loadPOHeaderData( IProject project, 
			TestDataObject headerInfo, TestDataObjectModel model, TestDataObjectType tdo) throws Exception {
		// A null header returns before tdo is touched, which also ends the recursion for include
		// fields that have no nested header.
		if ( headerInfo == null )
		{
			return;
		}
		
		try
		{
			tdo.setDataObjectPhysicalName( headerInfo.getPhysicalName() );
			// The header's package uses dots, while the stored resource path uses slashes, as in
			// loadTestData; for example a.b.c becomes a/b/c.
			tdo.setDataObjectResourcePath( headerInfo.getPackageName().replace('.', '/') );
			
			List<TestDataField> defaultFieldList = headerInfo.getTestDataFieldList();

			Iterator<TestDataField> iter = defaultFieldList.iterator();
			while ( iter.hasNext() )
			{
				TestDataField dataField = iter.next();
                // The template field is cloned straight from the header's field description
                // instead of being built from DTO meta.
                TestDataFieldModel defaultDataFieldModel = TestDataFieldModel.clone( project, model, dataField);
                String fieldName = defaultDataFieldModel.getPhysicalName();
                if ( "include".equals( defaultDataFieldModel.getFieldType() ) )
                {
                    if ( defaultDataFieldModel.getArray() != null
                            && !"".equals( defaultDataFieldModel.getArray() ) )
                    {
                        // As in loadTestData, null gives one empty nested object while an empty
                        // list adds no copy.
                        List mapList = TestCaseUtils.getIncludeDataObjectList(tdo, fieldName);
                        
                        if ( mapList == null )
                        {
                            mapList = new LinkedList();
                            TestDataObjectType innerDataObject = new ObjectFactory().createTestDataObjectType();
                            mapList.add( innerDataObject );
                        }

                        for ( int i = 0; i < mapList.size(); i++ )
                        {
                            TestDataFieldModel testDataFieldModel = TestDataFieldModel
                                    .clone( project, model, defaultDataFieldModel, false );
                            model.getDataFieldModelList().add( testDataFieldModel );

                            TestDataObjectModel includeDataObject = new TestDataObjectModel(testDataFieldModel, project );

                            // Recursion follows the header's nested description for this field,
                            // not an include structure path, paired with the i-th stored nested
                            // object.
                            loadPOHeaderData( project, dataField.getTestDataObject(), includeDataObject, (TestDataObjectType)  mapList.get(i));
                            testDataFieldModel.setIncludeDataObject( includeDataObject );
                        }
                    }
                    else
                    {
                        TestDataFieldModel testDataFieldModel = TestDataFieldModel
                                .clone( project, model, defaultDataFieldModel, false);
                        model.getDataFieldModelList().add( testDataFieldModel );

                        TestDataObjectModel testDataObject = 
                        	new TestDataObjectModel(testDataFieldModel, project);

                        List mapList = TestCaseUtils.getIncludeDataObjectList(tdo, fieldName);
                        
                        if ( mapList == null || ( mapList != null && mapList.size() < 1 ) )
                        {
                            mapList = new LinkedList();
                            TestDataObjectType innerDataObject = new ObjectFactory().createTestDataObjectType();
                            mapList.add( innerDataObject );
                        }
                        
                        // Index 0 is present because an empty list was replaced above.
                        loadPOHeaderData( project, dataField.getTestDataObject(), testDataObject, (TestDataObjectType) (mapList.get(0)));

                        testDataFieldModel.setIncludeDataObject( testDataObject );
                    }
                }
                else
                {
                    if ( defaultDataFieldModel.getArray() != null
                            && !"".equals( defaultDataFieldModel.getArray() ) )
                    {
                        List valueList = getField( tdo, fieldName );
                        
                        TestDataFieldModel testDataFieldModel = null;
                        
                        if ( valueList != null )
                        {
                            for ( int i = 0; i < valueList.size(); i++ )
                            {
                                testDataFieldModel = TestDataFieldModel.clone( project,
                                        model, defaultDataFieldModel, false );

                                if ( valueList.get( i ) != null )
                                {
                                	Field field = ( Field ) valueList.get( i );
                                    
								    testDataFieldModel.setAssertType( field.getAssertType() );
								    testDataFieldModel.setValue( field.getValue() );
								    testDataFieldModel.setExpected( field.getExpected() );
								    testDataFieldModel.setStatus( field.getStatus() );
								    testDataFieldModel.setResultMessage( field.getResultMessage() );
                                }

                                //datafield 추가 
                                model.getDataFieldModelList().add( testDataFieldModel );
                            }
                        }
                        
                        if ( testDataFieldModel == null )
                        {
                            testDataFieldModel = TestDataFieldModel.clone( project, model,
                                    defaultDataFieldModel, false );
                            
                            model.getDataFieldModelList().add( testDataFieldModel );
                        }
                    }
                    else
                    {
                        List value = getField( tdo, fieldName );

                        // Always cloned with the flag false; header data has no MapDataObject
                        // case.
                        TestDataFieldModel testDataFieldModel = TestDataFieldModel.clone( project,
                                model, defaultDataFieldModel, false);

                        // As in loadTestData, stored values apply only when exactly one entry has
                        // this name.
                        if ( value != null && value.size() == 1 && value.get(0) != null )
                        {
                            Field field = (Field) value.get(0);
                            testDataFieldModel.setAssertType( field.getAssertType() );
                            testDataFieldModel.setValue( field.getValue() );
                            testDataFieldModel.setExpected( field.getExpected() );
                            testDataFieldModel.setStatus( field.getStatus() );
                            testDataFieldModel.setResultMessage( field.getResultMessage() );
                        }

                        model.getDataFieldModelList().add( testDataFieldModel );
                    }
                }
			}
		}
		catch ( Exception e )
        {
            // Printed and rewrapped at each nesting level, so deep failures arrive wrapped several
            // times.
            e.printStackTrace();
            throw new Exception( e );
        }
		
	}

}
