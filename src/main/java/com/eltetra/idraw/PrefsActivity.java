package com.eltetra.idraw;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the settings that Main_Activity's render thread reads: listmode, listaxis and
 * pointer_size.
 */
public class PrefsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
	}
}
