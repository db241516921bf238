package com.elterel.unitedrentals;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.unitedrentals.urtc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 16739;
  public static final String VERSION_NAME = "5.6.1";
  public static final String BUILD_VERSION = "5.6.1";
  public static final String AIRSHIP_APP_KEY = "AIRSHIP_APP_KEY_PLACEHOLDER";

  public static final String AIRSHIP_APP_SECRET = "AIRSHIP_APP_SECRET_PLACEHOLDER";

  public static final String AIRSHIP_APP_DEVELOPMENT_KEY = "AIRSHIP_APP_DEVELOPMENT_KEY_PLACEHOLDER";

  public static final String AIRSHIP_APP_DEVELOPMENT_SECRET = "AIRSHIP_APP_DEVELOPMENT_SECRET_PLACEHOLDER";

  public static final String MEDALLIA_API_KEY = "MEDALLIA_API_KEY_PLACEHOLDER";

  public static final String MEDALLIA_ERROR_FORM_ID = "35736";

  public static final String MEDALLIA_LOGIN_FORM_ID = "29129";

  public static final String MEDALLIA_HELP_FORM_ID = "28588";

  public static final String MEDALLIA_DELETE_PROFILE_FORM_ID = "50283";

  public static final String MEDALLIA_DELIVERY_TRACKER_FORM_ID = "34136";

  public static final boolean PERF_TRACING_ENABLED = false;

  public static final boolean PRODUCTION_BLOCKER_ENABLED = false;

  public static final boolean ENVIRONMENT_PICKER_ENABLED = false;

  public static final boolean FONT_STYLE_PICKER_ENABLED = false;

  public static final String FIREBASE_APPCHECK_DEBUG_TOKEN = "FIREBASE_APPCHECK_DEBUG_TOKEN_PLACEHOLDER";

  public static final String BRANCH_IO_APP_KEY = "BRANCH_IO_APP_KEY_PLACEHOLDER";
}
