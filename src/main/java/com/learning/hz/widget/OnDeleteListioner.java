package com.learning.hz.widget;

/**
 * Callbacks of a list whose rows slide open to a delete action.
 */
public interface OnDeleteListioner {
    /** May row {@code position} be slid open. */
    boolean isCandelete(int position);

    /** Delete requested for row {@code position}. */
    void onDelete(int position);

    /** An open row was closed without deleting. */
    void onBack();
}
