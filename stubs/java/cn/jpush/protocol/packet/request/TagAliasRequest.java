// A stand-in for the push SDK's TagAliasRequest: a tag and alias request to its push server.
package cn.jpush.protocol.packet.request;

public class TagAliasRequest extends Request {

	public TagAliasRequest(long sequence, String appKey, String content) {
	}
}
