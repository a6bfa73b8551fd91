// A stand-in for the push SDK's c: an entity shown on its web pages.
package cn.jpush.android.data;

public class c {

	public String c;
	public int o;

	public boolean a() {
		return false;
	}

	public boolean b() {
		return false;
	}
}
