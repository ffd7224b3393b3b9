package com.pelrorex.paradigmsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Events waiting to be sent, kept in the app's SharedPreferences so they outlive the process.
 * Each event is stored under its type and a growing id; ids are zero-padded so that their text
 * order is their age.
 */
class EventQueue
{
    enum QueueType { EVENTS }

    private static final String KEY_NEXT_ID = "next_id";

    private final SharedPreferences preferences;

    EventQueue(Context context, String instanceName)
    {
        this.preferences = context.getSharedPreferences("paradigm_events_" + instanceName, Context.MODE_PRIVATE);
    }

    /**
     * @return the number of events of that type now queued, or -1 when the event was not stored
     */
    int add(JSONObject event, QueueType type)
    {
        long id = preferences.getLong(KEY_NEXT_ID, 1);
        boolean stored = preferences.edit()
                .putString(type.name() + "_" + String.format(Locale.US, "%019d", id), event.toString())
                .putLong(KEY_NEXT_ID, id + 1)
                .commit();
        if (!stored) {
            return -1;
        }
        return keys(type).size();
    }

    /**
     * Takes the oldest events of a type as one batch to send.
     * @param limit the most events in the batch
     * @param batch object the events go into under "actions"; null for a new one
     * @return {id of the last event in the batch, batch as JSON text}, or null when none is queued
     */
    String[] fetch(QueueType type, int limit, JSONObject batch)
    {
        List<String> keys = keys(type);
        if (keys.isEmpty()) {
            return null;
        }
        try {
            JSONArray actions = new JSONArray();
            String lastKey = null;
            for (int i = 0; i < keys.size() && i < limit; i++) {
                lastKey = keys.get(i);
                actions.put(new JSONObject(preferences.getString(lastKey, "")));
            }
            if (batch == null) {
                batch = new JSONObject();
            }
            batch.put("actions", actions);
            return new String[]{lastKey.substring(type.name().length() + 1), batch.toString()};
        } catch (Exception e) {
            SdkUtils.log("GGB.EventQueue", e.toString());
            return null;
        }
    }

    /**
     * Removes the events of a type up to and including lastId.
     * @return the number of events of that type left
     */
    int remove(String lastId, QueueType type)
    {
        String lastKey = type.name() + "_" + lastId;
        SharedPreferences.Editor editor = preferences.edit();
        int left = 0;
        for (String key : keys(type)) {
            if (key.compareTo(lastKey) <= 0) {
                editor.remove(key);
            } else {
                left++;
            }
        }
        editor.commit();
        return left;
    }

    private List<String> keys(QueueType type)
    {
        List<String> keys = new ArrayList<>();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(type.name() + "_")) {
                keys.add(key);
            }
        }
        Collections.sort(keys);
        return keys;
    }
}
