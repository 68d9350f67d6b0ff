/*
 * Carries one view event (its source node, name and text attributes) to the engine. The builder
 * collects the values, and build copies the attribute map, so later puts on the builder leave
 * built events unchanged. toParcel writes the attributes in the order they were put.
 */
package ajx.event;

import com.autonavi.jni.ajx3.platform.ackor.Parcel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A view event for the page script: its name, the node it comes from and its attributes (text).
 */
public class AjxEvent {
    private final long nodeId;
    private final String eventName;
    private final Map<String, String> attributes;

    AjxEvent(long nodeId, String eventName, Map<String, String> attributes) {
        this.nodeId = nodeId;
        this.eventName = eventName;
        this.attributes = attributes;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getEventName() {
        return eventName;
    }

    /** The attributes as the engine carries event values: their count of strings, then key, value... */
    public Parcel toParcel() {
        Parcel parcel = new Parcel();
        // The count is of strings, not entries: two attributes write 4, then four strings.
        parcel.writeInt(attributes.size() * 2);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            parcel.writeString(attribute.getKey());
            parcel.writeString(attribute.getValue());
        }
        return parcel;
    }

    public static class AjxEventBuilder {
        /**
         * Without their setters, nodeId stays 0 and eventName stays null.
         */
        private long nodeId;
        private String eventName;
        /**
         * Putting a key again replaces its value but keeps its first place in the order.
         */
        private final Map<String, String> attributes = new LinkedHashMap<>();

        public AjxEventBuilder setNodeId(long nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public AjxEventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public AjxEventBuilder putAttribute(String key, String value) {
            attributes.put(key, value);
            return this;
        }

        public AjxEvent build() {
            return new AjxEvent(nodeId, eventName, new LinkedHashMap<>(attributes));
        }
    }
}
