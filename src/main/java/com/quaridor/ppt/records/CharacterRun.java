package com.quaridor.ppt.records;

/**
 * Record with an optional payload and a set of flag bits: the character formatting of a run of
 * text, with the run's length and the paragraph it starts in.
 */
public class CharacterRun extends BaseRecord implements PropertyRun {
    private Payload payload;
    private int length;
    private int paragraphIndex;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public void setParagraphIndex(int paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    /**
     * Returns the payload of this record, or null if none is set.
     */
    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload p) {
        payload = p;
    }

    /**
     * Length and paragraph index are not compared, so runs with the same formatting and payload
     * are equal whatever their lengths.
     */
    public boolean equals(Object o) {
        // super.equals must reject other types before the cast below.
        if (!super.equals(o)) return false;
        CharacterRun r = (CharacterRun) o;
        // Payloads are compared null-safely, so two records without payloads are equal here.
        if (payload == null) return r.payload == null;
        return payload.equals(r.payload);
    }

    protected Object clone() {
        CharacterRun r = (CharacterRun) super.clone();
        if (payload != null) {
            // Copies the payload so the clone does not share it.
            r.payload = (Payload) payload.copy();
        }
        return r;
    }

    /**
     * Packs the presence of 12..15 into bits 0..3, e.g. 12 and 15 present gives 9.
     */
    public int getFlags() {
        // Only properties 12 to 15 count here; no other property changes the result.
        return (isPresent(12) ? 1 : 0)
                | (isPresent(13) ? 2 : 0)
                | (isPresent(14) ? 4 : 0)
                | (isPresent(15) ? 8 : 0);
    }
}
