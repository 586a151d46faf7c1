/*
 * Holds the active GuitarController and puts a mock controller in place whenever null is set. The
 * mock wraps a default guitar model, and its MIDI handler discards every message.
 * setGuitarController swaps the controller atomically and, only when the instance changes,
 * notifies controller listeners first and model listeners second. The old and new models are taken
 * from the replaced and new controllers. getGuitarModel always reads through the current
 * controller.
 */
package com.samsung.audiosuite.bassguitar;

import android.content.Context;

import com.samsung.audiosuite.bassguitar.controllers.GuitarController;
import com.samsung.audiosuite.bassguitar.controllers.MidiHandler;
import com.samsung.audiosuite.bassguitar.model.Factory;
import com.samsung.audiosuite.bassguitar.model.GuitarModel;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the current guitar controller, falling back to a mock controller, and notifies listeners when the
 * controller or its model changes.
 */
class InstanceHolder implements GuitarController.Holder, GuitarModel.Holder
{
	/**
	 * Never holds null: the constructor stores the mock, and setGuitarController replaces null
	 * with the mock.
	 */
	private final AtomicReference mGuitarController;
	private final GuitarController mMockGuitarController;
	private final Set mControllerListeners;
	private final Set mModelListeners;

	InstanceHolder( Context context )
	{
		// Copy-on-write sets iterate over a snapshot, so a listener that adds or removes listeners
		// during a notification does not change the pass in progress; duplicate registrations are
		// ignored.
		mControllerListeners = new CopyOnWriteArraySet();
		mModelListeners = new CopyOnWriteArraySet();

		GuitarModel fakeModel = Factory.createDefaultGuitar( Factory.createDefaultFretboardView( context ) );
		mMockGuitarController = com.samsung.audiosuite.bassguitar.controllers.Factory.createGuitarController(
			fakeModel,
			new MidiHandler()
			{

				@Override
				public void sendMidi( String msg )
				{
				}
			} );

		mGuitarController = new AtomicReference( mMockGuitarController );
	}

	void setGuitarController( GuitarController gc )
	{
		if ( gc == null )
			gc = mMockGuitarController;

		// getAndSet returns exactly the value it replaced, so the comparison below uses the true
		// previous controller even if calls race.
		GuitarController currentController = (GuitarController) mGuitarController.getAndSet( gc );
		// Setting the same instance again is silent; for example, two calls with null in a row
		// notify only on the first call, since the second compares the mock with itself.
		if ( currentController != gc )
		{
			GuitarModel oldModel = null;
			if ( currentController != null )
				oldModel = currentController.getGuitarModel();

			GuitarModel newModel = null;
			if ( gc != null )
				newModel = gc.getGuitarModel();

			notifyOnControllerChanged( currentController, gc );
			notifyOnModelChanged( oldModel, newModel );
		}
	}

	private void notifyOnControllerChanged( GuitarController oldC, GuitarController newC )
	{
		for ( Object obj : mControllerListeners )
		{
			GuitarController.Holder.Listener listener = (GuitarController.Holder.Listener) obj;
			listener.onGuitarControllerChanged( oldC, newC );
		}
	}

	private void notifyOnModelChanged( GuitarModel oldM, GuitarModel newM )
	{
		for ( Object obj : mModelListeners )
		{
			com.samsung.audiosuite.bassguitar.model.GuitarModel.Holder.Listener listener = (com.samsung.audiosuite.bassguitar.model.GuitarModel.Holder.Listener) obj;
			listener.onGuitarModelChanged( oldM, newM );
		}
	}

	@Override
	public boolean addListener( GuitarController.Holder.Listener listener )
	{
		// Returns false when the listener was already registered.
		return mControllerListeners.add( listener );
	}

	@Override
	public boolean addListener( com.samsung.audiosuite.bassguitar.model.GuitarModel.Holder.Listener listener )
	{
		return mModelListeners.add( listener );
	}

	@Override
	public GuitarController getGuitarController()
	{
		return (GuitarController) mGuitarController.get();
	}

	@Override
	public com.samsung.audiosuite.bassguitar.model.GuitarModel getGuitarModel()
	{
		return getGuitarController().getGuitarModel();
	}

	@Override
	public boolean isMockController()
	{
		return getGuitarController() == mMockGuitarController;
	}

	@Override
	public boolean isMockModel()
	{
		// The model belongs to the controller, so the model counts as the mock exactly when the
		// controller is the mock.
		return getGuitarController() == mMockGuitarController;
	}

	@Override
	public boolean removeListener( GuitarController.Holder.Listener listener )
	{
		return mControllerListeners.remove( listener );
	}

	@Override
	public boolean removeListener( com.samsung.audiosuite.bassguitar.model.GuitarModel.Holder.Listener listener )
	{
		return mModelListeners.remove( listener );
	}

}
