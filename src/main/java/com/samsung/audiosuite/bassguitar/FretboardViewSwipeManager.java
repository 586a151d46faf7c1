package com.samsung.audiosuite.bassguitar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.samsung.android.jamutilities.logging.JamLog;
import com.samsung.audiosuite.bassguitar.adapter.FretboardAdapter;
import com.samsung.audiosuite.bassguitar.model.FretboardViewModel;
import com.samsung.audiosuite.bassguitar.model.FretboardViewModel.Position;
import com.samsung.audiosuite.bassguitar.model.FretboardViewModel.PositionListener;
import com.samsung.audiosuite.bassguitar.model.GuitarModel;

import java.util.ArrayList;

/**
 * A class for controlling fretboard scrolling. The main interface to be used from outside is the
 * {@link #swipeToLeft()} and {@link #swipeToRight()} methods, which scroll the fretboard by single fret.
 * 
 * Scrolling works by observing the {@link PositionListener} interface and changing the scroll positions of
 * certain views while the fretboard model does the actual work.
 * Updating is done in the application main thread, so the observers need not be thread safe.
 */
public class FretboardViewSwipeManager implements PositionListener, GuitarModel.Holder.Listener
{
	final static String TAG = "bassguitar:j:" + FretboardViewSwipeManager.class.getSimpleName();

	final RecyclerView mRecyclerView;
	final FretboardAdapter mFretboardAdapter;

	/**
	 * The views that should be kept in sync with the fretboard horizontal scroll position.
	 */
	final ArrayList mScrollViews = new ArrayList();

	private final Handler mHandler;
	private final GuitarModel.Holder mHolder;

	private final ImageButton mFretboardScrollLeft;
	private final ImageButton mFretboardScrollRight;
	private final ImageButton mFretboardScrollPrevPage;
	private final ImageButton mFretboardScrollNextPage;

