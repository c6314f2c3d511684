package com.talbenex.xianmao;

import com.facebook.soloader.SoLoader;

import org.junit.BeforeClass;

/**
 * Base of the publish-area tests: the home tests' server and waits, and Fresco's native-library
 * loader kept from looking for a library directory the test runtime does not have.
 */
public abstract class PublishTestBase extends HomeTestBase {

	@BeforeClass
	public static void noNativeLibraries() {
		SoLoader.setInTestMode();
	}
}
