// Stand-in for Millennial Media's app info: the mediator and site id the SDK is set up with.
package com.millennialmedia;

public class AppInfo {
    private String mediator;
    private String siteId;

    public AppInfo setMediator(String mediator) {
        this.mediator = mediator;
        return this;
    }

    public AppInfo setSiteId(String siteId) {
        this.siteId = siteId;
        return this;
    }

    public String getSiteId() {
        return siteId;
    }
}
