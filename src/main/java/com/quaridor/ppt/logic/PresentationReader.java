package com.quaridor.ppt.logic;

import com.quaridor.io.ReaderCache;
import com.quaridor.io.SeekableInput;
import com.quaridor.io.StreamSource;
import com.quaridor.office.OfficeFormatException;
import com.quaridor.ole.OleDocument;
import com.quaridor.ole.OleException;
import com.quaridor.ole.Storage;
import com.quaridor.ole.propertyset.DocumentSummaryInformation;
import com.quaridor.ole.propertyset.Hyperlink;
import com.quaridor.ole.propertyset.SummaryInformation;
import com.quaridor.ppt.ContainerRecord;
import com.quaridor.ppt.LeafRecord;
import com.quaridor.ppt.NoOpRecordWalker;
import com.quaridor.ppt.Record;
import com.quaridor.ppt.RecordBodyReader;
import com.quaridor.ppt.RecordReader;
import com.quaridor.ppt.RecordStore;
import com.quaridor.ppt.RecordTraversal;
import com.quaridor.ppt.records.CurrentUserAtom;
import com.quaridor.ppt.records.DocumentAtom;
import com.quaridor.ppt.records.InteractiveInfoAtom;
import com.quaridor.ppt.records.PersistIdHolder;
import com.quaridor.ppt.records.PersistRefAtom;
import com.quaridor.ppt.records.UserEditAtom;
import com.quaridor.util.Lists;
import com.quaridor.util.WrappedException;

