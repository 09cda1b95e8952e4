package com.sollator.model;

/**
 * A device of the account: the admin's own phone or a child's phone. The member id is null when no
 * member owns it and the admin id is null for a child's device.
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

    public final long getId() {
        return id;
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final String getName() {
        return name;
    }

    public final String getPlatform() {
        return platform;
    }

    public final Long getMemberId() {
        return memberId;
    }

    public final Long getAdminId() {
        return adminId;
    }
}
