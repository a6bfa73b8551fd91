// A stand-in for the push SDK's Request: a request to its push server.
package cn.jpush.protocol.packet.request;

public class Request {
}
