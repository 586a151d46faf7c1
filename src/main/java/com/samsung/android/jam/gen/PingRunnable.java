/*
 * Background loop that, every five seconds, sends "ping" to each ProcessorWrapper in the service's
 * mProcessorMap, skipping rounds while the map is null or empty.
 */
package com.samsung.android.jam.gen;

import android.util.Log;

import java.util.Collection;

class PingRunnable implements Runnable
{
  final GeneratorService service;

  PingRunnable(GeneratorService service)
  {
    this.service = service;
  }

  @Override
  public void run()
  {
    try
    {
      while (!Thread.currentThread().isInterrupted())
      {
        // Sleeping first delays the first ping by five seconds; an interrupt during the sleep ends
        // the loop through the catch.
        Thread.sleep(5000L);
        if ((this.service.mProcessorMap != null) && (this.service.mProcessorMap.size() > 0))
        {
          Log.v(GeneratorService.TAG, "sendPing");
          for (GeneratorService.ProcessorWrapper wrapper : (Collection<GeneratorService.ProcessorWrapper>) this.service.mProcessorMap.values())
            wrapper.sendCommand("ping");
        }
      }
    } catch (InterruptedException e) {
      Log.d(GeneratorService.TAG, "breakPing");
    }
  }
}
