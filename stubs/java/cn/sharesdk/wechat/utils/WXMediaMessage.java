// Stand-in for ShareSDK's WXMediaMessage (WeChat is an outside app), written for this project.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
