/* Stand-in for ShareTrace's install-trace callback (cn.net.shoot.sharetracesdk). */
package cn.net.shoot.sharetracesdk;

public interface ShareTraceInstallListener {
    void onInstall(AppData data);

    void onError(int code, String msg);
}
