// A stand-in for the push SDK's e: its debug switch.
package cn.jpush.android;

public final class e {

	public static boolean a;
}
