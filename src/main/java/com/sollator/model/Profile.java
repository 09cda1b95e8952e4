package com.sollator.model;

/**
 * One web page visited on a child's device. The domain is also the favicon cache key; the visit
 * date is a timestamp string.
 */
public final class Profile {
    private final long deviceId;
    private final String title;
    private final String url;
    private final String domain;
    private final String faviconUrl;
    private final String visitDate;

    public Profile(long deviceId, String title, String url, String domain, String faviconUrl, String visitDate) {
        this.deviceId = deviceId;
        this.title = title;
        this.url = url;
        this.domain = domain;
        this.faviconUrl = faviconUrl;
        this.visitDate = visitDate;
    }

    public final long getDeviceId() {
        return deviceId;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final String getDomain() {
        return domain;
    }

    public final String getFaviconUrl() {
        return faviconUrl;
    }

    public final String getVisitDate() {
        return visitDate;
    }
}
