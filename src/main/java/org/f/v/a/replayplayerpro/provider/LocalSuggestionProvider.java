/*
 * Keeps the app's recent search queries for search suggestions, using the platform's
 * recent-suggestions provider under a fixed authority in query-only mode.
 */
package org.f.v.a.replayplayerpro.provider;

import android.content.SearchRecentSuggestionsProvider;

public class LocalSuggestionProvider extends SearchRecentSuggestionsProvider {
	public final static String AUTHORITY 
	= "org.f.v.a.replayplayerpro.provider.localsuggestion";


	public LocalSuggestionProvider(){
		setupSuggestions(AUTHORITY, SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
	}
}
