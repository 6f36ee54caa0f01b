package org.bravoza.tube.fragments;

/** A screen that handles Back before its activity does. */
public interface BackPressable {
    /** @return whether Back was consumed */
    boolean onBackPressed();
}
