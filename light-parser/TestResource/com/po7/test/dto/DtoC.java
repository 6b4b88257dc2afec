/*
 * Subclass of DtoB mixing primitive, boxed, String and list fields; the two static finals are
 * constants, not instance state.
 */
package com.po7.test.dto;

import java.util.List;

public class DtoC extends DtoB {
	private static final long serialVersionUID = 1L;
	private static final String DTO_LOGICAL_NAME = "DtoC";
	private int count;
	private Integer total;
	private String title;
	private List<DtoA> items;
	private IntArrayList scores;
	private boolean count_nullable;
	private boolean isModified;
}
