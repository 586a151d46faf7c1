package com.samsung.audiosuite.bassguitar;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.samsung.android.jam.gen.BaseActivity;
import com.samsung.android.jam.gen.GeneratorIntents;
import com.samsung.android.jam.gen.GeneratorService;
import com.samsung.android.jamutilities.dialogs.InvalidRunDialog;
import com.samsung.android.jamutilities.helper.HelpDialog;
import com.samsung.android.jamutilities.logging.JamLog;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;
import com.samsung.android.sdk.professionalaudio.app.SapaAppService;
import com.samsung.android.sdk.professionalaudio.app.SapaConnectionNotSetException;
import com.samsung.audiosuite.bassguitar.adapter.BassStringsAdapter;
import com.samsung.audiosuite.bassguitar.adapter.ChordSelectorAdapter;
import com.samsung.audiosuite.bassguitar.adapter.FretboardAdapter;
import com.samsung.audiosuite.bassguitar.adapter.NoteBackgroundGridAdapter;
import com.samsung.audiosuite.bassguitar.adapter.NoteGridAdapter;
import com.samsung.audiosuite.bassguitar.adapter.PatternListAdapter;
import com.samsung.audiosuite.bassguitar.adapter.ToneSelectorAdapter;
import com.samsung.audiosuite.bassguitar.controllers.FretboardController;
import com.samsung.audiosuite.bassguitar.model.Chord;
import com.samsung.audiosuite.bassguitar.model.GuitarModel;
import com.samsung.audiosuite.bassguitar.model.Midi;
import com.samsung.audiosuite.bassguitar.view.PresetsDialog;

import java.util.Map;

/**
 * The screen the host opens for an instance: the fretboard, played by touch, the patterns, chords and tones
 * of the instance's guitar controller, which it gets by binding BassService, and its presets.
 */
public class BassGuitarActivity extends BaseActivity
{
	private static final String TAG = "bassguitar:j:" + BassGuitarActivity.class.getSimpleName();

	private static final String BROADCAST_ACTION = "com.samsung.android.jam.gen.BROADCAST_ACTION";
	private static final String INSTANCE_DEAD = "com.samsung.android.jam.gen.INSTANCE_DEAD";
	private static final String DEVICE_ID = "com.samsung.android.jam.gen.DEVICE_ID";
	private static final String STATUS = "com.samsung.android.jam.gen.STATUS";

	/**
	 * Null when the screen was opened without app info.
	 */
	private InstanceHolder mHolder;
	private FretboardController mFretboardController;
	private FretboardViewSwipeManager mSwipeManager;
	private PatternListAdapter mPatternListAdapter;
	private final WidgetInitialiser mWidgetInitialiser = new WidgetInitialiser();

	/**
	 * Null while the service is not bound.
	 */
	private BassService mService;

	/**
	 * The instance's status as last broadcast for it.
	 */
	private String mStatus;

	private final ServiceConnection mConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected( ComponentName name, IBinder binder )
		{
			mService = (BassService) ( (GeneratorService.GeneratorBinder) binder ).getService();
			updateGuitarController();
			// The service holds the package's one connection to the host; the floating controller uses it.
			getFloatingController().setSapaAppService( mService.getSapaAppService() );
			mPatternListAdapter.setData( mService.getPatterns() );
		}