	/**
	 * Constructs a FretboardViewSwipeManager object with the given fretboard view and guitar model holder.
	 * 
	 * @param recyclerView Fretboard view to be adjusted.
	 * @param guitarHolder Guitar holder to get the fretboard view model from.
	 */
	public FretboardViewSwipeManager( RecyclerView recyclerView, GuitarModel.Holder guitarHolder )
	{
		// Position changes are posted to this main-thread handler, so the scroll views and buttons
		// are only touched on the UI thread whichever thread reports the change.
		mHandler = new Handler( Looper.getMainLooper() );

		mRecyclerView = recyclerView;

		mHolder = guitarHolder;
		// Only the holder is observed here; the position listener is attached per model in
		// onGuitarModelChanged.
		mHolder.addListener( this );
		mFretboardAdapter = (FretboardAdapter) mRecyclerView.getAdapter();

		// The RecyclerView's context must be an Activity, and the scroll views and all four
		// buttons must exist in its layout, or the cast or the setOnClickListener calls below
		// fail.
		Activity activity = (Activity) recyclerView.getContext();

		mScrollViews.add( activity.findViewById( R.id.fret_scroll ) );
		mScrollViews.add( activity.findViewById( R.id.active_grid_scroll ) );
		mScrollViews.add( activity.findViewById( R.id.strings_backlight_scroll ) );

		mFretboardScrollLeft = (ImageButton) activity.findViewById( R.id.minus_fret );
		mFretboardScrollLeft.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				swipeToLeft();
			}
		} );
		mFretboardScrollRight = (ImageButton) activity.findViewById( R.id.plus_fret );
		mFretboardScrollRight.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				swipeToRight();
			}
		} );
		mFretboardScrollPrevPage = (ImageButton) activity.findViewById( R.id.to_first );
		mFretboardScrollPrevPage.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				swipeScreenToLeft();
			}
		} );
		mFretboardScrollNextPage = (ImageButton) activity.findViewById( R.id.to_last );
		mFretboardScrollNextPage.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				swipeScreenToRight();
			}
		} );
		updateFretboardScrollButtons();
	}

	/**
	 * Each direction's fret and page buttons are enabled only while more frets lie beyond the
	 * visible range; with no model all four are disabled.
	 */
	final void updateFretboardScrollButtons()
	{
		boolean pageToLeft, pageToRight;
		GuitarModel model = mHolder.getGuitarModel();

		if ( model == null )
			pageToLeft = pageToRight = false;
		else
		{
			FretboardViewModel fretboardViewModel = model.getFretboardViewModel();
			FretboardViewModel.Position position = fretboardViewModel.getPosition();
			pageToLeft = position.firstVisibleFret > fretboardViewModel.getMinimumFret();	// We have more to left.
			pageToRight = position.lastVisibleFret < fretboardViewModel.getMaximumFret();	// We have more to right.
		}
		mFretboardScrollLeft.setEnabled( pageToLeft );
		mFretboardScrollPrevPage.setEnabled( pageToLeft );

		mFretboardScrollRight.setEnabled( pageToRight );
		mFretboardScrollNextPage.setEnabled( pageToRight );
	}

	/**
	 * Callback method to be invoked when the <code>GuitarModel</code> in the holder changes.
	 * 
	 * @param oldGuitarModel Previous guitar model. May be <code>null</code>.
	 * @param newGuitarModel New guitar model. May be <code>null</code>.
	 */
	@Override
	public void onGuitarModelChanged( GuitarModel oldGuitarModel, GuitarModel newGuitarModel )
	{
		if ( oldGuitarModel != null )
			oldGuitarModel.getFretboardViewModel().removePositionListener( this );

		if ( newGuitarModel != null )
		{
			FretboardViewModel fretboardViewModel = newGuitarModel.getFretboardViewModel();
			fretboardViewModel.addPositionListener( this );
			// This also refreshes the buttons for the new model once the posted update runs.
			onPositionChanged( fretboardViewModel.getPosition() );		// Make sure the scroll is set right.
		}
		else
			updateFretboardScrollButtons();
	}

	/**
	 * Callback method to be invoked when the position of the fretboard view model changes.
	 * 
	 * @param position New position of the view model.
	 */
	@Override
	public void onPositionChanged( final Position position )
	{
		// The update runs on a later pass of the main loop, so queued positions are applied in
		// order and the fretboard may have laid out the fret by then.
		mHandler.post( new Runnable()
		{
			@Override
			public void run()
			{
				JamLog.logDebug( TAG, "New position: " + position );
				// The first visible fret's view is found by its item id; it is null when that fret
				// is not laid out, and then the scroll and buttons stay unchanged.
				FretboardAdapter.FretViewHolder viewHolder = (FretboardAdapter.FretViewHolder) mRecyclerView.findViewHolderForItemId( mFretboardAdapter.getFretItemId( position.firstVisibleFret ) );
				if ( viewHolder == null )
				{
					JamLog.logError( TAG, "onPositionChanged: fret viewholder does not exist" );
				}
				else
				{
					// The offset is the item's left edge plus the image's left inside it, e.g. 240
					// + 12 = 252 px; every synced view scrolls to this same x so the layers line
					// up.
					int newScrollOffset = viewHolder.itemView.getLeft() + viewHolder.mImageView.getLeft();
					JamLog.logDebug( TAG, "onPositionChanged: scrolling to " + newScrollOffset );
					for ( View view : (ArrayList<View>) mScrollViews )
						view.scrollTo( newScrollOffset, 0 );
					updateFretboardScrollButtons();
				}
			}
		} );
	}

	/**
	 * Scrolls the fretboard one screen to the left, stopping at the first fret.
	 */
	public void swipeScreenToLeft()
	{
		FretboardViewModel fretboardViewModel = mHolder.getGuitarModel().getFretboardViewModel();
		Position position = fretboardViewModel.getPosition();
		int visible = fretboardViewModel.getNumberOfVisibleFrets();

		// Pages back by a full screen but clamps at fret 0, e.g. first fret 10 with 6 visible
		// gives 4, while first fret 3 gives 0.
		if ( position.firstVisibleFret >= visible )
			fretboardViewModel.changePosition( position.firstVisibleFret - visible );
		else
			fretboardViewModel.changePosition( 0 );
	}

	/**
	 * Scrolls the fretboard one screen to the right, stopping at the last screen.
	 */
	public void swipeScreenToRight()
	{
		FretboardViewModel fretboardViewModel = mHolder.getGuitarModel().getFretboardViewModel();
		Position position = fretboardViewModel.getPosition();
		int visible = fretboardViewModel.getNumberOfVisibleFrets();

		// With 24 frets and 6 visible, a last fret below 17 pages forward by 6; otherwise it jumps
		// to 18, the final screen of frets 18 to 23.
		if ( position.lastVisibleFret < fretboardViewModel.getNumberOfAllFrets() - visible - 1 )
			fretboardViewModel.changePosition( position.firstVisibleFret + visible );
		else
			fretboardViewModel.changePosition( fretboardViewModel.getNumberOfAllFrets() - visible );
	}

	/**
	 * Scrolls the fretboard screen to the left by one fret.
	 */
	public void swipeToLeft()
	{
		FretboardViewModel fretboardViewModel = mHolder.getGuitarModel().getFretboardViewModel();
		Position position = fretboardViewModel.getPosition();

		// At fret 0 nothing changes.
		if ( position.firstVisibleFret > 0 )
			fretboardViewModel.changePosition( position.firstVisibleFret - 1 );
	}

	/**
	 * Scrolls the fretboard screen to the right by one fret.
	 */
	public void swipeToRight()
	{
		FretboardViewModel fretboardViewModel = mHolder.getGuitarModel().getFretboardViewModel();
		Position position = fretboardViewModel.getPosition();

		if ( position.lastVisibleFret < fretboardViewModel.getNumberOfAllFrets() - 1 )			// Stop at the last fret.
			fretboardViewModel.changePosition( position.firstVisibleFret + 1 );
	}

}
