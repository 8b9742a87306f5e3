/*
 * Bounded back-navigation history. The current entry is kept apart from the stack, and push moves
 * the previous current onto it.
 */
package com.cyvotia.app238871.history;

import java.util.Stack;

public final class HistoryStack {
    private int maxSize = 10;
    private final HistoryEntry sentinel = new HistoryEntry();
    private Stack history = new Stack();
    private HistoryEntry current;

    public final HistoryEntry push(String key, String title, int scrollPosition) {
        // Evicts the oldest saved entries so that saved plus current stays within maxSize. With 9
        // saved and a current entry, one saved entry is dropped and then the old current is saved,
        // leaving 9 saved plus the new current.
        while (history.size() + (current == null ? 0 : 1) >= maxSize) {
            history.remove(history.firstElement());
        }
        HistoryEntry entry = new HistoryEntry();
        entry.key = key;
        entry.position = scrollPosition;
        entry.title = title;
        if (current != null) {
            history.add(current);
        }
        current = entry;
        return entry;
    }

    /**
     * Returns null on an empty stack and leaves current unchanged.
     */
    public final HistoryEntry pop() {
        if (history.size() == 0) {
            return null;
        }

        current = (HistoryEntry) history.pop();
        return current;
    }

    /**
     * The entry pop would return, or null when nothing is saved; nothing changes.
     */
    public final HistoryEntry peek() {
        return history.size() == 0 ? null : (HistoryEntry) history.peek();
    }
}
