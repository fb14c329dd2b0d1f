/*
 * Pins down ValidateUtil's rules with example inputs. Blank means null, empty or whitespace only.
 * A phone number is exactly eleven digits starting with 1, with no spaces. A password needs two
 * character kinds.
 */
package com.ab.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilTest {

	@Test
	public void blankPhoneAndPasswordRules() {
		assertTrue(ValidateUtil.isBlank(null));
		assertTrue(ValidateUtil.isBlank(""));
		assertTrue(ValidateUtil.isBlank(" \t "));
		assertFalse(ValidateUtil.isBlank(" a "));

		assertTrue(ValidateUtil.isTelephoneNo("13800000000"));
		assertTrue(ValidateUtil.isTelephoneNo("19912345678"));
		assertFalse(ValidateUtil.isTelephoneNo("12800000000")); // second digit 3-9
		assertFalse(ValidateUtil.isTelephoneNo("1380000000")); // 10 digits
		assertFalse(ValidateUtil.isTelephoneNo("138000000001")); // 12 digits
		assertFalse(ValidateUtil.isTelephoneNo("1380000000a"));
		assertFalse(ValidateUtil.isTelephoneNo(" 13800000000"));
		assertFalse(ValidateUtil.isTelephoneNo(null));

		// The kinds are letters, digits and everything else. Mixed case alone is one kind, and a
		// space counts as a third kind, which makes 123 456 pass.
		assertTrue(ValidateUtil.cdsAtLeastTwo("abc123"));
		assertTrue(ValidateUtil.cdsAtLeastTwo("abc!@#"));
		assertTrue(ValidateUtil.cdsAtLeastTwo("123 456"));
		assertFalse(ValidateUtil.cdsAtLeastTwo("abcDEF"));
		assertFalse(ValidateUtil.cdsAtLeastTwo("123456"));
		assertFalse(ValidateUtil.cdsAtLeastTwo("!@#$%^"));
		assertFalse(ValidateUtil.cdsAtLeastTwo(""));
		assertFalse(ValidateUtil.cdsAtLeastTwo(null));
	}
}
