/*
 * Implements the spinner selection callbacks with empty bodies, so selecting or clearing an item
 * has no effect.
 */
package ru.lorbelix.pankratov.datesimulator;

import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {}

  @Override
  public void onNothingSelected(AdapterView<?> parent) {}
}
