/*
 * Android's CursorAdapter as the client of this project's CursorFilter: filtering runs the
 * adapter's query and swaps in the cursor it returns.
 */
package app.cursor;

import android.content.Context;
import android.database.Cursor;
import android.widget.Filter;

public abstract class CursorAdapter extends android.widget.CursorAdapter implements CursorFilter.CursorFilterClient {
    public CursorFilter cursorFilter;

    public CursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        return runQueryOnBackgroundThread(constraint);
    }

    @Override
    public Filter getFilter() {
        if (cursorFilter == null) cursorFilter = new CursorFilter(this);
        return cursorFilter;
    }
}
