package com.calvonia.adplugincore;

public final class R {
	public static final class drawable{
		public static final int ic_launcher = 0x7f020115;
	}
	public static final class string{
		 public static final int app_name = 0x7f090099;
	}
	public static final class style{
		public static final int AppBaseTheme = 0x7f0b000b;
		public static final int AppTheme = 0x7f0b0098;
	}
}
