/*
 * Filter that runs a search-suggestion query on Filter's worker thread and swaps the resulting
 * Cursor into the adapter. performFiltering queries only while the adapter's anchor view and its
 * window are both visible, and it treats a null query as empty. A thrown RuntimeException becomes
 * zero results. publishResults installs the cursor only when it is non-null and differs from the
 * current one.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

public final class SuggestionFilter extends Filter {
    public CursorListAdapter cursorAdapter;

    @Override
    public final CharSequence convertResultToString(Object obj) {
        return cursorAdapter.convertToString((Cursor) obj);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        SearchSuggestionsAdapter suggestionsAdapter = (SearchSuggestionsAdapter) this.cursorAdapter;
        View anchorView = suggestionsAdapter.anchorView;
        String query = charSequence == null ? "" : charSequence.toString();
        Cursor cursor;
        // Only query while the anchor view is actually shown
        if (anchorView.getVisibility() == 0 && anchorView.getWindowVisibility() == 0) {
            try {
                cursor = suggestionsAdapter.querySuggestions(suggestionsAdapter.searchable, query);
                if (cursor != null) {
                    // Calling getCount here makes the cursor fill on this worker thread rather
                    // than later on the UI thread.
                    cursor.getCount();
                } else {
                    cursor = null;
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        CursorListAdapter adapter = this.cursorAdapter;
        Cursor cursor = adapter.cursor;
        Object values = filterResults.values;
        // An empty result keeps the current cursor instead of clearing the list, and the same
        // cursor is never installed twice.
        if (values != null && values != cursor) {
            adapter.changeCursor((Cursor) values);
        }
    }
}
