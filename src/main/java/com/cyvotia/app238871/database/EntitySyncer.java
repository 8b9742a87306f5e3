/*
 * Reconciles an incoming collection of Identifiable entities with what is stored. sync asks the
 * subclass for the input's identifiers and the stored items, then sorts the input into inserts and
 * updates. Stored items that are not among those identifiers become deletions. It then calls
 * insertAll, updateAll and deleteAll in that order, sends progress messages to an optional
 * listener and returns the counts in a SyncResult.
 */
package com.cyvotia.app238871.database;

import com.cyvotia.app238871.listener.MessageListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class EntitySyncer {
    public abstract Collection loadExisting();
    public abstract Collection extractIdentifiers(Collection input);
    public abstract int updateAll(Collection entities);
    public abstract int insertAll(Collection entities);
    public abstract int deleteAll(Collection entities);

    public final SyncResult sync(Collection input, MessageListener listener) {
        SyncResult result = new SyncResult();

        Collection processedIds = extractIdentifiers(input);
        Collection existing = loadExisting();
        if (existing != null && processedIds != null) {
            // Mutates the collection loadExisting returned, so afterwards it holds only stored
            // items that are not in the input identifiers, and those become the deletions.
            existing.removeAll(processedIds);
        }

        // Every input item and every leftover stored item bumps processed once, so the last
        // message reads 100%; with 3 inputs and 1 leftover the total is 4, and the second item
        // reports 50%.
        int progressSize = existing.size() + input.size();

        List toInsert = new LinkedList();
        List toUpdate = new LinkedList();
        List toRemove = new LinkedList();

        if (processedIds != null && processedIds.size() > 0) {

            // find what needs to be added or updated
            for (Iterator iter = input.iterator(); iter.hasNext();) {
                Identifiable entity = (Identifiable) iter.next();
                Object id = entity.getIdentifier();
                // An identifier is removed after its first match, so a second input entity with
                // the same identifier goes to the insert list.
                if (!processedIds.contains(id)) {
                    toInsert.add(entity);
                } else {
                    toUpdate.add(entity);
                }
                processedIds.remove(id);
                result.processed++;
                reportProgress(result, listener, progressSize);
            }

            processedIds.clear();
        } else {
            for (Iterator iter = input.iterator(); iter.hasNext();) {
                toInsert.add(iter.next());
                result.processed++;
                reportProgress(result, listener, progressSize);
            }
        }

        // find what needs to be removed
        if (existing.size() > 0) {
            for (Iterator iter = existing.iterator(); iter.hasNext();) {
                toRemove.add(iter.next());
                result.processed++;
                reportProgress(result, listener, progressSize);
            }
        }

        // add new entities
        if (toInsert.size() > 0) {
            result.inserted = insertAll(toInsert);
        }

        // update existing entities
        if (toUpdate.size() > 0) {
            result.updated = updateAll(toUpdate);
        }

        // remove old entities
        if (toRemove.size() > 0) {
            result.deleted = deleteAll(toRemove);
        }

        return result;
    }

    private static void reportProgress(SyncResult result, MessageListener listener, int size) {
        if (listener != null) {
            listener.onMessage("Updating..." + String.valueOf(Math.round((float) result.processed / size * 100)) + "%");
        }
    }
}
