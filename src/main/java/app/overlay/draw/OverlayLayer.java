package app.overlay.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import app.overlay.geometry.Anchor;

/**
 * A piece of overlay geometry that can be positioned by an {@link Anchor} and drawn onto a {@link Canvas}.
 */
public interface OverlayLayer {
  /**
   * Sets the Anchor that positions this layer; an Anchor supplies a bounding box and an origin
   * point, separate from the pixel offsets passed to draw.
   */
  void setAnchor(Anchor anchor);

  /**
   * Draw the given overlay at the given offset on the given {@link Canvas} instance.
   *
   * @param canvas the {@link Canvas} instance to draw the overlay onto
   * @param paint the {@link Paint} instance to use
   * @param xOffset horizontal offset in pixels in the given {@link Canvas} instance
   * @param yOffset vertical offset in pixels in the given {@link Canvas} instance
   */
  void draw(Canvas canvas, Paint paint, int xOffset, int yOffset);


  /**
   * @return height in pixels of the overlay
   */
  int getHeight();
}
