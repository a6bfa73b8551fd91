/*
 * Holds the push message permission name as a string constant.
 */
package com.weltador.slg01.ptvc;

public final class Manifest {
	public static final class permission {
		/**
		 * 	jpush_message
		 */
		public static final String JPUSH_MESSAGE = "com.weltador.slg01.ptvc.permission.JPUSH_MESSAGE";
	}
}
