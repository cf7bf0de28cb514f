/*
 * Empty final event class carrying no data, only its type.
 */
package com.fm.event;

public final class OnChangeMccEvent {
}
