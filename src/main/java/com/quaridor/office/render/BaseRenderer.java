/*
 * Walks an element tree depth first and hands each visible element to the subclass's renderObject,
 * together with its bounds and the transform, flip factors and angle gathered from its ancestors.
 * render wraps the group and starts at the root with an identity transform, flips of 1 and angle
 * 0. Locked elements are treated as groups: after they are rendered, a copied transform that maps
 * their child coordinate space into their bounds is passed to every child.
 */
package com.quaridor.office.render;

import com.quaridor.office.Element;
import com.quaridor.office.Node;
import com.quaridor.office.ParentElement;
import com.quaridor.vector.ShapeUtils;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Iterator;

public abstract class BaseRenderer {
  public abstract void renderObject(Element shape,
                                    Rectangle parentBounds,
                                    AffineTransform parentTransform,
                                    double parentXFlip,
                                    double parentYFlip,
                                    double parentAngle);

  public void render(ParentElement group) {
    IterableSource root = IterableSource.wrap(group);
    renderRoot(root);
  }

  private void renderRoot(IterableSource root) {
    renderNode(root, root.getSource(), new AffineTransform(), 1, 1, 0);
  }

  private void renderNode(IterableSource root,
                          Node node,
                          AffineTransform parentTransform,
                          double parentXFlip,
                          double parentYFlip,
                          double parentAngle) {
    Element shape = node instanceof ParentElement ?
            ((ParentElement)node).getShape() :
            (Element)node;
    double angle;

    if (shape.isVisible()) {
      // Property 4 is read as the element's own rotation in degrees, as the Math.toRadians call
      // below shows.
      angle = ((Number)shape.getProperty(4)).doubleValue();
      Rectangle siblingBounds = new Rectangle();
      shape.setBounds(siblingBounds);

      // For an odd quarter turn the bounds swap width and height, and the inherited x and y flip
      // factors trade places before this element's own flips apply.
      if (TextBounds.isOddQuarterTurn(angle)) {
        ShapeUtils.swapAxes(siblingBounds);
        double xFlip = parentXFlip;
        parentXFlip = parentYFlip;
        parentYFlip = xFlip;
      }

      boolean xFlip = shape.isFlippedHorizontally();
      boolean yFlip = shape.isFlippedVertically();
      // Each own flip negates its axis factor and the angle, so flipping both ways leaves the
      // angle unchanged.
      if (xFlip) {
        parentXFlip = -parentXFlip;
        angle = -angle;
      }

      if (yFlip) {
        parentYFlip = -parentYFlip;
        angle = -angle;
      }

      parentAngle = TextBounds.normalizeAngle(parentAngle + angle);

      renderObject(shape, siblingBounds, parentTransform, parentXFlip, parentYFlip, parentAngle);

      if (shape.isLocked()) {
        // Copied so that siblings and the caller keep the parent transform.
        parentTransform = new AffineTransform(parentTransform);
        if (angle != 0)
          parentTransform.rotate(Math.toRadians(angle), siblingBounds.getCenterX(), siblingBounds.getCenterY());
        ShapeUtils.flipTransform(parentTransform, siblingBounds, xFlip, yFlip);

        Rectangle container = new Rectangle();
        ((ParentElement)node).setBounds(container);

        // Children are scaled by bounds size over container size, or 1 when the container is
        // empty; container (0,0,100,50) inside bounds (200,100,50,50) gives scales 0.5 and 1 and
        // moves child x 100 to 250.
        double xScaleChildren = container.width == 0 ? 1 : (double)siblingBounds.width / container.width;
        double yScaleChildren = container.height == 0 ? 1 : (double)siblingBounds.height / container.height;
        parentTransform.translate(siblingBounds.x - xScaleChildren * container.x,
                                  siblingBounds.y - yScaleChildren * container.y);
        parentTransform.scale(xScaleChildren, yScaleChildren);
        parentXFlip *= xScaleChildren;
        parentYFlip *= yScaleChildren;
      }
    }

    // Children are visited whenever the element is locked, even if it is invisible, and in that
    // case they inherit the parent's transform, flips and angle unchanged.
    if (shape.isLocked()) {
      Iterator children = root.iterate((ParentElement)node);
      while (children.hasNext())
        renderNode(root, (Node)children.next(), parentTransform, parentXFlip, parentYFlip, parentAngle);
    }
  }
}
