/*
 * Defines a contract for objects that expose an Android Drawable for reading and replacement.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

public interface DrawableHolder {

    Drawable getDrawable();

    void setDrawable(Drawable drawable);
}
