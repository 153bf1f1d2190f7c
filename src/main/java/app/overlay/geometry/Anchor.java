package app.overlay.geometry;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Interface for defining anchor points and bounding boxes.
 */
public interface Anchor {

  /**
   * @return A rectangular bounding box as an android Rect (left, top, right, bottom).
   */
  Rect getBounds();

  /**
   * @return the origin point of the anchor
   */
  Point getOrigin();
}
