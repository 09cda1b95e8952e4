package com.sollator.model;

/**
 * The admin: the parent who holds the account.
 */
public final class Event {
    private final long id;
    private final String name;
    private final String username;
    /** email and phoneNumber may be null or empty; the settings screen hides their rows then. */
    private final String email;
    private final String phoneNumber;
    private final byte[] photo;

    public Event(long id, String name, String username, String email, String phoneNumber, byte[] photo) {
        this.id = id;
        this.name = name;
        this.username = username;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.photo = photo;
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getUsername() {
        return username;
    }

    public final String getEmail() {
        return email;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final byte[] getPhoto() {
        return photo;
    }

}
