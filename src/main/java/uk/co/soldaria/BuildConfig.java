package uk.co.soldaria;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "uk.co.soldaria";
  public static final String BUILD_TYPE = "release";
  public static final String QUERY = "requestType";
  public static final String PATH = "soldaria/soldaria.webadmin.servlets.SoldaRiaWebAdminDataInServlet";
  public static final String SERVER_URL = "https://app.vendor-server.example";
  public static final String FCS_BUCKET = "gs://storage-bucket.example";
  public static final Boolean ENABLE_CRASHLYTICS = true;
  public static final int VERSION_CODE = 316;
  public static final String VERSION_NAME = "3.759";
}
