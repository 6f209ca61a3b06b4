/*
 * Combines three int arrays bit by bit: a source (points), a destination (dstPixels) that is
 * overwritten in place, and a brush (brushPixels) that repeats along the destination. The
 * constructor stores one operation index, and apply uses that index in a switch to pick one of 256
 * cases, numbered 0 to 255. Each case is a loop over the first pointCount entries that evaluates a
 * single bitwise expression per int. An index outside 0 to 255 reaches the default branch and
 * throws IllegalArgumentException before any entry is written. The only field declared here is
 * that index, so each call works only on the arrays passed to it.
 */
package com.quaridor.metafile.render;

/**
 * Package-private, so only types in the same package can construct it. apply keeps no reference to
 * the arrays it is given, so the same instance can be applied to different arrays in turn.
 */
class TernaryRasterOp extends PixelArrayOp {
	
	/**
	 * Fixed at construction. Every apply call on this instance uses the same operation.
	 */
	private int ropCode;
	
	/**
	 * No range check happens here. A code with no case below is only rejected when apply runs.
	 */
	public TernaryRasterOp(int ropCode) {
		this.ropCode = ropCode;
	}
	
	/*
	 * Combines source (points), destination (dstPixels) and the repeating
	 * brush pattern (brushPixels) by the raster operation index in ropCode,
	 * writing the result into dstPixels.
	 */
	public void apply(int pointCount, int[] points, int[] dstPixels, int[] brushPixels) {
		// dstIdx is both the destination position being written and the source position being
		// read. brushIdx is that position wrapped into the brush: with a 64-entry brush, index 70
		// reads brush entry 6 and index 128 reads entry 0. The brush is tiled by flat index only,
		// so no row width or column enters this mapping.
		int dstIdx, brushIdx, lenBrushPixels = 0;
		// A null brush leaves the length at 0, and so does an empty brush. Any case that computes
		// dstIdx % lenBrushPixels then throws ArithmeticException on its first iteration. Only the
		// cases that never read the brush accept null: 0, 17, 34, 51, 68, 85, 102, 119, 136, 153,
		// 170, 187, 204, 221, 238 and 255.
		if (brushPixels != null) lenBrushPixels = brushPixels.length;
		
			// Each case number is the truth table of its expression. Evaluating the expression
			// with source 0xCC, brush 0xF0 and destination 0xAA gives the case number in the low 8
			// bits; for example case 136 is source & destination = 0xCC & 0xAA = 0x88 = 136. Every
			// operator works bit by bit, so a result bit is bit (4p + 2s + d) of ropCode, where p,
			// s and d are that bit of brush, source and destination. For p = 1, s = 0, d = 1, case
			// 90 reads bit 5 of 0x5A, which is 0.
			switch (ropCode) {
			case 0 :
				// Every loop runs from 0 to pointCount - 1, so points and dstPixels need at least
				// pointCount entries. If either is shorter, an ArrayIndexOutOfBoundsException
				// stops the loop, and entries written before the failing index keep their new
				// values. A pointCount of 0 or less skips every loop, so the brush cases then
				// return without ever taking the modulo.
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					// Clears all 32 bits. Here and in every other case each int is handled as a
					// plain bit pattern with no split into channels.
					dstPixels[dstIdx] = 0;
				}
				break;
			// With the test bytes, ~(0xCC | 0xF0 | 0xAA) = ~0xFE, whose low byte is 0x01. Case n
			// and case 255 - n always compute bitwise complements of each other, so case 254 is
			// this expression without the outer ~.
			case 1 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Each iteration reads points and dstPixels only at dstIdx before storing to
					// dstPixels[dstIdx]. Passing one array as both therefore makes the source
					// equal to the destination at every index, and each result depends only on the
					// original value at that index.
					dstPixels[dstIdx] = ~(points[dstIdx] | brushPixels[brushIdx] | dstPixels[dstIdx]);
				}
				break;
			case 2 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ~(0xCC | 0xF0) = 0x03, and masking with 0xAA keeps 0x02. This leaves
					// destination bits only where both source and brush are clear.
					dstPixels[dstIdx] = ~(points[dstIdx] | brushPixels[brushIdx]) & dstPixels[dstIdx];
				}
				break;
			case 3 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Never reads dstPixels, so the old destination has no effect on the result.
					// Cases 0, 12, 15, 48, 51, 60, 63, 192, 195, 204, 207, 240, 243, 252 and 255
					// also ignore it.
					dstPixels[dstIdx] = ~(points[dstIdx] | brushPixels[brushIdx]);
				}
				break;
			case 4 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(brushPixels[brushIdx] | dstPixels[dstIdx]) & points[dstIdx];
				}
				break;
			case 5 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Only the brush and the destination enter this case, so points is never read
					// and may be null. The same holds for cases 0, 10, 15, 80, 85, 90, 95, 160,
					// 165, 170, 175, 240, 245, 250 and 255.
					dstPixels[dstIdx] = ~(brushPixels[brushIdx] | dstPixels[dstIdx]);
				}
				break;
			case 6 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// The inner ~(source ^ destination) marks bits where those two agree. With the
					// test bytes, 0xCC ^ 0xAA = 0x66, ~ gives 0x99, OR with 0xF0 gives 0xF9, and
					// the outer ~ leaves 0x06.
					dstPixels[dstIdx] = ~(~(points[dstIdx] ^ dstPixels[dstIdx]) | brushPixels[brushIdx]);
				}
				break;
			case 7 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] & dstPixels[dstIdx] | brushPixels[brushIdx]);
				}
				break;
			case 8 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// 0x0F & 0xAA & 0xCC = 0x08. A bit survives only where the brush is clear and
					// both source and destination are set.
					dstPixels[dstIdx] = ~brushPixels[brushIdx] & dstPixels[dstIdx] & points[dstIdx];
				}
				break;
			case 9 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ^ binds tighter than |, so the XOR is done first: ~((0xCC ^ 0xAA) | 0xF0) =
					// ~0xF6 = 0x09.
					dstPixels[dstIdx] = ~(points[dstIdx] ^ dstPixels[dstIdx] | brushPixels[brushIdx]);
				}
				break;
			case 10 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~brushPixels[brushIdx] & dstPixels[dstIdx];
				}
				break;
			case 11 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// & binds tighter than |, so ~0xAA & 0xCC = 0x44 is formed before the brush is
					// ORed in. Then 0x44 | 0xF0 = 0xF4, and ~ gives 0x0B.
					dstPixels[dstIdx] = ~(~dstPixels[dstIdx] & points[dstIdx] | brushPixels[brushIdx]);
				}
				break;
			case 12 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// 0x0F & 0xCC = 0x0C: the source is kept only where the brush is clear,
					// whatever the old destination held.
					dstPixels[dstIdx] = ~brushPixels[brushIdx] & points[dstIdx];
				}
				break;
			case 13 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~points[dstIdx] & dstPixels[dstIdx] | brushPixels[brushIdx]);
				}
				break;
			case 14 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~(points[dstIdx] | dstPixels[dstIdx]) | brushPixels[brushIdx]);
				}
				break;
			case 15 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Only the brush is read. Each destination entry becomes the inverted brush
					// entry at dstIdx % length, so a 3-entry brush repeats its three inverted
					// values every 3 entries.
					dstPixels[dstIdx] = ~brushPixels[brushIdx];
				}
				break;
			case 16 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] | dstPixels[dstIdx]) & brushPixels[brushIdx];
				}
				break;
			case 17 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					// One of the sixteen cases that never read the brush. ~(0xCC | 0xAA) = ~0xEE =
					// 0x11.
					dstPixels[dstIdx] = ~(points[dstIdx] | dstPixels[dstIdx]);
				}
				break;
			case 18 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~(brushPixels[brushIdx] ^ dstPixels[dstIdx]) | points[dstIdx]);
				}
				break;
			case 19 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(brushPixels[brushIdx] & dstPixels[dstIdx] | points[dstIdx]);
				}
				break;
			case 20 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~(points[dstIdx] ^ brushPixels[brushIdx]) | dstPixels[dstIdx]);
				}
				break;
			case 21 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] & brushPixels[brushIdx] | dstPixels[dstIdx]);
				}
				break;
			case 22 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Java evaluates this as ((~(source & brush)) & destination) ^ source ^ brush.
					// With the test bytes, 0xC0 inverted is 0x3F, masked with 0xAA it gives 0x2A,
					// then ^ 0xCC gives 0xE6, and ^ 0xF0 gives 0x16.
					dstPixels[dstIdx] = ~(points[dstIdx] & brushPixels[brushIdx]) & dstPixels[dstIdx] ^ points[dstIdx] ^ brushPixels[brushIdx];
				}
				break;
			case 23 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// (0xCC ^ 0xAA) & (0xF0 ^ 0xCC) = 0x66 & 0x3C = 0x24. Then ^ 0xCC gives 0xE8,
					// and the outer ~ gives 0x17. Without that ~ this is case 232, the bitwise
					// majority of the three inputs.
					dstPixels[dstIdx] = ~((points[dstIdx] ^ dstPixels[dstIdx]) & (brushPixels[brushIdx] ^ points[dstIdx]) ^ points[dstIdx]);
				}
				break;
			case 24 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Set only where the brush differs from both the destination and the source:
					// 0x5A & 0x3C = 0x18.
					dstPixels[dstIdx] = (dstPixels[dstIdx] ^ brushPixels[brushIdx]) & (brushPixels[brushIdx] ^ points[dstIdx]);
				}
				break;
			case 25 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~(points[dstIdx] & brushPixels[brushIdx]) & dstPixels[dstIdx] ^ points[dstIdx]);
				}
				break;
			case 26 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (brushPixels[brushIdx] & points[dstIdx] | dstPixels[dstIdx]) ^ brushPixels[brushIdx];
				}
				break;
			case 27 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] ^ brushPixels[brushIdx]) & dstPixels[dstIdx] ^ points[dstIdx]);
				}
				break;
			case 28 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (brushPixels[brushIdx] & dstPixels[dstIdx] | points[dstIdx]) ^ brushPixels[brushIdx];
				}
				break;
			case 29 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((dstPixels[dstIdx] ^ brushPixels[brushIdx]) & points[dstIdx] ^ dstPixels[dstIdx]);
				}
				break;
			case 30 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// (0xCC | 0xAA) ^ 0xF0 = 0xEE ^ 0xF0 = 0x1E. The brush comes out inverted
					// wherever source or destination has a bit set, and unchanged elsewhere.
					dstPixels[dstIdx] = (points[dstIdx] | dstPixels[dstIdx]) ^ brushPixels[brushIdx];
				}
				break;
			case 31 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] | dstPixels[dstIdx]) & brushPixels[brushIdx]);
				}
				break;
			case 32 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~points[dstIdx] & brushPixels[brushIdx] & dstPixels[dstIdx];
				}
				break;
			case 33 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(brushPixels[brushIdx] ^ dstPixels[dstIdx] | points[dstIdx]);
				}
				break;
			case 34 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					dstPixels[dstIdx] = ~points[dstIdx] & dstPixels[dstIdx];
				}
				break;
			case 35 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~dstPixels[dstIdx] & brushPixels[brushIdx] | points[dstIdx]);
				}
				break;
			case 36 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Set where the source differs from both the destination and the brush: 0x66 &
					// 0x3C = 0x24.
					dstPixels[dstIdx] = (points[dstIdx] ^ dstPixels[dstIdx]) & (brushPixels[brushIdx] ^ points[dstIdx]);
				}
				break;
			case 37 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~(brushPixels[brushIdx] & points[dstIdx]) & dstPixels[dstIdx] ^ brushPixels[brushIdx]);
				}
				break;
			case 38 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (points[dstIdx] & brushPixels[brushIdx] | dstPixels[dstIdx]) ^ points[dstIdx];
				}
				break;
			case 39 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~(points[dstIdx] ^ brushPixels[brushIdx]) | dstPixels[dstIdx]) ^ points[dstIdx];
				}
				break;
			case 40 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (points[dstIdx] ^ brushPixels[brushIdx]) & dstPixels[dstIdx];
				}
				break;
			case 41 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] & brushPixels[brushIdx] | dstPixels[dstIdx]) ^ points[dstIdx] ^ brushPixels[brushIdx]);
				}
				break;
			case 42 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] & brushPixels[brushIdx]) & dstPixels[dstIdx];
				}
				break;
			case 43 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((dstPixels[dstIdx] ^ brushPixels[brushIdx]) & (brushPixels[brushIdx] ^ points[dstIdx]) ^ points[dstIdx]);
				}
				break;
			case 44 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Grouped as ((source | destination) & brush) ^ source. 0xEE & 0xF0 = 0xE0,
					// then ^ 0xCC = 0x2C.
					dstPixels[dstIdx] = (points[dstIdx] | dstPixels[dstIdx]) & brushPixels[brushIdx] ^ points[dstIdx];
				}
				break;
			case 45 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ~0xAA | 0xCC = 0xDD, and XOR with 0xF0 leaves 0x2D.
					dstPixels[dstIdx] = (~dstPixels[dstIdx] | points[dstIdx]) ^ brushPixels[brushIdx];
				}
				break;
			case 46 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (brushPixels[brushIdx] ^ dstPixels[dstIdx] | points[dstIdx]) ^ brushPixels[brushIdx];
				}
				break;
			case 47 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~dstPixels[dstIdx] | points[dstIdx]) & brushPixels[brushIdx]);
				}
				break;
			case 48 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~points[dstIdx] & brushPixels[brushIdx];
				}
				break;
			case 49 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~brushPixels[brushIdx] & dstPixels[dstIdx] | points[dstIdx]);
				}
				break;
			case 50 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ORing all three and then XORing the source clears the source's own bits.
					// 0xFE ^ 0xCC = 0x32, which leaves the bits set in brush or destination but
					// not in the source.
					dstPixels[dstIdx] = (points[dstIdx] | brushPixels[brushIdx] | dstPixels[dstIdx]) ^ points[dstIdx];
				}
				break;
			case 51 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					// Inverted copy of the source; 0xCC inverted has low byte 0x33.
					dstPixels[dstIdx] = ~points[dstIdx];
				}
				break;
			case 52 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (points[dstIdx] & dstPixels[dstIdx] | brushPixels[brushIdx]) ^ points[dstIdx];
				}
				break;
			case 53 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~(points[dstIdx] ^ dstPixels[dstIdx]) | brushPixels[brushIdx]) ^ points[dstIdx];
				}
				break;
			case 54 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (brushPixels[brushIdx] | dstPixels[dstIdx]) ^ points[dstIdx];
				}
				break;
			case 55 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((brushPixels[brushIdx] | dstPixels[dstIdx]) & points[dstIdx]);
				}
				break;
			case 56 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (brushPixels[brushIdx] | dstPixels[dstIdx]) & points[dstIdx] ^ brushPixels[brushIdx];
				}
				break;
			case 57 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ~0xAA | 0xF0 = 0xF5, then ^ 0xCC = 0x39.
					dstPixels[dstIdx] = (~dstPixels[dstIdx] | brushPixels[brushIdx]) ^ points[dstIdx];
				}
				break;
			case 58 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (points[dstIdx] ^ dstPixels[dstIdx] | brushPixels[brushIdx]) ^ points[dstIdx];
				}
				break;
			case 59 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~dstPixels[dstIdx] | brushPixels[brushIdx]) & points[dstIdx]);
				}
				break;
			case 60 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Source XOR brush, with the destination ignored: 0xCC ^ 0xF0 = 0x3C. A brush
					// entry of 0 copies the source, and a brush entry of -1 (all bits set) inverts
					// it.
					dstPixels[dstIdx] = points[dstIdx] ^ brushPixels[brushIdx];
				}
				break;
			case 61 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~(points[dstIdx] | dstPixels[dstIdx]) | brushPixels[brushIdx]) ^ points[dstIdx];
				}
				break;
			case 62 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~points[dstIdx] & dstPixels[dstIdx] | brushPixels[brushIdx]) ^ points[dstIdx];
				}
				break;
			case 63 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ~(0xCC & 0xF0) = ~0xC0 = 0x3F. Only bits set in both source and brush come
					// out clear.
					dstPixels[dstIdx] = ~(points[dstIdx] & brushPixels[brushIdx]);
				}
				break;
			case 64 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~dstPixels[dstIdx] & points[dstIdx] & brushPixels[brushIdx];
				}
				break;
			case 65 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] ^ brushPixels[brushIdx] | dstPixels[dstIdx]);
				}
				break;
			case 66 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// (0xAA ^ 0xF0) & (0xAA ^ 0xCC) = 0x5A & 0x66 = 0x42. A bit is set where the
					// destination differs from both the brush and the source.
					dstPixels[dstIdx] = (dstPixels[dstIdx] ^ brushPixels[brushIdx]) & (dstPixels[dstIdx] ^ points[dstIdx]);
				}
				break;
			case 67 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~(points[dstIdx] & dstPixels[dstIdx]) & brushPixels[brushIdx] ^ points[dstIdx]);
				}
				break;
			case 68 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					// ~0xAA & 0xCC = 0x55 & 0xCC = 0x44: the source bits that the destination does
					// not already have set.
					dstPixels[dstIdx] = ~dstPixels[dstIdx] & points[dstIdx];
				}
				break;
			case 69 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~points[dstIdx] & brushPixels[brushIdx] | dstPixels[dstIdx]);
				}
				break;
			case 70 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (dstPixels[dstIdx] & brushPixels[brushIdx] | points[dstIdx]) ^ dstPixels[dstIdx];
				}
				break;
			case 71 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((brushPixels[brushIdx] ^ dstPixels[dstIdx]) & points[dstIdx] ^ brushPixels[brushIdx]);
				}
				break;
			case 72 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// The source masks the brush/destination difference: 0x5A & 0xCC = 0x48. Case
					// 106 would give this same value if its & were grouped around the XOR.
					dstPixels[dstIdx] = (brushPixels[brushIdx] ^ dstPixels[dstIdx]) & points[dstIdx];
				}
				break;
			case 73 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((dstPixels[dstIdx] & brushPixels[brushIdx] | points[dstIdx]) ^ dstPixels[dstIdx] ^ brushPixels[brushIdx]);
				}
				break;
			case 74 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (dstPixels[dstIdx] | points[dstIdx]) & brushPixels[brushIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 75 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~points[dstIdx] | dstPixels[dstIdx]) ^ brushPixels[brushIdx];
				}
				break;
			case 76 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(brushPixels[brushIdx] & dstPixels[dstIdx]) & points[dstIdx];
				}
				break;
			case 77 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] ^ dstPixels[dstIdx] | brushPixels[brushIdx] ^ points[dstIdx]) ^ points[dstIdx]);
				}
				break;
			case 78 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// (0x3C | 0xAA) ^ 0xF0 = 0xBE ^ 0xF0 = 0x4E.
					dstPixels[dstIdx] = (brushPixels[brushIdx] ^ points[dstIdx] | dstPixels[dstIdx]) ^ brushPixels[brushIdx];
				}
				break;
			case 79 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~points[dstIdx] | dstPixels[dstIdx]) & brushPixels[brushIdx]);
				}
				break;
			case 80 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~dstPixels[dstIdx] & brushPixels[brushIdx];
				}
				break;
			case 81 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~brushPixels[brushIdx] & points[dstIdx] | dstPixels[dstIdx]);
				}
				break;
			case 82 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (dstPixels[dstIdx] & points[dstIdx] | brushPixels[brushIdx]) ^ dstPixels[dstIdx];
				}
				break;
			case 83 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] ^ dstPixels[dstIdx]) & brushPixels[brushIdx] ^ points[dstIdx]);
				}
				break;
			case 84 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~(points[dstIdx] | brushPixels[brushIdx]) | dstPixels[dstIdx]);
				}
				break;
			case 85 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					// XOR with 0xffffffff, which is the int -1, flips all 32 bits, the same as
					// ~dstPixels[dstIdx]. For the test byte 0xAA the low byte becomes 0x55.
					dstPixels[dstIdx] ^= 0xffffffff;
				}
				break;
			case 86 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// (0xCC | 0xF0) ^ 0xAA = 0xFC ^ 0xAA = 0x56. The destination is flipped
					// wherever source or brush has a bit set.
					dstPixels[dstIdx] = (points[dstIdx] | brushPixels[brushIdx]) ^ dstPixels[dstIdx];
				}
				break;
			case 87 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] | brushPixels[brushIdx]) & dstPixels[dstIdx]);
				}
				break;
			case 88 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (brushPixels[brushIdx] | points[dstIdx]) & dstPixels[dstIdx] ^ brushPixels[brushIdx];
				}
				break;
			case 89 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~points[dstIdx] | brushPixels[brushIdx]) ^ dstPixels[dstIdx];
				}
				break;
			case 90 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Brush XOR destination, with the source unused: 0xF0 ^ 0xAA = 0x5A. Running
					// this twice with the same brush, destination and pointCount restores the
					// destination, since (P ^ D) ^ P = D.
					dstPixels[dstIdx] = brushPixels[brushIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 91 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~(dstPixels[dstIdx] | points[dstIdx]) | brushPixels[brushIdx]) ^ dstPixels[dstIdx];
				}
				break;
			case 92 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (dstPixels[dstIdx] ^ points[dstIdx] | brushPixels[brushIdx]) ^ dstPixels[dstIdx];
				}
				break;
			case 93 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~points[dstIdx] | brushPixels[brushIdx]) & dstPixels[dstIdx]);
				}
				break;
			case 94 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~dstPixels[dstIdx] & points[dstIdx] | brushPixels[brushIdx]) ^ dstPixels[dstIdx];
				}
				break;
			case 95 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ~(0xF0 & 0xAA) = ~0xA0 = 0x5F.
					dstPixels[dstIdx] = ~(brushPixels[brushIdx] & dstPixels[dstIdx]);
				}
				break;
			case 96 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (points[dstIdx] ^ dstPixels[dstIdx]) & brushPixels[brushIdx];
				}
				break;
			case 97 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// 0x88 | 0xF0 = 0xF8, then ^ 0xCC = 0x34, then ^ 0xAA = 0x9E, and the outer ~
					// gives 0x61.
					dstPixels[dstIdx] = ~((points[dstIdx] & dstPixels[dstIdx] | brushPixels[brushIdx]) ^ points[dstIdx] ^ dstPixels[dstIdx]);
				}
				break;
			case 98 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (dstPixels[dstIdx] | brushPixels[brushIdx]) & points[dstIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 99 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~brushPixels[brushIdx] | dstPixels[dstIdx]) ^ points[dstIdx];
				}
				break;
			case 100 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (points[dstIdx] | brushPixels[brushIdx]) & dstPixels[dstIdx] ^ points[dstIdx];
				}
				break;
			case 101 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~brushPixels[brushIdx] | points[dstIdx]) ^ dstPixels[dstIdx];
				}
				break;
			case 102 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					// Source XOR destination without the brush: 0xCC ^ 0xAA = 0x66.
					dstPixels[dstIdx] = points[dstIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 103 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~(points[dstIdx] | brushPixels[brushIdx]) | dstPixels[dstIdx]) ^ points[dstIdx];
				}
				break;
			case 104 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ~(0xCC | 0xAA) = 0x11, OR with 0xF0 gives 0xF1, ^ 0xCC gives 0x3D, ^ 0xAA
					// gives 0x97, and the outer ~ gives 0x68.
					dstPixels[dstIdx] = ~((~(points[dstIdx] | dstPixels[dstIdx]) | brushPixels[brushIdx]) ^ points[dstIdx] ^ dstPixels[dstIdx]);
				}
				break;
			case 105 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// All three XORed and then inverted: 0xCC ^ 0xAA ^ 0xF0 = 0x96, and ~ gives
					// 0x69. Case 150 is the same expression without the ~.
					dstPixels[dstIdx] = ~(points[dstIdx] ^ dstPixels[dstIdx] ^ brushPixels[brushIdx]);
				}
				break;
			case 106 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Read as (source & brush) ^ destination = 0xC0 ^ 0xAA = 0x6A. Grouping it as
					// source & (brush ^ destination) would give 0x48, which is case 72, so
					// operator precedence is what makes this expression case 106.
					dstPixels[dstIdx] = points[dstIdx] & brushPixels[brushIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 107 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] | brushPixels[brushIdx]) & dstPixels[dstIdx] ^ points[dstIdx] ^ brushPixels[brushIdx]);
				}
				break;
			case 108 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = brushPixels[brushIdx] & dstPixels[dstIdx] ^ points[dstIdx];
				}
				break;
			case 109 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((dstPixels[dstIdx] | brushPixels[brushIdx]) & points[dstIdx] ^ dstPixels[dstIdx] ^ brushPixels[brushIdx]);
				}
				break;
			case 110 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~points[dstIdx] | brushPixels[brushIdx]) & dstPixels[dstIdx] ^ points[dstIdx];
				}
				break;
			case 111 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~(points[dstIdx] ^ dstPixels[dstIdx]) & brushPixels[brushIdx]);
				}
				break;
			case 112 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] & dstPixels[dstIdx]) & brushPixels[brushIdx];
				}
				break;
			case 113 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((dstPixels[dstIdx] ^ brushPixels[brushIdx]) & (dstPixels[dstIdx] ^ points[dstIdx]) ^ points[dstIdx]);
				}
				break;
			case 114 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (points[dstIdx] ^ brushPixels[brushIdx] | dstPixels[dstIdx]) ^ points[dstIdx];
				}
				break;
			case 115 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~brushPixels[brushIdx] | dstPixels[dstIdx]) & points[dstIdx]);
				}
				break;
			case 116 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (dstPixels[dstIdx] ^ brushPixels[brushIdx] | points[dstIdx]) ^ dstPixels[dstIdx];
				}
				break;
			case 117 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~brushPixels[brushIdx] | points[dstIdx]) & dstPixels[dstIdx]);
				}
				break;
			case 118 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~points[dstIdx] & brushPixels[brushIdx] | dstPixels[dstIdx]) ^ points[dstIdx];
				}
				break;
			case 119 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					// ~(0xCC & 0xAA) = ~0x88 = 0x77. Only bits set in both source and destination
					// come out clear.
					dstPixels[dstIdx] = ~(points[dstIdx] & dstPixels[dstIdx]);
				}
				break;
			case 120 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// & binds tighter than ^, so this is (source & destination) ^ brush = 0x88 ^
					// 0xF0 = 0x78. The brush is inverted where source and destination are both
					// set.
					dstPixels[dstIdx] = points[dstIdx] & dstPixels[dstIdx] ^ brushPixels[brushIdx];
				}
				break;
			case 121 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] | dstPixels[dstIdx]) & brushPixels[brushIdx] ^ points[dstIdx] ^ dstPixels[dstIdx]);
				}
				break;
			case 122 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~dstPixels[dstIdx] | points[dstIdx]) & brushPixels[brushIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 123 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~(brushPixels[brushIdx] ^ dstPixels[dstIdx]) & points[dstIdx]);
				}
				break;
			case 124 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~points[dstIdx] | dstPixels[dstIdx]) & brushPixels[brushIdx] ^ points[dstIdx];
				}
				break;
			case 125 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~(points[dstIdx] ^ brushPixels[brushIdx]) & dstPixels[dstIdx]);
				}
				break;
			case 126 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ^ binds tighter than |, so this is (source ^ destination) | (brush ^ source)
					// = 0x66 | 0x3C = 0x7E. A bit is set wherever the three inputs do not all
					// agree; case 129 is its complement.
					dstPixels[dstIdx] = points[dstIdx] ^ dstPixels[dstIdx] | brushPixels[brushIdx] ^ points[dstIdx];
				}
				break;
			case 127 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] & brushPixels[brushIdx] & dstPixels[dstIdx]);
				}
				break;
			case 128 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// 0xCC & 0xF0 & 0xAA = 0x80. Only bits set in all three inputs survive.
					dstPixels[dstIdx] = points[dstIdx] & brushPixels[brushIdx] & dstPixels[dstIdx];
				}
				break;
			case 129 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ~(0x66 | 0x3C) = ~0x7E = 0x81. A bit is set where source, destination and
					// brush all agree, whether all set or all clear.
					dstPixels[dstIdx] = ~(points[dstIdx] ^ dstPixels[dstIdx] | brushPixels[brushIdx] ^ points[dstIdx]);
				}
				break;
			case 130 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] ^ brushPixels[brushIdx]) & dstPixels[dstIdx];
				}
				break;
			case 131 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~points[dstIdx] | dstPixels[dstIdx]) & brushPixels[brushIdx] ^ points[dstIdx]);
				}
				break;
			case 132 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(brushPixels[brushIdx] ^ dstPixels[dstIdx]) & points[dstIdx];
				}
				break;
			case 133 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~brushPixels[brushIdx] | points[dstIdx]) & dstPixels[dstIdx] ^ brushPixels[brushIdx]);
				}
				break;
			case 134 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ((0xEE & 0xF0) ^ 0xCC) ^ 0xAA = (0xE0 ^ 0xCC) ^ 0xAA = 0x2C ^ 0xAA = 0x86.
					dstPixels[dstIdx] = (points[dstIdx] | dstPixels[dstIdx]) & brushPixels[brushIdx] ^ points[dstIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 135 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] & dstPixels[dstIdx] ^ brushPixels[brushIdx]);
				}
				break;
			case 136 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					// 0xCC & 0xAA = 0x88. The result is always a subset of the old destination
					// bits, so this case can clear bits but never set them.
					dstPixels[dstIdx] = points[dstIdx] & dstPixels[dstIdx];
				}
				break;
			case 137 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~points[dstIdx] & brushPixels[brushIdx] | dstPixels[dstIdx]) ^ points[dstIdx]);
				}
				break;
			case 138 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~brushPixels[brushIdx] | points[dstIdx]) & dstPixels[dstIdx];
				}
				break;
			case 139 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((dstPixels[dstIdx] ^ brushPixels[brushIdx] | points[dstIdx]) ^ dstPixels[dstIdx]);
				}
				break;
			case 140 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~brushPixels[brushIdx] | dstPixels[dstIdx]) & points[dstIdx];
				}
				break;
			case 141 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] ^ brushPixels[brushIdx] | dstPixels[dstIdx]) ^ points[dstIdx]);
				}
				break;
			case 142 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// (0x5A & 0x66) ^ 0xCC = 0x42 ^ 0xCC = 0x8E. Case 113 produces the same value
					// inverted.
					dstPixels[dstIdx] = (dstPixels[dstIdx] ^ brushPixels[brushIdx]) & (dstPixels[dstIdx] ^ points[dstIdx]) ^ points[dstIdx];
				}
				break;
			case 143 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~(points[dstIdx] & dstPixels[dstIdx]) & brushPixels[brushIdx]);
				}
				break;
			case 144 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] ^ dstPixels[dstIdx]) & brushPixels[brushIdx];
				}
				break;
			case 145 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~points[dstIdx] | brushPixels[brushIdx]) & dstPixels[dstIdx] ^ points[dstIdx]);
				}
				break;
			case 146 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ((0xFA & 0xCC) ^ 0xF0) ^ 0xAA = (0xC8 ^ 0xF0) ^ 0xAA = 0x38 ^ 0xAA = 0x92.
					dstPixels[dstIdx] = (brushPixels[brushIdx] | dstPixels[dstIdx]) & points[dstIdx] ^ brushPixels[brushIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 147 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(dstPixels[dstIdx] & brushPixels[brushIdx] ^ points[dstIdx]);
				}
				break;
			case 148 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (points[dstIdx] | brushPixels[brushIdx]) & dstPixels[dstIdx] ^ points[dstIdx] ^ brushPixels[brushIdx];
				}
				break;
			case 149 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] & brushPixels[brushIdx] ^ dstPixels[dstIdx]);
				}
				break;
			case 150 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// 0xCC ^ 0xF0 ^ 0xAA = 0x96. A result bit is set where an odd number of the
					// three inputs have it set.
					dstPixels[dstIdx] = points[dstIdx] ^ brushPixels[brushIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 151 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ~(0xCC | 0xF0) = 0x03, OR with 0xAA gives 0xAB, ^ 0xCC gives 0x67, and ^
					// 0xF0 gives 0x97.
					dstPixels[dstIdx] = (~(points[dstIdx] | brushPixels[brushIdx]) | dstPixels[dstIdx]) ^ points[dstIdx] ^ brushPixels[brushIdx];
				}
				break;
			case 152 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~(points[dstIdx] | brushPixels[brushIdx]) | dstPixels[dstIdx]) ^ points[dstIdx]);
				}
				break;
			case 153 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					dstPixels[dstIdx] = ~(points[dstIdx] ^ dstPixels[dstIdx]);
				}
				break;
			case 154 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// (~0xCC & 0xF0) ^ 0xAA = 0x30 ^ 0xAA = 0x9A. The destination is flipped where
					// the brush is set and the source is clear.
					dstPixels[dstIdx] = ~points[dstIdx] & brushPixels[brushIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 155 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] | brushPixels[brushIdx]) & dstPixels[dstIdx] ^ points[dstIdx]);
				}
				break;
			case 156 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~dstPixels[dstIdx] & brushPixels[brushIdx] ^ points[dstIdx];
				}
				break;
			case 157 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((dstPixels[dstIdx] | brushPixels[brushIdx]) & points[dstIdx] ^ dstPixels[dstIdx]);
				}
				break;
			case 158 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (points[dstIdx] & dstPixels[dstIdx] | brushPixels[brushIdx]) ^ points[dstIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 159 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] ^ dstPixels[dstIdx]) & brushPixels[brushIdx]);
				}
				break;
			case 160 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Brush AND destination: 0xF0 & 0xAA = 0xA0. Destination bits are kept only
					// where the repeating brush has them set.
					dstPixels[dstIdx] = brushPixels[brushIdx] & dstPixels[dstIdx];
				}
				break;
			case 161 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~brushPixels[brushIdx] & points[dstIdx] | dstPixels[dstIdx]) ^ brushPixels[brushIdx]);
				}
				break;
			case 162 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~points[dstIdx] | brushPixels[brushIdx]) & dstPixels[dstIdx];
				}
				break;
			case 163 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((dstPixels[dstIdx] ^ points[dstIdx] | brushPixels[brushIdx]) ^ dstPixels[dstIdx]);
				}
				break;
			case 164 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~(brushPixels[brushIdx] | points[dstIdx]) | dstPixels[dstIdx]) ^ brushPixels[brushIdx]);
				}
				break;
			case 165 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ~(0xAA ^ 0xF0) = ~0x5A = 0xA5. The destination is inverted where the brush
					// is clear and kept where it is set.
					dstPixels[dstIdx] = ~(dstPixels[dstIdx] ^ brushPixels[brushIdx]);
				}
				break;
			case 166 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// (0x0F & 0xCC) ^ 0xAA = 0x0C ^ 0xAA = 0xA6. The destination is flipped where
					// the source is set and the brush is clear.
					dstPixels[dstIdx] = ~brushPixels[brushIdx] & points[dstIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 167 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((brushPixels[brushIdx] | points[dstIdx]) & dstPixels[dstIdx] ^ brushPixels[brushIdx]);
				}
				break;
			case 168 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (points[dstIdx] | brushPixels[brushIdx]) & dstPixels[dstIdx];
				}
				break;
			case 169 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] | brushPixels[brushIdx]) ^ dstPixels[dstIdx]);
				}
				break;
			// No array is read or written here, so nulls, short arrays and any pointCount all
			// return without an exception. 0xAA is the destination test byte itself.
			case 170 :
				// the destination is kept as it is
				break;
			case 171 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] | brushPixels[brushIdx]) | dstPixels[dstIdx];
				}
				break;
			case 172 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Works as a per-bit selector: where the brush bit is 1, ((source ^
					// destination) & brush) ^ source reduces to the destination bit, and elsewhere
					// to the source bit. With the test bytes, 0x66 & 0xF0 = 0x60 and 0x60 ^ 0xCC =
					// 0xAC.
					dstPixels[dstIdx] = (points[dstIdx] ^ dstPixels[dstIdx]) & brushPixels[brushIdx] ^ points[dstIdx];
				}
				break;
			case 173 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((dstPixels[dstIdx] & points[dstIdx] | brushPixels[brushIdx]) ^ dstPixels[dstIdx]);
				}
				break;
			case 174 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~brushPixels[brushIdx] & points[dstIdx] | dstPixels[dstIdx];
				}
				break;
			case 175 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ~0xF0 | 0xAA = 0x0F | 0xAA = 0xAF. Destination bits are forced on wherever
					// the brush is clear.
					dstPixels[dstIdx] = ~brushPixels[brushIdx] | dstPixels[dstIdx];
				}
				break;
			case 176 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~points[dstIdx] | dstPixels[dstIdx]) & brushPixels[brushIdx];
				}
				break;
			case 177 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((brushPixels[brushIdx] ^ points[dstIdx] | dstPixels[dstIdx]) ^ brushPixels[brushIdx]);
				}
				break;
			case 178 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (points[dstIdx] ^ dstPixels[dstIdx] | brushPixels[brushIdx] ^ points[dstIdx]) ^ points[dstIdx];
				}
				break;
			case 179 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~(brushPixels[brushIdx] & dstPixels[dstIdx]) & points[dstIdx]);
				}
				break;
			case 180 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// (0x55 & 0xCC) ^ 0xF0 = 0x44 ^ 0xF0 = 0xB4.
					dstPixels[dstIdx] = ~dstPixels[dstIdx] & points[dstIdx] ^ brushPixels[brushIdx];
				}
				break;
			case 181 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((dstPixels[dstIdx] | points[dstIdx]) & brushPixels[brushIdx] ^ dstPixels[dstIdx]);
				}
				break;
			case 182 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// (0xA0 | 0xCC) = 0xEC, then ^ 0xF0 = 0x1C, then ^ 0xAA = 0xB6.
					dstPixels[dstIdx] = (brushPixels[brushIdx] & dstPixels[dstIdx] | points[dstIdx]) ^ brushPixels[brushIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 183 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((brushPixels[brushIdx] ^ dstPixels[dstIdx]) & points[dstIdx]);
				}
				break;
			case 184 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Per-bit selector on the source: ((brush ^ destination) & source) ^ brush
					// reduces to the destination bit where the source bit is 1, and to the brush
					// bit elsewhere. With the test bytes, 0x5A & 0xCC = 0x48 and 0x48 ^ 0xF0 =
					// 0xB8.
					dstPixels[dstIdx] = (brushPixels[brushIdx] ^ dstPixels[dstIdx]) & points[dstIdx] ^ brushPixels[brushIdx];
				}
				break;
			case 185 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((dstPixels[dstIdx] & brushPixels[brushIdx] | points[dstIdx]) ^ dstPixels[dstIdx]);
				}
				break;
			case 186 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~points[dstIdx] & brushPixels[brushIdx] | dstPixels[dstIdx];
				}
				break;
			case 187 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					dstPixels[dstIdx] = ~points[dstIdx] | dstPixels[dstIdx];
				}
				break;
			case 188 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] & dstPixels[dstIdx]) & brushPixels[brushIdx] ^ points[dstIdx];
				}
				break;
			case 189 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((dstPixels[dstIdx] ^ brushPixels[brushIdx]) & (dstPixels[dstIdx] ^ points[dstIdx]));
				}
				break;
			case 190 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// (0xCC ^ 0xF0) | 0xAA = 0x3C | 0xAA = 0xBE. The destination keeps all of its
					// set bits.
					dstPixels[dstIdx] = points[dstIdx] ^ brushPixels[brushIdx] | dstPixels[dstIdx];
				}
				break;
			case 191 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] & brushPixels[brushIdx]) | dstPixels[dstIdx];
				}
				break;
			case 192 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// The source masked by the tiled brush: 0xCC & 0xF0 = 0xC0. A brush entry of
					// -1 copies the source unchanged, and 0 clears the entry.
					dstPixels[dstIdx] = points[dstIdx] & brushPixels[brushIdx];
				}
				break;
			case 193 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~points[dstIdx] & dstPixels[dstIdx] | brushPixels[brushIdx]) ^ points[dstIdx]);
				}
				break;
			case 194 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((~(points[dstIdx] | dstPixels[dstIdx]) | brushPixels[brushIdx]) ^ points[dstIdx]);
				}
				break;
			case 195 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ~(0xCC ^ 0xF0) = ~0x3C = 0xC3.
					dstPixels[dstIdx] = ~(points[dstIdx] ^ brushPixels[brushIdx]);
				}
				break;
			case 196 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~dstPixels[dstIdx] | brushPixels[brushIdx]) & points[dstIdx];
				}
				break;
			case 197 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] ^ dstPixels[dstIdx] | brushPixels[brushIdx]) ^ points[dstIdx]);
				}
				break;
			case 198 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~brushPixels[brushIdx] & dstPixels[dstIdx] ^ points[dstIdx];
				}
				break;
			case 199 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((brushPixels[brushIdx] | dstPixels[dstIdx]) & points[dstIdx] ^ brushPixels[brushIdx]);
				}
				break;
			case 200 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (brushPixels[brushIdx] | dstPixels[dstIdx]) & points[dstIdx];
				}
				break;
			case 201 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((dstPixels[dstIdx] | brushPixels[brushIdx]) ^ points[dstIdx]);
				}
				break;
			case 202 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Per-bit selector on the brush: ((destination ^ source) & brush) ^
					// destination reduces to the source bit where the brush bit is 1, and keeps
					// the destination bit elsewhere. With the test bytes, 0x66 & 0xF0 = 0x60 and
					// 0x60 ^ 0xAA = 0xCA.
					dstPixels[dstIdx] = (dstPixels[dstIdx] ^ points[dstIdx]) & brushPixels[brushIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 203 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] & dstPixels[dstIdx] | brushPixels[brushIdx]) ^ points[dstIdx]);
				}
				break;
			case 204 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					// A straight copy of the first pointCount source entries; neither the old
					// destination nor the brush is read.
					dstPixels[dstIdx] = points[dstIdx];
				}
				break;
			case 205 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(brushPixels[brushIdx] | dstPixels[dstIdx]) | points[dstIdx];
				}
				break;
			case 206 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~brushPixels[brushIdx] & dstPixels[dstIdx] | points[dstIdx];
				}
				break;
			case 207 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ~0xF0 | 0xCC = 0x0F | 0xCC = 0xCF.
					dstPixels[dstIdx] = ~brushPixels[brushIdx] | points[dstIdx];
				}
				break;
			case 208 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (~dstPixels[dstIdx] | points[dstIdx]) & brushPixels[brushIdx];
				}
				break;
			case 209 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((brushPixels[brushIdx] ^ dstPixels[dstIdx] | points[dstIdx]) ^ brushPixels[brushIdx]);
				}
				break;
			case 210 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~points[dstIdx] & dstPixels[dstIdx] ^ brushPixels[brushIdx];
				}
				break;
			case 211 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] | dstPixels[dstIdx]) & brushPixels[brushIdx] ^ points[dstIdx]);
				}
				break;
			case 212 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// (0x5A & 0x3C) ^ 0xCC = 0x18 ^ 0xCC = 0xD4.
					dstPixels[dstIdx] = (dstPixels[dstIdx] ^ brushPixels[brushIdx]) & (brushPixels[brushIdx] ^ points[dstIdx]) ^ points[dstIdx];
				}
				break;
			case 213 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(~(points[dstIdx] & brushPixels[brushIdx]) & dstPixels[dstIdx]);
				}
				break;
			case 214 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (points[dstIdx] & brushPixels[brushIdx] | dstPixels[dstIdx]) ^ points[dstIdx] ^ brushPixels[brushIdx];
				}
				break;
			case 215 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] ^ brushPixels[brushIdx]) & dstPixels[dstIdx]);
				}
				break;
			case 216 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Per-bit selector on the destination: ((brush ^ source) & destination) ^
					// brush reduces to the source bit where the destination bit is 1, and to the
					// brush bit elsewhere. With the test bytes, 0x3C & 0xAA = 0x28 and 0x28 ^ 0xF0
					// = 0xD8.
					dstPixels[dstIdx] = (brushPixels[brushIdx] ^ points[dstIdx]) & dstPixels[dstIdx] ^ brushPixels[brushIdx];
				}
				break;
			case 217 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] & brushPixels[brushIdx] | dstPixels[dstIdx]) ^ points[dstIdx]);
				}
				break;
			case 218 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// (~0x88 & 0xF0) ^ 0xAA = (0x77 & 0xF0) ^ 0xAA = 0x70 ^ 0xAA = 0xDA.
					dstPixels[dstIdx] = ~(dstPixels[dstIdx] & points[dstIdx]) & brushPixels[brushIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 219 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] ^ dstPixels[dstIdx]) & (brushPixels[brushIdx] ^ points[dstIdx]));
				}
				break;
			case 220 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~dstPixels[dstIdx] & brushPixels[brushIdx] | points[dstIdx];
				}
				break;
			case 221 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					dstPixels[dstIdx] = ~dstPixels[dstIdx] | points[dstIdx];
				}
				break;
			case 222 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = brushPixels[brushIdx] ^ dstPixels[dstIdx] | points[dstIdx];
				}
				break;
			case 223 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(brushPixels[brushIdx] & dstPixels[dstIdx]) | points[dstIdx];
				}
				break;
			case 224 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = (points[dstIdx] | dstPixels[dstIdx]) & brushPixels[brushIdx];
				}
				break;
			case 225 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((points[dstIdx] | dstPixels[dstIdx]) ^ brushPixels[brushIdx]);
				}
				break;
			case 226 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Per-bit selector on the source: ((destination ^ brush) & source) ^
					// destination reduces to the brush bit where the source bit is 1, and keeps
					// the destination bit elsewhere. With the test bytes, 0x5A & 0xCC = 0x48 and
					// 0x48 ^ 0xAA = 0xE2.
					dstPixels[dstIdx] = (dstPixels[dstIdx] ^ brushPixels[brushIdx]) & points[dstIdx] ^ dstPixels[dstIdx];
				}
				break;
			case 227 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((brushPixels[brushIdx] & dstPixels[dstIdx] | points[dstIdx]) ^ brushPixels[brushIdx]);
				}
				break;
			case 228 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Per-bit selector on the destination: ((source ^ brush) & destination) ^
					// source reduces to the brush bit where the destination bit is 1, and to the
					// source bit elsewhere. With the test bytes, 0x3C & 0xAA = 0x28 and 0x28 ^
					// 0xCC = 0xE4.
					dstPixels[dstIdx] = (points[dstIdx] ^ brushPixels[brushIdx]) & dstPixels[dstIdx] ^ points[dstIdx];
				}
				break;
			case 229 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((brushPixels[brushIdx] & points[dstIdx] | dstPixels[dstIdx]) ^ brushPixels[brushIdx]);
				}
				break;
			case 230 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] & brushPixels[brushIdx]) & dstPixels[dstIdx] ^ points[dstIdx];
				}
				break;
			case 231 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~((dstPixels[dstIdx] ^ brushPixels[brushIdx]) & (brushPixels[brushIdx] ^ points[dstIdx]));
				}
				break;
			case 232 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Bitwise majority: a result bit is set where at least two of the three inputs
					// have it set. If the source matches either other input the result is the
					// source bit; otherwise the other two agree and the XOR flips the source bit
					// to their value. With the test bytes, 0x24 ^ 0xCC = 0xE8.
					dstPixels[dstIdx] = (points[dstIdx] ^ dstPixels[dstIdx]) & (brushPixels[brushIdx] ^ points[dstIdx]) ^ points[dstIdx];
				}
				break;
			case 233 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ~0x88 = 0x77, & 0xF0 gives 0x70, ^ 0xCC gives 0xBC, ^ 0xAA gives 0x16, and
					// the outer ~ gives 0xE9.
					dstPixels[dstIdx] = ~(~(points[dstIdx] & dstPixels[dstIdx]) & brushPixels[brushIdx] ^ points[dstIdx] ^ dstPixels[dstIdx]);
				}
				break;
			case 234 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = points[dstIdx] & brushPixels[brushIdx] | dstPixels[dstIdx];
				}
				break;
			case 235 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] ^ brushPixels[brushIdx]) | dstPixels[dstIdx];
				}
				break;
			case 236 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = brushPixels[brushIdx] & dstPixels[dstIdx] | points[dstIdx];
				}
				break;
			case 237 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(brushPixels[brushIdx] ^ dstPixels[dstIdx]) | points[dstIdx];
				}
				break;
			case 238 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					// 0xCC | 0xAA = 0xEE. This case can set destination bits but never clear them.
					dstPixels[dstIdx] = points[dstIdx] | dstPixels[dstIdx];
				}
				break;
			case 239 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~brushPixels[brushIdx] | dstPixels[dstIdx] | points[dstIdx];
				}
				break;
			case 240 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// Fills the destination with the brush repeated. With a 2-entry brush {a, b}
					// and pointCount 5, the destination becomes a, b, a, b, a.
					dstPixels[dstIdx] = brushPixels[brushIdx];
				}
				break;
			case 241 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] | dstPixels[dstIdx]) | brushPixels[brushIdx];
				}
				break;
			case 242 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~points[dstIdx] & dstPixels[dstIdx] | brushPixels[brushIdx];
				}
				break;
			case 243 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// ~0xCC | 0xF0 = 0x33 | 0xF0 = 0xF3.
					dstPixels[dstIdx] = ~points[dstIdx] | brushPixels[brushIdx];
				}
				break;
			case 244 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~dstPixels[dstIdx] & points[dstIdx] | brushPixels[brushIdx];
				}
				break;
			case 245 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~dstPixels[dstIdx] | brushPixels[brushIdx];
				}
				break;
			case 246 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = points[dstIdx] ^ dstPixels[dstIdx] | brushPixels[brushIdx];
				}
				break;
			case 247 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] & dstPixels[dstIdx]) | brushPixels[brushIdx];
				}
				break;
			case 248 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// (0xCC & 0xAA) | 0xF0 = 0x88 | 0xF0 = 0xF8.
					dstPixels[dstIdx] = points[dstIdx] & dstPixels[dstIdx] | brushPixels[brushIdx];
				}
				break;
			case 249 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~(points[dstIdx] ^ dstPixels[dstIdx]) | brushPixels[brushIdx];
				}
				break;
			case 250 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = brushPixels[brushIdx] | dstPixels[dstIdx];
				}
				break;
			case 251 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~points[dstIdx] | brushPixels[brushIdx] | dstPixels[dstIdx];
				}
				break;
			case 252 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// 0xCC | 0xF0 = 0xFC, with the old destination ignored.
					dstPixels[dstIdx] = points[dstIdx] | brushPixels[brushIdx];
				}
				break;
			case 253 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					dstPixels[dstIdx] = ~dstPixels[dstIdx] | points[dstIdx] | brushPixels[brushIdx];
				}
				break;
			case 254 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					brushIdx = dstIdx % lenBrushPixels;
					// OR of all three inputs, 0xFE. Only bits that are clear in all three stay
					// clear.
					dstPixels[dstIdx] = points[dstIdx] | brushPixels[brushIdx] | dstPixels[dstIdx];
				}
				break;
			case 255 :
				for (dstIdx = 0; dstIdx < pointCount; dstIdx++) {
					// ~0 is -1, so every bit of each of the first pointCount entries is set, and
					// no other array is read.
					dstPixels[dstIdx] = ~0;
				}
				break;
			// Reached for any int outside 0 to 255, negatives included. It throws before any loop
			// runs, so dstPixels is left untouched, and the message carries the rejected code.
			default:
				throw new IllegalArgumentException("bad rop code "+ropCode);
	}
}

}
