package com.cylatra.res;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int multi_actor = 2131231028;

    public static final int preview = 2131231045;
 
    private drawable() {
    }
  }
  
  public static final class mipmap {
    public static final int ic_launcher = 2131623936;
 
    private mipmap() {
    }
  }

  public static final class integer
  {
    public static final int backgrounds_number = 2131361795;

    public static final int frames = 2131361811;
      
    public static final int movement = 2131361854;

    public static final int number_of_actors = 2131361876;

    public static final int scale = 2131361880;

    public static final int states = 2131361882;
 
    private integer() {
    }
  }
 
  public static final class string {

 
    public static final int adcolony_ad_app_id = 2131820573;

    public static final int adcolony_ad_interstitial_id = 2131820574;

    public static final int adcolony_ad_reward_id = 2131820575;

    public static final int admob_ad_app_id = 2131820576;

    public static final int admob_ad_appopen_1 = 2131820577;

    public static final int admob_ad_banner_mrec = 2131820578;

    public static final int admob_ad_banner_mrec_apply_image = 2131820579;

    public static final int admob_ad_banner_mrec_options = 2131820580;

    public static final int admob_ad_interstitial = 2131820581;

    public static final int admob_ad_interstitial_apply_image = 2131820582;

    public static final int admob_ad_interstitial_open = 2131820583;

    public static final int admob_ad_native_advanced_main = 2131820585;

    public static final int admob_ad_reward = 2131820586;

    public static final int ads_adincube_key = 2131820589;

    public static final int app_name = 2131820592; 
 
    private string() {
    }
  }
}
