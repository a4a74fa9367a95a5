package br.com.bravefen;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.bravefen";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "1.0.28";
  public static final String API_BASE_URL = "http://watch-app.example/";
  public static final String URL_TERMS = "http://watch-app.example/app/termos_de_uso";
  public static final String URL_POLICIES = "http://watch-app.example/app/politica_de_privacidade";
  public static final String URL_FAQ = "http://watch-app.example/app/faq";
}
