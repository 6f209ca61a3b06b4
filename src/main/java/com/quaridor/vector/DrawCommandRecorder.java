package com.quaridor.vector;

import com.quaridor.image.BaseImage;
import com.quaridor.util.IndexedValue;
import com.quaridor.util.ObjectConverter;

import java.awt.Composite;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImageOp;

/**
 * Records a list of vector commands in memory
 */
public class DrawCommandRecorder extends RecordingGraphics {
	/**
	 * Opcodes and their operands are stored flat. Each opcode takes opcodeArgCount(opcode)
	 * consecutive operand slots, and playback depends on that count to stay aligned.
	 */
	private byte[] opcodes = new byte[1024];
	private Object[] operands = new Object[1024];
	private int opCount;
	private int operandCount;
	private boolean compositeActive;
	private boolean needsRaster;
	private Rectangle2D bounds;
	private AffineTransform transform;

	public DrawCommandRecorder() {
	}

	/**
	 * Call to begin a new recording
	 */
	public void beginRecording( Rectangle2D bounds ) {
		beginRecording(bounds, null);
	}

	/**
	 * Call to begin a new recording, specifying an extra transform that is
	 * combined into the base transform.
	 */
	public void beginRecording( Rectangle2D bounds, AffineTransform extraT ) {
		// Cloned so that later changes by the caller do not move the recorded bounds.
		this.bounds = (Rectangle2D)bounds.clone();

		// A null extraT clears the transform of any previous recording.
		this.transform = extraT != null ? new AffineTransform(extraT) : null;

		// The arrays are reused. Old operand references stay in place until they are overwritten.
		opCount = 0;
		operandCount = 0;
	}

	protected AffineTransform getBaseTransform() {
		return ShapeUtils.concatenate(transform, getTransform());
	}

	public void setComposite(Composite comp) {
		compositeActive = ShapeUtils.isCompositing(comp);
		super.setComposite(comp);
	}

	/**
	 * Did one of the operations request raster rendering?
	 */
	public boolean getNeedsRaster() {
		return needsRaster;
	}

