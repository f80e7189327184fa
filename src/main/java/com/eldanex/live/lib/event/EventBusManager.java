/*
 * Wraps the default EventBus behind a lazily created process-wide singleton and ignores null
 * events and subscribers. register and unregister check the current registration first, so
 * repeating either call does nothing, and any exception they raise is swallowed.
 */
package com.eldanex.live.lib.event;

import com.eldanex.live.lib.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class EventBusManager {

    private static final String TAG = "EventBusManager";
    private EventBus eventBus;
    private static EventBusManager instance;

    public EventBusManager() {
        // Every EventBusManager, including ones made with new, shares the same default bus.
        eventBus = EventBus.getDefault();
    }

    public void post(Object object) {
        if (object == null) {
            Logger.d(TAG, "post null object");
            return;
        }

        eventBus.post(object);
    }

    public void register(Object object) {
        if (object == null) {
            return;
        }
        try {
            // EventBus.register throws for a subscriber with no @Subscribe methods; that exception
            // is caught and ignored below.
            if (!eventBus.isRegistered(object)) {
                eventBus.register(object);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    public void unregister(Object object) {
        if (object == null) {
            return;
        }
        try {
            if (eventBus.isRegistered(object)) {
                eventBus.unregister(object);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    public static EventBusManager getInstance() {
        // Double-checked creation: the second check inside the lock stops two threads that both
        // saw null from each creating an instance.
        if (instance == null) {
            synchronized (EventBusManager.class) {
                if (instance == null) {
                    instance = new EventBusManager();
                }
            }
        }

        return instance;
    }

}
