/*
 * Sections of the admin drawer; SHARE marks a one-shot action rather than a view that stays shown.
 */
package com.sollator.activity;

public enum AdminSection
{
    FAMILY,
    CHILD,
    PLACES,
    SETTINGS,
    PREMIUM,
    FAQ,
    SHARE
}
