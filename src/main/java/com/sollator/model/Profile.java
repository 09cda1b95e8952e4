package com.sollator.model;

/**
 * One web page visited on a child's device. getNickname is the title, getAvatar the URL, getLocale
 * the domain (also the favicon cache key), getTimezone the favicon URL and getEmail the visit time.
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

    public final String getNickname() {
        return title;
    }

    public final String getAvatar() {
        return url;
    }

    public final String getLocale() {
        return domain;
    }

    public final String getTimezone() {
        return faviconUrl;
    }

    public final String getEmail() {
        return visitDate;
    }
}
