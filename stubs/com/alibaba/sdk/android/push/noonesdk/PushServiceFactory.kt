// Stand-in for Alibaba Cloud push's PushServiceFactory.
package com.alibaba.sdk.android.push.noonesdk

import android.content.Context
import com.alibaba.sdk.android.push.CloudPushService

/** Hands out this process's one push service, once [init] has run. */
object PushServiceFactory {
  private var service: CloudPushService? = null

  /**
   * Ignores the context, which the real factory uses to start the SDK.
   */
  fun init(context: Context) {
    if (service == null) service = CloudPushService()
  }

  fun getCloudPushService(): CloudPushService = checkNotNull(service) { "PushServiceFactory.init was not called" }
}
