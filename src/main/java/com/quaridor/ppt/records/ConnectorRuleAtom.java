package com.quaridor.ppt.records;

import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordStream;

import java.io.IOException;

/**
 * A connector rule (type 61458): rule id, the connector and the two shapes it joins, and the
 * connection sites on them.
 */
public class ConnectorRuleAtom extends LeafRecord {
    private int ruleId;

    public ConnectorRuleAtom() {
        super(61458);
    }

    public int getId() {
        return ruleId;
    }

    public void read(RecordStream is, int size, RecordStore store)
        throws IOException
    {
        // The rule id comes first. The rest is skipped by size, so a longer body still ends in
        // place.
        ruleId = is.readInt();
        // then the two shapes, the connector and the two sites
        is.skipFully(size - 4);
    }
}
