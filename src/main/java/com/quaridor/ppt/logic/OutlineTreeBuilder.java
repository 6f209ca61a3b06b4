package com.quaridor.ppt.logic;

import com.quaridor.office.ElementHelper;
import com.quaridor.office.PageContext;
import com.quaridor.office.layout.LineGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Helper methods to extract a slide outline from a presentation.
 * 
 */
public class OutlineTreeBuilder {

  /**
   * Returns a linear representation of a presentation's slides.
   * 
   * @param pres The presentation.
   * @param now If you don't have a time use <code>new Date()</code>.
   * @param tz The time zone which the current time is measured in.
   * @return The linear representation.
   */
  public static String[] formatOutlineText(PresentationModel pres, Date now, TimeZone tz) {
    TreeNode[] trees = buildOutlineNodes(pres, now, tz, true);
    String[] s = new String[trees.length];
    for (int i = 0; i < trees.length; i++) {
      s[i] = trees[i].toString();
    }
    return s;
  }

  /**
   * Returns a tree representation of a presentation's slides.
   * 
   * @param pres The presentation.
   * @param now If you don't have a time use <code>new Date()</code>.
   * @param tz The time zone which the current time is measured in.
   * @param titlesOnly Just return title nodes.
   * @return The tree representation.
   */
  public static TreeNode[] buildOutlineNodes(PresentationModel pres, Date now, TimeZone tz,
    boolean titlesOnly) {
    List trees = new ArrayList();
    // Numbering starts from the document's first slide number and rises by one per slide,
    // including slides without a title.
    int slideNumber = pres.getDocumentAtom().getFirstSlideNumber();
    for (Iterator i = pres.getSlides().iterator(); i.hasNext();) {
      trees.add(buildSlideNode((Slide)i.next(), now, tz, titlesOnly, slideNumber++));
    }

    return (TreeNode[])trees.toArray(new TreeNode[trees.size()]);
  }

  private static TreeNode buildSlideNode(final Slide slide, Date now,
      TimeZone tz, boolean titlesOnly, int slideNumber) {

    PageContext metrics = ElementHelper.createContext(ElementHelper.resolveProperties(slide),
        slideNumber, now, tz);
    DefaultMutableTreeNode title = new DefaultMutableTreeNode("");

    boolean gotTitle = false;
    for (Iterator itr = slide.getChildrenExceptFirst().iterator(); itr.hasNext();) {
      // Every shape on the slide is expected to be a TextBody; any other shape throws
      // ClassCastException.
      TextBody d = (TextBody)((ShapeHolder)itr.next()).getShape();

      if (!d.hasCount()) {
        continue;
      }

      // Types 13, 15 and 17 supply the title; 14, 16 and 18 supply body text as child nodes.
      switch (d.getHeaderFooterType()) {

        case 13:
        case 15:
        case 17: // title
          title.setUserObject(LineGroup.toTitle(d.getText()));
          gotTitle = true;
          // With titlesOnly the first title ends the walk; otherwise a later title replaces an
          // earlier one.
          if (titlesOnly) {
            // exit as early as possible
            return title;
          }
          continue;

        case 18:
        case 16:
        case 14:
          if (titlesOnly) {
            continue;
          }

          int j = 0;
          MutableTreeNode[] trees = LineGroup.toTreeNodes(d, d, metrics);
          for (; j < trees.length; j++) {
            title.add(trees[j]);
          }

          // Once a title has been seen, the first body text completes the node; body text before
          // the title keeps the walk going.
          if (gotTitle) {
            return title;
          }
      }
    }

    // A slide without a title yields a node whose label is the empty string.
    return title;
  }
}
