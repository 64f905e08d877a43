package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import android.app.Activity
import android.content.Intent
import android.net.VpnService

/**
 * Asks for the VPN permission and returns the result; it has no view.
 */
class GrantPermissionActivity : Activity() {

    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        super.onActivityResult(request, result, data)
        setResult(result)
        finish()
    }

    override fun onStart() {
        super.onStart()
        // prepare returns null when permission is already granted, so OK is returned without
        // showing any dialog.
        val intent = VpnService.prepare(this)
        if (intent == null) {
            onActivityResult(0, Activity.RESULT_OK, null)
        } else {
            startActivityForResult(intent, 0)
        }
    }

}
