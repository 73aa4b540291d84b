/*
 * Keeps recent search queries for search suggestions under AUTHORITY, recording query text only.
 */
package ru.belnonix.mp3playerlite.provider;

import android.content.SearchRecentSuggestionsProvider;

public class LocalSuggestionProvider extends SearchRecentSuggestionsProvider {

  public static final  String AUTHORITY = "ru.belnonix.mp3playerlite.provider.localsuggestion";

  public LocalSuggestionProvider() {
	  
	  setupSuggestions(AUTHORITY, DATABASE_MODE_QUERIES);
  }
}
