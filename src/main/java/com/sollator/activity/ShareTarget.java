/*
 * Share destinations; AdminShareDialogListener matches share-list labels to these names ignoring
 * case.
 */
package com.sollator.activity;

public enum ShareTarget
{
    FACEBOOK,
    WHATSAPP,
    TWITTER,
    EMAIL,
    OTHER
}
