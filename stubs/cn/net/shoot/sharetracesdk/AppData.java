/* Stand-in for ShareTrace's install-trace answer (cn.net.shoot.sharetracesdk.AppData). */
package cn.net.shoot.sharetracesdk;

public class AppData {

    private final String paramsData;

    private final String channel;

    AppData(String paramsData, String channel) {
        this.paramsData = paramsData;
        this.channel = channel;
    }

    public String getParamsData() {
        return paramsData;
    }

    public String getChannel() {
        return channel;
    }
}
