/*
 * Pairs an integer id with a label. toString returns the label, so adapters that display items
 * with toString show the label.
 */
package com.selnerix.droidevo3d.app;

public final class NamedItem {
  public int id;
  private String label;

  public NamedItem(int id, String label) {
    this.id = id;
    this.label = label;
  }

  @Override
  public final String toString() {
    return label;
  }
}
