/*
 * Supplies row and drop-down views for a cursor adapter by inflating layout resources, leaving the
 * binding of row data to subclasses.
 */
package app.cursor;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ResourceCursorAdapter extends CursorAdapter {
    public LayoutInflater inflater;
    public int layoutId;
    public int dropDownLayoutId;

    public ResourceCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.layoutId = layout;
        // The drop-down layout starts equal to the row layout and differs only if dropDownLayoutId
        // is reassigned afterwards.
        this.dropDownLayoutId = layout;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the view the parent's layout params without
        // adding it, because the list adds it itself.
        return this.inflater.inflate(this.layoutId, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return this.inflater.inflate(this.dropDownLayoutId, parent, false);
    }
}
