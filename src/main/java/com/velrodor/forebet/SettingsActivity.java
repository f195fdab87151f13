/*
 * Lets the user pick the odds format and time zone, which live in the default shared preferences,
 * through two spinners filled from the oddstype_array and timezone_array resources. onCreate turns
 * each stored value into the matching spinner text and selects that entry. The Save button is
 * handled by SaveSettingsListener, which receives this activity, and the item selection callbacks
 * do nothing.
 */
package com.velrodor.forebet;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

@SuppressWarnings("rawtypes")
public class SettingsActivity extends Activity implements AdapterView.OnItemSelectedListener {

	Spinner timezoneSpinner;
	Spinner oddsSpinner;
	
	private String getPrefValue(String pref){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		return prefs.getString(pref, "none");
	}
	
	/**
	 * Writes one string to the default shared preferences with commit, which returns only once the
	 * write is done, so a later getPrefValue in MainActivity sees the new value.
	 */
	final void savePref(String key, String value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(key, value);
	    editor.commit();
	}
	
	View.OnClickListener saveListener = new SaveSettingsListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		Button save = findViewById(R.id.buttonSave);
		save.setOnClickListener(saveListener);
		
		timezoneSpinner = findViewById(R.id.timezone_spinner);
		oddsSpinner = findViewById(R.id.oddds_spinner);
		
		oddsSpinner.setPrompt("Odds type");
		timezoneSpinner.setPrompt("Time zone");
		
		ArrayAdapter<CharSequence> timezoneArray = ArrayAdapter.createFromResource(this, R.array.timezone_array, android.R.layout.simple_spinner_item); 
		timezoneArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
		ArrayAdapter<CharSequence> oddsArray = ArrayAdapter.createFromResource(this, R.array.oddstype_array, android.R.layout.simple_spinner_item); 
		oddsArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
		// A stored offset is turned back into spinner text: "+05.5" becomes "+05.30" and then
		// "+05:30". With nothing stored, "+00:00" is used.
		String tValue = getPrefValue("timezonePref");
		if(tValue.equals("none")){
			tValue = "+00:00";
		}
		else{
			if(tValue.contains(".5")){
				tValue = tValue.replace(".5", ".30");
			}
			tValue = tValue.replace(".", ":");
		}
			
		// Stored codes "dec" and "frac" map to the first and second odds labels, and a missing
		// value maps to the first; any other stored text is looked up as it is.
		String oValue = getPrefValue("oddsTypePref");
		String[] oValues = getResources().getStringArray(R.array.oddstype_array);
		if(oValue.equals("dec"))
			oValue = oValues[0];
		else if(oValue.equals("frac"))
			oValue = oValues[1];
		if (oValue.equals("none")) {
			oValue = oValues[0];
		}
			
		// Adapters are attached first, so the positions found below refer to entries the spinners
		// actually hold.
		timezoneSpinner.setAdapter(timezoneArray);
		oddsSpinner.setAdapter(oddsArray);
			
		int spinnerTPosition = timezoneArray.getPosition(tValue);
		timezoneSpinner.setSelection(spinnerTPosition);
				
		int spinnerOPosition = oddsArray.getPosition(oValue);
		oddsSpinner.setSelection(spinnerOPosition);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {}

	@Override
	public void onNothingSelected(AdapterView parent) {}
}
