/*
 * Acts as the root of a presentation's record tree and as its listener. onRecordAt stores typed
 * records in fields, maps and the slide list array as they are attached, and onRecord clears them
 * again on detach; types 1001, 61446, 4004 and 4005 refuse detachment. Getters for slides, fonts,
 * sounds, external objects, pictures and text styles read these indexes instead of walking the
 * tree. Some getters first create missing containers through RecordPaths, then return the field
 * that onRecordAt set for the new record.
 */
package com.quaridor.ppt.logic;

import com.quaridor.office.Document;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.RecordPaths;
import com.quaridor.ppt.records.BlipStoreEntry;
import com.quaridor.ppt.records.ExtendedParagraphAtom;
import com.quaridor.ppt.records.DocumentAtom;
import com.quaridor.ppt.records.IdentifiedRecord;
import com.quaridor.ppt.records.MasterStyleAtom;
import com.quaridor.ppt.records.ExtendedParagraphHeaderAtom;
import com.quaridor.ppt.records.BulletPictureAtom;
import com.quaridor.ppt.records.Wrapper;
import com.quaridor.ppt.records.DrawingGroupAtom;
import com.quaridor.util.Assert;
import com.quaridor.util.IntegerCache;
import com.quaridor.util.Iterators;
import com.quaridor.util.Strings;

import java.awt.Dimension;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Keeps indexes of the document's records so lookups by id, external object id or instance don't walk the
 * tree. onRecordAt fills them as records are attached, and onRecord undoes them as records are
 * detached.
 */
