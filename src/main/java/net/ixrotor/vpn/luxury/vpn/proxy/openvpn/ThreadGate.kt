package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

/**
 * A reusable one-shot gate: await() blocks until signal() is called.
 */
class ThreadGate {

    private val lock = Object()

    private @Volatile var signaled = false

    constructor(signaled: Boolean) {
        this.signaled = signaled
    }

    /** Clears the gate so a subsequent await() will block until signal() again. */
    fun reset() {
        // This is not under the lock; volatile makes the cleared flag visible to other threads.
        signaled = false
    }

    /** Opens the gate, releasing any thread blocked in await(). */
    fun signal() {
        synchronized(lock) {
            signaled = true
            // notify wakes one waiter, and await clears the flag, so each signal releases at most
            // one thread.
            lock.notify()
        }
    }

    /** Blocks the calling thread until signal() is next called, then consumes it. */
    @Throws(InterruptedException::class)
    fun await() {
        synchronized(lock) {
            while (!signaled) {
                lock.wait()
            }
            signaled = false
        }
    }
}
