/*
 * Adapts a no-argument Kotlin lambda to Runnable; each run calls it.
 */
package com.fm.player

internal class FunctionRunnable(private val block: () -> Unit) : Runnable {// block: () -> Unit表示函数类型是(无参数 no-parameter)-->无返回(void)基本等同于Runnable接口的run方法
    override fun run() = block()
}