public class PresentationModel extends com.quaridor.ppt.ContainerRecord
        implements com.quaridor.ppt.RecordListener, Document {

    private DrawingGroupAtom drawingGroupAtom;
    private com.quaridor.ppt.records.PropertyListRecord defaultProperties;

    private DocumentAtom documentAtom;

    /**
     * Indexed by each 4080 record's instance, so it fits instances 0 to 2. Slot 0 backs getSlides.
     * Slot 1 serves 1016 records and the 1006 records it holds persist refs for. Slot 2 serves
     * 1008 records.
     */
    private SlideListRecord[] slideLists; // NOTE: may contain null values
    /**
     * A TreeMap, so entries stay ordered by id; it holds every IdentifiedRecord that reaches the
     * default branch of onRecordAt, not only slides.
     */
    private SortedMap slidesById; // Integers to records
    private Map fontEntries; // Integers to records
    /**
     * Keyed by getExternalObjectId; a later object with the same id replaces the earlier one.
     */
    private Map externalObjectsById; // Integers to AbstractExternalObject objects
    private Map soundsById; // Integers to SoundContainer records
    private MasterStyleAtom otherTextStyle;

    private Wrapper characterStyle,
            paragraphStyle;
    private com.quaridor.office.DocumentProperties slideHeadersFooters,
            notesHeadersFooters;

    /**
     * extendedParagraphs is the 4014 container of header and run pairs read by getOrCreateRun;
     * bulletPictureContainer is the 2040 container behind the bullet picture getters.
     */
    private com.quaridor.ppt.ContainerRecord extendedParagraphs,
            bulletPictureContainer;
    /**
     * The 5000 dictionary in which ensurePath stores the 5003 container by name.
     */
    private NamedRecordDictionary persistDirectory;

    /**
     * List views over this model; initState rebuilds them, so each copy gets views bound to
     * itself.
     */
    private List pictureSlots,
            bulletPictures;

    /**
     * Resolves property ids against defaultProperties, so defaultProperties must be set before this is called.
     * An indirect id is looked up by its base id, and that value is wrapped by
     * FlagProperties.fromGroup.
     */
    private com.quaridor.office.ValueSource propertyLookup = new com.quaridor.office.ValueSource() {
        public Object getValue(int property) {
            com.quaridor.ppt.properties.Property info
                    = com.quaridor.ppt.properties.PropertyRegistry.lookup(property);

            if (com.quaridor.ppt.properties.Property.isIndirect(property)) {
                int baseId = com.quaridor.ppt.properties.FlagProperties.getGroupId(property);
                com.quaridor.ppt.properties.Property baseInfo
                        = com.quaridor.ppt.properties.PropertyRegistry.lookup(baseId);
                return com.quaridor.ppt.properties.FlagProperties.fromGroup(property,
                        defaultProperties.get(baseInfo));
            }
            return defaultProperties.get(info);
        }
    };

    /**
     * The root record (type -1) of a presentation's record tree.
     */
    public PresentationModel() {
        // Type -1 marks the root; initState must run before any record is reported, so the maps
        // and list views exist.
        super(-1);
        initState();
    }

    protected Object clone() {
        PresentationModel copy = (PresentationModel) super.clone();
        // The copy gets fresh empty indexes and views bound to the copy; they fill again only as
        // records are reported to it.
        copy.initState();
        return copy;
    }

    private void initState() {
        pictureSlots = new PictureSlotList(this);
        bulletPictures = new BulletPictureList(this);

        slideLists = new SlideListRecord[3];
        slidesById = new TreeMap();
        fontEntries = new HashMap();
        externalObjectsById = new HashMap();
        soundsById = new HashMap();

        otherTextStyle = null;
        documentAtom = null;
        drawingGroupAtom = null;
        defaultProperties = null;
        extendedParagraphs = null;
        bulletPictureContainer = null;
        persistDirectory = null;

        // Slide and notes settings are separate delegates over this model, created with 3 and 4
        // respectively.
        slideHeadersFooters = new HeadersFootersDelegate(this, 3);
        notesHeadersFooters = new HeadersFootersDelegate(this, 4);
    }

    /**
     * Types 4012 and 4015 have empty cases so they never reach the default branch, which would
     * index them by id or external object id.
     */
    public void onRecordAt(Record record, int parentPosition) {
        switch (record.getType()) {
            case 1001:
                // A new document atom starts a fresh index set, which drops records reported
                // before it from the maps; the atom is stored after the reset so initState does
                // not clear it.
                initState();
                documentAtom = (DocumentAtom) record;
                break;
            case 61446:
                drawingGroupAtom = (DrawingGroupAtom) record;
                break;
            case 5000:
                persistDirectory = (NamedRecordDictionary) record;
                break;
            case 61451:
                // Only a 61451 record directly under a 61440 parent becomes defaultProperties; any other
                // 61451 record is ignored.
                if (record.getParent().getType() == 61440) {
                    defaultProperties = (com.quaridor.ppt.records.PropertyListRecord) record;
                }
                break;
            case 4012:
                break;
            case 2022:
                // Sounds are keyed by the container's getValue result; a duplicate key replaces
                // the earlier sound.
                soundsById.put(((SoundContainer) record).getValue(), record);
                break;
            case 4080:
                // The record's instance picks the slot; a second list with the same instance
                // replaces the first.
                slideLists[record.getInstance()]
                        = (SlideListRecord) record;
                break;
            case 2040:
                bulletPictureContainer = (com.quaridor.ppt.ContainerRecord) record;
                break;
            case 4014:
                extendedParagraphs = (com.quaridor.ppt.ContainerRecord) record;
                break;
            case 4015:
                break;
            case 4003:
                // Only the instance-4 atom is kept; other 4003 instances are not indexed at all,
                // because this case never falls through to default.
                if (record.getInstance() == 4) {
                    otherTextStyle = (MasterStyleAtom) record;
                }
                break;
            case 4023:
                // Font entries are keyed by record instance, so a duplicate instance replaces the
                // earlier entry.
                fontEntries.put(IntegerCache.valueOf(record.getInstance()), record);
                break;
            case 4004:
                characterStyle = (Wrapper) record;
                break;
            case 4005:
                paragraphStyle = (Wrapper) record;
                break;
            default:
                // IdentifiedRecord is tested first, so a record that is both kinds is indexed only
                // in slidesById.
                if (record instanceof IdentifiedRecord) {
                    Integer id = ((IdentifiedRecord) record).getId();
                    slidesById.put(id, record);
                } else if (record instanceof AbstractExternalObject) {
                    externalObjectsById.put(((AbstractExternalObject) record).getExternalObjectId(), record);
                }
                break;
        }
    }

    public void onRecord(Record record) {
        // Each case undoes the matching case of onRecordAt.
        switch (record.getType()) {
            case 1001:
            case 61446:
            case 4004:
            case 4005:
                throw new UnsupportedOperationException();
            case 61451:
                // The identity check stops a 61451 record that never became defaultProperties,
                // such as one under another parent, from clearing the one in use.
                if (record == defaultProperties) {
                    defaultProperties = null;
                }
                break;
            case 2022:
                soundsById.remove(((SoundContainer) record).getValue());
                break;
            case 4080:
                slideLists[record.getInstance()]
                        = null;
                break;
            case 4003:
                // Only the cached instance-4 atom clears the field; no other 4003 record was ever
                // stored.
                if (record == otherTextStyle) {
                    otherTextStyle = null;
                }
                break;
            case 2040:
                bulletPictureContainer = null;
                break;
            case 4014:
                extendedParagraphs = null;
                break;
            case 5000:
                persistDirectory = null;
                break;
            case 4023:
                fontEntries.remove(IntegerCache.valueOf(record.getInstance()));
                break;
            case 5003:
                // Detaching a 5003 container also detaches its first child, which is asserted to
                // be a 4026 record.
                Record parent = (Record) ShapeLookup.childIterator((com.quaridor.ppt.ContainerRecord) record).next();
                Assert.assertEquals(4026, parent.getType());
                parent.detach();
                break;
            default:
                if (record instanceof IdentifiedRecord) {
                    // Removal is by id, so it drops whichever record currently holds that id.
                    slidesById.remove(((IdentifiedRecord) record).getId());
                } else if (record instanceof AbstractExternalObject) {
                    externalObjectsById.remove(((AbstractExternalObject) record).getExternalObjectId());
                }
                break;
        }
    }

    protected DrawingGroupAtom getDrawingGroupAtom() {
        return drawingGroupAtom;
    }

    /**
     * True selects the 4004 wrapper and false the 4005 wrapper; either is null until that record
     * is attached.
     */
    public Wrapper getTextStyle(boolean characters) {
        return characters
                ? characterStyle
                : paragraphStyle;
    }

    public MasterStyleAtom getOtherTextStyle() {
        return otherTextStyle;
    }

    public List getSlides() {
        return getSlideListRecords(0);
    }

    private List getSlideListRecords(int recordInstance) {
        SlideListRecord slideList = slideLists[recordInstance];
        // A missing slide list reads as the immutable empty list rather than null.
        return slideList == null
                ? Collections.EMPTY_LIST
                : slideList.getRecords();
    }

    /**
     * The hyperlink text must hold "persistId,docIndex". For "256,3", the result is the
     * position in getSlides() of the list-0 slide with persist id 256, or 3 when no such slide
     * exists. Fewer than two fields, or non-numeric ones, throw.
     */
    public int indexOfSlide(InteractiveInfo interactiveInfo) {
        List params = Strings.split(interactiveInfo.getHyperlinkText(), ',');
        String persistId = (String) params.get(0);
        String docIndex = (String) params.get(1);

        Slide slide = (Slide) getSlideList(0).getByPersistId(new Integer(persistId));
        return (slide != null)
                ? getSlides().indexOf(slide)
                : Integer.parseInt(docIndex);
    }

    public NotesPage getNotesMaster() {
        // Needs the document atom; the notes master is looked up in slidesById by the atom's notes
        // master id.
        return (NotesPage) getSlide(documentAtom.getNotesMasterId());
    }

    public DocumentAtom getDocumentAtom() {
        return documentAtom;
    }

    public Dimension getPageSize() {
        // This and the next two getters read the document atom, so a 1001 record must already be
        // attached.
        return documentAtom.getPageSize();
    }

    public boolean isTitlePlaceholderOmitted() {
        return documentAtom.isTitlePlaceholderOmitted();
    }

    public int getFirstSlideNumber() {
        return documentAtom.getFirstSlideNumber();
    }

    public com.quaridor.office.DocumentProperties getSlideHeadersFooters() {
        return slideHeadersFooters;
    }

    public com.quaridor.office.DocumentProperties getNotesHeadersFooters() {
        return notesHeadersFooters;
    }

    public Map getAttributes() {
        // A read-only view, so callers see later font changes but cannot make them.
        return Collections.unmodifiableMap(fontEntries);
    }

    public Record getSlide(Integer id) {
        // Null when no IdentifiedRecord with this id is attached.
        return (Record) slidesById.get(id);
    }

    /**
     * externalObjectsById only decides emptiness here; the objects themselves come from walking the tree.
     */
    public Iterator iterateExternalObjects() {
        return (externalObjectsById.size() != 0)
                ? ExternalObjectIterator.externalObjectsOf(this)
                : Iterators.empty();
    }

    public AbstractExternalObject getExternalObject(Integer objectId) {
        return (AbstractExternalObject) externalObjectsById.get(objectId);
    }

    public int getBulletPictureCount() {
        // Counts every child of the 2040 container, whatever its type, and gives 0 when that
        // container is absent.
        return (bulletPictureContainer != null)
                ? bulletPictureContainer.getChildren().size()
                : 0;
    }

    /**
     * bulletPictureContainer must be present and position must be below getBulletPictureCount().
     */
    public BulletPictureAtom getBulletPicture(int position) {
        List list = bulletPictureContainer.getChildren();
        return (BulletPictureAtom) list.get(position);
    }

    /**
     * Picture slots are the entries of the blip store beside the drawing group atom, numbered from
     * 1; without that atom or store there are none.
     */
    int getMaxIndex() {
        com.quaridor.ppt.ContainerRecord store = getPictureStore();
        // Example: a store with 3 entries gives 3, so PictureSlotList has size 4 and valid slot
        // numbers 1 to 3.
        return store == null ? 0 : store.getChildren().size();
    }

    BlipStoreEntry getPictureSlot(Integer index) {
        // Slot n reads store child n-1, so the store must exist and n must be at least 1.
        return (BlipStoreEntry) getPictureStore().getChildren().get(index.intValue() - 1);
    }

    private com.quaridor.ppt.ContainerRecord getPictureStore() {
        // Looked up from the drawing group atom on each call rather than cached.
        return drawingGroupAtom == null ? null : EscherTypes.findPictureStore(drawingGroupAtom);
    }

    public List getBulletPictures() {
        return bulletPictures;
    }

    public List getFillSources() {
        return pictureSlots;
    }

    MasterSlide getPictureSlotRecord(Slide slide) {
        // The result is what getPrevious gives for the slide in list 1, and it must not be null.
        Assert.assertTrue(isPictureSlot(slide));
        MasterSlide r = (MasterSlide) slideLists[1].getPrevious(slide);
        Assert.assertTrue(r != null);
        return r;
    }

    boolean isPictureSlot(Slide slide) {
        // The slide must belong to this model, and list 1 must exist; a picture slot is one that
        // list 1 holds a persist ref for.
        Assert.assertEquals(this, slide.getRoot());
        SlideListRecord list = slideLists[1];
        return list.hasPersistRef(slide);
    }

    com.quaridor.ppt.ContainerRecord applyToRecord(com.quaridor.ppt.ContainerRecord container,
            int[] types) {
        // Resolves the type path below container through RecordPaths, using the shared
        // RecordFactory for any record it has to make.
        return RecordPaths.getOrCreateContainer(container, types, RecordFactory.getInstance());
    }

    int getSlideIndex(Slide slide) {
        // The position within the list that getSlideListFor picks, or -1 when the slide is not in
        // it.
        return getSlideListFor(slide).getRecords().indexOf(slide);
    }

    /**
     * The id of the master for the slide at index in style list 1, which is the one before it.
     */
    Integer getMasterIdAt(int index) {
        SlideListRecord masters = slideLists[1];
        // Example: index 3 reads the record at position 2 of list 1 and returns its id from that
        // list, so index must be at least 1.
        return masters.idOf((SlideContainer) masters.getRecords().get(index - 1));
    }

    /**
     * The current slide and the master have no slot id. For other slides, the id comes from the
     * list getSlideListFor picks.
     */
    public Integer getSlotId(SlideContainer slide) {
        // A record whose id equals the document atom's notes master or handout master id has no
        // slot id and gives null.
        Integer id = slide.getId();
        if (id.equals(documentAtom.getNotesMasterId())
                || id.equals(documentAtom.getHandoutMasterId())) {
            return null;
        }

        return getSlideListFor(slide).idOf(slide);
    }

    SlideListRecord getSlideList(int index) {
        return slideLists[index];
    }

    SlideListRecord getSlideListFor(SlideContainer slide) {
        switch (slide.getType()) {
            // A 1006 record uses list 1 when that list holds a persist ref for it, else list 0.
            // Type 1016 uses list 1 and 1008 uses list 2. Any other type gets null.
            case 1006:
                return isPictureSlot((Slide) slide)
                        ? slideLists[1]
                        : slideLists[0];
            case 1008:
                return slideLists[2];
            case 1016:
                return slideLists[1];
            default:
                return null;
        }
    }

    /**
     * extendedParagraphs is assigned only in onRecordAt. A non-null result after ensurePath therefore
     * depends on the new 4014 container being reported there.
     */
    com.quaridor.ppt.ContainerRecord getExtendedParagraphs(boolean create) {
        if (create && extendedParagraphs == null) {
            ensurePath(4014);
        }
        return extendedParagraphs;
    }

    ExtendedParagraphAtom getOrCreateRun(Slide slide, int type, int run, boolean create) {
        // With create false and no 4014 container, nothing is made and the result is null.
        if (extendedParagraphs == null) {
            if (!create) {
                return null;
            }
            getExtendedParagraphs(true);
        }

        List children = extendedParagraphs.getChildren();
        // The pairing below needs an even child count.
        Assert.assertTrue(children.size() % 2 == 0);

        // A run matches when the header's ref id equals this slide's slot id and its instance
        // equals type; run is only stored in a new header and is never used for matching.
        Integer key = getSlotId(slide);
        // children alternate: id atom, then its text run record
        for (int i = 0, len = children.size(); i < len; i += 2) {
            Record record = (Record) children.get(i);

            if (key.equals(((ExtendedParagraphHeaderAtom) record).getRefId())
                    && type == record.getInstance()) {
                return (ExtendedParagraphAtom) children.get(i + 1);
            }
        }

        if (!create) {
            return null;
        }
        // The new pair is appended at the end, header first, so the pairing by even position still
        // holds.
        ExtendedParagraphHeaderAtom idAtom = new ExtendedParagraphHeaderAtom();
        idAtom.setRefId(key);
        idAtom.setInstance((short) type);
        idAtom.setIndex(run);

        ExtendedParagraphAtom result = new ExtendedParagraphAtom();
        extendedParagraphs.appendChild(idAtom);
        extendedParagraphs.appendChild(result);

        return result;
    }

    NamedRecordDictionary getPersistDirectoryRecord(boolean makeIfNotPresent) {
        // A missing directory is made as the 1000, 2000, 5000 path below the root; the field holds
        // it only after the new 5000 record is reported to onRecordAt.
        if (persistDirectory == null && makeIfNotPresent) {
            applyToRecord(this, new int[]{
                        1000,
                        2000,
                        5000,
                    });
        }
        return persistDirectory;
    }

    private void ensurePath(int type) {
        // The type path is resolved below a 5003 container kept in the persist directory under the
        // name ___PPT9, which is created and stored on first use.
        getPersistDirectoryRecord(true);
        com.quaridor.ppt.ContainerRecord container = (com.quaridor.ppt.ContainerRecord)
                persistDirectory.getNamedRecord("___PPT9");
        if (container == null) {
            container = new com.quaridor.ppt.ContainerRecord(5003);
            persistDirectory.putNamedRecord("___PPT9", container);
        }
        applyToRecord(container, new int[]{type});
    }
}
