package jp.alvelia.widget.coolbattery;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
