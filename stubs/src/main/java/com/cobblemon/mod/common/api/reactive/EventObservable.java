// Stand-in for Cobblemon's event observables (not the real class): listeners by priority, then the caller's follow-up unless canceled.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.Cancelable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private final List<Listener<T>> listeners = new ArrayList<>();

    public synchronized void subscribe(Priority priority, Function1<T, Unit> handler) {
        listeners.add(new Listener<>(priority, handler));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    public void post(T event, Function1<? super T, Unit> then) {
        List<Listener<T>> current;
        synchronized (this) {
            current = List.copyOf(listeners);
        }
        for (Listener<T> listener : current) listener.handler().invoke(event);
        if (!(event instanceof Cancelable c && c.isCanceled())) then.invoke(event);
    }

    public void post(T[] events, Function1<? super T, Unit> then) {
        for (T event : events) post(event, then);
    }

    private record Listener<T>(Priority priority, Function1<T, Unit> handler) {
    }
}
