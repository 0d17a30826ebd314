package com.example.cmplibrary;

public final class R {
  private R() {}

  public static final class id {
    public static final int accept_all_btn = 2131230735;

    public static final int cancel_btn = 2131230848;

    public static final int description_scrollview = 2131230906;

    public static final int msg_body_tv = 2131231107;

    public static final int native_message_v6 = 2131231130;

    public static final int reject_all_btn = 2131231184;

    public static final int show_options_btn = 2131231237;

    public static final int title_tv = 2131231314;

    private id() {}
  }

  public static final class layout {
    public static final int sample_native_message_v6 = 2131427499;

    private layout() {}
  }

  public static final class string {
    public static final int agree_label = 2131755036;

    public static final int cancel_label = 2131755044;

    public static final int default_message_body = 2131755082;

    public static final int default_title = 2131755083;

    public static final int reject_all_label = 2131755210;

    public static final int show_options_label = 2131755236;

    private string() {}
  }
}
