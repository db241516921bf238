package com.elterel.unitedrentals.data;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_help_center = 2131231018;

    private drawable() {}
  }

  public static final class string {
    public static int app_name = 2132082773;
    public static int com_crashlytics_android_build_id = 2132082855;

    private string() {}
  }
}
