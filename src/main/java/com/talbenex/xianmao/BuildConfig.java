package com.talbenex.xianmao;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talbenex.xianmao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 79;
  public static final String VERSION_NAME = "4.2.3";
  // Fields from default config.
  public static final boolean logEnabled = false;
  // AES key (16 bytes) and JCE provider of AesCipher; the backend stand-in decrypts with the same class.
  public static final String CIPHER_KEY = "x7Qm2Lr9Tb4Kd8Vw";
  public static final String CIPHER_PROVIDER = "BC";
}
