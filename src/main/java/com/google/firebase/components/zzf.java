package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Holds published events in a queue until zza() runs; after that, each event goes straight to the
 * handlers registered for its exact type.
 */
class zzf implements Publisher, Subscriber {
    private final Executor zzc;
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> zza = new HashMap<>();
    // Events published before zza() is called are queued here
    @GuardedBy("this")
    private Queue<Event<?>> zzb = new ArrayDeque<>();

    zzf(Executor executor) {
        this.zzc = executor;
    }


    public void publish(final Event<?> event) {
        Preconditions.checkNotNull(event);

        synchronized (this) {
            if (zzb != null) {
                zzb.add(event);
                return;
            }
        }

        // Handlers are dispatched outside the lock, each on its own executor, so handler code
        // never runs while this monitor is held.
        for (final Map.Entry entry : zza(event)) {
            ((Executor) entry.getValue()).execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }

    }

    /**
     * Returns an empty set when nothing is registered for the type. A ConcurrentHashMap entry set
     * can be iterated after the lock is released.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> zza(Event<?> event) {
        Map map = zza.get(event.getType());
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        if (!zza.containsKey(type)) {
            zza.put(type, new ConcurrentHashMap<>());
        }
        zza.get(type).put((EventHandler<Object>) handler, executor);
    }

    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, zzc, handler);
    }

    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        ConcurrentHashMap<EventHandler<Object>, Executor> handlers = zza.get(type);
        if (handlers != null) {
            handlers.remove(handler);
            if (handlers.isEmpty()) {
                zza.remove(type);
            }
        }
    }

    /**
     * Flushes the queue once. Later calls find zzb null and do nothing.
     */
    final void zza() {
        Queue pending;
        synchronized (this) {
            if (zzb != null) {
                pending = zzb;
                // This must be cleared before republishing. Otherwise each publish would add the
                // event back to the queue being iterated.
                zzb = null;
            } else {
                pending = null;
            }
        }

        if (pending != null) {
            Iterator iterator = pending.iterator();

            while (iterator.hasNext()) {
                Event event = (Event) iterator.next();
                publish(event);
            }
        }

    }
}
