/*
 * Value object holding an optional integer code, a required payload and a required priority,
 * exposed through the AutoEvent getters. The constructor throws NullPointerException for a null
 * payload or priority. That lets equals, hashCode and toString use those two fields without null
 * checks, while only code is checked for null. The product-data and event-context getters return
 * null.
 */
package app.analytics.event;

final class EventData extends AutoEvent {
    private final Integer code;
    private final Object payload;
    private final Priority priority;

    EventData(Integer num, Object obj, Priority priority, EventContext eventContext, ProductData productData) {
        this.code = num;
        if (obj == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = obj;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }

    @Override
    public Integer getCode() {
        return this.code;
    }

    @Override
    public ProductData getProductData() {
        return null;
    }

    @Override
    public Object getPayload() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    @Override
    public EventContext getEventContext() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AutoEvent) {
            AutoEvent autoEvent = (AutoEvent) obj;
            // Another AutoEvent is equal when the codes match, with two nulls counting as a match,
            // and the payload and priority are equal by equals.
            if (!(this.code == null ? autoEvent.getCode() == null : this.code.equals(autoEvent.getCode())) || !this.payload.equals(autoEvent.getPayload()) || !this.priority.equals(autoEvent.getPriority())) {
                return false;
            }
            autoEvent.getEventContext();
            autoEvent.getProductData();
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XORs the code hash (0 when null) with 1000003, multiplies by 1000003, then does the same
        // with the payload and priority hashes before a final multiply, so the result comes from
        // the same three fields that equals compares.
        return ((((((this.code == null ? 0 : this.code.hashCode()) ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode()) * -721379959;
    }

    @Override
    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + ", productData=" + null + ", eventContext=" + null + "}";
    }
}
