/*
 * Matches records whose type equals recordType exactly; the field can be changed after
 * construction, and resolvePath does this to reuse one instance across steps.
 */
package com.quaridor.ppt;

import com.quaridor.util.Predicate;

public class RecordTypeFilter implements Predicate {

    protected int recordType;

    public RecordTypeFilter(int recordType) {
        this.recordType = recordType;
    }

    public boolean test(Object o) {
        return ((Record) o).getType() == recordType;
    }
}
