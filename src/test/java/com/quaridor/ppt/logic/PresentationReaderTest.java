/*
 * Builds decks with the POI library, writes them to bytes and reads them back through
 * PresentationReader into a PresentationModel. The tests then check what the model exposes: slides
 * and their shapes, text bodies, groups, pictures, master links, outline text, hyperlinks and
 * slide jumps. Other tests check slides whose master id matches no master, and the message of the
 * OfficeFormatException raised for an encrypted file, older PowerPoint formats and a compound file
 * of another kind. Each test builds its own deck. The one shared state is the static password that
 * POI reads when writing, which the encryption test resets.
 */
package com.quaridor.ppt.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.quaridor.io.ByteArrayStreamSource;
import com.quaridor.office.FillSource;
import com.quaridor.office.OfficeFormatException;
import com.quaridor.util.IndexedValue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.apache.poi.hslf.usermodel.HSLFAutoShape;
import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.Placeholder;
import org.apache.poi.sl.usermodel.ShapeType;
import org.junit.Test;

/**
 * Reads decks that POI writes: slides, their shapes, texts, pictures and hyperlinks, and the
 * files the reader refuses.
 */
public class PresentationReaderTest {

  /**
   * Every test reads through this helper, each time with a new PresentationReader over an
   * in-memory source.
   */
  private static PresentationModel read(byte[] data) throws IOException {
    return new PresentationReader().readDocument(new ByteArrayStreamSource(data));
  }

