/*
 * Checks text input with regular expressions. Both methods throw if given null.
 */
package com.obdetix.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
	/**
	 * The pattern allows zero digits, so an empty string returns true.
	 */
	public static boolean isDigitsOnly(String text) {

        Pattern p = Pattern.compile("^[0-9]*$");

        Matcher m = p.matcher(text);

        return m.find();

    }
	
	/**
	 * Accepts 6 to 20 characters of any kind except line terminators. "abc12" fails and "abc123"
	 * passes.
	 */
	public static boolean isValidPassword(String text) {
		Pattern p = Pattern.compile("^(.){6,20}$");
		Matcher m = p.matcher(text);
		
		return m.find();
	}
}
