/*
 * Tests Promise's Then and Catch chaining, adoption of a promise returned from Then, All and Race.
 * Callbacks never run synchronously, but on later main-looper turns. Each test builds its chains,
 * advances the looper with run(ms), then compares the tags in seen. later() makes a promise
 * settled by a delayed main-looper post, so timings are in looper milliseconds: at 300 ms "a"
 * resolves, at 100 ms "b" resolves.
 */
package com.lorretec.ddxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromiseTest {
    private final List<String> seen = new ArrayList<>();

    /**
     * Returns a callback that appends "tag:value", printing Object arrays element by element so
     * All's result reads "[a, b, c]". It returns null, so the chain goes on with null.
     */
    private Promise.INext record(final String tag) {
        return v -> {
            seen.add(tag + ":" + (v instanceof Object[] ? Arrays.toString((Object[]) v) : v));
            return null;
        };
    }

    /** Settles on the main looper after ms. */
    private static Promise later(final Object value, final long ms, final boolean reject) {
        // The flag picks which settle function the post calls: rej when true, resolve otherwise.
        return new Promise((resolve, rej) -> new Handler(Looper.getMainLooper())
                .postDelayed(() -> (reject ? rej : resolve).accept(value), ms));
    }

    private static void run(long ms) {
        // idleFor advances the looper clock by ms and runs everything due. run(0) runs only work
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void thenChainsReturnValuesOnLaterTurns() {
        // 1 becomes 2, then 20. seen is still empty before run(0), which proves Then callbacks
        // wait for a later turn.
        Promise.Resolve(1).Then(v -> (Integer) v + 1).Then(v -> (Integer) v * 10).Then(record("r"));
        assertTrue(seen.isEmpty());
        run(0);
        assertEquals(Arrays.asList("r:20"), seen);
    }

    @Test
    public void returnedPromiseIsAdoptedResolvedOrRejected() {
        // The returned promises are adopted: the outer chains settle only when the inner ones do,
        // at 100 and 200 ms. After 50 ms nothing has settled; after 250 ms both have, in timer
        // order.
        Promise.Resolve(1).Then(v -> later("inner", 100, false)).Then(record("r"), record("e"));
        Promise.Resolve(1).Then(v -> later("bad", 200, true)).Then(record("r"), record("e"));
        run(50);
        assertTrue(seen.isEmpty());
        run(200);
        assertEquals(Arrays.asList("r:inner", "e:bad"), seen);
    }

    @Test
    public void rejectionPassesThroughThenToCatch() {
        // Then with only a resolve callback passes a rejection down the chain untouched until
        // Catch. A throw inside Then becomes a rejection whose reason is the exception itself.
        Promise.Reject("boom").Then(record("skipped")).Then(record("skipped")).Catch(record("c"));
        Promise.Resolve(1).Then(v -> {
            throw new IllegalStateException("thrown");
        }).Then(record("skipped")).Catch(e -> seen.add("c:" + ((Exception) e).getMessage()));
        run(0);
        assertEquals(Arrays.asList("c:boom", "c:thrown"), seen);
    }

    @Test
    public void catchPassesValuesAndRecovers() {
        // Catch on a resolved promise passes 5 through. Catch returning a value turns the chain
        // back to resolved.
        Promise.Resolve(5).Catch(record("skipped")).Then(record("r"));
        Promise.Reject("e").Catch(e -> "recovered").Then(record("r"));
        run(0);
        assertEquals(Arrays.asList("r:5", "r:recovered"), seen);
    }

    @Test
    public void allKeepsInputOrderAndFirstRejectionWins() {
        // All keeps input order, not settle order. "c" settles at once, "b" at 100 ms and "a" at
        // 300 ms, giving [a, b, c] only at 300 ms. In the second call "x" rejects first, at 100
        // ms. The later rejection of "y" at 200 ms is not delivered, so "e:x" appears once.
        Promise.All(new Promise[] {later("a", 300, false), later("b", 100, false), Promise.Resolve("c")})
                .Then(record("all"));
        Promise.All(new Promise[] {later("a", 300, false), later("x", 100, true), later("y", 200, true)})
                .Then(record("r"), record("e"));
        run(150);
        assertEquals(Arrays.asList("e:x"), seen);
        run(300);
        assertEquals(Arrays.asList("e:x", "all:[a, b, c]"), seen);
    }

    @Test
    public void allOfNoPromisesResolvesEmpty() {
        // An empty input resolves on the next turn with an empty array.
        Promise.All(new Promise[0]).Then(record("all"));
        run(0);
        assertEquals(Arrays.asList("all:[]"), seen);
    }

    @Test
    public void raceTakesFirstSettled() {
        // Race settles with whichever input settles first: "fast" resolves at 100 ms, and "err"
        // rejects at 200 ms, before "slow" at 300 ms.
        Promise.Race(new Promise[] {later("slow", 300, false), later("fast", 100, false)}).Then(record("r"), record("e"));
        Promise.Race(new Promise[] {later("slow", 300, false), later("err", 200, true)}).Then(record("r"), record("e"));
        run(400);
        assertEquals(Arrays.asList("r:fast", "e:err"), seen);
    }
}
