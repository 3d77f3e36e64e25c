/*
 * Completion listener for stopping a remote display on a CastRemoteDisplayLocalService. It logs
 * the outcome through the service, reports a failure to the registered callbacks as status 2202
 * when callbacks are set, and in both cases passes null to the service's static zza.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class RemoteDisplayStopListener
  implements OnCompleteListener<Void>
{
  private CastRemoteDisplayLocalService service;
  
  RemoteDisplayStopListener(CastRemoteDisplayLocalService service)
  {
    this.service = service;
  }
  
  @Override
  public final void onComplete(Task<Void> task)
  {
    if (!task.isSuccessful())
    {
      this.service.zzeb("Unable to stop the remote display, result unsuccessful");
      if (this.service.zzeuw.get() != null) {
        ((CastRemoteDisplayLocalService.Callbacks)this.service.zzeuw.get()).onRemoteDisplaySessionError(new Status(2202));
      }
    }
    else
    {
      this.service.zzeb("remote display stopped");
    }
    CastRemoteDisplayLocalService.zza(this.service, null);
  }
}
