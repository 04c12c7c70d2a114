// Stand-in for Alibaba Cloud push's CloudPushService and CommonCallback.
package com.alibaba.sdk.android.push

import android.content.Context
import java.util.UUID

/** Registers this device for push and binds one account to it. */
class CloudPushService {
  /** This device's id, null until [register] succeeds. */
  var deviceId: String? = null
    private set
  private var account: String? = null

  fun register(context: Context, callback: CommonCallback) {
    // Makes a random 32-hex-character id on the device and answers at once, unlike the real
    // service, which registers with the push server before answering.
    if (deviceId == null) deviceId = UUID.randomUUID().toString().replace("-", "")
    callback.onSuccess(deviceId)
  }

  /** Binds [account] (1 to 64 bytes) to this device, replacing the one bound before. */
  fun bindAccount(account: String, callback: CommonCallback) {
    when {
      deviceId == null -> callback.onFailed("NOT_REGISTERED", "register the device first")
      account.isEmpty() || account.toByteArray().size > 64 -> callback.onFailed("INVALID_ACCOUNT", "account must be 1 to 64 bytes")
      else -> {
        this.account = account
        callback.onSuccess(account)
      }
    }
  }

  fun unbindAccount(callback: CommonCallback) {
    if (deviceId == null) return callback.onFailed("NOT_REGISTERED", "register the device first")
    account = null
    callback.onSuccess(null)
  }
}

interface CommonCallback {
  fun onSuccess(response: String?)
  fun onFailed(errorCode: String?, errorMessage: String?)
}
