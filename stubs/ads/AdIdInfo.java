/* Stand-in for the device's advertising-ID provider's answer: the id, its source and the limit-ad-tracking flag. */
package ads;

public class AdIdInfo {
    private final String id;
    private final String source;
    private final boolean limitAdTracking;

    AdIdInfo(String id, String source, boolean limitAdTracking) {
        this.id = id;
        this.source = source;
        this.limitAdTracking = limitAdTracking;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public boolean isLimitAdTracking() {
        return limitAdTracking;
    }
}
