/*
 * Constant interface: MAX is implicitly public, static and final, value 10.
 */
package com.po7.test.dto;

public interface Codes {
	int MAX = 10;
}
