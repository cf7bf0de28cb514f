package com.fm.task

/**
 * Runs ioAction on an IO thread as soon as it is created and hands its result to mainAction on
 * the main thread.
 */
class ThreadTask<T>(ioAction: () -> T, mainAction: (T) -> Unit) {
    init {
        runIOThread {
            val result = ioAction.invoke()
            runMainThread { mainAction.invoke(result) }
        }
    }
}
