/*
 * Holds fixed build settings as constants: flavor, channel and version identifiers, service base
 * addresses, debug switches and shared boxed Boolean values.
 */
package ym;

public final class IReader {
   /**
    * These primitive and String constants are inlined into the code that reads them, so changing
    * one needs those callers recompiled.
    */
   public static final String productFlavor = "novelworld";
   public static final String channelId = "396044";
   public static final String versionName = "10.8.60";
   public static final String buildId = "120206";
   public static final String appName = "NovelWorld";
   public static final String applicationId = "com.example.read.novelworld";
   public static final String buildType = "release";
   public static final int versionCode = 3221;
   public static final String apiBaseUrl = "https://api.bookhost.example";
   public static final String cloudHost = "https://sync.bookhost.example";
   public static final String buildChannel = "release";
   public static final boolean debug = false;
   public static final boolean testBuild = false;

   public static final Boolean disabled = Boolean.FALSE;
   public static final Boolean enabled = Boolean.TRUE;
   /**
    * Points at the same Boolean instance as disabled, so comparing with == matches either field.
    */
   public static final Boolean disabledFlag = disabled;
   public static final Boolean enabledFlag = enabled;
}
