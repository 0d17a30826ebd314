package no.melnetec.meetv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "free";
  public static final int VERSION_CODE = 50301;
  public static final String VERSION_NAME = "5.3.1";
  public static final boolean ADS_ENABLED = true;
  public static final String API_ENDPOINT = "https://api.service.example/";
  public static final String MEETV_API_ENDPOINT = "https://api.service.example/";
  public static final String API_ENDPOINT_DEV = "https://dev-api.service.example/";
  public static final String WEB_VIEW_ENDPOINT = "http://static.service.example/tvguiden/index.html";
  public static final String SUPPORT_EMAIL = "support@service.example";
  public static final String APPLICATION_ID = "com.appsforenbedreverden.tvguide";
}
