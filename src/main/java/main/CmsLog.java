package main;

public class CmsLog {
  // This class is used to log messages of varying degrees of importance.
  // The -verbose, -terse, -quiet command line arguments will set the logLevel.
  // Callers then call the routines here passing their messages.

  // ERROR messages are always printed
  public final static int LOG_VERBOSE  = 2;
  public final static int LOG_TERSE    = 1;
  public final static int LOG_QUIET    = 0;

  public static int logLevel = LOG_QUIET;       // default is quiet

  /**
   * Construction resets the shared static level for every caller, not just this instance.
   */
  CmsLog() {
    logLevel = LOG_QUIET;
  }

  public static void setLevel(int inputLevel) {
    logLevel = inputLevel;
  }

  public static void debug(String msg) {
    if (logLevel >= LOG_VERBOSE) {
      System.out.println(msg);
    }
  }

  public static void notice(String msg) {
    if (logLevel >= LOG_TERSE) {
      System.out.println(msg);
    }
  }

  public static void error(String msg) {
    if (logLevel >= LOG_QUIET) {
      System.out.println(msg);
    }
  }

  public static int getLogLevel() {
    return logLevel;
  }

}
