/*
 * Checks that LimitSizeQueue, writing into a given list with room for three, keeps the newest item
 * first and drops the oldest. It also checks that top moves an item to the front.
 */
package com.fm.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class LimitSizeQueueTest {

    @Test
    public void keepsTheNewestFirstDropsTheOldestAndMovesAPickToTheFront() {
        ArrayList<String> history = new ArrayList<>();
        LimitSizeQueue<String> queue = new LimitSizeQueue<>(history, 3);
        for (String word : new String[] {"jazz", "rock", "news", "talk"}) {
            queue.add(word);
        }
        assertEquals(Arrays.asList("talk", "news", "rock"), history);

        // top(2) moves "rock" from index 2 to the front. top(5) is past the end and leaves the
        // list unchanged.
        queue.top(2);
        assertEquals(Arrays.asList("rock", "talk", "news"), history);
        queue.top(5);
        assertEquals(Arrays.asList("rock", "talk", "news"), history);
    }
}
