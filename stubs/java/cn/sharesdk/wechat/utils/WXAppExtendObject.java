// Stand-in for ShareSDK's WXAppExtendObject (WeChat is an outside app), written for this project.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