  private static byte[] write(HSLFSlideShow ppt) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ppt.write(out);
    return out.toByteArray();
  }

  /**
   * Takes a shape from a slide's list and returns the text of the TextBody it holds.
   */
  private static String text(Object shape) {
    return ((TextBody)((ShapeHolder)shape).getShape()).getText();
  }

  @Test
  public void readsSlidesShapesTextsPictureAndHyperlink() throws IOException {
    HSLFSlideShow ppt = new HSLFSlideShow();
    HSLFSlide first = ppt.createSlide();
    first.addTitle().setText("First title");
    HSLFTextBox body = new HSLFTextBox();
    body.setPlaceholder(Placeholder.BODY);
    body.setText("Bullet one\rBullet two");
    body.setAnchor(new Rectangle(50, 150, 500, 200));
    first.addShape(body);
    HSLFSlide second = ppt.createSlide();
    second.addTitle().setText("Second title");
    HSLFAutoShape rect = new HSLFAutoShape(ShapeType.RECT);
    rect.setAnchor(new Rectangle(100, 200, 200, 100));
    rect.setFillColor(Color.RED);
    second.addShape(rect);
    // The group spans 200 by 200 points on the slide but 100 by 100 inside, so its child's
    // coordinates are scaled by 2.
    HSLFGroupShape group = second.createGroup();
    group.setAnchor(new Rectangle(300, 300, 200, 200));
    group.setInteriorAnchor(new Rectangle(0, 0, 100, 100));
    group.createAutoShape().setAnchor(new Rectangle(0, 0, 50, 50));
    HSLFSlide third = ppt.createSlide();
    third.addTitle().setText("Third title");
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
    HSLFPictureData picture = ppt.addPicture(png.toByteArray(), PictureData.PictureType.PNG);
    third.createPicture(picture).setAnchor(new Rectangle(10, 10, 40, 30));
    HSLFTextBox link = third.createTextBox();
    link.setText("Visit site");
    link.setAnchor(new Rectangle(100, 300, 300, 50));
    // The hyperlink covers the whole 10-character run "Visit site".
    link.getTextParagraphs().get(0).getTextRuns().get(0).createHyperlink()
        .linkToUrl("https://example.com/");

    PresentationModel presentation = read(write(ppt));

    assertEquals(new Dimension(5760, 4320), presentation.getDocumentAtom().getPageSize());
    List slides = presentation.getSlides();
    assertEquals(3, slides.size());
    // The first slide lists its title and then its body text box.
    List shapes = ((Slide)slides.get(0)).getChildrenExceptFirst();
    assertEquals(2, shapes.size());
    // The title and the body placeholder report different header-footer types, 13 and 14.
    assertEquals(13, ((TextBody)shapes.get(0)).getHeaderFooterType());
    assertEquals("First title", text(shapes.get(0)));
    assertEquals(14, ((TextBody)shapes.get(1)).getHeaderFooterType());
    assertEquals("Bullet one\rBullet two", text(shapes.get(1)));
    shapes = ((Slide)slides.get(1)).getChildrenExceptFirst();
    assertEquals(3, shapes.size());
    // With no text set, the rectangle still reads as a TextBody, with empty text.
    assertEquals(1, ((TextBody)shapes.get(1)).getShapeType());
    assertEquals("", text(shapes.get(1)));
    ShapeGroup grouped = (ShapeGroup)shapes.get(2);
    Rectangle box = new Rectangle();
    // The group's shape bounds are its slide anchor in master units: 300 points times 8 is 2400,
    // and 200 points is 1600.
    grouped.getShape().setBounds(box);
    assertEquals(new Rectangle(2400, 2400, 1600, 1600), box);
    // The group's own bounds come from its interior anchor: 100 points times 8 is 800.
    grouped.setBounds(box);
    assertEquals(new Rectangle(0, 0, 800, 800), box);
    shapes = ((Slide)slides.get(2)).getChildrenExceptFirst();
    assertEquals(3, shapes.size());
    // On the third slide the picture follows the title, and the linked text box comes last.
    assertEquals(75, ((TextBody)shapes.get(1)).getShapeType());
    assertEquals("Visit site", text(shapes.get(2)));
    // All three slides share one master, the first record of slide list 1.
    for (int i = 0; i < 3; i++) {
      assertSame(presentation.getSlideList(1).getRecords().get(0),
          ((Slide)slides.get(i)).getMasterSlide());
    }

    // For this deck the outline holds one string per slide, the slide's title, in slide order; the
    // first slide's body text is not among them.
    String[] texts = OutlineTreeBuilder.formatOutlineText(presentation, new Date(),
        TimeZone.getTimeZone("UTC"));
    assertArrayEquals(new String[] {"First title", "Second title", "Third title"}, texts);

    // Two fill sources are listed, and the one at index 1 streams back the PNG bytes unchanged.
    assertEquals(2, presentation.getFillSources().size());
    FillSource slot = (FillSource)presentation.getFillSources().get(1);
    assertArrayEquals(png.toByteArray(), slot.getStream().openStream().readAllBytes());

    TextBody linked = (TextBody)shapes.get(2);
    // One hyperlink, starting at character 0 and 10 characters long, the length of "Visit site".
    assertArrayEquals(new int[] {0}, linked.getHyperlinkIndexes());
    assertEquals(10, linked.getHyperlinkLength(0));
    IndexedValue target = linked.getHyperlink(0);
    assertEquals("https://example.com/", target.value());
  }

  @Test
  public void readsSlideJumps() throws IOException {
    HSLFSlideShow ppt = new HSLFSlideShow();
    HSLFSlide first = ppt.createSlide();
    HSLFSlide second = ppt.createSlide();
    HSLFAutoShape button = new HSLFAutoShape(ShapeType.RECT);
    button.setAnchor(new Rectangle(10, 10, 100, 50));
    first.addShape(button);
    // A link on the shape itself becomes the shape's click action, while the run's link to the
    // next slide becomes a hyperlink of the text box.
    button.createHyperlink().linkToSlide(second);
    HSLFTextBox next = first.createTextBox();
    next.setText("next");
    next.setAnchor(new Rectangle(10, 100, 100, 50));
    next.getTextParagraphs().get(0).getTextRuns().get(0).createHyperlink().linkToNextSlide();

    PresentationModel presentation = read(write(ppt));

    List shapes = ((Slide)presentation.getSlides().get(0)).getChildrenExceptFirst();
    IndexedValue click = ((TextBody)shapes.get(0)).getClickAction();
    // The jump to the second slide reads as action 6 with value 1.
    assertEquals(6, click.index());
    assertEquals(Integer.valueOf(1), click.value());
    assertEquals(1, ((TextBody)shapes.get(1)).getHyperlink(0).index());
  }

  @Test
  public void missingMasterRecordsAreNull() throws IOException {
    HSLFSlideShow ppt = new HSLFSlideShow();
    ppt.createSlide();
    // Master id 999 matches no master in the deck.
    ppt.createSlide().getSlideRecord().getSlideAtom().setMasterID(999);

    PresentationModel presentation = read(write(ppt));

    MasterSlide master = (MasterSlide)presentation.getSlideList(1).getRecords().get(0);
    assertNull(master.getRecordList(1, 3)); // no header of text type 3
    Slide orphan = (Slide)presentation.getSlides().get(1);
    // A slide without a master gives null from both lookups rather than throwing.
    assertNull(orphan.getMasterSlide());
    assertNull(orphan.getRecordList(1, 1));
  }

  /**
   * Fails if the read succeeds, and otherwise checks the exception's exact message.
   */
  private static void assertRefused(byte[] data, String message) throws IOException {
    try {
      read(data);
      fail("read " + message);
    } catch (OfficeFormatException e) {
      assertEquals(message, e.getMessage());
    }
  }

  /**
   * A compound file with one 64-byte stream of zeros under the given name, so the two refusal
   * cases differ only in that name.
   */
  private static byte[] compoundFile(String stream) throws IOException {
    POIFSFileSystem fs = new POIFSFileSystem();
    fs.createDocument(new java.io.ByteArrayInputStream(new byte[64]), stream);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    fs.writeFilesystem(out);
    return out.toByteArray();
  }

  @Test
  public void refusesOtherFormats() throws IOException {
    byte[] encrypted;
    // POI encrypts on write while this static password is set; the finally clears it even if
    // writing fails, so later decks in the same JVM are not encrypted.
    Biff8EncryptionKey.setCurrentUserPassword("secret");
    try {
      HSLFSlideShow ppt = new HSLFSlideShow();
      ppt.createSlide();
      encrypted = write(ppt);
    } finally {
      Biff8EncryptionKey.setCurrentUserPassword(null);
    }
    assertRefused(encrypted, "Encrypted PowerPoint documents are unsupported");
    assertRefused(compoundFile("PP40"), "PowerPoint 4.0 documents are unsupported");
    assertRefused(compoundFile("WordDocument"), "Not a PowerPoint document");
    // A 512-byte buffer starting with four fixed bytes rather than a compound file, which the
    // reader reports as PowerPoint 3.0.
    byte[] ppt3 = new byte[512];
    ppt3[0] = (byte)0xED;
    ppt3[1] = (byte)0xDE;
    ppt3[2] = (byte)0xAD;
    ppt3[3] = (byte)0x0B;
    assertRefused(ppt3, "PowerPoint 3.0 documents are unsupported");
  }
}
