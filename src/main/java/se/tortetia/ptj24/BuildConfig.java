package se.tortetia.ptj24;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "se.tortetia.ptj24";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "2.4.1";

  public static final int VERSION_CODE = 44;
}
