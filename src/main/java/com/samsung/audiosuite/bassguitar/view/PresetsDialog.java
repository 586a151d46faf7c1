/*
 * A dialog fragment that lists stored presets from the presets content provider and either loads
 * one or saves the current status as a preset, depending on the request code. show stores the
 * device id, the status data and the request code. onCreateDialog builds the list, and in save
 * mode adds a name field and a Save button, then starts loader 0; onLoadFinished passes the
 * loader's cursor to the adapter. In load mode, a long press offers remove, rename and
 * set-as-default, and each of these restarts the loader to refresh the list. Loading a preset
 * sends its data as a local status broadcast for the device.
 */
package com.samsung.audiosuite.bassguitar.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.jam.gen.GeneratorIntents;
import com.samsung.audiosuite.bassguitar.R;
import com.samsung.audiosuite.bassguitar.provider.JamContract;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PresetsDialog extends DialogFragment implements LoaderManager.LoaderCallbacks {
	/**
	 * Load mode lists presets and applies the tapped one; save mode also shows the name field and
	 * the Save button.
	 */
	public static final int REQUEST_PRESETS_LOAD = 0;
	public static final int REQUEST_PRESETS_SAVE = 1;

	int mRequestCode;
	String mStatus;
	String mDeviceUid;
	SimpleCursorAdapter mAdapter;
	/**
	 * Finds the long-pressed row through the menu info's position; mAdapter.getItem moves the
	 * adapter's cursor to that row, and the row's id and name are read from it.
	 */
	MenuItem.OnMenuItemClickListener mMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
		
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			final ContentResolver contentResolver = getActivity().getContentResolver();
			
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
			Cursor preset = (Cursor)mAdapter.getItem(menuInfo.position);
			final String presetId = preset.getString(preset.getColumnIndex("preset_id"));
			final String presetName = preset.getString(preset.getColumnIndex("preset_name"));
			final Uri presetUri = JamContract.Presets.buildPresetUri(presetId);

			// Deletes the row only after the user confirms, then restarts loader 0 so the list no
			// longer shows it.
			if (item.getItemId() == R.id.presets_context_remove_menu_item) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						contentResolver.delete(presetUri, null, null);
						getLoaderManager().restartLoader(0, null, PresetsDialog.this);
					}
				};
				buildConfirmDialog(R.string.presets_dialog_confirm_remove_message, listener).show();
			} else if (item.getItemId() == R.id.presets_context_rename_menu_item) {
				// The edit box starts with the current name; the positive button writes its text
				// as preset_name for this preset and reloads the list.
				final EditText text = new EditText(getActivity());
				text.setText(presetName);
				
				DialogInterface.OnClickListener positiveButtonListener = new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ContentValues values = new ContentValues();
						String newName = text.getText().toString();
						values.put("preset_name", newName);
						contentResolver.update(presetUri, values, null, new String[]{});
						getLoaderManager().restartLoader(0, null, PresetsDialog.this);
					}
				};
				new AlertDialog.Builder(getActivity())
				.setTitle(R.string.presets_dialog_change_name_title)
				.setView(text)
				.setCancelable(true)
				.setNegativeButton(android.R.string.no, null)
				.setPositiveButton(android.R.string.yes, positiveButtonListener).show();
			} else if (item.getItemId() == R.id.presets_context_set_default_menu_item) {
				// Both of the below are needed (thus, this is not atomic).
				// First, unset all other presets as not default.
				ContentValues values = new ContentValues();
				values.put("preset_default", 0);
				// Passes no selection, so the update applies to every row under the presets URI.
				contentResolver.update(JamContract.Presets.CONTENT_URI, values, null, new String[]{});
				// Then set the clicked preset as default.
				values.put("preset_default", 1);
				contentResolver.update(presetUri, values, null, new String[]{});
				
				// Reload the UI.
				getLoaderManager().restartLoader(0, null, PresetsDialog.this);
			} else {
				// Returning false leaves items this listener doesn't handle to the normal menu
				// handling.
				return false;
			}
			return true;
		}
	}; 
	
	/**
	 * statusData becomes the preset_data of a saved preset, and deviceUid is the target of the
	 * status broadcast when a preset is loaded.
	 */
	public static void show(FragmentManager fragmentManager, int requestCode, String deviceUid, String statusData) {
		PresetsDialog presetsDialog = new PresetsDialog();
		presetsDialog.mRequestCode = requestCode;
		presetsDialog.mStatus = statusData;
		presetsDialog.mDeviceUid = deviceUid;
		// Kept as arguments too, so that a dialog recreated after a rotation has them.
		Bundle args = new Bundle();
		args.putInt("requestCode", requestCode);
		args.putString("status", statusData);
		args.putString("deviceUid", deviceUid);
		presetsDialog.setArguments(args);
		presetsDialog.show(fragmentManager, "presetsDialog");
	}

	/**
	 * Update the Ok button's enabled status when the text entry area has content.
	 * 
	 * @param dialog The alert dialog for which to enable/disable the Ok button.
	 */
	final void updateOkButtonState(AlertDialog dialog, EditText text) {
		// The positive button exists only once the dialog is shown, so this first runs from the
		// show listener. It runs again after each edit; whitespace-only text counts as empty and
		// keeps Save disabled.
		Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		String textInput = text.getText().toString().trim();
		okButton.setEnabled(!TextUtils.isEmpty(textInput));
	}
	
	// Builds a yes/no confirmation dialog with the given message.
	AlertDialog buildConfirmDialog(int message, DialogInterface.OnClickListener okButtonListener) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.presets_dialog_confirm_title)
				.setMessage(message)
				.setCancelable(true)
				.setNegativeButton(android.R.string.no, null)
				.setPositiveButton(android.R.string.yes, okButtonListener)
				.create();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// Only load mode fills the context menu, and each item is wired to mMenuItemClickListener
		// directly.
		if (mRequestCode == REQUEST_PRESETS_LOAD && getActivity() != null) {
			getActivity().getMenuInflater().inflate(R.menu.presets_context_menu, menu);
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				item.setOnMenuItemClickListener(mMenuItemClickListener);
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mRequestCode = getArguments().getInt("requestCode");
		mStatus = getArguments().getString("status");
		mDeviceUid = getArguments().getString("deviceUid");
		final Context activity = getActivity();
		final ContentResolver contentResolver = activity.getContentResolver();
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		View dialogView = inflater.inflate(R.layout.presets_dialog, null);
		final EditText text = (EditText)dialogView.findViewById(R.id.presets_dialog_name_edit);

		View nameSection = dialogView.findViewById(R.id.presets_dialog_name_section);
		// The name section appears only in save mode; load mode shows just the list.
		nameSection.setVisibility(mRequestCode == REQUEST_PRESETS_SAVE ? View.VISIBLE : View.GONE);

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView parent, View view, int position, long id) {
				Cursor cursor = (Cursor)parent.getAdapter().getItem(position);
				String presetName = cursor.getString(cursor.getColumnIndex("preset_name"));
				
				// In load mode a tap sends the row's preset_data and closes the dialog. In save
				// mode a tap copies the row's name into the field, so saving under that name goes
				// down the overwrite path.
				switch (mRequestCode) {
				case REQUEST_PRESETS_LOAD:
					// Get the preset data to load then finish the dialog.
					String presetData = cursor.getString(cursor.getColumnIndex("preset_data"));
					// Inject preset command to the instruments system.
					Intent intent = GeneratorIntents.createStatusIntent(mDeviceUid, presetData);
					LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
					dismiss();
					// Uses the Activity context captured above, which stays valid for the toast
					// after the fragment is dismissed.
					Toast.makeText(activity, R.string.preset_dialog_preset_loaded, Toast.LENGTH_SHORT).show();
					break;
				case REQUEST_PRESETS_SAVE:
					text.setText(presetName);
					break;
				}
			}
			
		};
		// Starts with no cursor; the loader supplies one in onLoadFinished. The from/to mapping is
		// overridden by PresetsListAdapter.bindView.
		mAdapter = new PresetsListAdapter(activity, android.R.layout.simple_list_item_2, null,
				/*from*/new String[]{"preset_name", "preset_default"},
				/*to*/new int[]{android.R.id.text1, android.R.id.text2}, 0);
		ListView presetsList = (ListView)dialogView.findViewById(R.id.presets_dialog_presets_listview);
		presetsList.setAdapter(mAdapter);
		presetsList.setOnItemClickListener(listener);
		// This registration makes a long press on a row call onCreateContextMenu.
		this.registerForContextMenu(presetsList);
		
		DialogInterface.OnClickListener positiveButtonListener = new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// If a preset on the list is already named as the one user decided to save,
				// confirm before overwriting it with the new one.
				final String newName = text.getText().toString();
				final ContentValues values = new ContentValues();
				values.put("preset_name", newName);
				values.put("preset_data", mStatus);
				// Looks for presets whose name matches exactly, sorted the same way as the list.
				Cursor cursor = contentResolver.query(
						JamContract.Presets.CONTENT_URI,
						new String[]{ "preset_id", "preset_name" },
						"preset_name=?",
						new String[]{ newName },
						"preset_default DESC, preset_name ASC");
				// If a match exists, the first row (default presets first, then by name) is
				// overwritten with the new name and status, but only once the user confirms.
				if (cursor.moveToFirst()) {
					final Uri presetUri = JamContract.Presets.buildPresetUri(
							cursor.getString(cursor.getColumnIndex("preset_id")));
					// Existed preset has the same name, confirm overwriting.
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							contentResolver.update(presetUri, values, null/*where*/, null/*args*/);
							Toast.makeText(activity,
									R.string.preset_dialog_preset_saved, Toast.LENGTH_SHORT).show();
						}
					};
					buildConfirmDialog(R.string.presets_dialog_confirm_overwrite_message, listener).show();
				} else {
					// Preset does not exist, create a new one.
					Date date = new Date(System.currentTimeMillis());
					// Locale.US keeps the timestamp digits ASCII; for example, the name Funk gives
					// user_, then the 14-digit local time, then _Funk.
					String id = new SimpleDateFormat("'user'_yyyyMMddHHmmss_", Locale.US).format(date) + newName;
					values.put("preset_id", id);
					Uri presetUri = contentResolver.insert(JamContract.Presets.CONTENT_URI, values);
					// insert returns null when the provider stores nothing, which shows the
					// could-not-save toast.
					if (presetUri == null) {
						Toast.makeText(activity,
								R.string.preset_dialog_could_not_save, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity,
								R.string.preset_dialog_preset_saved, Toast.LENGTH_SHORT).show();
					}
				}
				// The cursor is closed and the dialog dismissed in both branches. The overwrite
				// confirmation is a separate dialog and is still shown.
				cursor.close();
				dismiss();
			}
		};

		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle(R.string.presets_dialog_title);
		dialog.setView(dialogView);
		// A null listener lets Cancel simply close the dialog.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				activity.getString(android.R.string.cancel),
				(DialogInterface.OnClickListener)null);
		dialog.setCancelable(true);

		// The Save button, its show-time state and the text watcher are added only in save mode.
		if (mRequestCode == REQUEST_PRESETS_SAVE) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					activity.getString(R.string.presets_dialog_save_button_label), positiveButtonListener);
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialogInterface) {
					updateOkButtonState(dialog, text);
				}
			});
			text.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
					// Do nothing.
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// Do nothing
				}
				@Override
				public void afterTextChanged(Editable s) {
					updateOkButtonState(dialog, text);
				}
			});
		}
		
		// Loader id 0 matches the restartLoader calls made by the context menu actions.
		getLoaderManager().initLoader(0, null, this);
		return dialog;
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Search the full presets list in database.
		return new CursorLoader(getActivity(),
				JamContract.Presets.CONTENT_URI,
				/*projection*/null,
				/*selection*/null,
				/*selectionArgs*/null,
				/*sort*/"preset_default DESC, preset_name ASC");
	}

	/**
	 * The typed overload that does the work; the Object override below forwards to it because the
	 * class implements the raw LoaderCallbacks.
	 */
	public void onLoadFinished(Loader loader, Cursor data) {
		mAdapter.swapCursor(data);
	}

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onLoadFinished(loader, (Cursor) data);
    }

	@Override
	public void onLoaderReset(Loader loader) {
		// Clears the adapter's cursor when the loader resets, so the list stops reading from it.
		mAdapter.swapCursor(null);
	}
	
	/**
	 * Binds each row by hand: the name goes in the first line, and a label in the second line
	 * marks the default preset.
	 */
	static class PresetsListAdapter extends SimpleCursorAdapter {
		public PresetsListAdapter(
				Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
			super(context, layout, c, from, to, flags);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView name = (TextView)view.findViewById(android.R.id.text1);
			TextView isDefault = (TextView)view.findViewById(android.R.id.text2);
			// Only a value of exactly 1 counts as default; any other value leaves the second line
			// empty.
			boolean isDefaultPreset = cursor.getInt(
					cursor.getColumnIndex("preset_default")) == 1;
			name.setText(cursor.getString(cursor.getColumnIndex("preset_name")));

			// TODO: Use proper string resources.
			isDefault.setText(isDefaultPreset ? "initial preset" : "");
		}
	}

}
