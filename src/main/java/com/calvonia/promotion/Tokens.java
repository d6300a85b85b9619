package com.calvonia.promotion;

/**
 * Three public static string values, a separator and two marks; none is final.
 */
public class Tokens {

	public static String SEPARATOR = "__";

	public static String PH_MARK = "PH";

	public static String AH_MARK = "AH";
}