		@Override
		public void onServiceDisconnected( ComponentName name )
		{
			mService = null;
			updateGuitarController();
			getFloatingController().setSapaAppService( null );
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			if ( mApp == null || !mApp.getInstanceId().equals( intent.getStringExtra( DEVICE_ID ) ) )
				return;

			if ( BROADCAST_ACTION.equals( intent.getAction() ) )
			{
				String status = intent.getStringExtra( STATUS );
				// Another status than the instance's current one in the service is a preset loaded: it takes
				// effect in the engine and is kept as the instance's. Maps are compared, as the encoded order varies.
				Map current = mService != null ? mService.mStatusMap.get( mApp.getInstanceId() ) : null;
				if ( mStatus != null && status != null && current != null && !GeneratorIntents.decodeExtras( status ).equals( current ) )
				{
					Map parameters = GeneratorIntents.decodeExtras( status );
					for ( Object key : parameters.keySet() )
						mService.setParameter( mApp, (String) key, (String) parameters.get( key ), false, false );
					setStatusInService( status );
				}
				mStatus = status;
			}

			// A controller exists only while the instance is active: ask for it again whenever the instance
			// is heard of.
			updateGuitarController();
		}
	};

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		if ( mApp == null )
		{
			// Not opened by the host: there is no instance to play.
			setContentView( new View( this ) );
			InvalidRunDialog.newInstance( null ).show( getFragmentManager(), "invalidRun" );
			return;
		}

		setContentView( R.layout.bassguitar );

		// Everything that listens to the holder is created before the first controller is handed to it,
		// since the listeners attach to a controller only when it changes.
		mHolder = new InstanceHolder( this );

		RecyclerView frets = (RecyclerView) findViewById( R.id.frets );
		frets.setAdapter( new FretboardAdapter( this, mHolder ) );
		( (RecyclerView) findViewById( R.id.strings_backlight ) ).setAdapter( new NoteBackgroundGridAdapter( mHolder ) );
		( (RecyclerView) findViewById( R.id.strings ) ).setAdapter( new BassStringsAdapter( mHolder ) );

		// The top grid takes the touches; the controller finds frets and strings from its cells.
		final RecyclerView activeGrid = (RecyclerView) findViewById( R.id.active_grid );
		activeGrid.setAdapter( new NoteGridAdapter( mHolder ) );
		mFretboardController = new FretboardController( this, mHolder );
		activeGrid.addOnItemTouchListener( mFretboardController );
		activeGrid.addOnLayoutChangeListener( new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange( View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom )
			{
				mFretboardController.initialize( activeGrid );
			}
		} );

		mSwipeManager = new FretboardViewSwipeManager( frets, mHolder );

		Resources res = getResources();
		mPatternListAdapter = new PatternListAdapter( mHolder, res.getDimensionPixelSize( R.dimen.pattern_list_width ) / res.getInteger( R.integer.visible_patterns_count ) );
		( (RecyclerView) findViewById( R.id.list ) ).setAdapter( mPatternListAdapter );

		final GridView chordGrid = (GridView) findViewById( R.id.chordGrid );
		chordGrid.setAdapter( new ChordSelectorAdapter( this, R.layout.chord_checkbox, mHolder ) );
		chordGrid.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView parent, View view, int position, long id )
			{
				mHolder.getGuitarController().setChord( (Chord) parent.getItemAtPosition( position ) );
			}
		} );
		final CompoundButton chordsSwitch = (CompoundButton) findViewById( R.id.chordGridTitle );
		chordsSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged( CompoundButton button, boolean isChecked )
			{
				chordGrid.setEnabled( isChecked );
				if ( isChecked != mHolder.getGuitarModel().isChordsEnabled() )
					mHolder.getGuitarController().setChordsEnabled( isChecked );
			}
		} );

		GridView toneGrid = (GridView) findViewById( R.id.tone_knob );
		toneGrid.setAdapter( new ToneSelectorAdapter( this, R.layout.tone_checkbox, mHolder ) );
		toneGrid.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView parent, View view, int position, long id )
			{
				mHolder.getGuitarController().setTone( (Midi.Tone) parent.getItemAtPosition( position ) );
			}
		} );

		final CompoundButton focusSwitch = (CompoundButton) findViewById( R.id.focus_switch );
		focusSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged( CompoundButton button, boolean isChecked )
			{
				if ( isChecked != mHolder.getGuitarModel().isAutoFocusEnabled() )
					mHolder.getGuitarController().setAutofocusEnabled( isChecked );
			}
		} );

		// The switches show the settings of the model held.
		GuitarModel.Holder.Listener switchesListener = new GuitarModel.Holder.Listener()
		{
			@Override
			public void onGuitarModelChanged( GuitarModel oldModel, GuitarModel newModel )
			{
				chordsSwitch.setChecked( newModel.isChordsEnabled() );
				chordGrid.setEnabled( newModel.isChordsEnabled() );
				focusSwitch.setChecked( newModel.isAutoFocusEnabled() );
			}
		};
		mHolder.addListener( switchesListener );
		switchesListener.onGuitarModelChanged( null, mHolder.getGuitarModel() );

		IntentFilter filter = new IntentFilter( BROADCAST_ACTION );
		filter.addAction( INSTANCE_DEAD );
		LocalBroadcastManager.getInstance( this ).registerReceiver( mReceiver, filter );

		bindService( getBindingIntent(), mConnection, BIND_AUTO_CREATE );
	}

	@Override
	protected void onNewIntent( Intent intent )
	{
		super.onNewIntent( intent );
		updateGuitarController();
	}

	@Override
	protected void onPause()
	{
		saveSettings();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if ( mHolder != null )
		{
			LocalBroadcastManager.getInstance( this ).unregisterReceiver( mReceiver );
			unbindService( mConnection );
		}
		super.onDestroy();
	}

	/**
	 * Hands the holder the instance's controller from the bound service; without service, instance or
	 * controller, the holder falls back to its mock controller.
	 */
	final void updateGuitarController()
	{
		if ( mHolder == null )
			return;

		mHolder.setGuitarController( mService != null && mApp != null ? mService.getGuitarController( mApp ) : null );
		JamLog.logDebug( TAG, "updateGuitarController: mock " + mHolder.isMockController() );
	}

	/**
	 * Keeps the controller's settings in the instance's app info configuration, which the host hands back
	 * on activation, where BassService.createClient loads them.
	 */
	private void saveSettings()
	{
		if ( mHolder == null || mService == null || mHolder.isMockController() )
			return;

		Bundle settings = new Bundle();
		mHolder.getGuitarController().saveSettings( settings );
		try
		{
			SapaAppService sapaAppService = mService.getSapaAppService();
			SapaAppInfo info = sapaAppService.getActiveApp( mApp );
			if ( info != null )
			{
				Bundle configuration = info.getConfiguration();
				if ( configuration == null )
					configuration = new Bundle();
				configuration.putAll( settings );
				info.setConfiguration( configuration );
				sapaAppService.changeAppInfo( info );
			}
		}
		catch ( SapaConnectionNotSetException e )
		{
			JamLog.logException( TAG, "saveSettings", e );
		}
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		super.onCreateOptionsMenu( menu );
		getMenuInflater().inflate( R.menu.menu, menu );
		return mWidgetInitialiser.onCreateOptionsMenu( menu, getMenuInflater(), this );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		return mWidgetInitialiser.onOptionsItemSelected( item, this ) || super.onOptionsItemSelected( item );
	}

	@Override
	protected Intent getBindingIntent()
	{
		return new Intent( this, BassService.class );
	}

	@Override
	public void displayHelp( View v )
	{
		new HelpDialog( this, R.xml.bass_help ).showHelp( getWindow(), v );
	}

	@Override
	public void loadPreset()
	{
		PresetsDialog.show( getFragmentManager(), PresetsDialog.REQUEST_PRESETS_LOAD, mApp.getInstanceId(), mStatus );
	}

	@Override
	public void savePreset()
	{
		// The service holds the instance's current status; a host action does not broadcast it.
		Map current = mService != null ? mService.mStatusMap.get( mApp.getInstanceId() ) : null;
		PresetsDialog.show( getFragmentManager(), PresetsDialog.REQUEST_PRESETS_SAVE, mApp.getInstanceId(), current != null ? GeneratorIntents.encodeExtras( current ) : mStatus );
	}
}
