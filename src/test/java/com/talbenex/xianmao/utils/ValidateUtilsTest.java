/*
 * Checks each ValidateUtils predicate on one case: null, an empty string and whitespace count as
 * empty or invalid, while plain text does not.
 */
package com.talbenex.xianmao.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ValidateUtilsTest {

	@Test
	public void nullAndBlankAreEmptyAndTextIsNot() {
		assertTrue(ValidateUtils.isEmpty(null));
		assertTrue(ValidateUtils.isBlank("   "));
		assertTrue(ValidateUtils.isEmptyOrNull(""));
		assertTrue(ValidateUtils.isInvalidInput(" "));
		assertFalse(ValidateUtils.isEmpty("abc"));
		assertFalse(ValidateUtils.isInvalidInput("abc"));
	}
}
