package com.quaridor.ole.propertyset;

import static org.junit.Assert.assertEquals;

import com.quaridor.io.ByteArrayStreamSource;
import com.quaridor.ole.OleDocument;
import com.quaridor.ole.Storage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.poi.hpsf.CustomProperties;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.junit.Test;

public class PropertySetTest {
    @Test
    public void readsTheValuesPoiWrote() throws IOException {
        Date created = new Date(1234567890000L);
        HSLFSlideShow show = new HSLFSlideShow();
        show.createSlide();
        org.apache.poi.hpsf.SummaryInformation si = show.getSummaryInformation();
        si.setTitle("Quarterly report");
        si.setAuthor("Ann Author");
        si.setSubject("Sales");
        si.setKeywords("money, numbers");
        si.setComments("First draft\u2014not final");
        si.setCreateDateTime(created);
        org.apache.poi.hpsf.DocumentSummaryInformation dsi = show.getDocumentSummaryInformation();
        dsi.setCompany("Acme Ltd");
        dsi.setCategory("Finance");
        CustomProperties custom = new CustomProperties();
        custom.put("Reviewer", "Bob");
        custom.put("Pages", Integer.valueOf(12));
        dsi.setCustomProperties(custom);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        show.write(out);
        show.close();

        Storage root = new OleDocument(new ByteArrayStreamSource(out.toByteArray())).getRoot();
        SummaryInformation summary = new SummaryInformation(root.getStream("\u0005SummaryInformation"));
        assertEquals("Quarterly report", summary.getTitle());
        assertEquals("Ann Author", summary.getAuthor());
        assertEquals("Sales", summary.getSubject());
        assertEquals("money, numbers", summary.getKeywords());
        assertEquals("First draft\u2014not final", summary.getComments());
        assertEquals(created, summary.getCreateDate());

        DocumentSummaryInformation document =
            new DocumentSummaryInformation(root.getStream("\u0005DocumentSummaryInformation"));
        assertEquals("Acme Ltd", document.getCompany());
        assertEquals("Finance", document.getCategory());
        PropertySection user = document.getCustomProperties();
        assertEquals("Bob", user.get("Reviewer").getValue());
        assertEquals(Integer.valueOf(12), user.get("Pages").getValue());
        assertEquals(30, user.get("Reviewer").getType() & 0xfff);
    }

    @Test
    public void keepsTheSectionsCodePage() throws IOException {
        HSLFSlideShow show = new HSLFSlideShow();
        show.getSummaryInformation().setTitle("Caf\u00e9");
        show.getSummaryInformation().getFirstSection().setCodepage(1252);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        show.write(out);
        show.close();

        Storage root = new OleDocument(new ByteArrayStreamSource(out.toByteArray())).getRoot();
        SummaryInformation summary = new SummaryInformation(root.getStream("\u0005SummaryInformation"));
        assertEquals("Caf\u00e9", summary.getTitle());
        assertEquals(Short.valueOf((short) 1252), ((Property) summary.getSection().getProperties().get(1)).getValue());
    }
}
