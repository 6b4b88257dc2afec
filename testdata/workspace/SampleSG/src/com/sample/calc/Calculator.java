package com.sample.calc;

/**
 * The sample business object.
 */
public class Calculator {

	public int add(int a, int b) {
		return a + b;
	}

	/**
	 * Throws ArithmeticException when b is 0.
	 */
	public int divide(int a, int b) {
		return a / b;
	}
}
