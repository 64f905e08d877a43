/*
 * Runnable that calls whichever function the shared holder references when run.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import kotlin.jvm.internal.Ref

internal class FunctionRunnable(private val function: Ref.ObjectRef<() -> Unit>) : Runnable {
    override fun run() {
        function.element()
    }
}
