package com.sollator.model;

/**
 * A member (child profile) of the family. The photo is PNG bytes or null for the default avatar.
 */
public final class Attachment {
    private final long id;
    private final String name;
    private final byte[] photo;

    public Attachment(long id, String name, byte[] photo) {
        this.id = id;
        this.name = name;
        this.photo = photo;
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final byte[] getPhoto() {
        return photo;
    }

}
