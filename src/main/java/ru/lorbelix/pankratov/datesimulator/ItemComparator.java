/*
 * Orders NameTag items by comparing their key strings lexicographically, placing a null key before
 * any non-null key.
 */
package ru.lorbelix.pankratov.datesimulator;

import java.util.Comparator;

import app.model.NameTag;

public final class ItemComparator implements Comparator<NameTag> {
  @Override
  public final int compare(final NameTag o1, final NameTag o2) {
    final String s1 = o1.key;
    final String s2 = o2.key;
    return s1 == s2 ? 0 : s1 == null ? -1 : s2 == null ? 1 : s1.compareTo(s2);
  }
}
