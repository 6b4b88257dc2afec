/*
 * Walks a parsed compilation unit and fills one LightDtoInfo with the parent, name and fields of
 * each TypeDeclaration it reaches. For every field declaration, an inner visitor handles each
 * declared variable: it drops bookkeeping names, sets the DTO flag through isPrimitive, and maps
 * list types to an element type through getListType. All results go into the single dtoInfo field,
 * which getLightDtoInfo returns after the walk. The parser must resolve bindings, because
 * superclass, field type and type argument names all come from bindings.
 */
package com.alveria.proobject.prominer.light.visitor;

import com.alveria.proobject.prominer.light.model.LightDtoInfo;
import com.alveria.proobject.prominer.light.model.LightFieldInfo;

import java.util.Iterator;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

public class LightVisitor extends ASTVisitor {

	/**
	 *  LightDtoInfo which will be returned to LightAstRequestor
	 */
	private LightDtoInfo dtoInfo = new LightDtoInfo();
	
	
	/**
	 * Returning false stops the default walk from descending into this type, so nested member
	 * types are skipped and fields are reached only through the loop below.
	 */
	public boolean visit(TypeDeclaration node) {
		// A class without an extends clause, or an interface, has no superclass type.
		String parentName = node.getSuperclassType() == null ? null : node.getSuperclassType().resolveBinding().getQualifiedName();
		
		// No superclass or the exact qualified name "DataObject" means no parent. Any other
		// superclass is recorded as the parent DTO.
		if(parentName != null && !"DataObject".equals(parentName)) {
			dtoInfo.setHasParentDO(true);
			dtoInfo.setParentQName(parentName);
		} else {
			dtoInfo.setHasParentDO(false);
		}
		
		// getName gives the simple name, so a class declared as OrderDto in package com.a is
		// stored as "OrderDto".
		dtoInfo.setSelfQName(node.getName().toString());
		
		// bodyDeclarations is a raw list, hence the Object element and the instanceof check;
		// methods and other members are passed over.
		Iterator itr = node.bodyDeclarations().iterator();
		
		while(itr.hasNext()) {
			Object tempNode = itr.next();
			if (tempNode instanceof FieldDeclaration) {
				FieldDeclaration fNode = (FieldDeclaration)tempNode;
				
				// One declaration such as "int a, b;" has two fragments, so this inner visit runs
				// twice and adds two LightFieldInfo entries.
				fNode.accept(new ASTVisitor() {
					@Override
					public boolean visit(VariableDeclarationFragment node) {
						
						LightFieldInfo field = new LightFieldInfo();
						String fName = node.getName().getIdentifier();
						// Returning before addField means a name such as "amount_modified"
						// produces no entry at all.
						if(!isUserField(fName)) {
							return false;
						}
						
						field.setName(fName);
						ITypeBinding tBinding = node.getName().resolveTypeBinding();
						field.setDto(!isPrimitive(tBinding));
						
						String listType = getListType(tBinding.getBinaryName());
						// Any type not named in getListType yields notList; otherwise the result
						// is either normal, which takes the element type from the type argument,
						// or a fixed element type name.
						if(!"notList".equals(listType)) {
							field.setList(true);
							if("normal".equals(listType)) {
								// List<com.a.Item> gives the type "com.a.Item" with list set to
								// true.
								// A raw List or ArrayList holds Objects, as List<Object> does.
								ITypeBinding[] typeArgs = tBinding.getTypeArguments();
								field.setType(typeArgs.length > 0 ? typeArgs[0].getQualifiedName() : "java.lang.Object");
							} else {
								// Specialised lists use the fixed name, such as "int" or
								// "DataObject", and are always marked as not DTO, which overrides
								// the isPrimitive result set above.
								field.setType(listType);
								field.setDto(false);
							}
							
						} else {
							field.setList(false);
							// A plain field keeps its own qualified name, for example
							// "java.lang.String" with list set to false.
							field.setType(tBinding.getQualifiedName());
						}
						
						dtoInfo.addField(field);
						
						return false;
					}
					
					// Maps a binary name to a list kind: normal for List and ArrayList, an element
					// type name for each specialised list class, and notList for anything else.
					private String getListType(String binaryName) {
						switch(binaryName) {
							case "java.util.List":
							case "java.util.ArrayList":
								return "normal";
							case "ByteArrayList":
								return "byte";
							case "ShortArrayList":
								return "short";
							case "IntArrayList":
								return "int";
							case "LongArrayList":
								return "long";
							case "FloatArrayList":
								return "float";
							case "DoubleArrayList":
								return "double";
							case "CharArrayList":
								return "char";
							case "BooleanArrayList":
								return "boolean";
							case "BigDecimalArrayList":
								return "BigDecimal";
							case "BigIntegerArrayList":
								return "BigInteger";
							case "DateArrayList":
								return "Date";
							case "DataObjectArrayList":
								return "DataObject";
							case "StringArrayList":
								return "java.lang.String";
							default:
								return "notList";
						}
					}

					// Matching is case sensitive, so "isModified" is dropped but "IsModified" is
					// kept.
					private boolean isUserField(String fieldName) {
						if(fieldName.endsWith("_nullable") ||
								fieldName.endsWith("_invalidation") ||
								fieldName.endsWith("_modified") ||
								fieldName.equals("isModified")) {
							return false;
						}
						
						if(fieldName.equals("parentfieldPropertyMap") || 
								fieldName.equals("fieldPropertyMap") ||
								fieldName.equals("DTO_LOGICAL_NAME") ||
								fieldName.equals("serialVersionUID")) {
							return false;
						}
						
						return true;
					}
					
				});
			}
		}
		
		return false;
	}
	
	/**
	 *  Called by visit(TypeDeclaration node), determine to see if given field is either primitive type or list type with primitive type.
	 *  @param tBinding ITypeBinding instance with field information
	 */
	private boolean isPrimitive(ITypeBinding tBinding) {
		
		if(tBinding.isPrimitive()) {
			return true;
		} else {
			String qType = tBinding.getQualifiedName();
			
			
			switch(qType) {
				case "java.lang.Boolean":
				case "java.lang.Byte":
				case "java.lang.Short":
				case "java.lang.Integer":
				case "java.lang.Long":
				case "java.lang.Float":
				case "java.lang.Double":
				case "java.lang.Character":
				case "java.lang.String":
				case "java.math.BigDecimal":
				case "java.math.BigInteger":
					return true;
			}
			
			// Only the first type argument is checked, so List<Integer> counts as primitive,
			// List<com.a.Item> does not, and Map<String, com.a.Item> does.
			ITypeBinding[] typeArgs = tBinding.getTypeArguments();
			if(typeArgs == null || typeArgs.length <= 0) {
				return false;
			} else {
				
				qType = typeArgs[0].getQualifiedName();
				switch(qType) {
					case "java.lang.Boolean":
					case "java.lang.Byte":
					case "java.lang.Short":
					case "java.lang.Integer":
					case "java.lang.Long":
					case "java.lang.Float":
					case "java.lang.Double":
					case "java.lang.Character":
					case "java.lang.String":
					case "java.math.BigDecimal":
					case "java.math.BigInteger":
						return true;
				}
			}
					
			return false;
		}
	}
	
	/**
	 *  @return LightDtoInfo instance
	 */
	public LightDtoInfo getLightDtoInfo() {
		// Returns the shared instance, so it reflects every type visited so far.
		return this.dtoInfo;
	}

}
