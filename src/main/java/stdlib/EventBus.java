/*
 * Routes events to handlers. registerForEvent appends a callback to that event's list, and
 * fireEvent calls every callback in the list on the caller's own thread, passing the payload.
 * Guice keeps one instance, so every part that injects the bus shares the same lists.
 */
package stdlib;

import com.google.inject.Singleton;

import common.lib.Processable;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers each fired event, with its payload, to every handler registered for it, in the order
 * they registered. One bus per game.
 */
@Singleton
public class EventBus {
	public enum Event {
		ROUND_START
	}

	private final Map<Event, List<Processable<Object>>> handlers =
			new EnumMap<Event, List<Processable<Object>>>(Event.class);

	public EventBus() {
		for (Event e : Event.values()) {
			// Every event gets its list here, so handlers.get never returns null below.
			// Copy-on-write lets a handler register or unregister while fireEvent is iterating;
			// the change takes effect from the next fire.
			handlers.put(e, new CopyOnWriteArrayList<Processable<Object>>());
		}
	}

	public void registerForEvent(Event event, Processable<Object> handler) {
		handlers.get(event).add(handler);
	}

	public void unregisterForEvent(Event event, Processable<Object> handler) {
		// Removes only the first equal registration, so a handler that was added twice is still
		// called once.
		handlers.get(event).remove(handler);
	}

	public void fireEvent(Event event, Object payload) {
		for (Processable<Object> handler : handlers.get(event)) {
			handler.Process(payload);
		}
	}
}
