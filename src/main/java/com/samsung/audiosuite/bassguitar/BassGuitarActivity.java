package com.samsung.audiosuite.bassguitar;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.samsung.android.jam.gen.BaseActivity;
import com.samsung.android.jam.gen.GeneratorService;
import com.samsung.android.jamutilities.dialogs.InvalidRunDialog;
import com.samsung.android.jamutilities.logging.JamLog;
import com.samsung.audiosuite.bassguitar.adapter.BassStringsAdapter;
import com.samsung.audiosuite.bassguitar.adapter.FretboardAdapter;
import com.samsung.audiosuite.bassguitar.adapter.NoteBackgroundGridAdapter;
import com.samsung.audiosuite.bassguitar.adapter.NoteGridAdapter;
import com.samsung.audiosuite.bassguitar.controllers.FretboardController;

/**
 * The screen the host opens for an instance: the fretboard, played by touch, of the instance's guitar
 * controller, which it gets by binding BassService.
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
				mStatus = intent.getStringExtra( STATUS );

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

	@Override
	protected Intent getBindingIntent()
	{
		return new Intent( this, BassService.class );
	}

	@Override
	public void displayHelp( View v )
	{
	}

	@Override
	public void loadPreset()
	{
	}

	@Override
	public void savePreset()
	{
	}
}
