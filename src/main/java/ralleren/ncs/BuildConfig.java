package ralleren.ncs;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "vendor.sampletown";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sampletownSdk19";
  public static final int VERSION_CODE = 177;
  public static final String VERSION_NAME = "9.10";
  public static final String FLAVOR_releaseName = "sampletown";
  public static final String FLAVOR_sdk = "sdk19";
  public static final Boolean IS_DCTC_FLAVOR = false;
  public static final Boolean IS_SIP_SUPPORTED = true;
  public static final String SDHS_API_URL = "https://api.dispatch.example/api";
  public static final int FONT_SIZE = 4;
  public static final String FAMILY_ID = "2";
  public static final String SERVER_URL = "server.dispatch.example";
  public static final Integer SERVER_PORT = 2015;
}
