// A stand-in for the push SDK's RequestBuilder: builds requests to its push server.
package cn.jpush.protocol.packet.builder;

import cn.jpush.protocol.packet.request.Request;

public final class RequestBuilder {

	public static RequestBuilder create(String content, int type) {
		return new RequestBuilder();
	}

	public Request build(String appKey) {
		return new Request();
	}
}
