/*
 * Connects a layout's controls to behaviour and handles the options menu. The bypass switch is
 * found by resource names looked up at runtime, so layouts that lack either id still work.
 * initWidgets attaches a shared "Not yet implemented" toast to up to two views and returns an
 * empty list. Menu selections are passed to the given PresetControls. hasMenu reports false, while
 * onCreateOptionsMenu returns true without inflating anything.
 */
package com.samsung.audiosuite.bassguitar;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.talrivel.widgets.OptionsItemSelectedListener;
import com.talrivel.widgets.ValueWidget;
import com.samsung.android.jam.gen.PresetControls;
import com.samsung.android.jamutilities.jamactivity.JamActivity;

import java.util.ArrayList;
import java.util.List;

public class WidgetInitialiser implements OptionsItemSelectedListener
{

	Toast mToast;

	public CompoundButton getBypassSwitch( View rootView )
	{
		CompoundButton bypassSwitch = null;

		// getIdentifier returns 0 when no resource has that name, which the checks below rely on.
		int bypassId = rootView.getContext().getResources().getIdentifier( "bypass_button", "id", rootView.getContext().getPackageName() );
		int bypassAmpId = rootView.getContext().getResources().getIdentifier( "bypass_button_amp", "id", rootView.getContext().getPackageName() );

		if ( bypassId != 0 )
			bypassSwitch = (CompoundButton) rootView.findViewById( bypassId );
		// The amp variant is tried only when no plain bypass switch was found, and only if that
		// view exists in rootView.
		if ( bypassSwitch == null && bypassAmpId != 0 && rootView.findViewById( bypassAmpId ) != null )
		{
			// When the amp view is inside rootView, the checkbox is nested in it.
			bypassSwitch = (CompoundButton) rootView.findViewById( bypassAmpId ).findViewById( R.id.mechanical_toggle_button_checkbox );
		}

		// Returns null when neither layout variant is present.
		return bypassSwitch;

	}

	public boolean hasMenu()
	{
		return false;
	}

	public List initWidgets( View rootView, ValueWidget.ValueChangeListener valueChangeListener, PresetControls presets )
	{
		ArrayList list = new ArrayList();

		// One Toast is created for each call and shared by both click listeners, so repeated
		// clicks reuse it.
		mToast = Toast.makeText( rootView.getContext(), "Not yet implemented", Toast.LENGTH_SHORT );

		View notImpl1 = rootView.findViewById( R.id.not_implemented2 );
		View notImpl2 = rootView.findViewById( R.id.plus );

		// Either view may be missing from the layout; null entries are skipped.
		for ( View temp : new View[] { notImpl1, notImpl2 } )
		{

			if ( temp != null )
			{
				temp.setOnClickListener( new View.OnClickListener()
				{

					@Override
					public void onClick( View v )
					{
						mToast.show();
					}
				} );
			}

		}

		return list;
	}

	public boolean onCreateOptionsMenu( Menu menu, MenuInflater inflater, PresetControls presets )
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item, PresetControls presets )
	{
		if ( item.getItemId() == R.id.menu_item_licence )
		{
			( (JamActivity) presets ).displayLicenceInfo( R.string.licence );
			return true;
		}
		else if ( item.getItemId() == R.id.menu_item_presets_load )
		{
			presets.loadPreset();
			return true;
		}
		else if ( item.getItemId() == R.id.menu_item_presets_save )
		{
			presets.savePreset();
			return true;
		}
		else if ( item.getItemId() == R.id.menu_item_help )
		{
			presets.displayHelp( null );
			return true;
		}
		// Any other item is reported as not handled.
		return false;
	}
}
