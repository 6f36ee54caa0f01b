package org.bravoza.tube.report;

/** What the user was doing when an error happened. */
public enum UserAction {
    UI_ERROR
}
