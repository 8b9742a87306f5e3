/*
 * Navigation record of a key, title and scroll position, whose equality and hash depend on the key
 * alone.
 */
package com.cyvotia.app238871.history;

public final class HistoryEntry {
    public int position;
    public String key;
    public String title;

    /**
     * Returns 31 plus the key's hash, or 31 for a null key. Position and title are ignored,
     * matching equals.
     */
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        HistoryEntry other = (HistoryEntry) obj;
        // Two null keys count as equal.
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        }
        else if (!key.equals(other.key)) {
            return false;
        }
        return true;
    }
}
