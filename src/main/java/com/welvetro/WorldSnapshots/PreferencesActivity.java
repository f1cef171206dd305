package com.welvetro.WorldSnapshots;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import auxiliares.google.BaseGameUtils;
import auxiliares.google.Google;

/**
 * Settings screen built from the preferences XML, with three Google entries that sign in or out,
 * show achievements and show leaderboards. onCreate titles the sign-in entry by the current state
 * and wires one shared click listener to all three. It enables achievements and leaderboards only
 * while signed in. onActivityResult acts on snapshot extras and on the result of request 9001. The
 * options menu is emptied, and back finishes the activity.
 */
public class PreferencesActivity extends PreferenceActivity
{
	/**
	 * These keys are filled in onCreate, and onActivityResult looks the entries up with them.
	 */
	private String keyGoogle, keyGoogleAchievements, keyGoogleLeaderboards;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		keyGoogle = getString(R.string.key_google);
		keyGoogleAchievements = getString(R.string.key_google_archivments);
		keyGoogleLeaderboards = getString(R.string.key_google_leaderboards);

		final Preference googlePref = findPreference(keyGoogle);
		// The title shows the sign-in state at creation; the listener and enable calls below
		// assume all three keys exist in the preferences XML.
		if (findPreference(keyGoogle) != null)
			if (Google.isSignedIn())
				googlePref.setTitle(getString(R.string.logout));
			else
				googlePref.setTitle(getString(R.string.login));

		final Preference achievementsPref = findPreference(keyGoogleAchievements);
		final Preference leaderboardsPref = findPreference(keyGoogleLeaderboards);

		Preference.OnPreferenceClickListener onPrefClickListener = new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				String key = preference.getKey();
				// The same entry toggles by state: it signs out when signed in and signs in
				// otherwise.
				if (key.equals(keyGoogle))
				{

					if (Google.isSignedIn())
						Google.desconectarGoogle(PreferencesActivity.this, googlePref, achievementsPref, leaderboardsPref);
					else
						Google.conectarGoogle(PreferencesActivity.this, googlePref, achievementsPref, leaderboardsPref);
				}
				else if (key.equals(keyGoogleAchievements))
					Google.showArchivments(PreferencesActivity.this);
				else if (key.equals(keyGoogleLeaderboards))
					Google.showLeaderboards(PreferencesActivity.this);

				// Returning false leaves the click unhandled, so the default preference handling
				// still runs.
				return false;
			}
		};

		googlePref.setOnPreferenceClickListener(onPrefClickListener);
		achievementsPref.setOnPreferenceClickListener(onPrefClickListener);
		leaderboardsPref.setOnPreferenceClickListener(onPrefClickListener);

		if (!Google.isSignedIn())
		{
			achievementsPref.setEnabled(false);
			leaderboardsPref.setEnabled(false);
		}
		else
		{
			achievementsPref.setEnabled(true);
			leaderboardsPref.setEnabled(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		final Preference googlePref = findPreference(keyGoogle);
		final Preference achievementsPref = findPreference(keyGoogleAchievements);
		final Preference leaderboardsPref = findPreference(keyGoogleLeaderboards);

        // Snapshot extras are checked before the request code, so any returned intent carrying
        // them triggers a load or save; an existing snapshot takes precedence over a new one.
        if (data != null)
        {
            if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA"))
				Google.loadData(this);
			else if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW"))
				Google.saveData(this);
		}

		switch (requestCode)
		{
			// For request 9001, success repeats the connect call with the three entries, result
			// code 10002 goes to showActivityResultError, and any other result is only logged.
			case 9001:
				switch (resultCode)
				{
					case Activity.RESULT_OK:
						Log.d("SavedGames", "RESULT_OK");
						Google.conectarGoogle(this, googlePref, achievementsPref, leaderboardsPref);
						break;

					case 10002:
						BaseGameUtils.showActivityResultError(this, requestCode, resultCode);
						break;
				}
				break;
		}

		Log.d("SavedGames", requestCode + "-" + resultCode);
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Clearing the menu and returning true shows an empty options menu.
		menu.clear();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return false;
	}

	@Override
	public void onBackPressed()
	{
		this.finish();
	}
}
