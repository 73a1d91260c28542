package com.greedygame.android;

/**
 * Resource ids required for Floating Ad layout
 *
 */
public final class R {
	public static final class drawable {
		public static final int xgreedy_close = 2130837505;
	}
	
	/** Layout xml for floating ad
	 */
    public static final class layout {
        public static final int float_main = 0x7f030000;
        
    }
    
    /** style id for transparent theming
     */
    public static final class style {
       public static final int Theme_Transparent = 0x7f040001;
       public static final int AppTheme = 0x7f040002;
       public static final int AppBaseTheme = 0x7f040000;
    }
    
    /** resource ids of the views in the floating ad layout
     */
    public static final class id {
        public static final int gg_head_outside = 0x7f060001;
        public static final int gg_head_webview = 0x7f060002;
        public static final int gg_head_layout = 0x7f060000;
        public static final int gg_head_bannerview = 0x7f060003;
        public static final int loadingPanel = 0x7f060004;
   }
    
}
