/*
 * Routes events to handlers registered per event type, each handler running on its own Executor.
 * Until zza() runs, publish only queues events; zza() takes the queue under the lock and
 * republishes its events in arrival order, after which publish dispatches directly. handlerMap and
 * the queue are guarded by the instance monitor, while dispatch runs outside it.
 */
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

class zzf implements Publisher, Subscriber {
    /**
     * Executor used by the two-argument subscribe.
     */
    private final Executor defaultExecutor;
    /**
     * Keyed by event class; each inner map pairs a handler with its executor, so subscribing the
     * same handler again just replaces its executor.
     */
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();
    // Events published before zza() is called are queued here
    @GuardedBy("this")
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

    zzf(Executor executor) {
        this.defaultExecutor = executor;
    }


    public void publish(final Event<?> event) {
        Preconditions.checkNotNull(event);

        synchronized (this) {
            // Null once zza() has run; until then events are held, not delivered.
            if (pendingEvents != null) {
                pendingEvents.add(event);
                return;
            }
        }

        // The ConcurrentHashMap entry view tolerates subscribe or unsubscribe calls made while it
        // is iterated here outside the lock.
        for (final Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }

    }

    /**
     * Exact-key lookup, so handlers registered for a supertype are not reached; an unknown type
     * yields an empty set.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map<EventHandler<Object>, Executor> map = handlerMap.get(event.getType());
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        if (!handlerMap.containsKey(type)) {
            handlerMap.put(type, new ConcurrentHashMap<>());
        }
        handlerMap.get(type).put((EventHandler<Object>) handler, executor);
    }

    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, defaultExecutor, handler);
    }

    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        ConcurrentHashMap<EventHandler<Object>, Executor> handlers = handlerMap.get(type);
        if (handlers != null) {
            handlers.remove(handler);
            // Dropping the empty inner map lets subscribe recreate it on the next registration.
            if (handlers.isEmpty()) {
                handlerMap.remove(type);
            }
        }
    }

    /**
     * Flushes the queue once. Later calls find pendingEvents null and do nothing.
     */
    final void zza() {
        Queue<Event<?>> pending;
        synchronized (this) {
            if (pendingEvents != null) {
                pending = pendingEvents;
                // Nulling the field before replaying makes the publish calls below dispatch
                // instead of requeue.
                pendingEvents = null;
            } else {
                pending = null;
            }
        }

        if (pending != null) {
            Iterator<Event<?>> iterator = pending.iterator();

            while (iterator.hasNext()) {
                Event<?> event = iterator.next();
                publish(event);
            }
        }

    }
}
