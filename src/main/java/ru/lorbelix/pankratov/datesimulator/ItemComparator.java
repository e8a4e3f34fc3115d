package ru.lorbelix.pankratov.datesimulator;

import java.util.Comparator;

import app.model.NameTag;

public final class ItemComparator<T> implements Comparator<T> {
  @Override
  public final int compare(final T o1, final T o2) {
    final String s1 = ((NameTag) o1).key;
    final String s2 = ((NameTag) o2).key;
    return s1 == s2 ? 0 : s1 == null ? -1 : s2 == null ? 1 : s1.compareTo(s2);
  }
}
