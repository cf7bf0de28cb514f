/*
 * Declares an empty final class with no fields or methods.
 */
package com.pelrorio.adman.voice;

public final class VoiceHelper {
}
