package com.sollator.model;

/**
 * A device of the account: the admin's own phone or a child's phone. getGeneratedAt is the device
 * id, getBody its name, getSequence the member id (null when no member owns it) and getReplyTo the
 * admin id (null for a child's device).
 */
public final class Report {
    private final long id;
    /** ANDROID_ID of the phone. */
    private final String identifier;
    private final String name;
    private final String platform;
    private final Long memberId;
    private final Long adminId;

    public Report(long id, String identifier, String name, String platform, Long memberId, Long adminId) {
        this.id = id;
        this.identifier = identifier;
        this.name = name;
        this.platform = platform;
        this.memberId = memberId;
        this.adminId = adminId;
    }

    public final long getGeneratedAt() {
        return id;
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final String getBody() {
        return name;
    }

    public final String getPlatform() {
        return platform;
    }

    public final Long getSequence() {
        return memberId;
    }

    public final Long getReplyTo() {
        return adminId;
    }
}
