// Stand-in for StickyDecoration's OnGroupClickListener (com.gavin.com.library, not on Maven Central).
package com.gavin.com.library.listener;

public interface OnGroupClickListener {
    /** id is the header child view under the tap, or the header's own id. */
    void onClick(int position, int id);
}
