package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's query, done on the in-memory tree: the children at the
 * path ordered by key or by a child's value (case-sensitive string order; children without that
 * value first), bounded by startAt/endAt on that order, cut to the first or last N. Each method
 * gives a new query. Listeners are called later on the main thread, in the order they were added;
 * the tree never changes, so a lasting listener is called once.
 */
public class Query {
    final String path;
    private final String orderBy;
    private final String start;
    private final String end;
    private final int first;
    private final int last;

    Query(String path) {
        this(path, null, null, null, 0, 0);
    }

    private Query(String path, String orderBy, String start, String end, int first, int last) {
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
        this.first = first;
        this.last = last;
    }

    public Query orderByKey() {
        return new Query(path, null, start, end, first, last);
    }

    public Query orderByChild(String key) {
        return new Query(path, key, start, end, first, last);
    }

    public Query startAt(String value) {
        return new Query(path, orderBy, value, end, first, last);
    }

    public Query endAt(String value) {
        return new Query(path, orderBy, start, value, first, last);
    }

    public Query limitToFirst(int limit) {
        return new Query(path, orderBy, start, end, limit, last);
    }

    public Query limitToLast(int limit) {
        return new Query(path, orderBy, start, end, first, limit);
    }

    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        addListenerForSingleValueEvent(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot()));
    }

    /** The value the children are ordered by: the key, or the ordering child's value (null if none). */
    private String orderValue(Map.Entry<String, JsonElement> child) {
        if (orderBy == null)
            return child.getKey();
        JsonElement value = child.getValue().isJsonObject() ? child.getValue().getAsJsonObject().get(orderBy) : null;
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private DataSnapshot snapshot() {
        JsonElement node = FirebaseDatabase.getInstance().root;
        for (String key : path.split("/"))
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        if (node == null || !node.isJsonObject())
            return new DataSnapshot(node);
        List<Map.Entry<String, JsonElement>> children = new ArrayList<>();
        for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
            String value = orderValue(child);
            if ((start == null || value != null && value.compareTo(start) >= 0)
                    && (end == null || value == null || value.compareTo(end) <= 0))
                children.add(child);
        }
        Comparator<Map.Entry<String, JsonElement>> order =
                Comparator.comparing(this::orderValue, Comparator.nullsFirst(Comparator.naturalOrder()));
        children.sort(order.thenComparing(Map.Entry::getKey));
        int to = first > 0 ? Math.min(first, children.size()) : children.size();
        int from = last > 0 ? Math.max(0, to - last) : 0;
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> child : children.subList(from, to))
            result.add(child.getKey(), child.getValue());
        return new DataSnapshot(result);
    }
}
