/*
 * Data object subclass whose two list fields use raw types with no element type.
 */
package com.po7.test.dto;

import java.util.ArrayList;
import java.util.List;

public class DtoE extends DataObject {
	private List names;
	private ArrayList rows;
}
