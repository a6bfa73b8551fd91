// A stand-in for the push SDK's s: a message entity.
package cn.jpush.android.data;

public class s extends c {

	public String E;
	public String I;

	@Override
	public boolean b() {
		return true;
	}
}
