package com.alravia.doctor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alravia.doctor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "AlraviaFormal";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.0.7.2";
  public static final String ALRAVIA_PDF_API_HOST = "http://docs-cloud.example/index.php";
  public static final String ALRAVIA_API_HOST = "http://docs-cloud.example/index.php";
  public static final String ZIJING_API_HOST = "http://app-server.example/xrit";
  public static final boolean Alravia = true;
}
