// A stand-in for the push SDK's i: the holder its byte readers are given.
package cn.jpush.b.a.a;

public final class i {
}
