/*
 * Shows a "slide x of y" heading and the current slide's note as a two-line HTML label on a pale
 * yellow box. The constructor measures a sample two-line text to fix the label's size. setNotes
 * stores the notes, escaped for HTML, together with the first slide number, and showSlideText
 * builds the text for one slide from a resource bundle pattern and that slide's note. setNotes
 * must come first, since showSlideText looks up the note by index. paintComponent draws the box
 * and border, then clips the label text to the measured area.
 */
package com.quaridor.viewer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

class SlideNotesLabel extends JLabel
{
    /**
     * One HTML-ready string per slide, indexed from zero.
     */
    private List notes = new ArrayList();
    /**
     * Number of the first slide, added to a zero-based index.
     */
    private int slideOffset;
    private final Main main;
    /**
     * Size of the sample text, used as the text clip in paintComponent.
     */
    private final Dimension preferredSize;

    public SlideNotesLabel(Main main)
    {
        this.main = main;

        setOpaque(true);
        setBackground(new Color(0xffffe0));
        setForeground(Color.black);
        setFont(new Font("Tahoma", Font.PLAIN, 11));
        setVerticalAlignment(TOP);
        // sample text used only to measure the label's size
        setText(
            "<html>Slide 09123456789<br>" +
            "MMMMMMMMMMMMMMMMMMMM</html>");

        preferredSize = super.getPreferredSize();
        // The extra 8 and 4 pixels leave a 4-pixel margin left and right and a 2-pixel margin top
        // and bottom, matching the translate(4, 2) in paintComponent.
        setSize(new Dimension(preferredSize.width + 8, preferredSize.height + 4));

        setText("");
    }

    public void setNotes(String[] notes, int slideOffset)
    {
        this.slideOffset = slideOffset;
        // Previous notes are dropped, so the list always matches the latest call.
        this.notes.clear();
        for (int i = 0; i < notes.length; i++)
        {
            String s = notes[i];
            // An empty note becomes a non-breaking space so the second HTML line keeps its height;
            // newlines become spaces so a note stays on one line, and & and < are escaped so the
            // note is shown as text, not read as HTML.
            this.notes.add("".equals(s)
                ? "&nbsp;"
                : s.replace("&", "&amp;").replace("<", "&lt;").replace('\n', ' '));
        }
    }

    /**
     * With a first slide of 1 the heading takes number and count (index 4 of 10 notes gives "5",
     * "10"); otherwise it takes number, first and last (first 3, index 0, 10 notes gives "3", "3",
     * "12"). An index outside the notes list throws IndexOutOfBoundsException.
     */
    public void showSlideText(int index)
    {
        String fmt;
        Object[] args;
        if (slideOffset == 1)
        {
            fmt = "slide_x_of_y";
            args = new Object[]
            {
                String.valueOf(slideOffset + index),
                String.valueOf(notes.size())
            };
        }
        else
        {
            fmt = "slide_x_of_y_to_z";
            args = new Object[]
            {
                String.valueOf(slideOffset + index),
                String.valueOf(slideOffset),
                String.valueOf(notes.size() + slideOffset - 1)
            };
        }

        setText("<html>" + MessageFormat.format(main.getBundle().getString(fmt), args)
            + "<br>" + notes.get(index) + "</html>");
    }

    protected void paintComponent(Graphics g)
    {
        Dimension size = getSize();
        // The fill uses these as width and height, so the last row and column are left for the
        // border.
        int right = size.width - 1;
        int bottom = size.height - 1;

        Graphics2D g2 = (Graphics2D)g;
        g2.setComposite(AlphaComposite.SrcOver);
        g2.setPaint(getBackground());
        g2.fillRect(0, 0, right, bottom);
        g2.setPaint(getForeground());
        g2.drawRect(0, 0, right, bottom);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.translate(4, 2);
        // The translate and clip keep the label's own painting inside the border and within the
        // measured text area.
        g2.clip(new Rectangle(0, 0, preferredSize.width, preferredSize.height));
        super.paintComponent(g2);
    }
}
