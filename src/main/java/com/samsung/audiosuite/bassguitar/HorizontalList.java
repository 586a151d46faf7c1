/*
 * Puts one inflated layout inside an AdapterView, fills that layout's LinearLayout with one view
 * per ListAdapter item, and scrolls the row by whole items. setAdapter stores the adapter and
 * rebuilds the children through setViews. onSizeChanged sets each item's width to a seventh of the
 * view's width and applies it to the existing children. scrollByItems moves the row's scrollX in
 * steps of that width. Selection is not supported: getSelectedView returns null and setSelection
 * does nothing.
 */
package com.samsung.audiosuite.bassguitar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HorizontalList extends AdapterView
{
	ViewGroup.LayoutParams mParams;
	int mElementWidth;
	View inflatedView;
	private ListAdapter mAdapter;

	public HorizontalList( Context context )
	{
		super( context );
		init( context );
	}

	public HorizontalList( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		init( context );
	}

	private void init( Context context )
	{
		inflatedView = LayoutInflater.from( context ).inflate( R.layout.horizontallist, this, false );
		// addViewInLayout attaches the child without requesting a new layout pass, which matters
		// because init runs from the constructors.
		this.addViewInLayout( inflatedView, 0, inflatedView.getLayoutParams() );
	}

	private void setViews()
	{
		LinearLayout layout = (LinearLayout) findViewById( R.id.list_root );

		List list = new ArrayList();
		int itemCount = mAdapter.getCount();

		for ( int i = 0; i < itemCount; i++ )
			list.add( mAdapter.getView( i, i < layout.getChildCount() ? layout.getChildAt( i ) : null, layout ) );

		// Every view is collected before removal, because a reused view must lose its old parent
		// before addView can take it again.
		layout.removeAllViews();

		for ( int i = 0, numViews = list.size(); i < numViews; i++ )
		{
			( (View) list.get( i ) ).getLayoutParams().width = mElementWidth;
			layout.addView( (View) list.get( i ) );
		}
	}

	@Override
	public ListAdapter getAdapter()
	{
		return mAdapter;
	}

	@Override
	public View getSelectedView()
	{
		return null;
	}

	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom )
	{
		// Only the inflated root is laid out, and it fills this view's full bounds.
		inflatedView.layout( 0, 0, getWidth(), getHeight() );
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		inflatedView.measure( widthMeasureSpec, heightMeasureSpec );
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		super.onSizeChanged( w, h, oldw, oldh );

		// Seven elements fit across the visible width.
		mElementWidth = w / 7;

		LinearLayout layout = (LinearLayout) findViewById( R.id.list_root );
		( (View) layout.getParent() ).getLayoutParams().width = w;

		for ( int i = 0, numViews = layout.getChildCount(); i < numViews; i++ )
			layout.getChildAt( i ).getLayoutParams().width = mElementWidth;
		// The layout request is posted, so the new widths are picked up in a later layout pass
		// rather than during the current one.
		post( new Runnable()
		{
			@Override
			public void run()
			{
				layout.requestLayout();
			}
		} );

	}

	public void scrollByItems( int scrollOffset )
	{
		LinearLayout layout = (LinearLayout) findViewById( R.id.list_root );

		int currentPosition = layout.getScrollX();
		// Example: a width of 700 gives items 100 wide, and with 10 items the right limit is 1000
		// - 700 = 300, so a positive offset is ignored once scrollX reaches 300, and a negative
		// one is ignored at scrollX 0.
		if ( currentPosition <= 0 && scrollOffset < 0 )
			return;
		if ( scrollOffset > 0 && currentPosition >= mElementWidth * mAdapter.getCount() - getWidth() )
			return;
		layout.scrollBy( mElementWidth * scrollOffset, 0 );
	}

	@Override
	public void setAdapter( Adapter adapter )
	{
		setAdapter( (ListAdapter) adapter );
	}

	public void setAdapter( ListAdapter listAdapter )
	{
		mAdapter = listAdapter;
		setViews();
	}

	@Override
	public void setSelection( int position )
	{
	}

}
