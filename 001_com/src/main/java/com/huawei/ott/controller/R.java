package com.huawei.ott.controller;

public final class R {
	public static final class array {
		public static final int setting_language_code = 2131361801;
		public static final int setting_language_name = 2131361802;
	}
	
	public static final class raw {
    public static final int error_filter_default = 2131230720;
    public static final int error_filter_local = 2131230721;
    public static final int error_node_default = 2131230722;
    public static final int error_node_local = 2131230723;
    
  //1x2x5 stat
    public static final int odin_plugin_stat_1x2x5 = 2131230732;
	}
}
