package com.weltador.slg01.ptvc;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
