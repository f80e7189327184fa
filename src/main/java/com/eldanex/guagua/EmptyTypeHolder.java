/*
 * Declares two empty nested classes with no fields or methods.
 */
package com.eldanex.guagua;

public class EmptyTypeHolder {
	public static class FirstEmpty {}
	public static class SecondEmpty {}
}