import java.io.EOFException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class PresentationReader {
   private PresentationModel document;
   private Storage root;
   private RecordBodyReader reader;
   private DocumentSummaryInformation documentSummary;
   private SummaryInformation summaryInformation;

   public PresentationModel readDocument(StreamSource source) throws IOException {
      try {
         OleDocument oleDocument = new OleDocument(source);
         return this.readFromOle(oleDocument);
      } catch (OleException oleException) {
         try {
            if (isPpt3(source)) {
               throw new OfficeFormatException("PowerPoint 3.0 documents are unsupported");
            }
         } catch (IOException ignored) {
         }

         throw oleException;
      }
   }

   public PresentationModel readFromOle(OleDocument oleDocument) throws IOException {
      Storage storage = getPowerPointStorage(oleDocument);
      return this.readStorage(storage);
   }

   public PresentationModel readStorage(Storage storage) throws IOException {
      this.root = storage;
      ReaderCache.beginBatch();

      try {
         try {
            this.document = new PresentationModel();
            if (storage.getStream("EncryptedSummary") != null) {
               throw new OfficeFormatException("Encrypted PowerPoint documents are unsupported");
            }

            this.summaryInformation = new SummaryInformation(storage.getStream("\u0005SummaryInformation"));
            this.documentSummary = new DocumentSummaryInformation(storage.getStream("\u0005DocumentSummaryInformation"));
            final RecordReader recordStore = new RecordReader(storage, this.document, RecordFactory.getInstance(), this.reader);
            // Loads every persisted record reachable from the user edit chain
            (new Object() {
               private RecordStore store;
               private Map offsets;
               private Map records;

               {
                  this.offsets = new TreeMap();
                  this.records = new TreeMap();
                  this.store = (RecordStore)recordStore;
               }

               public void collect(ContainerRecord container) throws IOException {
                  this.collect(PresentationReader.readCurrentUserOffset(this.store, this.offsets), false);
                  DocumentAtom header = ShapeLookup.findHeaderAtom(container);
                  this.collectChildren(container, 1);
                  this.collect(header.getNotesMasterId(), false);
                  this.collect(header.getHandoutMasterId(), false);
                  this.collectChildren(container, 0);
                  this.collectChildren(container, 2);
                  Iterator ids = this.offsets.keySet().iterator();

                  while(ids.hasNext()) {
                     Integer id = (Integer)ids.next();
                     this.collect(id, true);
                  }

               }

               private void collectChildren(Record record, int kind) throws IOException {
                  Iterator refs = ShapeLookup.findDrawables(record, kind);

                  while(refs.hasNext()) {
                     PersistRefAtom ref = (PersistRefAtom)refs.next();
                     this.collect(ref.getPersistRef(), false);
                  }

               }

               private void collect(Integer id, boolean skipMasters) throws IOException {
                  if (this.records.get(id) == null && id.intValue() != 0) {
                     Long offset = (Long)this.offsets.get(id);
                     if (offset == null) {
                        return;
                     }

                     if (skipMasters && ShapeLookup.isPageRecordType(this.store.readRecordType("PowerPoint Document", offset.longValue()))) {
                        return;
                     }

                     Record record = this.store.readRecord("PowerPoint Document", offset.longValue(), this.store.getContainer());
                     if (record != null) {
                        if (record instanceof PersistIdHolder) {
                           ((PersistIdHolder)record).setPersistId(id);
                        }

                        this.records.put(id, record);
                     }
                  }

               }
            }).collect(this.document);
            RecordTraversal.traverse(this.document);
            LoadFixups.apply(ShapeLookup.findContainer(this.document));
            applyDocumentSummary(this.document, this.documentSummary);
            return this.document;
         } catch (WrappedException wrapped) {
            throw (Exception)wrapped.getCause();
         } finally {
            ReaderCache.endBatch();
         }
      } catch (OfficeFormatException formatException) {
         throw formatException;
      } catch (OleException oleException) {
         throw oleException;
      } catch (EOFException eofException) {
         throw new OfficeFormatException(eofException);
      } catch (IOException ioException) {
         throw ioException;
      } catch (Exception exception) {
         throw new OfficeFormatException(exception);
      }
   }

   public SummaryInformation getSummaryInformation() {
      return this.summaryInformation;
   }

   public DocumentSummaryInformation getDocumentSummary() {
      return this.documentSummary;
   }

   public static Storage getPowerPointStorage(OleDocument oleDocument) throws IOException {
      Storage storage = oleDocument.getRoot();
      Storage dualStorage = storage.getStorage("PP97_DUALSTORAGE");
      if (dualStorage != null) {
         storage = dualStorage;
      }

      if (storage.getStream("PowerPoint Document") == null) {
         if (storage.getStream("PP40") != null) {
            throw new OfficeFormatException("PowerPoint 4.0 documents are unsupported");
         } else {
            throw new OfficeFormatException("Not a PowerPoint document");
         }
      } else {
         return storage;
      }
   }

   private static boolean isPpt3(StreamSource source) throws IOException {
      SeekableInput input = source.open();

      boolean result;
      try {
         input.setByteOrder(1);
         // PowerPoint 3.0 files start with this signature, read little-endian
         boolean matches = input.readInt() == 195944173;
         result = matches;
      } finally {
         input.close();
      }

      return result;
   }

   private static Integer readCurrentUserOffset(RecordStore store, Map offsets) throws IOException {
      CurrentUserAtom currentUser = (CurrentUserAtom)store.readRecord("Current User", 0L, store.getContainer());
      UserEditAtom userEdit = currentUser.getUserEdit();
      Integer documentRef = userEdit.getDocumentRef();

      for(; userEdit != null; userEdit = userEdit.getPreviousEdit()) {
         Lists.putAllMissing(userEdit.getPersistDirectory().getEntries(), offsets);
      }

      return documentRef;
   }

   private static void applyDocumentSummary(PresentationModel presentation, DocumentSummaryInformation summary) {
      Iterator sections = summary.getHyperlinks().iterator();
      if (sections.hasNext()) {
         final TreeSet linkedIds = new TreeSet();
         (new NoOpRecordWalker() {
            public void visitAtom(LeafRecord atom) {
               if (atom.getType() == 4083) {
                  InteractiveInfoAtom hyperlink = (InteractiveInfoAtom)atom;
                  Integer targetId = hyperlink.getHyperlinkId();
                  if (targetId.intValue() != 0) {
                     linkedIds.add(targetId);
                  }
               }

            }
         }).walk((Record)presentation);
         Iterator externalObjects = presentation.iterateExternalObjects();

         while(sections.hasNext() && externalObjects.hasNext()) {
            AbstractExternalObject externalObject = (AbstractExternalObject)externalObjects.next();
            if (linkedIds.contains(externalObject.getExternalObjectId())) {
               ExternalHyperlink externalHyperlink = (ExternalHyperlink)externalObject;
               externalHyperlink.setPropertySet((Hyperlink)sections.next());
            }
         }

      }
   }
}
