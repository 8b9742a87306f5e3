package com.cyvotia.app238871.session;

/**
 * Test applied to a Session, returning true if it is accepted.
 */
public interface SessionPredicate {
    boolean accept(Session session);
}
