/*
 * Static helpers over the record tree: finding the root, iterating over children, siblings and
 * ancestors, building predicates, and finding the first match. Most helpers accept null and return
 * null or an empty iterator. A lookup chains filter, findFirst, nextOrNull and skip, so findChild
 * is a filtered scan of a container's read-only child list.
 */
package com.quaridor.ppt;

import com.quaridor.util.Assert;
import com.quaridor.util.FilterIterator;
import com.quaridor.util.Iterators;
import com.quaridor.util.Predicate;
import com.quaridor.util.TypeFilter;

import java.util.Iterator;

public abstract class RecordUtil {

    private static final Predicate IS_NULL =
        new Predicate() {
            public boolean test(Object o) {
                return o == null;
            }
        };

    public static ContainerRecord findRoot(Record rec) {
        if (rec == null) {
            return null;
        }
        // -1 is the type of the root record
        if (rec.getType() == -1) {
            return (ContainerRecord) rec;
        }
        Record r = rec.getRoot();
        // A record not yet placed under a root has a null root link and gives null here.
        if (r == null) {
            return null;
        }
        Assert.assertEquals(-1, r.getType());
        return (ContainerRecord) r;
    }

    public static Iterator childIterator(ContainerRecord rec) {
        return rec == null ? EMPTY_ITERATOR : rec.getChildren().iterator();
    }

    public static ContainerRecord parentOf(Record rec) {
        return (rec == null) ? null : rec.getParent();
    }

    public static Iterator siblingIterator(Record rec) {
        // Includes rec itself, because the iterator is over its parent's whole child list.
        return (rec == null) ? EMPTY_ITERATOR : childIterator(parentOf(rec));
    }

    /**
     * Starts just after rec's own index in its parent and walks forward. Unlike the null-tolerant
     * helpers, rec must not be null.
     */
    public static Iterator followingSiblings(Record rec) {
        return rec.getParent() == null ? EMPTY_ITERATOR :
                rec.getParent().getChildren().listIterator(indexInParent(rec) + 1);
    }

    private static int indexInParent(Record rec) {
        // If rec is not in its parent's list, indexOf gives -1 and followingSiblings starts at
        // index 0.
        return rec.getParent().indexOf(rec);
    }

    public static Iterator ancestorsOf(Record rec) {
        // Yields rec first, then each parent up to the top.
        return rec == null ? EMPTY_ITERATOR : new RecordIterator(rec, true);
    }

    public static Predicate typeMatcher(int type) {
        return new RecordTypeFilter(type);
    }

    public static Predicate typeAndInstanceMatcher(int type, int instance) {
        return new RecordMatcher(type, instance);
    }

    public static Predicate classMatcher(Class c) {
        return new TypeFilter(c);
    }

    public static Record findChild(ContainerRecord parent, Predicate m) {
        // Returns the first matching child in list order, or null when the parent is null or
        // nothing matches.
        return parent == null ? null : (Record) findFirst(
                childIterator(parent), m);
    }

    public static Iterator filter(Iterator it, Predicate m) {
        return new FilterIterator(it, m);
    }

    public static Object findFirst(Iterator it, Predicate m) {
        return nextOrNull(filter(it, m));
    }

    public static Object nextOrNull(Iterator it) {
        return skip(it, 0);
    }

    public static Object skip(Iterator it, int count) {
        // Consumes up to count elements, then returns the next one, or null once the iterator runs
        // out; with a, b, c, skip(it, 1) returns b and skip(it, 5) returns null. A null element
        // also returns null, which looks the same as running out.
        while (count-- > 0 && it.hasNext()) {
            it.next();
        }
        return (it.hasNext()) ? it.next() : null;
    }
    /**
     * Although declared after the methods, this static final field is set during class
     * initialization, before any of those methods can be called from outside.
     */
    private static final Iterator EMPTY_ITERATOR = Iterators.empty();
}
