/*
 * Holds one request and its response; toString prints the request and the short preview, not the
 * full response.
 */
package model;

/**
 * 调试用：一次请求及其返回
 */
public class DebugMessage {

    public String request;

    public String response;

    // 返回内容的前 200 个字符
    public String preview;

    @Override
    public String toString() {
        return request + "\n" + preview;
    }
}