	/**
	 * @return A stable copy of the state of the recording
	 */
	public Renderable snapshot( final String desc ) {
		// Copy op codes
		final byte[] opcodes = new byte[opCount];
		System.arraycopy(this.opcodes, 0, opcodes, 0, opcodes.length);

		// Copy args
		final Object[] operands = new Object[operandCount];
		System.arraycopy(this.operands, 0, operands, 0, operands.length);

		// The bounds object is shared with the recorder; getBounds hands out clones only.
		final Rectangle2D bounds = this.bounds;

		return new Renderable() {
			public int getLevel() {
				return opcodes.length;
			}

			public Rectangle2D getBounds() {
				return (Rectangle2D)bounds.clone();
			}

			public String toString() {
				return desc;
			}

			public void render( VectorGraphics g2, Rectangle2D targetBounds ) {
				render(g2, targetBounds, false);
			}

			public void render( VectorGraphics g2, Rectangle2D targetBounds, boolean rebuildGlyphs ) {
				// Determine transform, if needed
				boolean needsFit = !bounds.equals(targetBounds);

				// State is saved by stack depth, so restoring in the finally block also unwinds
				// any unbalanced save opcodes in the recording.
				int depth = ShapeUtils.saveDepth(g2);
				if ( needsFit ) {
					AffineTransform adapt =
						ShapeUtils.fitTransform(bounds, targetBounds);
					g2.setTransform(adapt);
				}
				try {
					playCommands(g2, rebuildGlyphs);
				} finally {
					// Undo tranform
					ShapeUtils.restoreDepth(g2, depth);
				}
			}

			private void playCommands( VectorGraphics w, boolean rebuildGlyphs ) {
				int opReadPos = 0;

				for ( int i = 0, n = opcodes.length; i < n; ++i ) {
					switch ( opcodes[i] ) {
						case 1: // set transform
							w.setTransform(
								new AffineTransform((AffineTransform)operands[opReadPos++]));
							break;
						case 2: // set clip
							w.setClip((Shape)operands[opReadPos++]);
							break;
						case 3: // set composite
							w.setComposite((Composite)operands[opReadPos++]);
							break;
						case 4: // fill outline
							w.fillOutline((Shape)operands[opReadPos++],
								(Paint)operands[opReadPos++],
								(Paint)operands[opReadPos++],
								(Stroke)operands[opReadPos++]);
							break;
						case 5: // draw image
							w.drawImage((BaseImage)operands[opReadPos++],
								new AffineTransform((AffineTransform)operands[opReadPos++]),
								(BufferedImageOp)operands[opReadPos++]);
							break;
						case 7: // draw glyphs
							drawGlyphsScaled(w,
								(GlyphVector)operands[opReadPos++],
								(float[])operands[opReadPos++],
								(Paint)operands[opReadPos++],
								(Point2D)operands[opReadPos++], rebuildGlyphs);
							break;
						case 13: // paint with a drawable
							w.paintWith((Drawable)operands[opReadPos++],
								(Rectangle2D)operands[opReadPos++]);
							break;
						case 8: // save
							w.save();
							break;
						case 9: // restore
							w.restore();
							break;
						case 10: // reset
							w.reset();
							break;
						case 11: // set hint
							w.setHint((RenderingHints.Key)operands[opReadPos++],
								operands[opReadPos++]);
							break;
						case 18: // start comment
							Marker comment = (Marker)operands[opReadPos++];
							if ( w instanceof MarkerSink ) {
								((MarkerSink)w).emit(comment);
							}
							break;
						case 19: // end comment
							if ( w instanceof MarkerSink ) {
								((MarkerSink)w).finish();
							}
							break;
						case 20: // shape with id
							Shape shape = (Shape)operands[opReadPos++];
							IndexedValue shapeId = (IndexedValue)operands[opReadPos++];
							if ( w instanceof ShapeConsumer ) {
								((ShapeConsumer)w).accept(shape, shapeId);
							}
							break;
						case 12: // force antialiasing
							w.setHint(RenderingHints.KEY_ANTIALIASING,
								RenderingHints.VALUE_ANTIALIAS_ON);
							break;
						case 0:
						case 14:
						case 15:
						case 16:
						case 17:
							// Not replayed, skip the operands
							opReadPos += RecordingGraphics.opcodeArgCount(opcodes[i]);
							break;
						default:
							// An unknown opcode stops playback, because its operand count cannot
							// be known.
							throw new IllegalArgumentException(
								"Unknown opcode " + opcodes[i]);
					}
				}
			}

			private void drawGlyphsScaled( VectorGraphics w, GlyphVector glyphs, float[] offset, Paint paint, 
				Point2D baseShift, boolean rebuildGlyphs ) {
				// Glyphs laid out at one scale can render wrongly at another, so the vector is
				// rebuilt from the same glyph codes for the output context.
				if ( rebuildGlyphs ) {
					FontRenderContext outCtx = w.getFontRenderContext();
					float outTransform = (float)outCtx.getTransform().getScaleY();
					float inTransform =
						(float)glyphs.getFontRenderContext().getTransform().getScaleY();

					// Recreate the glyphs for the target context if the scale differs
					if ( outTransform != inTransform ) {
						int[] ids = new int[glyphs.getNumGlyphs()];
						glyphs.getGlyphCodes(0, ids.length, ids);
						glyphs = glyphs.getFont().createGlyphVector(outCtx, ids);
					}
				}

				w.drawGlyphs(glyphs, offset[0], offset[1], paint, baseShift);
			}
		};
	}

	protected void record(byte opcode, Object a, Object b, Object c, Object d) {
		// Check for needsRaster
		switch ( opcode ) {
			case 4: // fill outline
			case 5: // draw image
			case 7: // draw glyphs
			case 13: // paint with a drawable
				// Drawing while a compositing composite is active is marked as needing rasterized
				// output.
				if ( compositeActive ) {
					needsRaster = true;
				}
				break;
		}

		// Grow ops, if needed
		if ( opCount == opcodes.length ) {
			opcodes =
				(byte[])ObjectConverter.growArray(opcodes, opcodes.length * 2);
		}

		// Add op
		opcodes[opCount++] = opcode;

		// Grow operands, if needed
		int argCount = opcodeArgCount(opcode);

		// Doubling once is enough, because the starting capacity is 1024 and at most 4 operands
		// are added per opcode.
		if ( operandCount + argCount > operands.length ) {
			operands = (Object[])ObjectConverter.growArray(
				operands, operands.length * 2);
		}

		// Copy args
		switch ( argCount ) {
			// The cases fall through on purpose, so N arguments fill slots
			// operandCount..operandCount+N-1.
			case 4:
				operands[operandCount + 3] = d;
			case 3:
				operands[operandCount + 2] = c;
			case 2:
				operands[operandCount + 1] = b;
			case 1:
				operands[operandCount] = a;
		}

		operandCount += argCount;
	}
}
