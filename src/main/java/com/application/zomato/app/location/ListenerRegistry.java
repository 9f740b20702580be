/*
 * Keeps a process-wide list of SimpleCallback listeners and calls onAction on each, in
 * registration order, when notifyListeners runs. Adding ignores duplicates, and a listener stays
 * referenced by the static list until it is removed.
 */
package com.application.zomato.app.location;

import com.zomato.listeners.SimpleCallback;

import java.util.ArrayList;

public class ListenerRegistry {

     private static ArrayList<SimpleCallback> listeners = new ArrayList<>();

    public static void notifyListeners(){

        for (SimpleCallback listener : listeners){
            listener.onAction();
        }
    }

    public static void addListener(SimpleCallback listenerFragment){
        if (!listeners.contains(listenerFragment)){
            listeners.add(listenerFragment);
        }
    }

    public static void removeListener(SimpleCallback listenerFragment){
        if (listeners.contains(listenerFragment)){
            listeners.remove(listenerFragment);
        }
    }
}
