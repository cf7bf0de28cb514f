/*
 * Wraps JUnit-style assertions behind one static debug switch, so the same checks can stay in app
 * code and only throw while debugging. The overloads without a message pass a null message to
 * their message-taking twin. Most of those either delegate to junit.framework.Assert or test the
 * condition locally and route failures through failNotEquals, failSame, failNotSame or fail. Those
 * helpers build the text, and fail throws AssertionFailedError. setDebug(true) must be called
 * first; until then every call returns quietly.
 */
package com.fm.util

import android.os.Looper
import junit.framework.Assert
import junit.framework.AssertionFailedError
import junit.framework.ComparisonFailure

/**
 * The protected constructor keeps outside code from creating instances, so everything is reached
 * through the companion object.
 */
class AssertHelper protected constructor() {

    companion object {
        // Assertions only fail while debug is enabled
        private var debug = false

        /**
         * Each check reads this when it runs, so switching it only changes the outcome of later
         * calls.
         */
        fun setDebug(value: Boolean) {
            debug = value
        }

        public fun assertEquals(expected: Boolean, actual: Boolean) {
            assertEquals(null, expected, actual)
        }

        /**
         * Looper.myLooper() is null on a thread with no looper, so a plain worker thread also
         * passes here; assertSubThread performs the same test.
         */
        public fun assertNotMainThread() {
            if (debug) {
                assertTrue(Looper.getMainLooper() != Looper.myLooper())
            }

        }

        /**
         * Fails on any thread whose looper is not the main one, including threads that have no
         * looper at all.
         */
        public fun assertMainThread() {
            if (debug) {
                assertTrue(Looper.getMainLooper() == Looper.myLooper())
            }
        }

        public fun assertSubThread() {
            if (debug) {
                assertTrue(Looper.getMainLooper() != Looper.myLooper())
            }
        }

        public fun assertEquals(expected: Byte, actual: Byte) {
            assertEquals(null, expected, actual)
        }

        public fun assertEquals(expected: Char, actual: Char) {
            assertEquals(null, expected, actual)
        }

        public fun assertEquals(expected: Double, actual: Double, delta: Double) {
            assertEquals(null, expected, actual, delta)
        }

        public fun assertEquals(expected: Float, actual: Float, delta: Float) {
            assertEquals(null, expected, actual, delta)
        }

        public fun assertEquals(expected: Int, actual: Int) {
            assertEquals(null, expected, actual)
        }

        public fun assertEquals(expected: Long, actual: Long) {
            assertEquals(null, expected, actual)
        }

        public fun assertEquals(expected: Any, actual: Any) {
            assertEquals(null, expected, actual)
        }

        public fun assertEquals(expected: Short, actual: Short) {
            assertEquals(null, expected, actual)
        }

        public fun assertEquals(message: String?, expected: Boolean, actual: Boolean) {
            if (debug) {
                Assert.assertEquals(message, expected, actual)
            }
        }

        public fun assertEquals(message: String?, expected: Byte, actual: Byte) {
            if (debug) {
                Assert.assertEquals(message, expected, actual)
            }
        }

        public fun assertEquals(message: String?, expected: Char, actual: Char) {
            if (debug) {
                Assert.assertEquals(message, expected, actual)
            }
        }

        public fun assertEquals(message: String?, expected: Double, actual: Double, delta: Double) {
            if (debug) {
                // An infinite expected value must match exactly. Below, as in JUnit, equal values
                // (NaN and NaN too) pass, and a NaN difference fails.
                if (java.lang.Double.isInfinite(expected)) {
                    if (expected != actual) {
                        failNotEquals(message, expected, actual)
                    }
                } else if (java.lang.Double.compare(expected, actual) != 0 && !(Math.abs(expected - actual) <= delta)) {
                    failNotEquals(message, expected, actual)
                }
            }
        }

        public fun assertEquals(message: String?, expected: Float, actual: Float, delta: Float) {
            if (debug) {
                // Same rules as the Double overload. With expected 1.0f, actual 1.05f and delta
                // 0.1f the values differ, but the gap of 0.05 is within delta, so the check
                // passes. A NaN actual against a finite expected gives a NaN gap, which fails.
                if (java.lang.Float.isInfinite(expected)) {
                    if (expected != actual) {
                        failNotEquals(message, expected, actual)
                    }
                } else if (java.lang.Float.compare(expected, actual) != 0 && !(Math.abs(expected - actual) <= delta)) {
                    failNotEquals(message, expected, actual)
                }
            }
        }

        public fun assertEquals(message: String?, expected: Int, actual: Int) {
            if (debug) {
                Assert.assertEquals(message, expected, actual)
            }
        }

        public fun assertEquals(message: String?, expected: Long, actual: Long) {
            if (debug) {
                Assert.assertEquals(message, expected, actual)
            }
        }

        public fun assertEquals(message: String?, expected: Any?, actual: Any?) {
            if (debug) {
                // Passes when both are null or expected.equals(actual); a null expected with a
                // non-null actual, or the reverse, fails with the formatted message.
                if (expected == null && actual == null) {

                } else if ((expected != null) && (expected == actual)) {

                } else {
                    failNotEquals(message, expected, actual)
                }
            }
        }

        public fun assertEquals(message: String?, expected: Short, actual: Short) {
            if (debug) {
                Assert.assertEquals(message, expected, actual)
            }
        }

        /**
         * Resolves to the String? overload below, so a mismatch raises ComparisonFailure instead
         * of the formatted AssertionFailedError used for other objects.
         */
        public fun assertEquals(expected: String, actual: String) {
            assertEquals(null, expected, actual)
        }

        public fun assertEquals(message: String?, expected: String?, actual: String?) {
            if (debug) {
                if (expected == null && actual == null) {

                } else if ((expected != null) && (expected == actual)) {

                } else {
                    // Thrown directly rather than through fail, so only the debug check above
                    // gates it.
                    throw ComparisonFailure(message, expected, actual)
                }
            }
        }

        public fun assertFalse(condition: Boolean) {
            assertFalse(null, condition)
        }

        public fun assertFalse(message: String?, condition: Boolean) {
            // Inverts the condition so that the debug gating and message handling live only in
            // assertTrue and fail.
            assertTrue(message, !condition)
        }

        public fun assertNotNull(`object`: Any) {
            assertNotNull(null, `object`)
        }

        public fun assertNotNull(message: String?, `object`: Any?) {
            assertTrue(message, `object` != null)
        }

        public fun assertNotSame(expected: Any, actual: Any) {
            assertNotSame(null, expected, actual)
        }

        public fun assertNotSame(message: String?, expected: Any, actual: Any) {
            // Compares identity, not equals, so two equal but distinct strings pass here.
            if (expected === actual)
                failSame(message)
        }

        public fun assertNull(`object`: Any) {
            assertNull(null, `object`)
        }

        public fun assertNull(message: String?, `object`: Any?) {
            assertTrue(message, `object` == null)
        }

        public fun assertSame(expected: Any, actual: Any) {
            assertSame(null, expected, actual)
        }

        public fun assertSame(message: String?, expected: Any, actual: Any) {
            if (expected !== actual)
                failNotSame(message, expected, actual)
        }

        public fun assertTrue(condition: Boolean) {
            assertTrue(null, condition)
        }

        public fun assertTrue(message: String?, condition: Boolean) {
            // There is no debug check here; fail decides whether anything is thrown.
            if (!condition) {
                fail(message)
            }
        }

        @JvmOverloads
        public fun fail(message: String? = null) {

            if (debug) {
                throw AssertionFailedError(message)
            }
        }

        private fun failNotEquals(message: String?, expected: Any?, actual: Any?) {
            if (debug) {
                fail(format(message, expected, actual))
            }
        }

        private fun failNotSame(message: String?, expected: Any?, actual: Any?) {
            if (debug) {
                // A null message adds nothing; otherwise the message and a space go in front of
                // the text.
                val formatted = if (message != null) message + " " else ""
                fail(formatted + "expected same:<" + expected + "> was not:<" + actual + ">")
            }
        }

        private fun failSame(message: String?) {
            if (debug) {
                val formatted = if (message != null) message + " " else ""
                fail(formatted + "expected not same")
            }
        }

        /**
         * With message "size", expected 3 and actual 4 this returns "size expected:<3> but
         * was:<4>"; a null message drops the prefix.
         */
        internal fun format(message: String?, expected: Any?, actual: Any?): String {
            var formatted = ""
            if (message != null) {
                formatted = message + " "
            }
            return formatted + "expected:<" + expected + "> but was:<" + actual + ">"
        }
    }
}
