/*
 * Immutable response holder of a header, payload, metadata and an optional integer code, each set
 * once in the constructor and returned by its getter.
 */
package unnamed;

public final class ResponseBundle extends ResponseBase {
    @MaybeNull
    public final Integer code;
    public final ResponseHeader header;
    public final ResponsePayload payload;
    public final ResponseMetadata metadata;

    /**
     * The marker argument is not stored; code may be null, and getCode returns it as given.
     */
    public ResponseBundle(ResponseHeader header, ResponsePayload payload, ResponseMetadata metadata, Integer code, ResponseMarker marker) {
        this.header = header;
        this.payload = payload;
        this.metadata = metadata;
        this.code = code;
    }

    public final ResponseHeader getHeader() {
        return this.header;
    }

    public final ResponseMetadata getMetadata() {
        return this.metadata;
    }

    public final ResponsePayload getPayload() {
        return this.payload;
    }

    @MaybeNull
    public final Integer getCode() {
        return this.code;
    }
}
