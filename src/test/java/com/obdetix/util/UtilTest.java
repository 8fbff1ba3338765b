package com.obdetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules that log-in and sign-up rest on: phone digits, password length, the md5 ids. */
public class UtilTest {
	@Test
	public void phoneMustBeDigitsOnly() {
		assertTrue(InputValidator.isDigitsOnly("13800138000"));
		assertFalse(InputValidator.isDigitsOnly("1380013800a"));
		assertFalse(InputValidator.isDigitsOnly("138 0013800"));
	}

	@Test
	public void passwordTakesSixToTwentyCharacters() {
		assertFalse(InputValidator.isValidPassword("12345"));
		assertTrue(InputValidator.isValidPassword("123456"));
		assertTrue(InputValidator.isValidPassword("12345678901234567890"));
		assertFalse(InputValidator.isValidPassword("123456789012345678901"));
	}

	@Test
	public void md5IsLowerCaseHexWithLeadingZeros() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(""));
	}
}
