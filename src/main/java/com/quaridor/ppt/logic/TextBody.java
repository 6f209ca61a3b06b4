/*
 * Shape container that exposes a text body whose records live in one of two places. With a type
 * 3999 header they sit beside the header in its own parent; with a type 3998 record they are a
 * slice of a document-wide slide list, addressed by that record's value. onRecordAt and onRecord
 * keep cached child references and flag bits in step with the record tree, and every text query
 * reads through textRecord. Margin, indent, tab width and tab stop getters try the ruler atom
 * first and then fall back to master and style record lists chosen by resolveMasterShape. getRuns
 * hands local and master runs to TextRunMerger.
 */
package com.quaridor.ppt.logic;

import com.quaridor.office.Element;
import com.quaridor.office.RunSequence;
import com.quaridor.office.TextContent;
import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.records.BulletEntry;
import com.quaridor.ppt.records.ExtendedParagraphAtom;
import com.quaridor.ppt.records.DateTimeAtom;
import com.quaridor.ppt.records.BaseRecord;
import com.quaridor.ppt.records.CharacterRun;
import com.quaridor.ppt.records.IntegerAtom;
import com.quaridor.ppt.records.InteractiveInfoAtom;
import com.quaridor.ppt.records.TextInteractiveInfoAtom;
import com.quaridor.ppt.records.PropertyRun;
import com.quaridor.ppt.records.RecordOrderComparator;
import com.quaridor.ppt.records.PlaceholderAtom;
import com.quaridor.ppt.records.StyleRun;
import com.quaridor.ppt.records.StyleTextPropAtom;
import com.quaridor.ppt.records.TextBodyRecord;
import com.quaridor.ppt.records.TextRulerAtom;
import com.quaridor.ppt.records.Wrapper;
import com.quaridor.util.Assert;
import com.quaridor.util.Bits;
import com.quaridor.util.IndexedValue;
import com.quaridor.util.IntCursor;
import com.quaridor.util.IntKeyFinder;
import com.quaridor.util.IntegerCache;
import com.quaridor.util.Lists;
import com.quaridor.util.Predicate;
import com.quaridor.util.SingleIterator;
import com.quaridor.util.TextSetting;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TextBody extends ShapeContainer implements TextContent, Element {
   /**
    * Key finder that getHyperlinkIndexes and findHyperlink apply to hyperlink records;
    * RECORD_FINDER plays the same role for autotext records.
    */
   private static final IntKeyFinder TEXT_FINDER;
   private static final IntKeyFinder RECORD_FINDER;
   /**
    * Ordering that appendChild uses to keep children sorted, built from record type 61444.
    */
   private static final Comparator TYPE_ORDER;
   /**
    * Shared empty array returned when there are no autotext or hyperlink positions, so callers
    * must not write into it.
    */
   private static final int[] NO_TAB_STOPS;
   /**
    * Either the type 3998 or the type 3999 record; null means the body has no text and all text
    * lookups return empty or null.
    */
   private IntegerAtom textRecord;
   private PlaceholderAtom countRecord;
   private IntegerAtom headerRecord;
   /**
    * Instance 0 and instance 1 InteractiveInfo children of the type 61457 container, assigned in
    * onRecordAt.
    */
   private InteractiveInfo defaultTabs;
   private InteractiveInfo alternateTabs;
   /**
    * Bit 1 is set when a type 3035 record arrives, and bit 2 when a type 4082 record arrives
    * outside a type 61457 parent; hasHyperlinks reads bit 2.
    */
   private int flags;
   /**
    * Ordering used by addRecord to place a record inside this body's slice of the shared slide
    * list.
    */
   private static final Comparator INDEX_ORDER;
   private static final TextSetting DEFAULT_PARAGRAPH;

   /**
    * Scans the master slide's children after the first, each expected to be a ShapeHolder, and
    * returns the first shape whose shape id equals shapeId, or null when none matches.
    */
   protected ShapeContainer findMasterShape(int shapeId) {
      Iterator holders = this.getContext().getMasterSlide().getChildrenExceptFirst().iterator();

      ShapeContainer shape;
      do {
         if (!holders.hasNext()) {
            return null;
         }

         ShapeHolder holder = (ShapeHolder)holders.next();
         shape = holder.getShape();
      } while(shape.getShapeAtom().getShapeId().intValue() != shapeId);

      return shape;
   }

   /**
    * Routes every child through getComparator so that subclasses can change the sort order.
    */
   public void appendChild(Record child) {
      this.addSorted(child, this.getComparator());
   }

   protected Comparator getComparator() {
      return TYPE_ORDER;
   }

   protected boolean acceptsClientAnchor(Record record) {
      return ShapeLookup.IS_ANCHOR_PREDICATE.test(record);
   }

   /**
    * Clears the cached records and flags so that the copy never refers to the original's children.
    */
   protected Object clone() {
      TextBody copy = (TextBody)super.clone();
      copy.countRecord = null;
      copy.headerRecord = null;
      copy.textRecord = null;
      copy.alternateTabs = null;
      copy.defaultTabs = null;
      copy.flags = 0;
      return copy;
   }

   public void onRecordAt(Record record, int index) {
      // The superclass handles the record first; the cases below only update this class's caches
      // and flags.
      super.onRecordAt(record, index);
      switch(record.getType()) {
      case 3009:
         this.headerRecord = (IntegerAtom)record;
         break;
      case 3011:
         this.countRecord = (PlaceholderAtom)record;
         break;
      case 3035:
         this.flags = Bits.withFlags(this.flags, 1, true);
         break;
      case 3998:
         this.textRecord = (IntegerAtom)record;
         // applyBullets reads the text records through textRecord, so textRecord has to be
         // assigned before the call.
         this.applyBullets();
         break;
      case 3999:
         this.textRecord = (IntegerAtom)record;
         break;
      case 4001:
         // A style text property record that arrives later triggers the bullet pass again, so that
         // character runs get their bullet entries.
         this.applyBullets();
         break;
      case 4082:
         // A type 4082 record under the type 61457 container becomes a tab record chosen by its
         // instance, and the early return leaves bit 2 unset; other instances are dropped.
         if (record.getParent().getType() == 61457) {
            switch(record.getInstance()) {
            case 0:
               this.defaultTabs = (InteractiveInfo)record;
               break;
            case 1:
               this.alternateTabs = (InteractiveInfo)record;
            }

            return;
         }

         this.flags = Bits.withFlags(this.flags, 2, true);
      }

   }

   /**
    * Clears the cached reference for types 3009, 3011 and 3998, accepts the other listed types
    * without change, and throws for any other type with its number as the message.
    */
   public void onRecord(Record record) {
      switch(record.getType()) {
      case 3009:
         this.headerRecord = null;
         break;
      case 3011:
         this.countRecord = null;
         break;
      case 3998:
         this.textRecord = null;
         break;
      case 4010:
      case 4056:
      case 4063:
      case 4082:
      case 4088:
      case 4089:
      case 4090:
      case 61457:
         break;
      default:
         throw new UnsupportedOperationException("" + record.getType());
      }

   }

   public SlideContainer getContext() {
      return ShapeLookup.findPage(this);
   }

   public boolean hasCount() {
      return this.countRecord != null;
   }

   public int getHeaderFooterType() {
      // Returns the placeholder type from the count record, or 0 when there is none.
      return this.hasCount() ? this.countRecord.getPlaceholderType() : 0;
   }

   public String getText() {
      // Never creates records, so a body without a text atom reads as "".
      TextBodyRecord atom = this.getTextAtom(false);
      return atom != null ? atom.getText() : "";
   }

   /**
    * Maps the autotext record type to a kind number: 4056 gives 1, 4089 gives 2, 4090 gives 3,
    * 4088 gives 4 and 4087 gives 5. A missing record or any other type throws
    * IllegalArgumentException.
    */
   public int getAutoTextType(int index) {
      IntegerAtom autoText = this.findAutoTextAt(index);
      if (autoText == null) {
         throw new IllegalArgumentException("No autotext at " + index);
      } else {
         switch(autoText.getType()) {
         case 4056:
            return 1;
         case 4087:
            return 5;
         case 4088:
            return 4;
         case 4089:
            return 2;
         case 4090:
            return 3;
         default:
            throw new IllegalArgumentException("Unknown autotext type " + autoText.getType());
         }
      }
   }

   /**
    * Only a type 4087 record at the index carries a DateTimeAtom format; any other case throws.
    */
   public int getDateTimeType(int index) {
      IntegerAtom autoText = this.findAutoTextAt(index);
      if (autoText != null && autoText.getType() == 4087) {
         return ((DateTimeAtom)autoText).getFormat();
      } else {
         throw new IllegalArgumentException("there is no date/time autotext at index " + index + " mc=" + autoText);
      }
   }

   public int[] getAutoTextPositions() {
      if (this.textRecord == null) {
         return NO_TAB_STOPS;
      } else {
         Iterator autoTexts = this.getAutoTextIterator();
         return RECORD_FINDER.collectKeys(autoTexts);
      }
   }

   private int getTabStopValue(int level, int property) {
      return this.findTabStopRecord(level, property).getProperty(property);
   }

   /**
    * Looks up a paragraph-level property, 44 left margin, 45 indent or 46 default tab, for a
    * level through the master then style records.
    */
   private BaseRecord findTabStopRecord(int level, int property) {
      int textType = this.resolveMasterShape();
      // The master list exists only for text types 5 to 8 and is null otherwise; the style list is
      // always fetched after its type is remapped.
      List masterRecords = this.getMasterRecords(2, textType);
      List styleRecords = this.getMasterRecordsForStyle(2, textType);
      return TextRunMerger.findStyle(property, level, null, masterRecords, styleRecords);
   }

   /**
    * Takes the tab stops of the first master record and then of the first style record, returning
    * the first array that is not null, and throws IllegalStateException when neither has one.
    */
   private int[] getMasterTabStops() {
      int textType = this.resolveMasterShape();
      List masterRecords = this.getMasterRecords(2, textType);
      List styleRecords = this.getMasterRecordsForStyle(2, textType);
      if (masterRecords != null && masterRecords.size() > 0) {
         int[] masterStops = ((StyleRun)masterRecords.get(0)).getTabStops();
         if (masterStops != null) {
            return masterStops;
         }
      }

      if (styleRecords != null && styleRecords.size() > 0) {
         int[] styleStops = ((StyleRun)styleRecords.get(0)).getTabStops();
         if (styleStops != null) {
            return styleStops;
         }
      }

      throw new IllegalStateException("Could not find master tab stops");
   }

   /**
    * With no text record this returns 4, which getMasterRecords maps to null and
    * getMasterRecordsForStyle passes through unchanged.
    */
   public int resolveMasterShape() {
      if (this.textRecord == null) {
         return 4;
      } else {
         IntegerAtom styleRecord = this.getStyleRecord();
         return styleRecord.getValue();
      }
   }

   private IntegerAtom getStyleRecord() {
      if (this.textRecord == null) {
         return null;
      } else if (this.textRecord.getType() == 3999) {
         return this.textRecord;
      } else {
         // For a type 3998 reference the first record of the slice supplies the value, so the
         // slice must not be empty.
         List records = this.getTextRecords();
         return (IntegerAtom)records.get(0);
      }
   }

   /**
    * A level missing from the ruler falls back to the master value; the same pattern holds for the
    * indent.
    */
   public int getLeftMargin(int level) {
      TextRulerAtom ruler = this.getRulerSettings(false);
      if (ruler != null) {
         Number margin = (Number)ruler.getLeftMargins().get(IntegerCache.valueOf(level));
         if (margin != null) {
            return margin.intValue();
         }
      }

      return this.getTabStopValue(level, 44);
   }

   public int getIndent(int level) {
      TextRulerAtom ruler = this.getRulerSettings(false);
      if (ruler != null) {
         Number margin = (Number)ruler.getIndents().get(IntegerCache.valueOf(level));
         if (margin != null) {
            return margin.intValue();
         }
      }

      return this.getTabStopValue(level, 45);
   }

   /**
    * A default tab size of 0 in the ruler counts as unset and falls back to the level 0 master
    * value.
    */
   public int getDefaultTabWidth() {
      TextRulerAtom ruler = this.getRulerSettings(false);
      if (ruler != null) {
         int width = ruler.getDefaultTabSize();
         if (width != 0) {
            return width;
         }
      }

      return this.getTabStopValue(0, 46);
   }

   /**
    * An empty tab stop array in the ruler counts as unset; the master fallback throws when no
    * master stops exist.
    */
   public int[] getTabPositions() {
      TextRulerAtom ruler = this.getRulerSettings(false);
      if (ruler != null) {
         int[] positions = ruler.getTabStops();
         if (positions.length > 0) {
            return positions;
         }
      }

      return this.getMasterTabStops();
   }

   private TextBodyRecord getTextAtom(boolean create) {
      boolean createdHeader = false;
      if (this.textRecord == null) {
         if (!create) {
            return null;
         }

         // Builds a type 61453 container holding a type 3999 header with value 4. findRecord below
         // reads through textRecord, so once this container is appended textRecord has to refer to
         // the new header.
         createdHeader = true;
         ContainerRecord textbox = new ContainerRecord(61453);
         IntegerAtom header = new IntegerAtom(3999);
         header.setValue(4);
         textbox.appendChild(header);
         this.appendChild(textbox);
      }

      Predicate textFilter = Filters.TEXT_FILTER;
      TextBodyRecord atom = (TextBodyRecord)this.findRecord(textFilter);
      // The new type 4000 atom starts with empty text. Only when the header was also just created
      // does this seed the style props: its first character run and first paragraph run take every
      // property of the document's default text styles.
      if (atom == null && create) {
         atom = new TextBodyRecord(4000);
         atom.setText("");
         this.addRecord(atom);
         if (createdHeader) {
            StyleTextPropAtom props = this.getStyleTextProps(true);
            syncTabStops(props, true);
            syncTabStops(props, false);
         }
      }

      return atom;
   }

   /**
    * A 3999 header yields all of its parent's children. A 3998 reference yields the subList of the
    * page's slide list over the range found for its value, a live view of that list. The result is
    * empty when there is no text record or the record has no root.
    */
   public List getTextRecords() {
      if (this.textRecord != null && this.textRecord.getRoot() != null) {
         if (this.textRecord.getType() == 3999) {
            return this.textRecord.getParent().getChildren();
         } else {
            Assert.assertEquals(3998, this.textRecord.getType());
            // The text lives in the document's text list; take this body's slice of it
            SlideContainer context = this.getContext();
            SlideListRecord textList = ((PresentationModel)this.textRecord.getRoot()).getSlideListFor(context);
            int[] range = textList.findRecordRange(context, this.textRecord.getValue());
            return textList.getChildren().subList(range[0], range[1]);
         }
      } else {
         return Collections.EMPTY_LIST;
      }
   }

   /**
    * Requires a text record. In the slide list case the record goes to the slice start plus its
    * sorted offset; for example, with range [10, 14) and an insertion index of 2 it lands at index
    * 12.
    */
   private void addRecord(Record record) {
      if (this.textRecord.getType() == 3999) {
         this.textRecord.getParent().appendChild(record);
      } else {
         SlideContainer context = this.getContext();
         SlideListRecord textList = ((PresentationModel)this.textRecord.getRoot()).getSlideListFor(context);
         int[] range = textList.findRecordRange(context, this.textRecord.getValue());
         List slice = textList.getChildren().subList(range[0], range[1]);
         int offset = Lists.insertionIndex(slice, record, INDEX_ORDER);
         textList.addChild(record, range[0] + offset);
      }

   }

   private Iterator getAutoTextIterator() {
      return Filters.filter(this.getTextRecords().iterator(), Filters.IS_AUTO_TEXT_PREDICATE);
   }

   private Iterator getHyperlinkIterator() {
      return Filters.filter(this.getTextRecords().iterator(), Filters.HYPERLINK_FILTER);
   }

   /**
    * Copies every property of the document's default character or paragraph style onto the first
    * run of the matching list, and does nothing when the default is null; the run list must hold
    * at least one run.
    */
   private static void syncTabStops(StyleTextPropAtom props, boolean characters) {
      Wrapper defaults = ((PresentationModel)props.getRoot()).getTextStyle(characters);
      if (defaults != null) {
         List runs = characters ? props.getCharacterRuns() : props.getParagraphRuns();
         BaseRecord target = (BaseRecord)runs.get(0);
         BaseRecord source = defaults.getRecord();
         IntCursor keys = source.getPropertyIds();

         while(keys.hasMore()) {
            int key = keys.nextInt();
            int value = source.getProperty(key);
            target.setProperty(key, value);
         }
      }

   }

   /**
    * Returns the first text record that passes the filter, or null.
    */
   private Record findRecord(Predicate filter) {
      return (Record)Filters.findFirst(this.getTextRecords().iterator(), filter);
   }

   private TextRulerAtom getRulerSettings(boolean create) {
      if (this.textRecord == null) {
         if (!create) {
            return null;
         }

         // Creating a ruler first creates the text atom, because the ruler is found among
         // textRecord's siblings.
         boolean createText = create;
         this.getTextAtom(createText);
      }

      TextRulerAtom ruler = (TextRulerAtom)Filters.findFirst(Filters.siblingIterator(this.textRecord), Filters.RULER_ATOM_FILTER);
      if (ruler == null && create) {
         // A new ruler copies the master left margin and indent for levels 0 to 4, the level 0
         // default tab size and the master tab stops.
         ruler = new TextRulerAtom();

         for(int level = 0; level < 5; ++level) {
            int leftMargin = this.getTabStopValue(level, 44);
            int indent = this.getTabStopValue(level, 45);
            ruler.getLeftMargins().put(IntegerCache.valueOf(level), IntegerCache.valueOf(leftMargin));
            ruler.getIndents().put(IntegerCache.valueOf(level), IntegerCache.valueOf(indent));
         }

         ruler.setDefaultTabSize(this.getTabStopValue(0, 46));
         ruler.setTabStops(this.getMasterTabStops());
         this.addRecord(ruler);
      }

      return ruler;
   }

   public StyleTextPropAtom getStyleTextProps(boolean create) {
      TextBodyRecord atom = this.getTextAtom(create);
      if (atom == null) {
         return null;
      } else {
         Predicate styleTextPropFilter = Filters.STYLE_TEXT_PROP_FILTER;
         StyleTextPropAtom props = (StyleTextPropAtom)this.findRecord(styleTextPropFilter);
         if (props == null && create) {
            props = new StyleTextPropAtom();
            // The first character run and the first paragraph run each span the text plus one;
            // "Hello" gives 6.
            int length = this.getText().length() + 1;
            ((PropertyRun)props.getCharacterRuns().get(0)).setLength(length);
            ((PropertyRun)props.getParagraphRuns().get(0)).setLength(length);
            this.addRecord(props);
         }

         return props;
      }
   }

   /**
    * Only text types 5, 6, 7 and 8 have page-level master lists; every other type returns null.
    */
   private List getMasterRecords(int kind, int textType) {
      switch(textType) {
      case 5:
      case 6:
      case 7:
      case 8:
         return this.getContext().getRecordList(kind, textType);
      default:
         return null;
      }
   }

   /**
    * Types 5, 7 and 8 read style list 1, type 6 reads list 0, and any other type is used as it is;
    * for example, 7 reads list 1.
    */
   private List getMasterRecordsForStyle(int kind, int textType) {
      switch(textType) {
      case 5:
      case 7:
      case 8:
         textType = 1;
         break;
      case 6:
         textType = 0;
      }

      return this.getContext().getRecordList(kind, textType);
   }

   /**
    * Returns null when no autotext record has the key index.
    */
   private IntegerAtom findAutoTextAt(int index) {
      return (IntegerAtom)RECORD_FINDER.find(this.getAutoTextIterator(), index, false);
   }

   public IndexedValue getClickAction() {
      return this.getTabsRecord(false);
   }

   /**
    * Returns the instance 1 tab record, which stays null until one is read or created.
    */
   public IndexedValue getLineFormat() {
      return this.alternateTabs;
   }

   /**
    * Creating adds both the instance 0 and the instance 1 InteractiveInfo to the type 61457
    * container.
    */
   public InteractiveInfo getTabsRecord(boolean create) {
      if (this.defaultTabs == null && create) {
         this.initDefaultTabs();
      }

      return this.defaultTabs;
   }

   private void initDefaultTabs() {
      this.addDefaultTab(0);
      this.addDefaultTab(1);
   }

   /**
    * Finds the type 61457 child, and when create is true appends a new one if it is missing.
    */
   private ContainerRecord getTabList(boolean create) {
      Predicate containerFilter = Filters.CLIENT_DATA_FILTER;
      ContainerRecord container = (ContainerRecord)Filters.findChild(this, containerFilter);
      if (container == null && create) {
         container = new ContainerRecord(61457);
         this.appendChild(container);
      }

      return container;
   }

   private void addDefaultTab(int instance) {
      ContainerRecord container = this.getTabList(true);
      container.appendChild(this.createDefaultTab(instance));
   }

   /**
    * Each new entry holds exactly one empty InteractiveInfoAtom.
    */
   private InteractiveInfo createDefaultTab(int instance) {
      InteractiveInfo info = new InteractiveInfo();
      info.setInstance((short)instance);
      info.appendChild(new InteractiveInfoAtom());
      return info;
   }

   /**
    * Returns the empty array without scanning when hasHyperlinks is false.
    */
   public int[] getHyperlinkIndexes() {
      if (!this.hasHyperlinks()) {
         return NO_TAB_STOPS;
      } else {
         Iterator hyperlinks = this.getHyperlinkIterator();
         return TEXT_FINDER.collectKeys(hyperlinks);
      }
   }

   /**
    * Hyperlink records are looked for only when a placeholder count record exists or flag bit 2 is
    * set.
    */
   private boolean hasHyperlinks() {
      return this.hasCount() || Bits.hasFlags(this.flags, 2);
   }

   /**
    * The length is end id minus start id; a range from 3 to 8 gives 5.
    */
   public int getHyperlinkLength(int index) {
      TextInteractiveInfoAtom range = this.findHyperlink(index);
      return range.getEndId() - range.getStartId();
   }

   public IndexedValue getHyperlink(int index) {
      return this.getHyperlinkData(index);
   }

   /**
    * The InteractiveInfo that a range atom refers to is the record placed right before it.
    */
   public InteractiveInfo getHyperlinkData(int index) {
      TextInteractiveInfoAtom range = this.findHyperlink(index);
      return (InteractiveInfo)range.getPreviousRecord();
   }

   /**
    * Throws IllegalArgumentException when the hyperlink gate is off or no range has the index.
    */
   private TextInteractiveInfoAtom findHyperlink(int index) {
      TextInteractiveInfoAtom range = null;
      if (this.hasHyperlinks()) {
         Iterator hyperlinks = this.getHyperlinkIterator();
         range = (TextInteractiveInfoAtom)TEXT_FINDER.find(hyperlinks, index, false);
      }

      if (range == null) {
         throw new IllegalArgumentException("No hyperlink at index " + index);
      } else {
         return range;
      }
   }

   public RunSequence getRuns() {
      StyleTextPropAtom props = this.getStyleTextProps(false);
      Iterator characterRuns;
      Iterator paragraphRuns;
      // Without style props, a single default character run and a single default paragraph run
      // cover the text plus one.
      if (props == null) {
         int length = this.getText().length() + 1;
         characterRuns = new SingleIterator(withLevel(new CharacterRun(), length));
         paragraphRuns = new SingleIterator(withLevel(new StyleRun(), length));
      } else {
         characterRuns = props.getCharacterRuns().iterator();
         paragraphRuns = props.getParagraphRuns().iterator();
      }

      int textType = this.resolveMasterShape();
      // Passes the master lists for kinds 1, 2 and 3 first, then the matching style lists.
      return new TextRunMerger(characterRuns, paragraphRuns, this.getMasterRecords(1, textType), this.getMasterRecords(2, textType), this.getMasterRecords(3, textType), this.getMasterRecordsForStyle(1, textType), this.getMasterRecordsForStyle(2, textType), this.getMasterRecordsForStyle(3, textType));
   }

   /**
    * Sets only the run's length and returns the same run so that it can be used inline.
    */
   private static PropertyRun withLevel(PropertyRun run, int length) {
      run.setLength(length);
      return run;
   }

   /**
    * Walks the character runs and takes the next bullet entry each time the paragraph index
    * changes; runs beyond the last entry get null. Paragraph indexes 0, 0, 1, 2 with two entries
    * give E0, E0, E1, null.
    */
   private void applyBullets() {
      StyleTextPropAtom props = this.getStyleTextProps(false);
      if (props != null) {
         ExtendedParagraphAtom bullets = this.getBulletInfo(false);
         if (bullets != null) {
            int lastParagraph = -1;
            BulletEntry bullet = null;
            List runs = props.getCharacterRuns();
            Iterator entries = bullets.getEntries().iterator();
            Iterator runIterator = runs.iterator();

            while(runIterator.hasNext()) {
               CharacterRun run = (CharacterRun)runIterator.next();
               int paragraph = run.getParagraphIndex();
               // A new paragraph takes the next bullet entry
               if (paragraph != lastParagraph) {
                  bullet = entries.hasNext() ? (BulletEntry)entries.next() : null;
                  lastParagraph = paragraph;
               }

               run.setPayload(bullet);
            }
         }

      }
   }

   private ExtendedParagraphAtom getBulletInfo(boolean create) {
      if (this.textRecord != null) {
         if (this.textRecord.getType() == 3999) {
            // With a 3999 header, the bullets are kept in the text extras under the "___PPT9"
            // name.
            NamedRecordDictionary extras = this.getTextExtras(create);
            if (extras == null) {
               return null;
            }

            ContainerRecord container = (ContainerRecord)extras.getNamedRecord("___PPT9");
            if (container == null || container.getChildren().size() == 0) {
               if (!create) {
                  return null;
               }

               // When create is true, a missing or empty entry is replaced by a type 5003
               // container holding one ExtendedParagraphAtom with one BulletEntry.
               container = new ContainerRecord(5003);
               ExtendedParagraphAtom bullets = new ExtendedParagraphAtom();
               bullets.getEntries().add(new BulletEntry());
               container.appendChild(bullets);
               extras.putNamedRecord("___PPT9", container);
            }

            // The named container must hold exactly one child, the bullet atom.
            Assert.assertEquals(1, container.getChildren().size());
            return (ExtendedParagraphAtom)container.getChildren().get(0);
         }

         SlideContainer context = this.getContext();
         // A 3998 reference gets its bullets from the presentation only on type 1006 pages, keyed
         // by slide, text type and reference value.
         if (context.getType() == 1006) {
            Slide slide = (Slide)context;
            PresentationModel presentation = (PresentationModel)this.getRoot();
            return presentation.getOrCreateRun(slide, this.resolveMasterShape(), this.textRecord.getValue(), create);
         }
      }

      // Any remaining case has no bullet storage, so it is only valid when create is false.
      Assert.assertFalse(create);
      return null;
   }

   /**
    * The type 5000 dictionary lives under the type 61457 container; creating it also creates that
    * container when it is missing.
    */
   NamedRecordDictionary getTextExtras(boolean create) {
      ContainerRecord container = this.getTabList(create);
      if (container == null) {
         return null;
      } else {
         Predicate extraFilter = Filters.EXTRA_FILTER;
         NamedRecordDictionary extras = (NamedRecordDictionary)Filters.findChild(container, extraFilter);
         if (extras == null && create) {
            extras = new NamedRecordDictionary();
            container.appendChild(extras);
         }

         return extras;
      }
   }

   static {
      TEXT_FINDER = new RecordIndexKey();
      RECORD_FINDER = new RecordIdFunction();
      TYPE_ORDER = new RecordOrderComparator(61444);
      NO_TAB_STOPS = new int[0];
      INDEX_ORDER = new RecordOrderComparator(61453);
      DEFAULT_PARAGRAPH = new IndexedFlag(0, false);
   }
}
