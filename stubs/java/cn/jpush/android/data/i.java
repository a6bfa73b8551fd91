// A stand-in for the push SDK's i: a notification entity.
package cn.jpush.android.data;

public class i extends c {

	public String K;
	public String P;

	@Override
	public boolean a() {
		return true;
	}
}
