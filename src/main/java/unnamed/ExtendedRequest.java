/*
 * Abstract BaseRequest subtype that adds nothing beyond a public no-argument constructor.
 */
package unnamed;

public abstract class ExtendedRequest extends BaseRequest {
    public ExtendedRequest() {
    }
}
