/*
 * Creates, registers and activates a SapaProcessor for one session, then wires it into the service
 * in order: it sets the app info's port from it, reports the instance's actions, runs
 * post-activation, subscribes events with the given status, adds the app as active and finally
 * attaches the processor to the session. An InstantiationException or RuntimeException at any step
 * stops the sequence, marks the session's init as failed and shows the could-not-instantiate
 * toast.
 */
package com.samsung.android.jam.gen;

import android.util.Log;

import com.talrivel.widgets.R;
import com.samsung.android.sdk.professionalaudio.SapaProcessor;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;
import com.samsung.android.sdk.professionalaudio.app.SapaConnectionNotSetException;

import java.security.InvalidParameterException;

class ProcessorInitTask implements Runnable
{
  final GeneratorService.ProcessorWrapper session;
  final GeneratorService service;
  final SapaAppInfo info;
  final String status;

  ProcessorInitTask(GeneratorService.ProcessorWrapper session, GeneratorService service, SapaAppInfo info, String status)
  {
    this.session = session;
    this.service = service;
    this.info = info;
    this.status = status;
  }

  @Override
  public void run()
  {
    try
    {
      // The processor gets the session's status listener, so its status callbacks go to that
      // session.
      final SapaProcessor processor = new SapaProcessor(this.session.service, null, this.session.statusListener);

      this.session.sapaService.register(processor);
      processor.activate();
      info.setPortFromSapaProcessor(processor);
      this.session.service.reportActions(this.session.service.getActions(this.info.getApp().getInstanceId()), this.info);
      this.session.service.onPostActivate(this.info);
      this.session.service.subscribeEvents(this.info, this.status);
      // Failures to add the active app are only printed; the processor is still attached
      // afterwards.
      try
      {
        this.session.service.mSapaAppService.addActiveApp(this.info);
      }
      catch (InvalidParameterException e)
      {
        e.printStackTrace();
      }
      catch (SapaConnectionNotSetException e)
      {
        e.printStackTrace();
      }
      session.onAttachedProcessor(processor);
    }
    catch (InstantiationException e)
    {
      Log.w(GeneratorService.TAG, "InstantiationException during SapaProcessor init; e=" + e);
      // On this path the processor is never attached to the session.
      this.session.initFailed = true;
      this.session.showErrorToast(R.string.generator_service_sapaprocessor_could_not_instantiate);
    }
    catch (RuntimeException e)
    {
      Log.w(GeneratorService.TAG, "RuntimeException during SapaProcessor init; e=" + e);
      this.session.initFailed = true;
      this.session.showErrorToast(R.string.generator_service_sapaprocessor_could_not_instantiate);
    }
  }
}
