/*
 * Pairs a kind code with a text label and a public index.
 */
package com.selnerix.droidevo3d.geometry;

public final class Label {

	public int index;
	private int kind;
	public String label;

	public Label(int kind, String label) {
		this.kind = kind;
		this.label = label;
	}
}
