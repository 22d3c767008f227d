package com.selnerix.droidevo3d.geometry;

/**
 * Three parallel arrays of face indices.
 */
final class FaceIndices {

	int count;
	int[] firstIndices;
	int[] secondIndices;
	int[] thirdIndices;

	FaceIndices(int[] vA, int[] vB, int[] vC) {
		// Each array is sized from vA, so vA must be non-null and vB and vC no longer than it, or
		// the copy throws.
		firstIndices = new int[vA.length];
		secondIndices = new int[vA.length];
		thirdIndices = new int[vA.length];
		if (vA != null)
			System.arraycopy(vA, 0, firstIndices, 0, vA.length);
		if (vB != null)
			System.arraycopy(vB, 0, secondIndices, 0, vB.length);
		if (vC != null)
			System.arraycopy(vC, 0, thirdIndices, 0, vC.length);
	}
}
