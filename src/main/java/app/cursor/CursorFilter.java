/*
 * Bridges an Android Filter to a client that owns a cursor: performFiltering asks the client for a
 * cursor matching the constraint, publishResults hands it back through changeCursor, and
 * convertResultToString lets the client render a chosen row.
 */
package app.cursor;

import android.database.Cursor;
import android.widget.Filter;

public class CursorFilter extends Filter {
    public CursorFilter.CursorFilterClient client;

    public interface CursorFilterClient {
        CharSequence convertToString(Cursor cursor);

        Cursor runQuery(CharSequence constraint);

        Cursor getCursor();

        void changeCursor(Cursor cursor);
    }

    public CursorFilter(CursorFilter.CursorFilterClient cursorFilterClient) {
        this.client = cursorFilterClient;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return this.client.convertToString((Cursor) resultValue);
    }

    @Override
    public Filter.FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = this.client.runQuery(constraint);
        Filter.FilterResults results = new Filter.FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }

        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, Filter.FilterResults results) {
        Cursor oldCursor = this.client.getCursor();
        // The swap is skipped when the query gave null or returned the cursor already in use, so
        // in both cases the current cursor stays in place.
        if (results.values != null && results.values != oldCursor) {
            this.client.changeCursor((Cursor) results.values);
        }

    }
}
