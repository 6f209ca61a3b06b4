/*
 * Holds the child atoms of a media external object, filled one record at a time by onRecordAt. A
 * 4100 record becomes the media atom, which also serves as the id atom. 4115 and 4114 records
 * become the two audio atoms, and an instance-0 4026 record becomes the text body. A later record
 * of the same type replaces the earlier one, and any other type is ignored.
 */
package com.quaridor.ppt.logic;

import com.quaridor.ppt.Record;
import com.quaridor.ppt.records.WaveAudioEmbeddedAtom;
import com.quaridor.ppt.records.CdAudioAtom;
import com.quaridor.ppt.records.ExternalObjectIdHolder;
import com.quaridor.ppt.records.MediaAtom;
import com.quaridor.ppt.records.TextBodyRecord;

public class MediaContainer extends AbstractExternalObject
{
    private MediaAtom media;
    private WaveAudioEmbeddedAtom waveAudio;
    private CdAudioAtom cdAudio;
    private TextBodyRecord textBody;

    public MediaContainer(int type)
    {
        super(type);
    }
    
    /**
     * Null until a 4100 record arrives, so getExternalObjectId fails before then.
     */
    protected ExternalObjectIdHolder getIdAtom()
    {
        return media;
    }
    
    protected Object clone()
    {
        MediaContainer result = (MediaContainer)super.clone();
        // Cleared so the copy fills these from its own records instead of sharing the original's
        // atoms.
        result.media = null;
        result.waveAudio = null;
        result.cdAudio = null;
        result.textBody = null;
        return result;
    }
    
    public void onRecordAt(Record atom, int pos)
    {
        switch(atom.getType()) {
        case 4100:
            this.media = (MediaAtom)atom;
            break;
        case 4115:
            this.waveAudio = (WaveAudioEmbeddedAtom)atom;
            break;
        case 4114:
            this.cdAudio = (CdAudioAtom)atom;
            break;
        case 4026:
            // only instance 0 holds the text body
            if (atom.getInstance() == 0) {
                this.textBody = (TextBodyRecord)atom;
            }
            break;
        }
    }
}
