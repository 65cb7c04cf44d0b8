/*
 * Checks that zzf holds published events until zza() is called, then hands each to the handlers of
 * its type, on the handler's own executor or else on the bus's default one, and that an
 * unsubscribed handler gets nothing more.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class ZzfTest {

    private final List<String> log = new ArrayList<>();

    private Executor executor(String name) {
        return command -> {
            log.add(name);
            command.run();
        };
    }

    @Test
    public void queuesEventsUntilFlushedThenDeliversByTypeUntilUnsubscribed() {
        zzf bus = new zzf(executor("default"));
        EventHandler<String> strings = event -> log.add("string " + event.getPayload());
        bus.subscribe(String.class, executor("own"), strings);
        bus.subscribe(Integer.class, event -> log.add("int " + event.getPayload()));

        bus.publish(new Event<>(String.class, "early"));
        bus.publish(new Event<>(Integer.class, 1));
        assertEquals(List.of(), log);

        bus.zza();
        // Each executor logs its name before running the command, so the name just before a
        // handler's line shows which executor carried it.
        assertEquals(List.of("own", "string early", "default", "int 1"), log);

        log.clear();
        bus.unsubscribe(String.class, strings);
        bus.publish(new Event<>(String.class, "late"));
        bus.publish(new Event<>(Integer.class, 2));
        // "late" reaches no one, while Integer events now pass straight through without another
        // zza().
        assertEquals(List.of("default", "int 2"), log);
    }
}
